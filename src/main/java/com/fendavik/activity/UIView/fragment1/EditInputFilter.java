/*
 * Input filter that keeps a typed insertion only if the whole resulting text matches the regex
 * given to the constructor; a null regex accepts everything.
 */
package com.fendavik.activity.UIView.fragment1;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

@Deprecated
public class EditInputFilter implements InputFilter{
    private String regular;
    public EditInputFilter(String regular){
        this.regular=regular;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //regular 为null则不检测,输入有效
        if(regular==null)return source;

        //插入时检查拼接后的文本是否匹配正则,不匹配则丢弃输入
        if (dstart == 0 && dend == 0 && TextUtils.isEmpty(source)) {
            return null;
        }
        // Only pure insertions are checked; replacements pass through. With regex \d{0,3} and text
        // "12", typing "3" gives "123" and is kept, then "4" gives "1234" and is dropped.
        if (dstart == dend) {
            StringBuilder sb = new StringBuilder(dest).insert(dstart, source, start, end);
            if (sb.toString().matches(regular)) {
                return source;
            }
            return "";
        }
        return source;
    }
}
