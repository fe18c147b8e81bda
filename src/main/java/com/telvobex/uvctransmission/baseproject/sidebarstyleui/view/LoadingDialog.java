/*
 * Builds a title-less dialog that can't be cancelled, with a loading layout from a view binding as
 * its content and a transparent window background so only the layout shows.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.databinding.DialogLoadingBinding;

/**
 * A spinner over the screen while something loads; it can't be cancelled by the user.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogLoadingBinding.inflate(getLayoutInflater()).getRoot());
        // Back presses and taps outside no longer dismiss it; only a call to dismiss from code
        // closes it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
