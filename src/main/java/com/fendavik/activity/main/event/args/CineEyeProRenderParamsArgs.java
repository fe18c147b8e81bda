/*
 * Mutable holder for two render-parameter objects: the constructor stores its first argument in
 * params and its second in renderParams, and both fields can be reassigned later.
 */
package com.fendavik.activity.main.event.args;

import com.fendavik.telvobex.renderclass.CineEyeProRenderParams;

public class CineEyeProRenderParamsArgs {
    public CineEyeProRenderParams params;
    public CineEyeProRenderParams renderParams;
    public CineEyeProRenderParamsArgs(CineEyeProRenderParams params, CineEyeProRenderParams other) {
        this.params = params;
        this.renderParams = other;
    }
}
