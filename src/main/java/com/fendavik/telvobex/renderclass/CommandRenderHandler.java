/*
 * Callback interface that hands one RenderCouple to its implementer.
 */
package com.fendavik.telvobex.renderclass;

public interface CommandRenderHandler {
    void commandRenderHandler(RenderCouple couple);
}
