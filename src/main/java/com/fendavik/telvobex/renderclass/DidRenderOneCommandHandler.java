/*
 * Callback receiving an int array named histImg plus its width and height.
 */
package com.fendavik.telvobex.renderclass;

public interface DidRenderOneCommandHandler {
    void didRenderOneCommandHandler(int[] histImg, int w, int h);
}
