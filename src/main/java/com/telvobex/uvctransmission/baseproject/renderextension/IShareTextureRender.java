/*
 * Renderer lifecycle of init, draw and destroy, plus rotation; the sample mode selects an external
 * or 2D sampler.
 */
package com.telvobex.uvctransmission.baseproject.renderextension;

public interface IShareTextureRender extends IRotatable {
    public enum  TextureSampleMode{
        OES_SAMPLE,
        RGBA_SAMPLER,
        RGB_SAMPLER
    }

    void init();

    void draw();

    void destroy();
}
