/*
 * Swaps a text model's text and background colors while it is touched, and puts back the stored
 * normal colors once the last pointer lifts. The normal colors have their own fields because the
 * current colors are overwritten during a press. For the same reason, their setters also apply the
 * color at once.
 */
package com.telvobex.guiframework.ui.widget.detail;

public class UIButtonModel extends UITextModel {

    private int clickBackgroundColor = 0;
    private int clickTextColor = 0;
    private int normalBackgroundColor = 0;
    private int normalTextColor = 0;

    public UIButtonModel(float width, float height) {
        super(width, height);
        setAutoFit(false);
        setDisplayMode(0);
    }

    public void setClickBackgroundColor(int clickBackgroundColor) {
        this.clickBackgroundColor = clickBackgroundColor;
    }

    public int getClickBackgroundColor() {
        return clickBackgroundColor;
    }

    public void setClickTextColor(int clickTextColor) {
        this.clickTextColor = clickTextColor;
    }

    public int getClickTextColor() {
        return clickTextColor;
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        setTextColor(color);
    }

    public void setNormalBackgroundColor(int color) {
        this.normalBackgroundColor = color;
        setBackgroundColor(color);
    }

    @Override
    public boolean handleTouchDownEvent(int id, float x, float y) {
        if (super.handleTouchDownEvent(id, x, y)) {
            // A click color of 0 counts as unset and keeps the current color, so fully transparent
            // black cannot be a pressed color.
            if (clickBackgroundColor != 0) {
                setBackgroundColor(clickBackgroundColor);
            }
            if (clickTextColor != 0) {
                setTextColor(clickTextColor);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean handleTouchUpEvent(int id, float x, float y) {
        super.handleTouchUpEvent(id, x, y);
        // Colors return only when the inherited pointer map is empty, so lifting one of two
        // fingers keeps the pressed look. If the normal setters were never called, both colors
        // become 0 here.
        if (mLastPointerMap.isEmpty()) {
            setBackgroundColor(normalBackgroundColor);
            setTextColor(normalTextColor);
        }
        return false;
    }
}
