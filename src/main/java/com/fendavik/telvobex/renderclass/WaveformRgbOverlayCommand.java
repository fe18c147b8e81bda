/*
 * Builds an overlaid RGB waveform from an off-screen frame: each source pixel plots its three
 * channel bytes as coloured points in the same column, at heights proportional to their values.
 * The result is uploaded as an RGBA texture. initRGBFormWith sets up the quad,
 * getDecodedTexIDAndLinkedCouple rebuilds the plot for each frame, the will/finish hooks wrap
 * drawing in alpha blending, and dealloc frees the texture.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

import com.fendavik.telvobex.util.FormatUtils;
import com.fendavik.telvobex.util.GlUtil;

import java.nio.IntBuffer;
import java.util.Arrays;

public class WaveformRgbOverlayCommand extends ChartTex2DCommand {

	private int[] _waveFormPixels;
	
	public WaveformRgbOverlayCommand initRGBFormWith(GLRect wfrect,
			ShaderInfoRenderTex2D rgbWaveformShader) {
		// A null shader returns null instead of this; texture id 0 means the texture is created on
		// the first frame.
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
				// Any other buffer type only prints a stack trace and leaves the texture as it
				// was.
				throw new Exception("WaveformBrightCommand getInput");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		ROffScreenFrameBuffer roffBuffer = (ROffScreenFrameBuffer) obj;
		int[] pixels = roffBuffer.getOffscreenPixels();

		// The size is the draw rect truncated to int, and pixels must hold at least wTex * hTex
		// entries.
		int wTex = (int) roffBuffer.drawRect.size.width;
		int hTex = (int) roffBuffer.drawRect.size.height;

		// The buffer is allocated on the first frame only; each frame starts cleared to the
		// background colour.
		if (_waveFormPixels == null) {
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

				// The byte is scaled to a row between 0 and hTex-1, then multiplied by wTex to get
				// that row's start: with hTex 100, a value of 128 maps to 128*99/255 = 49. When
				// all three channels land on one cell, blue is written last and shows.
				r = r * (hTex - 1) / 255;
				r *= wTex;

				_waveFormPixels[r + xIdx] = FormatUtils.ColorRgba(255, 0, 0,
						255);

				g = g * (hTex - 1) / 255;
				g *= wTex;

				_waveFormPixels[g + xIdx] = FormatUtils.ColorRgba(0, 255, 0,
						255);

				b = b * (hTex - 1) / 255;
				b *= wTex;

				_waveFormPixels[b + xIdx] = FormatUtils.ColorRgba(0, 0, 255,
						255);

			}
		}

		IntBuffer lumiBuffer = IntBuffer.wrap(_waveFormPixels);

		// update waveform texture pixels
		if (this.texID > 0) {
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
