/*
 * A rectangle widget that passes sizing, offsets, child management, GL resource handling, drawing
 * and input to its UIGroupModel. The group's own rectangle is loaded, unloaded and drawn through
 * the superclass before the model deals with the children. The constructors that take a window or
 * a parent group register the new group there; those taking a render or a model leave registration
 * to the caller.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.widget.detail.UIGroupModel;

/**
 * Base Group of UI widget
 */
public class UIGroup extends UIRectangle {

    public UIGroup(UIWindow window, float xOffset, float yOffset){
        this(window.getRender(), xOffset, yOffset);
        window.addUIObject(this);
    }

    /**
     * Like the three-argument form, this constructor adds the group to the window.
     */
    public UIGroup(UIWindow window){
        this(window, 0, 0);
    }

    /**
     * This group registers itself with the parent group.
     */
    public UIGroup(UIGroup parentGroup, float xOffset, float yOffset){
        // Uses the parent's render so the group draws with the same render as its parent.
        this(parentGroup.getRender(), xOffset, yOffset);
        parentGroup.addUIObject(this);
    }

    public UIGroup(UIGroup parentGroup){
        this(parentGroup, 0, 0);
    }

    /**
     * Registers the group nowhere; the caller must add it to a window or a group.
     */
    public UIGroup(GuiAbstractRender render, float offsetX, float offsetY) {
        this(render, new UIGroupModel(offsetX, offsetY));
    }

    public UIGroup(GuiAbstractRender render, UIGroupModel groupModel) {
        super(render, groupModel);
    }

    protected UIGroupModel getGroupModel(){
        return (UIGroupModel) getModel();
    }

    @Override
    public void setSize(float width, float height) {
        // Calls only the group model and skips UIRectangle's setSize, so the model decides how the
        // size applies.
        getGroupModel().setSize(width, height);
    }

    @Override
    public void setOffset(float xOffset, float yOffset) {
        getGroupModel().setOffset(xOffset, yOffset);
    }

    /**
     * position is handed to the model unchanged; the model decides what it means.
     */
    public void addUIObject(UIObject uiObject, int position){
        getGroupModel().addUIObject(uiObject, position);
    }

    public void addUIObject(UIObject uiObject) {
        getGroupModel().addUIObject(uiObject);
    }

	public void generateDrawList(){
        getGroupModel().generateDrawList();
	}

    protected void postGroupOffsetChange(UIObject uiObject, float newXOffset, float newYOffset){
        getGroupModel().handleGroupOffsetChange(uiObject, newXOffset, newYOffset);
    }

    protected void postGroupResize(UIObject uiObject, float newWidth, float newHeight){
        getGroupModel().handleGroupResize(uiObject, newWidth, newHeight);
    }

    @Override
    public void loadOwnOpenGLRes() {
        // The group's own resources load before its children's, and unloading follows the same
        // order.
        super.loadOwnOpenGLRes();
        getGroupModel().handleChildrenResourceLoading();
    }

    @Override
    public void unloadOwnOpenGLRes() {
        super.unloadOwnOpenGLRes();
        getGroupModel().handleChildrenResourceUnloading();
    }

    @Override
    public void draw(int screenWidth, int screenHeight, final float[] matrix) {
        // Drawing the group's rectangle first keeps it beneath its children.
        super.draw(screenWidth, screenHeight, matrix);
        getGroupModel().handleChildrenDraw(screenWidth, screenHeight, matrix);
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, int action) {
        // The event goes only to the model, and its return value reports whether the event was
        // consumed; the touch handlers below work the same way.
        return getGroupModel().handleKeyEvent(keyCode, action);
    }

    @Override
    public boolean onTouchDown(int pointerId, float x, float y) {
        return getGroupModel().handleTouchDownEvent(pointerId, x, y);
    }

    @Override
    public boolean onTouchUp(int pointerId, float x, float y) {
        return getGroupModel().handleTouchUpEvent(pointerId, x, y);
    }

    @Override
    public void onTouchMove(int pointerId, float x, float y) {
        getGroupModel().handleTouchMoveEvent(pointerId, x, y);
    }

    @Override
    public void onTouchCancel(int pointerId) {
        getGroupModel().handleTouchCancelEvent(pointerId);
    }

}
