/*
 * Shows a modal message as a DialogFragment. A factory stores the title, the content and the
 * cancel-button flag in the arguments bundle, onCreate reads them back, and onViewCreated fills
 * the inflated binding and wires the buttons. The confirm label and the listener are plain fields
 * that the caller sets before show. They are not in the arguments, so a fragment recreated by the
 * system shows the layout's default label and has no listener.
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

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.databinding.DialogNormalWarningBinding;

/**
 * 弹框的样式：标题、内容、确认按钮，可选的取消按钮
 */
public class NormalWarningDialog extends DialogFragment {
    /**
     * Bundle keys; keeping the values in the arguments lets them come back when the framework
     * recreates the fragment.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String CONTENT_KEY = "content_key";
    private static final String CANCELABLE_KEY = "cancelable_key";

    private String mWarningTitle;
    private String mWarningContent;
    private boolean mCancelBtnEnable;
    private String mConfirmBtnText;

    private DialogNormalWarningBinding mBinding;
    private OnNormalWarningDialogListener mListener;

    /**
     * Uses the default title from app resources, with the cancel button hidden.
     */
    public static NormalWarningDialog newInstance(final String content) {
        // Reads the title through the application context, so this works before the fragment is
        // attached to anything.
        return newInstance(MyApplication.getAppContext().getString(R.string.温馨提示), content, false);
    }

    /**
     * The cancel button is hidden.
     */
    public static NormalWarningDialog newInstance(final String title, final String content) {
        return newInstance(title, content, false);
    }

    public static NormalWarningDialog newInstance(final String title, final String content, final boolean cancelBtnEnable) {
        NormalWarningDialog fragment = new NormalWarningDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        args.putString(CONTENT_KEY, content);
        args.putBoolean(CANCELABLE_KEY, cancelBtnEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the title and content stay null, which shows them empty, and the
        // cancel button stays hidden because the flag defaults to false.
        if (getArguments() != null) {
            mWarningTitle = getArguments().getString(TITLE_KEY);
            mWarningContent = getArguments().getString(CONTENT_KEY);
            mCancelBtnEnable = getArguments().getBoolean(CANCELABLE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog gets its content view; without it a system title bar
        // can appear above the custom layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DialogNormalWarningBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own shape visible instead
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mBinding.title.setText(mWarningTitle);
        mBinding.content.setText(mWarningContent);
        // When the label is null, the layout's own text stays on the button.
        if (mConfirmBtnText != null) {
            mBinding.confirm.setText(mConfirmBtnText);
        }
        mBinding.cancel.setVisibility(mCancelBtnEnable ? View.VISIBLE : View.GONE);
        // The listener is called only on confirm; cancel, outside touch and back report nothing.
        mBinding.confirm.setOnClickListener(v -> {
            // Dismisses before calling back, so the listener runs while the dialog is already
            // closing.
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
        mBinding.cancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared because the fragment can outlive its view; the button handlers use mBinding only
        // while the view exists.
        mBinding = null;
    }

    /**
     * Takes effect when the view is created, so call it before show.
     */
    public void setConfirmBtnText(String text) {
        mConfirmBtnText = text;
    }

    /**
     * Holds a single listener: a later call replaces it, and null leaves confirm with nothing to
     * report.
     */
    public void setListener(OnNormalWarningDialogListener listener) {
        mListener = listener;
    }

    public interface OnNormalWarningDialogListener {
        void onConfirm();
    }
}
