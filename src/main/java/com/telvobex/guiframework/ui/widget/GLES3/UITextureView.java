/*
 * A widget that draws a named texture into its own rectangle, either an external OES texture or a
 * 2D texture, using one of four shader programs picked by the model's texture mode. It owns one
 * vertex array and three buffers (positions, texture coordinates, indices). These are created in
 * loadOwnOpenGLRes, deleted in unloadOwnOpenGLRes, and rebuilt in draw whenever any id is zero.
 * The quad geometry comes from UITextureViewModel and depends on the texture's size; draw
 * re-uploads the position and coordinate buffers only while the model reports itself dirty. The
 * texture id is looked up by name from the renderer and cached, and drawing is clipped by a
 * scissor box matching the widget's bounds.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.opengl.GLES11Ext;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.OesInverseTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UITextureViewModel;
import com.telvobex.guiframework.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UITextureView extends UIRectangle {
    /**
     * Cached GL name of the input texture; 0 means not yet resolved, and draw retries the lookup
     * by name while it stays 0.
     */
    private int mTexId = 0;
    /**
     * Kept in an array because glGenVertexArrays and glDeleteVertexArrays write and read names
     * through an int array.
     */
    private final int[] mVaoId = { 0 };
    /**
     * Slot 0 holds vertex positions, slot 1 texture coordinates and slot 2 the element indices;
     * all three must be nonzero for validVAO.
     */
    private final int[] mVboId = { 0, 0, 0 };
    /**
     * Texture size seen at the previous draw; it stays null until the first draw reaches the size
     * check.
     */
    private Size mInputSize;

    public UITextureView(GuiRenderES3Extensions renderES3Extensions, UITextureViewModel model) {
        super(renderES3Extensions, model);
    }

    /**
     * New views get an opaque black background with background alpha turned off.
     */
    public UITextureView(GuiRenderES3Extensions renderES3Extensions, float width, float height) {
        this(renderES3Extensions, new UITextureViewModel(width, height));
        setBackgroundColor(0xFF000000);
        enableBackgroundAlpha(false);
    }

    /**
     * The window's render must be a GuiRenderES3Extensions, otherwise the cast throws; the view
     * then registers itself with the window.
     */
    public UITextureView(UIWindow root, float width, float height) {
        this((GuiRenderES3Extensions) root.getRender(), width, height);
        root.addUIObject(this);
    }

    public UITextureView(UIWindow root) {
        this(root, 0.0f, 0.0f);
    }

    /**
     * Same as the window constructor, but the view is added to the given group instead.
     */
    public UITextureView(UIGroup parent, float width, float height) {
        this((GuiRenderES3Extensions) parent.getRender(), width, height);
        parent.addUIObject(this);
    }

    public UITextureView(UIGroup parent) {
        this(parent, 0.0f, 0.0f);
    }

    protected UITextureViewModel getTextureModel() {
        return (UITextureViewModel) getModel();
    }

    /**
     * Clearing mTexId makes the next draw look the texture up again under the new name. Marking
     * the model dirty makes refreshVBO rebuild the quad for the new texture's size.
     */
    public void setInputTexture(String textureName, int mode) {
        getTextureModel().setInputTexture(textureName, mode);
        mTexId = 0;
        getTextureModel().makeDirty();
    }

    public void setTextureScaleRate(float scaleRate) {
        getTextureModel().setTextureScaleRate(scaleRate);
    }

    public float getTextureScaleRate() {
        return getTextureModel().getTextureScaleRate();
    }

    public void setTextureCenterPosition(Pair<Float, Float> centerPos) {
        getTextureModel().setTextureCenterPosition(centerPos);
    }

    public Pair<Float, Float> getTextureCenterPosition() {
        return getTextureModel().getTextureCenterPosition();
    }

    /**
     * The deformation changes the vertex geometry, so the model is marked dirty to force a
     * re-upload on the next draw.
     */
    public void setWidthDeformation(float widthDeformation) {
        getTextureModel().setWidthDeformationRate(widthDeformation);
        getTextureModel().makeDirty();
    }

    /**
     * Forwards the first texture bound to the named frame buffer; if the renderer returns null for
     * that name, nothing changes.
     */
    @Deprecated
    public void setInputFrameBuffer(String texName, int mode) {
        if (getRender().getFrameBufferBindingTextures(texName) != null) {
            setInputTexture(getRender().getFrameBufferBindingTextures(texName).get(0), mode);
        }
    }

    public void setDisplayMode(int mode) {
        getTextureModel().setDisplayMode(mode);
    }

    public void setColorMapper(float[] rgba) {
        getTextureModel().setColorMapper(rgba);
    }

    public void setTextureRotationMode(int rotationMode) {
        getTextureModel().setTextureRotationMode(rotationMode);
    }

    public void setScaleMode(int mode) {
        getTextureModel().setScaleMode(mode);
    }

    public String getInputTextureName() {
        return getTextureModel().getInputTextureName();
    }

    public void setTranslateMode(int mode) {
        getTextureModel().setTranslateMode(mode);
    }

    /**
     * Mirroring changes the buffered geometry, so the model is marked dirty here as well.
     */
    public void enableMirror(boolean enableMirror) {
        getTextureModel().enableMirror(enableMirror);
        getTextureModel().makeDirty();
    }

    /**
     * Scaling is handled entirely by the texture model; the superclass scale is not called.
     */
    @Override
    public void scale(float scale, float pivotX, float pivotY) {
        getTextureModel().scale(scale, pivotX, pivotY);
    }

    /**
     * The buffers are filled from the texture size known at load time. The model is marked dirty
     * so the first draw re-uploads them, in case that size was not yet available.
     */
    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        loadBufferAndVertexArray();
        mTexId = getRender().findTexture(getInputTextureName());
        getTextureModel().makeDirty();
    }

    /**
     * Zeroing mTexId along with the buffer ids makes draw resolve and rebuild everything if it
     * runs again.
     */
    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadBufferAndVertexArray();
        mTexId = 0;
    }

    @Override
    public boolean valid() {
        return super.valid() && validTexture() && validVAO();
    }

    protected boolean validTexture() {
        return mTexId != 0;
    }

    /**
     * Checks every GL object name created by loadBufferAndVertexArray.
     */
    protected boolean validVAO() {
        return  mVaoId[0] != 0 &&
                mVboId[0] != 0 &&
                mVboId[1] != 0 &&
                mVboId[2] != 0;
    }

    /**
     * Order matters: resources are restored first, then texture size changes are detected, then
     * one of the four mode branches draws. Any failure to resolve the texture or the resources
     * logs an error and skips this frame.
     */
    @Override
    public void draw(int wndWidth, int wndHeight, float[] modelMat) {
        super.draw(wndWidth, wndHeight, modelMat);
        // Deleting before reloading releases whichever ids are still nonzero, because glDelete
        // ignores zero names, so no buffers leak when only some ids were lost.
        if (!validVAO()) {
            unloadBufferAndVertexArray();
            loadBufferAndVertexArray();
        }
        if (!validTexture()) {
            mTexId = getRender().findTexture(getInputTextureName());
        }
        if (mTexId == 0) {
            Log.e(getClass().getSimpleName(), "Fail to find target texture, skip drawing.");
            return;
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        // A change in the input texture's size since the last frame marks the model dirty, so the
        // vertex buffer is recomputed for the new size. No comparison happens on the first frame.
        Size currTexSize = getRender().getTargetTextureSize(getInputTextureName());
        if (mInputSize != null) {
            if (currTexSize.getWidth() != mInputSize.getWidth() ||
                    currTexSize.getHeight() != mInputSize.getHeight()) {
                getTextureModel().makeDirty();
            }
        }
        mInputSize = currTexSize;

        // GL puts the scissor origin at the bottom left, so y is flipped: with a window height of
        // 1000, rawY 100 and rect height 200, the box starts at y = 700.
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        GLES31.glScissor((int) getRawX(),
                  (int) (wndHeight - getRawY() - getTextureModel().getRectHeight()),
                  (int) (getTextureModel().getRectWidth()),
                  (int) getTextureModel().getRectHeight());

        // texture mode 0: OES texture
        if (getTextureModel().getTextureMode() == 0) {
            OesTextureShaderProgram program = getRender().findShaderProgram(OesTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                // The dirty geometry is uploaded before the vertex array is bound, so this draw
                // already uses the current quad.
                refreshVBO();
                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexId);
                // The sampler reads texture unit 0, the unit activated just above.
                GLES31.glUniform1i(program.getOesSamplerLocationID(), 0);
                // With no color mapper set, the uniform defaults to all ones.
                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[] { 1f, 1f, 1f, 1f } :
                        getTextureModel().getColorMapper(), 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, modelMat, 0);
                // Six unsigned-int indices form the quad's two triangles, read from offset 0 of
                // the element buffer stored in the vertex array.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                // The vertex array, program and blending are reset so later widgets start from
                // default state.
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        // texture mode 1: RGBA 2D texture
        } else if (getTextureModel().getTextureMode() == 1) {
            RgbaTextureShaderProgram program = getRender().findShaderProgram(RgbaTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                refreshVBO();
                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mTexId);
                GLES31.glUniform1i(program.getSamplerLocationID(), 0);
                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[] { 1f, 1f, 1f, 1f } :
                        getTextureModel().getColorMapper(), 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, modelMat, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        // texture mode 2: RGB 2D texture
        } else if (getTextureModel().getTextureMode() == 2) {
            RgbTextureShaderProgram program = getRender().findShaderProgram(RgbTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                refreshVBO();
                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mTexId);
                GLES31.glUniform1i(program.getSamplerLocationID(), 0);
                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[] { 1f, 1f, 1f, 1f } :
                        getTextureModel().getColorMapper(), 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, modelMat, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        // texture mode 3: vertically inverted OES texture
        } else if (getTextureModel().getTextureMode() == 3) {
            OesInverseTextureShaderProgram program = getRender().findShaderProgram(OesInverseTextureShaderProgram.class);
            if (program != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                refreshVBO();
                program.use();
                GLES31.glBindVertexArray(mVaoId[0]);
                GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                GLES31.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexId);
                GLES31.glUniform1i(program.getOesSamplerLocationID(), 0);
                GLES31.glUniform4fv(program.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[] { 1f, 1f, 1f, 1f } :
                        getTextureModel().getColorMapper(), 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, modelMat, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);
                GLES31.glDisable(GLES31.GL_BLEND);
            }
        }
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        // Only the first pending GL error is reported, and it is only logged; drawing is already
        // finished at this point.
        int ret = GLES31.glGetError();
        if (ret != GLES31.GL_NO_ERROR) {
            String msg = GLU.gluErrorString(ret);
            Log.e(getClass().getSimpleName(), this + " draw error code: " + ret + ", msg: " + msg);
        }
    }

    /**
     * Each buffer is 32 bytes, four vertices of two floats at 4 bytes each. glBufferSubData writes
     * into storage allocated in loadBufferAndVertexArray, so the model's buffers must not grow
     * beyond that size.
     */
    private void refreshVBO() {
        if (getTextureModel().isDirty()) {
            Size texSize = getRender().getTargetTextureSize(getInputTextureName());
            FloatBuffer vBuffer = getTextureModel().getVertexBuffer(texSize);
            FloatBuffer tBuffer = getTextureModel().getTextureCoordinateBuffer();
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 32, vBuffer);
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 32, tBuffer);
        }
    }

    /**
     * Positions and coordinates are created with GL_DYNAMIC_DRAW because refreshVBO rewrites them.
     * The 24-byte index buffer (six 4-byte ints) never changes, so it uses GL_STATIC_DRAW.
     */
    private void loadBufferAndVertexArray() {
        Size texSize = getRender().getTargetTextureSize(getInputTextureName());
        FloatBuffer vBuffer = getTextureModel().getVertexBuffer(texSize);
        FloatBuffer tBuffer = getTextureModel().getTextureCoordinateBuffer();
        IntBuffer iBuffer = BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES);

        GLES31.glGenBuffers(3, mVboId, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, vBuffer, GLES31.GL_DYNAMIC_DRAW);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, tBuffer, GLES31.GL_DYNAMIC_DRAW);
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 24, iBuffer, GLES31.GL_STATIC_DRAW);

        // The vertex array records both attribute pointers, each with a stride of 8 bytes (two
        // floats), together with the element buffer binding. draw only has to bind this one
        // object.
        GLES31.glGenVertexArrays(1, mVaoId, 0);
        GLES31.glBindVertexArray(mVaoId[0]);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[0]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2,
                GLES31.GL_FLOAT, false, 8, 0);
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboId[1]);
        GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
        GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2,
                GLES31.GL_FLOAT, false, 8, 0);
        // Binding the element buffer while the vertex array is bound stores it in the vertex
        // array. It must come before the vertex array is unbound, or glDrawElements would have no
        // indices.
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboId[2]);
        GLES31.glBindVertexArray(0);
    }

    /**
     * Zeroing the names after deletion makes validVAO fail, which triggers a rebuild on the next
     * draw.
     */
    private void unloadBufferAndVertexArray() {
        GLES31.glDeleteBuffers(3, mVboId, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        mVboId[0] = mVboId[1] = mVboId[2] = 0;
        mVaoId[0] = 0;
    }
}
