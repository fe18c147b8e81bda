/*
 * Base for GLES2 widgets; getCompatibleRender casts the renderer, so it throws ClassCastException
 * when the widget was built with a render that is not a GuiRenderCompatible.
 */
package com.telvobex.guiframework.ui.widget.GLES2;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiRenderCompatible;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.widget.detail.UIObjectModel;

//UIObject相关扩展的基类，主要业务是使用兼容的GLES2渲染器
public abstract class UIObjectCompatible extends UIObject {

    public UIObjectCompatible(GuiAbstractRender render, UIObjectModel uiModel) {
        super(render, uiModel);
    }

    public GuiRenderCompatible getCompatibleRender() {
        return (GuiRenderCompatible)getRender();
    }
}
