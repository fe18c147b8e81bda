/*
 * Builds a brightness waveform on the CPU from an offscreen frame buffer's pixels. For every
 * pixel, its gray level picks a row in the same column, and that spot is set to -1. The finished
 * image is uploaded to a texture, which the parent command draws with alpha blending. The pixel
 * array and texture are created on first use and reused afterwards, and dealloc releases both.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.GlUtil;

import java.nio.IntBuffer;
import java.util.Arrays;

public class WaveformBrightCommand extends ChartTex2DCommand {
    private int[] _waveFormPixels;
    public float zValue;

    public WaveformBrightCommand() {
    }

    /**
     * Returns null when no shader is given, whereas the parent would create a default one.
     */
    public WaveformBrightCommand initWaveFormWith(GLRect chartRect, ShaderInfoRenderTex2D shaderInfo) {
        if (shaderInfo == null) {
            return null;
        }
        super.initTex2DWith(chartRect, 0, Tex2DCoords.Default_TexCoords, shaderInfo);
        this.zValue = 0;
        return this;
    }

    @Override
    public void updateVars() {
        super.updateVars();
        if (shaderInfo.getClass().equals(ShaderInfoRenderTex2D.class) == true) {
            ShaderInfoRenderTex2D info = (ShaderInfoRenderTex2D) shaderInfo;
        }
    }

    @Override
    public void willExecuteRenderCommand(){
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Depth testing stays off after the draw, since finishExecuteRenderCommand only turns
        // blending off.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void getDecodedTexIDAndLinkedCouple(int[] renderedTextureID, RenderCouple couple) {
        if (couple == null){
            return;
        }
        RFrameBuffer frameBuffer = couple.frameBuffer;
        if (frameBuffer.getClass().equals(ROffScreenFrameBuffer.class) == true) {
            ROffScreenFrameBuffer offscreenBuffer = (ROffScreenFrameBuffer)frameBuffer;
            int[] offscreenPixels = offscreenBuffer.getOffscreenPixels();

            int w = (int)offscreenBuffer.drawRect.size.width;
            int h = (int)offscreenBuffer.drawRect.size.height;

            int bufCount = w*h;

            // The buffer is sized from the first call's w*h, so later calls assume the draw rect
            // keeps that size.
            if (_waveFormPixels == null) {
                this._waveFormPixels = new int[bufCount];
            }
            int[] waveFormPixels = _waveFormPixels;
            // Refilling with the background color on each call clears the marks left by the
            // previous frame.
            Arrays.fill(waveFormPixels, this.getBackColor());
            for (int y = 0; y < h ;y++) {
                for (int x = 0; x < w; x++) {
                    int rgbValue = offscreenPixels[x + y*w];
                    short r = (short)((rgbValue >> 0) & 0xff);
                    short g = (short)((rgbValue >> 8) & 0xff);
                    short b = (short)((rgbValue >> 16) & 0xff);
                    short gray = (short)(0.30*r + 0.59*g + 0.11*b);
                    gray = gray > 255 ? 255 : gray;
                    gray = gray < 0 ?  0 : gray;
                    // Gray 0 maps to row 0 and gray 255 to row h-1. With h = 256, gray 128 gives
                    // 128*255/255 = 128, and integer division truncates any remainder.
                    int row = gray*(h-1)/255;
                    // -1 sets all 32 bits, so every channel of the marked pixel is 255.
                    waveFormPixels[x + row*w] = -1;
                }
            }

            IntBuffer ib = IntBuffer.wrap((waveFormPixels));

            if (this.texID > 0){
                GlUtil.updateRgbaTexturePixels(this.texID, ib, w, h);
            } else {
                this.texID = GlUtil.createRgbaTextureFromPixels(ib, w, h);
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
            GLES20.glDeleteTextures(1, new int[]{this.texID}, 0);
        }
        this._waveFormPixels = null;
        Log.d(WaveformBrightCommand.Tag, this.getClass().getName() + " dealloc!");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }
}
