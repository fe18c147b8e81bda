/*
 * InputFilter that accepts an insertion only if the text it would produce matches the given
 * regular expression and, when that text has no dot, is at most 100. Returning the source keeps
 * the typed text, and "" drops it.
 */
package com.cyronex.andybain.activity.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class EditInputFilter implements InputFilter {
    private final String regular;

    public EditInputFilter(String regular) {
        this.regular = regular;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        if (regular == null) {
            return charSequence;
        }

        // Returning null tells the framework to keep the change as is; here that applies to an
        // empty source at the start of the field.
        if (dstart == 0 && dend == 0 && TextUtils.isEmpty(charSequence)) {
            return null;
        }

        // Replacing or deleting a selected range is passed through without checks.
        if (dstart != dend) {
            return charSequence;
        }

        // New text is checked where it is typed; values without a dot must be at most 100, e.g.
        // "10"+"0" passes, "10"+"1" is rejected.
        StringBuilder sb = new StringBuilder(spanned);
        sb.insert(dstart, charSequence, start, end);
        if (sb.toString().matches(regular)) {
            // Values with a dot skip the limit, e.g. "100.5" is kept if the pattern allows it.
            if (String.valueOf(sb).contains(".")) {
                return charSequence;
            }

            if (charSequence.equals(".")) {
                return charSequence;
            }

            float inputValue = Float.parseFloat(String.valueOf(sb));
            if (inputValue <= 100) {
                return charSequence;
            }
        }
        return "";
    }
}
