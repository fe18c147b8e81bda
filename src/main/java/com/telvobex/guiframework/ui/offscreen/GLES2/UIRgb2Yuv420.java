/*
 * Draws an input texture, either a 2D RGB texture or an external OES one, into a named offscreen
 * framebuffer through a shader picked by mode. setInputTexture and setOutputFrameBuffer only
 * record names and drop cached ids or the program. loadOpenGLRes builds the program and finds or
 * creates the framebuffer, and draw resolves the input texture id and rebuilds a missing
 * framebuffer itself. draw never rebuilds the program, so loadOpenGLRes must run again after
 * setInputTexture before drawing works. Unless constant output size is enabled, each draw resizes
 * this node and the output texture to the source size.
 */
package com.telvobex.guiframework.ui.offscreen.GLES2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.Rgb2Yuv420ShaderProgram;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.utils.BufferUtils;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.util.Collections;

/**
 * @brief converts an input texture (oes or rgb) to yuv420 in an offscreen framebuffer.
 * */
public class UIRgb2Yuv420 extends UIOffscreen {
	private Rgb2Yuv420ShaderProgram program;
	private String mInputTexName;
	private int mInputTexId = 0;
	private String mOutputTexName;
	private String mOutputFbName;
	private int mOutputFbId = 0;
	private int mode;
	private boolean mConstOutputSize = false;
	public UIRgb2Yuv420(GuiRenderCompatible render, float width, float height) {
		super(render, width, height);
	}
	public void enableConstOutputSize(boolean constSize) {
		mConstOutputSize = constSize;
	}
	public void setInputTexture(String inputTexture, int mode) {
		mInputTexName = inputTexture;
		this.mode = mode;
		// Zeroing the id makes the next draw look the new name up with findTexture.
		mInputTexId = 0;
		// The shader depends on mode, so the old program is dropped; only loadProgram, reached
		// through loadOpenGLRes, creates a new one.
		unloadProgram();
	}
	public void setOutputFrameBuffer(String framebufferName, String textureName) {
		// Releases the framebuffer registered under the old name before the names change;
		// unloadOutputFrameBuffer does nothing if no id was resolved.
		if (null != mOutputFbName && !mOutputFbName.isEmpty()) {
			unloadOutputFrameBuffer();
		}
		mOutputFbName = framebufferName;
		mOutputTexName = textureName;
	}
	
	// mode 0: oes, 1 and 2: rgb, 3: inverse oes
	protected void loadProgram() {
		// Any other mode assigns nothing, so after setInputTexture program stays null and draw
		// stops at the valid() check.
		if (mode == 1 || mode == 2) {
			program = new Rgb2Yuv420ShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"),
						getRender().loadAssetsFileContent("gles2/rgb/rgb_to_yuv420.frag"));	
		}
		else if (mode == 3) {
			program = new Rgb2Yuv420ShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"),
							getRender().loadAssetsFileContent("gles2/oes_inverse/oes_inverse_to_yuv420.frag"));
		}
		else if (mode == 0) {
			program = new Rgb2Yuv420ShaderProgram(getRender().loadAssetsFileContent("gles2/default.vert"),
							getRender().loadAssetsFileContent("gles2/oes/oes_to_yuv420.frag"));
		}
	}
	protected void unloadProgram() {
		if (null != program) program.clear();
		program = null;
	}
	protected void loadOutputFrameBuffer() {
		// An existing framebuffer with this name is reused; only when the lookup gives 0 is one
		// created, with a single 2D texture at the current width and height. If creation fails the
		// id stays 0 and valid() is false.
		mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
		if (0 == mOutputFbId) {
			if (getRender().createFrameBuffer(mOutputFbName, 
						Collections.singletonList(mOutputTexName), 
						Collections.singletonList(new Size((int)width, (int)height)), 
						Collections.singletonList(GLES20.GL_TEXTURE_2D))) {
				mOutputFbId = getRender().findFrameBuffer(mOutputFbName);
			}
		}
	}
	protected void unloadOutputFrameBuffer() {
		// Nothing is deleted unless an id was resolved, the render reference is still set and a
		// name is present.
		if (0 == mOutputFbId) return;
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
	public boolean valid() {
		return validInputTexture() && validOutputFrameBuffer() && validProgram();
	}

	protected boolean validInputTexture() {
		return 0 != mInputTexId;
	}

	protected boolean validOutputFrameBuffer() {
		return 0 != mOutputFbId;
	}

	protected boolean validProgram() {
		return null != program && program.valid();
	}
	@Override
	public void draw() {
		// The id is looked up on the first draw after setInputTexture or unloadOpenGLRes; if the
		// name is not registered yet, draw returns without logging.
		if (!validInputTexture()) {
			mInputTexId = getRender().findTexture(mInputTexName);
			if (0 == mInputTexId) return;
		}
		if (!validOutputFrameBuffer()) {
			unloadOutputFrameBuffer();
			// unloadOutputFrameBuffer returns early while the id is 0, so in practice this only
			// finds or creates the framebuffer.
			loadOutputFrameBuffer();
		}
		
		if (!valid()) {
			Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting.");
			return;
		}
		if (!mConstOutputSize) {
			Size srcTextureSize = getRender().getTargetTextureSize(mInputTexName);
			// A source height of exactly 1088 takes the isNV21 branch: a 1920x1088 source sizes
			// this node, and so the viewport, to 1920x1080, while the output texture is still
			// resized to 1920x1088.
			boolean isNV21 = (srcTextureSize.getHeight() == 1088);
			if (isNV21) {
				resize(srcTextureSize.getWidth(), 1080);
			}
			else {
				resize(srcTextureSize.getWidth(), srcTextureSize.getHeight());
			}
			getRender().resizeTexture(mOutputTexName, srcTextureSize.getWidth(),  srcTextureSize.getHeight());
		}
		float[] projectionMatrix = MatrixUtil.getNormalizedMatrix((int)width, (int)height);
		
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glViewport(0, 0, (int)width, (int)height);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mOutputFbId);
        GLES20.glClearColor(0.f, 0.f, 0.f, 0.f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
		if (null != program) {
			program.use();
			
			// The quad is in pixels; each vertex pairs with the texture coordinate at the same
			// index, and v runs opposite to y, so the image is flipped vertically.
			float[] pointCoords = {
					0.f, 0.f,
					width, 0.f,
					0.f, height,
					width, height
			};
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
			// Modes 0 and 3 sample an external OES texture; every other mode binds a plain 2D
			// texture.
			if (mode != 0 && mode != 3) {
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mInputTexId);
			}
			else {
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mInputTexId);
			}
			
			// Sampler unit 0 matches the texture unit made active above.
			GLES20.glUniform1i(program.getSamplerLocationID(), 0);
			GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
			// Six indices from the shared rectangle index list draw the quad as two triangles.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT,
					BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
	        GLES20.glUseProgram(0);
		}

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		int errNo = GLES20.glGetError();
		// GL errors are only logged; draw still finishes normally.
		if (GLES20.GL_NO_ERROR != errNo) Log.e(getClass().getSimpleName(), (this + " draw error code: " + errNo +
				", msg: " + GLU.gluErrorString(errNo)));
		// glFinish blocks until the GPU has completed the draw, so the output texture is fully
		// written when draw returns.
		GLES20.glFinish();
	}
}
