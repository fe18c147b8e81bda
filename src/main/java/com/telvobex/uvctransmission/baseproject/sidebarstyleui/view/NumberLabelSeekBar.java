package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.databinding.ViewNubmerLabelProgressbarBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar with its value as a label beside it. With a custom range the positions are the
 * entries of that list and the label shows the entry; otherwise the label shows the progress.
 */
public class NumberLabelSeekBar extends FrameLayout {
    private final ViewNubmerLabelProgressbarBinding mBinding;
    private final List<String> mCustomRange = new ArrayList<>();
    private OnNumberLabelSeekBarChangeListener mListener;

    public NumberLabelSeekBar(Context context) {
        this(context, null);
    }

    public NumberLabelSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberLabelSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = ViewNubmerLabelProgressbarBinding.inflate(LayoutInflater.from(context), this, true);
        // Every bar's inner SeekBar has the same id, so a restored page would give all bars the
        // last one's position; the pages set the position themselves.
        mBinding.seekbar.setSaveEnabled(false);
        mBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabel();
                // Only the user's moves are reported; values set from code are not.
                if (fromUser && mListener != null) {
                    mListener.onProgressChanged(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mListener != null) {
                    mListener.onStopTrackingTouch(seekBar);
                }
            }
        });
        updateLabel();
    }

    public void setMax(int max) {
        mBinding.seekbar.setMax(max);
        updateLabel();
    }

    public void setMin(int min) {
        mBinding.seekbar.setMin(min);
        updateLabel();
    }

    public void setProgress(int progress) {
        mBinding.seekbar.setProgress(progress);
        updateLabel();
    }

    public int getProgress() {
        return mBinding.seekbar.getProgress();
    }

    /**
     * The positions become 0 to range.size() - 1, each labelled with its entry.
     */
    public void setCustomRange(List<String> range) {
        mCustomRange.clear();
        mCustomRange.addAll(range);
        mBinding.seekbar.setMin(0);
        mBinding.seekbar.setMax(Math.max(range.size() - 1, 0));
        updateLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mBinding.seekbar.setEnabled(enabled);
    }

    public void setOnNumberLabelSeekBarChangeListener(OnNumberLabelSeekBarChangeListener listener) {
        mListener = listener;
    }

    private void updateLabel() {
        int progress = mBinding.seekbar.getProgress();
        if (!mCustomRange.isEmpty() && progress >= 0 && progress < mCustomRange.size()) {
            mBinding.valueTv.setText(mCustomRange.get(progress));
        } else {
            mBinding.valueTv.setText(String.valueOf(progress));
        }
    }

    public interface OnNumberLabelSeekBarChangeListener {
        /**
         * A move by the user.
         *
         * @param progress the new position
         * @param max      the bar's maximum
         */
        void onProgressChanged(int progress, int max);

        default void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
