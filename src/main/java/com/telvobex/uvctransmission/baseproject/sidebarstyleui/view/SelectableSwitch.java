package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.databinding.ViewSelectableSwitchBinding;

/**
 * A switch for something chosen from a list: the chosen name (tap it to choose again), an
 * optional import button, and the switch, which can only be turned on once something is chosen.
 */
public class SelectableSwitch extends LinearLayout {
    private final ViewSelectableSwitchBinding mBinding;

    public SelectableSwitch(Context context) {
        this(context, null);
    }

    public SelectableSwitch(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mBinding = ViewSelectableSwitchBinding.inflate(LayoutInflater.from(context), this);
        // Shown only once someone handles it.
        mBinding.lutImportBtn.setVisibility(GONE);
    }

    public void setChecked(boolean checked) {
        mBinding.btSwitch.setChecked(checked);
    }

    /**
     * Enables or disables the switch itself.
     */
    public void setSwitchEnableStatue(boolean enable) {
        mBinding.btSwitch.setEnabled(enable);
    }

    public void setSelectText(String text) {
        mBinding.selectText.setText(text);
    }

    public void setOnSelectClick(View.OnClickListener listener) {
        mBinding.selectText.setOnClickListener(listener);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mBinding.btSwitch.setOnCheckedChangeListener(listener);
    }

    public void setOnImportButtonClickListener(OnImportButtonClickListener listener) {
        mBinding.lutImportBtn.setVisibility(listener == null ? GONE : VISIBLE);
        mBinding.lutImportBtn.setOnClickListener(listener == null ? null : v -> listener.onClick());
    }

    public interface OnImportButtonClickListener {
        void onClick();
    }
}
