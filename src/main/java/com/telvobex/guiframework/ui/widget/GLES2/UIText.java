/*
 * Displays text by way of a UITextureView. UITextModel holds the text, size, color and auto-fit
 * flag, and it creates, ensures and deletes the texture. The texture is created before the parent
 * loads its resources and deleted before the parent unloads. The draw method calls ensureTexture
 * each frame before the parent draws. The constructor gives the widget a transparent background
 * with background alpha enabled.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import android.graphics.Color;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UITextModel;

/**
 * 文本控件
 */
public class UIText extends UITextureView {
    /**
     * 创建文本控件
     *
     * @param render GLES20渲染器
     * @param x 绝对坐标
     * @param y 绝对坐标
     */
    public UIText(GuiRenderCompatible render, float x, float y) {
        this(render, new UITextModel(x, y));
    }

    public UIText(UIWindow window, float x, float y) {
        // The window's render is cast to GuiRenderCompatible, so a window with another render type
        // throws ClassCastException.
        this((GuiRenderCompatible)window.getRender(), x, y);
        window.addUIObject(this);
    }

    public UIText(UIWindow window) {
        this(window, 0.0f, 0.0f);
    }

    public UIText(UIGroup group) {
        this(group, 0.0f, 0.0f);
    }

    public UIText(UIGroup group, float x, float y) {
        // The group already hands over a compatible render through getCompatibleRender, so no cast
        // is written here, unlike the window constructor.
        this(group.getCompatibleRender(), x, y);
        group.addUIObject(this);
    }

    public UIText(GuiRenderCompatible render, UITextModel model) {
        super(render, model);
        // The background color is set before alpha is enabled, and both calls finish before the
        // caller sees the widget.
        this.setBackgroundColor(Color.TRANSPARENT);
        this.enableBackgroundAlpha(true);
        this.setDisplayMode(0);
    }

    protected UITextModel getTextModel() {
        return (UITextModel)getModel();
    }

    /**
     * 设置文本内容
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        // The new text is only stored in the model here. The texture work happens in draw through
        // ensureTexture.
        getTextModel().setText(text);
    }

    public String getText() {
        return getTextModel().getText();
    }

    /**
     * 设置字体大小，与手机的真实屏幕dpi一致
     *
     * @param textSize dp单位
     */
    public void setTextSize(float textSize) {
        getTextModel().setTextSize(textSize);
    }

    /**
     * 设置字体颜色
     *
     * @param color #argb
     */
    public void setTextColor(int color) {
        getTextModel().setTextColor(color);
    }

    /**
     * 此控件是否根据文本的内容自适应设置长宽，若是，横向纵向最大值
     *
     * @param autoFit true 会根据文本的内容自适应长宽
     *                false  默认值如果控件大小（setSize）设置的小于了距离，则文本会绘制不完整
     */
    public void setAutoFit(boolean autoFit) {
        // When autoFit is false, text that is larger than the size set by setSize is drawn only in
        // part.
        getTextModel().setAutoFit(autoFit);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // The model's texture is created before the parent's resources are loaded.
        getTextModel().createTexture();
        super.loadOwnOpenGLRes();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        // The text texture is deleted before the parent releases its own resources, which reverses
        // the load order.
        getTextModel().deleteTexture();
        super.unloadOwnOpenGLRes();
    }

    @Override
    public void draw(int parentWidth, int parentHeight, float[] mvpMatrix) {
        // This runs before super.draw on every frame, so any texture work in the model finishes
        // before the parent draws.
        getTextModel().ensureTexture();
        super.draw(parentWidth, parentHeight, mvpMatrix);
    }
}
