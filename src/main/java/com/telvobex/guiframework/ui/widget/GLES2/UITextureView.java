/*
 * Draws a named GL texture into a rectangular widget, on top of the inherited rectangle drawing.
 * The setters only forward to a UITextureViewModel, which supplies the vertex and
 * texture-coordinate buffers, the colour mapper and the texture mode that draw reads. The texture
 * id is cached in mTexId: loadOwnOpenGLRes looks it up by name, or draw does so lazily, and
 * setInputTexture and unloadOwnOpenGLRes clear it so the next draw looks it up again. Each draw
 * clips to the widget's rect, picks one of four shader programs by texture mode and draws one
 * indexed quad. It then restores blend, program and scissor state.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.OesInverseTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.OesTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.RgbaTextureShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UITextureViewModel;
import com.telvobex.guiframework.utils.BufferUtils;

public class UITextureView extends UIRectangle {
    /**
     * GL name of the input texture, 0 while unresolved; validTexture and valid treat 0 as no
     * texture and accept any nonzero id without further checks.
     */
    private       int mTexId;

    /**
     * Takes the model as given and leaves the background settings alone; the size-based
     * constructors below add a black background with alpha disabled.
     */
    public UITextureView(GuiRenderCompatible render, UITextureViewModel model) {
        super(render, model);
        mTexId = 0;
    }

    /**
     * Builds a default model but attaches the view to no window or group, so whoever creates it
     * this way must load and draw it, as UIVectorScope does for its inner view.
     */
    public UITextureView(GuiRenderCompatible render, float width, float height) {
        this(render, new UITextureViewModel(width, height));
        setBackgroundColor(Color.BLACK);
        enableBackgroundAlpha(false);
    }

    /**
     * The view registers with the window only after construction has finished, so the window
     * receives a view that already has its black background.
     */
    public UITextureView(UIWindow window, float width, float height) {
        this((GuiRenderCompatible) window.getRender(), width, height);
        window.addUIObject(this);
    }

    /**
     * Zero width and height give a zero-sized scissor box in draw, so nothing of the texture shows
     * until a size is set.
     */
    public UITextureView(UIWindow window) {
        this(window, 0f, 0f);
    }

    /**
     * Takes the render from the group's getCompatibleRender and registers with the group once the
     * view is built.
     */
    public UITextureView(UIGroup group, float width, float height) {
        this(group.getCompatibleRender(), width, height);
        group.addUIObject(this);
    }

    public UITextureView(UIGroup group) {
        this(group, 0f, 0f);
    }

    protected UITextureViewModel getTextureModel() {
        return (UITextureViewModel) getModel();
    }

    /**
     * Clearing mTexId makes validTexture false, so the next draw resolves the new name through
     * findTexture instead of binding the previous texture. The mode selects the shader branch in
     * draw: 0 external OES, 1 RGBA, 2 RGB, 3 inverse OES; any other value draws only the inherited
     * background.
     */
    public void setInputTexture(String texName, int mode) {
        getTextureModel().setInputTexture(texName, mode);
        mTexId = 0;
    }

    public void setTextureScaleRate(float scaleRate) {
        getTextureModel().setTextureScaleRate(scaleRate);
    }

    public float getTextureScaleRate() {
        return getTextureModel().getTextureScaleRate();
    }

    public void setTextureCenterPosition(Pair<Float, Float> position) {
        getTextureModel().setTextureCenterPosition(position);
    }

    public Pair<Float, Float> getTextureCenterPosition() {
        return getTextureModel().getTextureCenterPosition();
    }

    @Deprecated
    public void setInputFrameBuffer(String framebuffer, int mode) {
        // Uses the first texture bound to the framebuffer; when the render returns null for that
        // name the input texture stays as it was.
        if (getRender().getFrameBufferBindingTextures(framebuffer) != null) {
            setInputTexture(getRender().getFrameBufferBindingTextures(framebuffer).get(0), mode);
        }
    }

    public void setWidthDeformation(float widthDeformation) {
        getTextureModel().setWidthDeformationRate(widthDeformation);
    }

    public void setDisplayMode(int mode) {
        getTextureModel().setDisplayMode(mode);
    }

    public void setTranslateMode(int mode) {
        getTextureModel().setTranslateMode(mode);
    }

    public void setColorMapper(float[] colorMapper) {
        getTextureModel().setColorMapper(colorMapper);
    }

    public void setTextureRotationMode(int mode) {
        getTextureModel().setTextureRotationMode(mode);
    }

    public void setScaleMode(int mode) {
        getTextureModel().setScaleMode(mode);
    }

    public void enableMirror(boolean enable) {
        getTextureModel().enableMirror(enable);
    }

    public String getInputTextureName() {
        return getTextureModel().getInputTextureName();
    }

    @Override
    public void scale(float rate, float centerX, float centerY) {
        // Scaling goes to the model alone, because super.scale is not called, so the inherited
        // scale behaviour does not run for this view.
        getTextureModel().scale(rate, centerX, centerY);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        // The texture is resolved right after the base resources load, and the model is then
        // marked dirty.
        mTexId = getRender().findTexture(getInputTextureName());
        getTextureModel().makeDirty();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        // Only the cached id is dropped and no texture is deleted here; the next load or draw
        // resolves the name again.
        mTexId = 0;
    }

    @Override
    public boolean valid() {
        // Both the inherited resources and a nonzero texture id are required, and draw checks this
        // again after its own lookup.
        return super.valid() && validTexture();
    }

    protected boolean validTexture() {
        return 0 != mTexId;
    }

    @Override
    public void draw(int windowWidth, int windowHeight, float[] projectMatrix) {
        // The inherited drawing runs first, so the texture quad is blended over it.
        super.draw(windowWidth, windowHeight, projectMatrix);
        if (!validTexture()) {
            // A missing id is retried on every frame, so a texture registered after this view was
            // loaded is still picked up. Until then draw logs and returns before it changes any GL
            // state.
            mTexId = getRender().findTexture(getInputTextureName());
            if (mTexId == 0) {
                Log.e(getClass().getSimpleName(), "Fail to find target texture, skip drawing.");
                return;
            }
        }

        // This return also comes before scissor testing is enabled, so an invalid inherited setup
        // leaves no GL state changed.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        // Get target texture size for vertex adjustment
        Size textureSize = getRender().getTargetTextureSize(getInputTextureName());
        // Scissor rect, not to draw at other place
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // GL scissor boxes start at the bottom-left while getRawY counts from the top, so y is
        // flipped. With windowHeight 1080, rawY 100 and rect height 200, the box starts at GL y
        // 780, which covers rows 100 to 300 measured from the top. The casts truncate any
        // fractions.
        GLES20.glScissor(
                (int) getRawX(),
                (int) (windowHeight - getRawY() - getTextureModel().getRectHeight()),
                (int) getTextureModel().getRectWidth(),
                (int) getTextureModel().getRectHeight()
        );

        // Texture mode 0: external OES texture
        if (getTextureModel().getTextureMode() == 0) {
            OesTextureShaderProgram oesTextureShaderProgram = getRender().findShaderProgram(OesTextureShaderProgram.class);
            // A missing program skips this draw silently, and scissor testing is still disabled
            // after the branches.
            if (oesTextureShaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                oesTextureShaderProgram.use();
                // A stride of 8 bytes is two 4-byte floats per vertex, matching the x/y size of 2;
                // textureSize is passed so the vertex positions can depend on the input texture's
                // dimensions.
                GLES20.glVertexAttribPointer(oesTextureShaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getVertexBuffer(textureSize));
                GLES20.glEnableVertexAttribArray(oesTextureShaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(oesTextureShaderProgram.getTexCoordAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getTextureCoordinateBuffer());
                GLES20.glEnableVertexAttribArray(oesTextureShaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // An external OES texture has to be bound to GL_TEXTURE_EXTERNAL_OES, not
                // GL_TEXTURE_2D, to match an external sampler; mode 3 binds it the same way.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexId);
                // Sampler value 0 refers to texture unit 0, which was made active just above.
                GLES20.glUniform1i(oesTextureShaderProgram.getOesSamplerLocationID(), 0);
                GLES20.glUniformMatrix4fv(oesTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, projectMatrix, 0);
                // A null colour mapper falls back to a fresh all-ones vector on each draw.
                GLES20.glUniform4fv(oesTextureShaderProgram.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[]{1f, 1f, 1f, 1f} : getTextureModel().getColorMapper(), 0);

                // Six indices with GL_TRIANGLES make the two triangles of the quad.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                        GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));

                // Unbinding the program and disabling blend restore the state that widgets drawn
                // later in the frame expect.
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        // Texture mode 1: RGBA 2D texture
        } else if (getTextureModel().getTextureMode() == 1) {
            RgbaTextureShaderProgram rgbaTextureShaderProgram = getRender().findShaderProgram(RgbaTextureShaderProgram.class);
            if (rgbaTextureShaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                rgbaTextureShaderProgram.use();
                GLES20.glVertexAttribPointer(rgbaTextureShaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getVertexBuffer(textureSize));
                GLES20.glEnableVertexAttribArray(rgbaTextureShaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(rgbaTextureShaderProgram.getTexCoordAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getTextureCoordinateBuffer());
                GLES20.glEnableVertexAttribArray(rgbaTextureShaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                // The RGBA and RGB modes both bind a regular 2D texture and differ only in their
                // shader program.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexId);
                GLES20.glUniform1i(rgbaTextureShaderProgram.getSamplerLocationID(), 0);
                GLES20.glUniformMatrix4fv(rgbaTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, projectMatrix, 0);
                GLES20.glUniform4fv(rgbaTextureShaderProgram.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[]{1f, 1f, 1f, 1f} : getTextureModel().getColorMapper(), 0);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                        GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        // Texture mode 2: RGB 2D texture
        } else if (getTextureModel().getTextureMode() == 2) {
            RgbTextureShaderProgram rgbTextureShaderProgram = getRender().findShaderProgram(RgbTextureShaderProgram.class);
            if (rgbTextureShaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                rgbTextureShaderProgram.use();
                GLES20.glVertexAttribPointer(rgbTextureShaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getVertexBuffer(textureSize));
                GLES20.glEnableVertexAttribArray(rgbTextureShaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(rgbTextureShaderProgram.getTexCoordAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getTextureCoordinateBuffer());
                GLES20.glEnableVertexAttribArray(rgbTextureShaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexId);
                GLES20.glUniform1i(rgbTextureShaderProgram.getSamplerLocationID(), 0);
                GLES20.glUniformMatrix4fv(rgbTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, projectMatrix, 0);
                GLES20.glUniform4fv(rgbTextureShaderProgram.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[]{1f, 1f, 1f, 1f} : getTextureModel().getColorMapper(), 0);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                        GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        // Texture mode 3: inverse external OES texture
        } else if (getTextureModel().getTextureMode() == 3) {
            // This uses the inverse variant of the OES program; the rest of the setup matches mode
            // 0.
            OesInverseTextureShaderProgram oesTextureShaderProgram = getRender().findShaderProgram(OesInverseTextureShaderProgram.class);
            if (oesTextureShaderProgram != null) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                oesTextureShaderProgram.use();
                GLES20.glVertexAttribPointer(oesTextureShaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getVertexBuffer(textureSize));
                GLES20.glEnableVertexAttribArray(oesTextureShaderProgram.getVertexAttribLocationID());

                GLES20.glVertexAttribPointer(oesTextureShaderProgram.getTexCoordAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        getTextureModel().getTextureCoordinateBuffer());
                GLES20.glEnableVertexAttribArray(oesTextureShaderProgram.getTexCoordAttribLocationID());

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexId);
                GLES20.glUniform1i(oesTextureShaderProgram.getOesSamplerLocationID(), 0);

                GLES20.glUniformMatrix4fv(oesTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, projectMatrix, 0);
                GLES20.glUniform4fv(oesTextureShaderProgram.getColorMapperLocationID(), 1, getTextureModel().getColorMapper() == null ? new float[]{1f, 1f, 1f, 1f} : getTextureModel().getColorMapper(), 0);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                        GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));

                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        }
        // This is reached after any branch, or none, so scissor testing does not stay enabled past
        // this draw.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        int error;
        // glGetError returns one pending error, which may have been raised by GL calls made before
        // this draw, and clears that flag.
        if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }
}
