/*
 * Builds a side-by-side RGB waveform from an off-screen frame. The output width is split into red,
 * green and blue bands, and three source columns are squeezed into one band column. Each pixel
 * plots its channel bytes at rows proportional to their values. The plot is rebuilt on each
 * getDecodedTexIDAndLinkedCouple call and uploaded to an RGBA texture created on first use.
 * Drawing is wrapped in alpha blending, and dealloc deletes the texture and resets its id.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.FormatUtils;
import com.fendavik.telvobex.util.GlUtil;

import java.nio.IntBuffer;
import java.util.Arrays;

public class WaveformRgbSeqCommand extends ChartTex2DCommand {

	private int[] _waveFormPixels;
	
	public WaveformRgbSeqCommand initRGBFormWith(GLRect wfrect,
			ShaderInfoRenderTex2D rgbWaveformShader) {
		// Returns null without a shader; otherwise sets up the quad with texture id 0, so the
		// first frame creates the texture.
		if (rgbWaveformShader == null)
			return null;

		super.initTex2DWith(wfrect, 0, Tex2DCoords.Default_TexCoords,
				rgbWaveformShader);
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
	public void getDecodedTexIDAndLinkedCouple(int[] renderTexIds,
			RenderCouple connRenderCouple) {
		if (connRenderCouple == null)
			return;

		RFrameBuffer obj = connRenderCouple.frameBuffer;
		// 判断是否来自离屏帧缓冲的数据
		if (!obj.getClass().equals(ROffScreenFrameBuffer.class)) {
			try {
				// Any other buffer type only prints a stack trace and returns.
				throw new Exception("WaveformBrightCommand getInput");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		ROffScreenFrameBuffer roffBuffer = (ROffScreenFrameBuffer) obj;
		int[] pixels = roffBuffer.getOffscreenPixels();

		int wTex = (int) roffBuffer.drawRect.size.width;
		int hTex = (int) roffBuffer.drawRect.size.height;

		// Allocated on the first frame and again whenever the frame size changes.
		if (_waveFormPixels == null || _waveFormPixels.length != wTex * hTex) {
			_waveFormPixels = new int[wTex * hTex];
		}
		Arrays.fill(_waveFormPixels, getBackColor());

		for (int yIdx = 0; yIdx < hTex; yIdx++) {
			for (int xIdx = 0; xIdx < wTex; xIdx++) {
				int pixel0 = pixels[yIdx * wTex + xIdx];
				// 八位
				// r
				int r = (pixel0 >> 0) & 0xff;
				// g
				int g = (pixel0 >> 8) & 0xff;
				// b
				int b = (pixel0 >> 16) & 0xff;

				// The row start works as in a plain waveform: value v lands at row v*(hTex-1)/255,
				// times wTex.
				r = r * (hTex - 1) / 255;
				r *= wTex;

				// The band offsets are 0, wTex/3 and wTex*2/3, and xIdx/3 compresses the width:
				// with wTex 300, column 299 goes to 99, 199 and 299, still inside its row.
				_waveFormPixels[r + xIdx / 3] = FormatUtils.ColorRgba(255, 0, 0,
						255);

				g = g * (hTex - 1) / 255;
				g *= wTex;

				_waveFormPixels[g + wTex / 3 + xIdx / 3] = FormatUtils.ColorRgba(
						0, 255, 0, 255);

				b = b * (hTex - 1) / 255;
				b *= wTex;

				_waveFormPixels[b + wTex * 2 / 3 + xIdx / 3] = FormatUtils.ColorRgba(
						0, 0, 255, 255);

			}
		}

		IntBuffer lumiBuffer = IntBuffer.wrap(_waveFormPixels);

		// update waveform texture pixels
		if (this.texID > 0) {
			// An existing texture is refilled in place; otherwise a new one is created and its id
			// is kept for later frames.
			GlUtil.updateRgbaTexturePixels(this.texID, lumiBuffer, wTex, hTex);
		} else {
			this.texID = GlUtil.createRgbaTextureFromPixels(lumiBuffer, wTex,
					hTex);
		}
	}

	@Override
	public void dealloc() {
		if (this.texID > 0) {
			int[] texViews = { this.texID };
			GLES20.glDeleteTextures(1, texViews, 0);
			this.texID = 0;
		}
		_waveFormPixels=null;
		Log.d(Tag, getClass().getName()+" dealloc!");
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dealloc();
	}
	
}
