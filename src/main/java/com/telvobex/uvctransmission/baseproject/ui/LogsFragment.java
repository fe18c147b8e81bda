package com.telvobex.uvctransmission.baseproject.ui;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that log under their own name.
 */
public abstract class LogsFragment extends Fragment {
    /**
     * Taken from the runtime class, so each fragment logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
}
