/*
 * Shows a wait dialog with a spinning activity indicator while a longer task runs, and reports
 * when it goes away. The constructor inflates the layout, finds the indicator and builds the
 * dialog. showWaitTips and dismissWaitTips then pair starting or stopping the indicator with
 * showing or dismissing the dialog. Every dismissal, whether from dismissWaitTips or a user
 * cancel, reaches onDismiss and is forwarded to the registered OnHideListener.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.UIActivityIndicatorView;

public class NewLutWaitDialog implements DialogInterface.OnDismissListener{

    private UIActivityIndicatorView uiActivityIndicatorView;

    private Dialog dialog;

    private OnHideListener onHideListener;

    public NewLutWaitDialog(Context context) {
        setDialog(context, -1,R.layout.wait_tips_dialog_layout);
    }

    private void setDialog(Context context, int style, int layoutid) {
        // A style of -1 means no theme is passed, so the dialog uses the context's default dialog
        // theme.
        if (style == -1) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, style);
        }
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(layoutid, null);
        initView(root);
        dialog.setContentView(root);
        dialog.create();
        setDialogWindowAndRoot(dialog.getContext(), dialog.getWindow(), root);
        dialog.setOnDismissListener(this);
    }

    private void setDialogWindowAndRoot(Context context, Window window, View root) {

    }

    private void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initView(View root) {
        uiActivityIndicatorView = root.findViewById(R.id.wait_tips_indicator2);
    }

    public void setDialogCancelEnable(boolean isCancel) {
        // Controls whether the back key may cancel the wait; a cancel also ends in onDismiss and
        // so reaches the hide listener.
        dialog.setCancelable(isCancel);
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }


    //显示等待图标
    public void showWaitTips() {
        uiActivityIndicatorView.start();
        show();
    }

    //隐藏等待图标
    public void dismissWaitTips() {
        uiActivityIndicatorView.stop();
        hide();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The listener is optional; without one a dismissal is simply ignored.
        if (onHideListener != null) {
            onHideListener.onHide(dialogInterface);
        }
    }

    public interface OnHideListener {
        void onHide(DialogInterface dialogInterface);
    }


}
