/*
 * A render view that accepts an externally built GUI renderer and relays render-environment
 * creation and destruction to an optional listener.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

import android.content.Context;
import android.util.AttributeSet;

import com.telvobex.guiframework.GuiAbstractRender;
import com.telvobex.guiframework.GuiExtensionView;

public class CineEyeRenderView extends GuiExtensionView {

    private static final String TAG = "CineEyeRenderView";

    private RenderEnvListener mRenderEnvListener;

    public void setRenderEnvListener(RenderEnvListener renderEnvListener) {
        mRenderEnvListener = renderEnvListener;
    }

    public CineEyeRenderView(Context context) {
        super(context);
    }

    public CineEyeRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the renderer in the inherited mRender field and also registers it through
     * setRenderer.
     */
    public void setRender(GuiAbstractRender renderer) {
        mRender = renderer;
        setRenderer(mRender);
    }

    /**
     * Does nothing when no listener has been set; notifyEnvDestroyed follows the same rule.
     */
    public void notifyEnvCreated() {
        if (mRenderEnvListener != null) {
            mRenderEnvListener.onEnvCreated();
        }
    }

    public void notifyEnvDestroyed() {
        if (mRenderEnvListener != null) {
            mRenderEnvListener.onEnvDestroyed();
        }
    }

    public interface RenderEnvListener {
        /**
         * notify render pipeline create
         */
        void onEnvCreated();

        /**
         * notify render pipeline destroy
         */
        void onEnvDestroyed();
    }
}
