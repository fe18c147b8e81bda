/*
 * Builds a luminance histogram of the pixels in the linked offscreen frame buffer and uploads the
 * chart image into texID. getDecodedTexIDAndLinkedCouple reads the buffer's pixels and counts each
 * pixel's gray level into 256 bins. It then charts the bins with drawChart over a
 * background-filled array and creates or refreshes the texture. Blending is enabled only while the
 * command executes, and dealloc deletes the texture and drops the pixel array.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.FormatUtils;
import com.fendavik.telvobex.util.GlUtil;

import java.nio.IntBuffer;
import java.util.Arrays;

public class HistogramBrightCommand extends ChartTex2DCommand {

    public static String Tag = "HistogramBrightCommand";

    private int[] _brightFormPixels;

    /**
     * Returns null, with nothing initialised, when no shader is given; otherwise it initialises
     * with 0 as the texture ID and a grey background at half alpha.
     */
    public HistogramBrightCommand initBrightFormWith(GLRect targetRect, ShaderInfoRenderTex2D sInfo) {
        if (sInfo == null) {
            return null;
        }
        super.initTex2DWith(targetRect, 0 /*dump*/, Tex2DCoords.Default_TexCoords, sInfo);
        this.setBackColor(GLColor.Make(0.5f, 0.5f, 0.5f, 0.5f));
        return this;
    }
    @Override
    public void willExecuteRenderCommand() {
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
        // Only an exact ROffScreenFrameBuffer matches; subclasses and other buffers fall through
        // to the logged stack trace below.
        if (fbuffer.getClass().equals(ROffScreenFrameBuffer.class)) {
            ROffScreenFrameBuffer offFbuffer = (ROffScreenFrameBuffer) fbuffer;
            int[] in = offFbuffer.getOffscreenPixels();
            int w = (int) offFbuffer.drawRect.size.width;
            int h = (int) offFbuffer.drawRect.size.height;
            // The output array is sized from the first call's draw rectangle and is kept for later
            // calls.
            if (this._brightFormPixels == null) {
                this._brightFormPixels = new int[w * h];
            }
            int[] out = _brightFormPixels;
            Arrays.fill(out, this.getBackColor());

            int YBins[] = new int[256];

            int pixeli = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int color = in[pixeli];
                    // Red comes from the lowest byte, green from the next and blue from the third;
                    // the top byte is ignored.
                    int r = (color >> 0) & 0xff;
                    int g = (color >> 8) & 0xff;
                    int b = (color >> 16) & 0xff;

                    // The weights sum to 1, so gray stays within 0..255: r=100, g=200, b=50 gives
                    // 30+118+5.5 = 153.5, which is truncated to 153.
                    int gray = (short) (r * 0.3 + g * 0.59 + b * 0.11);
                    gray = gray > 255 ? 255 : gray;
                    gray = gray < 0 ? 0 : gray;

                    YBins[gray]++;
                    pixeli++;
                }
            }
            drawChart(YBins, 256/*0~255-256*/, out, w, h, w - 2, 0/*left offset*/, 3 * w/*max*/, FormatUtils.ColorRgba(-1, -1, -1, -1));

            IntBuffer output_buffer = IntBuffer.wrap(out);
            // A positive texID means the texture already exists, so only its pixels are replaced.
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
    public void dealloc() {
        if (this.texID > 0) {
            int fb[] = new int[1];
            fb[0] = this.texID;
            GLES20.glDeleteTextures(1, fb, 0);
        }
        this._brightFormPixels = null;
        Log.d(Tag, getClass().getName() + " dealloc!");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        dealloc();
    }
}
