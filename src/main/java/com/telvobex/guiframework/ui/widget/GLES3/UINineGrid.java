/*
 * Draws the model's nine-grid geometry as 8 filled triangles, clipped to the widget's rectangle
 * and colored by the render's shared solid-color shader. The widget owns one VAO and two buffers,
 * created by loadOwnOpenGLRes, freed by unloadOwnOpenGLRes and recreated in draw when missing. The
 * line-width and inner-size setters mark the model dirty so the next draw re-uploads vertex
 * positions, while color is read into a uniform on each draw and needs no upload.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;
import android.opengl.GLES31;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UINineGridModel;

import java.util.Arrays;

public class UINineGrid extends UIRectangle {
    private final int[] mVaoId = {0};
    /**
     * [0] vertex positions, [1] indices; zero means not created.
     */
    private final int[] mVboIds = {0, 0};

    public UINineGrid(UIWindow window) {
        this(window, 0, 0);
    }

    public UINineGrid(UIWindow window, float x, float y) {
        this(window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UINineGrid(UIGroup group, float x, float y) {
        this(group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UINineGrid(UIGroup group) {
        this(group, 0, 0);
    }

    public UINineGrid(GuiAbstractRender render, float x, float y) {
        this(render, new UINineGridModel(x, y));
    }

    public UINineGrid(GuiAbstractRender render, UINineGridModel model) {
        super(render, model);
    }

    public UINineGridModel getNineGridModel() {
        return (UINineGridModel) getModel();
    }

    public void setColor(int color) {
        // No makeDirty here: color goes to a uniform on each draw, not into the vertex buffer.
        getNineGridModel().setColor(color);
    }

    public void setLineWidth(float lineWidth) {
        getNineGridModel().setLineWidth(lineWidth);
        // Marks the model dirty so refreshVbo re-uploads the positions on the next draw; the two
        // inner-size setters do the same.
        getNineGridModel().makeDirty();
    }

    public void setInnerWidth(float innerWidth) {
        getNineGridModel().setInnerWidth(innerWidth);
        getNineGridModel().makeDirty();
    }

    public void setInnerHeight(float innerHeight) {
        getNineGridModel().setInnerHeight(innerHeight);
        getNineGridModel().makeDirty();
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        loadVao();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadVao();
    }

    @Override
    public void draw(int viewportWidth, int viewportHeight, float[] projectionMatrix) {
        super.draw(viewportWidth, viewportHeight, projectionMatrix);

        // Rebuilds the VAO and buffers if they were never created or were unloaded.
        if (!validVao()) {
            unloadVao();
            loadVao();
        }

        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // Scissor y runs from the viewport bottom, so it is flipped: viewportHeight 600, rawY 40
        // and height 120 give y = 600 - 40 - 120 = 440.
        GLES31.glScissor((int) getRawX(), (int) (viewportHeight - getRawY()
                - getNineGridModel().getRectHeight()), (int) getNineGridModel().getRectWidth(), (int) getNineGridModel().getRectHeight());
        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        // Without a registered solid-color program nothing is drawn, but scissor is still turned
        // off and errors checked.
        if (program != null) {

            GLES31.glEnable(GLES31.GL_BLEND);
            GLES31.glBlendFunc(GLES31.GL_SRC_ALPHA, GLES31.GL_ONE_MINUS_SRC_ALPHA);

            // Upload vertices again if the model changed
            refreshVbo();

            program.use();
            GLES31.glBindVertexArray(mVaoId[0]);
            {
                //3. pass color
                float[] color = {Color.red(getNineGridModel().getColor()) / 255.0f, Color.green(
                        getNineGridModel().getColor()) / 255.0f, Color.blue(
                        getNineGridModel().getColor()) / 255.0f, Color.alpha(
                        getNineGridModel().getColor()) / 255.0f};
                // Channels 0-255 are scaled to 0-1; for example 0x80FFFFFF gives (1, 1, 1, ≈0.50).
                GLES31.glUniform4fv(program.getColorLocationID(), 1, color, 0);
                //4. pass projection matrix
                GLES31.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false,
                        projectionMatrix, 0);

                // 24 indices as GL_TRIANGLES draw 8 triangles, matching the 96-byte index buffer.
                GLES31.glDrawElements(GLES31.GL_TRIANGLES, 24, GLES31.GL_UNSIGNED_INT, 0);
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

    @Override
    public boolean valid() {
        return super.valid() && validVao();
    }

    protected boolean validVao() {
        return mVaoId[0] != 0 && mVboIds[0] != 0 &&
                mVboIds[1] != 0;
    }

    protected void loadVao() {
        GLES31.glGenBuffers(2, mVboIds, 0);
        //1.1 bind vertex data
        GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
        // 128 bytes = 32 floats = 16 two-float vertices from the model; DYNAMIC_DRAW because
        // refreshVbo overwrites it.
        GLES31.glBufferData(GLES31.GL_ARRAY_BUFFER, 128, getNineGridModel().
                getVerticesBuffer(), GLES31.GL_DYNAMIC_DRAW);
        //1.2 bind indices
        GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        // 96 bytes = 24 four-byte indices; STATIC_DRAW since only the positions are re-uploaded
        // later.
        GLES31.glBufferData(GLES31.GL_ELEMENT_ARRAY_BUFFER, 96,
                getNineGridModel().getIndices(), GLES31.GL_STATIC_DRAW);

        GLES31.glGenVertexArrays(1, mVaoId, 0);
        // Bind the VAO and then setup the vertex attributes
        GLES31.glBindVertexArray(mVaoId[0]);
        {
            //2.1 set vertex attribute
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
            GLES31.glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
            // The pointer captures the array buffer bound just above; stride 8 is two floats per
            // vertex at the solid-color shader's location.
            GLES31.glVertexAttribPointer(SolidColorShaderProgram.getVertexAttribLocationID(), 2,
                    GLES31.GL_FLOAT, false,
                    8, 0);
            //2.2 indices
            GLES31.glBindBuffer(GLES31.GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        }
        GLES31.glBindVertexArray(0);
    }

    protected void unloadVao() {
        GLES31.glDeleteBuffers(2, mVboIds, 0);
        GLES31.glDeleteVertexArrays(1, mVaoId, 0);
        // Zeroed ids make validVao false so draw rebuilds them.
        Arrays.fill(mVboIds, 0);
        Arrays.fill(mVaoId, 0);
    }

    private void refreshVbo() {
        if (getNineGridModel().isDirty()) {
            GLES31.glBindBuffer(GLES31.GL_ARRAY_BUFFER, mVboIds[0]);
            // Overwrites the whole 128-byte position buffer; the size must match the one used in
            // loadVao.
            GLES31.glBufferSubData(GLES31.GL_ARRAY_BUFFER, 0, 128, getNineGridModel().
                    getVerticesBuffer());
        }
    }
}
