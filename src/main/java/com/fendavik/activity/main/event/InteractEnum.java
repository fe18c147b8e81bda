/*
 * Names the interaction operations, gives each one a fixed integer operation code, and converts
 * codes back to constants. The codes follow neither declaration order nor an unbroken range: 1 to
 * 38 and 40 to 52 are used and 39 is not. ordinal() therefore differs from the code, and
 * getOpCode() must be used to get the integer. The static valueOf(int) overloads the generated
 * valueOf(String) and maps codes through an explicit switch. A new constant needs both a code no
 * other constant uses and a matching case, or decoding it throws.
 */
package com.fendavik.activity.main.event;

public enum InteractEnum {
    // 录屏操作
    StartVideoRecord(1),
    // 停止操作
    StopVideoRecord(2),
    /**
     * Stream push takes codes 40 and 41 even though it is declared among the first constants. Code
     * 39 stays unassigned, so decoding 39 fails.
     */
    StartStreamPush(40),
    StopStreamPush(41),
    // 改变音量
    ChangeAudioPlayVolume(3),
    // 渲染单色
    RenderSingleColor(4),

    // 直方图
    RenderSwitchSingleColorShader(24), // 是否开启单色渲染
    /**
     * The histogram controls use 5 to 8. Their show switch takes 25, so related operations are not
     * grouped by code.
     */
    RenderChangeHistogramType(5),
    RenderChangeHistogramSize(6),
    RenderChangeHistogramPos(7),
    RenderChangeHistogramTrans(8),
    RenderOpenHistogramChart(25), // 展示直方图
    // 行波形图
    RenderChangeWaveFormType(9), // 改变行波形图的类型
    RenderChangeWaveFormSize(10),
    RenderChangeWaveFormPos(11), // 改变行波形图的位置
    RenderChangeWaveFormTrans(12),
    RenderOpenWaveFormChart(38), // 展示波形图
    // 峰值对焦
    RenderChangeFocusColor(13),
    RenderChangeFocusExposure(14),
    RenderEnableFocus(26), // 开启峰值对焦
    // 斑马线
    RenderChangeZebraExposure(15),
    RenderSwitchZebraShader(28), // 是否开启斑马线渲染
    // 十字线
    RenderEnableCrossLine(17),
    RenderChangeMarkColor(18),
    RenderChangeLineWidth(19),
    RenderSwitchGrayShader(23), // 是否开启灰度shader
    RenderSwitchFalseColorShader(29), // 是否开启伪彩的 shader
    RenderChangeHeightScale(30), // 调整屏幕的比例
    RenderChangeRectangleRatio(32), // 调整矩形的比例大小
    // 九宫格
    RenderChangeNineGridLineColor(21), // 改变九宫格的颜色
    RenderChangeNineGridLineWidth(22),
    RenderEnableNineGrid(33), // 开启九宫格
    // 满幅
    RenderEnableFullColorRange(34), // 开启满幅
    RenderEnableMirrorLR(35), // 开启左右镜像
    RenderTriggerScreenShot(36), //手动截屏
    // 黑幅透明度
    RenderChangeShadowBlackAlpha(20),
    // 声道
    RenderChangeAudioColumnPos(16), // 修改声道的位置
    RenderEnableAudioColumn(31), // 开启声道显示
    // LUT
    RenderEnableLutFile(27), // 加載LUT文件
    RenderEnableOverlayPicture(37), //加载覆盖图片
    RenderOverlayPictureAlpha(42), //覆盖图片透明度
    RenderChangeMarkSize(43), //修改裸屏值的像素

    /**
     * From here to the end, codes run 44 to 52 in declaration order, each one above the previous
     * constant's.
     */
    RenderSafeIconValue(44),
    RenderEnableCdlFile(45), //cdl
    RenderChangeVideoPosition(46),
    RenderChangVideoScaleAtPoint(47),
    RenderRemoveAllRenderCoupleExceptTexToScreen(48),
    ChangeVolumeCoefficient(49), // 调节音量范围
    SaveRenderParams(50),
    ChangeAudioChannelType(51),

    /**
     * Has the same comment as RenderChangeHeightScale but its own code, 52. valueOf keeps the two
     * apart: 30 and 52 decode to different constants.
     */
    CustomRenderChangeHeightScale(52), // 调整屏幕的比例
    ;

    /**
     * The integer exchanged with callers. Nothing here enforces uniqueness; the switch in
     * valueOf(int) is the only mapping back.
     */
    private final int mOpCode;

    InteractEnum(int opCode) {
        mOpCode = opCode;
    }

    /**
     * Returns the fixed code, not the position. For example, StartStreamPush gives 40 while its
     * ordinal is 2.
     */
    public int getOpCode() {
        return mOpCode;
    }

    /**
     * Reverse lookup by code. valueOf(40) returns StartStreamPush. valueOf(39), 0, any negative
     * value or anything above 52 reaches the default branch.
     */
    public static InteractEnum valueOf(int opCode) {
        switch (opCode) {
            case 1:
                return StartVideoRecord;
            case 2:
                return StopVideoRecord;
            case 3:
                return ChangeAudioPlayVolume;
            case 4:
                return RenderSingleColor;
            case 5:
                return RenderChangeHistogramType;
            case 6:
                return RenderChangeHistogramSize;
            case 7:
                return RenderChangeHistogramPos;
            case 8:
                return RenderChangeHistogramTrans;
            case 9:
                return RenderChangeWaveFormType;
            case 10:
                return RenderChangeWaveFormSize;
            case 11:
                return RenderChangeWaveFormPos;
            case 12:
                return RenderChangeWaveFormTrans;
            case 13:
                return RenderChangeFocusColor;
            case 14:
                return RenderChangeFocusExposure;
            case 15:
                return RenderChangeZebraExposure;
            case 16:
                return RenderChangeAudioColumnPos;
            case 17:
                return RenderEnableCrossLine;
            case 18:
                return RenderChangeMarkColor;
            case 19:
                return RenderChangeLineWidth;
            case 20:
                return RenderChangeShadowBlackAlpha;
            case 21:
                return RenderChangeNineGridLineColor;
            case 22:
                return RenderChangeNineGridLineWidth;
            case 23:
                return RenderSwitchGrayShader;
            case 24:
                return RenderSwitchSingleColorShader;
            case 25:
                return RenderOpenHistogramChart;
            case 26:
                return RenderEnableFocus;
            case 27:
                return RenderEnableLutFile;
            case 28:
                return RenderSwitchZebraShader;
            case 29:
                return RenderSwitchFalseColorShader;
            case 30:
                return RenderChangeHeightScale;
            case 31:
                return RenderEnableAudioColumn;
            case 32:
                return RenderChangeRectangleRatio;
            case 33:
                return RenderEnableNineGrid;
            case 34:
                return RenderEnableFullColorRange;
            case 35:
                return RenderEnableMirrorLR;
            case 36:
                return RenderTriggerScreenShot;
            case 37:
                return RenderEnableOverlayPicture;
            case 38:
                return RenderOpenWaveFormChart;
            case 40:
                return StartStreamPush;
            case 41:
                return StopStreamPush;
            case 42:
                return RenderOverlayPictureAlpha;
            case 43:
                return RenderChangeMarkSize;
            case 44:
                return RenderSafeIconValue;
            case 45:
                return RenderEnableCdlFile;
            case 46:
                return RenderChangeVideoPosition;
            case 47:
                return RenderChangVideoScaleAtPoint;
            case 48:
                return RenderRemoveAllRenderCoupleExceptTexToScreen;
            case 49:
                return ChangeVolumeCoefficient;
            case 50:
                return SaveRenderParams;
            case 51:
                return ChangeAudioChannelType;
            case 52:
                return CustomRenderChangeHeightScale;
            // Unknown codes throw IllegalArgumentException rather than returning null, so callers
            // that decode codes from elsewhere must be ready to catch it.
            default:
                throw new IllegalArgumentException("No corresponding InteractEnum object for operation code: " + opCode);
        }
    }
}
