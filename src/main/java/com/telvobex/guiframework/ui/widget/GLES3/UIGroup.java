/*
 * A container widget that draws its own rectangle and then its children, and hands key and touch
 * events to the group model that holds those children. Resizing, offset changes, child
 * registration, draw-list generation and GL resource loading for the children also go through that
 * model. Widgets built with a UIGroup constructor add themselves here through addUIObject.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIGroupModel;

public class UIGroup extends UIRectangle {

    public UIGroup(GuiAbstractRender render, float originX, float originY) {
        this(render, new UIGroupModel(originX, originY));
    }

    public UIGroup(UIWindow window, float originX, float originY) {
        this(window.getRender(), originX, originY);
        window.addUIObject(this);
    }

    public UIGroup(UIWindow window) {
        this(window, 0, 0);
    }

    /**
     * Nesting: the new group uses the parent's render and registers itself as one of the parent's
     * children.
     */
    public UIGroup(UIGroup group, float originX, float originY) {
        this(group.getRender(), originX, originY);
        group.addUIObject(this);
    }

    public UIGroup(UIGroup group) {
        this(group, 0, 0);
    }

    public UIGroup(GuiAbstractRender render, UIGroupModel model) {
        super(render, model);
    }

    protected UIGroupModel getGroupModel() {return (UIGroupModel) getModel();}

    @Override
    public void setSize(float width, float height) {
        // Replaces UIRectangle's sizing with the group model's, which also receives child-related
        // resize handling.
        getGroupModel().setSize(width, height);
    }

    @Override
    public void setOffset(float x, float y) {
        // The offset goes to the group model, which can pass the change on to the children.
        getGroupModel().setOffset(x, y);
    }

    /**
     * The index picks where the child is inserted in the model's child list.
     */
    public void addUIObject(UIObject child, int index) {
        getGroupModel().addUIObject(child, index);
    }

    public void addUIObject(UIObject child) {
        getGroupModel().addUIObject(child);
    }

    public void generateDrawList() {
        getGroupModel().generateDrawList();
    }

    /**
     * A hook that hands one child's offset change to the model.
     */
    protected void postGroupOffsetChange(UIObject child, float offsetX, float offsetY) {
        getGroupModel().handleGroupOffsetChange(child, offsetX, offsetY);
    }

    /**
     * A hook that hands one child's new size to the model.
     */
    protected void postGroupResize(UIObject child, float width, float height) {
        getGroupModel().handleGroupResize(child, width, height);
    }

    @Override
    public void loadOwnOpenGLRes() {
        super.loadOwnOpenGLRes();
        // Children load their GL resources after the group's own are ready.
        getGroupModel().handleChildrenResourceLoading();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        // Children are unloaded after the group's own resources are released.
        getGroupModel().handleChildrenResourceUnloading();
    }

    @Override
    public void draw(int screenWidth, int screenHeight, float[] projectionMatrix) {
        super.draw(screenWidth, screenHeight, projectionMatrix);
        // Children are drawn after the group's rectangle, so they appear over its background.
        getGroupModel().handleChildrenDraw(screenWidth, screenHeight, projectionMatrix);
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, int action) {
        // Key events go entirely to the model; the result tells the caller whether a child handled
        // the event.
        return getGroupModel().handleKeyEvent(keyCode, action);
    }

    @Override
    public boolean onTouchDown(int pointerID, float x, float y) {
        return getGroupModel().handleTouchDownEvent(pointerID, x, y);
    }

    @Override
    public boolean onTouchUp(int pointerID, float x, float y) {
        return getGroupModel().handleTouchUpEvent(pointerID, x, y);
    }

    @Override
    public void onTouchMove(int pointerID, float x, float y) {
        // Move and cancel return nothing, so the model handles them without reporting whether they
        // were consumed.
        getGroupModel().handleTouchMoveEvent(pointerID, x, y);
    }

    @Override
    public void onTouchCancel(int pointerID) {
        getGroupModel().handleTouchCancelEvent(pointerID);
    }
}
