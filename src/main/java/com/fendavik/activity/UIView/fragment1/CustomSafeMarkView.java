/*
 * Dialog for one whole-number safe-area value, used in the same order: construct, show(),
 * initChildView(), then set a CustomMarkCallback. Both the confirm click and the dismissal pass
 * the edit field to the callback, which reads the text itself.
 */
package com.fendavik.activity.UIView.fragment1;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvobex.uvctransmission.R;
import com.cyronex.andybain.activity.ui.EditInputFilter;

/**
 * 安全区域标记
 */

public class CustomSafeMarkView implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * 正则表达式
     */
    public static final String regular = "^(100|[1-9]\\d|\\d)$";



    private View rootView;

    private AlertDialog alertDialog;

    private CustomMarkCallback customMarkCallback;

    private EditText editText;


    private TextView ok_btn;

    public CustomSafeMarkView(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_safe_mark, null, false);
        builder.setView(rootView);
        alertDialog = builder.create();
    }

    public CustomSafeMarkView show() {
        alertDialog.show();
        return this;
    }


    public CustomSafeMarkView initChildView() {

        // Call after show(); the lookups go through the dialog's installed views and return null
        // before that.
        editText = alertDialog.findViewById(R.id.safemark_input);
        ok_btn = alertDialog.findViewById(R.id.safe_ok_btn);
        // Number keypad, at most 3 characters, and a pattern that takes 0 to 100 with no leading
        // zero, such as 7, 42 or 100.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new EditInputFilter(regular)});
        ok_btn.setOnClickListener(this);
        alertDialog.setOnDismissListener(this);
        return this;
    }


    public CustomSafeMarkView setCustomMarkCallback(CustomMarkCallback customMarkCallback) {
        this.customMarkCallback = customMarkCallback;
        return this;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        if (customMarkCallback != null) {
            // Gives the callback the edit field on dismissal; it is null if initChildView never
            // ran.
            customMarkCallback.onDialogHide(dialog, editText);
        }
    }

    @Override
    public void onClick(View v) {
       if (customMarkCallback!=null){
           // Passes the edit field as the View argument, so the callback can read the input
           // straight from it.
           customMarkCallback.onClickConfirm(alertDialog,editText);
       }

    }

    public interface CustomMarkCallback {
        void onClickConfirm(AlertDialog dialog, View v);
        void onDialogHide(DialogInterface dialog, EditText editText);
    }



    /**
     * Returns this without changing the dialog.
     */
    public CustomSafeMarkView setWindow() {
        return this;
    }
}
