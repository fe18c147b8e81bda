/*
 * Base class for offscreen passes that need the ES3 extension renderer. Its constructors accept
 * only a GuiRenderES3Extensions, and getExtensionRender casts getRender to that type.
 */
package com.telvobex.guiframework.ui.offscreen.GLES3;

import com.telvobex.guiframework.GuiRenderES3Extensions;
import com.telvobex.guiframework.ui.UIOffscreen;

public abstract class UIOffscreenExtension extends UIOffscreen {
    public UIOffscreenExtension(GuiRenderES3Extensions render, float width, float height) {
        super(render, width, height);
    }

    public UIOffscreenExtension(GuiRenderES3Extensions render) {
        super(render);
    }

    public GuiRenderES3Extensions getExtensionRender(){
        return (GuiRenderES3Extensions) getRender();
    }

}
