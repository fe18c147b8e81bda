/*
 * Shows a one-field dialog for a custom safe mark percentage and passes confirm and cancel clicks
 * to a callback. The constructor creates the factory dialog. initChildView sets the title, hint
 * and buttons, then takes the input field and limits it to whole numbers, so it must run before
 * the field is used. The typed text is not read here, and the callback gets the field itself.
 */
package com.cyronex.andybain.common.fragment2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.AlertDialogFactory;
import com.cyronex.andybain.activity.ui.EditInputFilter;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TextStyleUtil;

public class CustomSafeMarkView {
    //正则表达式：是否是1-100的正数
    public final static String regular = "^(100|[1-9][0-9]?)$";

    private CustomMarkCallback customMarkCallback;
    private AlertDialogFactory alertDialog;
    private Context mContext;
    private View rootView;
    private EditText editText;
    private TextView ok_btn;


    public CustomSafeMarkView(Context context) {
        this.alertDialog = new AlertDialogFactory(context, AlertDialogFactory.DEFAULT_ALERTDIALOG_MODIFY);
        this.mContext = context;

    }

    /**
     * 对话框显示
     */
    public CustomSafeMarkView show() {
        alertDialog.show();
        return this;
    }

    public CustomSafeMarkView initChildView () {
        SpannableStringBuilder stringBuilder = TextStyleUtil.setTitle(TextStyleUtil.setboldText(mContext.getString(R.string.自定义),0,mContext.getString(R.string.自定义).length()),0,mContext.getString(R.string.自定义).length())
                .append("\n");
        stringBuilder.append(TextStyleUtil.setContent(TextStyleUtil.getStringBuilder(mContext.getString(R.string.自定义标记输入范围)),0,mContext.getString(R.string.自定义标记输入范围).length()));
        alertDialog.setDialogShowContents(stringBuilder, mContext.getString(R.string.确认),mContext.getString(R.string.取消),
                0,0,new AlertDialogFactory.OnClickCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        // With no callback set, clicks do nothing. The field is passed without
                        // being read, so parsing and range checks are up to the caller.
                        if (customMarkCallback != null)
                            customMarkCallback.onClickConfirm(alertDialog.getAlertDialog(), editText);
                    }

                    @Override
                    public void onCancel(View view) {
                        if (customMarkCallback != null)
                            customMarkCallback.onClickCanale(alertDialog.getAlertDialog());
                    }
                });
        alertDialog.setInputEnd(0,"%");
        editText = alertDialog.getInput_text();
        // A plain number class without the decimal flag gives a keyboard with no point key, which
        // matches the integer-only pattern.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);     //设置为数字输入
        // Three characters is the length of "100", the longest value the pattern accepts.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3),new EditInputFilter(regular)});
        return this;
    }

    public CustomSafeMarkView setCustomMarkCallback (CustomMarkCallback customMarkCallback) {
        this.customMarkCallback = customMarkCallback;
        return this;
    }

    public CustomSafeMarkView setWindow () {
        return this;
    }

    /**
     * 使用结束之后调用dismiss()销毁
     */
    public void dismiss() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Unlike the ratio dialog, confirm gets no reference to this view and this class has no
     * convertInput, so the caller works from the EditText text alone.
     */
    public interface CustomMarkCallback {
        //弹窗确认回调
        void onClickConfirm (AlertDialog alertDialog, EditText editText);

        //弹窗取消回调
        void onClickCanale (AlertDialog alertDialog);
    }
}
