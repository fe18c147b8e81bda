/*
 * Holds the on/off switches, list-index selections and numeric settings for a video monitoring
 * overlay renderer, along with lookup tables that turn each index into a concrete value. init
 * calls resetParam, which builds the tables and sets the defaults. Each getter then reads an index
 * field, checks it against its table, and returns either that entry or a fixed fallback. The chart
 * helpers place the histogram and waveform panels in a unit 0..1 square, using a position index
 * (four corners or centre) and a size index (three sizes). saveToPreference and readFromPreference
 * persist most fields in a caller-named SharedPreferences file, and reading returns a new
 * instance. init must run before any table getter or save.
 */
package com.cyronex.andybain.renderclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fendavik.telvobex.renderclass.GLPoint;
import com.fendavik.telvobex.renderclass.GLRect;
import com.fendavik.telvobex.renderclass.GLSize;
import com.fendavik.telvobex.renderclass.Matrix4;

import java.util.Arrays;
import java.util.List;

/**
 * Settings are public mutable fields. An index field means nothing by itself until a getter below
 * looks it up in the table built by resetParam, so an index must stay within its table's size or
 * the getter falls back.
 */
public class CineEyeProRenderParams {
    /**
     * Log tag used by dealloc. It is a non-final static, so assigning it changes the tag for every
     * instance.
     */
    public static String Tag = "CineEyeRenderParams";

    public boolean brightChartIsOpen; // 高亮和斑马线开关
    public boolean waveformIsOpen; // 波形监控开关
    public boolean histogramIsOpen; // 直方图开关
    public boolean rgbformIsOpen; // rgb开关
    public boolean lutIsOpen; // 查找表开关
    public boolean cdlIsOpen; // cdl色彩校正
    public boolean focusIsOpen; // 峰值对焦开关
    public boolean centerMarkIsOpen; // 中心点开关
    public boolean nineGridIsOpen; // 九宫格开关
    public boolean openAudioView; //是否开启音频显示
    public boolean enableScreenshootPic; //使能叠加相机屏幕上的图片
    public boolean fullRangeIsOpen; // 全范围开关
    public float zebraExposureValue; // 斑马区曝光度
    public float focusThresholdValue; // 峰值对焦阈值，默认0.8
    public float shadowBlackAlpha; // 比例线阴影的透明度
    public boolean audioSwitchIsOpen; //音频开关
    public int audioPosIndex; // 音频显示位置
    /**
     * Starts at 0 from its initializer and resetParam never touches it, so a reset keeps whatever
     * channel was last chosen. It is saved and read with the other audio settings.
     */
    public int audioChannelTypeIndex = 0; // 音频显示的通道

    // 主位置比例
    public float videoScale;
    /**
     * resetParam sets videoScale to 1.0 and videoOffset to GLPoint.Zero. Neither is written by
     * saveToPreference, so a read instance always gets these defaults.
     */
    public GLPoint videoOffset;

    /**
     * Not set by resetParam, so it starts at the Java default of 0 and survives resets. It is
     * persisted under its own name.
     */
    public float customSafeValue;
    public boolean customSafeOpen;

    /**
     * Saved and read but not reset. getRectangleRatio never consults these; it uses only the
     * ratioMarkIndex table.
     */
    public float customRatioWidth;
    public float customRatioHeight;
    public boolean customRatioOpen;

    //叠加图片相关
    public String overlayAbslutePath;
    /**
     * resetParam puts this at 0.3. It is persisted regardless of whether an overlay path is set.
     */
    public float screenshootPictureAlphaValue; //叠加相机屏幕上的图片的透明度，区间为0~1.0，默认0.3

    // luts资源内容
    public boolean lutFileInApp;
    /**
     * lutFileInApp is persisted only together with this path, so while the path is null neither
     * key is rewritten on save.
     */
    public String lutFileAbslutePath;
    // cdl资源内容
    public String cdlFileabsolutePath;

    /**
     * Saved as the integer from getValue(), so it must be non-null before saveToPreference runs.
     * resetParam guarantees that by setting NormalTex2DType.
     */
    public ShaderType tex2DShaderType;
    /**
     * Never reset by resetParam, but saved and read under "mirrorLRIsOpen".
     */
    public boolean mirrorLRIsOpen;

    /////////////////////////////
    // 通过init()中调用resetParam来实现数据的初始化
    public int ratioMarkIndex;
    public int safeMarkIndex;
    public int markColorIndex;
    public int singleColorIndex;
    public int previewScaleIndex;
    public int lineWidthIndex;
    public int heightScaleIndex;

    public int focusColorIndex;

    // 九宫格线颜色和线宽
    public int nineGridColorIndex;
    public int nineGridLineWidthIndex;

    /**
     * The type index (0..2) picks a CommandID in getHistogramChartType. The position index (0..4)
     * picks a corner or the centre, and the size index (0..2) picks large, medium or small in the
     * chart helpers.
     */
    public int histogramTypeIndex; // 直方图类型
    public int histogramPosIndex; // 直方图位置
    public int histogramSizeIndex; // 直方图大小，一共三种
    public float histogramTransValue; // 直方图显示透明度
    /**
     * The histogram and waveform channel flags are cleared by resetParam but are not persisted, so
     * a read instance always has them false.
     */
    public boolean histogramBrightChartIsOpen; // 是否显示亮通道
    public boolean histogramRgbSeparateChartIsOpen; // 是否显示独立的rgb通道
    public boolean histogramRgbOverlayChartIsOpen; // 是否显示重叠的rgb通道

    public int waveformTypeIndex; // 波形类型
    public int waveformPosIndex; // 波形位置
    public int waveformSizeIndex; // 波形大小，一共三种
    public float waveformTransValue; // 波形显示透明度
    public boolean waveformBrightChartIsOpen; // 是否显示亮通道
    public boolean waveformRgbSeparateChartIsOpen; // 是否显示独立的rgb通道
    public boolean waveformRgbOverlayChartIsOpen; // 是否显示重叠的rgb通道

    /////////////////////////////
    List _rectSafeAry;
    List _rectRatioAry;
    List _markColorAry;
    List _singleColorAry;
    List _previewScaleAry;
    List _lineWidthAry;
    List _heightScaleAry;

    List _focusColorAry;

    List _nineGridColorAry;
    List _nineGridLineWidAry;

    /**
     * Fixed colour matrix rebuilt on each reset. It is handed out through getFullRangeMat4 when
     * the full-range switch is used.
     */
    Matrix4 _fullRangeColorMat4;



    /**
     * Returns the safe-frame fraction picked by safeMarkIndex. For example, index 2 yields 0.90.
     * The default -1, or any index of 6 or more, yields 0.
     */
    public float getRectangleSafe() {
        int tempIndex = safeMarkIndex;
        List tempAry = _rectSafeAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            // The table holds Float objects, so this cast unboxes the entry.
            return (float)(tempAry.get(tempIndex));
        }

        return 0;
    }

    public float getRectangleRatio() {
        int tempIndex = ratioMarkIndex;
        List tempAry = _rectRatioAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            // Entries are width/height pairs, and the result is their quotient. Index 0 gives 2.35
            // / 1 = 2.35, and index 2 gives 16 / 9 ≈ 1.778.
            GLSize size = (GLSize) tempAry.get(tempIndex);
            return size.width / size.height;
        }

        return 0;
    }

    /**
     * The colour tables store RGBA packed into a GLRect: origin.x, origin.y, size.width and
     * size.height carry r, g, b and a. Index 0 gives opaque red. An out-of-range index gives
     * opaque white.
     */
    public GLColor getMarkColor() {
        int tempIndex = markColorIndex;
        List tempAry = _markColorAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            GLRect temp = (GLRect) tempAry.get(tempIndex);
            return GLColor.Make(temp.origin.x, temp.origin.y, temp.size.width, temp.size.height);
        }

        return GLColor.Make(1, 1, 1, 1);
    }

    /**
     * Line width from a table of four entries (2, 4, 6, 8). The default index 0 gives 2.0, and an
     * out-of-range index gives 1.
     */
    public float getLineWidth() {
        int tempIndex = lineWidthIndex;
        List tempAry = _lineWidthAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
           return (float)(tempAry.get(tempIndex));
        }

        return 1;
    }

    /**
     * Preview zoom from {1, 1.5, 2, 3, 4}. The default index 0 gives 1.0, and any bad index also
     * gives 1, so an invalid selection behaves like no zoom.
     */
    public float getPreviewScale() {
        int tempIndex = previewScaleIndex;
        List tempAry = _previewScaleAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            return (float)(tempAry.get(tempIndex));
        }

        return 1;
    }

    /**
     * Height scale factor from seven entries. Index 4 gives 1.78. Index 0 and an out-of-range
     * index both give 1.
     */
    public float getHeightScale() {
        int tempIndex = heightScaleIndex;
        List tempAry = _heightScaleAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            return (float)(tempAry.get(tempIndex));
        }

        return 1;
    }

    /**
     * Reads the three-entry red/green/blue table in the same packed-GLRect form as getMarkColor.
     * Index 3 or more falls back to white.
     */
    public GLColor getSingleColor() {
        int tempIndex = singleColorIndex;
        List tempAry = _singleColorAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            GLRect temp = (GLRect) tempAry.get(tempIndex);
            return GLColor.Make(temp.origin.x, temp.origin.y, temp.size.width, temp.size.height);
        }

        return GLColor.Make(1, 1, 1, 1);
    }

    /**
     * Four-entry table that adds white after red, green and blue. The packed-GLRect form and the
     * white fallback match the other colour getters.
     */
    public GLColor getFocusColor() {
        int tempIndex = focusColorIndex;
        List tempAry = _focusColorAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            GLRect temp = (GLRect) tempAry.get(tempIndex);
            return GLColor.Make(temp.origin.x, temp.origin.y, temp.size.width, temp.size.height);
        }

        return GLColor.Make(1, 1 , 1, 1);
    }

    /**
     * Returns the stored matrix object itself, so a caller that modifies it changes the value
     * every later caller sees, until the next resetParam replaces it.
     */
    public Matrix4 getFullRangeMat4() {
        return _fullRangeColorMat4;
    }

    /**
     * Unlike the other colour getters, this table already holds GLColor objects, so no repacking
     * is needed.
     */
    public GLColor nineGridColor() {
        int tempIndex = nineGridColorIndex;
        List tempAry = _nineGridColorAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            return (GLColor)tempAry.get(tempIndex);
        }

        return GLColor.Make(1, 1, 1, 1);
    }

    /**
     * Same widths as getLineWidth but driven by nineGridLineWidthIndex. It falls back to 1.0.
     */
    public float nineGridLineWidth () {
        int tempIndex = nineGridLineWidthIndex;
        List tempAry = _nineGridLineWidAry;
        if (   tempIndex >= 0
                && tempIndex < tempAry.size()) {
            return (float)(tempAry.get(tempIndex));
        }

        return 1.0f;
    }


    /**
     * Returns this so construction can be chained, as readFromPreference does with new
     * CineEyeProRenderParams().init().
     */
    public CineEyeProRenderParams init() {
        resetParam();

        return this;
    }

    /**
     * Rebuilds every lookup table and restores the listed defaults. Fields it does not assign keep
     * their current values, including the nine-grid indices, custom safe/ratio values, file paths,
     * mirrorLRIsOpen, audioChannelTypeIndex and useSoftDecoder.
     */
    public void resetParam() {
        // Six safe-frame fractions, from 0.96 down to 0.80, indexed by safeMarkIndex.
        _rectSafeAry = Arrays.asList(new Float[]{0.96f, 0.93f, 0.90f, 0.88f, 0.85f, 0.80f});
        // Eight aspect ratios stored as width/height pairs. getRectangleRatio divides them, so 4:3
        // gives about 1.333 and 1:1 gives 1.0.
        _rectRatioAry = Arrays.asList(new GLSize[]{
                GLSize.Make(2.35f, 1.0f),
                GLSize.Make(1.85f, 1.0f),
                GLSize.Make(16, 9),
                GLSize.Make(15, 9),
                GLSize.Make(14, 9),
                GLSize.Make(13, 9),
                GLSize.Make(4, 3),
                GLSize.Make(1, 1.0f),

        });
        // Five opaque colours packed as GLRect (r, g, b, a): red, green, blue, white and black.
        _markColorAry = Arrays.asList(new GLRect[]{
                GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f),
                GLRect.Make(1.0f, 1.0f, 1.0f, 1.0f),
                GLRect.Make(0.0f, 0.0f, 0.0f, 1.0f),
        });
        _singleColorAry = Arrays.asList(new GLRect[]{
                GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f),
        });
        _focusColorAry = Arrays.asList(new GLRect[]{
                GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f),
                GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f),
                GLRect.Make(1.0f, 1.0f, 1.0f, 1.0f),
        });
        _lineWidthAry = Arrays.asList(new Float[]{
                2.0f, 4.0f, 6.0f, 8.0f
        });
        _previewScaleAry = Arrays.asList(new Float[]{
                1.0f,1.5f,2.0f,3.0f,4.0f
        });
        _heightScaleAry = Arrays.asList(new Float[]{
                1.0f,1.25f, 1.33f, 1.5f, 1.78f, 1.8f, 2.0f
        });


        // Stored directly as GLColor, which is why nineGridColor casts to GLColor rather than
        // GLRect.
        _nineGridColorAry = Arrays.asList(new GLColor[]{
                GLColor.Make(1.0f, 0.0f, 0.0f, 1.0f),
                GLColor.Make(0.0f, 1.0f, 0.0f, 1.0f),
                GLColor.Make(0.0f, 0.0f, 1.0f, 1.0f),
                GLColor.Make(1.0f, 1.0f, 1.0f, 1.0f),
        });
        _nineGridLineWidAry = Arrays.asList(new Float[]{
                2.0f, 4.0f, 6.0f, 8.0f
        });


        // As written row by row, the first three rows carry 1.16 on the diagonal and -0.08 in the
        // fourth column. The last row is identity.
        _fullRangeColorMat4 = new Matrix4(new float[] {
                1.16f,      0.0f,       0.0f,       -0.07999998f,
                0.0f,       1.16f,      0.0f,       -0.07999998f,
                0.0f,       0.0f,       1.16f,      -0.07999998f,
                0.0f,       0.0f,       0.0f,      1.0f,
        });



        // 波形和直方图
        histogramIsOpen = false; // 是否显示直方图
        // Size index 2 is the smallest of the three chart sizes, a third of the unit square in
        // each direction.
        histogramSizeIndex = 2; // 直方图大小，目前三种大小
        histogramTypeIndex = 0; // 直方图类型
        // Position index 0 places the histogram against x = 0 and y = 1 in the chart helpers.
        histogramPosIndex = 0;  // 直方图位置靠左，
        histogramBrightChartIsOpen = false; // 是否显示亮通道
        histogramRgbSeparateChartIsOpen = false; // 是否显示独立的rgb通道
        histogramRgbOverlayChartIsOpen = false; // 是否显示重叠的rgb通道
        histogramTransValue = 0.5f; // 直方图显示透明度

        waveformIsOpen = false;  // 是否显示波形
        waveformSizeIndex = 2; // 波形大小，目前三种大小
        waveformTypeIndex = 0; // 波形监视图类型
        // Position index 1 places the waveform against x = 1 and y = 1, the opposite corner from
        // the histogram default.
        waveformPosIndex = 1; // 波形位置默认靠右
        waveformBrightChartIsOpen = false; // 是否显示亮通道
        waveformRgbSeparateChartIsOpen = false; // 是否显示独立的rgb通道
        waveformRgbOverlayChartIsOpen = false; // 是否显示重叠的rgb通道
        waveformTransValue = 0.5f; // 波形显示透明度

        // With -1 the range checks in getRectangleRatio and getRectangleSafe fail, so both return
        // 0 until an entry is chosen.
        ratioMarkIndex = -1; // 默认不选中比例线
        safeMarkIndex = -1; // 默认不选中安全框
        markColorIndex = 0;
        lineWidthIndex = 0; // 双线宽度默认
        previewScaleIndex = 0; // 预览默认缩放比例
        singleColorIndex = 0;  // 比例线默认的颜色类型
        focusColorIndex = 0; // 峰值对焦默认的颜色类型
        heightScaleIndex = 0; // 默认高宽比，默认1.0 即1:1

        // 斑马线阈值
        zebraExposureValue = 0.5f;
        // 峰值对焦阈值，默认0.8
        focusThresholdValue = 0.8f;
        // 比例线阴影的透明度
        shadowBlackAlpha = 0.8f;

        // 主位置比例
        videoScale = 1.0f;
        // Offset of the main picture. It is not persisted.
        videoOffset = GLPoint.Zero;

        // Default shader type. readFromPreference also uses it as the fallback when no stored
        // value exists.
        tex2DShaderType = ShaderType.NormalTex2DType;


        // 高亮
        brightChartIsOpen = false;
        audioSwitchIsOpen = false;
        centerMarkIsOpen = false;

        // 全范围
        fullRangeIsOpen = false;
        // rgb
        rgbformIsOpen = false;
        // lut
        lutIsOpen = false;
        // cdl
        cdlIsOpen = false;
        // 峰值对焦
        focusIsOpen = false;
        // 音频
        openAudioView = false;
        // 九宫格开关
        nineGridIsOpen = false;
        // 音频显示位置
        audioPosIndex = 0;

        // 叠加图片
        enableScreenshootPic = false;
        screenshootPictureAlphaValue = 0.3f;

        // Only the switches are reset. customSafeValue and customRatioWidth/Height keep their
        // values.
        customSafeOpen = false;
        customRatioOpen = false;
    }

    /**
     * Defaults to false. It is neither reset by resetParam nor persisted, so a read instance
     * always reports false.
     */
    public boolean isUseSoftDecoder() {
        return useSoftDecoder;
    }

    public void setUseSoftDecoder(boolean useSoftDecoder) {
        this.useSoftDecoder = useSoftDecoder;
    }

    /// 是否使用软解码, 默认是不使用
    private boolean useSoftDecoder = false;

    /**
     * Maps histogramTypeIndex 0, 1 and 2 to the bright, separate-RGB and overlaid-RGB command IDs.
     */
    public int getHistogramChartType() {
        if (histogramTypeIndex == 0) {
            return CommandID.HistogramBrightTexToScreenID;
        } else if (histogramTypeIndex == 1) {
            return CommandID.HistogramRgbSeparateTexToScreenID;
        } else if (histogramTypeIndex == 2) {
            return CommandID.HistogramRgbOverlayTexToScreenID;
        }

        // Any other index, including negatives, yields NoneID.
        return CommandID.NoneID;
    }

    public int getWaveformChartType() {
        if (waveformTypeIndex == 0) {
            return CommandID.WaveBrightTexToScreenID;
        } else if (waveformTypeIndex == 1) {
            return CommandID.WaveRgbSeparateTexToScreenID;
        } else if (waveformTypeIndex == 2) {
            return CommandID.WaveRgbOverlayTexToScreenID;
        }

        return CommandID.NoneID;
    }

    /**
     * The histogram and waveform wrappers below pass their own position and size indices into the
     * shared placement helpers. Both charts therefore follow the same layout rules.
     */
    public GLRect getHistogramChartRectParam() {
        return getChartParamFromPosIndex(histogramPosIndex, histogramSizeIndex);
    }

    public GLRect getHistogramInnerChartRectParam() {
        return getChartInnerParamFromPosIndex(histogramPosIndex, histogramSizeIndex);
    }

    /**
     * Converts a point given in 0..1 coordinates within the histogram's inner plot area into
     * unit-square coordinates.
     */
    public GLPoint getHistogramLinePos(GLPoint  pos) {
        return getChartLinePointFromPosIndex(histogramPosIndex, histogramSizeIndex, pos);
    }

    public float getHistogramWordFontSize() {
        return getChartWordFontSizeFrom(histogramSizeIndex);
    }

    /**
     * Maps a rectangle given in 0..1 coordinates within the histogram panel into unit-square
     * coordinates.
     */
    public GLRect getHistogramWordAera(GLRect present) {
        return getChartWordParamFromPosIndex(histogramPosIndex, histogramSizeIndex, present);
    }

    public GLRect getWaveformChartRectParam() {
        return getChartParamFromPosIndex(waveformPosIndex, waveformSizeIndex);
    }

    public GLRect getWaveformInnerChartRectParam() {
        return getChartInnerParamFromPosIndex(waveformPosIndex, waveformSizeIndex);
    }

    public GLPoint getWaveLinePos(GLPoint pos) {
        return getChartLinePointFromPosIndex(waveformPosIndex, waveformSizeIndex, pos);
    }

    public GLRect getWaveWordAera(GLRect present) {
        return getChartWordParamFromPosIndex(waveformPosIndex, waveformSizeIndex, present);
    }

    /**
     * Scales a point by the waveform panel size without adding the panel origin.
     */
    public GLPoint getWaveWordPos(GLPoint present) {
        return getChartWordPosFromPosIndex(waveformPosIndex, waveformSizeIndex, present);
    }

    public float getWaveWordFontSize() {
        return getChartWordFontSizeFrom(waveformSizeIndex);
    }

    ////////////////////////////////////////////////////////////////////////////////////////


    private GLRect getChartInnerParamFromPosIndex(int pIndex, int sIndex) {
        // Sizes 0..2 index the three-entry size table. Anything else returns GLRect.Zero instead
        // of throwing an index error.
        if (sIndex < 0 || sIndex >= 3) {
            return GLRect.Zero;
        }

        GLRect ret = GLRect.Zero;
        // The inner plot area is 80% of the panel in each direction, centred. That leaves a margin
        // of (1 - 0.8) / 2 = 0.1 of the panel size on every side.
        final float innerScale = 0.8f;
        // 大 中 小
        GLSize[] sizeAry = new GLSize[]{
                GLSize.Make(1.0f / 1.5f, 1.0f / 1.5f),
                GLSize.Make(0.5f, 0.5f),
                GLSize.Make(1.0f / 3.0f, 1.0f / 3.0f)
        };

        // Panel against x = 0 and y = 1, shifted inward by the margin. Example for size 2 (1/3):
        // the origin is (1/30, 2/3 + 1/30) ≈ (0.033, 0.7), and the size is 0.8 / 3 ≈ 0.267.
        if (pIndex == 0) {
            ret = GLRect.Make(sizeAry[sIndex].width * ((1 - innerScale) / 2.0f) + 0,
                    1.0f - sizeAry[sIndex].height + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f),
                    sizeAry[sIndex].width * innerScale,
                    sizeAry[sIndex].height * innerScale);
        } else if (pIndex == 1) {
            // Panel against x = 1 and y = 1. For size 2 the panel starts at 2/3, so the inner
            // origin is (0.7, 0.7) and the inner size is about 0.267.
            ret = GLRect.Make(1.0f - sizeAry[sIndex].width + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f),
                    1.0f - sizeAry[sIndex].height + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f),
                    sizeAry[sIndex].width * innerScale,
                    sizeAry[sIndex].height * innerScale);
        } else if (pIndex == 2) {
            ret = GLRect.Make(sizeAry[sIndex].width * ((1 - innerScale) / 2.0f) + 0,
                    0 + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f),
                    sizeAry[sIndex].width * innerScale,
                    sizeAry[sIndex].height * innerScale);
        } else if (pIndex == 3) {
            ret = GLRect.Make(1.0f - sizeAry[sIndex].width + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f),
                    0 + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f),
                    sizeAry[sIndex].width * innerScale,
                    sizeAry[sIndex].height * innerScale);
        } else if (pIndex == 4) {
            // Centred panel. For size 1 (0.5) the panel starts at 0.25, so the inner origin is
            // 0.25 + 0.05 = 0.3 and the inner size is 0.4.
            ret = GLRect.Make((1.0f - sizeAry[sIndex].width) / 2.0f + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f),
                    (1.0f - sizeAry[sIndex].height) / 2.0f + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f),
                    sizeAry[sIndex].width * innerScale,
                    sizeAry[sIndex].height * innerScale);
        }

        // A position index outside 0..4 reaches here unchanged and returns GLRect.Zero.
        return ret;
    }

    /**
     * Computes the same inner rectangle as getChartInnerParamFromPosIndex, then returns origin +
     * pos × size. Out-of-range size or position indices give GLPoint.Zero.
     */
    public GLPoint  getChartLinePointFromPosIndex(int pIndex, int sIndex, GLPoint  pos) {
        if (sIndex < 0 || sIndex >= 3) {
            return GLPoint.Zero;
        }

        GLPoint ret = GLPoint.Zero;
        final float innerScale = 0.8f;
        // 大 中 小
        GLSize[] sizeAry = new GLSize[]{
                GLSize.Make(1.0f / 1.5f, 1.0f / 1.5f),
                GLSize.Make(0.5f, 0.5f),
                GLSize.Make(1.0f / 3.0f, 1.0f / 3.0f)
        };

        // Example for size 1: the inner size is 0.4 and the origin is (0.05, 0.55), so pos (0.5,
        // 0.5) maps to (0.25, 0.75).
        if (pIndex == 0) {
            float fheight = sizeAry[sIndex].height * innerScale;
            float fwidth = sizeAry[sIndex].width * innerScale;
            float forignx = sizeAry[sIndex].width * ((1 - innerScale) / 2.0f) + 0;
            float forigny = 1.0f - sizeAry[sIndex].height + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f);
            ret = GLPoint.Make(forignx + pos.x * fwidth,
                    forigny + pos.y * fheight);
        } else if (pIndex == 1) {
            float fheight = sizeAry[sIndex].height * innerScale;
            float fwidth = sizeAry[sIndex].width * innerScale;
            float forignx = 1.0f - sizeAry[sIndex].width + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f);
            float forigny = 1.0f - sizeAry[sIndex].height + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f);
            ret = GLPoint.Make(forignx + pos.x * fwidth,
                    forigny + pos.y * fheight);
        } else if (pIndex == 2) {
            float fheight = sizeAry[sIndex].height * innerScale;
            float fwidth = sizeAry[sIndex].width * innerScale;
            float forignx = sizeAry[sIndex].width * ((1 - innerScale) / 2.0f) + 0;
            float forigny = 0 + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f);
            ret = GLPoint.Make(forignx + pos.x * fwidth,
                    forigny + pos.y * fheight);
        } else if (pIndex == 3) {
            float fheight = sizeAry[sIndex].height * innerScale;
            float fwidth = sizeAry[sIndex].width * innerScale;
            float forignx = 1.0f - sizeAry[sIndex].width + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f);
            float forigny = 0 + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f);
            ret = GLPoint.Make(forignx + pos.x * fwidth,
                    forigny + pos.y * fheight);
        } else if (pIndex == 4) {
            float fheight = sizeAry[sIndex].height * innerScale;
            float fwidth = sizeAry[sIndex].width * innerScale;
            float forignx = (1.0f - sizeAry[sIndex].width) / 2.0f + sizeAry[sIndex].width * ((1 - innerScale) / 2.0f);
            float forigny = (1.0f - sizeAry[sIndex].height) / 2.0f + sizeAry[sIndex].height * ((1 - innerScale) / 2.0f);
            ret = GLPoint.Make(forignx + pos.x * fwidth,
                    forigny + pos.y * fheight);
        }

        return ret;
    }

    /**
     * Returns pos scaled by the full panel size, with no origin added. Every position 0..4 gives
     * the same result, and the position index only matters in that values outside 0..4 return
     * GLPoint.Zero.
     */
    public GLPoint  getChartWordPosFromPosIndex(int pIndex, int sIndex, GLPoint  pos) {
        if (sIndex < 0 || sIndex >= 3) {
            return GLPoint.Zero;
        }

        GLPoint ret = GLPoint.Zero;
        // 大 中 小
        GLSize[] sizeAry = new GLSize[]{
                GLSize.Make(1.0f / 1.5f, 1.0f / 1.5f),
                GLSize.Make(0.5f, 0.5f),
                GLSize.Make(1.0f / 3.0f, 1.0f / 3.0f)
        };

        // Example for size 0 (2/3): pos (0.5, 0.5) becomes (1/3, 1/3).
        if (pIndex == 0) {
            float fLen = sizeAry[sIndex].width;
            float fheight = sizeAry[sIndex].height;
            float forigny = 1.0f - sizeAry[sIndex].height;
            ret = GLPoint.Make(fLen * pos.x,
                    fheight * pos.y);
        } else if (pIndex == 1) {
            float fLen = sizeAry[sIndex].width;
            float fheight = sizeAry[sIndex].height;
            float forignx = 1.0f - sizeAry[sIndex].width;
            float forigny = 1.0f - sizeAry[sIndex].height;
            ret = GLPoint.Make(fLen * pos.x,
                    fheight * pos.y);
        } else if (pIndex == 2) {
            float fLen = sizeAry[sIndex].width;
            float fheight = sizeAry[sIndex].height;
            ret = GLPoint.Make(fLen * pos.x,
                    fheight * pos.y);
        } else if (pIndex == 3) {
            float fLen = sizeAry[sIndex].width;
            float fheight = sizeAry[sIndex].height;
            float forignx = 1.0f - sizeAry[sIndex].width;
            ret = GLPoint.Make(fLen * pos.x,
                    fheight * pos.y);
        } else if (pIndex == 4) {
            float fLen = sizeAry[sIndex].width;
            float fheight = sizeAry[sIndex].height;
            float forignx = (1.0f - sizeAry[sIndex].width);
            float forigny = (1.0f - sizeAry[sIndex].height);
            ret = GLPoint.Make(fLen * pos.x,
                    fheight * pos.y);
        }

        return ret;
    }

    /**
     * Larger panels get larger text: 28, 24 and 20 for sizes 0, 1 and 2. Any other size, including
     * negatives, gets 16 rather than a zero result.
     */
    public float getChartWordFontSizeFrom(int sIndex) {
        if (sIndex == 0) {
            return 28;
        } else if (sIndex == 1) {
            return 24;
        } else if (sIndex == 2) {
            return 20;
        } else {
            return 16;
        }
    }


    /**
     * Maps a rectangle expressed in 0..1 panel coordinates into the unit square. Each edge is
     * scaled by the full panel size, and the panel's corner origin is added. No 80% inset is
     * applied here.
     */
    public GLRect getChartWordParamFromPosIndex(int pIndex, int sIndex, GLRect present) {
        if (sIndex < 0 || sIndex >= 3) {
            return GLRect.Zero;
        }

        GLRect ret = GLRect.Zero;
        // 大 中 小
        GLSize[] sizeAry = new GLSize[]{
                GLSize.Make(1.0f / 1.5f, 1.0f / 1.5f),
                GLSize.Make(0.5f, 0.5f),
                GLSize.Make(1.0f / 3.0f, 1.0f / 3.0f)
        };

        // present supplies left, bottom, width and height, each as a fraction of the panel.
        float fLeft   = present.origin.x;
        float fBottom = present.origin.y;
        float fLen    = present.size.width;
        float fHeight = present.size.height;

        // Example for position 3 and size 1 (origin (0.5, 0)): present (0.1, 0.2, 0.5, 0.1)
        // becomes (0.55, 0.1, 0.25, 0.05).
        if (pIndex == 0) {
            float fPl = sizeAry[sIndex].width;
            float fPh = sizeAry[sIndex].height;
            float forignx = 0;
            float forigny = 1.0f - sizeAry[sIndex].height;
            ret = GLRect.Make(fPl * fLeft + forignx,
                    fPh * fBottom + forigny,
                    fPl * fLen, fPh * fHeight);
        } else if (pIndex == 1) {
            float fPl = sizeAry[sIndex].width;
            float fPh = sizeAry[sIndex].height;
            float forignx = 1.0f - sizeAry[sIndex].width;
            float forigny = 1.0f - sizeAry[sIndex].height;
            ret = GLRect.Make(fPl * fLeft + forignx,
                    fPh * fBottom + forigny,
                    fPl * fLen, fPh * fHeight);
        } else if (pIndex == 2) {
            float fPl = sizeAry[sIndex].width;
            float fPh = sizeAry[sIndex].height;

            float forignx = 0;
            float forigny = 0;
            ret = GLRect.Make(fPl * fLeft + forignx,
                    fPh * fBottom + forigny,
                    fPl * fLen, fPh * fHeight);
        } else if (pIndex == 3) {
            float fPl = sizeAry[sIndex].width;
            float fPh = sizeAry[sIndex].height;

            float forignx = 1.0f - sizeAry[sIndex].width;
            float forigny = 0;
            ret = GLRect.Make(fPl * fLeft + forignx,
                    fPh * fBottom + forigny,
                    fPl * fLen, fPh * fHeight);
        } else if (pIndex == 4) {
            float fPl = sizeAry[sIndex].width;
            float fPh = sizeAry[sIndex].height;

            // The centred panel origin is half the leftover space. For size 0 that is (1 - 2/3) /
            // 2 ≈ 0.167 on each axis.
            float forignx = (1.0f - sizeAry[sIndex].width) / 2.0f;
            float forigny = (1.0f - sizeAry[sIndex].height) / 2.0f;
            ret = GLRect.Make(fPl * fLeft + forignx,
                    fPh * fBottom + forigny,
                    fPl * fLen, fPh * fHeight);
        }

        return ret;
    }

    /**
     * Outer panel rectangle in the unit square. The width and height equal the chosen size, and
     * the origin is set by the position index. Bad indices give GLRect.Zero.
     */
    public GLRect getChartParamFromPosIndex(int pIndex, int sIndex) {
        if (sIndex < 0 || sIndex >= 3) {
            return GLRect.Zero;
        }

        GLRect ret = GLRect.Zero;
        // 大 中 小
        GLSize[] sizeAry = new GLSize[]{
                GLSize.Make(1.0f / 1.5f, 1.0f / 1.5f),
                GLSize.Make(0.5f, 0.5f),
                GLSize.Make(1.0f / 3.0f, 1.0f / 3.0f)
        };

        // Positions 0 to 3 put the panel flush against the corners (0,1), (1,1), (0,0) and (1,0)
        // respectively. For size 2 at position 1 the rectangle is (2/3, 2/3, 1/3, 1/3).
        if (pIndex == 0) {
            ret = GLRect.Make(0,
                    1.0f - sizeAry[sIndex].height,
                    sizeAry[sIndex].width, sizeAry[sIndex].height);
        } else if (pIndex == 1) {
            ret = GLRect.Make(1.0f - sizeAry[sIndex].width,
                    1.0f - sizeAry[sIndex].height,
                    sizeAry[sIndex].width, sizeAry[sIndex].height);
        } else if (pIndex == 2) {
            ret = GLRect.Make(0,
                    0,
                    sizeAry[sIndex].width, sizeAry[sIndex].height);
        } else if (pIndex == 3) {
            ret = GLRect.Make(1.0f - sizeAry[sIndex].width,
                    0,
                    sizeAry[sIndex].width, sizeAry[sIndex].height);
        } else if (pIndex == 4) {
            // For size 1 the centred panel is (0.25, 0.25, 0.5, 0.5).
            ret = GLRect.Make((1.0f - sizeAry[sIndex].width) / 2.0f,
                    (1.0f - sizeAry[sIndex].height) / 2.0f,
                    sizeAry[sIndex].width, sizeAry[sIndex].height);
        }

        return ret;
    }


    /**
     * Writes the settings into the private preferences file named sName. When the same key is put
     * twice, the later put wins in the editor. Video scale/offset, chart channel flags,
     * audioSwitchIsOpen and useSoftDecoder are not written.
     */
    public void saveToPreference(Context context, String sName) {
        SharedPreferences pref = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putInt("ratioMarkIndex", ratioMarkIndex);
        editor.putInt("safeMarkIndex", safeMarkIndex);
        editor.putInt("markColorIndex", markColorIndex);
        editor.putInt("lineWidthIndex", lineWidthIndex);
        editor.putInt("previewScaleIndex", previewScaleIndex);
        editor.putInt("singleColorIndex", singleColorIndex);
        editor.putInt("focusColorIndex", focusColorIndex);
        editor.putInt("heightScaleIndex", heightScaleIndex);

        editor.putFloat("zebraExposureValue", zebraExposureValue);
        editor.putFloat("focusThresholdValue", focusThresholdValue);
        editor.putFloat("shadowBlackAlpha", shadowBlackAlpha);

        // Calls getValue() on the shader type, so tex2DShaderType must be set, which init
        // guarantees.
        editor.putInt("tex2DShaderType", tex2DShaderType.getValue());

        editor.putBoolean("brightChartIsOpen", brightChartIsOpen);
        editor.putBoolean("centerMarkIsOpen", centerMarkIsOpen);
        editor.putBoolean("fullRangeIsOpen", fullRangeIsOpen);
        editor.putBoolean("waveformIsOpen", waveformIsOpen);
        editor.putBoolean("rgbformIsOpen", rgbformIsOpen);
        editor.putBoolean("lutIsOpen", lutIsOpen);
        editor.putBoolean("focusIsOpen", focusIsOpen);

        editor.putBoolean("histogramIsOpen", histogramIsOpen);
        editor.putBoolean("waveformIsOpen", waveformIsOpen);
        editor.putBoolean("nineGridIsOpen", nineGridIsOpen);

        editor.putInt("histogramTypeIndex", histogramTypeIndex);
        editor.putInt("histogramSizeIndex", histogramSizeIndex);
        editor.putInt("histogramPosIndex", histogramPosIndex);
        editor.putFloat("histogramTransValue", histogramTransValue);

        editor.putInt("waveformTypeIndex", waveformTypeIndex);
        editor.putInt("waveformSizeIndex", waveformSizeIndex);
        editor.putInt("waveformPosIndex", waveformPosIndex);
        editor.putFloat("waveformTransValue", waveformTransValue);

        editor.putInt("focusColorIndex", focusColorIndex);

        editor.putBoolean("centerMarkIsOpen", centerMarkIsOpen);

        editor.putInt("nineGridColorIndex", nineGridColorIndex);
        editor.putInt("nineGridLineWidthIndex", nineGridLineWidthIndex);

        editor.putBoolean("fullRangeIsOpen", fullRangeIsOpen);
        editor.putBoolean("openAudioView", openAudioView);
        editor.putInt("audioPosIndex", audioPosIndex);
        editor.putInt("audioChannelTypeIndex", audioChannelTypeIndex);


        editor.putFloat("customSafeValue", customSafeValue);
        editor.putBoolean("customSafeOpen", customSafeOpen);
        editor.putFloat("customRatioWidth", customRatioWidth);
        editor.putFloat("customRatioHeight", customRatioHeight);
        editor.putBoolean("customRatioOpen", customRatioOpen);

        editor.putBoolean("cdlIsOpen", cdlIsOpen);

        editor.putBoolean("mirrorLRIsOpen", mirrorLRIsOpen);

        editor.putFloat("screenshootPictureAlphaValue", screenshootPictureAlphaValue);

        // When a path is null its keys are skipped rather than removed. Any value stored by an
        // earlier save therefore stays in the file and is returned by the next read.
        if (   lutFileAbslutePath != null) {
            editor.putBoolean("lutFileInApp", lutFileInApp);
            editor.putString("lutFilePath", lutFileAbslutePath);
        }

        if (   cdlFileabsolutePath != null) {
            editor.putString("cdlFilePath", cdlFileabsolutePath);
        }

        if (   overlayAbslutePath  != null) {
            editor.putBoolean("enableScreenshootPic", enableScreenshootPic);
            editor.putString("overlayFilePath", overlayAbslutePath);
        }

        // commit writes synchronously on the calling thread. Its boolean success result is not
        // checked.
        editor.commit();
    }

    /**
     * Builds and returns a new initialised instance filled from the file. The instance this is
     * called on is not changed; it only supplies the fallback values.
     */
    public CineEyeProRenderParams readFromPreference(Context context, String sName) {
        SharedPreferences pref = context.getSharedPreferences(sName, Context.MODE_PRIVATE);
        // If the lookup yields null, the method returns null, and callers would need to handle
        // that.
        if (pref == null) {
            return null;
        }

        // Starting from init means the tables exist and unsaved fields hold resetParam defaults,
        // before the stored values overwrite them.
        CineEyeProRenderParams ret = new CineEyeProRenderParams().init();

        // Missing keys fall back to this object's current fields, not to ret's. Calling this on a
        // freshly initialised object therefore gives resetParam defaults for absent keys.
        ret.ratioMarkIndex = pref.getInt("ratioMarkIndex", ratioMarkIndex);
        ret.safeMarkIndex = pref.getInt("safeMarkIndex", safeMarkIndex);
        ret.markColorIndex = pref.getInt("markColorIndex", markColorIndex);
        ret.lineWidthIndex = pref.getInt("lineWidthIndex", lineWidthIndex);
        ret.previewScaleIndex = pref.getInt("previewScaleIndex", previewScaleIndex);
        ret.singleColorIndex = pref.getInt("singleColorIndex", singleColorIndex);
        ret.focusColorIndex  = pref.getInt("focusColorIndex", focusColorIndex);
        ret.heightScaleIndex = pref.getInt("heightScaleIndex", heightScaleIndex);

        ret.zebraExposureValue = pref.getFloat("zebraExposureValue", zebraExposureValue);
        ret.focusThresholdValue = pref.getFloat("focusThresholdValue", focusThresholdValue);
        ret.shadowBlackAlpha = pref.getFloat("shadowBlackAlpha", shadowBlackAlpha);

        // The fallback here is always NormalTex2DType, whatever this object holds.
        ret.tex2DShaderType = ShaderType.GetType(pref.getInt("tex2DShaderType", ShaderType.NormalTex2DType.getValue()));

        ret.brightChartIsOpen = pref.getBoolean("brightChartIsOpen", brightChartIsOpen);
        ret.centerMarkIsOpen = pref.getBoolean("centerMarkIsOpen", centerMarkIsOpen);
        ret.fullRangeIsOpen = pref.getBoolean("fullRangeIsOpen", fullRangeIsOpen);
        ret.waveformIsOpen = pref.getBoolean("waveformIsOpen", waveformIsOpen);
        ret.rgbformIsOpen = pref.getBoolean("rgbformIsOpen", rgbformIsOpen);
        ret.lutIsOpen = pref.getBoolean("lutIsOpen", lutIsOpen);
        ret.focusIsOpen = pref.getBoolean("focusIsOpen", focusIsOpen);

        ret.histogramIsOpen = pref.getBoolean("histogramIsOpen", histogramIsOpen);
        ret.waveformIsOpen = pref.getBoolean("waveformIsOpen", waveformIsOpen);
        ret.nineGridIsOpen = pref.getBoolean("nineGridIsOpen", nineGridIsOpen);

        ret.histogramTypeIndex = pref.getInt("histogramTypeIndex", histogramTypeIndex);
        ret.histogramSizeIndex = pref.getInt("histogramSizeIndex", histogramSizeIndex);
        ret.histogramPosIndex = pref.getInt("histogramPosIndex", histogramPosIndex);
        ret.histogramTransValue = pref.getFloat("histogramTransValue", histogramTransValue);

        ret.histogramTypeIndex = pref.getInt("histogramTypeIndex", histogramTypeIndex);
        ret.histogramSizeIndex = pref.getInt("histogramSizeIndex", histogramSizeIndex);
        ret.histogramPosIndex = pref.getInt("histogramPosIndex", histogramPosIndex);

        ret.waveformTypeIndex = pref.getInt("waveformTypeIndex", waveformTypeIndex);
        ret.waveformSizeIndex = pref.getInt("waveformSizeIndex", waveformSizeIndex);
        ret.waveformPosIndex = pref.getInt("waveformPosIndex", waveformPosIndex);
        ret.waveformTransValue = pref.getFloat("waveformTransValue", waveformTransValue);

        ret.focusColorIndex = pref.getInt("focusColorIndex", focusColorIndex);
        ret.centerMarkIsOpen = pref.getBoolean("centerMarkIsOpen", centerMarkIsOpen);

        ret.nineGridColorIndex = pref.getInt("nineGridColorIndex", nineGridColorIndex);
        ret.nineGridLineWidthIndex = pref.getInt("nineGridLineWidthIndex", nineGridLineWidthIndex);

        ret.fullRangeIsOpen = pref.getBoolean("fullRangeIsOpen", fullRangeIsOpen);
        ret.audioPosIndex = pref.getInt("audioPosIndex", audioPosIndex);
        ret.audioChannelTypeIndex = pref.getInt("audioChannelTypeIndex", audioChannelTypeIndex);
        ret.openAudioView = pref.getBoolean("openAudioView", openAudioView);

        ret.customSafeValue = pref.getFloat("customSafeValue", customSafeValue);
        ret.customSafeOpen = pref.getBoolean("customSafeOpen", customSafeOpen);
        ret.customRatioWidth = pref.getFloat("customRatioWidth", customRatioWidth);
        ret.customRatioHeight = pref.getFloat("customRatioHeight", customRatioHeight);
        ret.customRatioOpen = pref.getBoolean("customRatioOpen", customRatioOpen);


        // 从preferences中加载的内容不一定是非nil的，判断调用的地方
        String sPath = null;
        // Paths fall back to null, so a file with no stored path leaves the LUT, CDL and overlay
        // paths null on the result.
        sPath = pref.getString("lutFilePath", null);
        ret.lutFileInApp = pref.getBoolean("lutFileInApp", lutFileInApp);
        ret.lutFileAbslutePath = sPath;

        sPath = pref.getString("cdlFilePath", null);
        ret.cdlFileabsolutePath = sPath;
        ret.cdlIsOpen = pref.getBoolean("cdlIsOpen", cdlIsOpen);

        ret.mirrorLRIsOpen = pref.getBoolean("mirrorLRIsOpen", mirrorLRIsOpen);

        // This flag is only written by saveToPreference when an overlay path exists. Without one,
        // the fallback from this object is used.
        ret.enableScreenshootPic = pref.getBoolean("enableScreenshootPic", enableScreenshootPic);
        sPath = null;
        sPath = pref.getString("overlayFilePath", null);
        ret.overlayAbslutePath = sPath;

        ret.screenshootPictureAlphaValue = pref.getFloat("screenshootPictureAlphaValue", screenshootPictureAlphaValue);

        // Every field not read above keeps the value init gave it.
        return ret;
    }


    /**
     * Only logs the class name under Tag. It releases nothing.
     */
    public void dealloc () {
        Log.d(Tag, this.getClass().getName()+ " dealloc!");
    }

    /**
     * Runs on the finalizer thread when the garbage collector reclaims the object. The timing is
     * not guaranteed, and on some runs it may not happen at all.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        dealloc();
    }

}
