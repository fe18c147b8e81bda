/*
 * Builds and switches the histogram, waveform and vector scope overlays of a
 * VideoProcessingWindow. The constructor registers an offscreen queue in which a UITextureCapture
 * renders the input at a constant 384x216 under the name CalculateQueue, which UIPixelAnalysis
 * reads to fill four histogram charts and write wave and vector scope textures that the display
 * widgets load by name. Everything starts disabled and hidden. Each enable method turns both
 * stages on and adds its analysis bits; each disable method clears them and stops the stages only
 * when the other two scopes are hidden.
 */
package com.telvobex.renderextension.GELS2;

import android.graphics.Color;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.offscreen.GLES2.UIPixelAnalysis;
import com.telvobex.guiframework.ui.offscreen.GLES2.UITextureCapture;
import com.telvobex.guiframework.ui.widget.GLES2.UICoordinateSystem;
import com.telvobex.guiframework.ui.widget.GLES2.UIHistogramChart;
import com.telvobex.guiframework.ui.widget.GLES2.UIHistogramIndicatorLineView;
import com.telvobex.guiframework.ui.widget.GLES2.UITextureView;
import com.telvobex.guiframework.ui.widget.GLES2.UIVectorScope;
import com.telvobex.guiframework.ui.widget.strategy.DefaultCoordinateSystemTextLoader;
import com.telvobex.renderextension.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class VideoProcessingCalculate
{
	/**
	 * Queue name, also the texture name the capture writes and the analysis reads; the framebuffer
	 * name adds -fb.
	 */
	private static final String CALCULATE_QUEUE = "CalculateQueue";

	/**
	 * These names link producer and consumer: the analysis writes them and the wave views and
	 * vector scope read the same strings, so both sides must change together.
	 */
	private static final String GRAY_WAVE_TEXTURE = "gray_wave";
	private static final String RED_WAVE_TEXTURE = "red_wave";
	private static final String GREEN_WAVE_TEXTURE = "green_wave";
	private static final String BLUE_WAVE_TEXTURE = "blue_wave";

	private static final String VECTOR_SCOPE_TEXTURE = "vector_scope";

	/**
	 * Held weakly, so this object does not keep the window alive.
	 */
	private final WeakReference<VideoProcessingWindow> mWindowRef;
	private final GuiRenderCompatible mRender;
	private final UICoordinateSystem mHistogramSystem;
	private final UICoordinateSystem mWaveSystem;
	private UIVectorScope mVector;

	//像素分析
	private UIPixelAnalysis mPixelAnalysis;
	/**
	 * Produces the small frame the analysis reads; it is switched on and off together with
	 * mPixelAnalysis.
	 */
	private UITextureCapture mSmallCapture;

	private final UIHistogramIndicatorLineView histogramIndicatorLine;
	private final UIHistogramChart chartGray;
	private final UIHistogramChart chartRed;
	private final UIHistogramChart chartGreen;
	private final UIHistogramChart chartBlue;

	private final UIHistogramIndicatorLineView waveIndicatorLine;
	private final UITextureView grayWave;
	private final UITextureView redWave;
	private final UITextureView greenWave;
	private final UITextureView blueWave;

	public VideoProcessingCalculate(VideoProcessingWindow window)
	{
		//基础配置
		mWindowRef = new WeakReference<>(window);
		mRender = (GuiRenderCompatible) window.getRender();
		// 384x216 is one fifth of the expected 1920x1080 in each dimension, keeping 16:9 while
		// cutting the pixel count to analyse 25-fold.
		mSmallCapture = new UITextureCapture(getRender(), 384, 216);
		mSmallCapture.setOutputFrameBuffer(CALCULATE_QUEUE + "-fb", CALCULATE_QUEUE);
		mSmallCapture.enableConstOutputSize(true);
		mSmallCapture.enable(false);
		mPixelAnalysis = new UIPixelAnalysis((GuiRenderCompatible) window.getRender(), 384, 216);
		// Start with no analysis bits; the enable methods add them.
		mPixelAnalysis.config(0);
		mPixelAnalysis.setInputTexture(CALCULATE_QUEUE);
		mPixelAnalysis.setOutputGrayWaveTexture(GRAY_WAVE_TEXTURE);
		mPixelAnalysis.setOutputRedWaveTexture(RED_WAVE_TEXTURE);
		mPixelAnalysis.setOutputGreenWaveTexture(GREEN_WAVE_TEXTURE);
		mPixelAnalysis.setOutputBlueWaveTexture(BLUE_WAVE_TEXTURE);
		mPixelAnalysis.setOutputVectorScopeTexture(VECTOR_SCOPE_TEXTURE);
		mPixelAnalysis.enable(false);
		// List order puts the capture ahead of the analysis that reads its output.
		window.getRender().addOffscreenQueue(CALCULATE_QUEUE, Arrays.asList(new UIOffscreen[]{mSmallCapture, mPixelAnalysis}));

		//坐标系统
		mHistogramSystem = new UICoordinateSystem(window, 50, 50);
		mHistogramSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
		DefaultCoordinateSystemTextLoader textLoader = new DefaultCoordinateSystemTextLoader(mHistogramSystem);
		textLoader.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_TEXT_SIZE);
		textLoader.setColor(Color.WHITE);
		mHistogramSystem.setTextureLoadStrategy(textLoader);
		mHistogramSystem.setAxisWidth(DisplayConfig.EXPECT_COORD_SYSTEM_AXIS_WIDTH);
		mHistogramSystem.setAxisColor(Color.WHITE);
		// ARGB with alpha 0x99, about 60 percent opaque black.
		mHistogramSystem.setBackgroundColor(0x99000000);
		// Overrides the axis width of 4 set above, so 0 is what stays in effect.
		mHistogramSystem.setAxisWidth(0);
		mHistogramSystem.setMargin(20);
		// Labels span the 0 to 255 range of 8-bit values in steps of 64, on the X axis here and on
		// the Y axis for the wave system.
		mHistogramSystem.setXAxisScaleTextures(new String[]{"0", "64", "128", "192", "255"});
		mHistogramSystem.setVisibility(false);


		//波形界面采用的坐标系统
		mWaveSystem = new UICoordinateSystem(window, 50, 50);
		mWaveSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
		DefaultCoordinateSystemTextLoader waveTextureLoader = new DefaultCoordinateSystemTextLoader(mWaveSystem);
		waveTextureLoader.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_TEXT_SIZE);
		waveTextureLoader.setColor(Color.WHITE);
		mWaveSystem.setTextureLoadStrategy(waveTextureLoader);
		mWaveSystem.setAxisWidth(DisplayConfig.EXPECT_COORD_SYSTEM_AXIS_WIDTH);
		mWaveSystem.setAxisColor(Color.WHITE);
		mWaveSystem.setBackgroundColor(0x99000000);
		mWaveSystem.setBackgroundColor(0x99000000);
		mWaveSystem.setAxisWidth(0);
		mWaveSystem.setMargin(10);
		mWaveSystem.setYAxisScaleTextures(new String[]{"0", "64", "128", "192", "255"});
		mWaveSystem.setVisibility(false);

		//矢量示波器
		mVector = new UIVectorScope(window, 50, 50);
		mVector.setDialDiam(DisplayConfig.EXPECT_VECTOR_DIAM);
		mVector.setBackgroundColor(0x99000000);
		mVector.setLineColor(0xFFCCB446);
		mVector.enableSkinLine(true);
		// Displays the texture UIPixelAnalysis writes under VECTOR_SCOPE_TEXTURE.
		mVector.setInputTexture(VECTOR_SCOPE_TEXTURE);
		mVector.setVisibility(false);

		//直方图实时配置
		//indicator line
		histogramIndicatorLine = new UIHistogramIndicatorLineView(window.getRender(), 0, 0);
		histogramIndicatorLine.setColor(Color.YELLOW);
		// Five lines, one per axis label from 0 to 255.
		histogramIndicatorLine.setLineCount(5);
		// Orientation false here and true for the wave indicator, matching labels on opposite
		// axes.
		histogramIndicatorLine.setOrientation(false);
		mHistogramSystem.addBackgroundUIRect(histogramIndicatorLine);
		//gray
		chartGray = new UIHistogramChart((GuiRenderCompatible) window.getRender(), 0, 0);
		chartGray.setBackgroundColor(0);
		chartGray.setColor(0x99FFFFFF);
		// Shows EMPTY_HISTOGRAM until the analysis supplies data.
		chartGray.setDisplayArray(GuiConstant.EMPTY_HISTOGRAM);
		chartGray.setVisibility(false);
		// Histogram data goes from the analysis straight into the chart object, whereas wave data
		// travels through named textures.
		mPixelAnalysis.setOutputGrayHistogramChart(chartGray);
		mHistogramSystem.addInnerUIRect(chartGray);
		//red
		chartRed = new UIHistogramChart((GuiRenderCompatible) window.getRender(), 0, 0);
		chartRed.setBackgroundColor(0);
		chartRed.setColor(0x99FF0000);
		chartRed.setDisplayArray(GuiConstant.EMPTY_HISTOGRAM);
		chartRed.setVisibility(false);
		mPixelAnalysis.setOutputRedHistogramChart(chartRed);
		mHistogramSystem.addInnerUIRect(chartRed);
		//green
		chartGreen = new UIHistogramChart((GuiRenderCompatible) window.getRender(), 0, 0);
		chartGreen.setBackgroundColor(0);
		chartGreen.setColor(0x9900FF00);
		chartGreen.setDisplayArray(GuiConstant.EMPTY_HISTOGRAM);
		chartGreen.setVisibility(false);
		mPixelAnalysis.setOutputGreenHistogramChart(chartGreen);
		mHistogramSystem.addInnerUIRect(chartGreen);
		//blue
		chartBlue = new UIHistogramChart((GuiRenderCompatible) window.getRender(), 0, 0);
		chartBlue.setBackgroundColor(0);
		chartBlue.setColor(0x990000FF);
		chartBlue.setDisplayArray(GuiConstant.EMPTY_HISTOGRAM);
		chartBlue.setVisibility(false);
		mPixelAnalysis.setOutputBlueHistogramChart(chartBlue);
		mHistogramSystem.addInnerUIRect(chartBlue);


		//波形配置
		//indicator line
		waveIndicatorLine = new UIHistogramIndicatorLineView(window.getRender(), 0, 0);
		waveIndicatorLine.setColor(Color.YELLOW);
		waveIndicatorLine.setLineCount(5);
		waveIndicatorLine.setOrientation(true);
		mWaveSystem.addBackgroundUIRect(waveIndicatorLine);
		//gray
		grayWave = new UITextureView((GuiRenderCompatible) window.getRender(), 0, 0);
		// RGBA factors; the other waves zero all but their own colour channel, and each uses alpha
		// 0.6.
		grayWave.setColorMapper(new float[]{1, 1, 1, 0.6f});
		grayWave.setBackgroundColor(0);
		grayWave.setDisplayMode(1);
		grayWave.enableBackgroundAlpha(true);
		grayWave.setInputTexture(GRAY_WAVE_TEXTURE, 1);
		grayWave.setVisibility(false);
		mWaveSystem.addInnerUIRect(grayWave);
		//red
		redWave = new UITextureView((GuiRenderCompatible) window.getRender(), 0, 0);
		redWave.setColorMapper(new float[]{1, 0, 0, 0.6f});
		redWave.setBackgroundColor(0);
		redWave.setDisplayMode(1);
		redWave.enableBackgroundAlpha(true);
		redWave.setInputTexture(RED_WAVE_TEXTURE, 1);
		redWave.setVisibility(false);
		mWaveSystem.addInnerUIRect(redWave);
		//green
		greenWave = new UITextureView((GuiRenderCompatible) window.getRender(), 0, 0);
		greenWave.setColorMapper(new float[]{0, 1, 0, 0.6f});
		greenWave.setBackgroundColor(0);
		greenWave.setDisplayMode(1);
		greenWave.enableBackgroundAlpha(true);
		greenWave.setInputTexture(GREEN_WAVE_TEXTURE, 1);
		greenWave.setVisibility(false);
		mWaveSystem.addInnerUIRect(greenWave);
		//blue
		blueWave = new UITextureView((GuiRenderCompatible) window.getRender(), 0, 0);
		blueWave.setColorMapper(new float[]{0, 0, 1, 0.6f});
		blueWave.setBackgroundColor(0);
		blueWave.setDisplayMode(1);
		blueWave.enableBackgroundAlpha(true);
		blueWave.setInputTexture(BLUE_WAVE_TEXTURE, 1);
		blueWave.setVisibility(false);
		mWaveSystem.addInnerUIRect(blueWave);
	}

	/**
	 * mWindowRef.get() returns null once the window is collected; this is only called from the
	 * constructor, where the window parameter keeps it reachable.
	 */
	private GuiRenderCompatible getRender()
	{
		return (GuiRenderCompatible) mWindowRef.get().getRender();
	}

	/**
	 * Forwards the source texture and its mode to the capture, the first stage of the queue.
	 */
	public void setInputTexture(String texture, int mode)
	{
		mSmallCapture.setInputTexture(texture, mode);
	}

	/**
	 * channels is a DisplayConfig bit mask. For 0x0E the red, green and blue charts show, gray is
	 * hidden, and config becomes RED, GREEN and BLUE_HISTOGRAM with separate display off. With 0
	 * every chart is hidden and no bits are added, yet both stages run and the empty coordinate
	 * system shows.
	 */
	public void enableHistogram(int channels)
	{
		// Both stages must run for any scope to get data; the isEnable checks leave stages that
		// are already running alone.
		if (!mSmallCapture.isEnable()) {
			mSmallCapture.enable(true);
		}
		if (!mPixelAnalysis.isEnable()) {
			mPixelAnalysis.enable(true);
		}
		int config = 0;
		//灰阶
		chartGray.setVisibility((channels & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE);
		if ((channels & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE) {
			config |= UIPixelAnalysis.GRAY_HISTOGRAM;
		}
		//red
		chartRed.setVisibility((channels & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE);
		if ((channels & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE) {
			config |= UIPixelAnalysis.RED_HISTOGRAM;
		}
		//green
		chartGreen.setVisibility((channels & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE);
		if ((channels & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE) {
			config |= UIPixelAnalysis.GREEN_HISTOGRAM;
		}
		//blue
		chartBlue.setVisibility((channels & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE);
		if ((channels & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE) {
			config |= UIPixelAnalysis.BLUE_HISTOGRAM;
		}
		// SEPARATE_DISPLAY (0x10) only changes the layout and adds no analysis bit.
		mHistogramSystem.enableSeparatedDisplay((channels & DisplayConfig.SEPARATE_DISPLAY) == DisplayConfig.SEPARATE_DISPLAY);
		mPixelAnalysis.addConfig(config);
		mHistogramSystem.setVisibility(true);
	}

	public void disableHistogram()
	{
		// clear histogram gray/red/green/blue bits
		mPixelAnalysis.cleanConfig(0x0F);
		chartGray.setVisibility(false);
		chartRed.setVisibility(false);
		chartGreen.setVisibility(false);
		chartBlue.setVisibility(false);
		mHistogramSystem.setVisibility(false);
		// Checked after hiding the histogram system; the stages are shared, so they stop only when
		// no scope remains visible.
		if (!mWaveSystem.isVisible() && !mVector.isVisible()) {
			mSmallCapture.enable(false);
			mPixelAnalysis.enable(false);
		}
	}

	/**
	 * Same pattern as enableHistogram with wave bits; for 0x11 only the gray wave shows, config is
	 * GRAY_WAVE and the waves are laid out separately.
	 */
	public void enableWave(int channels)
	{
		if (!mSmallCapture.isEnable()) {
			mSmallCapture.enable(true);
		}
		if (!mPixelAnalysis.isEnable()) {
			mPixelAnalysis.enable(true);
		}
		int config = 0;
		//灰阶
		grayWave.setVisibility((channels & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE);
		if ((channels & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE) {
			config |= UIPixelAnalysis.GRAY_WAVE;
		}
		//red
		redWave.setVisibility((channels & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE);
		if ((channels & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE) {
			config |= UIPixelAnalysis.RED_WAVE;
		}
		//green
		greenWave.setVisibility((channels & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE);
		if ((channels & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE) {
			config |= UIPixelAnalysis.GREEN_WAVE;
		}
		//blue
		blueWave.setVisibility((channels & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE);
		if ((channels & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE) {
			config |= UIPixelAnalysis.BLUE_WAVE;
		}
		mWaveSystem.enableSeparatedDisplay((channels & DisplayConfig.SEPARATE_DISPLAY) == DisplayConfig.SEPARATE_DISPLAY);
		mPixelAnalysis.addConfig(config);
		mWaveSystem.setVisibility(true);
	}

	public void disableWave()
	{
		// clear wave gray/red/green/blue bits
		mPixelAnalysis.cleanConfig(0xF0);
		grayWave.setVisibility(false);
		redWave.setVisibility(false);
		greenWave.setVisibility(false);
		blueWave.setVisibility(false);
		mWaveSystem.setVisibility(false);
		// Mirrors the check in disableHistogram: the shared stages stop only once the histogram
		// and vector scope are hidden too.
		if (!mHistogramSystem.isVisible() && !mVector.isVisible()) {
			mSmallCapture.enable(false);
			mPixelAnalysis.enable(false);
		}
	}

	/**
	 * Takes no channel mask, since the vector scope has a single analysis bit and one widget.
	 */
	public void enableVectorScope()
	{
		if (!mSmallCapture.isEnable()) {
			mSmallCapture.enable(true);
		}
		if (!mPixelAnalysis.isEnable()) {
			mPixelAnalysis.enable(true);
		}
		mPixelAnalysis.addConfig(UIPixelAnalysis.VECTOR_SCOPE);
		mVector.setVisibility(true);
	}

	public void disableVectorScope()
	{
		mPixelAnalysis.cleanConfig(UIPixelAnalysis.VECTOR_SCOPE);
		mVector.setVisibility(false);
		// Here the histogram and wave systems decide whether the shared stages can stop.
		if (!mHistogramSystem.isVisible() && !mWaveSystem.isVisible()) {
			mSmallCapture.enable(false);
			mPixelAnalysis.enable(false);
		}
	}


	/**
	 * Restores the default 480x270 size; repositionHistogram separately moves it back to offset
	 * 0,0.
	 */
	public void resizeHistogram()
	{
		mHistogramSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
	}

	public void repositionHistogram()
	{
		mHistogramSystem.setOffset(0, 0);
	}

	/**
	 * Default size and offset for the wave system, like the histogram pair above.
	 */
	public void resizeWave()
	{
		mWaveSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
	}

	public void repositionWave()
	{
		mWaveSystem.setOffset(0, 0);
	}

	/**
	 * The vector scope is sized by dial diameter, 480, instead of by width and height.
	 */
	public void resizeVector()
	{
		mVector.setDialDiam(DisplayConfig.EXPECT_VECTOR_DIAM);
	}

	public void repositionVector()
	{
		mVector.setOffset(0, 0);
	}

	/**
	 * Removes the calculate queue and unloads the GL resources of the two coordinate systems and
	 * the vector scope. The render is held strongly, since the window may be gone by now.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		mRender.removeOffscreenQueue(CALCULATE_QUEUE);
		mHistogramSystem.unloadOwnOpenGLRes();
		mWaveSystem.unloadOwnOpenGLRes();
		mVector.unloadOwnOpenGLRes();
	}
}
