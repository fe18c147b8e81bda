package com.telvobex.guiframework.ui;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiRenderES3Extensions;

/**
 * Window variant for renders that support the ES3 extension API, and nothing else changes from
 * UIWindow.
 */
public class UIWindowExtension extends UIWindow {

    public UIWindowExtension(GuiAbstractRender render) {
        super(render);
    }

    public GuiRenderES3Extensions getExtensionRender() {
        // This cast throws ClassCastException if the window was built with another render type,
        // and gives null once the render is collected.
        return (GuiRenderES3Extensions) getRender();
    }
}
