/*
 * Root container that draws an ordered list of UIObjects and routes input to them. Each draw
 * rebuilds mDrawIndices from the children that are currently visible, clears the viewport to the
 * background colour, and draws those children in list order, so later children appear on top.
 * Touch-down walks the same cached indices from last to first, and the first child that accepts
 * the touch is recorded in mPointerMap under that pointer id. Later move, cancel and up events for
 * that id go only to the recorded child. Lifecycle callbacks are forwarded to the weakly held
 * render.
 */
package com.telvobex.guiframework.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.opengl.GLES31;
import android.os.Bundle;
import android.util.Log;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.interact.OnStateListener;
import com.telvobex.guiframework.ui.listener.UI_OnKeyEventListener;
import com.telvobex.guiframework.ui.listener.UI_OnTouchListener;
import com.telvobex.guiframework.utils.MatrixUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI窗口
 */
public class UIWindow implements UI_OnTouchListener, UI_OnKeyEventListener, OnStateListener {
    private final WeakReference<GuiAbstractRender> mRenderRef;

    // UI对象列表及index列表(只保存可见ui位置信息, 以上一次生成的draw index缓存为准)
    protected final List<UIObject> mChildren = new ArrayList<>();
    /**
     * These are positions into mChildren taken at the last generateDrawList call. Adding or
     * removing children between frames can shift them until the next draw rebuilds the list.
     */
    protected final List<Integer> mDrawIndices = new ArrayList<>();

    private int width;
    private int height;
    private int backgroundColor = Color.WHITE;
    /**
     * Built by resize from the window size and passed to each child's draw; it stays null until
     * resize has been called.
     */
    private float[] normalizedMatrix;


    // pointerId 和 负责处理事件的uiObject
    protected final Map<Integer, List<WeakReference<UIObject>>> mPointerMap = new HashMap<>();

    public UIWindow(GuiAbstractRender render) {
        this.mRenderRef = new WeakReference<>(render);
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void draw() {
        // 重新生成渲染索引
        generateDrawList();

        // 设置view矩形
        GLES31.glViewport(0, 0, width, height);
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // The scissor box covers the whole window, so the clear below reaches every pixel of it.
        GLES31.glScissor(0, 0, width, height);

        // 清屏幕
        float fr = Color.red(backgroundColor) / 255.0f;
        float fg = Color.green(backgroundColor) / 255.0f;
        float fb = Color.blue(backgroundColor) / 255.0f;
        // Only the RGB of the background is used and alpha is forced to 1; Color.WHITE gives
        // channels of 255/255 = 1.0 each.
        GLES31.glClearColor(fr, fg, fb, 1.0f);
        GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT | GLES31.GL_STENCIL_BUFFER_BIT);
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);

        for (Integer drawIndex : mDrawIndices) {
            if (mChildren.get(drawIndex).isVisible()) {
                mChildren.get(drawIndex).draw(width, height, normalizedMatrix);
                // dirtyClean runs after each child's draw, so changes made during drawing are
                // cleared along with earlier ones.
                mChildren.get(drawIndex).dirtyClean();
            }
        }
    }

    public void finish() {
        if (mRenderRef.get() != null) {
            mRenderRef.get().finishWindow(this);
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;

        // The normalized matrix depends only on the size, so it is rebuilt here rather than on
        // every frame.
        this.normalizedMatrix = MatrixUtil.getNormalizedMatrix(width, height);
    }

    public GuiAbstractRender getRender() {
        return mRenderRef.get();
    }

    public void addUIObject(UIObject UIObject, int index) {
        mChildren.add(index, UIObject);
    }

    public void addUIObject(UIObject UIObject) {
        mChildren.add(UIObject);
    }

    public void removeUIObject(UIObject object) {
        mChildren.remove(object);
    }

    /**
     * Keeps the indices of visible children in ascending order. With children [A hidden, B, C],
     * the list becomes [1, 2]; C is drawn last and hit-tested first.
     */
    public void generateDrawList() {
        mDrawIndices.clear();

        for (int i = 0; i < mChildren.size(); i++) {
            if (mChildren.get(i).isVisible()) {
                mDrawIndices.add(i);
            }
        }
    }

    public void loadOpenGLRes() {
        for (UIObject uiObject : mChildren) {
            uiObject.loadOwnOpenGLRes();
        }
    }

    public void unloadOpenGLRes() {
        for (UIObject uiObject : mChildren) {
            uiObject.unloadOwnOpenGLRes();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void indicate() {
        mRenderRef.get().indicate();
    }

    public void onCreate(Bundle params) {
        if (mRenderRef.get() != null) {
            mRenderRef.get().notifyUIWindowCreate(this);
        }
    }

    public void onReCreate() {
        if (mRenderRef.get() != null) {
            mRenderRef.get().notifyUIWindowCreate(this);
        }
    }

    @Override
    public void onMainThreadResume() {
        Log.v(getClass().getSimpleName(), this + " onResume.");
        if (mRenderRef.get() != null) {
            mRenderRef.get().notifyUIWindowResume(this);
        }
    }

    @Override
    public void onMainThreadPasume() {
        Log.v(getClass().getSimpleName(), this + " onPause.");
        if (mRenderRef.get() != null) {
            mRenderRef.get().notifyUIWindowPause(this);
        }
    }

    public void onDestroy() {
        if (mRenderRef.get() != null) {
            mRenderRef.get().notifyUIWindowDestroy(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, int keyAction) {
        // Key events go to children in insertion order, unlike touches, and stop at the first
        // child that reports handling them.
        for (UIObject uiObject : mChildren) {
            if (uiObject.dispatchKeyEvent(keyCode, keyAction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchDown(int pointerId, float normalizedX, float normalizedY) {
        // The walk goes backwards over the draw order so the topmost drawn child gets the first
        // chance at the touch. Only children visible at the last draw take part.
        for (int i = mDrawIndices.size() - 1; i >= 0; i--) {
            UIObject object = mChildren.get(mDrawIndices.get(i));
            if (object.onTouchDown(pointerId, normalizedX, normalizedY)) {
                // The pointer is bound to exactly one child here; a second down with the same id
                // replaces the entry.
                mPointerMap.put(pointerId, Collections.singletonList(new WeakReference<>(object)));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchUp(int pointerId, float normalizedX, float normalizedY) {
        // The entry is removed here, so each down gets at most one up routed. A pointer that no
        // child accepted returns false.
        List<WeakReference<UIObject>> uiObjects = mPointerMap.remove(pointerId);
        if (uiObjects == null) {
            return false;
        }
        boolean ret = true;
        for (WeakReference<UIObject> uiObjectRef : uiObjects) {
            if (uiObjectRef != null && uiObjectRef.get() != null) {
                // The result is true only if every live receiver returns true. If the recorded
                // child has been collected, nothing is called and true is still returned.
                ret &= uiObjectRef.get().onTouchUp(pointerId, normalizedX, normalizedY);
            }
        }
        return ret;
    }

    @Override
    public void onTouchMove(int pointerId, float normalizedX, float normalizedY) {
        // Unlike onTouchUp, this reads the entry without removing it, so any number of moves reach
        // the same child.
        List<WeakReference<UIObject>> uiObjects = mPointerMap.get(pointerId);
        if (uiObjects == null) {
            return;
        }
        for (WeakReference<UIObject> uiObjectRef : uiObjects) {
            if (uiObjectRef != null && uiObjectRef.get() != null) {
                uiObjectRef.get().onTouchMove(pointerId, normalizedX, normalizedY);
            }
        }
    }

    @Override
    public void onTouchCancel(int pointerId) {
        List<WeakReference<UIObject>> uiObjects = mPointerMap.get(pointerId);
        if (uiObjects == null) {
            return;
        }
        for (WeakReference<UIObject> uiObjectRef : uiObjects) {
            if (uiObjectRef != null && uiObjectRef.get() != null) {
                uiObjectRef.get().onTouchCancel(pointerId);
            }
        }
    }


    public void onReceivedAction(String key, int what, Bundle values) {

    }
}
