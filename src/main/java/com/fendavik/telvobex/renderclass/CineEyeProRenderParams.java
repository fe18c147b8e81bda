/*
 * Holds the settings an overlay renderer reads: on/off flags, float levels, and index fields that
 * pick entries from lookup lists built in resetParam. Getters turn each index into a concrete
 * value and fall back to a default when the index is out of range. The chart layout methods map a
 * position index and a size index to rectangles and points in a unit square. saveToPreference and
 * readFromPreference store and restore the fields in a private SharedPreferences file. init() must
 * run before any getter, because the lookup lists are only created by resetParam.
 */
package com.fendavik.telvobex.renderclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Fields are public and are read and written directly by callers, so nothing checks their ranges
 * on assignment; the getters and layout methods do the range checks.
 */
public class CineEyeProRenderParams{
	public static String Tag = "CineEyeProRenderParams";
	public boolean brightChartIsOpen = false;//亮度提示开关
	public boolean centerMarkIsOpen = false;//中心对焦开关
	public float  zebraExposureValue;//斑马纹过曝值,0-1
	public float focusThresholdValue;
	public float shadowBlackAlpha;
	public float videoScale;
	

	public boolean audioSwitchIsOpen;
	public int displayBrightness;
	public boolean fullRangeIsOpen = false;
	public boolean waveformIsOpen = false;
	public boolean rgbformIsOpen = false;
	public boolean lutIsOpen = false;
	public boolean lutFileInApp;
	/**
	 * Stored under the key "lutFilePath", together with lutFileInApp; a null path removes that key
	 * on save.
	 */
	public String lutFileAbslutePath;
	public boolean cdlIsOpen = false;
	public boolean focusIsOpen = false;
    public boolean openAudioView = false;
    public int audioChannelTypeIndex = 0;
    public boolean enableScreenshootPic;
    public boolean histogramIsOpen = false;
	public int histogramTypeIndex = 0;
	public int histogramSizeIndex;
	public int histogramPosIndex = 0;
	public float histogramTransValue;
	public boolean histogramBrightChartIsOpen = false;
	public boolean histogramRgbSeparateChartIsOpen = false;
	public boolean histogramRgbOverlayChartIsOpen = false;
	public int waveformTypeIndex = 0;
	public int waveformSizeIndex;
	public int waveformPosIndex;
	public float waveformTransValue;
	public float waveformThresholdValue;
	public boolean waveformBrightChartIsOpen = false;
	public boolean waveformRgbSeparateChartIsOpen = false;
	public boolean waveformRgbOverlayChartIsOpen = false;

	public boolean nineGridIsOpen = false;
	/**
	 * Stored under the key "cdlFilePath"; on save, a null value removes the key instead of writing
	 * it.
	 */
	public String cdlFileabsolutePath;
	public boolean mirrorLRIsOpen = false;
	
	
	/**
	 * Index into _rectRatioAry; resetParam sets -1, which is outside every list and makes
	 * getRectangleRatio return 0.
	 */
	public int ratioMarkIndex;//宽高比标记:

	public int safeMarkIndex;//安全标记
	public int markColorIndex = 0;//标记颜色
	public int lineWidthIndex = 0;//线宽
	public int previewScaleIndex = 0;// 播放缩放比例
	public int focusColorIndex = 0;//行波峰颜色
	public int singleColorIndex = 0;//行波形颜色
	public int nineGridColorIndex ;//九宫格颜色
	public int nineGridLineWidthIndex;
	public int heightScaleIndex = 0;//视频高度缩放比例
	public float screenshootPictureAlphaValue = 0.3f;
	public int audioPosIndex = 0;
    public float audioVolumeGain;
    public float customSafeValue;
    public boolean customSafeOpen;
	public GLSize customRatioValue;
	/**
	 * customRatioWidth and customRatioHeight are persisted as separate floats; customRatioValue is
	 * not written by saveToPreference.
	 */
	public float customRatioWidth;
	public float customRatioHeight;
	public boolean customRatioOpen;
	public float customScreenHeight = 0;
	public boolean customScreenHeightOpen = false;
	public boolean overlayIsOpen;
	/**
	 * Persisted under its own field name; a null value removes that key on save and reads back as
	 * null.
	 */
	public String overlayAbslutePath;
	/**
	 * Persisted as the int from getValue() and restored through ShaderType.GetType.
	 */
	public ShaderType tex2DShaderType;
	public GLPoint videoOffset;

	/**
	 * Each list below is indexed by the matching *Index field; the lists are null until resetParam
	 * assigns them.
	 */
	List _rectSafeAry;		//安全框比例数组
	List _rectRatioAry;		//宽高比标识数组
	List _markColorAry;
	List _lineWidthAry;
	List _previewScaleAry;
	List _singleColorAry;
	List _focusColorAry;
	List _heightScaleAry;
	List _nineGridColorAry;
	List _nineGridLineWidAry;
	/**
	 * Returned as-is by getFullRangeMat4 and rebuilt on every resetParam.
	 */
	Matrix4 _fullRangeColorMat4;
	/**
	 * Kept apart from the other settings: resetParam does not change it and it is not saved or
	 * read from preferences.
	 */
	private boolean useSoftDecoder = false;

	/**
	 * Returns the safe-frame fraction picked by safeMarkIndex. For example, index 2 gives 0.90f.
	 * After resetParam the index is -1, so the result is 0.0f. The (float) cast unboxes the stored
	 * Float.
	 */
	public float getRectangleSafe(){
		int index = safeMarkIndex;
		if(index >= 0 && index < _rectSafeAry.size()){
			return (float)_rectSafeAry.get(index);
		}else{
			return 0.0f;
		}
		
	}
	/**
	 * Reads the GLSize picked by ratioMarkIndex and returns width divided by height. For example,
	 * index 2 is 16 by 9, giving about 1.778, and index 0 is 2.35 by 1, giving 2.35. An index of
	 * -1 gives 0.0f.
	 */
	public float getRectangleRatio(){
		int index = ratioMarkIndex;
		if(index >= 0 && index < _rectRatioAry.size()){
			GLSize sz = (GLSize)_rectRatioAry.get(index);
			return sz.width / sz.height;
		}else{
			return 0.0f;
		}
	}
	/**
	 * The list stores colors as GLRect, so origin.x, origin.y, size.width and size.height are
	 * passed in that order as the four GLColor components. An out-of-range index gives
	 * GLColor.Make(1, 1, 1, 1).
	 */
	public GLColor getMarkColor(){
		int index = markColorIndex;
		if(index >= 0 && index < _markColorAry.size()){
			GLRect rc = (GLRect)_markColorAry.get(index);
			return GLColor.Make(rc.origin.x, rc.origin.y, rc.size.width, rc.size.height);
		}else{
			return GLColor.Make(1, 1, 1, 1);
		}
	}
	/**
	 * Picks from four widths, 2 to 8 in steps of 2; an out-of-range index falls back to 1.
	 */
	public float getLineWidth(){
		int index = lineWidthIndex;
		if(index >= 0 && index < _lineWidthAry.size()){
			return (float)_lineWidthAry.get(index);
		}else{
			return 1;
		}
	}
	/**
	 * Index 0 to 4 gives 1.0, 1.5, 2.0, 3.0 or 4.0; anything else gives 1.
	 */
	public float getPreviewScale(){
		int index = previewScaleIndex;
		if(index >= 0 && index < _previewScaleAry.size()){
			return (float)_previewScaleAry.get(index);
		}else{
			return 1;
		}
	}
	/**
	 * Seven factors from 1.0 to 2.0; for example, index 4 gives 1.78. An out-of-range index gives
	 * 1.
	 */
	public float getHeightScale(){
		int index = heightScaleIndex;
		if(index >= 0 && index < _heightScaleAry.size()){
			return (float)_heightScaleAry.get(index);
		}else{
			return 1;
		}
	}
	/**
	 * Uses the same GLRect-to-GLColor unpacking as getMarkColor, over a three-entry list, so valid
	 * indices are 0 to 2.
	 */
	public GLColor getSingleColor(){
		int index = singleColorIndex;
		if(index >= 0 && index < _singleColorAry.size()){
			GLRect rc = (GLRect)_singleColorAry.get(index);
			return GLColor.Make(rc.origin.x, rc.origin.y, rc.size.width, rc.size.height);
		}else{
			return GLColor.Make(1, 1, 1, 1);
		}
	}
	/**
	 * Four entries, so valid indices are 0 to 3; the fallback is GLColor.Make(1, 1, 1, 1).
	 */
	public GLColor getFocusColor(){
		int index = focusColorIndex;
		if(index >= 0 && index < _focusColorAry.size()){
			GLRect rc = (GLRect)_focusColorAry.get(index);
			return GLColor.Make(rc.origin.x, rc.origin.y, rc.size.width, rc.size.height);
		}else{
			return GLColor.Make(1, 1, 1, 1);
		}
	}
	/**
	 * Returns the shared instance, not a copy, so a caller that changes it changes what later
	 * callers get until the next resetParam.
	 */
	public Matrix4 getFullRangeMat4(){
		return _fullRangeColorMat4;
	}
	
	/**
	 * Unlike the other color lists, _nineGridColorAry already holds GLColor objects, so no
	 * unpacking is needed.
	 */
	public GLColor nineGridColor(){
		int index = nineGridColorIndex;
		if(index >= 0 && index < _nineGridColorAry.size()){
			return (GLColor) _nineGridColorAry.get(index);
		}else{
			return GLColor.Make(1, 1, 1, 1);
		}
	}
	/**
	 * Four widths, 2 to 8; an out-of-range index returns 1.
	 */
	public float nineGridLineWidth(){
		int index = nineGridLineWidthIndex;
		if(index >= 0 && index < _nineGridLineWidAry.size()){
			return (float)_nineGridLineWidAry.get(index);
		}else{
			return 1;
		}
	}

    
	/**
	 * Returns this so construction and reset can be chained, as readFromPreference does with new
	 * CineEyeProRenderParams().init().
	 */
	public CineEyeProRenderParams init(){
		resetParam();
		return this;
	}
	/**
	 * Rebuilds every lookup list and the matrix, then sets the listed fields back to fixed
	 * starting values. Fields it does not assign keep whatever they held before.
	 */
	public void resetParam(){
		// Arrays.asList gives fixed-size lists, so adding to or removing from them throws
		// UnsupportedOperationException; the sizes here, six safe fractions and eight ratios, set
		// the valid index ranges the getters check.
		_rectSafeAry = Arrays.asList(0.96f, 0.93f, 0.90f, 0.88f, 0.85f, 0.80f);
		_rectRatioAry = Arrays.asList(GLSize.Make(2.35f, 1), GLSize.Make(1.85f, 1), GLSize.Make(16, 9), GLSize.Make(15, 9), GLSize.Make(14, 9), GLSize.Make(13, 9)
																				, GLSize.Make(4, 3), GLSize.Make(1, 1));
		// Five color entries, so markColorIndex may range from 0 to 4.
		_markColorAry = Arrays.asList(GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f)
										, GLRect.Make(1.0f, 1.0f, 1.0f, 1.0f), GLRect.Make(0.0f, 0.0f, 0.0f, 1.0f));
		_nineGridLineWidAry = Arrays.asList(2.0f, 4.0f, 6.0f, 8.0f);
		_singleColorAry = Arrays.asList(GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f));
		_focusColorAry = Arrays.asList(GLRect.Make(1.0f, 0.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 1.0f, 0.0f, 1.0f), GLRect.Make(0.0f, 0.0f, 1.0f, 1.0f)
										, GLRect.Make(1.0f, 1.0f, 1.0f, 1.0f));
		_heightScaleAry = Arrays.asList( 1.0f, 1.25f, 1.33f, 1.5f, 1.78f, 1.8f, 2.0f);
		_previewScaleAry = Arrays.asList( 1.0f, 1.5f, 2.0f, 3.f, 4.0f);
		_lineWidthAry = Arrays.asList(2.0f, 4.0f, 6.0f, 8.0f);
        // Holds four entries, so nineGridColorIndex is valid from 0 to 3.
        _nineGridColorAry = Arrays.asList(GLColor.Make(1, 0,0,1),
                GLColor.Make(0, 1, 0, 1),
                GLColor.Make(0, 0, 1, 1),
                GLColor.Make(1, 1, 1, 1));
        // The sixteen values are passed to Matrix4 in the order written. The first three rows each
        // have 1.16 on the diagonal and -0.08 in the last column, and the last row is 0, 0, 0, 1.
        float mat4_float[] = new float[] { 1.16f,   0.00f,  0.00f,  -0.07999998f,
                                           0.00f,   1.16f,  0.00f,  -0.07999998f,
                                           0.00f,   0.00f,  1.16f,  -0.07999998f,
                                           0.00f,   0.00f,  0.00f,  1.00f};
        _fullRangeColorMat4 = new Matrix4(mat4_float);


        // Size index 2 selects the smallest of the three chart sizes, a third of the unit square
        // on each side.
        histogramSizeIndex = waveformSizeIndex = 2;    //三个大小(0.有一个大的数值)
        waveformPosIndex = 1;     //位置五个，0 1 2 3 4左上 右上 左下 右下 中
        ratioMarkIndex = safeMarkIndex = -1; //-1代表无  0. 2.35比一  1. 1.85：1  2. 16:9  3. 15:9  4.14:9   5.13:9  6.4:3
        markColorIndex = lineWidthIndex =previewScaleIndex= singleColorIndex=focusColorIndex=heightScaleIndex = 0;  //0.红  1.绿   2.蓝   3.白
        // Level values set here are floats that the zebra comment on the field gives a range of 0
        // to 1.
        zebraExposureValue = 0.5f;
        focusThresholdValue = 0.8f;

        shadowBlackAlpha = 0.8f;
        videoScale = 1.0f;
        histogramTransValue = 0.5f;
        waveformTransValue = 0.5f;

        // Offset and shader type are reset here but are not part of what saveToPreference writes.
        videoOffset = GLPoint.Zero;
        tex2DShaderType = ShaderType.NormalTex2DType;

        brightChartIsOpen = false;
        
        audioSwitchIsOpen = false;
        centerMarkIsOpen = false;
        fullRangeIsOpen = false;
        waveformIsOpen = false;
        rgbformIsOpen = false;
        lutIsOpen = false;
        cdlIsOpen = false;
        focusIsOpen = false;
        openAudioView = false;
        histogramIsOpen = false;
        histogramTypeIndex = 0; //0：亮度，1：红，2：绿
        histogramPosIndex = 0;
        histogramBrightChartIsOpen = false;
        histogramRgbSeparateChartIsOpen = false;
        histogramRgbOverlayChartIsOpen = false;
        waveformTypeIndex = 0; //0：亮度，1：红，2：绿
        waveformBrightChartIsOpen = false;
        waveformRgbSeparateChartIsOpen = false;
        waveformRgbOverlayChartIsOpen = false;

        nineGridIsOpen = false;

        audioPosIndex = 0;
        audioVolumeGain = 0.5f;
        enableScreenshootPic = false;
        screenshootPictureAlphaValue = 0.3f;
        customSafeOpen = false;
        customRatioOpen = false;
        customScreenHeight = 0.0f;
        customScreenHeightOpen = false;

    }
    /**
     * The soft-decoder flag is read and written only through these accessors.
     */
    public boolean isUseSoftDecoder() {
		return useSoftDecoder;
	}
	public void setUseSoftDecoder(boolean useSoftDecoder) {
		this.useSoftDecoder = useSoftDecoder;
	}

	/**
	 * Maps histogramTypeIndex 0, 1 and 2 to the fixed ids 19, 20 and 21. Any other index returns
	 * CommandID.NoneID.
	 */
	public int getHistogramChartType(){
		if(histogramTypeIndex == 0)
			return 19;
		else if(histogramTypeIndex == 1)
			return 20;
		else if(histogramTypeIndex == 2)
			return 21;
		return CommandID.NoneID;
	}
	/**
	 * Same mapping pattern as the histogram, with waveformTypeIndex 0 to 2 giving 15 to 17 and
	 * anything else giving CommandID.NoneID.
	 */
	public int getWaveformChartType(){
		if(waveformTypeIndex == 0)
			return 15;
		else if(waveformTypeIndex == 1)
			return 16;
		else if(waveformTypeIndex == 2)
			return 17;
		return CommandID.NoneID;
	}
	/**
	 * The histogram methods pass histogramPosIndex and histogramSizeIndex to the shared
	 * chart-layout helpers below; the waveform methods do the same with the waveform fields.
	 */
	public GLRect getHistogramChartRectParam(){
		return getChartParamFromPosIndex(histogramPosIndex, histogramSizeIndex);
	}
	public GLRect getHistogramInnerChartRectParam(){
		return getChartInnerParamFromPosIndex(histogramPosIndex, histogramSizeIndex);
	}

	/**
	 * pos is a point in the 0 to 1 range inside the chart; the result is that point placed in the
	 * chart's inner 80% area in screen units.
	 */
	public GLPoint getHistogramLinePos(GLPoint pos){
		return getChartLinePointFromPosIndex(histogramPosIndex, histogramSizeIndex, pos);
	}
	public float getHistogramWordFontSize(){
		return getChartWordFontSizeFrom(histogramSizeIndex);
	}
	/**
	 * rc is given relative to the chart and comes back placed on the screen in unit coordinates.
	 */
	public GLRect getHistogramWordAera(GLRect rc){
		return getChartWordParamFromPosIndex(histogramPosIndex, histogramSizeIndex, rc);
	}

	public GLRect getWaveformChartRectParam(){
		return getChartParamFromPosIndex(waveformPosIndex, waveformSizeIndex);
	}
	/**
	 * Returns the chart's full rectangle in the unit square. The origin is the lower-left corner,
	 * since posIndex 0 and 1 put y at 1 minus the height. sizeIndex picks a side of 2/3, 1/2 or
	 * 1/3. For example, posIndex 1 with sizeIndex 2 gives x = 2/3, y = 2/3 and w = h = 1/3. Any
	 * posIndex outside 0 to 4 falls through and returns GLRect.Zero.
	 */
	public GLRect getChartParamFromPosIndex(int posIndex, int sizeIndex){
		// This guard runs before size[sizeIndex] is read, so a bad sizeIndex returns GLRect.Zero
		// instead of throwing ArrayIndexOutOfBoundsException.
		if(sizeIndex < 0 || sizeIndex >= 3){
			return GLRect.Zero;
		}
		float x=0, y=0;
		GLRect rc = GLRect.Zero;
		float h=0,w=0;
		// The same three-entry size table appears in every layout method, so changing a size here
		// alone would make the inner areas and text positions disagree with the outer rectangle.
		GLSize size[] = { GLSize.Make(2.0f / 3.0f, 2.0f / 3), GLSize.Make(1.0f / 2.0f, 1.0f / 2), GLSize.Make(1.0f / 3.0f, 1.0f / 3)};
		if(posIndex == 0){
			x = 0;		y = 1.0f-size[sizeIndex].height;
			w = size[sizeIndex].width;
			h = size[sizeIndex].height;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 1){
			x = 1.0f-size[sizeIndex].width;		y = 1.0f-size[sizeIndex].height;
			w = size[sizeIndex].width;
			h = size[sizeIndex].height;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 2){
			x = 0;		y = 0;
			w = size[sizeIndex].width;
			h = size[sizeIndex].height;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 3){
			x = 1.0f-size[sizeIndex].width;		y = 0;
			w = size[sizeIndex].width;
			h = size[sizeIndex].height;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 4){
			// The center position splits the leftover space evenly. For sizeIndex 1 this gives (1
			// - 0.5) / 2 = 0.25 on each axis.
			x = (1.0f-size[sizeIndex].width) / 2.0f;		y = (1.0f-size[sizeIndex].height) / 2.0f;
			w = size[sizeIndex].width;
			h = size[sizeIndex].height;
			rc = GLRect.Make(x, y, w, h);
		}

		return rc;
	}

	/**
	 * Writes every persisted field into the named SharedPreferences file through one editor, then
	 * saves them all together with commit().
	 */
	public void saveToPreference(Context ctx, String filePath){
		// MODE_PRIVATE keeps the file readable only by this app, and filePath is used as the
		// preferences name.
		SharedPreferences prefs = ctx.getSharedPreferences(filePath, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();

		prefsEditor.putInt("ratioMarkIndex", ratioMarkIndex);
		prefsEditor.putInt("safeMarkIndex", safeMarkIndex);
		prefsEditor.putInt("markColorIndex", markColorIndex);
		prefsEditor.putInt("lineWidthIndex",lineWidthIndex);
		prefsEditor.putInt("previewScaleIndex",previewScaleIndex);
		prefsEditor.putInt("singleColorIndex",singleColorIndex);
		prefsEditor.putInt("focusColorIndex",focusColorIndex);
		prefsEditor.putInt("heightScaleIndex",heightScaleIndex);
		prefsEditor.putFloat("zebraExposureValue", zebraExposureValue);
		prefsEditor.putFloat("focusThresholdValue", focusThresholdValue);
		prefsEditor.putFloat("shadowBlackAlpha", shadowBlackAlpha);
		// The shader type is stored as its int value because SharedPreferences cannot hold enum
		// objects.
		prefsEditor.putInt("tex2DShaderType", tex2DShaderType.getValue());

		prefsEditor.putBoolean("brightChartIsOpen", brightChartIsOpen);
		prefsEditor.putBoolean("centerMarkIsOpen", centerMarkIsOpen);
		prefsEditor.putBoolean("fullRangeIsOpen", fullRangeIsOpen);
		prefsEditor.putBoolean("waveformIsOpen", waveformIsOpen);
		prefsEditor.putBoolean("rgbformIsOpen", rgbformIsOpen);
		prefsEditor.putBoolean("lutIsOpen", lutIsOpen);
		prefsEditor.putBoolean("focusIsOpen", focusIsOpen);
		prefsEditor.putBoolean("openAudioView", openAudioView);
		prefsEditor.putBoolean("histogramIsOpen", histogramIsOpen);
		prefsEditor.putBoolean("waveformIsOpen", waveformIsOpen);
		prefsEditor.putBoolean("nineGridIsOpen", nineGridIsOpen);

		prefsEditor.putInt("histogramTypeIndex", histogramTypeIndex);
		prefsEditor.putInt("histogramSizeIndex", histogramSizeIndex);
		prefsEditor.putInt("histogramPosIndex", histogramPosIndex);
		prefsEditor.putFloat("histogramTransValue", histogramTransValue);
		prefsEditor.putInt("waveformTypeIndex", waveformTypeIndex);
		prefsEditor.putInt("waveformSizeIndex", waveformSizeIndex);
		prefsEditor.putInt("waveformPosIndex", waveformPosIndex);
		prefsEditor.putFloat("waveformTransValue", waveformTransValue);

		prefsEditor.putInt("focusColorIndex", focusColorIndex);
		prefsEditor.putInt("nineGridColorIndex", nineGridColorIndex);
		prefsEditor.putInt("nineGridLineWidthIndex", nineGridLineWidthIndex);

		prefsEditor.putBoolean("openAudioView", openAudioView);
		prefsEditor.putInt("audioPosIndex", audioPosIndex);
		prefsEditor.putFloat("audioVolumeGain", audioVolumeGain);
		prefsEditor.putFloat("customSafeValue", customSafeValue);
		prefsEditor.putBoolean("customSafeOpen", customSafeOpen);
		prefsEditor.putFloat("customRatioWidth", customRatioWidth);
		prefsEditor.putFloat("customRatioHeight", customRatioHeight);
		prefsEditor.putBoolean("customRatioOpen", customRatioOpen);
		prefsEditor.putBoolean("customScreenHeightOpen", customScreenHeightOpen);
		prefsEditor.putFloat("customScreenHeight", customScreenHeight);

		prefsEditor.putBoolean("mirrorLRIsOpen", mirrorLRIsOpen);
		prefsEditor.putFloat("screenshootPictureAlphaValue", screenshootPictureAlphaValue);
		prefsEditor.putInt("audioChannelTypeIndex", audioChannelTypeIndex);

		// When a path is null its path key is removed and its flag is still written, so no value
		// stored earlier under these keys stays in the file.
		if(lutFileAbslutePath != null){
			prefsEditor.putBoolean("lutFileInApp", lutFileInApp);
			prefsEditor.putString("lutFilePath", lutFileAbslutePath);
		}else{
			prefsEditor.putBoolean("lutFileInApp", lutFileInApp);
			prefsEditor.remove("lutFilePath");
		}

		if(cdlFileabsolutePath != null){
			prefsEditor.putBoolean("cdlIsOpen", cdlIsOpen);
			prefsEditor.putString("cdlFilePath", cdlFileabsolutePath);
		}else{
			prefsEditor.putBoolean("cdlIsOpen", cdlIsOpen);
			prefsEditor.remove("cdlFilePath");
		}

		if(overlayAbslutePath != null){
			prefsEditor.putBoolean("enableScreenshootPic", enableScreenshootPic);
			prefsEditor.putString("overlayAbslutePath", overlayAbslutePath);
		}else{
			prefsEditor.putBoolean("enableScreenshootPic", enableScreenshootPic);
			prefsEditor.remove("overlayAbslutePath");
		}

		// commit() writes to storage synchronously before returning.
		prefsEditor.commit();
	}
	/**
	 * Builds and returns a new, initialized object and leaves this one unchanged. For each key
	 * that is missing from the file, the new object takes the value held by this instance, not the
	 * reset value. For example, if "audioPosIndex" is absent and this.audioPosIndex is 3, the
	 * result gets 3. Fields that are never read, such as videoScale and videoOffset, keep the
	 * values init() gave them.
	 */
	public CineEyeProRenderParams readFromPreference(Context ctx, String filePath){
		SharedPreferences prefs = ctx.getSharedPreferences(filePath, Context.MODE_PRIVATE);
		if(prefs == null)
			return null;
		// Calling init() first gives the new object its lookup lists and matrix, so its getters
		// work right away.
		CineEyeProRenderParams params = new CineEyeProRenderParams().init();

		// focusColorIndex is read further down, so the key saved twice is read once.
		params.ratioMarkIndex = prefs.getInt("ratioMarkIndex", ratioMarkIndex);
		params.safeMarkIndex = prefs.getInt("safeMarkIndex", safeMarkIndex);
		params.markColorIndex = prefs.getInt("markColorIndex", markColorIndex);
		params.lineWidthIndex = prefs.getInt("lineWidthIndex", lineWidthIndex);
		params.previewScaleIndex = prefs.getInt("previewScaleIndex", previewScaleIndex);
		params.singleColorIndex = prefs.getInt("singleColorIndex", singleColorIndex);
		params.heightScaleIndex = prefs.getInt("heightScaleIndex", heightScaleIndex);
		params.zebraExposureValue = prefs.getFloat("zebraExposureValue", zebraExposureValue);
		params.focusThresholdValue = prefs.getFloat("focusThresholdValue", focusThresholdValue);
		params.shadowBlackAlpha = prefs.getFloat("shadowBlackAlpha", shadowBlackAlpha);
		// The default for this key is NormalTex2DType's value, not this instance's current shader
		// type.
		params.tex2DShaderType = ShaderType.GetType(prefs.getInt("tex2DShaderType", ShaderType.NormalTex2DType.getValue()));

		params.brightChartIsOpen = prefs.getBoolean("brightChartIsOpen", brightChartIsOpen);
		params.centerMarkIsOpen = prefs.getBoolean("centerMarkIsOpen", centerMarkIsOpen);
		params.waveformIsOpen = prefs.getBoolean("waveformIsOpen", waveformIsOpen);
		params.rgbformIsOpen = prefs.getBoolean("rgbformIsOpen", rgbformIsOpen);
		params.lutIsOpen = prefs.getBoolean("lutIsOpen", lutIsOpen);
		params.focusIsOpen = prefs.getBoolean("focusIsOpen", focusIsOpen);
		params.openAudioView = prefs.getBoolean("openAudioView", openAudioView);
		params.histogramIsOpen = prefs.getBoolean("histogramIsOpen", histogramIsOpen);
		params.nineGridIsOpen = prefs.getBoolean("nineGridIsOpen", nineGridIsOpen);
		
		params.histogramTypeIndex = prefs.getInt("histogramTypeIndex", histogramTypeIndex);
		params.histogramTransValue = prefs.getFloat("histogramTransValue", histogramTransValue);
		params.histogramSizeIndex = prefs.getInt("histogramSizeIndex", histogramSizeIndex);
		params.histogramPosIndex = prefs.getInt("histogramPosIndex", histogramPosIndex);
		params.waveformTypeIndex = prefs.getInt("waveformTypeIndex", waveformTypeIndex);
		params.waveformSizeIndex = prefs.getInt("waveformSizeIndex", waveformSizeIndex);
		params.waveformPosIndex = prefs.getInt("waveformPosIndex", waveformPosIndex);
		params.waveformTransValue = prefs.getFloat("waveformTransValue", waveformTransValue);

		params.focusColorIndex = prefs.getInt("focusColorIndex", focusColorIndex);
		params.nineGridColorIndex = prefs.getInt("nineGridColorIndex", nineGridColorIndex);
		params.nineGridLineWidthIndex = prefs.getInt("nineGridLineWidthIndex", nineGridLineWidthIndex);
		params.fullRangeIsOpen = prefs.getBoolean("fullRangeIsOpen", fullRangeIsOpen);
		params.openAudioView = prefs.getBoolean("openAudioView", openAudioView);
		params.audioPosIndex = prefs.getInt("audioPosIndex", audioPosIndex);
		params.audioVolumeGain = prefs.getFloat("audioVolumeGain", audioVolumeGain);
		params.customSafeValue = prefs.getFloat("customSafeValue", customSafeValue);
		params.customSafeOpen = prefs.getBoolean("customSafeOpen", customSafeOpen);
		params.customRatioWidth = prefs.getFloat("customRatioWidth", customRatioWidth);
		params.customRatioHeight = prefs.getFloat("customRatioHeight", customRatioHeight);
		params.customRatioOpen = prefs.getBoolean("customRatioOpen", customRatioOpen);
		params.customScreenHeightOpen = prefs.getBoolean("customScreenHeightOpen", customScreenHeightOpen);
		params.customScreenHeight = prefs.getFloat("customScreenHeight", customScreenHeight);

		// The path keys default to null, so a path removed on save comes back as null.
		String lutPath = prefs.getString("lutFilePath", null);
		params.lutFileInApp = prefs.getBoolean("lutFileInApp", lutFileInApp);
		params.lutFileAbslutePath = lutPath;
		String nearPath = prefs.getString("cdlFilePath", null);
		params.cdlFileabsolutePath = nearPath;
		params.cdlIsOpen = prefs.getBoolean("cdlIsOpen", cdlIsOpen);

		params.mirrorLRIsOpen = prefs.getBoolean("mirrorLRIsOpen", mirrorLRIsOpen);
		params.enableScreenshootPic = prefs.getBoolean("enableScreenshootPic", enableScreenshootPic);
		nearPath = prefs.getString("overlayAbslutePath", null);
		params.overlayAbslutePath = nearPath;
		params.screenshootPictureAlphaValue = prefs.getFloat("screenshootPictureAlphaValue", screenshootPictureAlphaValue);
		params.audioChannelTypeIndex = prefs.getInt("audioChannelTypeIndex", audioChannelTypeIndex);
		// The caller must use the returned object; the instance this was called on is not updated.
		return params;
	}
	
	/**
	 * Only writes a debug log line with the runtime class name; it frees nothing.
	 */
	public void dealloc(){
		Log.d(Tag, this.getClass().getName() + " dealloc!");
	}
	
	/**
	 * Runs only when the garbage collector finalizes the object, at no fixed time.
	 * super.finalize() runs before the log call.
	 */
	@Override  
    protected void finalize() throws Throwable {  
        super.finalize();
        dealloc();
    }  
	/**
	 * The waveform counterpart of the histogram inner-area method, using waveformPosIndex and
	 * waveformSizeIndex.
	 */
	public GLRect getWaveformInnerChartRectParam(){
		return getChartInnerParamFromPosIndex(waveformPosIndex, waveformSizeIndex);
	}

	/**
	 * Places a 0 to 1 point inside the waveform's inner area; see getChartLinePointFromPosIndex
	 * for the arithmetic.
	 */
	public GLPoint getWaveLinePos(GLPoint pos){
		return getChartLinePointFromPosIndex(waveformPosIndex, waveformSizeIndex, pos);
	}
	public GLRect getWaveWordAera(GLRect rc){
		return getChartWordParamFromPosIndex(waveformPosIndex, waveformSizeIndex, rc);
	}
	/**
	 * Returns a chart-relative point: it scales pos by the chart size but does not add the chart
	 * origin.
	 */
	public GLPoint getWaveWordPos(GLPoint pos){
		return getChartWordPosFromPosIndex(waveformPosIndex, waveformSizeIndex, pos);
	}
	public float getWaveWordFontSize(){
		return getChartWordFontSizeFrom(waveformSizeIndex);
	}

	// inner area: 80% of the chart, centred with a 10% margin on each side
	private GLRect getChartInnerParamFromPosIndex(int posIndex, int sizeIndex){
		
		// For example, posIndex 2 with sizeIndex 1 gives x = y = 0.5 * 0.2 / 2 = 0.05 and w = h =
		// 0.4. A bad sizeIndex returns GLRect.Zero, and a posIndex outside 0 to 4 also leaves
		// Zero.
		if(sizeIndex < 0 || sizeIndex >= 3){
			return GLRect.Zero;
		}
		float x=0, y=0;
		GLRect rc = GLRect.Zero;
		float h=0,w=0;
		GLSize size[] = { GLSize.Make(2.0f / 3.0f, 2.0f / 3), GLSize.Make(1.0f / 2.0f, 1.0f / 2), GLSize.Make(1.0f / 3.0f, 1.0f / 3)};
		if(posIndex == 0){
			// The top-left case first finds the outer top edge, 1 minus the height, and then adds
			// the 10% margin.
			x = size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = 1.0f-size[sizeIndex].height + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			w = size[sizeIndex].width * 0.8f;
			h = size[sizeIndex].height * 0.8f;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 1){
			x = 1.0f-size[sizeIndex].width + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = 1.0f-size[sizeIndex].height + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			w = size[sizeIndex].width * 0.8f;
			h = size[sizeIndex].height * 0.8f;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 2){
			x = size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			w = size[sizeIndex].width * 0.8f;
			h = size[sizeIndex].height * 0.8f;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 3){
			x = 1.0f-size[sizeIndex].width + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			w = size[sizeIndex].width * 0.8f;
			h = size[sizeIndex].height * 0.8f;
			rc = GLRect.Make(x, y, w, h);
		}else if(posIndex == 4){
			x = (1.0f-size[sizeIndex].width) / 2.0f + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = (1.0f-size[sizeIndex].height) / 2.0f + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			w = size[sizeIndex].width * 0.8f;
			h = size[sizeIndex].height * 0.8f;
			rc = GLRect.Make(x, y, w, h);
		}

		return rc;
	}

	/**
	 * Works out the same inner rectangle as getChartInnerParamFromPosIndex, then maps pos linearly
	 * into it. For example, posIndex 4 with sizeIndex 1 gives an inner origin of (0.3, 0.3) and a
	 * side of 0.4, so pos (0.5, 0.5) lands at (0.5, 0.5). pos is not clamped, so values outside 0
	 * to 1 land outside the inner area. Bad indices return GLPoint.Zero.
	 */
	public GLPoint getChartLinePointFromPosIndex(int posIndex, int sizeIndex, GLPoint pos){

		if(sizeIndex < 0 || sizeIndex >= 3){
			return GLPoint.Zero;
		}
		float x=0, y=0;
		GLPoint rcPos = GLPoint.Zero;
		float h,w;
		GLSize size[] = { GLSize.Make(2.0f / 3.0f, 2.0f / 3), GLSize.Make(1.0f / 2.0f, 1.0f / 2), GLSize.Make(1.0f / 3.0f, 1.0f / 3)};
		if(posIndex == 0){
			h = size[sizeIndex].height * 0.8f;		w = size[sizeIndex].width * 0.8f;
			x = size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = 1.0f-size[sizeIndex].height + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			rcPos = GLPoint.Make(x + pos.x * w, y + pos.y * h);
		}else if(posIndex == 1){
			h = size[sizeIndex].height * 0.8f;		w = size[sizeIndex].width * 0.8f;
			x = 1.0f-size[sizeIndex].width + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = 1.0f-size[sizeIndex].height + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			rcPos = GLPoint.Make(x + pos.x * w, y + pos.y * h);
		}else if(posIndex == 2){
			h = size[sizeIndex].height * 0.8f;		w = size[sizeIndex].width * 0.8f;
			x = size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			rcPos = GLPoint.Make(x + pos.x * w, y + pos.y * h);
		}else if(posIndex == 3){
			h = size[sizeIndex].height * 0.8f;		w = size[sizeIndex].width * 0.8f;
			x = 1.0f-size[sizeIndex].width + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			rcPos = GLPoint.Make(x + pos.x * w, y + pos.y * h);
		}else if(posIndex == 4){
			h = size[sizeIndex].height * 0.8f;		w = size[sizeIndex].width * 0.8f;
			x = (1.0f-size[sizeIndex].width) / 2.0f + size[sizeIndex].width * (1.0f - 0.8f) / 2.0f;		y = (1.0f-size[sizeIndex].height) / 2.0f + size[sizeIndex].height * (1.0f - 0.8f) / 2.0f;
			rcPos = GLPoint.Make(x + pos.x * w, y + pos.y * h);
		}

		return rcPos;
	}

	// result is relative to the chart: the chart origin (x, y) is not added
	public GLPoint getChartWordPosFromPosIndex(int posIndex, int sizeIndex, GLPoint pos){

		// For example, sizeIndex 0 with pos (0.5, 0.25) gives (1/3, 1/6) for every valid posIndex.
		// An invalid posIndex still returns GLPoint.Zero.
		if(sizeIndex < 0 || sizeIndex >= 3){
			return GLPoint.Zero;
		}
		float x=0, y=0;
		GLSize size[] = { GLSize.Make(2.0f / 3.0f, 2.0f / 3), GLSize.Make(1.0f / 2.0f, 1.0f / 2), GLSize.Make(1.0f / 3.0f, 1.0f / 3)};
		
		GLPoint rcPos = GLPoint.Zero;
		if(posIndex == 0){
			
			x = 0;		y = 1.0f-size[sizeIndex].height;
			rcPos = GLPoint.Make(size[sizeIndex].width * pos.x, size[sizeIndex].height * pos.y);
		}else if(posIndex == 1){
			
			x = 1.0f-size[sizeIndex].width;		y = 1.0f-size[sizeIndex].height;
			rcPos = GLPoint.Make(size[sizeIndex].width * pos.x, size[sizeIndex].height * pos.y);
		}else if(posIndex == 2){
			
			x = 0;		y = 0;
			rcPos = GLPoint.Make(size[sizeIndex].width * pos.x, size[sizeIndex].height * pos.y);
		}else if(posIndex == 3){
			
			x = 1.0f-size[sizeIndex].width;		y = 0;
			rcPos = GLPoint.Make(size[sizeIndex].width * pos.x, size[sizeIndex].height * pos.y);
		}else if(posIndex == 4){
			
			x = (1.0f-size[sizeIndex].width) / 2.0f;		y = (1.0f-size[sizeIndex].height) / 2.0f;
			rcPos = GLPoint.Make(size[sizeIndex].width * pos.x, size[sizeIndex].height * pos.y);
		}

		return rcPos;
	}
	/**
	 * rc is expressed as fractions of the chart. Its origin is scaled by the chart size and offset
	 * by the chart origin, and its size is scaled by the chart size. For example, posIndex 3 with
	 * sizeIndex 2 and rc (0.1, 0.5, 0.2, 0.1) gives about (0.70, 0.167, 0.067, 0.033).
	 */
	public GLRect getChartWordParamFromPosIndex(int posIndex, int sizeIndex, GLRect rc){

		if(sizeIndex < 0 || sizeIndex >= 3){
			return GLRect.Zero;
		}
		float x=0, y=0;
		float mx,my,mw,mh;
		GLSize size[] = { GLSize.Make(2.0f / 3.0f, 2.0f / 3), GLSize.Make(1.0f / 2.0f, 1.0f / 2), GLSize.Make(1.0f / 3.0f, 1.0f / 3)};
		GLRect rcPos = GLRect.Zero;
		// rc is read before the position is checked, so a null rc throws even when posIndex is out
		// of range.
		mx = rc.origin.x;	my = rc.origin.y;
		mw = rc.size.width;	mh = rc.size.height;
		if(posIndex == 0){
			
			x = 0;		y = 1.0f-size[sizeIndex].height;
			// For posIndex 0 the chart's left edge is 0, so adding x changes nothing, but the same
			// formula is kept as in the other cases.
			rcPos = GLRect.Make(mx * size[sizeIndex].width + x, y + my * size[sizeIndex].height, size[sizeIndex].width * mw, size[sizeIndex].height * mh);
		}else if(posIndex == 1){
			
			x = 1.0f-size[sizeIndex].width;		y = 1.0f-size[sizeIndex].height;
			rcPos = GLRect.Make(x + mx * size[sizeIndex].width, y + my * size[sizeIndex].height, size[sizeIndex].width * mw, size[sizeIndex].height * mh);
		}else if(posIndex == 2){
			
			x = 0;		y = 0;
			rcPos = GLRect.Make(mx * size[sizeIndex].width + x, my * size[sizeIndex].height + y, size[sizeIndex].width * mw, size[sizeIndex].height * mh);
		}else if(posIndex == 3){
			
			x = 1.0f-size[sizeIndex].width;		y = 0;
			rcPos = GLRect.Make(x + mx * size[sizeIndex].width, my * size[sizeIndex].height + y, size[sizeIndex].width * mw, size[sizeIndex].height * mh);
		}else if(posIndex == 4){
			
			x = (1.0f-size[sizeIndex].width) / 2.0f;		y = (1.0f-size[sizeIndex].height) / 2.0f;
			rcPos = GLRect.Make(x + mx * size[sizeIndex].width, y + my * size[sizeIndex].height, size[sizeIndex].width * mw, size[sizeIndex].height * mh);
		}

		return rcPos;
	}

	/**
	 * Bigger charts, which have smaller size indices, get bigger text: 28, 24 and 20 for sizeIndex
	 * 0 to 2. Any other value, including negative ones, gives 16.
	 */
	public float getChartWordFontSizeFrom(int sizeIndex){
		if(sizeIndex == 0)
			return 28;
		else if(sizeIndex == 1)
			return 24;
		else if(sizeIndex == 2)
			return 20;
		else
			return 16;
	}
}
