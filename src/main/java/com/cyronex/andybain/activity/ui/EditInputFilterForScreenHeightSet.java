/*
 * Applies the same insertion check as EditInputFilter, but with a limit of 5 that also covers
 * decimals, and it logs every call. Any result above 5 is dropped, e.g. "5" + ".1" gives 5.1 and
 * is rejected, while "4" + ".5" gives "4.5" and is kept.
 */
package com.cyronex.andybain.activity.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

public class EditInputFilterForScreenHeightSet implements InputFilter {
    private String regular;
    public EditInputFilterForScreenHeightSet(String regular) {
        this.regular = regular;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        Log.i("EditInputFilterForScreenHeightSet", "filter: source="+charSequence+" start="+start+" end="+end
        +" dest="+spanned+" dstart="+dstart+" dend="+dend);

        if (regular == null) {
            return charSequence;
        }

        if (dstart == 0 && dend == 0 && TextUtils.isEmpty(charSequence)) {
            return null;
        }

        if (dstart != dend) {
            return charSequence;
        }

        StringBuilder sb = new StringBuilder(spanned);
        // Checked before insertion, so a value can never begin with a dot typed into an empty
        // field.
        if (sb.toString().isEmpty() && ".".equals(charSequence.toString())) {
            return "";
        }
        sb.insert(dstart, charSequence, start, end);
        if (sb.toString().matches(regular)) {
            float inputValue = Float.parseFloat(String.valueOf(sb));
            if (inputValue > 5) {
                return "";
            }

            if (String.valueOf(sb).contains(".")) {
                return charSequence;
            }

            if (charSequence.equals(".")) {
                return charSequence;
            }

            if (inputValue <= 5) {
                // A source equal to "0" is dropped when the result has no dot, e.g. "0" into "" is
                // rejected. By contrast, "4." + "0" is kept because dotted values return earlier.
                if (charSequence.equals("0")) {
                    return "";
                }
                return charSequence;
            }
        }
        return "";
    }
}
