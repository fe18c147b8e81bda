/*
 * Dialog that collects two ratio values, each from 0 to 100 with up to two decimals. The caller
 * constructs it, calls show() and then initChildView(), since the field lookups go through the
 * dialog's views, which are installed when it is first shown. The caller also sets a
 * CustomMarkCallback. Confirm clicks and dismissals are both handed to that callback; on dismissal
 * it receives the two edit fields and can normalise their text with convertInput.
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
import com.cyronex.andybain.activity.ui.EditInputFilter;

/**
 * 自定义比例标记输入对话框
 */
public class CustomRatioMarkView implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * 输入条件：0~100，可以包含等于符号，并且支持小数点两位。
     */
    public static final String regular = "^(100|[1-9]?\\d\\.?\\d?\\d?)$";

    private View rootView;

    private AlertDialog alertDialog;

    /**
     * Receives confirm and dismiss events; while it is null, both are ignored.
     */
    private CustomMarkCallback customMarkCallback;

    private EditText editText1, editText2;

    private TextView ok_btn;

    public CustomRatioMarkView(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with no parent and handed to the builder; the dialog is created here but not
        // shown.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bi_mark, null, false);
        builder.setView(rootView);
        alertDialog = builder.create();
    }

    public CustomRatioMarkView show() {
        alertDialog.show();
        return this;
    }


    /**
     * Call after show(); before that the lookups return null and setFilters throws. Each field
     * takes at most 5 characters, such as 99.99, and EditInputFilter also gets the pattern.
     */
    public CustomRatioMarkView initChildView() {

        editText1 = alertDialog.findViewById(R.id.bimark_input1);
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new EditInputFilter(regular)});

        editText2 = alertDialog.findViewById(R.id.bimark_input2);
        editText2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5), new EditInputFilter(regular)});

        ok_btn = alertDialog.findViewById(R.id.bimark_ok_btn);
        ok_btn.setOnClickListener(this);
        // The dismiss listener is attached here, so a dismissal before initChildView does not
        // reach the callback.
        alertDialog.setOnDismissListener(this);
        return this;
    }


    public CustomRatioMarkView setCustomMarkCallback(CustomMarkCallback customMarkCallback) {
        this.customMarkCallback = customMarkCallback;
        return this;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (customMarkCallback != null) {
            // Passes both edit fields so the caller reads the entered text at dismissal; they are
            // null if initChildView never ran.
            customMarkCallback.onDialogHide(dialog, this, editText1, editText2);
        }
    }

    @Override
    public void onClick(View v) {
        if (customMarkCallback != null) {
            // Hands over the dialog and the clicked button; the dialog is not dismissed here.
            customMarkCallback.onClickConfirm(alertDialog, v);
        }
    }

    public interface CustomMarkCallback {
        void onClickConfirm(AlertDialog dialog, View v);

        void onDialogHide(DialogInterface dialog, CustomRatioMarkView view, EditText editText1, EditText editText2);
    }


    /**
     * 转化字符串
     */
    public String[] convertInput(String input1, String input2) {
        String[] inputStr = new String[2];
        // A null input throws NullPointerException, and text Float.parseFloat cannot read, such as
        // "1.2.3", throws NumberFormatException.
        if (input1.equals(".")) {
            input1 = "";
        }
        if (input2.equals(".")) {
            input2 = "";
        }

        // Both empty gives null. One empty side becomes "0", and any value above 100 is clamped to
        // "100". For example ("", "50") gives ["0", "50"]. A lone point counts as empty.
        if (input1.isEmpty() && input2.isEmpty()) {
            return null;
        } else if (input1.isEmpty() && !input2.isEmpty()) {
            inputStr[0] = "0";
            if (Float.parseFloat(input2) > 100f) {
                inputStr[1] = "100";
            } else {
                inputStr[1] = input2;
            }
            return inputStr;
        } else if (!input1.isEmpty() && input2.isEmpty()) {
            if (Float.parseFloat(input1) > 100f) {
                inputStr[0] = "100";
            } else {
                inputStr[0] = input1;
            }
            inputStr[1] = "0";
            return inputStr;
        } else if (!input1.isEmpty() && !input2.isEmpty()) {
            if (Float.parseFloat(input1) > 100f) {
                inputStr[0] = "100";
            } else {
                inputStr[0] = input1;
            }

            if (Float.parseFloat(input2) > 100f) {
                inputStr[1] = "100";
            } else {
                inputStr[1] = input2;
            }
            return inputStr;
        } else {
            return null;
        }
    }

    /**
     * Returns this without changing the dialog.
     */
    public CustomRatioMarkView setWindow() {
        return this;
    }

}
