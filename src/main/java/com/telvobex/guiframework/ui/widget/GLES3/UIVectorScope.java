/*
 * A vector scope widget: a rectangle background from the superclass, a square texture view showing
 * an input texture, six letter labels around a dial, and a dial mesh plus an optional skin line
 * drawn in one solid color. All geometry comes from UIVectorScopeModel through callbacks:
 * loadVertexArray creates GL buffers and vertex arrays, and refreshVertexArray re-uploads vertex
 * data and repositions the texture view and labels. draw repairs any invalid GL resource before
 * drawing and calls refreshVertexArray every frame. The load, unload and draw methods issue GLES
 * calls, so they need a current GL context.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIVectorScopeModel;
import com.telvobex.guiframework.utils.BufferUtils;

import java.util.Arrays;

//矢量示波器控件

public class UIVectorScope extends UIRectangle {
    /**
     * Dial vertex array name, kept in a one-element array because glGen* writes into arrays; 0
     * means not created, which validVAO checks.
     */
    private final int mDialVaoId[] = {0};
    /**
     * Index 0 holds the dial vertex buffer and index 1 its element buffer.
     */
    private final int mDialVboIds[] = {0, 0};

    /**
     * Skin line vertex array name, with 0 meaning not created.
     */
    private final int mSkinLineVaoId[] = {0};
    /**
     * Index 0 is the skin line vertex buffer and index 1 its element buffer.
     */
    private final int mSkinLineVboIds[] = {0, 0};

    /**
     * Texture view drawn inside the dial; its size and offset are overwritten by the model's
     * onInnerTextureVerticesUpdate callback.
     */
    private final UITextureView mVectorScopeView;
    /**
     * Six labels, indexed by the same angle value the model passes to onTextVerticesUpdate.
     */
    private final UIText[] mUITexts = new UIText[6];

    /**
     * Every other constructor ends here. The 20x20 label size and 720x720 view size are only
     * initial values until the model's callbacks set them.
     */
    public UIVectorScope(GuiRenderES3Extensions render, UIVectorScopeModel model) {
        super(render, model);
        // Color labels placed around the dial
        String[] texts = new String[]{"M", "R", "Y", "G", "C", "B"};
        // Label i shows texts[i], so the angle index from the model picks the letter placed at
        // that position.
        for (int i = 0; i < 6; i++) {
            mUITexts[i] = new UIText(render, 20.0f, 20.0f);
            mUITexts[i].setTextColor(Color.WHITE);
            mUITexts[i].setText(texts[i]);
            mUITexts[i].setDisplayMode(2);
            mUITexts[i].setBackgroundColor(Color.TRANSPARENT);
            mUITexts[i].enableBackgroundAlpha(true);
        }
        mVectorScopeView = new UITextureView(render, 720.0f, 720.0f);
        mVectorScopeView.setBackgroundColor(Color.TRANSPARENT);
        mVectorScopeView.setDisplayMode(2);
        mVectorScopeView.setScaleMode(0);
        mVectorScopeView.enableBackgroundAlpha(true);
    }

    public UIVectorScope(UIWindow uiWindow) {
        this(uiWindow, 0.0f, 0.0f);
    }

    /**
     * The render is cast to GuiRenderES3Extensions, so a window with another render type throws
     * ClassCastException; the widget is registered only after it is fully built.
     */
    public UIVectorScope(UIWindow uiWindow, float x, float y) {
        this((GuiRenderES3Extensions) uiWindow.getRender(), x, y);
        uiWindow.addUIObject(this);
    }

    public UIVectorScope(UIGroup group) {
        this(group, 0.0f, 0.0f);
    }

    public UIVectorScope(UIGroup group, float x, float y) {
        this((GuiRenderES3Extensions) group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UIVectorScope(GuiRenderES3Extensions render, float x, float y) {
        this(render, new UIVectorScopeModel(x, y));
    }

    /**
     * The cast holds because every constructor passes a UIVectorScopeModel to the superclass.
     */
    protected UIVectorScopeModel getVectorScopeModel() {
        return (UIVectorScopeModel) getModel();
    }

    /**
     * These setters change only the model and touch no GL state; draw reads the model's geometry
     * each frame through refreshVertexArray.
     */
    public void setLineWidth(int width) {
        getVectorScopeModel().setLineWidth(width);
    }

    public void setDialDiam(float diam) {
        getVectorScopeModel().setDialDiam(diam);
    }

    public float getDialRadius() {
        return getVectorScopeModel().getDialRadius();
    }

    public void setInputTexture(String name) {
        mVectorScopeView.setInputTexture(name, 1);
    }

    @Override
    public void setSize(float w, float h) {
        getVectorScopeModel().setSize(w, h);
    }

    public void setMargin(int margin) {
        getVectorScopeModel().setMargin(margin);
    }

    /**
     * Labels take the line color so the letters match the dial and skin line, which are drawn with
     * this color in draw.
     */
    public void setLineColor(int color) {
        getVectorScopeModel().setLineColor(color);
        for (UIText text : mUITexts) {
            text.setTextColor(color);
        }
    }

    public void enableSkinLine(boolean enable) {
        getVectorScopeModel().enableSkinLine(enable);
    }

    /**
     * Loads the superclass, then the labels and texture view, then this widget's own buffers and
     * vertex arrays.
     */
    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        for (UIText text : mUITexts) {
            text.loadOwnOpenGLRes();
        }
        mVectorScopeView.loadOwnOpenGLRes();

        loadVertexArray();
    }

    /**
     * Deleting name 0 has no effect in GL, so this also runs without error when nothing was
     * loaded.
     */
    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        mVectorScopeView.unloadOwnOpenGLRes();
        for (UIText text : mUITexts) {
            text.unloadOwnOpenGLRes();
        }

        unloadVertexArray();
    }

    @Override
    public void draw(int viewWidth, int viewHeight, float[] viewMatrix) {
        // Each part that reports invalid is unloaded and reloaded on its own before anything is
        // drawn.
        if (!super.valid()) {
            super.unloadOwnOpenGLRes();
            super.loadOwnOpenGLRes();
        }
        if (!validVAO()) {
            unloadVertexArray();
            loadVertexArray();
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

        // If a reload failed, nothing is drawn this frame.
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        // Runs before the child draws so the texture view and labels use this frame's size and
        // offset from the model.
        refreshVertexArray();

        // Order sets layering: background, texture view and labels first, then the dial and skin
        // line on top.
        super.draw(viewWidth, viewHeight, viewMatrix);
        mVectorScopeView.draw(viewWidth, viewHeight, viewMatrix);
        for (UIText text : mUITexts) {
            text.draw(viewWidth, viewHeight, viewMatrix);
        }

        // GL scissor y counts from the bottom, so the top-left widget position is flipped:
        // viewHeight 1080, raw y 100, height 400 gives 1080 - 100 - 400 = 580.
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        GLES31.glScissor(
                (int) getRawX(),
                (int) (viewHeight - getRawY() - getVectorScopeModel().getRectHeight()),
                (int) getVectorScopeModel().getRectWidth(),
                (int) getVectorScopeModel().getRectHeight());

        // Without this shader the dial and skin line are skipped, but the scissor test is still
        // disabled below.
        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        if (null != program) {
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
            program.use();

            GLES31.glBindVertexArray(mDialVaoId[0]);
            // The packed color int is split into 0..1 floats, e.g. a red byte of 128 becomes 128 /
            // 255 ≈ 0.502.
            GLES31.glUniform4fv(program.getColorLocationID(), 1, new float[]{
                    Color.red(getVectorScopeModel().getLineColor()) / 255.0f,
                    Color.green(getVectorScopeModel().getLineColor()) / 255.0f,
                    Color.blue(getVectorScopeModel().getLineColor()) / 255.0f,
                    Color.alpha(getVectorScopeModel().getLineColor()) / 255.0f}, 0);
            GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, viewMatrix, 0);
            // A fixed 3 * 4 * 79 = 948 indices is drawn, so the dial element buffer from the model
            // must hold at least that many ints.
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 3 * 4 * 79, GLES31.GL_UNSIGNED_INT, 0);
            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);

            // Six indices form two triangles, matching the 24-byte skin line element buffer
            // created in loadVertexArray.
            if (getVectorScopeModel().showSkinLine()) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                program.use();

                GLES31.glBindVertexArray(mSkinLineVaoId[0]);
                GLES31.glUniform4fv(program.getColorLocationID(), 1, new float[]{
                        Color.red(getVectorScopeModel().getLineColor()) / 255.0f,
                        Color.green(getVectorScopeModel().getLineColor()) / 255.0f,
                        Color.blue(getVectorScopeModel().getLineColor()) / 255.0f,
                        Color.alpha(getVectorScopeModel().getLineColor()) / 255.0f}, 0);
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, viewMatrix, 0);
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                GLES31.glBindVertexArray(0);
                GLES31.glUseProgram(0);

                GLES31.glDisable(GLES31.GL_BLEND);
            }
        }

        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        // Logs any GL error flag raised while drawing, with its GLU text.
        int error = GLES31.glGetError();
        if (0 != error) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    /**
     * The &= loop calls valid() on every label, even after one has returned false.
     */
    @Override
    public boolean valid() {
        boolean textsValid = true;
        for (UIText text : mUITexts) {
            textsValid &= text.valid();
        }
        return super.valid() && validVAO() && mVectorScopeView.valid() && textsValid;
    }

    /**
     * The model calls these callbacks with its computed geometry. Both meshes use two floats per
     * vertex with an 8-byte stride at the default vertex attribute location.
     */
    protected void loadVertexArray() {
        getVectorScopeModel().loadVertexArray(new UIVectorScopeModel.LoadVertexArrayCallback() {
            @Override
            public void onSkinLineVerticesLoad(float[] vertices, int[] indices) {
                // Create vbo
                GLES31.glGenBuffers(2, mSkinLineVboIds, 0);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mSkinLineVboIds[0]);
                // Sizes are fixed: 32 bytes is 4 vertices of 2 floats of 4 bytes, and 24 bytes is
                // 6 int indices.
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, BufferUtils.allocate(vertices), GLES31.GL_DYNAMIC_DRAW);
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mSkinLineVboIds[1]);
                GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 24, BufferUtils.allocate(indices), GLES31.GL_STATIC_DRAW);

                // Create vao
                GLES31.glGenVertexArrays(1, mSkinLineVaoId, 0);
                // The element buffer is bound again while the vertex array is bound so the vertex
                // array records it; draw then binds only the vertex array.
                GLES31.glBindVertexArray(mSkinLineVaoId[0]);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mSkinLineVboIds[0]);
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 8, 0);
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mSkinLineVboIds[1]);
                GLES31.glBindVertexArray(0);
            }

            @Override
            public void onDialVerticesLoad(float[] vertices, int[] indices) {
                // Create vbo
                GLES31.glGenBuffers(2, mDialVboIds, 0);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mDialVboIds[0]);
                // The dial buffers are sized from the arrays; vertices are dynamic because
                // refreshVertexArray rewrites them, while indices stay static.
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, vertices.length * Float.BYTES, BufferUtils.allocate(vertices), GLES31.GL_DYNAMIC_DRAW);
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mDialVboIds[1]);
                GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, indices.length * Integer.BYTES, BufferUtils.allocate(indices), GLES31.GL_STATIC_DRAW);

                // Create vao
                GLES31.glGenVertexArrays(1, mDialVaoId, 0);
                GLES31.glBindVertexArray(mDialVaoId[0]);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mDialVboIds[0]);
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 8, 0);
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mDialVboIds[1]);
                GLES31.glBindVertexArray(0);
            }

            @Override
            public void onInnerTextureVerticesUpdate(float size, float offx, float offy) {
                // The texture view is always square, with both sides set to the same size.
                mVectorScopeView.setSize(size, size);
                mVectorScopeView.setOffset(offx, offy);
            }

            @Override
            public void onTextVerticesUpdate(int angle, float size, float offx, float offy) {
                // angle indexes mUITexts directly, so it must be 0 to 5.
                mUITexts[angle].setSize(size, size);
                mUITexts[angle].setOffset(offx, offy);
            }
        });
    }

    /**
     * Only vertex data is replaced with glBufferSubData, so refreshed arrays must fit the storage
     * allocated at load: 32 bytes for the skin line and the original vertex count for the dial.
     */
    protected void refreshVertexArray() {
        getVectorScopeModel().refreshVertexArray(new UIVectorScopeModel.RefreshVertexArrayCallback() {
            @Override
            public void onSkinLineVerticesRefreshed(float[] vertices) {
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mSkinLineVboIds[0]);
                GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 32, BufferUtils.allocate(vertices));
            }

            @Override
            public void onDialVerticesRefreshed(float[] vertices) {
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mDialVboIds[0]);
                GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, vertices.length * Float.BYTES, BufferUtils.allocate(vertices));
            }

            @Override
            public void onInnerTextureVerticesUpdate(float size, float offx, float offy) {
                mVectorScopeView.setSize(size, size);
                mVectorScopeView.setOffset(offx, offy);
            }

            @Override
            public void onTextVerticesUpdate(int angle, float size, float offx, float offy) {
                mUITexts[angle].setSize(size, size);
                mUITexts[angle].setOffset(offx, offy);
            }
        });
    }

    /**
     * Zeroing the names after deletion makes validVAO report false until loadVertexArray runs
     * again.
     */
    protected void unloadVertexArray() {
        GLES31.glDeleteBuffers(2, mDialVboIds, 0);
        Arrays.fill(mDialVboIds, 0);
        GLES31.glDeleteVertexArrays(1, mDialVaoId, 0);
        Arrays.fill(mDialVaoId, 0);

        GLES31.glDeleteBuffers(2, mSkinLineVboIds, 0);
        Arrays.fill(mSkinLineVboIds, 0);
        GLES31.glDeleteVertexArrays(1, mSkinLineVaoId, 0);
        Arrays.fill(mSkinLineVaoId, 0);
    }

    /**
     * True only when all six buffer and vertex array names are nonzero.
     */
    protected boolean validVAO() {
        return 0 != mDialVaoId[0] && 0 != mSkinLineVaoId[0] && 0 != mDialVboIds[0] && 0 != mDialVboIds[1] && 0 != mSkinLineVboIds[0] && 0 != mSkinLineVboIds[1];
    }
}
