/*
 * Draws a lock zone in two solid-color passes over the rectangle background. UISafeZoneModel
 * supplies separate vertex and index data for a translucent black layer and for a frame. The
 * setters store the line width, inner size, frame color and layer alpha in that model. The draw
 * method lets UIRectangle paint the background and clips to the widget with a scissor. Then, with
 * blending on, it draws 24 indices for the black layer at the model's alpha, followed by 24
 * indices for the frame in the model's color. The frame is drawn last, so it ends up on top of the
 * layer.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UISafeZoneModel;
import com.telvobex.guiframework.utils.BufferUtils;

/**
 * 锁定区域
 *
 */
public class UISafeZone extends UIRectangle {

    /**
     * 创建锁定区域
     *
     * @param window UIWindow
     */
    public UISafeZone(UIWindow window) {
        this(window, 0, 0);
    }

    public UISafeZone(UIWindow window, float x, float y) {
        this(window.getRender(), x, y);
        // The render is passed uncast, and the widget registers with the window only after it is
        // built.
        window.addUIObject(this);
    }

    public UISafeZone(UIGroup group, float x, float y) {
        this(group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UISafeZone(UIGroup group) {
        this(group, 0, 0);
    }

    public UISafeZone(GuiAbstractRender render, float x, float y) {
        this(render, new UISafeZoneModel(x, y));
    }

    public UISafeZone(GuiAbstractRender render, UISafeZoneModel model) {
        super(render, model);
    }

    protected UISafeZoneModel getSafeZoneModel() {
        // The cast holds for widgets built through these constructors, because each one supplies a
        // UISafeZoneModel.
        return (UISafeZoneModel)getModel();
    }

    /**
     * 设置锁定区域框的宽度
     *
     * @param lineWidth 像素宽度
     */
    public void setLineWidth(float lineWidth) {
        getSafeZoneModel().setLineWidth(lineWidth);
    }

    /**
     * 设置锁定区域框中区域的大小
     *
     * @param innerWidth 像素宽度
     * @param innerHeight 像素高度
     */
    public void setInnerSize(float innerWidth, float innerHeight) {
        getSafeZoneModel().setInnerSize(innerWidth, innerHeight);
    }

    /**
     * 设置锁定区域的颜色
     *
     * @param color #argb
     */
    public void setColor(int color) {
        // This color is used only for the frame pass. The black layer ignores it and takes its
        // opacity from setAlpha instead.
        getSafeZoneModel().setColor(color);
    }

    /**
     * 设置锁定区域的alpha值
     *
     * @param alpha 0 - 1 透明逐步减低
     */
    public void setAlpha(float alpha) {
        // This value is used directly as the shader's alpha in the range 0 to 1, unlike the 0 to
        // 255 alpha byte inside setColor.
        getSafeZoneModel().setAlpha(alpha);
    }


    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        super.draw(parentWidth, parentHeight, mvpMatrix);

        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        // The scissor origin is flipped to GL's bottom-left corner. With parentHeight 900, rawY
        // 300 and height 200, the scissor y is 400.
        GLES20.glScissor((int)getRawX(),
                (int)(parentHeight - getRawY() - getSafeZoneModel().getRectHeight()),
                (int)getSafeZoneModel().getRectWidth(),
                (int)getSafeZoneModel().getRectHeight());

        SolidColorShaderProgram shaderProgram = getRender().findShaderProgram(SolidColorShaderProgram.class);

        if(null != shaderProgram) {
            // How to blend source and target pixels, given their alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);

            shaderProgram.use();

            // The first pass points the vertex attribute at the layer's vertex buffer, which holds
            // (x, y) float pairs with an 8-byte stride.
            GLES20.glVertexAttribPointer(
                    shaderProgram.getVertexAttribLocationID(),
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    2 * Float.BYTES,
                    getSafeZoneModel().getBackgroundVertices());
            GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

            // The layer color is fixed to black, and the alpha is taken as-is, not divided by 255.
            // An alpha of 0.4 darkens the covered pixels to 60% of their brightness.
            GLES20.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[]{0, 0, 0, getSafeZoneModel().getAlpha()}, 0);

            GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

            // 24 indices form eight triangles. The model's background index array must hold at
            // least 24 entries.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(getSafeZoneModel().getBackgroundIndices()));

            GLES20.glUseProgram(0);

            // The program is bound again for the frame pass. The attribute pointer must also be
            // reset, or the frame would reuse the layer's vertices.
            shaderProgram.use();

            GLES20.glVertexAttribPointer(
                    shaderProgram.getVertexAttribLocationID(),
                    2,
                    GLES20.GL_FLOAT,
                    false,
                    2 * Float.BYTES,
                    getSafeZoneModel().getLineVertices());
            GLES20.glEnableVertexAttribArray(shaderProgram.getVertexAttribLocationID());

            // The frame color is split into 0 to 1 channels. For example, 0xFF00FF00 gives opaque
            // green.
            float red = (float) Color.red(getSafeZoneModel().getColor()) / 255;
            float green = (float) Color.green(getSafeZoneModel().getColor()) / 255;
            float blue = (float) Color.blue(getSafeZoneModel().getColor()) / 255;
            float alpha = (float) Color.alpha(getSafeZoneModel().getColor()) / 255;
            GLES20.glUniform4fv(shaderProgram.getColorLocationID(), 1, new float[]{red, green, blue, alpha}, 0);

            GLES20.glUniformMatrix4fv(shaderProgram.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

            // The frame is drawn after the layer, so it is blended over the darkened area and is
            // not dimmed by it.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, 24, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(getSafeZoneModel().getLineIndices()));

            // The program and blending are cleared once both passes are finished.
            GLES20.glUseProgram(0);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // An error logged here comes from this method's own calls, since super.draw has already
        // read the flag.
        int error = GLES20.glGetError();

        if(0 != error) {
            Log.e(this.getClass().getSimpleName(), this + " draw error code: " + error +", msg: " + GLU.gluErrorString(error));
        }
    }
}
