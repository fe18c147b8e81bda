/*
 * Provides the base rectangular widget. Its model, a UIRectangleModel, owns the size, position,
 * background settings, movability, scaling, hit testing and key and touch handling, and this class
 * forwards each of these calls to it. The draw method clips to the widget with a scissor and then
 * fills it. When background alpha is enabled and the color is not opaque, it blends a quad with
 * the solid-color shader; otherwise it clears the scissored area with glClear. Subclasses call
 * super.draw first and then draw their content. This class owns no GL resources of its own, and
 * valid() always returns true.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

import androidx.core.util.Pair;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiConstant;
import com.telvobex.guiframework.glres.shader.vertfrag.GLES2.SolidColorShaderProgram;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIObjectModel;
import com.telvobex.guiframework.ui.widget.detail.UIRectangleModel;
import com.telvobex.guiframework.utils.BufferUtils;

/**
 * 长方形实现
 */
public class UIRectangle extends UIObjectCompatible {

    public UIRectangle(UIWindow window) {
        this(window, 0, 0);
    }

    public UIRectangle(UIWindow window, float x, float y) {
        this(window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UIRectangle(UIGroup group, float x, float y) {
        this(group.getRender(), x, y);
        group.addUIObject(this);
    }

    public UIRectangle(UIGroup group) {
        this(group, 0, 0);
    }

    public UIRectangle(GuiAbstractRender render, float x, float y) {
        this(render, new UIRectangleModel(x, y));
    }

    /**
     * The parameter is typed UIObjectModel, but getRectModel casts it to UIRectangleModel. A model
     * of any other type fails with ClassCastException on the first setter, touch or draw call.
     */
    public UIRectangle(GuiAbstractRender render, UIObjectModel model) {
        super(render, model);
    }

    protected UIRectangleModel getRectModel() {
        return (UIRectangleModel)getModel();
    }

    /**
     * 设置长方形的大小
     *
     * @param width 像素宽度
     * @param height 像素高度
     */
    public void setSize(float width, float height) {
        getRectModel().setSize(width, height);
        // The model is marked dirty after the new size is stored, so anything it recomputes lazily
        // sees the updated width and height.
        getRectModel().makeDirty();
    }

    /**
     * 是否使能透明背景
     * @param enable 若使能，设置背景色的alpha才有效果
     */
    public void enableBackgroundAlpha(boolean enable) {
        // This flag selects the branch in draw: blending happens only when it is set and the
        // background alpha is below 0xff.
        getRectModel().enableBackgroundAlpha(enable);
    }

    /**
     * 设置背景颜色
     * @param color #argb
     */
    public void setBackgroundColor(int color) {
        getRectModel().setBackgroundColor(color);
    }

    /**
     * 设置控件是否是可移动的
     * @param movable true 为可移动的
     */
    public void setMovable(boolean movable) {
        getRectModel().setMovable(movable);
    }

    public void setScalable(boolean scalable) {
        getRectModel().setScalable(scalable);
    }

    /**
     * 长方形边框的左上角
     *
     * @return pair<float, float> 像素坐标
     */
    public Pair<Float, Float> getTopLeft() {
        return getRectModel().getTopLeft();
    }

    /**
     * 长方形边框的左下角
     *
     * @return pair<float, float> 像素坐标
     */
    public Pair<Float, Float> getButtonLeft() {
        return getRectModel().getButtonLeft();
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, int action) {
        // The model's result is returned to the dispatcher unchanged.
        return getRectModel().handleKeyEvent(keyCode, action);
    }

    @Override
    public boolean onTouchDown(int pointerId, float rawX, float rawY) {
        // Each touch callback passes the pointer id and raw coordinates to the model. Down and up
        // return the model's boolean to the caller as is.
        return getRectModel().handleTouchDownEvent(pointerId, rawX, rawY);
    }

    @Override
    public boolean onTouchUp(int pointerId, float rawX, float rawY) {
        return getRectModel().handleTouchUpEvent(pointerId, rawX, rawY);
    }

    @Override
    public void onTouchMove(int pointerId, float rawX, float rawY) {
        getRectModel().handleTouchMoveEvent(pointerId, rawX, rawY);
    }

    @Override
    public void onTouchCancel(int pointerId) {
        getRectModel().handleTouchCancelEvent(pointerId);
    }

    /**
     * 长方形的相对父坐标系平移
     *
     * @param xOffset x轴偏移量（像素）
     * @param yOffset y轴偏移量（像素）
     */
    public void translate(float xOffset, float yOffset) {
        // Translation and scaling change only the model's geometry. The new position takes effect
        // at the next draw through getRawX and getRawY.
        getRectModel().translate(xOffset, yOffset);
    }

    /**
     * 长方形以指定原点缩放
     *
     * @param containerScaleFactor 缩放所占的比例
     * @param originX 缩放原点的坐标
     * @param originY 缩放原点的坐标
     */
    public void scale(float containerScaleFactor, float originX, float originY) {
        getRectModel().scale(containerScaleFactor, originX, originY);
    }

    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);

        // GL's scissor origin is the bottom-left corner, so y is parentHeight - rawY - height.
        // With parentHeight 1080, rawY 200 and height 300, this gives 580. Every later fill and
        // every subclass draw is confined to this box.
        GLES20.glScissor((int)getRawX(),
                (int)(parentHeight - getRawY() - getRectModel().getRectHeight()),
                (int)getRectModel().getRectWidth(),
                (int)getRectModel().getRectHeight());

        // Take the color 0x80000000 with alpha enabled: its alpha is 0x80, so it is blended here.
        // An opaque color, or any color while the flag is off, goes to the clear branch, which
        // writes the channels, alpha included, directly without mixing them with what is
        // underneath.
        if(getRectModel().isBackgroundAlpha() && Color.alpha(getRectModel().getBackgroundColor()) != 0xff) {
            GLES20.glEnable(GLES20.GL_BLEND);

            // How to blend source and target pixels, given their alpha.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
                    GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // If no shader is found, blending is enabled and disabled again with nothing drawn, so
            // the background is skipped for this frame.
            SolidColorShaderProgram program = getRender().findShaderProgram(SolidColorShaderProgram.class);

            if(null != program) {
                // The corners are listed in the order top-left, top-right, bottom-left,
                // bottom-right, in raw pixel coordinates with y growing downward. The six indices
                // in GuiConstant.RECT_DRAW_INDICES split them into two triangles.
                float[] vertices = new float[]{getRawX(), getRawY(),
                        getRawX() + getRectModel().getRectWidth(), getRawY(),
                        getRawX(), getRawY() + getRectModel().getRectHeight(),
                        getRawX() + getRectModel().getRectWidth(), getRawY() + getRectModel().getRectHeight()};

                program.use();

                GLES20.glVertexAttribPointer(
                        program.getVertexAttribLocationID(),
                        2,
                        GLES20.GL_FLOAT,
                        false,
                        2 * Float.BYTES,
                        BufferUtils.allocate(vertices));
                GLES20.glEnableVertexAttribArray(program.getVertexAttribLocationID());

                float red = (float)Color.red(getRectModel().getBackgroundColor()) / 255;
                float green = (float)Color.green(getRectModel().getBackgroundColor()) / 255;
                float blue = (float)Color.blue(getRectModel().getBackgroundColor()) / 255;
                float alpha = (float)Color.alpha(getRectModel().getBackgroundColor()) / 255;
                GLES20.glUniform4fv(program.getColorLocationID(), 1, new float[]{red, green, blue, alpha}, 0);

                // The mvpMatrix is applied to these raw pixel coordinates, so it must map pixel
                // space to clip space.
                GLES20.glUniformMatrix4fv(program.getProjectionMatrixLocationID(), 1, false, mvpMatrix, 0);

                GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, BufferUtils.toShortIndices(GuiConstant.RECT_DRAW_INDICES));

                GLES20.glUseProgram(0);
            }

            GLES20.glDisable(GLES20.GL_BLEND);
        }
        else {
            // glClear respects the enabled scissor, so only the widget's rectangle is cleared.
            // Depth and stencil inside it are reset as well as color.
            GLES20.glClearColor(
                    Color.red(getRectModel().getBackgroundColor()) / 255f,
                    Color.green(getRectModel().getBackgroundColor()) / 255f,
                    Color.blue(getRectModel().getBackgroundColor()) / 255f,
                    Color.alpha(getRectModel().getBackgroundColor()) / 255f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
        }

        // The scissor is turned off so later widgets are not clipped to this one. Subclasses
        // enable it again themselves after super.draw.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

        // A pending GL error is logged with its GLU text and then discarded, which clears the flag
        // for the caller's next check.
        int error = GLES20.glGetError();

        if(0 != error) {
            Log.e(this.getClass().getSimpleName(), this +  " draw error code: " + error + ", msg: " + GLU.gluErrorString(error));
        }
    }

    @Override
    public void loadOwnOpenGLRes() {

    }

    @Override
    public void unloadOwnOpenGLRes() {

    }

    @Override
    public boolean valid() {
        // Subclasses that check valid() always pass unless they override it.
        return true;
    }

    @Override
    protected boolean pointInDetect(float rawX, float rawY) {
        // Hit testing uses the model's notion of the widget's bounds, given raw screen
        // coordinates.
        return getRectModel().pointInDetect(rawX, rawY);
    }
}
