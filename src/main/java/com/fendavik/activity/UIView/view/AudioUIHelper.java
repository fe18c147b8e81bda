/*
 * Drives the audio level-meter overlay in an activity's layout. The constructor finds the meter's
 * root layout, its scale view and its meter view in the activity. enableAudioColumn and
 * changeAudioColumnPosition record the choice in the shared render params and then show, hide or
 * reposition the layout. changeAudioColumnData forwards left and right levels to the meter view.
 * addCineEyeProRenderParams must be called before showing or moving the column, because those
 * methods write into the params object.
 */
package com.fendavik.activity.UIView.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.StereoLevelMeterView;
import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;

public class AudioUIHelper {

    private static final String TAG = AudioUIHelper.class.getSimpleName();
    private Context context;
    private CineEyeProRenderParams renderParams;

    private boolean isShow;

    public ConstraintLayout audioColumnLayout;
    private com.telvobex.uvctransmission.baseproject.view.BarGraphScaleView scaleView;
    private StereoLevelMeterView stereoLevelMeterView;

    /**
     * The context must be an Activity whose current layout holds the audio column views, because
     * it is cast directly.
     */
    public AudioUIHelper(Context context) {
        this.context = context;
        initaudioColumnView();
    }

    public void addCineEyeProRenderParams(CineEyeProRenderParams renderParams){
        this.renderParams = renderParams;
    }


    /**
     * 初始化音柱视图
     */
    public void initaudioColumnView() {
        // findViewById returns null when the current layout lacks this id, and the two child
        // lookups would then fail.
        audioColumnLayout =  ((Activity) context).findViewById(R.id.audio_column_root_layout); // 音柱最外层的Layout
        scaleView = audioColumnLayout.findViewById(R.id.barGraphScaleView);  // 绘制音柱刻度的View
        stereoLevelMeterView = audioColumnLayout.findViewById(R.id.stereoLevelMeterView); // 绘制音柱音量的View
    }

    /**
     * 是否显示音柱视图
     */
    public void enableAudioColumn(boolean isShow) {
        renderParams.openAudioView = isShow;
        if (audioColumnLayout == null) {
            initaudioColumnView();
            enableAudioColumn(isShow);
        }
        // Hiding uses INVISIBLE rather than GONE, so the column keeps its space in the layout.
        if (isShow) {
            audioColumnLayout.setVisibility(View.VISIBLE);
        } else {
            audioColumnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置音柱的位置，0为左边，1为右边
     */
    public void changeAudioColumnPosition(int index) {
        // Does nothing until the layout has been found; any other index is still stored but
        // changes no layout.
        if (audioColumnLayout == null) return;

        renderParams.audioPosIndex = index;
        RelativeLayout.LayoutParams relativeP;
        if (index == 0){
            // Reuses the layout's current pixel width and height as fixed sizes for the new
            // params.
            relativeP = new RelativeLayout.LayoutParams(audioColumnLayout.getWidth(), audioColumnLayout.getHeight());
            relativeP.addRule(RelativeLayout.ALIGN_PARENT_START);
            relativeP.addRule(RelativeLayout.CENTER_VERTICAL);
            // The margin is 15 raw pixels.
            relativeP.setMarginStart(15);
            audioColumnLayout.setBackground(context.getDrawable(R.drawable.fillet6));
            // These RelativeLayout params take effect only when the column's parent is a
            // RelativeLayout.
            audioColumnLayout.setLayoutParams(relativeP);
        } else if (index == 1) {
            relativeP = new RelativeLayout.LayoutParams(audioColumnLayout.getWidth(), audioColumnLayout.getHeight());
            relativeP.addRule(RelativeLayout.ALIGN_PARENT_END);
            relativeP.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeP.setMarginEnd(15);
            audioColumnLayout.setBackground(context.getDrawable(R.drawable.fillet6));
            audioColumnLayout.setLayoutParams(relativeP);
        }
    }

    /**
     * 改变左右声道的音量数据
     */
    public void changeAudioColumnData(float leftData, float rightData) {
        if (stereoLevelMeterView != null) {
            stereoLevelMeterView.setLeftData(leftData);
            stereoLevelMeterView.setRightData(rightData);
        }
    }

    /**
     * Hides the column only when it is visible and leaves renderParams.openAudioView unchanged,
     * unlike enableAudioColumn(false).
     */
    public void dismissAudioColumn() {
        if (audioColumnLayout != null && audioColumnLayout.getVisibility() == View.VISIBLE){
            audioColumnLayout.setVisibility(View.INVISIBLE);
        }
    }

}
