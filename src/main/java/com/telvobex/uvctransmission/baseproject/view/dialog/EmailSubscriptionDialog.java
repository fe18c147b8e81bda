/*
 * Shows a cancelable dialog with one email field and two buttons. Cancel closes it. Confirm hands
 * the trimmed text and the dialog itself to the listener set through setListener, and leaves
 * closing to that listener. With no listener set, confirm just closes.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;

public class EmailSubscriptionDialog extends DialogFragment {
    public interface EmailSubscriptionDialogListener {
        /**
         * The dialog is passed along so the implementer can dismiss it; confirm does not close it
         * when a listener exists.
         */
        void subscribeEmail(EmailSubscriptionDialog dialog, String email);
    }

    private EmailSubscriptionDialogListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the other dialogs in this package, back press and outside touches close this
            // one.
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
        // The view is inflated with no parent, so the layout parameters written on the root in the
        // XML are not applied.
        return getLayoutInflater().inflate(R.layout.dialog_subscribe_email, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText emailEt = view.findViewById(R.id.emailEt);
        View cancelBtn = view.findViewById(R.id.cancelBtn);
        View confirmBtn = view.findViewById(R.id.confirmBtn);
        cancelBtn.setOnClickListener(v -> {
            dismiss();
        });
        confirmBtn.setOnClickListener(v -> {
            // The text is only trimmed, with no format check, so an empty string can reach the
            // listener.
            String email = emailEt.getText().toString().trim();
            if (listener == null) {
                dismiss();
                return;
            }
            listener.subscribeEmail(this, email);
        });
    }

    public void setListener(EmailSubscriptionDialogListener listener) {
        this.listener = listener;
    }
}
