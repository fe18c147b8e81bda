/*
 * Callback interface whose one method receives a RenderCommon to operate on.
 */
package com.fendavik.telvobex.renderclass;

public interface RenderOperation {
    void renderOperation(RenderCommon common);
}
