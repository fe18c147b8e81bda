/*
 * Builds separate red, green and blue histograms from the linked offscreen frame buffer and charts
 * all three into one shared background-filled image, each in its own colour. The image is then
 * uploaded as a texture that is drawn with alpha blending. getDecodedTexIDAndLinkedCouple does the
 * counting and the upload, its drawChart override turns each bin into one column, and dealloc
 * releases the texture and the pixel array.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.FormatUtils;
import com.fendavik.telvobex.util.GlUtil;

import java.nio.IntBuffer;
import java.util.Arrays;

public class HistogramRgbOverlayCommand extends ChartTex2DCommand {

    private int[] rgbaFromPixels;

    /**
     * Returns null when no shader is given; otherwise it initialises with 0 as the texture ID and
     * a background of 0.5 in every channel.
     */
    public HistogramRgbOverlayCommand initRGBFormWith(GLRect targetRect, ShaderInfoRenderTex2D sInfo) {
        if (sInfo == null) {
            return null;
        }
        super.initTex2DWith(targetRect, 0 /*dump*/, Tex2DCoords.Default_TexCoords, sInfo);
        this.setBackColor(GLColor.Make(0.5f, 0.5f, 0.5f, 0.5f));
        return this;
    }

    @Override
    public void willExecuteRenderCommand() {// !!!blend
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] texID, RenderCouple couple) {
        if (couple == null) {
            return;
        }
        RFrameBuffer fbuffer = couple.frameBuffer;
        // Only an exact ROffScreenFrameBuffer is histogrammed; anything else logs a stack trace
        // and leaves the texture unchanged.
        if (fbuffer.getClass().equals(ROffScreenFrameBuffer.class)) {
            ROffScreenFrameBuffer offFbuffer = (ROffScreenFrameBuffer) fbuffer;
            int[] in = offFbuffer.getOffscreenPixels();
            int w = (int) offFbuffer.drawRect.size.width;
            int h = (int) offFbuffer.drawRect.size.height;
            // Allocated once from the first call's draw rectangle and reused afterwards.
            if (this.rgbaFromPixels == null) {
                this.rgbaFromPixels = new int[w * h];
            }
            int[] out = this.rgbaFromPixels;
            Arrays.fill(out, this.getBackColor());
            int RBins[] = new int[256];
            int GBins[] = new int[256];
            int BBins[] = new int[256];

            int pixeli = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int color = in[pixeli];
                    int r = (color >> 0) & 0xff;
                    int g = (color >> 8) & 0xff;
                    int b = (color >> 16) & 0xff;
                    // Masking with 0xff already keeps each channel in 0..255, so these clamps
                    // never change the value.
                    int r1 = Math.max(0, Math.min(255, r));
                    int g1 = Math.max(0, Math.min(255, g));
                    int b1 = Math.max(0, Math.min(255, b));
                    RBins[r1]++;
                    GBins[g1]++;
                    BBins[b1]++;
                    pixeli++;
                }
            }
            // different color
            drawChart(RBins, 256/*0~255-256*/, out, w, h, w - 2, 0/*left offset*/, 3 * w/*max*/, FormatUtils.ColorRgba(0xff, 0x00, 0x00, 0xff));
            // All three charts write into the same out array, in red, green, blue order, with
            // identical size, offset and maximum.
            drawChart(GBins, 256/*0~255-256*/, out, w, h, w - 2, 0/*left offset*/, 3 * w/*max*/, FormatUtils.ColorRgba(0x00, 0xff, 0x00, 0xff));
            drawChart(BBins, 256/*0~255-256*/, out, w, h, w - 2, 0/*left offset*/, 3 * w/*max*/, FormatUtils.ColorRgba(0x00, 0x00, 0xff, 0xff));
            IntBuffer output_buffer = IntBuffer.wrap(this.rgbaFromPixels);
            if (this.texID > 0) {
                GlUtil.updateRgbaTexturePixels(this.texID, output_buffer, w, h);
            } else {
                this.texID = GlUtil.createRgbaTextureFromPixels(output_buffer, w, h);
            }
        } else {
            try {
                throw new Exception("WaveformBrightCommand getInput");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void drawChart(int[] bins, int binsCount, int[] outPixels, int dim_w, int dim_h, int contentSize, int contentPos, int phyical_max, int color) {
        int x, y;
        for (int i = 0; i < binsCount; i++) {
            // Bins are spread evenly over contentSize pixels starting at contentPos. With w = 256
            // the size is 254, so bin i sits at x = i*254/255 and bin 255 lands at x 254.
            x = (int) (i * contentSize / (float) (binsCount - 1)) + contentPos;
            int bin_value = bins[i];
            int content_h = dim_h;
            // Height is the bin's share of phyical_max scaled to dim_h: with phyical_max 3*w = 768
            // and h = 100, a count of 384 gives y = 50.
            y = (int) (bin_value / (float) phyical_max * content_h);
            fillRowDataForPixelsMix(outPixels, dim_w, dim_h, x, 0, y, color);
        }
    }

    @Override
    public void dealloc() {
        // Deletes the GL texture only if one was created; finalize also calls this.
        if (this.texID > 0) {
            int fb[] = new int[1];
            fb[0] = this.texID;
            GLES20.glDeleteTextures(1, fb, 0);
        }
        this.rgbaFromPixels = null;
        Log.d(Tag, getClass().getName() + " dealloc!");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dealloc();
    }
}
