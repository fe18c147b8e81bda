/*
 * Contract for render commands: swapping shaders, pushing variables, hooks around execution, and
 * choosing an input texture from a raw id or a linked render couple.
 */
package com.fendavik.telvobex.renderclass;

public interface RCommandProtocol
{
    void  updateShader(ShaderInfo alterShaderInfo);
    void  updateVars();

    void willExecuteRenderCommand();
    void  finishExecuteRenderCommand();

    void getDecodedTexIDAndLinkedCouple(int[] texID, RenderCouple renderCouple);
}
