/*
 * Shows a two-field dialog for a custom ratio mark and passes confirm and cancel clicks to a
 * callback set by the caller. The constructor builds the dialog through AlertDialogFactory.
 * initChildView then sets the title, the range hint and the buttons, and takes both input fields
 * from the factory, so it must run before the fields are used. The callback is read at click time,
 * so it can be set before or after initChildView.
 */
package com.cyronex.andybain.common.fragment2;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.AlertDialogFactory;
import com.cyronex.andybain.activity.ui.EditInputFilter;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TextStyleUtil;

public class CustomRatioMarkView {

    //正则表达式：是否是1-100的正数(可以包含小数，小数点后最多2位)
    public final static String regular = "^(100|[1-9][0-9]?\\.?\\d?\\d?)$";

    /**
     * Null until setCustomMarkCallback is called, and the null checks make button clicks do
     * nothing until then.
     */
    private CustomMarkCallback customMarkCallback;

    private AlertDialogFactory alertDialog;
    private Context mContext;
    private View rootView;
    private EditText editText1;
    private EditText editText2;
    private TextView ok_btn;


    public CustomRatioMarkView(Context context) {
        this.alertDialog = new AlertDialogFactory(context, AlertDialogFactory.DEFAULT_ALERTDIALOG_RATIO_MARK);
        this.mContext = context;
    }

    /**
     * 对话框显示
     */
    public CustomRatioMarkView show() {
        alertDialog.show();
        return this;
    }

    public CustomRatioMarkView initChildView () {
        // Builds a bold title line from the custom string, then appends the range hint as content
        // text, giving a two-line message.
        SpannableStringBuilder stringBuilder = TextStyleUtil.setTitle(TextStyleUtil.setboldText(mContext.getString(R.string.自定义),0,mContext.getString(R.string.自定义).length()),0,mContext.getString(R.string.自定义).length())
                .append("\n");
        stringBuilder.append(TextStyleUtil.setContent(TextStyleUtil.getStringBuilder(mContext.getString(R.string.比例标记自定义范围)),0,mContext.getString(R.string.比例标记自定义范围).length()));
        alertDialog.setDialogShowContents(stringBuilder, mContext.getString(R.string.确认),mContext.getString(R.string.取消),
                0,0,new AlertDialogFactory.OnClickCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        // The fields are passed as they are, not their text, so reading and
                        // checking the input is the callback's job.
                        if (customMarkCallback != null) {
                            customMarkCallback.onClickConfirm(alertDialog.getAlertDialog(), CustomRatioMarkView.this, editText1, editText2);      //确认响应事件

                        }
                    }

                    @Override
                    public void onCancel(View view) {
                            if (customMarkCallback != null)
                                customMarkCallback.onClickCancle(alertDialog.getAlertDialog());//取消响应事件
                    }
                });

        // editText1 and editText2 stay null until this point, so initChildView must run before
        // either field is read or handed on.
        editText1 = alertDialog.getInput_text();
        editText2 = alertDialog.getInput_text2();

        // setFilters replaces any earlier filters. The cap of 5 characters fits the longest forms
        // the pattern allows, such as "100" and "99.99", and EditInputFilter gets the same
        // pattern.
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5),new EditInputFilter(regular)});
        editText2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5),new EditInputFilter(regular)});
        return this;
    }

    public CustomRatioMarkView setCustomMarkCallback (CustomMarkCallback customMarkCallback) {
        this.customMarkCallback = customMarkCallback;
        return this;
    }

    public CustomRatioMarkView setWindow () {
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
     * Both inputs must be non-null. A blank side becomes "0" and a value over 100 becomes "100";
     * only two blanks give null. Example: ("", "150") gives ["0", "100"]. A lone point counts as
     * blank.
     */
    public String[] convertInput (String input1, String input2) {
        String[] inputRatio = new String[2];
        if (input1.equals(".")) {
            input1 = "";
        }
        if (input2.equals(".")) {
            input2 = "";
        }
        if (input1.isEmpty() && input2.isEmpty()) {
            return null;
        } else if (input1.isEmpty() && !input2.isEmpty()) {
            inputRatio[0] = "0";
            // Float.parseFloat throws NumberFormatException on text it cannot read, so this
            // depends on the field filters keeping the text numeric.
            if (Float.parseFloat(input2) > 100) {
                inputRatio[1] = "100";
            } else {
                inputRatio[1] = input2;
            }
            return inputRatio;
        } else if (!input1.isEmpty() && input2.isEmpty()) {
            if (Float.parseFloat(input1) > 100) {
                inputRatio[0] = "100";
            } else {
                inputRatio[0] = input1;
            }
            inputRatio[1] = "0";
            return inputRatio;
        } else if (!input1.isEmpty() && !input2.isEmpty()) {
            if (Float.parseFloat(input1) > 100) {
                inputRatio[0] = "100";
            } else {
                inputRatio[0] = input1;
            }
            if (Float.parseFloat(input2) > 100) {
                inputRatio[1] = "100";
            } else {
                inputRatio[1] = input2;
            }
            return inputRatio;
        } else {
            return null;
        }
    }


    /**
     * Confirm gets the dialog, this view and both fields, so the caller can read the text, pass it
     * to convertInput and close the dialog. Cancel gets only the dialog.
     */
    public interface CustomMarkCallback {
        //弹窗确认回调
        void onClickConfirm (AlertDialog alertDialog, CustomRatioMarkView customRatioMarkView, EditText editText1, EditText editText2);

        //弹窗取消回调
        void onClickCancle (AlertDialog alertDialog);
    }
}
