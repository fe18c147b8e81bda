/*
 * Draws a grid of lines in one color over a rectangle widget, using the vertex buffer and index
 * array prepared by a UINineGridModel. The setters for color, line width, inner width and inner
 * height only store values in that model. The draw method paints the background through
 * UIRectangle and returns early if valid() is false. It then clips to the widget bounds and draws
 * 24 indices with the solid-color shader. Blending and the shader are switched off at the end, and
 * any pending GL error is logged.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UINineGridModel;
import com.telvobex.guiframework.utils.BufferUtils;

/**
 * 九宫格控件
 */
public class UINineGrid extends UIRectangle {

    public UINineGrid(UIWindow window) {
        this(window, 0, 0);
    }

    public UINineGrid(UIWindow window, float x, float y) {
        // The render passes through uncast as a GuiAbstractRender. addUIObject runs only after the
        // whole constructor chain has finished.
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
        // The cast is safe for every widget built through these constructors, since each path
        // creates or takes a UINineGridModel.
        return (UINineGridModel)getModel();
    }

    /**
     * 设置网格的颜色
     *
     * @param color #argb
     */
    public void setColor(int color) {
        getNineGridModel().setColor(color);
    }

    /**
     * 设置边框的宽度
     *
     * @param lineWidth 像素宽度
     */
    public void setLineWidth(float lineWidth) {
        // Unlike UIRectangle.setSize, this setter and the inner-size setters below do not call
        // makeDirty themselves.
        getNineGridModel().setLineWidth(lineWidth);
    }

    /**
     * 设置九宫格内部宽度
     *
     * @param innerWidth 实际像素宽度
     */
    public void setInnerWidth(float innerWidth) {
        getNineGridModel().setInnerWidth(innerWidth);
    }

    /**
     * 设置九宫格内部高度
     *
     * @param innerHeight 实际像素高度
     */
    public void setInnerHeight(float innerHeight) {
        getNineGridModel().setInnerHeight(innerHeight);
    }

    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        super.draw(parentWidth, parentHeight, mvpMatrix);

        // The background from super.draw is already on screen at this point. valid() as inherited
        // from UIRectangle always returns true.
        if(!valid()) {
            Log.e(getClass().getSimpleName(), "Invalid Opengl resource setting, skip drawing.");
            return;
        }

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        // The y coordinate is flipped for GL's bottom-left origin. With parentHeight 600, rawY 40
        // and height 120, the scissor y is 440.
        GLES20.glScissor((int)getRawX(),
                (int)(parentHeight - getRawY() - getNineGridModel().getRectHeight()),
                (int)getNineGridModel().getRectWidth(),
                (int)getNineGridModel().getRectHeight());

        SolidColorShaderProgram shaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);

        if(null != shaderProgram) {
            // How to blend source and target pixels, given their alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);

            shaderProgram.use();

            // The vertices come from the model as a buffer of (x, y) float pairs with an 8-byte
            // stride.
            GLES20.glVertexAttribPointer(
                    shaderProgram.getVertexAttribLocationID(),
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    2 * Float.BYTES,
                    getNineGridModel().getVerticesBuffer());
            GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

            // The #argb color becomes four 0 to 1 channels. For example, 0x40FFFFFF gives white
            // with alpha 64/255, about 0.25.
            float red = (float)Color.red(getNineGridModel().getColor()) / 255;
            float green = (float)Color.green(getNineGridModel().getColor()) / 255;
            float blue = (float)Color.blue(getNineGridModel().getColor()) / 255;
            float alpha = (float)Color.alpha(getNineGridModel().getColor()) / 255;
            GLES20.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[]{red, green, blue, alpha}, 0);

            GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

            // 24 indices form eight triangles. The model's index array must supply at least 24
            // valid 16-bit indices.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(getNineGridModel().getIndices()));

            // The program and blending are cleared so the next widget starts from a neutral state.
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // This check covers only the GL calls since super.draw, because that method already
        // consumed the error flag.
        int error = GLES20.glGetError();

        if(0 != error) {
            Log.e(this.getClass().getSimpleName(), this + " draw error code: " + error +", msg: " + GLU.gluErrorString(error));
        }
    }
}
