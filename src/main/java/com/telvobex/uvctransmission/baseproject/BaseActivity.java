package com.telvobex.uvctransmission.baseproject;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Taken from the runtime class, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
}
