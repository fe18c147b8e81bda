/*
 * Keeps the render settings of a camera preview UI in one serializable object: the active shader
 * mode, scope chart types, focus peaking, LUT, CDL and overlay files, zebra level, height scale,
 * audio meter choices, center and safe marks, grid, display color and mirroring. Most options are
 * chosen by index into a fixed option list. Each change method stores the index, resolves the
 * value from the list or a fallback, and returns that value, so the index and the value stay
 * paired. The constructor only builds the lists, so init() must run before the defaults are valid.
 * File choices are held as URI strings and parsed back into Uri on every read.
 */
package com.cyronex.andybain.activity.ui;

import android.graphics.Color;
import android.net.Uri;

import com.telvobex.uvctransmission.baseproject.renderextension.CineEyeProRenderHelperConfig;
import com.cyronex.andybain.renderclass.ShaderType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Valid use is two steps: construct, then call init(). Until init() runs, every setting field
 * holds the Java default (0, false or null), not the UI default.
 */
@SuppressWarnings({"unused"})
public class CineViewRenderUIParams1 implements Serializable {
    //<editor-fold desc="类型定义/私有变量">

    private int shaderTypeIndex;    //跟随ShaderType改变，不用单独设置，并保存

    //region 白平衡单色渲染类参数
    private int singleColorIndex;
    // Color resolved from _singleColorArray by singleColorIndex; changedSingleColorByIndex sets
    // the two together.
    private int singleColor;
    //endregion

    //region 信号示波器参数
    private boolean isOpenHistogram;
    // 0 selects Brightness, 1 Separated, 2 Overlay; any other value also gives Brightness in
    // changedHistogramCharType.
    private int histogramCharTypeIndex;
    private CineEyeProRenderHelperConfig.ChartType histogramCharType;

    private boolean isOpenWaveform;
    private boolean isOpenVectorChart;
    // Uses the same 0/1/2 mapping as the histogram index, applied in changedWaveformCharType.
    private int waveformCharTypeIndex;
    private CineEyeProRenderHelperConfig.ChartType waveformCharType;
    //endregion

    //region 对焦参数
    private boolean isOpenFocus;
    private int focusLineWidthColorIndex;
    private int focusLineWidthColor;
    // Ranges 0.5 to 1.5 when set through changedFocusSensitivity with a percent from 0 to 100.
    private float focusSensitivity;
    //endregion

    //region Lut配置参数
    private boolean isOpenLut;
    private String lutFileName;
    // Holds the String form of the chosen Uri, or null when none is chosen, so that every field is
    // a serializable type; getLutFileUri parses it back.
    private String lutFileUri;
    //endregion

    //region Cdl配置参数
    private boolean isOpenCdl;
    private String cdlFileName;
    private String cdlFileUri;
    //endregion

    //region 斑马线渲染参数
    private float zebarExposure;
    //endregion

    //region 画幅比渲染参数
    private boolean isOpenHeightScale;
    private int heightScaleIndex;
    // From _heightScaleArray, or 1.0 when the index is out of range.
    private float heightScale;
    //endregion

    //region 音频参数
    private boolean isOpenAudio;

    // Both audio indexes have no option list and are stored exactly as given, with no range check.
    private int audioColumnPosIndex;
    private int audioChannelTypeIndex;
    //endregion

    //region 十字准星参数
    private boolean isOpenCenterMark;
    private int markLineWidthIndex;
    // From _markLineWidthArray, or 2.0 when the index is out of range.
    private float markLineWidth;

    // -1 means no preset safe mark, and safeMarkValue is then 0.0; changeSafeMarkByIndex restores
    // this pair for any out-of-range index.
    private int safeMarkIndex;
    private float safeMarkValue;

    // The custom safe mark and the preset one exclude each other: setting either one clears the
    // other.
    private boolean isOpenCustomSafeMark;
    private float customSafeMarkValue;

    private boolean isOpenCustomScreenHeightSet;
    private float customScreenHeightSet;

    // -1 means no preset ratio mark and goes with ratioMarkValue 0.0, just as for the safe mark.
    private int ratioMarkIndex;
    private float ratioMarkValue;

    private boolean isOpenCustomRatioMark;
    private float customRatioMarkWidth;
    private float customRatioMarkHeight;

    // Computed as customRatioMarkWidth divided by customRatioMarkHeight, with a height of 0
    // treated as 1.
    private float customRatioMarkValue;

    // Fraction from 0 to 1, set from a percent by changedMarkOpacity.
    private float markOpacity;
    private int markColorIndex;
    private int markColor;
    //endregion

    //region 网格参数
    private boolean isOpenGrid;
    private int gridColorIndex;
    // From _gridColorArray, or Color.RED when the index is out of range.
    private int gridColor;
    private int gridLineWidthIndex;
    // From _gridLineWidthArray, or 2.0 when the index is out of range.
    private float gridLineWidth;
    //endregion

    //region 显示参数
    private int displayColorIndex;
    //endregion

    //region Overlay参数
    private boolean isOpenOverlay;
    private String overlayFileName;
    private String overlayFileUri;
    // Fraction from 0 to 1, set from a percent by changedOveryOpacity.
    private float overlayOpacity;
    //endregion

    //region 镜像参数
    private boolean isOpenMirror;
    //endregion

    //region 选项列表
    private List<Integer> _singleColorArray;

    // The option lists are indexed by the matching *Index fields. Arrays.asList makes them fixed
    // size, so adding or removing entries at runtime throws UnsupportedOperationException; to
    // change the options, edit initArray.
    private List<Integer> _focusColorArray;

    private List<Float> _heightScaleArray;

    private List<Float> _markLineWidthArray;
    private List<Float> _safeMarkArray;
    private List<Float> _ratioMarkArray;
    private List<Integer> _markColorArray;

    private List<Integer> _gridColorArray;
    private List<Float> _gridLineWidthArray;

    //endregion
    //</editor-fold>

    public CineViewRenderUIParams1() {
        // Only builds the option lists. resetParam reads from these lists, so they must exist
        // before init() is called.
        initArray();
    }

    //<editor-fold desc="重置数据/数组">
    private void initArray() {
        _singleColorArray = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE);

        _focusColorArray = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);

        // Index 0 is 1.00, which is the default that resetParam selects.
        _heightScaleArray = Arrays.asList(1.00f, 1.25f, 1.33f, 1.50f, 1.78f, 1.80f, 2.00f);

        _markLineWidthArray = Arrays.asList(2.0f, 4.0f, 6.0f, 8.0f);

        _safeMarkArray = Arrays.asList(0.96f, 0.93f, 0.90f, 0.88f, 0.85f, 0.80f);

        // Eight presets in descending order. Index 7 is 1.0, the last step before
        // getRatioMarkValueByIndexAutoStep wraps back to -1.
        _ratioMarkArray = Arrays.asList(2.35f, 1.85f, 1.7777778f, 1.6666666f, 1.5555556f, 1.4444444f, 1.3333334f, 1.0f);
        _markColorArray = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK);

        _gridColorArray = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);
        _gridLineWidthArray = Arrays.asList(2.0f, 4.0f, 6.0f, 8.0f);
    }

    // Resets every setting to its default and returns this for chaining, as in new
    // CineViewRenderUIParams1().init().
    public CineViewRenderUIParams1 init() {
        resetParam();
        return this;
    }
    //endregion

    private void resetParam() {
        //TODO：要新增参数时这里也要更新数据
        //region 白平衡单色渲染类参数
        singleColorIndex = 0;
        // Index 0 resolves to Color.RED, the first entry.
        singleColor = _singleColorArray.get(singleColorIndex);
        //endregion

        //region 信号示波器参数
        isOpenHistogram = false;
        histogramCharTypeIndex = 0;
        // Matches index 0 under the mapping in changedHistogramCharType.
        histogramCharType = CineEyeProRenderHelperConfig.ChartType.Brightness;

        isOpenWaveform = false;
        isOpenVectorChart = false;

        waveformCharTypeIndex = 0;
        waveformCharType = CineEyeProRenderHelperConfig.ChartType.Brightness;
        //endregion

        //region 对焦参数
        isOpenFocus = false;
        focusLineWidthColorIndex = 0;
        focusLineWidthColor = _focusColorArray.get(focusLineWidthColorIndex);
        // Equals changedFocusSensitivity(100): (100 - 100) / 100 + 0.5 = 0.5.
        focusSensitivity = 0.5f;
        //endregion

        //region Lut配置参数
        lutFileName = "";
        // A null URI string makes getLutFileUri return null.
        lutFileUri = null;
        isOpenLut = false;
        //endregion

        //region Cdl配置参数
        cdlFileName = "";
        cdlFileUri = null;
        isOpenCdl = false;
        //endregion

        //region 斑马线渲染参数
        zebarExposure = 0.5f;
        //endregion

        //region 画幅比渲染参数
        heightScaleIndex = 0;
        // Resolves to 1.00, the first entry of _heightScaleArray.
        heightScale = _heightScaleArray.get(heightScaleIndex);
        //endregion
        isOpenCustomScreenHeightSet = false;
        // This reset sits outside the height-scale region but belongs to the screen-height setting
        // used with the marks.
        customScreenHeightSet = 0.0f;

        //region 音频参数
        isOpenAudio = false;

        audioColumnPosIndex = 0;
        audioChannelTypeIndex = 0;
        //endregion

        //region 十字准星参数
        isOpenCenterMark = false;
        markLineWidthIndex = 0;
        markLineWidth = _markLineWidthArray.get(markLineWidthIndex);

        // Starts in the no-preset state: index -1 with value 0.0.
        safeMarkIndex = -1;
        safeMarkValue = 0.0f;

        isOpenCustomSafeMark = false;
        customSafeMarkValue = 0.0f;

        // The ratio mark starts in the same no-preset state: index -1 with value 0.0.
        ratioMarkIndex = -1;
        ratioMarkValue = 0.0f;

        isOpenCustomRatioMark = false;
        customRatioMarkValue = 0.0f;

        // Equals changedMarkOpacity(80).
        markOpacity = 0.8f;
        markColorIndex = 0;
        // Index 0 resolves to Color.RED.
        markColor = _markColorArray.get(markColorIndex);
        //endregion

        //region 网格参数
        isOpenGrid = false;
        gridColorIndex = 0;
        // Index 0 resolves to Color.RED, and gridLineWidth below resolves to 2.0.
        gridColor = _gridColorArray.get(gridColorIndex);

        gridLineWidthIndex = 0;
        gridLineWidth = _gridLineWidthArray.get(gridLineWidthIndex);
        //endregion

        //region 显示参数
        displayColorIndex = 1;
        //endregion

        //region Overlay参数
        isOpenOverlay = false;
        overlayFileName = "";
        overlayFileUri = null;
        // Equals changedOveryOpacity(30).
        overlayOpacity = 0.3f;
        //endregion

        //region 镜像参数
        isOpenMirror = false;
        //endregion

    }

    //<editor-fold desc="白平衡单色渲染类参数">
    public int changedSingleColorByIndex(int _singleColorIndex) {
        // The index is stored even when it is out of range, and only the color falls back. For
        // example, 5 keeps singleColorIndex at 5 while singleColor becomes Color.RED.
        singleColorIndex = _singleColorIndex;
        List<Integer> arrays = _singleColorArray;
        if (singleColorIndex < 0 || singleColorIndex >= arrays.size()) {
            singleColor = Color.RED;
        } else {
            singleColor = arrays.get(singleColorIndex);
        }
        return singleColor;
    }

    public int getSingleColorIndex() {
        return singleColorIndex;
    }

    public int getSingleColor() {
        return singleColor;
    }

    //</editor-fold>

    //<editor-fold desc="信号示波器参数">
    public boolean isOpenHistogram() {
        return isOpenHistogram;
    }

    public int getHistogramCharTypeIndex() {
        return histogramCharTypeIndex;
    }

    // The default label shares the case-0 branch, so an unknown index such as 7 gives Brightness
    // while histogramCharTypeIndex still records 7.
    public CineEyeProRenderHelperConfig.ChartType changedHistogramCharType(int _histogramCharTypeIndex) {
        histogramCharTypeIndex = _histogramCharTypeIndex;
        switch (histogramCharTypeIndex) {
            case 0:
            default:
                histogramCharType = CineEyeProRenderHelperConfig.ChartType.Brightness;
                break;
            case 1:
                histogramCharType = CineEyeProRenderHelperConfig.ChartType.Separated;
                break;
            case 2:
                histogramCharType = CineEyeProRenderHelperConfig.ChartType.Overlay;
                break;
        }
        return histogramCharType;
    }

    public CineEyeProRenderHelperConfig.ChartType getHistogramCharType() {
        return histogramCharType;
    }

    public boolean isOpenWaveform() {
        return isOpenWaveform;
    }

    public boolean isOpenVectorChart() {
        return isOpenVectorChart;
    }

    // Same mapping and fallback as changedHistogramCharType, applied to the waveform fields.
    public CineEyeProRenderHelperConfig.ChartType changedWaveformCharType(int _waveformCharTypeIndex) {
        waveformCharTypeIndex = _waveformCharTypeIndex;
        switch (waveformCharTypeIndex) {
            case 0:
            default:
                waveformCharType = CineEyeProRenderHelperConfig.ChartType.Brightness;
                break;
            case 1:
                waveformCharType = CineEyeProRenderHelperConfig.ChartType.Separated;
                break;
            case 2:
                waveformCharType = CineEyeProRenderHelperConfig.ChartType.Overlay;
                break;
        }
        return waveformCharType;
    }

    public int getWaveformCharTypeIndex() {
        return waveformCharTypeIndex;
    }

    public CineEyeProRenderHelperConfig.ChartType getWaveformType() {
        return waveformCharType;
    }

    //</editor-fold>

    //<editor-fold desc="对焦参数">
    public void setOpenFocus(boolean openFocus) {
        isOpenFocus = openFocus;
    }

    public boolean isOpenFocus() {
        return isOpenFocus;
    }

    // Resolves from _focusColorArray with a Color.RED fallback, and stores the raw index either
    // way.
    public int changeFocusLineWidthColorByIndex(int _lineWidthColorIndex) {
        focusLineWidthColorIndex = _lineWidthColorIndex;
        List<Integer> arrays = _focusColorArray;
        if (focusLineWidthColorIndex < 0 || focusLineWidthColorIndex >= arrays.size()) {
            focusLineWidthColor = Color.RED;
        } else {
            focusLineWidthColor = arrays.get(focusLineWidthColorIndex);
        }
        return focusLineWidthColor;
    }

    public int getFocusLineWidthColorIndex() {
        return focusLineWidthColorIndex;
    }

    public int getFocusLineWidthColor() {
        return focusLineWidthColor;
    }

    public float getFocusSensitivity() {
        return focusSensitivity;
    }

    // The mapping is inverted: 0 gives 1.5, 50 gives 1.0 and 100 gives 0.5. Input is not clamped,
    // so 120 gives (100 - 120) / 100 + 0.5 = 0.3.
    public float changedFocusSensitivity(int percent) //0 - 100，对应值为：[0.5, 1.5]以0.5为基数刻度
    {
        float value = (100 - percent) / 100f;
        focusSensitivity = (float) (0.5 + value);
        return getFocusSensitivity();
    }

    //</editor-fold>

    //<editor-fold desc="Lut配置参数">

    /**
     * @param open     是否开启
     * @param lutName  直接是lut名字
     * @param lutPath  文件选择路径
     */
    public void changeLutData(boolean open, String lutName, Uri lutPath) {
        // The name and the URI are set independently, so the name can be non-empty while the URI
        // is null.
        isOpenLut = open;
        lutFileName = lutName;
        if (lutPath != null) {
            lutFileUri = lutPath.toString();
        } else {
            lutFileUri = null;
        }
    }

    public String getLutFileName() {
        return lutFileName;
    }


    // Both null and an empty string read back as null; anything else is parsed with Uri.parse on
    // every call.
    public Uri getLutFileUri() {
        String str = lutFileUri;
        return (str == null || str.equals("")) ? null : Uri.parse(lutFileUri);
    }

    public boolean isOpenLut() {
        return isOpenLut;
    }

    //</editor-fold>

    //<editor-fold desc="Cdl配置参数">

    /**
     * @param open     是否开启
     * @param fileName 文件名
     * @param filePath 路径，选择文件时的路径
     */
    public void changeCdlData(boolean open, String fileName, Uri filePath) {
        // Same storage rules as changeLutData, applied to the CDL fields.
        isOpenCdl = open;
        cdlFileName = fileName;
        if (filePath != null) {
            cdlFileUri = filePath.toString();
        } else {
            cdlFileUri = null;
        }
    }

    public String getCdlFileName() {
        return cdlFileName;
    }

    // Null or empty reads back as null, as in getLutFileUri.
    public Uri getCdlFileUri() {
        String str = cdlFileUri;
        return (str == null || str.equals("")) ? null : Uri.parse(cdlFileUri);
    }

    public boolean isOpenCdl() {
        return isOpenCdl;
    }

    //</editor-fold>

    //<editor-fold desc="斑马线渲染参数">
    public float changeZebraExposure(int exposure) {
        // Performs the same computation as changedZebraExposure: 50 gives 0.5. Values outside 0 to
        // 100 are stored unclamped.
        zebarExposure = exposure / 100f;
        return zebarExposure;
    }

    public float getZebarExposure() {
        return zebarExposure;
    }

    public float changedZebraExposure(int exposurePercent)    //0 - 100，扩大100倍
    {
        zebarExposure = exposurePercent / 100f;
        return getZebarExposure();
    }


    //</editor-fold>

    //<editor-fold desc="画幅比渲染参数">
    public float changeHeightScaleByIndex(int _heightScaleIndex) {
        // The raw index is stored either way, and heightScale falls back to 1.0 when the index is
        // out of range.
        heightScaleIndex = _heightScaleIndex;
        List<Float> arrays = _heightScaleArray;
        if (heightScaleIndex < 0 || heightScaleIndex >= arrays.size()) {
            heightScale = 1.0f;
        } else {
            heightScale = arrays.get(heightScaleIndex);
        }
        return heightScale;
    }

    // Despite the name, this changes state by selecting the next index. It does not wrap: passing
    // 6, the last index, stores 7 and heightScale falls back to 1.0.
    public float getHeightScaleByIndexAutoStep(int _heightScaleIndex) {
        return changeHeightScaleByIndex(_heightScaleIndex + 1);
    }

    public int getHeightScaleIndex() {
        return heightScaleIndex;
    }

    public float getHeightScale() {
        return heightScale;
    }

    //</editor-fold>

    //<editor-fold desc="音频参数">
    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    // The two audio change methods store and return the index unchanged.
    public int changeAudioColumnPosIndex(int _audioColumnPosIndex) {
        audioColumnPosIndex = _audioColumnPosIndex;
        return audioColumnPosIndex;
    }

    public int changeAudioChannelTypeIndex(int _audioChannelTypeIndex) {
        audioChannelTypeIndex = _audioChannelTypeIndex;
        return audioChannelTypeIndex;
    }

    public int getAudioColumnPosIndex() {
        return audioColumnPosIndex;
    }

    public int getAudioChannelTypeIndex() {
        return audioChannelTypeIndex;
    }

    //</editor-fold>

    //<editor-fold desc="十字准星参数">
    public void changeCenterMarkOpenState(boolean isOpen) {
        isOpenCenterMark = isOpen;
    }

    public boolean isOpenCenterMark() {
        return isOpenCenterMark;
    }

    // Falls back to 2.0, the smallest width, when the index is out of range.
    public float changeMarkLineWidthByIndex(int _markLineWidthIndex) {
        markLineWidthIndex = _markLineWidthIndex;
        List<Float> arrays = _markLineWidthArray;
        if (markLineWidthIndex < 0 || markLineWidthIndex >= arrays.size()) {
            markLineWidth = 2.0f;
        } else {
            markLineWidth = arrays.get(markLineWidthIndex);
        }
        return getMarkLineWidth();
    }

    public int getMarkLineWidthIndex() {
        return markLineWidthIndex;
    }


    public float getMarkLineWidth() {
        return markLineWidth;
    }

    // Choosing a preset turns off the custom safe mark. Unlike the color setters, an out-of-range
    // index is normalized to -1 with value 0.0. For example, 2 gives 0.90, while 9 gives index -1
    // and value 0.0.
    public float changeSafeMarkByIndex(int _safeMarkIndex) {
        safeMarkIndex = _safeMarkIndex;
        isOpenCustomSafeMark = false;
        List<Float> arrays = _safeMarkArray;
        if (safeMarkIndex < 0 || safeMarkIndex >= arrays.size()) {
            safeMarkIndex = -1;
            safeMarkValue = 0.0f;
        } else {
            safeMarkValue = arrays.get(safeMarkIndex);
        }
        return getSafeMarkValue();
    }

    public int getSafeMarkIndex() {
        return safeMarkIndex;
    }

    public float getSafeMarkValue() {
        return safeMarkValue;
    }

    // Always clears the preset index and value, even when isOpen is false, so whichever of the
    // preset or custom mark was set last wins.
    public float changeCustomSafeMarkData(boolean isOpen, float mMarkValue) {
        isOpenCustomSafeMark = isOpen;
        customSafeMarkValue = mMarkValue;
        safeMarkIndex = -1;
        safeMarkValue = 0.0f;
        return customSafeMarkValue;
    }

    public boolean isOpenCustomSafeMark() {
        return isOpenCustomSafeMark;
    }

    public float getCustomSafeMarkValue() {
        return customSafeMarkValue;
    }

    // Same rules as changeSafeMarkByIndex: it turns off the custom ratio mark, and an out-of-range
    // index becomes -1 with value 0.0.
    public float changeRatioMarkByIndex(int _ratioMarkIndex) {
        ratioMarkIndex = _ratioMarkIndex;
        isOpenCustomRatioMark = false;
        List<Float> arrays = _ratioMarkArray;
        if (ratioMarkIndex < 0 || ratioMarkIndex >= arrays.size()) {
            ratioMarkIndex = -1;
            ratioMarkValue = 0.0f;
        } else {
            ratioMarkValue = arrays.get(ratioMarkIndex);
        }
        return getRatioMarkValue();
    }

    public int getRatioMarkIndex() {
        return ratioMarkIndex;
    }

    public float getRatioMarkValue() {
        return ratioMarkValue;
    }

    // Passing the current getRatioMarkIndex() steps to the next state, and the call also turns off
    // the custom ratio mark because it goes through changeRatioMarkByIndex. For example, 2 selects
    // index 3 (1.6666666), while 7 gives (9 % 9) - 1 = -1 and a value of 0.0.
    public float getRatioMarkValueByIndexAutoStep(int _ratioMarkIndex) {
        // The index is taken modulo nine states, -1 through 7. Inputs from -1 to 6 select the
        // next state, 7 wraps to -1 and 8 becomes 0. For inputs below -1, Java's signed % leaves
        // them negative, and they end as -1.
        return changeRatioMarkByIndex((_ratioMarkIndex + 2) % 9 - 1);
    }

    public float changeCustomRatioMarkData(boolean isOpen, float markWidth, float markHeight) {
        isOpenCustomRatioMark = isOpen;
        customRatioMarkWidth = markWidth;
        customRatioMarkHeight = markHeight;
        // Width 16 and height 9 give 1.7777778. Height 0 gives the width itself, because the
        // divisor is replaced by 1.
        customRatioMarkValue = customRatioMarkWidth / (customRatioMarkHeight == 0.0f ? 1.0f : customRatioMarkHeight);
        // Setting custom data, open or not, clears the preset ratio mark.
        ratioMarkIndex = -1;
        ratioMarkValue = 0.0f;
        return customRatioMarkValue;
    }

    public float changeCustomScreenHeightSetData(boolean isOpen, float mMarkValue) {
        isOpenCustomScreenHeightSet = isOpen;
        // The value is stored and returned as given; no other field is touched.
        customScreenHeightSet = mMarkValue;
        return customScreenHeightSet;
    }

    public float getCustomRatioMarkWidth() {
        return customRatioMarkWidth;
    }

    public float getCustomScreenHeightSet() {
        return customScreenHeightSet;
    }

    public float getCustomRatioMarkHeight() {
        return customRatioMarkHeight;
    }

    public boolean isOpenCustomRatioMark() {
        return isOpenCustomRatioMark;
    }

    public boolean isOpenCustomScreenHeightSet() {
        return isOpenCustomScreenHeightSet;
    }

    public float getCustomRatioMarkValue() {
        return customRatioMarkValue;
    }

    public float changedMarkOpacity(int percent) //0 - 100
    {
        // Unclamped: 80 gives 0.8 and 150 gives 1.5.
        markOpacity = percent / 100f;
        return markOpacity;
    }

    public float getMarkOpacity() {
        return markOpacity;
    }

    public int changeMarkColorByIndex(int _markColorIndex) {
        // Resolves from _markColorArray, the only list that includes Color.BLACK, with a Color.RED
        // fallback.
        markColorIndex = _markColorIndex;
        List<Integer> arrays = _markColorArray;
        if (markColorIndex < 0 || markColorIndex >= arrays.size()) {
            markColor = Color.RED;
        } else {
            markColor = arrays.get(markColorIndex);
        }
        return markColor;
    }

    public int getMarkColorIndex() {
        return markColorIndex;
    }

    public int getMarkColor() {
        return markColor;
    }

    //</editor-fold>

    //<editor-fold desc="网格参数">
    public void setOpenGrid(boolean openGrid) {
        isOpenGrid = openGrid;
    }

    public boolean isOpenGrid() {
        return isOpenGrid;
    }

    public int changedGridColorByIndex(int _gridColorIndex) {
        // The raw index is stored, and the color falls back to Color.RED when the index is out of
        // range.
        gridColorIndex = _gridColorIndex;
        List<Integer> arrays = _gridColorArray;
        if (gridColorIndex < 0 || gridColorIndex >= arrays.size()) {
            gridColor = Color.RED;
        } else {
            gridColor = arrays.get(gridColorIndex);
        }
        return gridColor;
    }

    public int getGridColorIndex() {
        return gridColorIndex;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float changedGridLineWidthByIndex(int _gridLineWidthIndex) {
        // The raw index is stored, and the width falls back to 2.0 when the index is out of range.
        gridLineWidthIndex = _gridLineWidthIndex;
        List<Float> arrays = _gridLineWidthArray;
        if (gridLineWidthIndex < 0 || gridLineWidthIndex >= arrays.size()) {
            gridLineWidth = 2.0f;
        } else {
            gridLineWidth = arrays.get(gridLineWidthIndex);
        }
        return gridLineWidth;
    }

    public int getGridLineWidthIndex() {
        return gridLineWidthIndex;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }
    //</editor-fold>

    //<editor-fold desc="显示参数">
    public int changedDisplayColorIndex(int displayColorIndex) {
        // Stored as given, with no list and no range check.
        this.displayColorIndex = displayColorIndex;
        return getDisplayColorIndex();
    }

    public int getDisplayColorIndex() {
        return displayColorIndex;
    }
    //</editor-fold>

    //<editor-fold desc="Overlay参数">

    /**
     * @param open     是否开启
     * @param fileName 文件名
     * @param filePath 路径，选择文件时的路径
     */
    public void changeOverlayData(boolean open, String fileName, Uri filePath) {
        // Same storage rules as changeLutData, applied to the overlay fields.
        isOpenOverlay = open;
        overlayFileName = fileName;
        if (filePath != null) {
            overlayFileUri = filePath.toString();
        } else {
            overlayFileUri = null;
        }
    }

    public boolean isOpenOverlay() {
        return isOpenOverlay;
    }


    public String getOverlayFileName() {
        return overlayFileName;
    }

    // Null or empty reads back as null, as in getLutFileUri.
    public Uri getOverlayFileUri() {
        String str = overlayFileUri;
        return (str == null || str.equals("")) ? null : Uri.parse(overlayFileUri);
    }

    public float getOverlayOpacity() {
        return overlayOpacity;
    }

    public float changedOveryOpacity(int percent)    //0 - 100,[0,1]扩大100倍
    {
        // Unclamped: 30 gives 0.3.
        overlayOpacity = percent / 100f;
        return getOverlayOpacity();
    }
    //</editor-fold>

    //<editor-fold desc="其他参数">
    public ShaderType getShaderType() {
        // shaderTypeIndex is written only by updateOpenStateByIndex, so this reflects the last
        // shader toggle made there.
        return ShaderType.GetType(shaderTypeIndex);
    }

    public boolean isOpenMirror() {
        return isOpenMirror;
    }
    //</editor-fold>

    @Override
    public String toString() {
        //还原文件数据
        if (isOpenCdl() == false) {
            // Printing changes state: for each closed CDL, LUT or overlay feature, the file name
            // is cleared to "" and the URI to null before the string is built. Any call to
            // toString, including one made for logging, discards those file choices.
            changeCdlData(false, "", null);
        }

        if (isOpenLut() == false) {
            changeLutData(false, "", null);
        }

        if (isOpenOverlay() == false) {
            changeOverlayData(false, "", null);
        }
        // Lists every setting field, but not the option lists. String fields are wrapped in single
        // quotes and the URIs appear as their stored strings.
        return "{" +
                "shaderTypeIndex=" + shaderTypeIndex +
                ", singleColorIndex=" + singleColorIndex +
                ", singleColor=" + singleColor +
                ", isOpenHistogram=" + isOpenHistogram +
                ", histogramCharTypeIndex=" + histogramCharTypeIndex +
                ", histogramCharType=" + histogramCharType +
                ", isOpenWaveform=" + isOpenWaveform +
                ", isOpenVectorChart=" + isOpenVectorChart +
                ", waveformCharTypeIndex=" + waveformCharTypeIndex +
                ", waveformCharType=" + waveformCharType +
                ", isOpenFocus=" + isOpenFocus +
                ", focusLineWidthColorIndex=" + focusLineWidthColorIndex +
                ", focusLineWidthColor=" + focusLineWidthColor +
                ", focusSensitivity=" + focusSensitivity +
                ", isOpenLut=" + isOpenLut +
                ", lutFileName='" + lutFileName + '\'' +
                ", lutFileUri='" + lutFileUri + '\'' +
                ", isOpenCdl=" + isOpenCdl +
                ", cdlFileName='" + cdlFileName + '\'' +
                ", cdlFileUri='" + cdlFileUri + '\'' +
                ", zebarExposure=" + zebarExposure +
                ", isOpenHeightScale=" + isOpenHeightScale +
                ", heightScaleIndex=" + heightScaleIndex +
                ", heightScale=" + heightScale +
                ", isOpenAudio=" + isOpenAudio +
                ", audioColumnPosIndex=" + audioColumnPosIndex +
                ", audioChannelTypeIndex=" + audioChannelTypeIndex +
                ", isOpenCenterMark=" + isOpenCenterMark +
                ", markLineWidthIndex=" + markLineWidthIndex +
                ", markLineWidth=" + markLineWidth +
                ", safeMarkIndex=" + safeMarkIndex +
                ", safeMarkValue=" + safeMarkValue +
                ", isOpenCustomSafeMark=" + isOpenCustomSafeMark +
                ", customSafeMarkValue=" + customSafeMarkValue +
                ", ratioMarkIndex=" + ratioMarkIndex +
                ", ratioMarkValue=" + ratioMarkValue +
                ", isOpenCustomRatioMark=" + isOpenCustomRatioMark +
                ", isOpenCustomScreenHeightSet=" + isOpenCustomScreenHeightSet +
                ", customScreenHeightSet=" + customScreenHeightSet +
                ", customRatioMarkWidth=" + customRatioMarkWidth +
                ", customRatioMarkHeight=" + customRatioMarkHeight +
                ", customRatioMarkValue=" + customRatioMarkValue +
                ", markOpacity=" + markOpacity +
                ", markColorIndex=" + markColorIndex +
                ", markColor=" + markColor +
                ", isOpenGrid=" + isOpenGrid +
                ", gridColorIndex=" + gridColorIndex +
                ", gridColor=" + gridColor +
                ", gridLineWidthIndex=" + gridLineWidthIndex +
                ", gridLineWidth=" + gridLineWidth +
                ", displayColorIndex=" + displayColorIndex +
                ", isOpenOverlay=" + isOpenOverlay +
                ", overlayFileName='" + overlayFileName + '\'' +
                ", overlayFileUri='" + overlayFileUri + '\'' +
                ", overlayOpacity=" + overlayOpacity +
                ", isOpenMirror=" + isOpenMirror +
                '}';
    }

    /**
     * @param type      UI item type index
     * @param openState 0-closed，1-open
     */
    public void updateOpenStateByIndex(int type, int openState) {
        // Any openState other than 1 counts as closed. Cases 1, 2, 8 and 9 all write
        // shaderTypeIndex, so only one shader mode is active at a time, and closing any of them
        // sets NormalTex2DType even if another mode was the active one. Types 12, 14, 16 and all
        // unlisted values do nothing, and the center mark is toggled only through
        // changeCenterMarkOpenState.
        switch (type) {
            case 1: {
                shaderTypeIndex = (openState == 1 ? ShaderType.GrayTex2DType : ShaderType.NormalTex2DType).getValue();
                break;
            }
            case 2: {
                shaderTypeIndex = (openState == 1 ? ShaderType.ColorTex2DType : ShaderType.NormalTex2DType).getValue();
                break;
            }
            case 3: {
                isOpenHistogram = openState == 1;
                break;
            }
            case 4: {
                isOpenWaveform = openState == 1;
                break;
            }
            case 5: {
                isOpenVectorChart = openState == 1;
                break;
            }
            case 6: {
                isOpenFocus = openState == 1;
                break;
            }
            case 7: {
                // Ignores openState and keeps the current value; the LUT open state changes only
                // through changeLutData.
                isOpenLut = isOpenLut();
                break;
            }
            case 8: {
                shaderTypeIndex = (openState == 1 ? ShaderType.ZebraTex2DType : ShaderType.NormalTex2DType).getValue();
                break;
            }
            case 9: {
                shaderTypeIndex = (openState == 1 ? ShaderType.PseudoTex2DType : ShaderType.NormalTex2DType).getValue();
                break;
            }
            case 10: {
                // Ignores openState. The height scale counts as open whenever heightScale is above
                // zero, which holds for every value in _heightScaleArray and for the 1.0 fallback.
                isOpenHeightScale = heightScale > 0.0f;
                break;
            }
            case 11: {
                isOpenAudio = openState == 1;
                break;
            }
            case 13: {
                isOpenGrid = openState == 1;
                break;
            }
            case 15: {
                isOpenMirror = openState == 1;
                break;
            }
            case 17: {
                isOpenOverlay = openState == 1;
                break;
            }
            default:
                break;
        }
    }


}
