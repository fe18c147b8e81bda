/*
 * Draws a set of indicator bars in one solid color. A UIIndicatorLineModel holds the color, the
 * line count, the orientation and the vertex and index data. The draw method lets UIRectangle
 * paint the background and then skips drawing if valid() is false. Otherwise it clips to the
 * widget with a scissor and draws the model's prebuilt vertex buffer with the solid-color shader,
 * using a fixed count of 30 indices. Blending and the program are turned off again before the GL
 * error check.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIIndicatorLineModel;
import com.telvobex.guiframework.utils.BufferUtils;

/**
 * 直方图捕获的区域
 *
 */
public class UIHistogramIndicatorLineView extends UIRectangle {

    public UIHistogramIndicatorLineView(UIWindow window) {
        this(window, 0, 0);
    }

    public UIHistogramIndicatorLineView(UIWindow window, float x, float y) {
        // The window's render is passed on as a GuiAbstractRender without a cast, unlike the
        // histogram chart, which needs a GuiRenderCompatible.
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
        // The cast succeeds for widgets built through these constructors, because each of them
        // supplies a UIIndicatorLineModel.
        return (UIIndicatorLineModel)getModel();
    }

    /**
     * 捕获区的颜色
     *
     * @param color #argb
     */
    public void setColor(int color) {
        getIndicatorLineModel().setColor(color);
    }

    /**
     * 捕获区的条数
     *
     * @param count 垂直捕获区的条数
     */
    public void setLineCount(int count) {
        // Only the model stores the count. The draw method below always submits 30 indices,
        // whatever this value is.
        getIndicatorLineModel().setLineCount(count);
    }

    /**
     * 设置捕获区的方向
     * @param horizontal true 为捕获区平行x轴，false 为捕获区平行于y轴
     */
    public void setOrientation(boolean horizontal) {
        getIndicatorLineModel().setHorizontal(horizontal);
    }

    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        super.draw(parentWidth, parentHeight, mvpMatrix);

        // The background has already been drawn at this point. valid() inherited from UIRectangle
        // always returns true, so this branch is taken only if an override returns false.
        if(!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid opengl resource setting,skip drawing.");
            return;
        }

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        // This uses the same bottom-left scissor origin as the other widgets. With parentHeight
        // 800, rawY 50 and height 100, the scissor y is 650.
        GLES20.glScissor((int)getRawX(),
                (int)(parentHeight - getRawY() - getIndicatorLineModel().getRectHeight()),
                (int)getIndicatorLineModel().getRectWidth(),
                (int)getIndicatorLineModel().getRectHeight());

        SolidColorShaderProgram shaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);

        if(null != shaderProgram) {
            // How to blend source and target pixels, given their alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);

            shaderProgram.use();

            // The model supplies a ready-made vertex buffer of (x, y) float pairs with an 8-byte
            // stride, so no buffer is allocated here on each frame.
            GLES20.glVertexAttribPointer(
                    shaderProgram.getVertexAttribLocationID(),
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    2 * Float.BYTES,
                    getIndicatorLineModel().getVerticesBuffer());
            GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

            // The #argb color is split into four 0 to 1 floats. For example, 0xFFFFFF00 gives red
            // 1, green 1, blue 0 and alpha 1.
            float red = (float)Color.red(getIndicatorLineModel().getColor()) / 255;
            float green = (float)Color.green(getIndicatorLineModel().getColor()) / 255;
            float blue = (float)Color.blue(getIndicatorLineModel().getColor()) / 255;
            float alpha = (float)Color.alpha(getIndicatorLineModel().getColor()) / 255;
            GLES20.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[]{red, green, blue, alpha}, 0);

            GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

            // 5 * 2 * 3 = 30 indices means five quads of two triangles, with three 16-bit indices
            // per triangle. The model's index array must hold at least 30 entries that point
            // inside the vertex buffer.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 5 * 2 * 3, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(getIndicatorLineModel().getIndices()));

            // Resetting the program and blending keeps these settings from leaking into widgets
            // drawn later.
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // Only errors raised since super.draw's own check reach this point. They are logged with
        // the GLU description, and drawing continues.
        int error = GLES20.glGetError();

        if(0 != error) {
            Log.e(this.getClass().getSimpleName(), this +  "draw error code: " + error + ",msg:" + GLU.gluErrorString(error));
        }
    }
}
