/*
 * TextWatcher that forwards all three text-change callbacks to one OnTextEditListener, tagged with
 * a stored position and field type. addPosition sets the tag and returns the same instance, so a
 * caller can retag and attach it in one expression. Events always carry the tag set most recently,
 * and they are dropped while no listener is set.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.live_view;

import android.text.Editable;
import android.text.TextWatcher;

public class LiveTextWatch implements TextWatcher {

    /**
     * Field-type tags passed to addPosition and matched by
     * LiveDetailUIAdapter.onNotifyUpdateUserData.
     */
    public final static int LIVE_URL_TYPE = 1;
    public final static int LIVE_CODE_TYPE = 2;


    private int position;

    private int editViewType;

    public LiveTextWatch addPosition(int position, int editViewType) {
        this.position = position;
        this.editViewType = editViewType;
        return this;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (onTextEditListener != null) onTextEditListener.onBeforeTextEdited(position, editViewType, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (onTextEditListener != null) onTextEditListener.onTextEdited(position, editViewType, s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (onTextEditListener != null) onTextEditListener.onAfterTextEdited(position, editViewType, s);
    }

    /**
     * Public, and also set through setOnTextEditListener. Only one listener is kept, and setting a
     * new one replaces the old.
     */
    public OnTextEditListener onTextEditListener;


    public interface OnTextEditListener {

        void onBeforeTextEdited(int position, int type, CharSequence s, int start, int count, int after);

        void onTextEdited(int position, int type, CharSequence s, int start, int before, int count);

        void onAfterTextEdited(int position, int type, Editable s);

    }

    public void setOnTextEditListener(OnTextEditListener listener) {
        this.onTextEditListener = listener;
    }

}
