/*
 * Shows a non-cancelable DialogFragment with three actions: a link that opens the privacy policy
 * in the language taken from the argument, an accept button and a decline button. Each button
 * dismisses the dialog first and then calls the listener's matching method. The caller decides
 * what accepting or leaving means.
 */
package com.telvobex.uvctransmission.baseproject.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.baseproject.define.CommonConstant;
import com.telvobex.uvctransmission.databinding.DialogPrivacyTipsBinding;

/**
 * First-start notice of the privacy policy and the user agreement. The user either accepts or
 * leaves; back and outside touches do nothing.
 */
public class PrivacyTipsDialog extends DialogFragment {
    private static final String LANGUAGE_KEY = "language_key";

    private DialogPrivacyTipsBinding mBinding;
    private PrivacyTipsDialogListener mListener;
    private boolean mChinese;

    /**
     * @param language the language code of the app's first locale; "zh" links the Chinese pages.
     */
    public static PrivacyTipsDialog newInstance(final String language) {
        PrivacyTipsDialog fragment = new PrivacyTipsDialog();
        Bundle args = new Bundle();
        args.putString(LANGUAGE_KEY, language);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only the exact value "zh" picks the Chinese page; null, "en" or a region-qualified
            // code such as "zh-CN" all give the English one.
            mChinese = "zh".equals(getArguments().getString(LANGUAGE_KEY));
        }
        // Set in onCreate, before the dialog exists; DialogFragment applies the flag when it
        // builds the dialog.
        setCancelable(false);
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
        mBinding = DialogPrivacyTipsBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The link does not dismiss, so the notice is still shown when the user comes back from
        // the viewer.
        mBinding.hyperlink.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(mChinese ? CommonConstant.URI_PRIVACY_ZH : CommonConstant.URI_PRIVACY_EN))));
        mBinding.confirm.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        // With no listener set, both buttons still close the notice and the choice is recorded
        // nowhere.
        mBinding.cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so that the binding does not keep the destroyed view alive.
        mBinding = null;
    }

    /**
     * The listener is not kept in the arguments, so a recreated dialog has none until the caller
     * sets it again.
     */
    public void setPrivacyTipsDialogListener(PrivacyTipsDialogListener listener) {
        mListener = listener;
    }

    public interface PrivacyTipsDialogListener {
        void onConfirm();

        void onCancel();
    }
}
