package com.telvobex.uvctransmission.uit04.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.databinding.DialogFrameIoAuthoWebBinding;

/**
 * Frame.io's device sign-in page, opened inside the app so the user can enter the code shown in
 * FrameIoAuthDialog.
 */
public class FrameIoAuthWebDialog extends Dialog {
    private final DialogFrameIoAuthoWebBinding mBinding;

    @SuppressLint("SetJavaScriptEnabled")
    public FrameIoAuthWebDialog(@NonNull Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBinding = DialogFrameIoAuthoWebBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        // The sign-in page needs scripts and storage, and its links stay inside this view.
        mBinding.webview.getSettings().setJavaScriptEnabled(true);
        mBinding.webview.getSettings().setDomStorageEnabled(true);
        mBinding.webview.setWebViewClient(new WebViewClient());
        mBinding.webview.loadUrl(url);
    }

    @Override
    public void dismiss() {
        mBinding.webview.stopLoading();
        super.dismiss();
    }
}
