/*
 * Singleton user configuration for this product, stored under a fixed name passed to UserConfig.
 * The instance is created lazily by the holder class the first time getInstance runs, and the JVM
 * initialises that class only once.
 */
package com.telvobex.uvctransmission.wit08.config;

import com.telvobex.uvctransmission.baseproject.config.UserConfig;

public class Wit08UserConfig extends UserConfig {
    private static final String NAME = "com.telvobex.wit08config";

    public Wit08UserConfig() {
        super(NAME);
    }

    @Override
    protected void loadConfig() {
    }

    public static Wit08UserConfig getInstance() {
        return Wit08UserConfig.InstanceHolder.instance;
    }

    private static final class InstanceHolder {
        static final Wit08UserConfig instance = new Wit08UserConfig();
    }
}
