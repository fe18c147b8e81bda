/*
 * Dialog for one screen-height value of up to 2 with two decimals, used in this order: construct,
 * show(), initChildView(), then set the callback. Input is held to 4 characters and filtered by
 * EditInputFilterForScreenHeightSet with the pattern. Confirm clicks and dismissals go to
 * CustomScreenHeightCallback, and convertInput turns the typed text into the value to use, or
 * null.
 */
package com.fendavik.activity.UIView.fragment1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.EditInputFilterForScreenHeightSet;

/**
 * 自定义高度设置视图
 */

public class CustomScreenHeightView implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * 正则表达式
     */
    // 0-2.00
    public static final String regular = "^([1-2]?\\.?\\d?\\d?)$";

    private View rootView;

    private AlertDialog alertDialog;

    private CustomScreenHeightCallback customHeightCallback;

    private EditText editText1;

    private TextView ok_btn;

    public CustomScreenHeightView(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_screenheight_set, null, false);
        builder.setView(rootView);
        alertDialog = builder.create();
    }

    public CustomScreenHeightView show() {
        alertDialog.show();
        return this;
    }


    public CustomScreenHeightView initChildView() {

        // Call after show(); before that the lookup returns null.
        editText1 = alertDialog.findViewById(R.id.heightset_input);
        // The pattern takes an optional leading 1 or 2, an optional point and up to two digits, so
        // "1.75" and ".5" match, but so do "25" and "99", which convertInput then caps at "2".
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4), new EditInputFilterForScreenHeightSet(regular)});


        ok_btn = alertDialog.findViewById(R.id.screen_ok_btn);
        ok_btn.setOnClickListener(this);
        alertDialog.setOnDismissListener(this);
        return this;
    }


    public CustomScreenHeightView setCustomScreenHeightCallback(CustomScreenHeightCallback customHeightCallback) {
        this.customHeightCallback = customHeightCallback;
        return this;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (customHeightCallback != null) {
            // Also passes this view so the callback can run convertInput on the field's text.
            customHeightCallback.onDialogHide(dialog, this, editText1);
        }
    }

    @Override
    public void onClick(View v) {
        if (customHeightCallback != null) {
            // Forwards the dialog and the clicked button; closing the dialog is left to the
            // callback.
            customHeightCallback.onClickConfirm(alertDialog, v);
        }
    }

    /**
     * 自定义高度设置
     */
    public interface CustomScreenHeightCallback {
        void onClickConfirm(AlertDialog dialog, View v);

        void onDialogHide(DialogInterface dialog, CustomScreenHeightView view, EditText et);
    }


    /**
     * 转化字符串
     */
    public String convertInput(String height1) {

        // Empty or a lone point gives null. Anything above 2 returns "2", so "2.5" becomes "2" while "1.75" is
        // kept.
        if (height1.isEmpty() || height1.equals(".")) {
            // Null input throws NullPointerException, and text Float.parseFloat cannot read throws
            // NumberFormatException. Values at or below 2 come back as typed, so "0" stays "0".
            return null;
        } else if (Float.parseFloat(height1) > 2f) {
            return "2";
        } else return height1;
    }


    public CustomScreenHeightView setWindow() {
        return this;
    }

}
