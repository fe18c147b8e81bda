/*
 * Draws a chart-style coordinate system with OpenGL ES 3.1. Axes and ticks are solid-colour
 * triangles, tick labels are textured quads, and two lists of child rectangles are laid out inside
 * the plotting area. UICoordinateSystemModel computes all geometry and reports it through
 * callbacks. This class owns the GL names (VAOs, VBOs, texture ids) that those callbacks fill. The
 * per-axis handle arrays are created by the scale-texture setters and only count as present when
 * their lengths match the model's scale count plus two. Loading puts textures before vertex
 * arrays, and draw re-checks every handle, reloads missing ones once, and rewrites vertex data
 * each frame.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.RgbaTextureShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UICoordinateSystemModel;
import com.telvobex.guiframework.ui.widget.strategy.CoordinateSystemTextureLoadStrategy;
import com.telvobex.guiframework.utils.BufferUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Super's draw runs before anything here, so the rectangle body sits beneath the axes, labels and
 * children.
 */
public class UICoordinateSystem extends UIRectangle{

    /**
     * Consulted only on a texture cache miss and on unload; when null, missing label textures stay
     * 0 and nothing is deleted.
     */
    private CoordinateSystemTextureLoadStrategy strategy;
    /**
     * The single VAO for axes and ticks; 0 means not loaded, which validCoordinateVAO treats as
     * invalid.
     */
    private final int[] mCoordinateVaoId = {0};
    /**
     * Slot 0 holds the vertex position buffer and slot 1 the index buffer, both attached to
     * mCoordinateVaoId.
     */
    private final int[] mCoordinateVboId = {0,0};
    /**
     * Per X label there is one VAO and one texture id, but three buffers stored at i*3
     * (positions), i*3+1 (texture coordinates) and i*3+2 (indices).
     */
    private int[] mXTextVaoIds;
    private int[] mXTextVboIds;
    private int[] mXScaleTextureId;
    /**
     * The Y label handles use the same layout as the X ones: one VAO and texture per label, three
     * buffers per label at i*3, i*3+1 and i*3+2.
     */
    private int[] mYTextVaoIds;
    private int[] mYTextVboIds;
    private int[] mYScaleTextureId;


    /**
     * Inner rectangles are sized by onInnerWidgetUpdate and drawn after the background ones, so
     * they appear on top; all of them are clipped by the scissor.
     */
    private final List<UIRectangle> containerObjects = new ArrayList<>();
    /**
     * Background rectangles always receive the full inner width, height and offset, whatever
     * mSeparatedDisplay says.
     */
    private final List<UIRectangle> backgroundObjects = new ArrayList<>();
    /**
     * When true, visible inner rectangles share the inner width side by side instead of
     * overlapping.
     */
    private boolean mSeparatedDisplay = false;

    /**
     * Every other constructor ends here, so the model is always a UICoordinateSystemModel and the
     * defaults of width 8 and white are set once.
     */
    public UICoordinateSystem(GuiRenderES3Extensions render, UICoordinateSystemModel model) {
        super(render, model);
        setAxisWidth(8);
        setAxisColor(Color.WHITE);
    }

    public UICoordinateSystem(UIWindow window) {
        this(window, 0, 0);
    }

    /**
     * Registration with the window happens only after the whole constructor chain has run, so the
     * object is fully initialised when added.
     */
    public UICoordinateSystem(UIWindow window, float x, float y) {
        this((GuiRenderES3Extensions)window.getRender(), x, y);
        window.addUIObject(this);
    }

    /**
     * Like the window constructor, it registers with the group only after the model and defaults
     * are in place.
     */
    public UICoordinateSystem(UIGroup group, float x, float y) {
        this((GuiRenderES3Extensions)group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UICoordinateSystem(UIGroup group) {
        this(group, 0, 0);
    }

    public UICoordinateSystem(GuiRenderES3Extensions render, float x, float y) {
        this(render, new UICoordinateSystemModel(x, y));
    }

    /**
     * The cast holds because every constructor passes a UICoordinateSystemModel to super.
     */
    protected UICoordinateSystemModel getCoordinateModel() {
        return (UICoordinateSystemModel) getModel();
    }

    /**
     * The dirty flag makes the model rebuild data on the next refresh, so child layout switches
     * mode on the next frame rather than immediately.
     */
    public void enableSeparatedDisplay(boolean enable) {
        mSeparatedDisplay = enable;
        getCoordinateModel().makeDirty();
    }

    public void setAxisWidth(int px) {
        getCoordinateModel().setAxisWidth(px);
    }

    public void setAxisColor(int color) {
        getCoordinateModel().setAxisColor(color);
    }

    /**
     * Old resources are freed first, while the old arrays still match the model's count, because
     * the unload helpers do nothing once that match fails. unloadVertexArray also deletes the Y
     * label buffers and the axis buffers, so everything is rebuilt on the next draw. The new
     * arrays are zero-filled, so loading happens lazily in draw or loadOwnOpenGLRes. X labels
     * count as present only if the model's X scale count then equals scales.length - 2; for
     * example, five names pair with three scales. Null or empty input switches X labels off.
     */
    public void setXAxisScaleTextures(String[] scales) {
        unloadVertexArray();
        unloadXTexture();
        if (scales != null && scales.length > 0) {
            mXScaleTextureId = new int[scales.length];
            mXTextVaoIds = new int[scales.length];
            mXTextVboIds = new int[scales.length * 3];
        } else {
            mXScaleTextureId = null;
            mXTextVaoIds = null;
            mXTextVboIds = null;
        }
        getCoordinateModel().setXAxisScaleTextures(scales);
    }

    /**
     * Mirrors setXAxisScaleTextures for the Y axis. It also frees the X label VAOs, because
     * unloadVertexArray always frees both axes.
     */
    public void setYAxisScaleTextures(String[] scales) {
        unloadVertexArray();
        unloadYTexture();
        if (scales != null && scales.length > 0) {
            mYScaleTextureId = new int[scales.length];
            mYTextVaoIds = new int[scales.length];
            mYTextVboIds = new int[scales.length * 3];
        } else {
            mYScaleTextureId = null;
            mYTextVaoIds = null;
            mYTextVboIds = null;
        }
        getCoordinateModel().setYAxisScaleTextures(scales);
    }

    /**
     * Takes effect on the next texture load or unload; already cached textures are not recreated.
     */
    public void setTextureLoadStrategy(CoordinateSystemTextureLoadStrategy strategy) {
        this.strategy = strategy;
    }

    public void setMargin(int px) {
        getCoordinateModel().setMargin(px);
    }

    /**
     * No duplicate check: adding the same rectangle twice makes it translate, scale, load and draw
     * twice.
     */
    public void addInnerUIRect(UIRectangle uiRect) {
        containerObjects.add(uiRect);
    }

    public void addBackgroundUIRect(UIRectangle uiRect) {
        backgroundObjects.add(uiRect);
    }

    public boolean isContainerEmpty() {
        return containerObjects.isEmpty();
    }

    public boolean isBackgroundEmpty() {
        return backgroundObjects.isEmpty();
    }

    /**
     * Children get the same delta so they keep their position relative to this widget.
     */
    @Override
    public void translate(float tx, float ty) {
        super.translate(tx, ty);
        for (UIRectangle uiRect : containerObjects) {
            uiRect.translate(tx, ty);
        }
        for (UIRectangle uiRect : backgroundObjects) {
            uiRect.translate(tx, ty);
        }
    }

    /**
     * The same factor and pivot are applied to each child, so children scale about the same point
     * as the widget.
     */
    @Override
    public void scale(float scale, float pivotX, float pivotY) {
        super.scale(scale, pivotX, pivotY);
        for (UIRectangle uiRect : containerObjects) {
            uiRect.scale(scale, pivotX, pivotY);
        }
        for (UIRectangle uiRect : backgroundObjects) {
            uiRect.scale(scale, pivotX, pivotY);
        }
    }

    /**
     * Textures load before vertex arrays so the label-size margins are handed to the model before
     * loadVertexArrayData builds geometry. The final makeDirty makes the first refreshVBO
     * recompute from fresh state.
     */
    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        loadYTexture();
        loadXTexture();
        loadVertexArray();

        for (UIRectangle uiRect : containerObjects) {
            uiRect.loadOwnOpenGLRes();
        }
        for (UIRectangle uiRect : backgroundObjects) {
            uiRect.loadOwnOpenGLRes();
        }

        getCoordinateModel().makeDirty();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        // Vertex arrays are freed before textures, while the handle arrays still match the model's
        // counts. Children are released along with this widget.
        super.unloadOwnOpenGLRes();
        unloadVertexArray();
        unloadXTexture();
        unloadYTexture();

        for (UIRectangle uiRect : containerObjects) {
            uiRect.unloadOwnOpenGLRes();
        }
        for (UIRectangle uiRect : backgroundObjects) {
            uiRect.unloadOwnOpenGLRes();
        }

    }

    @Override
    public boolean valid() {
        // An axis without labels counts as valid. The axis-and-tick VAO is required in every case.
        return  (!xAxisTexturesNotEmpty() || (validXTexture() && validXTextVAO()))
                && (!yAxisTexturesNotEmpty() || (validYTexture() && validYTextVAO()))
                && validCoordinateVAO();
    }

    /**
     * Each stage checks its GL handles, reloads them once, and if they are still missing logs and
     * returns. In that case only the super draw has run, and neither axes nor children appear that
     * frame.
     */
    @Override
    public void draw(int screenWidth, int screenHeight, float[] mvpMatrix) {
        super.draw(screenWidth, screenHeight, mvpMatrix);

        // A named Y label with texture id 0 triggers one unload-and-reload. A second failure
        // aborts the frame.
        if (yAxisTexturesNotEmpty()) {
            if (!validYTexture()) {
                unloadYTexture();
                loadYTexture();
            }
            if (!validYTexture()) {
                Log.e(getClass().getSimpleName(), "Load y axis scale texture failed, skip drawing.");
                return;
            }
        } else {
            // Without Y labels nothing reserves room left of the axis, so the model's left label
            // margin is forced to 0.
            getCoordinateModel().updateLeftMarginIndeedByYTexture(0);
        }

        if (xAxisTexturesNotEmpty()) {
            if (!validXTexture()) {
                unloadXTexture();
                loadXTexture();
            }
            if (!validXTexture()) {
                Log.e(getClass().getSimpleName(), "Load x axis scale texture failed, skip drawing.");
                return;
            }
        } else {
            // Likewise, without X labels the bottom label margin is forced to 0.
            getCoordinateModel().updateButtonMarginIndeedByXTexture(0);
        }

        // All three VAO groups are rebuilt together, because unloadVertexArray and loadVertexArray
        // always handle axes and both label sets as one unit.
        if (!validCoordinateVAO() || !validXTextVAO() || !validYTextVAO()) {
            unloadVertexArray();
            loadVertexArray();
        }

        if (!validCoordinateVAO()) {
            Log.e(getClass().getSimpleName(), "Load axis and scales vao failed, skip drawing.");
            return;
        }

        if (!validYTextVAO()) {
            Log.e(getClass().getSimpleName(), "Load y axis scale texture vao failed, skip drawing.");
            return;
        }

        if (!validXTextVAO()) {
            Log.e(getClass().getSimpleName(), "Load x axis scale texture vao failed, skip drawing.");
            return;
        }

        // scissor coordinate system
        {
            //make coordinate system visible
            // 设置剪切矩形
            GLES31.glEnable(GLES31.GL_SCISSOR_TEST); // 启用裁剪测试
            // glScissor takes window coordinates with the origin at the bottom-left, so the
            // top-based y is flipped. For example, screen height 1080, raw y 100 and height 400
            // give 580. The scissor stays on while the children draw, so they are clipped to the
            // widget too.
            GLES31.glScissor((int) this.getRawX(), (int) (screenHeight - this.getRawY() - getCoordinateModel().getRectHeight()),
                    (int) getCoordinateModel().getRectWidth(), (int) getCoordinateModel().getRectHeight()); // 只渲染(x, y, width, height)区域内的内容

            SolidColorShaderProgram colorShaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);
            // draw axis and scale
            if (colorShaderProgram != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                // Vertex data is rewritten every frame just before drawing, so axes, labels and
                // child layout follow the latest model state.
                refreshVBO();
                colorShaderProgram.use();
                GLES31.glBindVertexArray(mCoordinateVaoId[0]); // 绑定VAO
                // The packed ARGB colour is split into 0..1 channels; Color.WHITE becomes 1, 1, 1,
                // 1.
                GLES31.glUniform4fv(colorShaderProgram.getColorLocationID(), 1, new float[]{
                        Color.red(getCoordinateModel().getAxisColor())/255f,
                        Color.green(getCoordinateModel().getAxisColor())/255f,
                        Color.blue(getCoordinateModel().getAxisColor())/255f,
                        Color.alpha(getCoordinateModel().getAxisColor())/255f}, 0);
                GLES31.glUniformMatrix4fv(colorShaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);
                // This index count must equal the index buffer size allocated in
                // onCoordinateSystemLoaded, otherwise GL reads past or short of the buffer.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES,
                        (getCoordinateModel().getXScaleCount() + 2 + getCoordinateModel().getYScaleCount()) * 6 + 18,
                        GLES31.GL_UNSIGNED_INT, 0); // 使用索引绘制图形
                GLES31.glBindVertexArray(0); // 解绑VAO
                GLES31.glUseProgram(0); // 停止使用着色器程序
                GLES31.glDisable(GLES31.GL_BLEND);
            }

            // draw scale description text
            RgbaTextureShaderProgram rgbaTextureShaderProgram = getRender().findShaderProgram(RgbaTextureShaderProgram.class);
            if (rgbaTextureShaderProgram != null) {
                GLES31.glEnable(GLES31.GL_BLEND);
                GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);
                // draw y axis
                if (yAxisTexturesNotEmpty()) {
                    // The loop bound must match the handle array length of count + 2, which
                    // yAxisTexturesNotEmpty has already checked. Each label is drawn with its own
                    // VAO and texture on unit 0.
                    for (int i = 0; i < (getCoordinateModel().getYScaleCount() + 2); ++i) {
                        rgbaTextureShaderProgram.use();
                        GLES31.glBindVertexArray(mYTextVaoIds[i]);
                        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mYScaleTextureId[i]);
                        GLES31.glUniform1i(rgbaTextureShaderProgram.getSamplerLocationID(), 0);
                        GLES31.glUniform4fv(rgbaTextureShaderProgram.getColorMapperLocationID(), 1, new float[]{1, 1, 1, 1f}, 0);
                        GLES31.glUniformMatrix4fv(rgbaTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);
                        GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                        GLES31.glBindVertexArray(0);
                        GLES31.glUseProgram(0);
                    }
                }

                // draw x axis
                if (xAxisTexturesNotEmpty()) {
                    // The X labels are drawn the same way as the Y ones, with count + 2 quads of 6
                    // indices each.
                    for (int i = 0; i < (getCoordinateModel().getXScaleCount() + 2); ++i) {
                        rgbaTextureShaderProgram.use();
                        GLES31.glBindVertexArray(mXTextVaoIds[i]);
                        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
                        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, mXScaleTextureId[i]);
                        GLES31.glUniform1i(rgbaTextureShaderProgram.getSamplerLocationID(), 0);
                        GLES31.glUniform4fv(rgbaTextureShaderProgram.getColorMapperLocationID(), 1, new float[]{1, 1, 1, 1f}, 0);
                        GLES31.glUniformMatrix4fv(rgbaTextureShaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);
                        GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
                        GLES31.glBindVertexArray(0);
                        GLES31.glUseProgram(0);
                    }
                }

                GLES31.glDisable(GLES31.GL_BLEND);
            }
        }

        // Background children are drawn before inner ones so that inner content is on top.
        // Invisible children are skipped.
        for (UIRectangle uiRect : backgroundObjects) {
            if (uiRect.isVisible()) {
                uiRect.draw(screenWidth, screenHeight, mvpMatrix);
            }
        }

        for (UIRectangle uiRect : containerObjects) {
            if (uiRect.isVisible()) {
                uiRect.draw(screenWidth, screenHeight, mvpMatrix);
            }
        }

        // The scissor is switched off only after the children, so the clip does not affect widgets
        // drawn later.
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        // glGetError returns a pending error flag, which may come from any earlier GL call, not
        // just this draw.
        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }


    protected boolean validCoordinateVAO() {
        // All three names must be nonzero; a partly generated set counts as unloaded.
        return (mCoordinateVaoId[0] != 0) && (mCoordinateVboId[0] != 0) && (mCoordinateVboId[1] != 0);
    }

    /**
     * Besides null checks, every array length must match the model's X scale count plus two, times
     * three for buffers. For example, 3 scales need 5 VAOs, 15 buffers and 5 texture ids. On any
     * mismatch, X labels are skipped in loading, unloading and drawing.
     */
    protected boolean xAxisTexturesNotEmpty() {
        return mXTextVaoIds != null && mXTextVboIds != null && mXScaleTextureId != null
                && mXTextVaoIds.length == getCoordinateModel().getXScaleCount() + 2
                && mXTextVboIds.length == (getCoordinateModel().getXScaleCount() + 2) * 3
                && mXScaleTextureId.length == getCoordinateModel().getXScaleCount() + 2;
    }

    /**
     * Same length rule as the X axis, applied to the Y scale count.
     */
    protected boolean yAxisTexturesNotEmpty() {
        return mYTextVaoIds != null && mYTextVboIds != null && mYScaleTextureId != null
                && mYScaleTextureId.length == getCoordinateModel().getYScaleCount() + 2
                && mYTextVaoIds.length == getCoordinateModel().getYScaleCount() + 2
                && mYTextVboIds.length == (getCoordinateModel().getYScaleCount() + 2) * 3;
    }

    /**
     * Only labels with a non-empty name must have nonzero VAO and buffer names; empty slots may
     * stay 0. The method returns true when X labels are off.
     */
    protected boolean validXTextVAO() {
        if (!xAxisTexturesNotEmpty()) {
            return true;
        }
        boolean valid = true;
        for (int i = 0; i < getCoordinateModel().getXScaleCount() + 2; ++i) {
            if (getCoordinateModel().getXScaleTextureName()[i] != null
                    && !getCoordinateModel().getXScaleTextureName()[i].isEmpty()) {
                valid = valid && (mXTextVaoIds[i] != 0);
            }
        }
        for (int i = 0; i < getCoordinateModel().getXScaleCount() + 2; ++i) {
            if (getCoordinateModel().getXScaleTextureName()[i] != null
                    && !getCoordinateModel().getXScaleTextureName()[i].isEmpty()) {
                valid = valid &&
                        (mXTextVboIds[i * 3] != 0)
                                && (mXTextVboIds[i * 3 + 1] != 0)
                                && (mXTextVboIds[i * 3 + 1] != 0);
            }
        }
        return valid;
    }

    /**
     * Same check as validXTextVAO for Y; empty-named slots are ignored.
     */
    protected boolean validYTextVAO() {
        if (!yAxisTexturesNotEmpty()) {
            return true;
        }
        boolean valid = true;
        for (int i = 0; i < getCoordinateModel().getYScaleCount() + 2; ++i) {
            if (getCoordinateModel().getYScaleTextureName()[i] != null
                    && !getCoordinateModel().getYScaleTextureName()[i].isEmpty()) {
                valid = valid && (mYTextVaoIds[i] != 0);
            }
        }
        for (int i = 0; i < getCoordinateModel().getYScaleCount() + 2; ++i) {
            if (getCoordinateModel().getYScaleTextureName()[i] != null
                    && !getCoordinateModel().getYScaleTextureName()[i].isEmpty()) {
                valid = valid &&
                        (mYTextVboIds[i * 3] != 0)
                                && (mYTextVboIds[i * 3 + 1] != 0)
                                && (mYTextVboIds[i * 3 + 1] != 0);
            }
        }
        return valid;
    }

    /**
     * A texture id of 0 for a named label marks it missing, which draw treats as a reason to
     * reload.
     */
    protected boolean validXTexture() {
        if (!xAxisTexturesNotEmpty()) {
            return true;
        }
        boolean valid = true;
        for (int i = 0; i < getCoordinateModel().getXScaleCount() + 2; ++i) {
            if (getCoordinateModel().getXScaleTextureName()[i] != null
                    && !getCoordinateModel().getXScaleTextureName()[i].isEmpty()) {
                valid = valid && (mXScaleTextureId[i] != 0);
            }
        }
        return valid;
    }

    /**
     * Same rule for Y labels: only named slots need a nonzero texture id.
     */
    protected boolean validYTexture() {
        if (!yAxisTexturesNotEmpty()) {
            return true;
        }
        boolean valid = true;
        for (int i = 0; i < getCoordinateModel().getYScaleCount() + 2; ++i) {
            if (getCoordinateModel().getYScaleTextureName()[i] != null
                    && !getCoordinateModel().getYScaleTextureName()[i].isEmpty()) {
                valid = valid && (mYScaleTextureId[i] != 0);
            }
        }
        return valid;
    }

    /**
     * The model calls back once per label, once for the axes and once with the inner area. Each
     * callback generates GL names straight into the slots of the shared arrays. The label arrays
     * must already be sized by the setters, since index*3 addresses them. GL calls require the
     * current context on the render thread.
     */
    protected void loadVertexArray() {
        getCoordinateModel().loadVertexArrayData(new UICoordinateSystemModel.LoadVertexArrayCallback() {
            @Override
            public void onYAxisTextureLoaded(int index, float[] vertices, float[] textVertices, int[] indices) {
                // Three buffers per label: 4 corners × 2 floats of position (dynamic, rewritten by
                // refreshVBO), 8 floats of texture coordinates, and 6 indices for two triangles.
                GLES31.glGenBuffers(3, mYTextVboIds, index*3);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mYTextVboIds[index*3]);
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8,
                        BufferUtils.allocate(vertices), GLES31.GL_DYNAMIC_DRAW);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mYTextVboIds[index*3 + 1]);
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8,
                        BufferUtils.allocate(textVertices), GLES31.GL_STATIC_DRAW);

                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mYTextVboIds[index*3 + 2]);
                GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, Integer.BYTES * 6,
                        BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GLES31.GL_STATIC_DRAW);

                // 生成并绑定VAO
                GLES31.glGenVertexArrays(1, mYTextVaoIds, index);
                // The VAO records the attribute pointers and the element buffer bound while it is
                // bound, so draw only needs glBindVertexArray.
                GLES31.glBindVertexArray(mYTextVaoIds[index]);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mYTextVboIds[index*3]);
                // 设置顶点位置属性指针
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
                // Tightly packed 2D positions: 2 floats per vertex, an 8-byte stride, offset 0.
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2*Float.BYTES, 0);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mYTextVboIds[index*3 + 1]);
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 2*Float.BYTES, 0);

                // Binding the element buffer while the VAO is bound is what attaches it; unbinding
                // the VAO afterwards keeps that attachment.
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mYTextVboIds[index*3 + 2]);
                // 解绑VAO
                GLES31.glBindVertexArray(0);
            }

            @Override
            public void onXAxisTextureLoaded(int index, float[] vertices, float[] textVertices, int[] indices) {
                // Same three-buffer layout as the Y label callback, written into the X arrays at
                // index*3.
                GLES31.glGenBuffers(3, mXTextVboIds, index*3);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mXTextVboIds[index*3]);
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8,
                        BufferUtils.allocate(vertices), GLES31.GL_DYNAMIC_DRAW);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mXTextVboIds[index*3 + 1]);
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * 8,
                        BufferUtils.allocate(textVertices), GLES31.GL_STATIC_DRAW);

                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mXTextVboIds[index*3 + 2]);
                GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, Integer.BYTES * 6,
                        BufferUtils.allocate(indices), GLES31.GL_STATIC_DRAW);

                // 生成并绑定VAO
                GLES31.glGenVertexArrays(1, mXTextVaoIds, index);
                GLES31.glBindVertexArray(mXTextVaoIds[index]);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mXTextVboIds[index*3]);
                // 设置顶点位置属性指针
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2*Float.BYTES, 0);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mXTextVboIds[index*3 + 1]);
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false, 2*Float.BYTES, 0);

                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mXTextVboIds[index*3 + 2]);
                // 解绑VAO
                GLES31.glBindVertexArray(0);
            }

            @Override
            public void onCoordinateSystemLoaded(float[] vertices, int[] indices) {
                // Two buffer names are generated in one call: slot 0 for vertices and slot 1 for
                // indices.
                GLES31.glGenBuffers(2, mCoordinateVboId, 0);
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mCoordinateVboId[0]);
                // Each tick adds 8 floats (four 2D corners) and 6 indices (two triangles) on top
                // of a fixed 26 floats and 18 indices, with count + 1 ticks per axis. For example,
                // 3 x and 2 y scales give 82 floats (328 bytes) and 60 indices. refreshVBO rewrites
                // the buffer with the same size formula, so the scale counts must not change
                // between load and refresh unless the vertex array is reloaded.
                GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, Float.BYTES * ((getCoordinateModel().getXScaleCount()+2+getCoordinateModel().getYScaleCount()) * 8 + 26),
                        BufferUtils.allocate(vertices), GLES31.GL_DYNAMIC_DRAW);

                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mCoordinateVboId[1]);
                // The index count uses the same formula as draw's glDrawElements count. The buffer
                // is static because the triangle layout depends only on the scale counts.
                GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, Integer.BYTES * ((getCoordinateModel().getXScaleCount()+2+getCoordinateModel().getYScaleCount()) * 6 + 18),
                        BufferUtils.allocate(indices), GLES31.GL_STATIC_DRAW);

                // 生成并绑定VAO
                GLES31.glGenVertexArrays(1, mCoordinateVaoId, 0);
                GLES31.glBindVertexArray(mCoordinateVaoId[0]);

                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mCoordinateVboId[0]);
                // 设置顶点位置属性指针
                GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
                GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false, 2*Float.BYTES, 0);
                // As with the labels, the index buffer becomes part of the VAO because it is bound
                // before the VAO is unbound.
                GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mCoordinateVboId[1]);
                // 解绑VAO
                GLES31.glBindVertexArray(0);
            }

            @Override
            public void onInnerWidgetUpdate(float width, float height, float offsetX, float offsetY) {
                // 更新背景中子节点相对size
                for (UIRectangle rectangle : backgroundObjects) {
                    rectangle.setSize(width, height);
                    rectangle.setOffset(offsetX, offsetY);
                }

                // 更新底层子节点相对size
                // 重叠展示底层子节点
                if (!mSeparatedDisplay) {
                    for (UIRectangle rectangle : containerObjects) {
                        rectangle.setSize(width, height);
                        rectangle.setOffset(offsetX, offsetY);
                    }
                }
                // 独立展示底层子节点
                else {
                    long numberOfRenderers = containerObjects.stream()
                            .filter(UIObject::isVisible)
                            .count();
                    int index = 0;
                    for (UIRectangle rectangle : containerObjects) {
                        if (!rectangle.isVisible()) {
                            continue;
                        }
                        rectangle.setSize(width / numberOfRenderers, height);
                        rectangle.setOffset(offsetX + index * width / numberOfRenderers, offsetY);
                        ++index;
                    }
                }
            }
        });
    }

    /**
     * Vertex data is overwritten in place with glBufferSubData, so the buffers must already exist
     * at the size loadVertexArray gave them. The layout callback here is identical to the one in
     * loadVertexArray, and a change to one must be made to both.
     */
    protected void refreshVBO() {
        getCoordinateModel().refreshVertexArrayData(new UICoordinateSystemModel.RefreshVertexArrayCallback() {
            @Override
            public void onYAxisTextureRefreshed(int index, float[] vertices) {
                // Only the dynamic position buffer (slot index*3) is rewritten; texture
                // coordinates and indices stay as loaded.
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mYTextVboIds[index * 3]);
                GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0,
                        Float.BYTES * 8, BufferUtils.allocate(vertices));
            }

            @Override
            public void onXAxisTextureRefreshed(int index, float[] vertices) {
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mXTextVboIds[index * 3]);
                GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0,
                        Float.BYTES * 8, BufferUtils.allocate(vertices));
            }

            @Override
            public void onCoordinateSystemRefreshed(float[] vertices) {
                // The byte count repeats the allocation formula. It must not exceed the size
                // allocated at load time, or the update fails.
                GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mCoordinateVboId[0]);
                GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0,
                        Float.BYTES * ((getCoordinateModel().getXScaleCount()+2+getCoordinateModel().getYScaleCount()) * 8 + 26),
                        BufferUtils.allocate(vertices));
            }

            @Override
            public void onInnerWidgetUpdate(float width, float height, float offsetX, float offsetY) {
                // 更新背景中子节点相对size
                for (UIRectangle rectangle : backgroundObjects) {
                    rectangle.setSize(width, height);
                    rectangle.setOffset(offsetX, offsetY);
                }

                // 更新底层子节点相对size
                // 重叠展示底层子节点
                if (!mSeparatedDisplay) {
                    for (UIRectangle rectangle : containerObjects) {
                        rectangle.setSize(width, height);
                        rectangle.setOffset(offsetX, offsetY);
                    }
                }
                // 独立展示底层子节点
                else {
                    long numberOfRenderers = containerObjects.stream()
                            .filter(UIObject::isVisible)
                            .count();
                    int index = 0;
                    for (UIRectangle rectangle : containerObjects) {
                        if (!rectangle.isVisible()) {
                            continue;
                        }
                        rectangle.setSize(width / numberOfRenderers, height);
                        rectangle.setOffset(offsetX + index * width / numberOfRenderers, offsetY);
                        ++index;
                    }
                }
            }
        });
    }

    /**
     * Label handles are deleted only while the arrays match the model's counts. The axis buffers
     * and VAO are deleted unconditionally, and GL ignores zero names, so calling this with nothing
     * loaded has no effect. Zeroing the arrays afterwards makes the validity checks report
     * unloaded.
     */
    protected void unloadVertexArray() {
        if (xAxisTexturesNotEmpty()) {
            GLES31.glDeleteBuffers((getCoordinateModel().getXScaleCount() + 2) * 3, mXTextVboIds, 0);
            Arrays.fill(mXTextVboIds, 0);
            GLES31.glDeleteVertexArrays(getCoordinateModel().getXScaleCount() + 2, mXTextVaoIds, 0);
            Arrays.fill(mXTextVaoIds, 0);
        }
        if (yAxisTexturesNotEmpty()) {
            GLES31.glDeleteBuffers((getCoordinateModel().getYScaleCount() + 2) * 3, mYTextVboIds, 0);
            Arrays.fill(mYTextVboIds, 0);
            GLES31.glDeleteVertexArrays(getCoordinateModel().getYScaleCount() + 2, mYTextVaoIds, 0);
            Arrays.fill(mYTextVaoIds, 0);
        }
        GLES31.glDeleteBuffers(2, mCoordinateVboId, 0);
        Arrays.fill(mCoordinateVboId, 0);
        GLES31.glDeleteVertexArrays(1, mCoordinateVaoId, 0);
        Arrays.fill(mCoordinateVaoId, 0);
    }

    /**
     * Each named texture is looked up in the render's cache. On a miss, the strategy is asked to
     * create it and the lookup is repeated. A result of 0 is stored as is and caught by
     * validXTexture in draw. The index also advances for empty names, so texture ids stay aligned
     * with their name slots.
     */
    protected void loadXTexture(){
        if (!xAxisTexturesNotEmpty()) {
            return;
        }
        int index = 0;
        int max = 0;
        for (String texture : getCoordinateModel().getXScaleTextureName()) {
            if (texture == null || texture.isEmpty()) {
                index++;
                continue;
            }

            int textureID = getRender().findTexture(texture);
            if (textureID == 0) {
                if (strategy != null) {
                    strategy.createTexture(texture);
                }
                textureID = getRender().findTexture(texture);
            }
            mXScaleTextureId[index++] = textureID;

            // The tallest label sets the bottom margin; heights 20, 24 and 18 give 24.
            int xTextHeight = getRender().getTargetTextureSize(texture).getHeight();
            max = max < xTextHeight ? xTextHeight : max;
        }

        getCoordinateModel().updateButtonMarginIndeedByXTexture(max);

    }

    /**
     * After clearing the ids and the model's bottom margin, every name slot, including null or
     * empty ones, is passed to the strategy for deletion.
     */
    protected void unloadXTexture(){
        if (!xAxisTexturesNotEmpty()) {
            return;
        }
        Arrays.fill(mXScaleTextureId, 0);
        getCoordinateModel().resetButtonMarginIndeedByXTexture();

        for (String texture : getCoordinateModel().getXScaleTextureName()) {
            if (strategy != null) {
                strategy.deleteTexture(texture);
            }
        }
    }

    /**
     * Same lookup and create-on-miss flow as loadXTexture, but it tracks the widest label to size
     * the left margin.
     */
    protected void loadYTexture(){
        if (!yAxisTexturesNotEmpty()) {
            return;
        }
        int index = 0;
        int max = 0;
        for (String texture : getCoordinateModel().getYScaleTextureName()) {
            if (texture == null || texture.isEmpty()) {
                index++;
                continue;
            }
            int textureID = getRender().findTexture(texture);
            if (textureID == 0) {
                if (strategy != null) {
                    strategy.createTexture(texture);
                }
                textureID = getRender().findTexture(texture);
            }
            mYScaleTextureId[index++] = textureID;

            // Widths 30, 42 and 36 give a left margin of 42.
            int yTextWidth = getRender().getTargetTextureSize(texture).getWidth();
            max = max < yTextWidth ? yTextWidth : max;
        }

        getCoordinateModel().updateLeftMarginIndeedByYTexture(max);

    }

    /**
     * Mirrors unloadXTexture, resetting the left margin instead of the bottom one.
     */
    protected void unloadYTexture(){
        if (!yAxisTexturesNotEmpty()) {
            return;
        }
        Arrays.fill(mYScaleTextureId, 0);
        getCoordinateModel().resetLeftMarginIndeedByYTexture();

        for (String texture : getCoordinateModel().getYScaleTextureName()) {
            if (strategy != null) {
                strategy.deleteTexture(texture);
            }
        }
    }
}
