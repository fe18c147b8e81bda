/*
 * Runs a Sobel edge shader over an input texture and writes the result into a named offscreen
 * framebuffer. Setters store the line color, threshold, line-only flag and texture and framebuffer
 * names. draw then builds whatever is missing, in order: the program for the current mode, the
 * input texture id and the output framebuffer. If any of these stays invalid, it logs and skips
 * the frame. The shader receives the output size, threshold, line color and a color mapper, and
 * its output is alpha-blended onto a target cleared to transparent black.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SobelFilterShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

/**
 * @brief sobel filter that draws the edges of the input texture into an offscreen framebuffer.
 * */
public class UISobelFilter extends UIOffscreen {
	private SobelFilterShaderProgram program;
	private String mInputTexName;
	private int mInputTexId = 0;
	private String mOutputTexName;
	private String mOutputFbName;
	private int mOutputFbId = 0;
	private int mode = 0;
	private boolean mConstOutputSize = false;
	/**
	 * A packed ARGB int, split into 0..1 floats at draw; for example 0xFF00FF00 becomes (0, 1, 0,
	 * 1).
	 */
	private int mLineColor = Color.WHITE;
	/**
	 * Passed unchanged to the shader's value uniform.
	 */
	private float mThreshold = 0.f;
	/**
	 * Sets the fourth component of the color mapper uniform: 0 when true, 1 when false.
	 */
	private boolean lineOnly = true;
	public UISobelFilter(GuiRenderCompatible render, float width, float height) {
		super(render, width, height);
	}
	public void enableConstOutputSize(boolean constSize) {
		mConstOutputSize = constSize;
	}

	public void setColor(int color) {
		mLineColor = color;
	}
	public void setThreshold(float threshold) {
		mThreshold = threshold;
	}
	public void setInputTexture(String inputTexture, int mode) {
		mInputTexName = inputTexture;
		this.mode = mode;
		mInputTexId = 0;
		// Unlike a changed output framebuffer, a dropped program is rebuilt by the next draw.
		unloadProgram();
	}
	public void setOutputFrameBuffer(String framebufferName, String textureName) {
		if (null != mOutputFbName && !mOutputFbName.isEmpty()) {
			unloadOutputFrameBuffer();
		}
		mOutputFbName = framebufferName;
		mOutputTexName = textureName;
	}
	public void drawLineOnly(boolean one) {
		lineOnly = one;
	}
	// mode 0: oes, 1 and 2: rgb, 3: inverse oes
	protected void loadProgram() {
		// Clearing first means repeated loads release the previous program before replacing it.
		unloadProgram();
		// A mode outside 0 to 3 leaves program null, so every draw logs a load failure and
		// returns.
		switch (mode) {
			case 1:
			case 2:
				program = new SobelFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), 
								getRender().loadAssetsFileContent("gles2/rgb/rgb_sobel.frag"));
				break;
			case 3:
				program = new SobelFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), 
								getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_sobel.frag"));
				Log.w(getClass().getSimpleName(), "Recommend not to use oes texture directly for sobel calculate.");
				break;
			case 0:
				program = new SobelFilterShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"), 
								getRender().loadAssetsFileContent("gles2/oes/oes_sobel.frag"));
				Log.w(getClass().getSimpleName(), "Recommend not to use oes texture directly for sobel calculate.");
				break;
		}
	}
	protected void unloadProgram() {
		if (null != program) {
			program.clear();
			program = null;
		}
	}
	protected void loadOutputFrameBuffer() {
		mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
		if (0 == mOutputFbId) {
			// Reuses a framebuffer of this name if found; otherwise creates one with a single
			// texture at the current width and height. A failed creation leaves the id at 0.
			if (getRender().createFrameBuffer(mOutputFbName, 
						Collections.singletonList(mOutputTexName), 
						Collections.singletonList(new Size((int)width, (int)height)))) {
				mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
			}
		}
	}
	protected void unloadOutputFrameBuffer() {
		if (0 == mOutputFbId) return;
		// Nothing is deleted unless an id was resolved, the render reference is still set and a
		// name is present.
		if (this.mRenderRef.get() == null) return;
		if (null == mOutputFbName || mOutputFbName.isEmpty()) return;
		getRender().deleteTargetFrameBuffer(mOutputFbName);
		mOutputFbId = 0;
	}
	
	@Override
	public String getOutputTextureName() {
		return mOutputTexName;
	}
	
	@Override
	public void loadOpenGLRes() {
		loadProgram();
		loadOutputFrameBuffer();
	}
	@Override
	public void unloadOpenGLRes() {
		unloadProgram();
		unloadOutputFrameBuffer();
		mInputTexId = 0;
	}	
	@Override
	public void draw() {
		// The program is rebuilt here when missing, for example right after setInputTexture
		// changed the mode.
		if (!validProgram()) loadProgram();
		if (!validProgram()) {
			Log.e(getClass().getSimpleName(), "Load program failed, skip drawing.");
			return;
		}
		if (!validInputTexture()) {
			// A name that is not registered yet logs and skips this frame; the lookup is retried
			// on the next draw.
			mInputTexId = getRender().findTexture(mInputTexName);
			if (0 == mInputTexId) {
				Log.e(getClass().getSimpleName(), "Not find target input texture, skip drawing.");
				return;
			}
		}
		if (!validOutputFrameBuffer()) {
			unloadOutputFrameBuffer();
			// unloadOutputFrameBuffer returns early while the id is 0, so this only finds or
			// creates the framebuffer.
			loadOutputFrameBuffer();
		}
		
		if (!valid()) {
			Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
			return;
		}
		
		if (!mConstOutputSize) {
			Size srcTextureSize = getRender().getTargetTextureSize(mInputTexName);
			// Here the output always takes the exact source size, with no special case for
			// particular heights.
			resize(srcTextureSize.getWidth(), srcTextureSize.getHeight());
			getRender().resizeTexture(mOutputTexName, srcTextureSize.getWidth(),  srcTextureSize.getHeight());
		}
		float[] projectionMatrix = MatrixUtil.getNormalizedMatrix((int)width, (int)height);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glViewport(0, 0, (int)width, (int)height);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
		if (null != program) {
			// With the target cleared to zero, a fragment with alpha a leaves color rgb*a and
			// alpha a*a; a white fragment at a = 0.5 stores (0.5, 0.5, 0.5, 0.25).
			GLES20.glEnable(GLES20.GL_BLEND);
			
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			program.use();
			float[] pointCoords = {
					0.f, 0.f,
					width, 0.f,
					0.f, height,
					width, height
			};
			// Pixel-space quad; each vertex uses the texture coordinate at the same index, and v
			// runs opposite to y.
			GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, 
					BufferUtils.allocate(pointCoords));
			GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());
			
			float[] textureCoords = {
					0.f, 1.0f,
					1.0f, 1.0f,
					0.f, 0.0f,
					1.0f, 0.f
			};
			GLES20.glVertexAttribPointer(program.getTexCoordAttribLocationID(), 2, GLES20.GL_FLOAT, false, 2 * 4, 
					BufferUtils.allocate(textureCoords));
			GLES20.glEnableVertexAttribArray(program.getTexCoordAttribLocationID());
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			// Modes 0 and 3 sample an external OES texture; modes 1 and 2 sample a 2D texture.
			if (mode != 0 && mode != 3) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
			}
			else {
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
			}
			GLES20.glUniform1i(program.getSamplerLocationID(), 0);
			// The shader gets the output size in pixels, after any resize above.
			GLES20.glUniform1f(program.getWidthLocationID(), width);
        	GLES20.glUniform1f(program.getHeightLocationID(), height);
			GLES20.glUniform1f(program.getValueLocationID(), mThreshold);
			// Each channel is divided by 255; Color.WHITE gives (1, 1, 1, 1).
			GLES20.glUniform4fv(program.getColorLocationID(), 1, 
					new float[] {Color.red(mLineColor)/255.f, Color.green(mLineColor)/255.f, 
							Color.blue(mLineColor)/255.f, Color.alpha(mLineColor)/255.f}, 0);
			GLES20.glUniform4fv(program.getColorMapperLocationID(), 1, 
					new float[] {
						1.f,
						1.f,
						1.f,
						lineOnly ? 0.f : 1.f
					}
			, 0);

			GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
					BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
	        GLES20.glUseProgram(0);
			// Blending is switched off again so later passes do not inherit it.
			GLES20.glDisable(GLES20.GL_BLEND);
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int errNo = GLES20.glGetError();
		// Errors are only logged; unlike the YUV pass, there is no glFinish here.
		if (GLES20.GL_NO_ERROR != errNo) {
			Log.e(getClass().getSimpleName(), 
				(this + " error code: " + errNo + 
				", error msg:" +GLU.gluErrorString(errNo)));
		}
	}
	protected boolean validProgram() {
		return null != program && program.valid();
	}
	protected boolean validInputTexture() {
		return 0 != mInputTexId;
	}
	protected boolean validOutputFrameBuffer() {
		return 0 != mOutputFbId;
	}
	
	@Override
	public boolean valid() {
		// The program is checked first, then the input texture, then the framebuffer; all three
		// must be set.
		return validProgram() && validInputTexture() && validOutputFrameBuffer();
	}
}
