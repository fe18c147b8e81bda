/*
 * Provides a toggle button that can change its checked state without firing its listener. It can
 * also refuse a touch gesture whenever a check supplied by the caller says so.
 */
package com.telvobex.uvctransmission.baseproject.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;

public class RecordToggleButton extends AppCompatToggleButton {

    /**
     * The listener is kept here so setCheckedNoListen can restore it after silencing it. A
     * listener set directly through setOnCheckedChangeListener is not stored here, and
     * setCheckedNoListen replaces it with this one.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;


    public interface InterceptTouchListener {
        /**
         * 返回true拦截事件，返回false不拦截
         */
        boolean onIntercept();
    }

    private InterceptTouchListener mInterceptTouchListener;

    public RecordToggleButton(Context context) {
        super(context);
    }

    public RecordToggleButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordToggleButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckedNoListen(boolean checked){
        setOnCheckedChangeListener(null);
        setChecked(checked);
        setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void setCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
        setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked. Returning true consumes it here, so the start of that
        // gesture never reaches the button's own touch handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (mInterceptTouchListener != null && mInterceptTouchListener.onIntercept()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
