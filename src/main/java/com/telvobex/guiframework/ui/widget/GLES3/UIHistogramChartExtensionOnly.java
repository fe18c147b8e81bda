/*
 * Draws a histogram as one quad covering the widget's rectangle, with a fragment shader reading
 * its data from a shader storage buffer that the extension render looks up by name. The widget
 * owns its shader program, one VAO and three buffers (corner positions, texture coordinates,
 * indices): loadOwnOpenGLRes creates them, unloadOwnOpenGLRes frees them, and draw rebuilds any
 * that are missing. The storage buffer id and element count are cached and resolved lazily in
 * draw, and corner positions are re-uploaded only when the model is dirty.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.extension.HistogramShaderProgram;
import com.telvobex.guiframework.glres.shader.vertfrag.ShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIHistogramChartModelExtensionOnly;
import com.telvobex.guiframework.utils.BufferUtils;

public class UIHistogramChartExtensionOnly extends UIRectangle {
    private HistogramShaderProgram mProgram;

    private final int[] mChartVaoId = {0};
    /**
     * Buffer names: [0] corner positions, [1] texture coordinates, [2] indices; zero means not
     * created.
     */
    private final int[] mChartVboId = {0, 0, 0};

    /**
     * GL name of the storage buffer the shader reads; zero means draw must look it up again by
     * name.
     */
    private int mTargetBufferID;
    /**
     * Element count passed to the shader, taken as the buffer's byte size divided by 4, so a
     * 1024-byte buffer gives 256.
     */
    private int mTargetBufferSize;

    public UIHistogramChartExtensionOnly(UIWindow window) {
        this(window, 0, 0);
    }

    public UIHistogramChartExtensionOnly(UIWindow window, float x, float y) {
        // The cast throws ClassCastException unless the window's render is a
        // GuiRenderES3Extensions; the chart is added to the window only after construction
        // succeeds.
        this((GuiRenderES3Extensions) window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UIHistogramChartExtensionOnly(UIGroup group, float x, float y) {
        this((GuiRenderES3Extensions) group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UIHistogramChartExtensionOnly(UIGroup group) {
        this(group, 0, 0);
    }

    public UIHistogramChartExtensionOnly(GuiRenderES3Extensions render, float x, float y) {
        this(render, new UIHistogramChartModelExtensionOnly(x, y));
    }

    public UIHistogramChartExtensionOnly(GuiRenderES3Extensions render, UIHistogramChartModelExtensionOnly model) {
        super(render, model);
    }

    protected UIHistogramChartModelExtensionOnly getHistogramExtensionModel() {
        return (UIHistogramChartModelExtensionOnly) getModel();
    }

    public void setInputBufferName(String bufferName) {
        getHistogramExtensionModel().setInputBufferName(bufferName);
        // Zeroing the id makes validBuffer false, so the next draw calls findBuffer with the new
        // name and recomputes the count.
        mTargetBufferID = 0;
    }

    public String getInputBufferName() {
        return getHistogramExtensionModel().getInputBufferName();
    }

    public void setColor(int color) {
        getHistogramExtensionModel().setHistogramColor(color);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        loadProgram();
        loadVAO();
        // Marking the model dirty makes the first draw's refreshVAO upload the corner positions
        // again from the current geometry.
        getHistogramExtensionModel().makeDirty();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadProgram();
        unloadVAO();
        // Drops the cached storage buffer id so draw looks it up again after resources are
        // reloaded.
        mTargetBufferID = 0;
    }

    @Override
    public boolean valid() {
        return super.valid() && validVAO() && validBuffer() && validProgram();
    }

    @Override
    public void draw(int viewportWidth, int viewportHeight, float[] projectionMatrix) {
        super.draw(viewportWidth, viewportHeight, projectionMatrix);

        // Recreates the program or VAO when it was never created or was freed, so drawing after
        // unloadOwnOpenGLRes still works without an explicit reload.
        if (!validProgram()) {
            unloadProgram();
            loadProgram();
        }

        if (!validVAO()) {
            unloadVAO();
            loadVAO();
        }

        // A zero id from findBuffer means no buffer has that name, and drawing stops before any GL
        // state is changed.
        if (!validBuffer()) {
            mTargetBufferID = getExtensionRender().findBuffer(getInputBufferName());
            if (mTargetBufferID == 0) {
                Log.e(getClass().getSimpleName(), "Fail to find target buffer, skip drawing.");
                return;
            }
            // A byte size under 4 gives a count of 0, which fails validBuffer and so the valid()
            // check below.
            mTargetBufferSize = getExtensionRender().getBufferSize(mTargetBufferID) / 4;
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // Scissor y counts from the viewport bottom while the widget's y counts from the top, so
        // it is flipped: viewportHeight 1080, rawY 100 and height 200 give y = 1080 - 100 - 200 =
        // 780.
        GLES31.glScissor((int) getRawX(), (int) (viewportHeight - getRawY() - getHistogramExtensionModel().getRectHeight()), (int) getHistogramExtensionModel().getRectWidth(), (int) getHistogramExtensionModel().getRectHeight());

        GLES31.glEnable(GLES31.GL_BLEND);
        GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

        // Positions must be current before the draw call reads them through the VAO.
        refreshVAO();
        // The program must be in use before the glUniform calls, which set uniforms on the current
        // program.
        mProgram.use();
        GLES31.glBindVertexArray(mChartVaoId[0]);
        {
            //1. set buffer
            GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, mProgram.getBufferLocationID(), mTargetBufferID);
            //2. set count
            GLES31.glUniform1i(mProgram.getCountLocationID(), mTargetBufferSize);
            //3. set color
            float[] color = {Color.red(getHistogramExtensionModel().getHistogramColor()) / 255.0f, Color.green(
                    getHistogramExtensionModel().getHistogramColor()) / 255.0f, Color.blue(
                    getHistogramExtensionModel().getHistogramColor()) / 255.0f, Color.alpha(
                    getHistogramExtensionModel().getHistogramColor()) / 255.0f};
            // Android color channels 0-255 are scaled to 0-1; for example 0x80FF0000 becomes (1,
            // 0, 0, 128/255 ≈ 0.50).
            GLES31.glUniform4fv(mProgram.getColorLocationID(), 1, color, 0);
            //5. set matrix
            GLES31.glUniformMatrix4fv(mProgram.getProjectionMatrixLocationID(), 1, false,
                    projectionMatrix, 0);

            //6. draw
            GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_INT, 0);
        }
        GLES31.glBindVertexArray(0);
        GLES31.glUseProgram(0);

        GLES31.glDisable(GLES31.GL_BLEND);
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    protected boolean validVAO() {
        // Checks the VAO and the position and texture-coordinate buffers; when this is false, draw
        // deletes and regenerates all three buffers.
        return mChartVaoId[0] != 0 && mChartVboId[0] != 0 && mChartVboId[1] != 0;
    }

    protected boolean validBuffer() {
        return mTargetBufferID != 0 && mTargetBufferSize != 0;
    }

    protected boolean validProgram() {
        // Null after unloadProgram; otherwise the program's own valid() decides.
        return mProgram != null && mProgram.valid();
    }

    protected void loadVAO() {
        GLES31.glGenBuffers(3, mChartVboId, 0);
        //1.1 bind vertex(position) data
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mChartVboId[0]);
        // 32 bytes = 4 corners x 2 floats x 4 bytes, ordered (x, y), (x + w, y), (x, y + h), (x +
        // w, y + h); DYNAMIC_DRAW because refreshVAO overwrites it.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, BufferUtils.allocate(new float[]{
                getRawX(), getRawY(),
                getRawX() + getHistogramExtensionModel().getRectWidth(), getRawY(),
                getRawX(), getRawY() + getHistogramExtensionModel().getRectHeight(),
                getRawX() + getHistogramExtensionModel().getRectWidth(), getRawY() + getHistogramExtensionModel().getRectHeight()
        }), GLES31.GL_DYNAMIC_DRAW);

        //1.2 bind tex coords
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mChartVboId[1]);
        // Texture coordinates in the same corner order, with v = 1 on the rawY edge and v = 0 on
        // the rawY + height edge.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 32, BufferUtils.allocate(new float[]{
                0, 1,
                1, 1,
                0, 0,
                1, 0
        }), GLES31.GL_STATIC_DRAW);

        //1.3 bind indices
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mChartVboId[2]);
        // 24 bytes = 6 four-byte indices, matching the 6 GL_UNSIGNED_INT indices drawn in draw.
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 24,
                BufferUtils.allocate(GuiConstant.RECT_DRAW_INDICES), GLES31.GL_STATIC_DRAW);

        // The element buffer binding is stored in the VAO, which is why it is bound again while
        // the VAO is bound.
        GLES31.glGenVertexArrays(1, mChartVaoId, 0);
        // Bind the VAO and then setup the vertex attributes
        GLES31.glBindVertexArray(mChartVaoId[0]);
        {
            //2.1 set vertex attribute
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mChartVboId[0]);
            // Each attribute pointer captures the GL_ARRAY_BUFFER bound at that moment, hence the
            // rebind before each one; stride 8 is two floats per vertex.
            GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultVertexAttribLocationID());
            GLES31.glVertexAttribPointer(ShaderProgram.getDefaultVertexAttribLocationID(), 2, GLES31.GL_FLOAT, false,
                    8, 0);
            //2.2 set tex coord attribute
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mChartVboId[1]);
            GLES31.glEnableVertexAttribArray(ShaderProgram.getDefaultTexCoordLocationId());
            GLES31.glVertexAttribPointer(ShaderProgram.getDefaultTexCoordLocationId(), 2, GLES31.GL_FLOAT, false,
                    8, 0);
            //2.3 indices
            GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mChartVboId[2]);

        }
        GLES31.glBindVertexArray(0);
    }

    protected void unloadVAO() {
        // Ids are zeroed after deletion so validVAO reports false and draw rebuilds them.
        GLES31.glDeleteBuffers(3, mChartVboId, 0);
        GLES31.glDeleteVertexArrays(1, mChartVaoId, 0);
        mChartVboId[0] = 0;
        mChartVboId[1] = 0;
        mChartVboId[2] = 0;
        mChartVaoId[0] = 0;
    }

    protected void refreshVAO() {
        if (getHistogramExtensionModel().isDirty()) {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mChartVboId[0]);
            // Uses the same 32-byte corner order as loadVAO; the two arrays must stay in step.
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 32, BufferUtils.allocate(new float[]{
                    getRawX(), getRawY(),
                    getRawX() + getHistogramExtensionModel().getRectWidth(), getRawY(),
                    getRawX(), getRawY() + getHistogramExtensionModel().getRectHeight(),
                    getRawX() + getHistogramExtensionModel().getRectWidth(), getRawY() + getHistogramExtensionModel().getRectHeight()
            }));
        }
    }

    protected void loadProgram() {
        if (mProgram != null) {
            mProgram.clear();
        }
        // Pairs the default vertex shader with the histogram fragment shader, both read from
        // assets; any previous program was cleared just above.
        mProgram = new HistogramShaderProgram(getRender().loadAssetsFileContent("gles3/default.vert"),
                getRender().loadAssetsFileContent("gles3/other/histogram.frag"));
    }

    protected void unloadProgram() {
        if (mProgram != null) {
            mProgram.clear();
            mProgram = null;
        }
    }
}
