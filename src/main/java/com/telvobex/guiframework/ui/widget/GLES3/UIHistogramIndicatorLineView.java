/*
 * Draws indicator lines inside the widget's rectangle as filled triangles, using the render's
 * shared solid-color shader and vertex and index data taken from the model. The widget owns one
 * VAO and two buffers: loadOwnOpenGLRes creates them from the model, unloadOwnOpenGLRes frees
 * them, and draw recreates them when missing. Color, line count and orientation are stored on the
 * model; color is sent as a uniform on every draw, while vertex positions are re-uploaded only
 * when the model is dirty.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIIndicatorLineModel;

import java.util.Arrays;

public class UIHistogramIndicatorLineView extends UIRectangle {
    private final int[] mVaoId = {0};
    /**
     * [0] vertex positions, [1] indices; zero means not created.
     */
    private final int[] mVboIds = {0, 0};

    public UIHistogramIndicatorLineView(UIWindow window) {
        this(window, 0, 0);
    }

    public UIHistogramIndicatorLineView(UIWindow window, float x, float y) {
        // The window registers the widget only after the render-based constructor has built it.
        this(window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UIHistogramIndicatorLineView(UIGroup group, float x, float y) {
        this(group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UIHistogramIndicatorLineView(UIGroup group) {
        this(group, 0, 0);
    }

    public UIHistogramIndicatorLineView(GuiAbstractRender render, float x, float y) {
        this(render, new UIIndicatorLineModel(x, y));
    }

    public UIHistogramIndicatorLineView(GuiAbstractRender render, UIIndicatorLineModel model) {
        super(render, model);
    }

    public UIIndicatorLineModel getIndicatorLineModel() {
        return (UIIndicatorLineModel) getModel();
    }

    public void setColor(int color) {
        getIndicatorLineModel().setColor(color);
    }

    public void setLineCount(int lineCount) {
        getIndicatorLineModel().setLineCount(lineCount);
    }

    public void setOrientation(boolean horizontal) {
        getIndicatorLineModel().setHorizontal(horizontal);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        loadVao();
    }

    private void loadVao() {
        GLES31.glGenBuffers(2, mVboIds, 0);
        //1.1 bind vertex data
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
        // 160 bytes = 40 floats = 20 two-float vertices from the model's buffer; DYNAMIC_DRAW
        // because refreshVbo overwrites it.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 160,
                getIndicatorLineModel().getVerticesBuffer(), GLES31.GL_DYNAMIC_DRAW);
        //1.2 bind indices
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        // 120 bytes = 30 four-byte indices, the same 30 draw passes to glDrawElements (10
        // triangles); indices are uploaded only here, so index changes reach the GPU only when the
        // VAO is rebuilt.
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 120,
                getIndicatorLineModel().getIndices(), GLES31.GL_DYNAMIC_DRAW);

        GLES31.glGenVertexArrays(1, mVaoId, 0);
        // Bind the VAO and then setup the vertex attributes
        GLES31.glBindVertexArray(mVaoId[0]);
        {
            //2.1 set vertex attribute
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
            // Uses the solid-color shader's position location, so this VAO fits only that shader;
            // stride 8 is two floats per vertex.
            GLES31.glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
            GLES31.glVertexAttribPointer(SolidColorShaderProgram.getVertexAttribLocationID(), 2,
                    GLES31.GL_FLOAT, false,
                    8, 0);
            //2.2 indices
            GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        }
        GLES31.glBindVertexArray(0);
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unLoadVao();
    }

    private void unLoadVao() {
        // Zeroing the ids after deletion lets validVao report false so draw rebuilds them.
        GLES31.glDeleteBuffers(2, mVboIds, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVboIds, 0);
        Arrays.fill(mVaoId, 0);
    }

    @Override
    public boolean valid() {
        return super.valid() && validVao();
    }

    private boolean validVao() {
        return mVaoId[0] != 0 && mVboIds[0] != 0 &&
                mVboIds[1] != 0;
    }

    @Override
    public void draw(int viewportWidth, int viewportHeight, float[] projectionMatrix) {
        super.draw(viewportWidth, viewportHeight, projectionMatrix);

        // Only the VAO and buffers are owned here; the shader is looked up from the render on
        // every draw.
        if (!validVao()) {
            unLoadVao();
            loadVao();
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing. ");
            return;
        }

        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // Scissor y starts at the viewport bottom, so it is flipped: viewportHeight 800, rawY 50
        // and height 100 give y = 650.
        GLES31.glScissor((int) getRawX(), (int) (viewportHeight - getRawY() - getIndicatorLineModel().getRectHeight()),
                (int) getIndicatorLineModel().getRectWidth(), (int) getIndicatorLineModel().getRectHeight());
        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        // With no solid-color program registered nothing is drawn, but scissor is still disabled
        // and errors still checked.
        if (program != null) {
            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            refreshVbo();
            program.use();
            GLES31.glBindVertexArray(mVaoId[0]);
            {
                //3. set color
                float[] color = {Color.red(getIndicatorLineModel().getColor()) / 255.0f,
                        Color.green(getIndicatorLineModel().getColor()) / 255.0f,
                        Color.blue(getIndicatorLineModel().getColor()) / 255.0f,
                        Color.alpha(getIndicatorLineModel().getColor()) / 255.0f};
                // Channels 0-255 are scaled to 0-1; for example 0xFF00FF00 gives (0, 1, 0, 1).
                GLES31.glUniform4fv(program.getColorLocationID(), 1, color, 0);
                //4. set matrix
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false,
                        projectionMatrix, 0);

                //5. draw
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 30, GLES31.GL_UNSIGNED_INT, 0);
            }
            GLES31.glBindVertexArray(0);
            GLES31.glUseProgram(0);

            GLES31.glDisable(GLES31.GL_BLEND);
        }
        GLES31.glDisable(GLES31.GL_SCISSOR_TEST);

        int error = GLES31.glGetError();
        if (error != GLES31.GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    private void refreshVbo() {
        // Re-uploads all 160 bytes of positions when the model is dirty; the indices keep their
        // loaded values.
        if (getIndicatorLineModel().isDirty()) {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 160, getIndicatorLineModel().
                    getVerticesBuffer());
        }
    }
}
