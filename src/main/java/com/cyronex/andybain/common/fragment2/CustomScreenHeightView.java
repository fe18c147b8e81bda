/*
 * Shows a one-field dialog for a custom wide-screen height and passes confirm and cancel clicks to
 * a callback. initChildView sets the dialog text and buttons, then gives the single field a
 * decimal keyboard, a text watcher and two input filters. It must run before the field is handed
 * to the callback. On confirm the callback gets the dialog, this view and the field, and it can
 * pass the text to convertInput, which caps the value at 5.
 */
package com.cyronex.andybain.common.fragment2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.fendavik.activity.UIView.fragment1.InputTextWatcher;
import com.cyronex.andybain.activity.ui.AlertDialogFactory;
import com.cyronex.andybain.activity.ui.EditInputFilterForScreenHeightSet;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TextStyleUtil;

public class CustomScreenHeightView {

    //正则表达式：宽荧屏自定义范围输入
    public final static String regular = "^([1-4]?\\.?\\d?\\d?)$";

    /**
     * Null until setCustomScreenHeightCallback runs, and clicks are ignored until then.
     */
    private CustomScreenHeightCallback customHeightCallback;
    private AlertDialogFactory alertDialog;
    private Context mContext;
    private View rootView;
    private EditText editText1;
    private TextView ok_btn;


    public CustomScreenHeightView(Context context) {
        this.alertDialog = new AlertDialogFactory(context, AlertDialogFactory.DEFAULT_ALERTDIALOG_MODIFY);
        this.mContext = context;
    }

    /**
     * 对话框显示
     */
    public CustomScreenHeightView show() {
        alertDialog.show();
        return this;
    }

    public CustomScreenHeightView initChildView () {
        SpannableStringBuilder stringBuilder = TextStyleUtil.setTitle(TextStyleUtil.setboldText(mContext.getString(R.string.自定义),0,mContext.getString(R.string.自定义).length()),0,mContext.getString(R.string.自定义).length())
                .append("\n");
        stringBuilder.append(TextStyleUtil.setContent(TextStyleUtil.getStringBuilder(mContext.getString(R.string.宽荧屏自定义范围)),0,mContext.getString(R.string.宽荧屏自定义范围).length()));
        alertDialog.setDialogShowContents(stringBuilder, mContext.getString(R.string.确认),mContext.getString(R.string.取消),
                0,0,new AlertDialogFactory.OnClickCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        if (customHeightCallback != null)
                            customHeightCallback.onClickConfirm(alertDialog.getAlertDialog(), CustomScreenHeightView.this, editText1);
                    }

                    @Override
                    public void onCancel(View view) {
                        if (customHeightCallback != null)
                            customHeightCallback.onClickCancle(alertDialog.getAlertDialog());
                    }
                });
        editText1 = alertDialog.getInput_text();
        // The number class plus the decimal flag lets the keyboard offer a point, which the
        // pattern allows.
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);     //设置小数输入标志
        InputTextWatcher inputTextWatcher = new InputTextWatcher(editText1, 3);
        editText1.addTextChangedListener(inputTextWatcher);

        // setFilters replaces the field's filter list. Four characters fits the longest accepted
        // form, such as "4.99".
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new EditInputFilterForScreenHeightSet(regular)});
        return this;
    }

    public CustomScreenHeightView setCustomScreenHeightCallback(CustomScreenHeightCallback customHeightCallback) {
        this.customHeightCallback = customHeightCallback;
        return this;
    }

    public CustomScreenHeightView setWindow () {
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
     * input1 must be non-null. Empty text or a lone point gives null and anything above 5 gives
     * "5"; for example, "12" returns "5".
     */
    public String convertInput (String input1) {
        if (input1.isEmpty() || input1.equals(".")) {
            return null;
        } else {
            // Float.parseFloat throws NumberFormatException on text it cannot read. "4." parses as
            // 4.0 and is returned unchanged as "4.".
            if (Float.parseFloat(input1) > 5) {
                return "5";
            } else {
                return input1;
            }
        }
    }

    /**
     * onClickConfirm takes a DialogInterface, and the AlertDialog passed from initChildView fits
     * it because AlertDialog implements that interface.
     */
    public interface CustomScreenHeightCallback {
        //弹窗确认回调
        void onClickConfirm (DialogInterface alertDialog, CustomScreenHeightView customScreenHeightView, EditText editText1);

        //弹窗取消回调
        void onClickCancle (AlertDialog alertDialog);
    }
}
