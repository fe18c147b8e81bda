/*
 * Runs RenderCommand objects against a framebuffer on the GL thread. Each call binds the target
 * framebuffer, using id 0 (the default surface) when none is given, then calls
 * willExecuteRenderCommand. It then sets the viewport and program and lets the command's
 * ShaderInfo bind values, draw and clean up, and ends with finishExecuteRenderCommand.
 * executeRenderCouple adds a RenderCouple's open pre-render actions between binding and drawing,
 * and its open post-render actions after.
 */
package com.fendavik.telvobex.renderclass;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.fendavik.telvobex.render.GLSurfaceViewCustom;

import java.util.ArrayList;

public class RenderEngine {
    private GLSurfaceView _glView;

    private void executeRenderCommand(RenderCommand command,RFrameBuffer renderBuffer)
    {
        // Viewport origin and size are truncated to int, so a width of 1279.9 becomes 1279.
        GLES20.glViewport((int)(command.viewPort.origin.x),(int)(command.viewPort.origin.y),(int)(command.viewPort.size.width),(int)(command.viewPort.size.height));
        // The program must be current before bindShaderVarValues, because glUniform calls apply to
        // the program in use.
        GLES20.glUseProgram(command.shaderInfo.programId);
        command.shaderInfo.bindShaderVarValues();
        command.shaderInfo.drawVertexs(command.lineType);
        command.shaderInfo.didFinishDraw();
    }

    public void executeRenderCommandToFrameBuffer(RenderCommand command,RFrameBuffer renderBuffer)
    {
        if(renderBuffer==null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer.fboId);
        }

        command.willExecuteRenderCommand();
        executeRenderCommand(command, renderBuffer);
        command.finishExecuteRenderCommand();
    }

    public void executeRenderCouple(RenderCouple couple)
    {
        RenderCommand       command = couple.command;
        RFrameBuffer  renderBuffer = couple.frameBuffer;

        if(renderBuffer==null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer.fboId);
        }

        // Pre-actions run after the framebuffer is bound, so anything they draw or read goes to
        // the same target as the command. Actions whose handlerIsOpen is false are skipped.
        if(couple.preRenderActions!=null && couple.preRenderActions.size()>0)
        {
            for (RenderProcess act : couple.preRenderActions) {
                if(act.handlerIsOpen) {
                    act.execute(couple);
                }
            }
        }

        command.willExecuteRenderCommand();
        executeRenderCommand(command, renderBuffer);
        command.finishExecuteRenderCommand();

        // Post-actions run after finishExecuteRenderCommand, and each may be throttled by its own
        // frequency. They run from a copy of the list, as a one-shot action removes itself.
        if(couple.didRenderActions!=null && couple.didRenderActions.size()>0)
        {
            for (RenderProcess act : new ArrayList<>(couple.didRenderActions)) {
                if(act.handlerIsOpen) {
                    act.execute(couple);
                }
            }
        }
    }

    public RenderEngine initWithGLView(GLSurfaceViewCustom view) {
        return this;
    }
}
