/*
 * Draws a center mark over a rectangle widget with the solid-color shader. After the base
 * rectangle draws, it clips to the widget's bounds with a scissor, re-uploads the model's vertices
 * when the model is dirty, and draws 12 indices (four triangles) from its own VAO. Changing line
 * width or length marks the model dirty so the next draw picks up new geometry. GL objects are
 * created in loadOwnOpenGLRes and released in unloadOwnOpenGLRes; draw recreates them whenever any
 * handle is zero.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import static android.opengl.GLES31.*;

import android.graphics.Color;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES3.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UICenterMarkModel;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class UICenterMark extends UIRectangle {

    /**
     * Vertex array handle; zero means nothing is allocated, which validVao checks.
     */
    private final int[] mVaoId = {GL_NONE};
    /**
     * Index 0 holds the vertex buffer and index 1 the element (index) buffer.
     */
    private final int[] mVboIds = {GL_NONE, GL_NONE};

    public UICenterMark(GuiAbstractRender render, UICenterMarkModel model) {
        super(render, model);
    }

    public UICenterMark(UIWindow window) {
        this(window, 0, 0);
    }

    public UICenterMark(UIWindow window, float originX, float originY) {
        this(window.getRender(), originX, originY);
        window.addUIObject(this);
    }

    public UICenterMark(UIGroup group, float originX, float originY) {
        this(group.getRender(), originX, originY);
        group.addUIObject(this);
    }

    public UICenterMark(UIGroup group) {
        this(group, 0, 0);
    }

    public UICenterMark(GuiAbstractRender render, float originX, float originY) {
        this(render, new UICenterMarkModel(originX, originY));
    }

    protected UICenterMarkModel getCenterMarkModel() {return (UICenterMarkModel) getModel();}

    public void setLineWidth(float lineWidth) {
        getCenterMarkModel().setLineWidth(lineWidth);
        // Geometry depends on width, so the model is marked dirty and refreshVBO re-uploads the
        // vertices on the next draw.
        getCenterMarkModel().makeDirty();
    }

    public void setLineLength(float lineLength) {
        getCenterMarkModel().setLineLength(lineLength);
        getCenterMarkModel().makeDirty();
    }

    public void setColor(int color) {
        // No dirty flag is needed because the color is sent as a uniform on every draw.
        getCenterMarkModel().setColor(color);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        // The VAO is built after the base rectangle's resources are loaded.
        loadVao();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        unloadVao();
    }

    @Override
    public void draw(int screenWidth, int screenHeight, float[] projectionMatrix) {
        super.draw(screenWidth, screenHeight, projectionMatrix);
        // Rebuilds the VAO and buffers if any handle is zero, for example after unloadVao ran.
        if (!validVao()) {
            unloadVao();
            loadVao();
        }
        if (!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        glEnable(GL_SCISSOR_TEST);
        // glScissor measures y from the bottom of the screen, so the top-based y is flipped:
        // screenHeight 1000, rawY 100 and height 50 give a bottom edge of 850.
        glScissor(
                (int)getRawX(),
                (int)(screenHeight - getRawY() - getCenterMarkModel().getRectHeight()),
                (int)(getCenterMarkModel().getRectWidth()),
                (int)(getCenterMarkModel().getRectHeight()));
        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        if (program != null) {
            glEnable(GL_BLEND);
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);

            // Uploads the vertices only when the model is dirty; otherwise the buffer keeps what
            // was last written.
            refreshVBO();

            program.use();
            glBindVertexArray(mVaoId[0]);
            // Color channels are 0–255 ints and are scaled to 0–1 floats; an alpha of 128 becomes
            // about 0.502.
            glUniform4fv(program.getColorLocationID(), 1, new float[]{
                    Color.red(getCenterMarkModel().getColor()) / 255.0f,
                    Color.green(getCenterMarkModel().getColor()) / 255.0f,
                    Color.blue(getCenterMarkModel().getColor()) / 255.0f,
                    Color.alpha(getCenterMarkModel().getColor()) / 255.0f},
                    0);
            glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
            // 12 unsigned-int indices, which is exactly the 48 bytes uploaded to the element
            // buffer in loadVao.
            glDrawElements(GL_TRIANGLES, 12, GL_UNSIGNED_INT, 0);
            glBindVertexArray(0);
            glUseProgram(0);

            glDisable(GL_BLEND);
        }
        glDisable(GL_SCISSOR_TEST);

        // glGetError reports any error raised since the last check, including errors from the base
        // draw and the buffer refresh.
        int error = glGetError();
        if (error != GL_NO_ERROR) {
            Log.e(getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    @Override
    public boolean valid() {
        // A widget counts as drawable only when both the base resources and all three GL handles
        // exist.
        return super.valid() && validVao();
    }

    protected boolean validVao() {
        return mVaoId[0] != 0 && mVboIds[0] != 0 && mVboIds[1] != 0;
    }

    protected void loadVao() {
        // The model's buffers must hold at least the byte counts uploaded below: 64 bytes of
        // vertices (8 two-float points) and 48 bytes of indices.
        FloatBuffer vertexBuffer = getCenterMarkModel().getVertexBuffer();
        IntBuffer indicesBuffer = getCenterMarkModel().getIndicesBuffer();
        glGenBuffers(2, mVboIds, 0);
        glBindBuffer(GL_ARRAY_BUFFER, mVboIds[0]);
        glBufferData(GL_ARRAY_BUFFER, 64, vertexBuffer, GL_DYNAMIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, 48, indicesBuffer, GL_STATIC_DRAW);

        // While the VAO is bound it records the attribute layout and the element buffer binding,
        // so draw only has to bind the VAO.
        glGenVertexArrays(1, mVaoId, 0);
        glBindVertexArray(mVaoId[0]);
        glBindBuffer(GL_ARRAY_BUFFER, mVboIds[0]);
        glEnableVertexAttribArray(SolidColorShaderProgram.getVertexAttribLocationID());
        glVertexAttribPointer(SolidColorShaderProgram.getVertexAttribLocationID(), 2, GL_FLOAT, false, 2 * Float.BYTES, 0);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, mVboIds[1]);
        // The VAO is unbound so that later buffer binds cannot change its recorded state.
        glBindVertexArray(GL_NONE);
    }

    protected void refreshVBO() {
        // Only the 64-byte vertex range is rewritten; the index buffer keeps its contents from
        // loadVao.
        if (getCenterMarkModel().isDirty()) {
            glBindBuffer(GL_ARRAY_BUFFER, mVboIds[0]);
            glBufferSubData(GL_ARRAY_BUFFER, 0, 64, getCenterMarkModel().getVertexBuffer());
        }
    }

    protected void unloadVao() {
        // Handles are zeroed after deletion so that validVao reports false and draw rebuilds them;
        // GL ignores deleting zero names.
        glDeleteBuffers(2, mVboIds, 0);
        glDeleteVertexArrays(1, mVaoId, 0);
        Arrays.fill(mVaoId, 0);
        Arrays.fill(mVboIds, 0);
    }
}
