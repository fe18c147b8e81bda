/*
 * Holds an ordered list of child UI objects inside a rectangle and forwards layout, resource,
 * drawing, key and touch calls to them. Each draw rebuilds the list of visible child indices,
 * clears the group's area inside a scissor box and draws those children in list order. Touch-down
 * walks that list backward, so the child drawn last is asked first. The child that takes a
 * touch-down is remembered per pointer id, and later calls for that id go to it.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Color;
import android.opengl.GLES31;

import com.telvobex.guiframework.ui.UIObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIGroupModel extends UIRectangleModel {

    private final List<UIObject> mChildren = new ArrayList<>();
    private final List<Integer> mDrawIndices = new ArrayList<>();
    /**
     * Maps a pointer id to the child that accepted its touch-down; weak references keep this map
     * from holding children alive.
     */
    private final Map<Integer, WeakReference<UIObject>> mPointerMap = new HashMap<>();

    public UIGroupModel(float width, float height) {
        super(width, height);
    }

    @Override
    public void setSize(float w, float h) {
        // Ratios are taken before super.setSize changes rectWidth and rectHeight, so going from
        // 100 to 150 wide gives ratioW 1.5. A current size of 0 gives an infinite or NaN ratio.
        float ratioW = w / rectWidth;
        float ratioH = h / rectHeight;

        super.setSize(w, h);

        for (UIObject child : mChildren) {
            handleGroupResize(child, ratioW, ratioH);
        }
    }

    @Override
    public void setOffset(float x, float y) {
        // The delta is measured against the old offset before the base class stores the new one,
        // and each child then moves by that delta.
        float delX = x - offsetX;
        float delY = y - offsetY;

        super.setOffset(x, y);

        for (UIObject child : mChildren) {
            handleGroupOffsetChange(child, delX, delY);
        }
    }

    public void addUIObject(UIObject object, int index) {
        mChildren.add(index, object);
    }

    public void addUIObject(UIObject object) {
        mChildren.add(object);
    }

    public void generateDrawList() {
        mDrawIndices.clear();
        for (int i = 0; i < mChildren.size(); ++i) {
            if (mChildren.get(i).isVisible()) {
                mDrawIndices.add(i);
            }
        }
    }

    /**
     * Does nothing here, so resizing a group leaves child sizes unchanged unless a subclass
     * overrides it.
     */
    public void handleGroupResize(UIObject child, float ratioW, float ratioH) {
    }

    public void handleGroupOffsetChange(UIObject child, float delX, float delY) {
        child.setOffset(child.getX() + delX, child.getY() + delY);
    }

    /**
     * Unloading first makes each child drop any GL resources it holds before it loads fresh ones.
     */
    public void handleChildrenResourceLoading() {
        for (UIObject child : mChildren) {
            child.unloadOwnOpenGLRes();
            child.loadOwnOpenGLRes();
        }
    }

    public void handleChildrenResourceUnloading() {
        for (UIObject child : mChildren) {
            child.unloadOwnOpenGLRes();
        }
    }

    public void handleChildrenDraw(int width, int height, float[] matrix) {
        generateDrawList();

        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        // width and height are the screen's; the box is this group's rectangle, with y flipped to
        // GL's bottom-left origin as in UIRectangle.draw.
        GLES31.glScissor((int) getRawX(), (int) (height - getRawY() - rectHeight), (int) rectWidth, (int) rectHeight);
        // Alpha is forced to 1, so the group's area clears to an opaque form of its background
        // color.
        GLES31.glClearColor(
                (float) Color.red(backgroundColor) / 255.0f,
                (float) Color.green(backgroundColor) / 255.0f,
                (float) Color.blue(backgroundColor) / 255.0f,
                1.0f);
        GLES31.glClear(GLES31.GL_COLOR_BUFFER_BIT | GLES31.GL_DEPTH_BUFFER_BIT | GLES31.GL_STENCIL_BUFFER_BIT);
        GLES31.glEnable(GLES31.GL_SCISSOR_TEST);
        for (Integer index : mDrawIndices) {
            // Each drawn child has its dirty state cleared right after drawing.
            if (mChildren.get(index).isVisible()) {
                mChildren.get(index).draw(width, height, matrix);
                mChildren.get(index).dirtyClean();
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, int action) {
        // The first child returning true stops the walk; the group's own handling runs only if
        // none does.
        for (UIObject child : mChildren) {
            if (child.dispatchKeyEvent(keyCode, action)) {
                return true;
            }
        }
        return super.handleKeyEvent(keyCode, action);
    }

    @Override
    public boolean handleTouchDownEvent(int id, float x, float y) {
        // Uses the indices from the latest draw, so before any draw the list is empty and every
        // touch goes to the group itself.
        for (int i = mDrawIndices.size() - 1; i >= 0; --i) {
            UIObject child = mChildren.get(mDrawIndices.get(i));
            if (child.onTouchDown(id, x, y)) {
                mPointerMap.put(id, new WeakReference<>(child));
                return true;
            }
        }
        return super.handleTouchDownEvent(id, x, y);
    }

    @Override
    public boolean handleTouchUpEvent(int id, float x, float y) {
        // Removing the entry ends the pointer's capture. If a child held it, that child's result
        // is returned and the group's own handler is skipped.
        WeakReference<UIObject> reference = mPointerMap.remove(id);
        if (reference != null && reference.get() != null) {
            return reference.get().onTouchUp(id, x, y);
        } else {
            return super.handleTouchUpEvent(id, x, y);
        }
    }

    @Override
    public void handleTouchMoveEvent(int id, float x, float y) {
        // Unlike touch-up, move and cancel keep the entry and also run the group's own handler
        // afterward.
        WeakReference<UIObject> reference = mPointerMap.get(id);
        if (reference != null && reference.get() != null) {
            reference.get().onTouchMove(id, x, y);
        }
        super.handleTouchMoveEvent(id, x, y);
    }

    @Override
    public void handleTouchCancelEvent(int id) {
        WeakReference<UIObject> reference = mPointerMap.get(id);
        if (reference != null && reference.get() != null) {
            reference.get().onTouchCancel(id);
        }
        super.handleTouchCancelEvent(id);
    }
}
