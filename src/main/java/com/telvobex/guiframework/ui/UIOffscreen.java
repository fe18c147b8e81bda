/*
 * Base for an off-screen render pass that owns its own OpenGL resources and a float width and
 * height. Subclasses implement draw, resource loading and unloading, and valid. They override
 * getOutputTextureName to name the texture they produce, since the default here returns an empty
 * string. The render is held weakly, and the enable flag is only stored here; whoever drives the
 * pass decides whether to honour it.
 */
package com.telvobex.guiframework.ui;

import android.os.Bundle;
import android.util.Size;

import com.telvobex.guiframework.GuiAbstractRender;

import java.lang.ref.WeakReference;

public abstract class UIOffscreen {

    protected float width = 0;
    protected float height = 0;
    protected final WeakReference<GuiAbstractRender> mRenderRef;

    private boolean mEnable = true;

    public UIOffscreen(GuiAbstractRender render) {
        mRenderRef = new WeakReference<>(render);
    }

    public Size getSize() {
        // The float size is truncated toward zero, so a width of 1919.7 gives 1919.
        return new Size((int) this.width, (int) this.height);
    }

    public void resize(float width, float height) {
        // This only changes the stored numbers; subclasses that own textures or framebuffers must
        // resize those themselves.
        this.height = height;
        this.width = width;
    }

    public UIOffscreen(GuiAbstractRender render, float width, float height) {
        this(render);

        this.width = width;
        this.height = height;
    }

    public void enable(boolean enable) {
        this.mEnable = enable;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public GuiAbstractRender getRender() {
        return mRenderRef.get();
    }

    public abstract void draw();

    public String getOutputTextureName() {
        return "";
    }

    public abstract void loadOpenGLRes();

    public abstract void unloadOpenGLRes();

    public abstract boolean valid();

    /**
     * Default hook that ignores actions; subclasses override it to react to keyed messages.
     */
    public void onReceivedAction(String key, int what, Bundle values) {

    }
}
