/*
 * Base render command that holds a viewport, a shader, a primitive type and an ID used to pick out
 * commands in a chain. Apart from shader setup, the default hooks do nothing, except
 * willExecuteRenderCommand, which turns off blending and depth testing. Subclasses override the
 * hooks to fill in textures and shader variables.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.util.Log;

public class RenderCommand implements RCommandProtocol {
    public static final String Tag=  "RenderCommand";

    public int ID;
    public GLRect viewPort;

    public ShaderInfo shaderInfo;

    public int lineType;

    RenderCommand() {
    }
    RenderCommand init() {
        return this;
    }

    @Override
    public void updateShader(ShaderInfo shader) {
        // Compiles and looks up variable locations only once per shader, so commands that share a
        // shader do not recompile it; shader must not be null here.
        if (shaderInfo != shader) {
            shaderInfo = shader;
        }
        if (shaderInfo.isCompiled() == false) {
            shaderInfo.compileProgram();
            shaderInfo.getShaderVarLocation();
        }
    }

    @Override
    public void updateVars() {}

    @Override
    public void willExecuteRenderCommand() {
        GLES20.glDisable(GLES20.GL_BLEND);
        // "屏幕绘制或离屏绘制,更不用开启深度测试"
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
    }

    @Override
    public void  getDecodedTexIDAndLinkedCouple(int[] texIDAry, RenderCouple linkCouple) {
    }

    @Override
    public void finishExecuteRenderCommand() {
    }

    public void dealloc() {
        Log.d(Tag, this.getClass().getName() + "  dealloc");
    }

    /**
     * dealloc here only logs, so finalisation releases no GL resources.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }
}
