/*
 * Draws a vectorscope: a rectangle that holds a dial, an optional skin line, a texture view
 * showing the scope image and six colour labels. The children are built with render-only
 * constructors, so they belong to no window or group; only this widget loads, unloads, checks and
 * draws them. UIVectorScopeModel.loadVertexArray supplies the geometry through a callback. The
 * callback draws the lines with SolidColorShaderProgram, and it sizes, places and draws each child
 * as its values arrive. At the start of draw any invalid part is rebuilt, and valid() requires
 * every part to be valid.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIVectorScopeModel;
import com.telvobex.guiframework.utils.BufferUtils;

public class UIVectorScope extends UIRectangle {
    /**
     * Labels are stored in the order M, R, Y, G, C, B; onTextVerticesUpdate indexes this array
     * directly, so the index the model passes must lie in 0..5.
     */
    private final UIText[] mUITexts = new UIText[6];
    /**
     * Shows the input texture; its 720x720 starting size is replaced by whatever size
     * onInnerTextureVerticesUpdate passes during draw.
     */
    private final UITextureView mVectorScopeView;

    public UIVectorScope(UIWindow window) {
        this(window, 0, 0);
    }

    public UIVectorScope(UIWindow window, float width, float height) {
        this((GuiRenderCompatible) window.getRender(), width, height);
        window.addUIObject(this);
    }

    public UIVectorScope(UIGroup group) {
        this(group, 0, 0);
    }

    public UIVectorScope(UIGroup group, float width, float height) {
        // The group's render is cast to GuiRenderCompatible, and the scope registers with the
        // group only after its children exist.
        this((GuiRenderCompatible) group.getRender(), width, height);
        group.addUIObject(this);
    }

    public UIVectorScope(GuiRenderCompatible render, float width, float height) {
        this(render, new UIVectorScopeModel(width, height));
    }

    public UIVectorScope(GuiRenderCompatible render, UIVectorScopeModel model) {
        super(render, model);
        // Colour target labels: magenta, red, yellow, green, cyan, blue
        String[] textValues = {"M", "R", "Y", "G", "C", "B"};
        // Labels start white on a transparent background; setLineColor later gives them the line
        // colour.
        for (int i = 0; i < 6; ++i) {
            mUITexts[i] = new UIText(render, 20, 20);
            mUITexts[i].setTextColor(Color.WHITE);
            mUITexts[i].setText(textValues[i]);
            mUITexts[i].setDisplayMode(2);
            mUITexts[i].setBackgroundColor(Color.TRANSPARENT);
            mUITexts[i].enableBackgroundAlpha(true);
        }
        mVectorScopeView = new UITextureView(render, 720f, 720f);
        mVectorScopeView.setBackgroundColor(Color.TRANSPARENT);
        mVectorScopeView.setDisplayMode(2);
        mVectorScopeView.setScaleMode(0);
        mVectorScopeView.enableBackgroundAlpha(true);
    }

    protected UIVectorScopeModel getVectorScopeModel() {
        return (UIVectorScopeModel) getModel();
    }

    public void setLineWidth(int width) {
        getVectorScopeModel().setLineWidth(width);
    }

    public void setDialDiam(float diam) {
        getVectorScopeModel().setDialDiam(diam);
    }

    public float getDialRadius() {
        return getVectorScopeModel().getDialRadius();
    }

    public void setInputTexture(String texName) {
        // Mode 1 selects the RGBA 2D texture branch of UITextureView.draw.
        mVectorScopeView.setInputTexture(texName, 1);
    }

    @Override
    public void setSize(float width, float height) {
        // Only the model is resized; the children get their sizes from the model's callbacks
        // during draw, not here.
        getVectorScopeModel().setSize(width, height);
    }

    public void setMargin(int margin) {
        getVectorScopeModel().setMargin(margin);
    }

    public void setLineColor(int color) {
        getVectorScopeModel().setLineColor(color);
        // The labels follow the line colour, so the text matches the dial lines.
        for (int i = 0; i < 6; ++i) {
            mUITexts[i].setTextColor(color);
        }
    }

    public void enableSkinLine(boolean enable) {
        getVectorScopeModel().enableSkinLine(enable);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        // The children are loaded here because no window or group loads them.
        for (UIText text : mUITexts) {
            text.loadOwnOpenGLRes();
        }
        mVectorScopeView.loadOwnOpenGLRes();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        mVectorScopeView.unloadOwnOpenGLRes();
        for (UIText text : mUITexts) {
            text.unloadOwnOpenGLRes();
        }
    }

    @Override
    public void draw(int windowWidth, int windowHeight, float[] projectionMatrix) {
        // Each part that reports invalid is unloaded and then loaded again, so lost resources are
        // rebuilt lazily. The rebuild repeats on every frame while a part stays invalid, for
        // example while the texture view cannot find its input texture.
        if (!super.valid()) {
            super.unloadOwnOpenGLRes();
            super.loadOwnOpenGLRes();
        }
        if (!mVectorScopeView.valid()) {
            mVectorScopeView.unloadOwnOpenGLRes();
            mVectorScopeView.loadOwnOpenGLRes();
        }
        for (UIText text : mUITexts) {
            if (!text.valid()) {
                text.unloadOwnOpenGLRes();
                text.loadOwnOpenGLRes();
            }
        }
        // This check fails if a rebuild did not help, so one missing input texture stops the whole
        // scope from drawing, dial and labels included.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        super.draw(windowWidth, windowHeight, projectionMatrix);

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Same top-left to bottom-left flip as UITextureView: y = windowHeight - rawY - rect
        // height.
        GLES20.glScissor((int) getRawX(), (int) (windowHeight - getRawY() - getVectorScopeModel().getRectHeight()),
                (int) getVectorScopeModel().getRectWidth(), (int) getVectorScopeModel().getRectHeight());

        // The program is looked up once per draw and shared by both line callbacks.
        SolidColorShaderProgram solidColorShaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);

        // The model decides when and how often each callback runs, and every callback draws
        // immediately, within this draw call.
        getVectorScopeModel().loadVertexArray(new UIVectorScopeModel.LoadVertexArrayCallback() {
            @Override
            public void onSkinLineVerticesLoad(float[] vertices, int[] indices) {
                // Skin line geometry is handed over either way; the flag only decides whether it
                // is drawn.
                if (getVectorScopeModel().showSkinLine()) {
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                    solidColorShaderProgram.use();
                    GLES20.glVertexAttribPointer(solidColorShaderProgram.getVertexAttribLocationID(),
                            2,
                            GLES20.GL_FLOAT,
                            false,
                            8,
                            BufferUtils.allocate(vertices));
                    GLES20.glEnableVertexAttribArray(solidColorShaderProgram.getVertexAttribLocationID());
                    // The ARGB line colour is split into 0-255 channels and scaled to 0-1, so
                    // 0xFF00FF00 gives {0, 1, 0, 1}.
                    GLES20.glUniform4fv(solidColorShaderProgram.getColorLocationID(), 1,
                            new float[]{
                                    Color.red(getVectorScopeModel().getLineColor()) / 255f,
                                    Color.green(getVectorScopeModel().getLineColor()) / 255f,
                                    Color.blue(getVectorScopeModel().getLineColor()) / 255f,
                                    Color.alpha(getVectorScopeModel().getLineColor()) / 255f}, 0);
                    GLES20.glUniformMatrix4fv(solidColorShaderProgram.getProjectionMatrixLocationID(),
                            1, false, projectionMatrix, 0);
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6,
                            GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(indices));
                    GLES20.glUseProgram(0);
                    GLES20.glDisable(GLES20.GL_BLEND);
                }
            }

            @Override
            public void onDialVerticesLoad(float[] vertices, int[] indices) {
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                solidColorShaderProgram.use();
                GLES20.glVertexAttribPointer(solidColorShaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        8,
                        BufferUtils.allocate(vertices));
                GLES20.glEnableVertexAttribArray(solidColorShaderProgram.getVertexAttribLocationID());
                GLES20.glUniform4fv(solidColorShaderProgram.getColorLocationID(), 1,
                        new float[]{
                                Color.red(getVectorScopeModel().getLineColor()) / 255f,
                                Color.green(getVectorScopeModel().getLineColor()) / 255f,
                                Color.blue(getVectorScopeModel().getLineColor()) / 255f,
                                Color.alpha(getVectorScopeModel().getLineColor()) / 255f}, 0);
                GLES20.glUniformMatrix4fv(solidColorShaderProgram.getProjectionMatrixLocationID(),
                        1, false, projectionMatrix, 0);
                // glDrawElements reads exactly 948 indices here, so the dial index array from the
                // model must hold at least that many.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 948,
                        GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(indices));
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }

            @Override
            public void onInnerTextureVerticesUpdate(float size, float offsetX, float offsetY) {
                // The child's draw sets and then disables its own scissor box, so geometry drawn
                // by callbacks that run after it is not clipped to this widget's rect.
                mVectorScopeView.setSize(size, size);
                mVectorScopeView.setOffset(offsetX, offsetY);
                mVectorScopeView.draw(windowWidth, windowHeight, projectionMatrix);
            }

            @Override
            public void onTextVerticesUpdate(int index, float size, float offsetX, float offsetY) {
                // The index picks a label from mUITexts, and each label is drawn as a square of
                // the given size.
                mUITexts[index].setSize(size, size);
                mUITexts[index].setOffset(offsetX, offsetY);
                mUITexts[index].draw(windowWidth, windowHeight, projectionMatrix);
            }
        });

        // Turns off scissor testing enabled above, whichever callbacks ran.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        int error;
        if ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    @Override
    public boolean valid() {
        boolean valid = true;
        for (UIText text : mUITexts) {
            // &= is used rather than an early return, so valid() is evaluated on every label.
            valid &= text.valid();
        }
        return super.valid() && mVectorScopeView.valid() && valid;
    }
}
