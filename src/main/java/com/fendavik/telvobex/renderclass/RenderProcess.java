/*
 * Wraps a CommandRenderHandler so it can be invoked once per render pass, optionally limited to
 * freq calls per second. RenderEngine checks handlerIsOpen and then calls execute.
 */
package com.fendavik.telvobex.renderclass;

public class RenderProcess {
    public CommandRenderHandler    didRenderHandler;
    public boolean              handlerIsOpen;
    private long                preDate = 0;
    private int                 freq    = 0;// 每一秒执行多少次
    private float               gap     = 0;// 执行一次, 经过多少毫秒

    public RenderProcess initWithHandler(CommandRenderHandler handler) {
        didRenderHandler = handler;
        handlerIsOpen    = true;
        return this;
    }

    public void setFreq(int f) {
        freq = f;
        if(freq!=0) {
            // Gap in milliseconds between runs: a freq of 25 gives 1/25*1000 = 40 ms.
            gap  = 1.0f/freq*1000;
        }
    }

    public void execute(RenderCouple couple) {
        if(didRenderHandler!=null) {
            if(freq==0) {
                didRenderHandler.commandRenderHandler(couple);
            } else {
                long currentDate = System.currentTimeMillis();
                // With a nonzero freq, the first call only records the time and skips the handler.
                // Later calls fire once at least gap ms have passed since the last run.
                if(preDate==0) {
                    preDate = currentDate;
                } else {
                    if((currentDate-preDate)>=gap) {
                        didRenderHandler.commandRenderHandler(couple);
                        preDate = currentDate;
                    }
                }
            }

        }
    }
}
