/*
 * Draws a centre mark over a rectangle. The base rectangle is drawn first. Then the mark's
 * triangles, built by UICenterMarkModel, are drawn in one solid colour, with scissoring limited to
 * the rectangle's screen area. Setters pass line width, line length and colour to the model.
 * Constructors that take a window or group register the new mark with it.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UICenterMarkModel;
import com.telvobex.guiframework.utils.BufferUtils;

public class UICenterMark extends UIRectangle {

    public UICenterMark(UIWindow window) {
        this(window, 0 ,0);
    }

    public UICenterMark(UIWindow window, float rectWidth, float rectHeight) {
        this(window.getRender(), rectWidth, rectHeight);
        window.addUIObject(this);
    }

    public UICenterMark(UIGroup group, float rectWidth, float rectHeight) {
        this(group.getRender(), rectWidth, rectHeight);
        group.addUIObject(this);
    }

    public UICenterMark(UIGroup group) {
        this(group,  0 ,0);
    }

    public UICenterMark(GuiAbstractRender render,float rectWidth, float rectHeight) {
        this(render, new UICenterMarkModel(rectWidth, rectHeight));
    }

    public UICenterMark(GuiAbstractRender render, UICenterMarkModel model) {
        super(render, model);
    }

    protected UICenterMarkModel getCenterMarkModel() {
        return (UICenterMarkModel) getModel();
    }

    public void setLineWidth(float lineWidth) {
        getCenterMarkModel().setLineWidth(lineWidth);
    }

    public void setLineLength(float lineLength) {
        getCenterMarkModel().setLineLength(lineLength);
    }

    public void setColor(int color) {
        getCenterMarkModel().setColor(color);
    }

    @Override
    public void draw(int viewportWidth, int viewportHeight, float[] projectionMatrix) {
        super.draw(viewportWidth, viewportHeight, projectionMatrix);

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        // Scissor coordinates start at the bottom-left, while raw coordinates start at the top, so
        // the top edge is flipped. For example, a 200-pixel-high mark at raw y 100 in a 1080-pixel
        // viewport gets a scissor y of 1080 - 100 - 200 = 780.
        GLES20.glScissor((int) getRawX(),
                (int) (viewportHeight - getRawY() - getCenterMarkModel().getRectHeight()),
                (int) getCenterMarkModel().getRectWidth(),
                (int) getCenterMarkModel().getRectHeight());

        // If the renderer has no SolidColorShaderProgram, the mark is skipped, but the scissor
        // test is still turned off below.
        SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);
        if (program != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            program.use();

            // Vertex data comes from a client-side buffer in the model rather than a GPU buffer,
            // with two floats per vertex.
            GLES20.glVertexAttribPointer(program.getVertexAttribLocationID(), 2,
                    GLES20.GL_FLOAT, false, 4 * 2, getCenterMarkModel().getVertexBuffer());
            GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());
            // The packed colour int is split into channels, and each is scaled from 0..255 to
            // 0..1. For example, an alpha of 128 becomes about 0.5.
            GLES20.glUniform4fv(program.getColorLocationID(), 1, new float[]{
                    Color.red(getCenterMarkModel().getColor()) / 255f,
                    Color.green(getCenterMarkModel().getColor()) / 255f,
                    Color.blue(getCenterMarkModel().getColor()) / 255f,
                    Color.alpha(getCenterMarkModel().getColor()) / 255f
            }, 0);
            GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, projectionMatrix, 0);
            // Twelve indices draw four triangles. The indices are converted to shorts to match
            // GL_UNSIGNED_SHORT.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 12, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(getCenterMarkModel().getIndicesBuffer()));

            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // Reads one pending GL error, which may come from the base rectangle's draw as well. It is
        // only logged, and nothing drawn is undone.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(this.getClass().getSimpleName(), this + " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }
}
