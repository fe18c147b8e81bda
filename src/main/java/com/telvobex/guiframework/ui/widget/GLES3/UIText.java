/*
 * Shows text as a UITextureView whose text, size, color and auto-fit settings live in a
 * UITextModel. Every constructor path ends in the model constructor, which sets a transparent
 * background with background alpha enabled and display mode 0. The model's texture is created,
 * deleted or ensured before the parent's load, unload or draw runs.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UITextModel;

public class UIText extends UITextureView {

    public UIText(GuiRenderES3Extensions extensionRender, float width, float height) {
        this(extensionRender, new UITextModel(width, height));
    }

    public UIText(UIWindow window, float width, float height) {
        // The window's renderer must be a GuiRenderES3Extensions, or this cast throws
        // ClassCastException.
        this((GuiRenderES3Extensions) window.getRender(), width, height);
        window.addUIObject(this);
    }

    public UIText(UIGroup group) {
        this(group, 0, 0);
    }

    public UIText(UIGroup group, float width, float height) {
        this(group.getExtensionRender(), width, height);
        group.addUIObject(this);
    }

    public UIText(UIWindow window) {
        this(window, 0, 0);
    }

    public UIText(GuiRenderES3Extensions extensionRender, UITextModel model) {
        super(extensionRender, model);
        // These run after super, so they override any background or mode the parent constructor
        // set.
        setBackgroundColor(Color.TRANSPARENT);
        enableBackgroundAlpha(true);
        setDisplayMode(0);
    }

    protected UITextModel getTextModel() {
        return (UITextModel) getModel();
    }

    public void setText(String text) {
        getTextModel().setText(text);
    }

    public String getText() {
        return getTextModel().getText();
    }

    public void setTextSize(float size) {
        getTextModel().setTextSize(size);
    }

    public void setTextColor(@ColorInt int color) {
        getTextModel().setTextColor(color);
    }

    public void setAutoFit(final boolean autoFit) {
        getTextModel().setAutoFit(autoFit);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // The text texture is created first, so it already exists when the parent's resources
        // load.
        getTextModel().createTexture();

        super.loadOwnOpenGLRes();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        // The text texture is freed together with the parent's resources, so a single unload
        // releases both.
        getTextModel().deleteTexture();

        super.unloadOwnOpenGLRes();
    }

    @Override
    public void draw(int width, int height, float[] projectionMatrix) {
        // This runs every frame before the parent draws; the model decides whether its texture
        // needs to be created or updated.
        getTextModel().ensureTexture();

        super.draw(width, height, projectionMatrix);
    }
}
