/*
 * Shows a stereo level meter beside the render view and passes the chosen channel type to the
 * media manager. Meter position (left or right) and channel type persist as enum names. On each
 * status change the channel type is applied and draw runs. When enabled, draw finds or creates the
 * meter view, subscribes to the stereo volume stream, posts each left and right level to the view
 * and makes it visible. When disabled, it drops the subscriptions, turns volume reporting off and
 * hides the view.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.baseproject.media.audio.AudioController;
import com.telvobex.uvctransmission.baseproject.view.AudioMonitorView;
import com.telvobex.uvctransmission.common.LogUtil;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public class Audio extends AbstractFeature {
    private static final String KEY_POSITION = "position";
    private static final String KEY_CHANNEL_TYPE = "channel_type";
    /**
     * Passed to ConstraintSet.connect, which takes its margin in pixels.
     */
    private static final int MARGIN = 50;
    private Position mPosition = Position.LEFT;
    @NonNull
    AudioController.ChannelType mChannelType = AudioController.ChannelType.STEREO;
    @Nullable
    AudioMonitorView mAudioMonitor;
    /**
     * Holds the volume subscriptions. It is cleared on disable and disposed when the meter view
     * detaches from its window.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected Audio(FeatureManager resourceManager, UserConfig userConfig) {
        super(resourceManager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configJsonObj) {
        if (configJsonObj.has(KEY_POSITION)) {
            // Reads the enum name that setPosition stores.
            mPosition = Position.valueOf(configJsonObj.get(KEY_POSITION).getAsString());
        }
        if (configJsonObj.has(KEY_CHANNEL_TYPE)) {
            mChannelType = AudioController.ChannelType.valueOf(configJsonObj.get(KEY_CHANNEL_TYPE).getAsString());
        }
    }

    @Override
    protected void onStatusChange(boolean enable) {
        // Runs on disable as well as on enable, so the media manager always holds the current
        // channel type.
        mManager.getMediaManager().setAudioChannelType(mChannelType);
        draw();
    }

    private void draw() {
        // Looks up the view by id on every call, so a meter already in the activity is reused and
        // not created twice.
        mAudioMonitor = mManager.getContext().findViewById(R.id.audioMonitorView);
        if (mEnable) {
            if (mAudioMonitor == null) {
                mAudioMonitor = createView();
            }
            // Each enable adds a new subscription. Levels may arrive off the UI thread, so each
            // update is posted to the view.
            Disposable disposable = mManager.getMediaManager().getStereoVolume().subscribe(volume -> {
                mAudioMonitor.post(() -> {
                    mAudioMonitor.setLeftLevel(volume.left);
                    mAudioMonitor.setRightLevel(volume.right);
                });
            }, error -> {
                LogUtil.d(TAG, "update volume error:" + error.getMessage());
            });
            mCompositeDisposable.add(disposable);
            mAudioMonitor.post(() -> mAudioMonitor.setVisibility(View.VISIBLE));
            mManager.getMediaManager().setShowVolume(true);
        } else {
            // If no meter view exists, there is nothing to stop or hide.
            if (mAudioMonitor != null) {
                // clear disposes the current subscriptions but leaves the container open for the
                // next enable.
                mCompositeDisposable.clear();
                mManager.getMediaManager().setShowVolume(false);
                mAudioMonitor.post(() -> mAudioMonitor.setVisibility(View.GONE));
            }
        }
    }

    private AudioMonitorView createView() {
        AppCompatActivity context = mManager.getContext();
        AudioMonitorView view = new AudioMonitorView(context);
        view.setId(R.id.audioMonitorView);
        // A fixed size of 200 by 600 pixels.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(200, 600);
        view.setLayoutParams(layoutParams);

        // Requires the render view's parent to be a ConstraintLayout, because the meter is
        // constrained inside it.
        ConstraintLayout parent = (ConstraintLayout) mManager.getRenderHelper().getCineEyeRenderView().getParent();
        parent.addView(view);

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints of every existing child, so applyTo does not reset the
        // other views.
        constraintSet.clone(parent);
        // Centred vertically; the horizontal anchor depends on the stored position.
        constraintSet.centerVertically(view.getId(), ConstraintLayout.LayoutParams.PARENT_ID);
        if (mPosition == Position.LEFT) {
            constraintSet.connect(view.getId(), ConstraintLayout.LayoutParams.START, parent.getId(), ConstraintLayout.LayoutParams.START, MARGIN);
        } else {
            constraintSet.connect(view.getId(), ConstraintLayout.LayoutParams.END, parent.getId(), ConstraintLayout.LayoutParams.END, MARGIN);
        }
        constraintSet.applyTo(parent);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View view) {
                // Stops the volume updates once the view leaves the window.
                mCompositeDisposable.dispose();
                LogUtil.d(TAG, "update volume finish:");
            }
        });
        return view;
    }

    public Position getPosition() {
        return mPosition;
    }

    /**
     * The position is saved even when no meter exists yet; createView reads it later.
     */
    public void setPosition(Position position) {
        mPosition = position;
        saveConfig(KEY_POSITION, position.name());
        if (mAudioMonitor == null) {
            return;
        }
        ConstraintLayout parent = (ConstraintLayout) mAudioMonitor.getParent();
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(parent);
        if (mPosition == Position.LEFT) {
            // Clears the opposite side first. With both start and end connected, the view would
            // sit between the two sides instead of against one.
            constraintSet.clear(mAudioMonitor.getId(), ConstraintLayout.LayoutParams.END);
            constraintSet.connect(mAudioMonitor.getId(), ConstraintLayout.LayoutParams.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.START, MARGIN);
        } else {
            constraintSet.clear(mAudioMonitor.getId(), ConstraintLayout.LayoutParams.START);
            constraintSet.connect(mAudioMonitor.getId(), ConstraintLayout.LayoutParams.END, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintLayout.LayoutParams.END, MARGIN);
        }
        constraintSet.applyTo(parent);
    }

    public AudioController.ChannelType getChannel() {
        return mChannelType;
    }

    /**
     * Takes effect in the media manager at once and is saved, without redrawing the meter.
     */
    public void setChannelType(AudioController.ChannelType channelType) {
        mChannelType = channelType;
        mManager.getMediaManager().setAudioChannelType(mChannelType);
        saveConfig(KEY_CHANNEL_TYPE, mChannelType.name());
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_audio;
    }

    @Override
    public int getName() {
        return R.string.音频;
    }

    public enum Position {
        LEFT,
        RIGHT;
    }
}
