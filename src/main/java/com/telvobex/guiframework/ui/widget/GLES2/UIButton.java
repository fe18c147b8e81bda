/*
 * Button widget built on the text widget. Its colours and touch handling live in a UIButtonModel:
 * the colour setters write the model's normal and click colours, and touch down and up are
 * answered by the model's handlers. Constructors that take a window or group build the button from
 * that container's renderer, then add it to that container.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIButtonModel;

public class UIButton extends UIText {

    public UIButton(GuiRenderCompatible render, float width, float height) {
        this(render, new UIButtonModel(width, height));
    }

    public UIButton(UIWindow window, float width, float height) {
        this((GuiRenderCompatible) window.getRender(), width, height);
        window.addUIObject(this);
    }

    public UIButton(UIWindow window) {
        this(window,  0,0 );
    }

    public UIButton(UIGroup group) {
        this(group,  0,0 );
    }

    public UIButton(UIGroup group, float width, float height) {
        this(group.getCompatibleRender(), width, height);
        group.addUIObject(this);
    }

    /**
     * Every other constructor ends here. For every button, auto-fit is turned off and the display
     * mode is set to 0.
     */
    public UIButton(GuiRenderCompatible render, UIButtonModel model) {
        super(render, model);

        setAutoFit(false);
        setDisplayMode(0);
    }

    protected UIButtonModel getButtonModel() {
        return (UIButtonModel) getModel();
    }

    public void setClickBackgroundColor(int clickBackgroundColor) {
        getButtonModel().setClickBackgroundColor(clickBackgroundColor);
    }

    public void setClickTextColor(int clickTextColor) {
        getButtonModel().setClickTextColor(clickTextColor);
    }

    /**
     * Overridden so the colour goes to the model's normal-state value. The click-state colour is
     * set separately through setClickTextColor.
     */
    @Override
    public void setTextColor(int textColor) {
        getButtonModel().setNormalTextColor(textColor);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        getButtonModel().setNormalBackgroundColor(backgroundColor);
    }

    @Override
    public boolean onTouchDown(int id,float rawX, float rawY) {
        return getButtonModel().handleTouchDownEvent(id,rawX, rawY);
    }

    @Override
    public boolean onTouchUp(int id,float rawX, float rawY) {
        return getButtonModel().handleTouchUpEvent(id,rawX, rawY);
    }
}
