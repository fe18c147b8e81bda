/*
 * Models an axis-aligned rectangle that can be tapped, dragged and pinch-scaled. Touch down
 * records each pointer that lands inside the bounds in mLastPointerMap; move events read and then
 * overwrite those stored positions to derive a translation and a scale about another pointer;
 * touch up or cancel removes them, and lifting the last tracked pointer fires the click listener.
 * Movement and scaling go through translate and scale, which honor the movable and scalable
 * switches and end in setOffset, marking the model dirty.
 */
package com.telvobex.guiframework.ui.widget.detail;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class UIRectangleModel extends UIObjectModel {

    protected float rectWidth;
    protected float rectHeight;
    protected int backgroundColor;
    protected boolean backgroundAlpha = true;

    public UIRectangleModel(float rawX, float rawY) {
        super(rawX, rawY);
    }

    public void setSize(float width, float height) {
        rectHeight = height;
        rectWidth = width;
        mIsDirty = true;
    }

    public void enableBackgroundAlpha(boolean alpha) {
        backgroundAlpha = alpha;
    }
    public boolean isBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
    public int getBackgroundColor() {
        return backgroundColor;
    }

    private boolean canTranslate = true;
    public void setMovable(boolean movable) {
        canTranslate = movable;
    }
    private boolean canScale = true;
    public void setScalable(boolean scalable) {
        canScale = scalable;
    }

    public Pair<Float, Float> getTopLeft() {
        return new Pair<>(getRawX(), getRawY());
    }
    public Pair<Float, Float> getButtonLeft() {
        return new Pair<>(getRawX(), getRawY() + rectHeight);
    }

    public void translate(float dx, float dy) {
        if(canTranslate) {
            setOffset(getX() + dx, getY() + dy);
        }
    }

    /**
     * Clamps each step to [0.95, 1.05] and keeps the point (centerX, centerY) fixed. Example:
     * top-left (10, 10), center (50, 50) and scale 2 clamp to 1.05, so dx = (10 - 50) * 1.05 = -42
     * and the new top-left is (8, 8).
     */
    public void scale(float scale, float centerX, float centerY) {
        if(canScale) {
            scale = Math.min(1.05f, Math.max(0.95f, scale));
            setSize(rectWidth * scale, rectHeight * scale);

            final float dx = (getTopLeft().first - centerX) * scale;
            final float dy = (getTopLeft().second - centerY) * scale;

            setOffset(centerX + dx, centerY + dy);
        }
    }

    public float getRectWidth() {
        return rectWidth;
    }

    public float getRectHeight() {
        return rectHeight;
    }

    @Override
    public boolean pointInDetect(float x, float y) {
        // Edges are inclusive, so a zero-size rectangle still hits its own corner point.
        return x >= rawX && x <= rawX + rectWidth
            && y >= rawY && y <= rawY + rectHeight;
    }

    /**
     * Last known position of each pointer that went down inside the rectangle, keyed by pointer
     * id; its size is the number of fingers currently on this widget.
     */
    protected final Map<Integer, Pair<Float, Float>> mLastPointerMap = new HashMap<>();

    @Override
    public boolean handleTouchDownEvent(int pointerId, float x, float y) {
         if(!isEnable()) {
             return false;
         }
         if(pointInDetect(x, y)) {
             mLastPointerMap.put(pointerId, new Pair<>(x, y));
             return true;
         }
         return false;
    }

    @Override
    public boolean handleTouchUpEvent(int pointerId, float x, float y) {
        // Fires only when the lifted pointer went down on this rectangle and no pointers remain
        // tracked after removal; getView may return null here. The event is never reported as
        // consumed.
        if(mLastPointerMap.remove(pointerId) != null && mLastPointerMap.isEmpty() && mOnClickListener != null) {
            mOnClickListener.onClick(getView());
        }
        return false;
    }

    @Override
    public void handleTouchMoveEvent(int pointerId, float x, float y) {
        if(mLastPointerMap.containsKey(pointerId)) {
            float oldX = mLastPointerMap.get(pointerId).first;
            float oldY = mLastPointerMap.get(pointerId).second;
            // The step is split by the pointer count, so with two fingers down each finger moves
            // the rectangle half of its own travel.
            float dx = (x - oldX) / mLastPointerMap.size();
            float dy = (y - oldY) / mLastPointerMap.size();
            //副手对齐
            if(mLastPointerMap.keySet().iterator().next() == pointerId) {
                translate(dx, dy);
            }
            if(mLastPointerMap.size() >= 2) {
                //缩放处理
                for(Integer id : mLastPointerMap.keySet()) {
                    if(id != pointerId) {
                        //另一个点的位置
                        float cx = mLastPointerMap.get(id).first;
                        float cy = mLastPointerMap.get(id).second;
                        // Skips a partner sharing either coordinate with the new position;
                        // otherwise the ratio of new to old distance is the scale step, pinned at
                        // the partner, and a zero old distance gives an infinite ratio that scale
                        // clamps to 1.05.
                        if(cx != x && cy != y) {
                            float maxNum = cx * cx + cy * cy;
                            //上一次两级间的距离
                            float len1 = (float) Math.sqrt((cx - oldX) * (cx - oldX) + (cy - oldY) * (cy - oldY));
                            //当前两级间的距离
                            float len2 = (float) Math.sqrt((cx - x) * (cx - x) + (cy - y) * (cy - y));

                            scale(len2 / len1, cx, cy);
                        }
                    }
                }
            }
            // Stored last, so the next move's delta is measured from this position.
            mLastPointerMap.put(pointerId, new Pair<>(x, y));
        }
    }

    @Override
    public void handleTouchCancelEvent(int pointerId) {
        mLastPointerMap.remove(pointerId);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, int action) {
        return false;
    }
}
