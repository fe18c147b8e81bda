/*
 * Shows a firmware-update prompt as a DialogFragment. Its three strings travel only in the
 * arguments bundle and are read in onViewCreated, never copied to fields. The checkbox label is
 * set in code. Each button dismisses the dialog and then passes the checkbox's state to the
 * listener, so the caller learns both the choice and whether to remind later.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.databinding.DialogCheckboxWarningBinding;

/**
 * Suggests a firmware update: the product and the new version as title, the firmware notes as
 * content, and a box to be reminded later. Both buttons report the box.
 */
public class UpdateSuggestDialog extends DialogFragment {
    private static final String VERSION_KEY = "version_key";
    private static final String DESC_KEY = "desc_key";
    private static final String PRODUCT_KEY = "product_key";

    private DialogCheckboxWarningBinding mBinding;
    private UpdateSuggestDialogListener mListener;

    /**
     * The strings are stored as given; a null product or version later shows as the text "null" in
     * the title.
     */
    public static UpdateSuggestDialog newInstance(final String version, final String desc, final String productName) {
        UpdateSuggestDialog fragment = new UpdateSuggestDialog();
        Bundle args = new Bundle();
        args.putString(VERSION_KEY, version);
        args.putString(DESC_KEY, desc);
        args.putString(PRODUCT_KEY, productName);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogCheckboxWarningBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Throws IllegalStateException when the dialog was not built through newInstance and so
        // has no arguments.
        Bundle args = requireArguments();
        // The product, one space, then the version: product "Cam" with version "2.1" gives "Cam
        // 2.1".
        mBinding.title.setText(args.getString(PRODUCT_KEY) + " " + args.getString(VERSION_KEY));
        mBinding.content.setText(args.getString(DESC_KEY));
        // Set in code, replacing whatever text the layout gives the box.
        mBinding.checkbox.setText(R.string.update_suggest_remind_later);
        mBinding.confirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm(mBinding.checkbox.isChecked());
            }
        });
        mBinding.cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel(mBinding.checkbox.isChecked());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled together with the view; the button handlers read mBinding, so they must run only
        // while the view exists.
        mBinding = null;
    }

    /**
     * A later call replaces the listener; with none set, both buttons only close the dialog.
     */
    public void setUpdateSuggestDialogListener(UpdateSuggestDialogListener listener) {
        mListener = listener;
    }

    /**
     * checkedDelay: the remind-later box was ticked when the button was tapped.
     */
    public interface UpdateSuggestDialogListener {
        void onConfirm(boolean checkedDelay);

        void onCancel(boolean checkedDelay);
    }
}
