/*
 * A lazily created singleton for the configuration store named NAME, which it hands to the
 * UserConfig base constructor.
 */
package com.telvobex.uvctransmission.uit04.config;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.baseproject.config.UserConfig;

public class Uit04UserConfig extends UserConfig {
    private static final String NAME = "com.telvobex.uitconfig";
    private static final String TAG = "Uit04UserConfig";

    private static volatile Uit04UserConfig instance;

    private Uit04UserConfig() {
        super(NAME);
    }

    @Override
    protected void loadConfig() {

    }

    @NonNull
    public static Uit04UserConfig getInstance() {
        // Double-checked locking: volatile publishes the fully built instance, and the inner check
        // stops two threads from both constructing one.
        if (instance == null) {
            synchronized (Uit04UserConfig.class) {
                if (instance == null) {
                    instance = new Uit04UserConfig();
                }
            }
        }

        return instance;
    }
}
