/*
 * Caches the dialogs one screen needs and shows or hides them on request: a wait indicator, a
 * system-settings permission prompt, and three input dialogs whose entries come back through the
 * nested callback interfaces. Each show method builds its dialog on the first call, keeps it in a
 * field and later only reshows that instance. A listener passed on a later call is therefore
 * ignored until the matching dismiss method has cleared the field. The wait indicator and the
 * prompt use the context held weakly from the constructor, while the input dialogs use the context
 * given to each call.
 */
package com.cyronex.andybain.activity.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvobex.uvctransmission.R;
import com.fendavik.activity.UIView.view.NewLutWaitDialog;
import com.cyronex.andybain.common.fragment2.CustomRatioMarkView;
import com.cyronex.andybain.common.fragment2.CustomSafeMarkView;
import com.cyronex.andybain.common.fragment2.CustomScreenHeightView;

import java.lang.ref.WeakReference;

/**
 * 封装所有弹窗工具类
 */
public class DialogUitls {

   private NewLutWaitDialog newLutWaitDialog;
   /**
    * Held weakly so this helper does not keep the screen's context reachable; set in the
    * constructor and cleared only by release().
    */
   private WeakReference<Context> contextRef ;
   private AlertDialog modifyBrightnessDiloag;
   private CustomSafeMarkView customMarkDialog;
   private CustomScreenHeightView customScreenHeightView;
   private CustomRatioMarkView customRatioMarkDialog;

    public DialogUitls(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 展示等待
     */
    public void showWaitDialog(){
        // Built and configured only on the first call; later calls reuse the same instance and
        // just show it again.
        if (newLutWaitDialog == null) {
            newLutWaitDialog = new NewLutWaitDialog(contextRef.get());
            newLutWaitDialog.setDialogCancelEnable(false);
            newLutWaitDialog.showWaitTips();
        }else {
            newLutWaitDialog.showWaitTips();
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissWaitDialog(){
        // Hides the indicator but keeps the instance, so the next showWaitDialog reuses it.
        if (newLutWaitDialog != null) {
            newLutWaitDialog.dismissWaitTips();
        }
    }

    /**
     * 释放dialog
     */
    public void releaseDialog() {
        // Unlike dismissWaitDialog, the field is cleared here, so the next showWaitDialog builds a
        // fresh indicator.
        if (newLutWaitDialog != null) {
            newLutWaitDialog.dismissWaitTips();
            newLutWaitDialog = null;
        }
    }

    /**
     * 修改屏幕亮度等权限提示弹窗
     */
    public void showModifyBrightnessDiloag(final OnModifyBrightnessClickListener listener){

        if (modifyBrightnessDiloag == null) {
            // A custom title view is used so the heading can be centered and sized, which the
            // builder's plain title text does not offer.
            TextView textView = new TextView(contextRef.get());
            textView.setText(R.string.隐私权限说明标题);
            textView.setTextColor(Color.BLACK);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            textView.setTextSize(20f);

            // The negative button carries the grant action: it dismisses first and then calls the
            // listener, while the positive button only dismisses. With setCancelable(false), these
            // buttons are the only way for the user to close the dialog.
            modifyBrightnessDiloag = new AlertDialog.Builder(contextRef.get())
                    .setCustomTitle(textView)
                    .setMessage(R.string.系统需要修改系统设置权限才能使用功能)
                    .setNegativeButton(contextRef.get().getString(R.string.去授权), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onModifyBrightnessClick();
                            }
                        }
                    }).setPositiveButton(contextRef.get().getString(R.string.取消), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).create();
        }

        // Guards against calling show() on a dialog that is already on screen when this method is
        // called repeatedly.
        if (!modifyBrightnessDiloag.isShowing()) {
            modifyBrightnessDiloag.show();
        }
    }
    public void dismissModifyBrightnessDiloag(){

        // Clearing the field makes the next show call rebuild the dialog and take the new
        // listener.
        if (modifyBrightnessDiloag != null) {
            modifyBrightnessDiloag.dismiss();
            modifyBrightnessDiloag = null;
        }
    }

    /**
     *  自定义安全框弹窗模式
     */
    public void showCustomSafeMarkDialog(Context context, final OnGetCustomSafeMarkCallback onGetCustomSafeMarkCallback){

        if (customMarkDialog == null) {
            customMarkDialog = new CustomSafeMarkView(context);
            // The chain starts with show(), so window setup, child view setup and the callback are
            // all applied after the dialog is first shown.
            customMarkDialog.show()
                    .setWindow()
                    .initChildView()
                    .setCustomMarkCallback(new CustomSafeMarkView.CustomMarkCallback() {
                        @Override
                        public void onClickConfirm(android.app.AlertDialog alertDialog, EditText editText) {
                            // The entered text is passed on unchanged, and the dialog closes only
                            // when a callback was supplied; with a null callback a confirm click
                            // leaves it open.
                            if (onGetCustomSafeMarkCallback != null) {
                                String inputString = editText.getEditableText().toString();
                                onGetCustomSafeMarkCallback.onGetCustomSafeMark(inputString);
                                alertDialog.dismiss();
                            }
                        }
                        @Override
                        public void onClickCanale(android.app.AlertDialog alertDialog) {
                            alertDialog.dismiss();
                        }
                    });
        }else {
           customMarkDialog.show();
        }
    }

    public void dismissCustomSafeMarkDialog(){
        if (customMarkDialog != null) {
            customMarkDialog.dismiss();
            customMarkDialog = null;
        }
    }

    /**
     * 创建自定义屏幕高度弹窗
     */
    public void createCustomScreenHeight(Context context, final OnCustomScreenHeightSetCallBack listener){
        if (customScreenHeightView == null) {
            customScreenHeightView = new CustomScreenHeightView(context);
            customScreenHeightView.show()
                    .setWindow()
                    .initChildView()
                    .setCustomScreenHeightCallback(new CustomScreenHeightView.CustomScreenHeightCallback() {
                        @Override
                        public void onClickConfirm(DialogInterface dialog, CustomScreenHeightView customScreenHeightView, EditText screenHeightText) {
                            // convertInput decides validity: a null result reports nothing, but
                            // the dialog still closes either way. Otherwise the string is parsed
                            // as a Float, e.g. "1.5" becomes 1.5f.
                            String input = customScreenHeightView.convertInput(screenHeightText.getText().toString());
                            if (input != null) {
                                Float screenHeight = Float.valueOf(input);
                                if (listener != null) {
                                    listener.setCustomScreenHeightSet(screenHeight);
                                }
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onClickCancle(android.app.AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    });
        }else if(customScreenHeightView != null){
            customScreenHeightView.show();
        }
    }
    public void dismissCustomCustomScreenHeightDialog(){
        if (customScreenHeightView != null) {
            customScreenHeightView.dismiss();
            customScreenHeightView = null;
        }
    }

    /**
     * 自定义比例遮罩弹窗模式
     * @param context
     * @param onGetCustomMarkRatioCallback
     */
    public void showCustomRatioMarkDialog(Context context, final OnGetCustomRatioMarkCallback onGetCustomMarkRatioCallback) {
    if (customRatioMarkDialog == null) {
        customRatioMarkDialog = new CustomRatioMarkView(context);

        customRatioMarkDialog.show()
                .setWindow()
                .initChildView()
                .setCustomMarkCallback(new CustomRatioMarkView.CustomMarkCallback() {
                    @Override
                    public void onClickConfirm(android.app.AlertDialog alertDialog, CustomRatioMarkView customRatioMarkView, EditText wigthET, EditText heightET) {
                        // Both fields are converted together into one array and passed on as is;
                        // unlike the safe-mark dialog, this one closes on confirm even without a
                        // callback.
                        String[] wigth = customRatioMarkView.convertInput(wigthET.getText().toString(), heightET.getText().toString());
                        if (onGetCustomMarkRatioCallback != null) {
                            onGetCustomMarkRatioCallback.onGetCustomMark(wigth);
                        }
                        alertDialog.dismiss();
                    }
                    @Override
                    public void onClickCancle(android.app.AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });
    }else if(customRatioMarkDialog != null){
        customRatioMarkDialog.show();
    }
}
public void dismissCustomRatioMarkDialog(){
       if (customRatioMarkDialog != null) {
            customRatioMarkDialog.dismiss();;
            customRatioMarkDialog = null;
        }
}

   // 修改屏幕亮度接口回调
   public interface OnModifyBrightnessClickListener{
        void onModifyBrightnessClick();
   }

    //安全框弹窗模式 接口回调
    public interface OnGetCustomSafeMarkCallback{
       void onGetCustomSafeMark(String input);
    }

    //自定义屏幕高度的回调方法
    public interface OnCustomScreenHeightSetCallBack{
        /**
         * Receives the value parsed by Float.valueOf; not called when convertInput rejects the
         * text.
         */
        void setCustomScreenHeightSet(Float input);
    }

    //自定义比例遮罩弹窗模式回调方法
    public interface OnGetCustomRatioMarkCallback{
        /**
         * Receives the array built by CustomRatioMarkView.convertInput from the width and height
         * fields.
         */
        void onGetCustomMark(String[] wigth );
    }
    /**
     * Dismisses every cached dialog and clears each field, then drops the context reference.
     * Methods that read contextRef, such as showWaitDialog and showModifyBrightnessDiloag, must
     * not be called afterwards.
     */
    public void release() {
        releaseDialog();
        dismissCustomCustomScreenHeightDialog();
        dismissCustomRatioMarkDialog();
        dismissCustomSafeMarkDialog();
        dismissModifyBrightnessDiloag();
        contextRef.clear();
        contextRef = null;
    }
}
