/*
 * Builds a scope panel on the GLES3 GUI framework. One pixel analysis pass feeds the gray and RGB
 * histograms and waveforms, and one vector analysis pass feeds a vector scope; both passes are
 * registered in the offscreen queue "CalculateQueue". The passes and the widgets never reference
 * each other: an analysis writes under a buffer or texture name, and a chart or texture view reads
 * that same name. Callers set the input texture, then use the enable and disable pairs, which
 * switch widget visibility and turn on each analysis pass only while a widget needs its output.
 * The pixel analysis is shared, so it stays on while either the histogram or the waveform system
 * is visible.
 */
package com.telvobex.renderextension.GELS3;

import android.graphics.Color;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.offscreen.GLES3.UIPixelAnalysis;
import com.telvobex.guiframework.ui.offscreen.GLES3.UIVectorAnalysis;
import com.telvobex.guiframework.ui.widget.GLES3.UICoordinateSystem;
import com.telvobex.guiframework.ui.widget.GLES3.UIHistogramChart;
import com.telvobex.guiframework.ui.widget.GLES3.UIHistogramIndicatorLineView;
import com.telvobex.guiframework.ui.widget.GLES3.UITextureView;
import com.telvobex.guiframework.ui.widget.GLES3.UIVectorScope;
import com.telvobex.guiframework.ui.widget.strategy.DefaultCoordinateSystemTextLoader;
import com.telvobex.renderextension.DisplayConfig;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class VideoProcessingCalculateExtension {
    /**
     * Queue name for both analysis passes; finalize removes the queue by this same constant.
     */
    private final static String CALCULATE_QUEUE = "CalculateQueue";

    /**
     * Texture name that the vector analysis is told to write and the vector scope widget is told
     * to read; both sides use this constant.
     */
    private final static String VECTOR_SCOPE_TEXTURE = "vector_scope";

    /**
     * Each histogram buffer name is given to the pixel analysis as an output and to the chart of
     * the same color as its input, so the two uses must keep the same names.
     */
    private final static String GRAY_HISTOGRAM_BUFFER = "gray_histogram_buffer";
    private final static String RED_HISTOGRAM_BUFFER = "red_histogram_buffer";
    private final static String GREEN_HISTOGRAM_BUFFER = "green_histogram_buffer";
    private final static String BLUE_HISTOGRAM_BUFFER = "blue_histogram_buffer";

    /**
     * Waveform texture names, paired the same way: the pixel analysis writes them and the texture
     * view of the same color reads them.
     */
    private final static String GRAY_WAVE_TEXTURE = "gray_wave";
    private final static String RED_WAVE_TEXTURE = "red_wave";
    private final static String GREEN_WAVE_TEXTURE = "green_wave";
    private final static String BLUE_WAVE_TEXTURE = "blue_wave";

    /**
     * Held weakly so this object does not keep the window extension alive; getRender()
     * dereferences it on every call.
     */
    private final WeakReference<VideoProcessingWindowExtension> mWindowRef;
    /**
     * Extension render captured once at construction; only finalize reads it, while the rest of
     * the code goes through getRender().
     */
    private final GuiRenderES3Extensions mRender;
    /**
     * Single pass that yields both the histogram buffers and the waveform textures, so its enable
     * flag is shared by the histogram and waveform methods.
     */
    private UIPixelAnalysis mPixelAnalysis;
    /**
     * Pass that yields the vector scope texture; only the vector scope enable and disable methods
     * toggle it.
     */
    private UIVectorAnalysis mVectorAnalysis;

    /**
     * Histogram container: its indicator lines are added as a background rectangle and its four
     * charts as inner rectangles.
     */
    private final UICoordinateSystem mHistogramSystem;
    private final UIHistogramIndicatorLineView histogramIndicatorLineView;
    private final UIHistogramChart chartGray;
    private final UIHistogramChart chartRed;
    private final UIHistogramChart chartGreen;
    private final UIHistogramChart chartBlue;

    /**
     * Waveform container, built the same way with indicator lines and four texture views.
     */
    private final UICoordinateSystem mWaveSystem;
    private final UIHistogramIndicatorLineView waveIndicatorLineView;
    private final UITextureView grayWave;
    private final UITextureView redWave;
    private final UITextureView greenWave;
    private final UITextureView blueWave;

    private UIVectorScope mVector;

    /**
     * Wires every pass and widget while the parameter still holds the window extension, and leaves
     * all of them disabled or hidden, so nothing shows until an enable method runs.
     */
    public VideoProcessingCalculateExtension(VideoProcessingWindowExtension windowExtension) {
        mWindowRef = new WeakReference<>(windowExtension);
        mRender = windowExtension.getExtensionRender();

        mPixelAnalysis = new UIPixelAnalysis(windowExtension.getExtensionRender());
        mPixelAnalysis.setGrayRGBHistogramOutputBufferName(new String[]{GRAY_HISTOGRAM_BUFFER,
                RED_HISTOGRAM_BUFFER, GREEN_HISTOGRAM_BUFFER, BLUE_HISTOGRAM_BUFFER});
        mPixelAnalysis.setGrayRGBWaveOutputTextureName(new String[]{GRAY_WAVE_TEXTURE, RED_WAVE_TEXTURE,
                GREEN_WAVE_TEXTURE, BLUE_WAVE_TEXTURE});
        // Starts off; enableHistogram or enableWave turns it on.
        mPixelAnalysis.enable(false);

        mVectorAnalysis = new UIVectorAnalysis(windowExtension.getExtensionRender());
        mVectorAnalysis.setOutputTexName(VECTOR_SCOPE_TEXTURE);
        mVectorAnalysis.enable(false);

        // Registers both passes, still disabled, in one queue named CALCULATE_QUEUE; the enable
        // methods below switch the passes individually and never edit the queue.
        windowExtension.getRender().addOffscreenQueue(CALCULATE_QUEUE,
                Arrays.asList(mPixelAnalysis, mVectorAnalysis));

        mHistogramSystem = new UICoordinateSystem(windowExtension, 50, 50);
        mHistogramSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);

        DefaultCoordinateSystemTextLoader histogramTextureLoader =
                new DefaultCoordinateSystemTextLoader(mHistogramSystem);
        histogramTextureLoader.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_TEXT_SIZE);
        histogramTextureLoader.setColor(Color.WHITE);
        mHistogramSystem.setTextureLoadStrategy(histogramTextureLoader);

        mHistogramSystem.setAxisWidth(DisplayConfig.EXPECT_COORD_SYSTEM_AXIS_WIDTH);
        mHistogramSystem.setAxisColor(Color.WHITE);
        // 0x99000000 is black with alpha 0x99, that is 153/255 = 0.6, the same alpha the waveform
        // color mappers use.
        mHistogramSystem.setBackgroundColor(0x99000000);
        mHistogramSystem.setAxisWidth(0);
        mHistogramSystem.setMargin(20);
        // Five labels from 0 to 255 in steps of 64, matching the five indicator lines set up
        // below.
        mHistogramSystem.setXAxisScaleTextures(new String[]{"0", "64", "128", "192", "255"});

        mHistogramSystem.setVisibility(false);

        mWaveSystem = new UICoordinateSystem(windowExtension, 50, 50);
        mWaveSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);

        DefaultCoordinateSystemTextLoader waveTextureLoader =
                new DefaultCoordinateSystemTextLoader(mWaveSystem);
        waveTextureLoader.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_TEXT_SIZE);
        waveTextureLoader.setColor(Color.WHITE);
        mWaveSystem.setTextureLoadStrategy(waveTextureLoader);

        mWaveSystem.setAxisWidth(DisplayConfig.EXPECT_COORD_SYSTEM_AXIS_WIDTH);
        mWaveSystem.setAxisColor(Color.WHITE);
        mWaveSystem.setBackgroundColor(0x99000000);
        mWaveSystem.setAxisWidth(0);
        // Margin 10 here against 20 for the histogram, and the value labels go on the Y axis
        // instead of the X axis.
        mWaveSystem.setMargin(10);
        mWaveSystem.setYAxisScaleTextures(new String[]{"0", "64", "128", "192", "255"});

        mWaveSystem.setVisibility(false);

        // Reads the texture the vector analysis writes, through VECTOR_SCOPE_TEXTURE.
        mVector = new UIVectorScope(windowExtension, 50, 50);
        mVector.setDialDiam(DisplayConfig.EXPECT_VECTOR_DIAM);
        mVector.setBackgroundColor(0x99000000);
        mVector.setLineColor(0xffccb446);
        mVector.enableSkinLine(true);
        mVector.setInputTexture(VECTOR_SCOPE_TEXTURE);
        mVector.setVisibility(false);

        histogramIndicatorLineView = new UIHistogramIndicatorLineView(getRender(), 0, 0);
        histogramIndicatorLineView.setColor(Color.YELLOW);
        histogramIndicatorLineView.setLineCount(5);
        // false here and true for the waveform lines below; the histogram labels values on the X
        // axis and the waveform on the Y axis.
        histogramIndicatorLineView.setOrientation(false);
        mHistogramSystem.addBackgroundUIRect(histogramIndicatorLineView);

        chartGray = new UIHistogramChart(getRender(), 0, 0);
        chartGray.setBackgroundColor(0x00000000);
        // The four charts differ only in color and input buffer; all start hidden, and
        // enableHistogram shows them according to its mode bits.
        chartGray.setColor(0x99ffffff);
        chartGray.setInputBufferName(GRAY_HISTOGRAM_BUFFER);
        chartGray.setVisibility(false);
        mHistogramSystem.addInnerUIRect(chartGray);

        chartRed = new UIHistogramChart(getRender(), 0, 0);
        chartRed.setBackgroundColor(0x00000000);
        chartRed.setColor(0x99ff0000);
        chartRed.setInputBufferName(RED_HISTOGRAM_BUFFER);
        chartRed.setVisibility(false);
        mHistogramSystem.addInnerUIRect(chartRed);

        chartGreen = new UIHistogramChart(getRender(), 0, 0);
        chartGreen.setBackgroundColor(0x00000000);
        chartGreen.setColor(0x9900ff00);
        chartGreen.setInputBufferName(GREEN_HISTOGRAM_BUFFER);
        chartGreen.setVisibility(false);
        mHistogramSystem.addInnerUIRect(chartGreen);

        chartBlue = new UIHistogramChart(getRender(), 0, 0);
        chartBlue.setBackgroundColor(0x00000000);
        chartBlue.setColor(0x990000ff);
        chartBlue.setInputBufferName(BLUE_HISTOGRAM_BUFFER);
        chartBlue.setVisibility(false);
        mHistogramSystem.addInnerUIRect(chartBlue);

        waveIndicatorLineView = new UIHistogramIndicatorLineView(getRender(), 0, 0);
        waveIndicatorLineView.setColor(Color.YELLOW);
        waveIndicatorLineView.setLineCount(5);
        waveIndicatorLineView.setOrientation(true);
        mWaveSystem.addBackgroundUIRect(waveIndicatorLineView);

        grayWave = new UITextureView(getRender(), 0, 0);
        // The mapper reads as RGBA: white here, and pure red, green or blue below, each with alpha
        // 0.6.
        grayWave.setColorMapper(new float[]{1f, 1f, 1f, 0.6f});
        grayWave.setBackgroundColor(0x00000000);
        grayWave.setDisplayMode(1);
        grayWave.enableBackgroundAlpha(true);
        // Reads the gray waveform texture under the name the pixel analysis was given.
        grayWave.setInputTexture(GRAY_WAVE_TEXTURE, 1);
        grayWave.setVisibility(false);
        mWaveSystem.addInnerUIRect(grayWave);

        redWave = new UITextureView(getRender(), 0, 0);
        redWave.setColorMapper(new float[]{1f, 0f, 0f, 0.6f});
        redWave.setBackgroundColor(0x00000000);
        redWave.setDisplayMode(1);
        redWave.enableBackgroundAlpha(true);
        redWave.setInputTexture(RED_WAVE_TEXTURE, 1);
        redWave.setVisibility(false);
        mWaveSystem.addInnerUIRect(redWave);

        greenWave = new UITextureView(getRender(), 0, 0);
        greenWave.setColorMapper(new float[]{0f, 1f, 0f, 0.6f});
        greenWave.setBackgroundColor(0x00000000);
        greenWave.setDisplayMode(1);
        greenWave.enableBackgroundAlpha(true);
        greenWave.setInputTexture(GREEN_WAVE_TEXTURE, 1);
        greenWave.setVisibility(false);
        mWaveSystem.addInnerUIRect(greenWave);

        blueWave = new UITextureView(getRender(), 0, 0);
        blueWave.setColorMapper(new float[]{0f, 0f, 1f, 0.6f});
        blueWave.setBackgroundColor(0x00000000);
        blueWave.setDisplayMode(1);
        blueWave.enableBackgroundAlpha(true);
        blueWave.setInputTexture(BLUE_WAVE_TEXTURE, 1);
        blueWave.setVisibility(false);
        mWaveSystem.addInnerUIRect(blueWave);
    }

    /**
     * Dereferences the weak reference on each call, so it needs the window extension to still be
     * reachable; the constructor calls it while its parameter holds that object.
     */
    private GuiRenderES3Extensions getRender() {
        return mWindowRef.get().getExtensionRender();
    }

    /**
     * Both passes analyze the same source; the name and type are forwarded unchanged.
     */
    public void setInputTexture(String textureName, int type) {
        mPixelAnalysis.setInputTexture(textureName, type);
        mVectorAnalysis.setInputTexture(textureName, type);
    }

    /**
     * mode is a bit mask: a plane's chart is visible only when every bit of its DisplayConfig flag
     * is set, and SEPARATE_DISPLAY selects separated display. For example, GRAY_PLANE |
     * SEPARATE_DISPLAY shows only the gray chart, separated. Charts whose bits are clear are
     * hidden, so each call replaces the previous selection.
     */
    public void enableHistogram(int mode) {
        // Turns on the shared pass, or leaves it alone if the waveform already enabled it.
        if (!mPixelAnalysis.isEnable()) {
            mPixelAnalysis.enable(true);
        }

        chartGray.setVisibility((mode & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE);
        chartRed.setVisibility((mode & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE);
        chartGreen.setVisibility((mode & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE);
        chartBlue.setVisibility((mode & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE);
        mHistogramSystem.enableSeparatedDisplay((mode & DisplayConfig.SEPARATE_DISPLAY) == DisplayConfig.SEPARATE_DISPLAY);

        mHistogramSystem.setVisibility(true);
    }

    public void disableHistogram() {
        chartGray.setVisibility(false);
        chartRed.setVisibility(false);
        chartGreen.setVisibility(false);
        chartBlue.setVisibility(false);
        mHistogramSystem.setVisibility(false);

        // The waveform reads outputs of the same pass, so the pass is switched off only when the
        // waveform system is hidden too.
        if (!mWaveSystem.isVisible()) {
            mPixelAnalysis.enable(false);
        }
    }

    /**
     * Same mask rules as enableHistogram, applied to the four waveform views.
     */
    public void enableWave(int mode) {
        if (!mPixelAnalysis.isEnable()) {
            mPixelAnalysis.enable(true);
        }

        grayWave.setVisibility((mode & DisplayConfig.GRAY_PLANE) == DisplayConfig.GRAY_PLANE);
        redWave.setVisibility((mode & DisplayConfig.RED_PLANE) == DisplayConfig.RED_PLANE);
        greenWave.setVisibility((mode & DisplayConfig.GREEN_PLANE) == DisplayConfig.GREEN_PLANE);
        blueWave.setVisibility((mode & DisplayConfig.BLUE_PLANE) == DisplayConfig.BLUE_PLANE);
        mWaveSystem.enableSeparatedDisplay((mode & DisplayConfig.SEPARATE_DISPLAY) == DisplayConfig.SEPARATE_DISPLAY);

        mWaveSystem.setVisibility(true);
    }

    public void disableWave() {
        grayWave.setVisibility(false);
        redWave.setVisibility(false);
        greenWave.setVisibility(false);
        blueWave.setVisibility(false);
        mWaveSystem.setVisibility(false);

        // Mirror of disableHistogram: the pass stays on while the histogram still needs it.
        if (!mHistogramSystem.isVisible()) {
            mPixelAnalysis.enable(false);
        }
    }

    /**
     * The vector pass has a single consumer, so it simply follows the scope's visibility.
     */
    public void enableVectorScope() {
        mVectorAnalysis.enable(true);
        mVector.setVisibility(true);
    }

    public void disableVectorScope() {
        mVectorAnalysis.enable(false);
        mVector.setVisibility(false);
    }

    /**
     * Restores the DisplayConfig size the constructor also sets.
     */
    public void resizeHistogram() {
        mHistogramSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
    }

    /**
     * Resets the offset to 0, 0; the other reposition methods do the same for the waveform and the
     * vector scope.
     */
    public void repositionHistogram() {
        mHistogramSystem.setOffset(0, 0);
    }

    public void resizeWave() {
        mWaveSystem.setSize(DisplayConfig.EXPECT_COORD_SYSTEM_WIDTH, DisplayConfig.EXPECT_COORD_SYSTEM_HEIGHT);
    }

    public void repositionWave() {
        mWaveSystem.setOffset(0, 0);
    }

    /**
     * The vector scope is sized by its dial diameter, not by a width and height.
     */
    public void resizeVector() {
        mVector.setDialDiam(DisplayConfig.EXPECT_VECTOR_DIAM);
    }

    public void repositionVector() {
        mVector.setOffset(0, 0);
    }


    /**
     * Removes the analysis queue and releases the GL resources of the three container widgets. It
     * uses the render held strongly, since the window extension may be gone by now.
     */
    @Override
    protected void finalize() throws Throwable {
        mRender.removeOffscreenQueue(CALCULATE_QUEUE);

        mHistogramSystem.unloadOwnOpenGLRes();
        mWaveSystem.unloadOwnOpenGLRes();
        mVector.unloadOwnOpenGLRes();
    }
}
