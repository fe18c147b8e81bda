/*
 * Holds Wit04 user settings under a fixed config name and exposes one shared instance, which the
 * holder class creates on the first getInstance call.
 */
package com.telvobex.uvctransmission.wit04.config;

import com.telvobex.uvctransmission.baseproject.config.UserConfig;

public class Wit04UserConfig extends UserConfig {
    private static final String NAME = "com.telvobex.wit04config";

    public static Wit04UserConfig getInstance(){
        return InstanceHolder.instance;
    }

    public Wit04UserConfig() {
        super(NAME);
    }

    private static final class InstanceHolder{
        private static final Wit04UserConfig instance = new Wit04UserConfig();
    }

    /**
     * Empty override, so loading adds no Wit04-specific step.
     */
    @Override
    protected void loadConfig() {
    }
}
