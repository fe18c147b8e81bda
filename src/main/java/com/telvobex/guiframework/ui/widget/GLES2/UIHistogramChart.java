/*
 * Draws a histogram as solid-colored triangles on top of a rectangle widget, with the data array
 * and bar color held in a UIHistogramChartModel. Each constructor resolves a renderer and a model,
 * and some then register the widget with a window or group. The draw method first lets UIRectangle
 * paint the background, which is set to transparent here. It then clips to the widget bounds with
 * a scissor and asks the model for vertex and index arrays. A callback draws those arrays with the
 * renderer's SolidColorShaderProgram, and any GL error left pending afterwards is logged rather
 * than thrown.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIHistogramChartModel;
import com.telvobex.guiframework.utils.BufferUtils;

/**
 * 直方图图标控件
 */
public class UIHistogramChart extends UIRectangle {

    /**
     * 创建直方图图标控件
     *
     * @param render GLES20渲染器
     * @param x 绝对坐标
     * @param y 绝对坐标
     */
    public UIHistogramChart(GuiRenderCompatible render, float x, float y) {
        // The x and y coordinates become the model's position; the widget keeps no fields of its
        // own, so all state lives in the model.
        this(render, new UIHistogramChartModel(x, y));
    }

    public UIHistogramChart(UIWindow window, float x, float y) {
        // The window's render is cast to GuiRenderCompatible, so a window whose render is of
        // another type throws ClassCastException here. Registration happens only after the widget
        // is fully constructed.
        this((GuiRenderCompatible)window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UIHistogramChart(UIWindow window) {
        this(window, 0, 0);
    }

    public UIHistogramChart(UIGroup group, float x, float y) {
        this((GuiRenderCompatible)group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UIHistogramChart(UIGroup group) {
        this(group, 0, 0);
    }

    public UIHistogramChart(GuiRenderCompatible render, UIHistogramChartModel model) {
        super(render, model);
        // The background alpha is 0. In UIRectangle.draw this either blends a fully transparent
        // quad, when background alpha is enabled on the model, or clears the scissored rectangle
        // to all-zero color.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    protected UIHistogramChartModel getHistogramModel() {
        // The cast holds for every widget built through these constructors, since each path ends
        // with a UIHistogramChartModel.
        return (UIHistogramChartModel)getModel();
    }

    /**
     * 设置直方图的数据
     *
     * @param displayArray 提供直方图的数据数组
     */
    public void setDisplayArray(int[] displayArray) {
        // The array is only stored here; geometry is produced from it at each draw through
        // generateVertexArray.
        getHistogramModel().setDisplayArray(displayArray);
    }

    /**
     * 设置直方图的颜色
     *
     * @param color #argb
     */
    public void setColor(int color) {
        getHistogramModel().setHistogramColor(color);
    }

    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        super.draw(parentWidth, parentHeight, mvpMatrix);

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        // glScissor counts y from the bottom while the widget's raw y counts from the top, hence
        // parentHeight - rawY - height. With parentHeight 1000, rawY 100 and height 200, the
        // scissor starts at y = 700 and spans rows 700 to 899. The float-to-int casts truncate.
        GLES20.glScissor((int)getRawX(),
                (int)(parentHeight - getRawY() - getHistogramModel().getRectHeight()),
                (int)getHistogramModel().getRectWidth(),
                (int)getHistogramModel().getRectHeight());

        // The shader is looked up every frame. If it is null, the callback draws nothing, but the
        // scissor is still disabled and the error check still runs.
        SolidColorShaderProgram shaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);

        getHistogramModel().generateVertexArray((vertices, indices) -> {
            if(shaderProgram != null) {
                // How to blend source and target pixels, given their alpha.
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                        GLES20.GL_ONE_MINUS_SRC_ALPHA);

                shaderProgram.use();

                // Each vertex is an (x, y) float pair, so the stride is 8 bytes. The array is
                // wrapped into a new buffer on every draw.
                GLES20.glVertexAttribPointer(
                        shaderProgram.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        2 * Float.BYTES,
                        BufferUtils.allocate(vertices));
                GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

                // Each 0 to 255 channel of the #argb color is scaled to 0 to 1. For example,
                // 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha 128/255, about 0.502.
                float red = (float) Color.red(getHistogramModel().getHistogramColor()) / 255;
                float green = (float) Color.green(getHistogramModel().getHistogramColor()) / 255;
                float blue = (float) Color.blue(getHistogramModel().getHistogramColor()) / 255;
                float alpha = (float) Color.alpha(getHistogramModel().getHistogramColor()) / 255;
                GLES20.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[]{red, green, blue, alpha}, 0);

                GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

                // The index count is taken from the array itself, so any number of bars draws.
                // Indices are 16-bit.
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(indices));

                // Unbinding the program and turning blending off leaves GL state neutral for the
                // next widget drawn.
                GLES20.glUseProgram(0);
                GLES20.glDisable(GLES20.GL_BLEND);
            }
        });

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // super.draw already read and cleared the error flag, so an error reported here comes from
        // this method's own GL calls.
        int error = GLES20.glGetError();
        if(0 != error) {
            Log.e(this.getClass().getSimpleName(), this + " draw error code: " + error +", msg: " + GLU.gluErrorString(error));
        }
    }
}
