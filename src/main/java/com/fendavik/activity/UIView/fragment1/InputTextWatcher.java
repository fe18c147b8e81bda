package com.fendavik.activity.UIView.fragment1;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a decimal number typed into an EditText to at most the given number of digits after the
 * point, dropping the extra ones as they are typed.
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
        int point = s.toString().indexOf('.');
        if (point >= 0 && s.length() - point - 1 > decimalDigits) {
            s.delete(point + 1 + decimalDigits, s.length());
            editText.setSelection(s.length());
        }
    }
}
