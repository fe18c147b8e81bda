/*
 * Adds to UIObject a typed accessor for the ES3 extension render.
 */
package com.telvobex.guiframework.ui.widget.GLES3;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIObject;
import com.telvobex.guiframework.ui.widget.detail.UIObjectModel;

public abstract class UIObjectExtension extends UIObject {

    public UIObjectExtension(GuiAbstractRender render, UIObjectModel model) {
        super(render, model);
    }

    public GuiRenderES3Extensions getExtensionRender() {
        // The cast throws ClassCastException when the object was built with a render of another
        // type.
        return (GuiRenderES3Extensions) getRender();
    }
}
