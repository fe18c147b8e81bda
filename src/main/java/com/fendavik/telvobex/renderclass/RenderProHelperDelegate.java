/*
 * Delegate interface whose one method receives a CineEyeProRenderHelper instance.
 */
package com.fendavik.telvobex.renderclass;

public interface RenderProHelperDelegate {

    /*
     * 预载化CineEye参数
     * */
    void preloadCineEyeParams(CineEyeProRenderHelper pCineEyeProRenderHelper);

}
