/*
 * A TextWatcher that trims what is typed into an EditText to at most decimalDigits digits after
 * the first '.'. It keeps the cursor at the end after a trim. Only afterTextChanged acts.
 */
package com.fendavik.activity.UIView.fragment1;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入监听：小数点后最多保留 decimalDigits 位，多出的位数被删掉
 */
public class InputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int decimalDigits;

    public InputTextWatcher(EditText editText, int decimalDigits) {
        this.editText = editText;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int dot = s.toString().indexOf('.');
        // With decimalDigits 2, "3.14159" has dot 1 and 7-1-1 = 5 digits after it, so everything
        // from index 4 is deleted, leaving "3.14". Text without a dot is left alone.
        if (dot >= 0 && s.length() - dot - 1 > decimalDigits) {
            // The deletion calls this watcher again, which then finds nothing more to cut.
            s.delete(dot + decimalDigits + 1, s.length());
            // The deletion can leave the cursor past the new end, so it is moved to the end.
            editText.setSelection(s.length());
        }
    }
}
