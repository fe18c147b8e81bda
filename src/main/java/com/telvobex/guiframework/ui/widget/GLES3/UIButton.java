/*
 * A text widget that acts as a button: it sends its color setters and its touch down and up events
 * to a button model, which holds the normal and click colors and decides whether a touch is
 * consumed. The convenience constructors get the render from a window or group and build the model
 * at the given origin. They then register the button with that parent once the constructor chain
 * has finished.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIButtonModel;

public class UIButton extends UIText {

    public UIButton(GuiRenderES3Extensions render, float originX, float originY) {
        this(render, new UIButtonModel(originX, originY));
    }

    public UIButton(UIWindow window, float originX, float originY) {
        // The window's render is cast to GuiRenderES3Extensions, so a window with any other render
        // type fails here with a ClassCastException.
        this((GuiRenderES3Extensions)window.getRender(), originX, originY);
        // Registration runs only after the full constructor chain, so the window receives a button
        // whose model, auto-fit and display mode are already set.
        window.addUIObject(this);
    }

    public UIButton(UIWindow window) {
        this(window, 0, 0);
    }

    public UIButton(UIGroup group) {
        this(group, 0, 0);
    }

    public UIButton(UIGroup group, float originX, float originY) {
        this(group.getExtensionRender(), originX, originY);
        group.addUIObject(this);
    }

    public UIButton(GuiRenderES3Extensions render, UIButtonModel model) {
        super(render, model);
        // These run after the UIText constructor, so they override whatever auto-fit and display
        // mode the text widget set up.
        setAutoFit(false);
        setDisplayMode(0);
    }

    protected UIButtonModel getButtonModel() {return (UIButtonModel)getModel();}

    public void setClickBackgroundColor(int color) {
        getButtonModel().setClickBackgroundColor(color);
    }

    public void setClickTextColor(int color) {
        getButtonModel().setClickTextColor(color);
    }

    @Override
    public void setTextColor(int color) {
       // Stored as the model's normal text color, the counterpart of setClickTextColor, instead of
       // going through UIText's own text color path.
       getButtonModel().setNormalTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        getButtonModel().setNormalBackgroundColor(color);
    }

    @Override
    public boolean onTouchDown(int pointerID, float x, float y) {
        // The model's return value tells the dispatcher whether this button consumed the touch.
        return getButtonModel().handleTouchDownEvent(pointerID, x, y);
    }

    @Override
    public boolean onTouchUp(int pointerID, float x, float y) {
        return getButtonModel().handleTouchUpEvent(pointerID, x, y);
    }
}
