/*
 * Declares the callbacks the render layer uses to ask its host to refresh the UI from render
 * parameters, switch audio level calculation, change playback gain, and report screenshot and LUT
 * results.
 */
package com.fendavik.activity.main.render;

import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;
import com.fendavik.activity.main.event.args.CineEyeProRenderParamsArgs;

public interface IRenderUpdateSettingAndUIRequestCallback {
    void requestUpdateUI(CineEyeProRenderParamsArgs renderParams);

    void requestUpdateUI(CineEyeProRenderParams renderParams);

    void requestAudioDbCalculate(boolean open);

    void requestAudioPlayVolumeChanged(float gain);

    void notifyScreenShotResult(boolean success, int fileType);

    void requestLutFileInfoUpdate(int position, boolean open, String fileName);
}
