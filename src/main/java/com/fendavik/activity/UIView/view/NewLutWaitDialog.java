/*
 * Wraps a plain Dialog holding a spinning UIActivityIndicatorView as a wait indicator.
 * showWaitTips starts the indicator and shows the dialog; dismissWaitTips stops the indicator and
 * dismisses it. The class registers itself as the dismiss listener, so every dismissal is passed
 * on to an optional OnHideListener.
 */
package com.fendavik.activity.UIView.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.cineeyeversion1.UIActivityIndicatorView;

public class NewLutWaitDialog implements DialogInterface.OnDismissListener {
    private Dialog dialog;
    private UIActivityIndicatorView uiActivityIndicatorView;
    private OnHideListener onHideListener;

    public NewLutWaitDialog(Context context) {
        // A style of -1 selects the Dialog constructor that uses the context's default dialog
        // theme.
        setDialog(context, -1, R.layout.wait_tips_dialog_layout);
    }

    private void setDialog(Context context, int style, int resId) {
        if (style == -1) {
            dialog = new Dialog(context);
        }else {
            dialog = new Dialog(context, style);
        }
        ViewGroup waitView = (ViewGroup) LayoutInflater.from(context).inflate(resId, null);
        // The indicator is looked up before the view is set as content; showWaitTips and
        // dismissWaitTips rely on it being found.
        initView(waitView);
        dialog.setContentView(waitView);
        // create() builds the dialog's window and content now rather than at the first show.
        dialog.create();
        setDialogWindowAndRoot(dialog.getContext(), dialog.getWindow(), waitView);
        dialog.setOnDismissListener(this);
    }
    private void setDialogWindowAndRoot(Context context, Window window, View view){

    }

    private void show(){
        if (dialog!=null){
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }
    private void hide(){
        if (dialog!=null){
            if (dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    private void initView(View view){
        uiActivityIndicatorView=view.findViewById(R.id.wait_tips_indicator2);
    }


    public void setDialogCancelEnable(boolean isEnable){
        // dialog is created in the constructor, so this can be called at any time after it; a
        // cancelable dialog can also be closed with the back key.
        dialog.setCancelable(isEnable);
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
    }

    public void showWaitTips(){
        // Starts the animation before showing; show() does nothing if the dialog is already
        // visible.
        uiActivityIndicatorView.start();
        show();
    }

    public void dismissWaitTips(){
        uiActivityIndicatorView.stop();
        hide();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onHideListener!=null){
            onHideListener.onHide(dialog);
        }
    }

    public interface OnHideListener {
        void onHide(DialogInterface dialog);
    }
}
