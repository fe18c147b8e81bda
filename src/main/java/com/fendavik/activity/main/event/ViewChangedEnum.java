/*
 * Names the notifications sent toward the UI, gives each one a fixed integer code, and maps codes
 * back to constants. The codes are sparse: -1 for DefaultReportError, then 1, 2, 4 to 32, 34 to
 * 38, 41 and 44 to 50. The values 0, 3, 33, 39, 40, 42 and 43 have no constant. Because of these
 * gaps, ordinal() is not the code, and getOpCode() gives the integer. The static valueOf(int)
 * overloads the generated valueOf(String) and is kept in step with the constants by hand.
 */
package com.fendavik.activity.main.event;

public enum ViewChangedEnum {
    /**
     * The only negative code; valueOf(-1) returns it.
     */
    DefaultReportError(-1),
    UpdateGLViewState(1),
    NotifyUIBindRenderParams(2), // 通知UI绑定当前的Render参数
    /**
     * Code 3 is skipped, so numbering jumps from 2 to 4 here.
     */
    UpdateAudioDb(4), // 通知UI绑定音量强度变化
    NotifyScreenShotResult(5), // 通知UI截屏结果
    UpdateBottomUI(6), // 通知需要更新底部UI界面
    UpdateFalseColorCoordinateLayoutVisibility(7),
    // UI 层Event的分发，无需关心，只需要知道里面含什么
    DispatchEventsToFragment(8),
    // 声道更新
    EnableAudioColumn(9),
    ChangeAudioColumnPos(10),
    // LUT更新
    UpdateLutFileInfo(11),
    // 进行态通知
    NotifySpaceWarning(12),
    NotifyRecordDuration(13),
    NotifyCaptureStopped(14),
    NotifyCaptureStarted(15),

    NotifyGrayBtnChanged(16),
    NotifySingleColorBtnChanged(17),
    // 历史直方图（包含波形图）
    NotifyHistogramBtnChanged(18),
    NotifyWaveformBtnChanged(19),
    NotifyFocusBtnChanged(20),
    NotifyLutBtnChange(21),
    NotifyZebraBtnChange(22),

    NotifyScreenHeightBtnChanged(23),
    NotifyAudioBtnchanged(24),
    NotifyMarkRatioBtnChange(25),
    NotifydisplayBtnChange(26),
    NotifyMirrorBtnChange(27),
    NotifyOverlayBtnChange(28),
    NotifyFalseColorBtnChanged(29),
    NotifyGridBtnChanged(30),
    NotifyShowLutLoadAnimationChanged(31),
    NotifyDissmissLutLoadAnimationChanged(32),
    /**
     * Code 33 is skipped, so the run continues at 34.
     */
    NotifyPushLiveBtnChanged(34),
    NotifyAudioColumnShowPosChanged(35),
    NotifyCustomSafeMarkBtnChanged(36),
    NotifyCustomRatioMarkBtnChanged(37),
    NotifyRecoderVideoTimeStampUpdated(38),

    /**
     * Codes 39 and 40 are unassigned before this one takes 41.
     */
    NotifyCdlUpdateUI(41),

    /**
     * Codes 42 and 43 are unassigned, so numbering resumes at 44 and runs without gaps to 50.
     */
    NotifyLiveStreamUpdateUI(44),
    NotifyRecordUpdateUI(45),
    NotifyBrightnessChangeUpdateUI(46),
    NotifyResetALLRenderUI(47),
    NotifyUpdateVolumeGainView(48),
    NotifyCaptureResult(49),
    NotifyAudioChannelTypeChanged(50),
    ;
    /**
     * The integer sent to or received from the UI side. Nothing here checks it for uniqueness.
     */
    private final int mOpCode;

    ViewChangedEnum(int opCode) {
        mOpCode = opCode;
    }

    /**
     * Returns the fixed code. For example, NotifyCaptureStarted gives 15, whatever its position.
     */
    public int getOpCode() {
        return mOpCode;
    }

    /**
     * Decodes a code through an explicit switch. valueOf(4) returns UpdateAudioDb, while
     * valueOf(3) or valueOf(0) reaches the default branch.
     */
    public static ViewChangedEnum valueOf(int opCode) {
        switch (opCode) {
            case -1:
                return DefaultReportError;
            case 1:
                return UpdateGLViewState;
            case 2:
                return NotifyUIBindRenderParams;
            case 4:
                return UpdateAudioDb;
            case 5:
                return NotifyScreenShotResult;
            case 6:
                return UpdateBottomUI;
            case 7:
                return UpdateFalseColorCoordinateLayoutVisibility;
            case 8:
                return DispatchEventsToFragment;
            case 9:
                return EnableAudioColumn;
            case 10:
                return ChangeAudioColumnPos;
            case 11:
                return UpdateLutFileInfo;
            case 12:
                return NotifySpaceWarning;
            case 13:
                return NotifyRecordDuration;
            case 14:
                return NotifyCaptureStopped;
            case 15:
                return NotifyCaptureStarted;
            case 16:
                return NotifyGrayBtnChanged;
            case 17:
                return NotifySingleColorBtnChanged;
            case 18:
                return NotifyHistogramBtnChanged;
            case 19:
                return NotifyWaveformBtnChanged;
            case 20:
                return NotifyFocusBtnChanged;
            case 21:
                return NotifyLutBtnChange;
            case 22:
                return NotifyZebraBtnChange;
            case 23:
                return NotifyScreenHeightBtnChanged;
            case 24:
                return NotifyAudioBtnchanged;
            case 25:
                return NotifyMarkRatioBtnChange;
            case 26:
                return NotifydisplayBtnChange;
            case 27:
                return NotifyMirrorBtnChange;
            case 28:
                return NotifyOverlayBtnChange;
            case 29:
                return NotifyFalseColorBtnChanged;
            case 30:
                return NotifyGridBtnChanged;
            case 31:
                return NotifyShowLutLoadAnimationChanged;
            case 32:
                return NotifyDissmissLutLoadAnimationChanged;
            case 34:
                return NotifyPushLiveBtnChanged;
            case 35:
                return NotifyAudioColumnShowPosChanged;
            case 36:
                return NotifyCustomSafeMarkBtnChanged;
            case 37:
                return NotifyCustomRatioMarkBtnChanged;
            case 38:
                return NotifyRecoderVideoTimeStampUpdated;
            case 41:
                return NotifyCdlUpdateUI;
            case 44:
                return NotifyLiveStreamUpdateUI;
            case 45:
                return NotifyRecordUpdateUI;
            case 46:
                return NotifyBrightnessChangeUpdateUI;
            case 47:
                return NotifyResetALLRenderUI;
            case 48:
                return NotifyUpdateVolumeGainView;
            case 49:
                return NotifyCaptureResult;
            case 50:
                return NotifyAudioChannelTypeChanged;
            // Unknown codes throw IllegalArgumentException instead of returning null. A new
            // constant therefore needs a matching case, or its own code cannot be decoded.
            default:
                throw new IllegalArgumentException("No corresponding ViewChangedEnum object for operation code: " + opCode);
        }
    }
}
