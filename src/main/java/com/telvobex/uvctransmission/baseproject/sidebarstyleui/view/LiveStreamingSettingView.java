/*
 * Keeps a private LiveStreamingData in step with a protocol choice and three text fields. Each
 * widget's callback writes its field into mData and then calls notifyChanged, which hands the
 * listener a fresh copy. updateView fills the widgets from outside data with mUpdating set, so the
 * watchers it triggers still update mData but report nothing. showProtocol shows only the URL
 * field of the chosen protocol.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.databinding.ViewLiveStreamingSettingBinding;
import com.telvobex.uvctransmission.logic.livestream.model.LiveStreamingData;

/**
 * The address and stream key of a live platform: RTMP URL or SRT URL (by the protocol choice) and
 * the live code. Edits by the user are reported to the listener.
 */
public class LiveStreamingSettingView extends FrameLayout {
    private final ViewLiveStreamingSettingBinding mBinding;
    /**
     * The view's own state; callers only get new objects that getCurrentData fills from it.
     */
    private final LiveStreamingData mData = new LiveStreamingData();
    private OnDataChangedListener mListener;
    /**
     * True only inside updateView; notifyChanged stays silent while it is set.
     */
    private boolean mUpdating = false;

    public LiveStreamingSettingView(Context context) {
        this(context, null);
    }

    public LiveStreamingSettingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveStreamingSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBinding = ViewLiveStreamingSettingBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.protocolRG.setCheckedChangeListener(option -> {
            // OPTION1 stands for RTMP and OPTION2 for SRT.
            mData.setRtmp(option == DoubleRadioGroup.Option.OPTION1);
            showProtocol();
            notifyChanged();
        });
        mBinding.rtmpUrlEt.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mData.setRtmpUrl(s.toString());
                notifyChanged();
            }
        });
        mBinding.srtUrlEt.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mData.setSrtUrl(s.toString());
                notifyChanged();
            }
        });
        mBinding.liveCodeEt.addTextChangedListener(new Watcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mData.setLiveCode(s.toString());
                notifyChanged();
            }
        });
        // Sets the initial field visibility from the protocol that mData starts with, before any
        // data arrives.
        showProtocol();
    }

    /**
     * Shows the data without reporting it as an edit.
     */
    public void updateView(LiveStreamingData data) {
        mUpdating = true;
        // Filled first because the lines below read from mData; each setText then fires its
        // watcher, which writes the same text back.
        mData.copy(data);
        mBinding.protocolRG.setCheckOption(mData.isRtmp() ? DoubleRadioGroup.Option.OPTION1 : DoubleRadioGroup.Option.OPTION2);
        mBinding.rtmpUrlEt.setText(mData.getRtmpUrl());
        mBinding.srtUrlEt.setText(mData.getSrtUrl());
        mBinding.liveCodeEt.setText(mData.getLiveCode());
        // Needed because setCheckOption keeps the radio callback, which would otherwise call
        // showProtocol, from running.
        showProtocol();
        // Cleared only after every setter, so none of their callbacks reach the listener.
        mUpdating = false;
    }

    /**
     * What the view shows now, edits included.
     */
    public LiveStreamingData getCurrentData() {
        LiveStreamingData data = new LiveStreamingData();
        data.copy(mData);
        return data;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    private void showProtocol() {
        mBinding.rtmpUrlLayout.setVisibility(mData.isRtmp() ? View.VISIBLE : View.GONE);
        mBinding.srtUrlLayout.setVisibility(mData.isRtmp() ? View.GONE : View.VISIBLE);
    }

    private void notifyChanged() {
        if (!mUpdating && mListener != null) {
            // Each notification gets its own copy, so a listener can keep or change it without
            // touching the view.
            mListener.onDataChanged(getCurrentData());
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged(LiveStreamingData data);
    }

    /**
     * Empty defaults, so each watcher above only overrides afterTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }
    }
}
