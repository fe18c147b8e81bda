/*
 * Abstract base for a drawable, touchable UI element. Its enabled, visible, position, focus and
 * click-listener state lives in a UIObjectModel, and each accessor here just forwards to it. The
 * constructor binds the model to this view, so the model can reach the object it belongs to.
 * Subclasses supply OpenGL resource loading, drawing, hit testing and validity checks. The owning
 * window calls draw and then dirtyClean once per frame for each visible object.
 */
package com.telvobex.guiframework.ui;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.ui.listener.UI_OnClickListener;
import com.telvobex.guiframework.ui.listener.UI_OnKeyEventListener;
import com.telvobex.guiframework.ui.listener.UI_OnTouchListener;
import com.telvobex.guiframework.ui.widget.detail.UIObjectModel;

import java.lang.ref.WeakReference;

public abstract class UIObject implements UI_OnTouchListener, UI_OnKeyEventListener {
    /**
     * Held weakly so this object does not keep the render alive; getRender returns null once the
     * render has been collected.
     */
    protected final WeakReference<GuiAbstractRender> mRenderRef;

    private final UIObjectModel mModel;

    public UIObject(GuiAbstractRender render, UIObjectModel model) {
        this.mRenderRef = new WeakReference<>(render);
        this.mModel = model;

        model.bindView(this);
    }

    protected UIObjectModel getModel() {
        return mModel;
    }

    public boolean isEnable() {
        return getModel().isEnable();
    }

    public void setEnable(boolean enable) {
        getModel().setEnable(enable);
    }

    public void setVisibility(boolean isShow) {
        getModel().setVisibility(isShow);
    }

    public boolean isVisible() {
        return getModel().isVisible();
    }

    public float getRawX() {
        return getModel().getRawX();
    }

    public float getRawY() {
        return getModel().getRawY();
    }

    public float getX() {
        return getModel().getX();
    }

    public float getY() {
        return getModel().getY();
    }

    public void setFocusable(boolean isFocusable) {
        getModel().setFocusable(isFocusable);
    }

    public boolean isFocusable() {
        return getModel().isFocusable();
    }

    public void setOnClickListener(UI_OnClickListener listener) {
        getModel().setOnClickListener(listener);
    }

    public void setOffset(float offsetX, float offsetY) {
        getModel().setOffset(offsetX, offsetY);
        // A position change needs a new frame, so the render is asked to redraw right after the
        // model stores the offset.
        indicate();
    }

    public abstract void loadOwnOpenGLRes();

    public abstract void draw(int windowWidth, int windowHeight, float[] normalMatrix);

    public abstract void unloadOwnOpenGLRes();

    protected abstract boolean pointInDetect(float factX, float factY);

    public abstract boolean valid();

    public GuiAbstractRender getRender() {
        return mRenderRef.get();
    }

    /**
     * Does nothing when the render is already gone, so an object that outlives its render can
     * still be moved safely.
     */
    public void indicate() {
        if (getRender() != null) {
            getRender().indicate();
        }
    }

    /**
     * Called by UIWindow.draw right after this object is drawn, so model changes made before the
     * next frame count as new again.
     */
    public void dirtyClean() {
        getModel().dirtyClean();
    }

}
