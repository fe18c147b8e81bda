/*
 * Wraps its parent's single-texture command with standard alpha blending, switched on before
 * execution and off afterwards. initTex2DWith only narrows the return type.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;

public class FocusTex2DCommand extends SingleTex2DCommand {

    public static String Tag = "FocusTex2DCommand";

    @Override
    public FocusTex2DCommand initTex2DWith(GLRect targetRect, int texID, Tex2DCoords customCoords, ShaderInfoRenderTex2D sInfo) {
        super.initTex2DWith(targetRect, texID, customCoords, sInfo);
        return this;
    }

    @Override
    public void willExecuteRenderCommand() {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void finishExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
    }

}
