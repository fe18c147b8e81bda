/*
 * Gives subclasses a full-screen, title-less dialog built from dialog_settings. onCreateDialog
 * drops the window title, onCreateView inflates the layout, onViewCreated applies any title set
 * earlier, and onStart stretches the window and clears its background. A subclass such as
 * PropertySettingsDialogFragment calls super.onViewCreated and then puts its list fragment into
 * preference_list_container.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;

/**
 * A sidebar-style settings dialog over the monitor: a title, the list in
 * preference_list_container and the chosen page in preference_detail_container.
 */
public class SettingsDialogFragment extends DialogFragment {
    /**
     * 0 means no title was set, and the layout's own title text is then left as it is.
     */
    @StringRes
    private int mTitle = 0;

    /**
     * Takes effect when the view is created, so call it before show.
     */
    public void setTitle(@StringRes int title) {
        mTitle = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Done here, before the dialog gets its content view, since window features can't be
        // requested after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        if (mTitle != 0) {
            title.setText(mTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions makes the dialog cover the screen instead of wrapping
        // its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
