/*
 * Holds the shared state of a UI widget model: enable, visibility and focus flags, a click
 * listener, a weakly held view, and two coordinate pairs that move together through setOffset.
 * Subclasses supply hit testing and touch and key handling through the abstract methods. Position
 * and size changes raise a dirty flag that stays set until dirtyClean is called, so a consumer can
 * poll isDirty and redraw only when something changed.
 */
package com.telvobex.guiframework.ui.widget.detail;

import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.listener.UI_OnClickListener;

import java.lang.ref.WeakReference;

public abstract class UIObjectModel {

    protected boolean mIsDirty = false;

    /**
     * Held weakly so the model does not keep its view alive; getView needs bindView to have run
     * first and yields null once the view has been collected.
     */
    private WeakReference<UIObject> mViewRef;
    public void bindView(UIObject renderableView) {
        mViewRef = new WeakReference<>(renderableView);
    }
    protected UIObject getView() {
        return mViewRef.get();
    }

    private boolean mEnable = true;
    public boolean isEnable() {
        return mEnable;
    }
    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    private boolean mVisibility;
    public void setVisibility(boolean visibility) {
        mVisibility = visibility;
    }
    public boolean isVisible() {
        return mVisibility;
    }

    protected float rawX;
    protected float rawY;
    protected float offsetX;
    protected float offsetY;

    public UIObjectModel(float rawX, float rawY) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.offsetX = rawX;
        this.offsetY = rawY;
        mVisibility = true;
        mFocusable = true;
    }

    public float getRawX() {
        return rawX;
    }
    public float getRawY() {
        return rawY;
    }
    public float getX() {
        return offsetX;
    }
    public float getY() {
        return offsetY;
    }

    private boolean mFocusable;
    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }
    public boolean isFocusable() {
        return mFocusable;
    }

    protected UI_OnClickListener mOnClickListener;
    public void setOnClickListener(UI_OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    abstract public boolean pointInDetect(float x, float y);
    abstract public boolean handleTouchDownEvent(int pointerId, float x, float y);
    abstract public boolean handleTouchUpEvent(int pointerId, float x, float y);
    abstract public void handleTouchMoveEvent(int pointerId, float x, float y);
    abstract public void handleTouchCancelEvent(int pointerId);
    abstract public boolean handleKeyEvent(int keyCode, int action);

    public void setOffset(float x, float y) {
        // Shifts the raw position by the same delta as the offset, so rawX - offsetX stays fixed:
        // with raw 10 and offset 10, setOffset(15, y) moves raw to 15.
        rawX += x - offsetX;
        rawY += y - offsetY;
        offsetX = x;
        offsetY = y;
        mIsDirty = true;
    }

    public boolean isDirty() {
        return mIsDirty;
    }
    public void makeDirty() {
        mIsDirty = true;
    }
    public void dirtyClean() {
        mIsDirty = false;
    }
}
