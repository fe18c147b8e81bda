/*
 * Wraps a two-button RadioGroup from a view binding, reads optional labels from the layout
 * attributes, and turns the group's checked-id callback into an Option for one listener.
 * setCheckOption checks a button from code while mNotify is false, so the callback that this fires
 * is dropped. An optional intercept listener can take a gesture away from the buttons before they
 * see it.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.databinding.ViewDoubleRadioGroupBinding;

/**
 * Two radio buttons side by side. Their labels come from android:textOn (option 1) and
 * android:textOff (option 2) on the view's tag.
 */
public class DoubleRadioGroup extends FrameLayout {
    public enum Option {
        OPTION1,
        OPTION2
    }

    /**
     * Order matters: TypedArray index 0 is textOn and index 1 is textOff, as the constructor reads
     * them.
     */
    private static final int[] LABEL_ATTRS = {android.R.attr.textOn, android.R.attr.textOff};

    private final ViewDoubleRadioGroupBinding mBinding;
    private OnCheckedChangeListener mCheckedChangeListener;
    private InterceptTouchListener mInterceptTouchListener;
    /**
     * False only while setCheckOption runs; the RadioGroup callback returns early while it is
     * false.
     */
    private boolean mNotify = true;

    public DoubleRadioGroup(Context context) {
        this(context, null);
    }

    public DoubleRadioGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleRadioGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = ViewDoubleRadioGroupBinding.inflate(LayoutInflater.from(context), this);
        // With the code-only constructors attrs is null, both labels come back null, and the
        // layout's own button texts stay.
        TypedArray array = context.obtainStyledAttributes(attrs, LABEL_ATTRS);
        CharSequence option1 = array.getText(0);
        CharSequence option2 = array.getText(1);
        array.recycle();
        if (option1 != null) {
            getButton(Option.OPTION1).setText(option1);
        }
        if (option2 != null) {
            getButton(Option.OPTION2).setText(option2);
        }
        mBinding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId -1 is the group's cleared state, which has no Option to report.
            if (!mNotify || mCheckedChangeListener == null || checkedId == -1) {
                return;
            }
            // Any id other than the first button's maps to OPTION2.
            mCheckedChangeListener.onCheckedChanged(
                    checkedId == getButton(Option.OPTION1).getId() ? Option.OPTION1 : Option.OPTION2);
        });
    }

    private RadioButton getButton(Option option) {
        // Relies on the buttons being the RadioGroup's first two children, in that order.
        return (RadioButton) mBinding.radioGroup.getChildAt(option == Option.OPTION1 ? 0 : 1);
    }

    /**
     * Checks the option without telling the listener.
     */
    public void setCheckOption(Option option) {
        mNotify = false;
        // Checking the button runs the group's callback before this returns, so the flag is still
        // false then; an already checked button fires no callback.
        getButton(option).setChecked(true);
        mNotify = true;
    }

    public void setCheckedChangeListener(OnCheckedChangeListener listener) {
        mCheckedChangeListener = listener;
    }

    public void setInterceptTouchListener(InterceptTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A veto at ACTION_DOWN keeps the whole gesture away from the buttons.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mInterceptTouchListener != null
                && mInterceptTouchListener.onIntercept()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(Option option);
    }

    public interface InterceptTouchListener {
        /**
         * @return true to block the touch
         */
        boolean onIntercept();
    }
}
