package com.fendavik.telvobex.renderclass;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Adds and removes the waveform and histogram chart overlays as commands in the RenderCommon
 * command array; every chart is looked up and removed by its command ID.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener {

    CineEyeProRenderParams _renderConfig;
    RenderCommon _renderManager;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the
     * helper must be built on a thread that has one.
     */
    private class MsgHandler extends Handler {

        private WeakReference<CineEyeProRenderHelper> weakObj;

        public MsgHandler(CineEyeProRenderHelper obj) {
            super();
            weakObj = new WeakReference<CineEyeProRenderHelper>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            CineEyeProRenderHelper rrRender = weakObj.get();
            // Drops the message once the weakly held helper has been collected.
            if(rrRender == null){
                return;
            }
            switch (msg.what){
                case 0:
                {
                    Log.d("CineEyeProRenderHelper", "Msg_RenderCommon_Inited: ");
                    CineEyeProRenderHelper.this.preloadCineEyeParams();
                }
                break;
                case 1:
                {
                    Log.d("CineEyeProRenderHelper", "Msg_Created_SurfaceTexture: ");
                    // Message 1 must carry a SurfaceTexture in obj, or this cast throws
                    // ClassCastException.
                    SurfaceTexture surfaceTexture = (SurfaceTexture) msg.obj;
                    CineEyeProRenderHelper.this.onCreatedSurfaceTexture(surfaceTexture);
                }
                break;
            }
        }
    }

    /**
     * Does nothing unless a chart command with this identifier is already in the array. Each call
     * rebuilds the background, line and word commands, so it can run again after a layout or
     * transparency change.
     */
    public void updateWaveChartCmdby(final RenderCommon rManager,
                                      final CineEyeProRenderParams config, int identifier) {
        final CommandArray commandArray = rManager.getCommandArray();
        final GLRect glViewPort = rManager.glViewPort;
        // Background alpha comes from the helper's own _renderConfig, not from the config
        // argument.
        final float ChartBackColor_A = _renderConfig.waveformTransValue;
        final GLRect waveChartRect = config.getWaveformChartRectParam();
        final GLRect chartRect = config.getWaveformInnerChartRectParam();

        final ShaderInfoConstColor colorShader = rManager.getColorShader();

        ChartTex2DCommand chartTex2DCommand = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (chartTex2DCommand == null){
            return;
        }
        chartTex2DCommand.updateVertexRect(chartRect);

        //背景
        removeAxisCmdBy(rManager);
        // Old axis commands are removed first so repeated calls never leave duplicate axis IDs in
        // the array.
        AxisBackGroundCommand backGroundCommand = new AxisBackGroundCommand()
                .initAxisWith(glViewPort, GLRect.Zero, GLColor.Make(0, 0, 0, ChartBackColor_A), colorShader );

        backGroundCommand.setRect(waveChartRect);
        backGroundCommand.ID = CommandID.WaveAxisBackGroundToScreenID;
        RenderCouple bgCouple = new RenderCouple().initWithCommandAndFrameBuffer(backGroundCommand, null);
        commandArray.addObject(bgCouple);

        //坐标线
        ShaderInfoLineWidth chartLineShader = rManager.getLineShader();
        GLColor chartLineColor = GLColor.Make(1.0f, 0.8f, 0.0f, 0.8f);
        float chartLineWidth = 2.0f;
        AxisLineCommand lineCommand = new AxisLineCommand().initAxisLineWith(glViewPort, chartLineColor, chartLineWidth, chartLineShader);

        // Four horizontal guides at 20%, 40%, 60% and 80% of the chart height, each listed as a
        // left (x=0) then right (x=1) point.
        GLPoint axisLinePos_1 = config.getWaveLinePos(GLPoint.Make(0,0.2f));
        GLPoint axisLinePos_2 = config.getWaveLinePos(GLPoint.Make(1,0.2f));

        GLPoint axisLinePos_3 = config.getWaveLinePos(GLPoint.Make(0,0.4f));
        GLPoint axisLinePos_4 = config.getWaveLinePos(GLPoint.Make(1,0.4f));

        GLPoint axisLinePos_5 = config.getWaveLinePos(GLPoint.Make(0,0.6f));
        GLPoint axisLinePos_6 = config.getWaveLinePos(GLPoint.Make(1,0.6f));

        GLPoint axisLinePos_7 = config.getWaveLinePos(GLPoint.Make(0,0.8f));
        GLPoint axisLinePos_8 = config.getWaveLinePos(GLPoint.Make(1,0.8f));

        lineCommand.linePosAry = new GLPoint[][]{
                {axisLinePos_1},{axisLinePos_2},
                {axisLinePos_3},{axisLinePos_4},
                {axisLinePos_5},{axisLinePos_6},
                {axisLinePos_7},{axisLinePos_8},
        };
        lineCommand.ID = CommandID.WaveAxisLineToScreenID;

        RenderCouple lineCouple = new RenderCouple().initWithCommandAndFrameBuffer(lineCommand, null);
        commandArray.addObject(lineCouple);

        //文字
        GLRect wordRect_old = config.getWaveWordAera(GLRect.Make(0,0,0.08f,0.8f));
        // Pixel size is the returned area fraction times the viewport. For example, a returned
        // height of 0.5 on a 1080-pixel viewport gives 540 pixels and a label step of 108.
        GLSize wordSize_old = GLSize.Make(wordRect_old.size.width * glViewPort.size.width,
                wordRect_old.size.height * glViewPort.size.height);
        // This must be read before wordSize_old.height is overwritten below; moving it later would
        // space the labels by the taller height.
        float addValY = wordSize_old.height * 1.0f / 5;

        GLRect wordRect_new = config.getWaveWordAera(GLRect.Make(0,0,0.08f,1.0f));
        // reuses the same size object; only the height is replaced
        GLSize wordSize_new = wordSize_old;
        wordSize_new.height = (wordRect_new.size.height * glViewPort.size.height);

        float fontSize = config.getWaveWordFontSize();
        int wordColor = Color.YELLOW;

        String[] waveStrings = new String[6];
        // Labels go from top to bottom and pair with tipPositions by index, so both arrays must
        // keep the same length of six.
        waveStrings[0] = "100";
        waveStrings[1] = "80";
        waveStrings[2] = "60";
        waveStrings[3] = "40";
        waveStrings[4] = "20";
        waveStrings[5] = "0";

        GLPoint[] tipPositions = new GLPoint[6];
        tipPositions[0] = GLPoint.Make(0,0);
        tipPositions[1] = GLPoint.Make(0,addValY);
        tipPositions[2] = GLPoint.Make(0,addValY * 2);
        tipPositions[3] = GLPoint.Make(0,addValY * 3);
        tipPositions[4] = GLPoint.Make(0,addValY * 4);
        tipPositions[5] = GLPoint.Make(0,addValY * 5);

        // A new word shader is created on every rebuild rather than taken from rManager.
        ShaderInfoRenderTex2D wordRenderTex2D = new ShaderInfoRenderTex2D(true).init();
        AxisWordCommand axisWordCommand = new AxisWordCommand().initWithAxisWords(waveStrings, tipPositions, wordSize_new,
                glViewPort, fontSize, wordColor, wordRenderTex2D);
        axisWordCommand.ID = CommandID.WaveAxisWordToScreenID;
        axisWordCommand.updateVertexRect(wordRect_new);

        RenderCouple wordCouple = new RenderCouple().initWithCommandAndFrameBuffer(axisWordCommand,null);
        commandArray.addObject(wordCouple);
    }

    /**
     * Does nothing if the chart with this identifier is absent. Flags are read when the call runs.
     */
    public void removeWaveChartCmdby(final RenderCommon rManager, final CineEyeProRenderParams config ,int identifier){

        boolean waveIsOpen = config.waveformIsOpen;
        boolean histogramIsOpen = config.histogramIsOpen;

        CommandArray commandArray = rManager.getCommandArray();

        ChartTex2DCommand chartTex2DCommand = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (chartTex2DCommand == null){
            return;
        }
        commandArray.removeObjectWithID(identifier);
        // The offscreen pass is shared by the waveform and histogram charts, so it is removed only
        // when both are closed.
        if (!histogramIsOpen && !waveIsOpen){
            commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
        }
        // Axis decorations are removed only when the waveform is closed.
        if (!waveIsOpen){
            removeAxisCmdBy(rManager);
        }
    }

    private void removeAxisCmdBy(final RenderCommon rManager){
        final CommandArray commandArray = rManager.getCommandArray();
        commandArray.removeObjectWithID(CommandID.WaveAxisBackGroundToScreenID);
        commandArray.removeObjectWithID(CommandID.WaveAxisLineToScreenID);
        commandArray.removeObjectWithID(CommandID.WaveAxisWordToScreenID);
    }

    private void enableHistogramRgbSeparateChart1(final boolean isOpen ){
        // Does nothing when the state is unchanged. The flag is set on the calling thread before
        // the render operation is queued.
        if (_renderConfig.histogramRgbSeparateChartIsOpen == isOpen) return;
        _renderConfig.histogramRgbSeparateChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    addHistogramChartCmdBy(rManager, config, 20);
                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    removeHistogramChartCmdby(rManager, config, 20);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }
    }

    private void enableHistogramRgbOverlayChart1(final boolean isOpen ){
        if (_renderConfig.histogramRgbOverlayChartIsOpen == isOpen) return;
        _renderConfig.histogramRgbOverlayChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    addHistogramChartCmdBy(rManager, config, 21);

                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    // This reads the _renderConfig field when the operation runs, not the config
                    // captured above.
                    removeHistogramChartCmdby(rManager, _renderConfig, 21);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }

    }

    private void enableHistogramBrightChart1(final boolean isOpen ){
        if (_renderConfig.histogramBrightChartIsOpen == isOpen) return;
        _renderConfig.histogramBrightChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {

                    addHistogramChartCmdBy(rManager, config, 19);
                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    removeHistogramChartCmdby(rManager, config, 19);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }

    }

    /**
     * Requires the TexToScreenID command to exist, and returns early if a chart with this
     * identifier is already present, so the same chart is never added twice.
     */
    private void addHistogramChartCmdBy(final RenderCommon rManager,
                                        final CineEyeProRenderParams config,int identifier){
        final boolean useLutFilter = config.lutIsOpen;
        final CommandArray commandArray = rManager.getCommandArray();
        final ROffScreenFrameBuffer offScreenFrameBuffer = rManager.getOffScreenFrameBuffer();
        final ShaderInfoRenderTex2D texShader = rManager.getTex2dShader();
        GLRect _surfaceViewRect = rManager.glViewPort;
        config.getHistogramChartRectParam();
        final GLRect chartInnerRect = config.getHistogramInnerChartRectParam();
        final int offScreenWidth = offScreenFrameBuffer.width / 1;
        final int offScreenHeight = offScreenFrameBuffer.height / 1;

        SingleTex2DCommand TexAttached = (SingleTex2DCommand) commandArray.findCommandByID(CommandID.TexToScreenID);
        if (TexAttached== null){
            return;
        }

        ChartTex2DCommand histogramChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (histogramChartCmd != null){
            return;
        }

        RenderCouple TexToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        RenderCouple texAttachCouple = null;
        SingleTex2DCommand texAttachedTex2DCmd = null;
        // The colour source depends on the LUT: the screen texture couple without it, or the LUT
        // frame-buffer couple with it. Its colour matrix is copied to the offscreen pass below.
        if (!useLutFilter){
            texAttachCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
            texAttachedTex2DCmd = (SingleTex2DCommand)texAttachCouple.command;
        }else{
            texAttachCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
            texAttachedTex2DCmd = (LutTex2DCommand)texAttachCouple.command;
        }

        //绑定离屏命令
        if (TexToOffscreenCouple == null) {
            SingleTex2DCommand liveTex2DCommand;
            ShaderInfoRenderTex2D liveShader = rManager.getTex2dShader();

            // Without the LUT, the screen command's texture coordinates are copied. With the LUT,
            // default coordinates are used and the couple is linked to the LUT couple.
            if (!useLutFilter) {
                liveTex2DCommand = new SingleTex2DCommand()
                        .initTex2DWith(GLRect.Zero, 0, texAttachedTex2DCmd.getTexCoords(), liveShader);

            } else {
                liveTex2DCommand = new SingleTex2DCommand()
                        .initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, liveShader);
            }
            TexToOffscreenCouple = new RenderCouple().initWithCommandAndFrameBuffer(liveTex2DCommand, offScreenFrameBuffer);

            liveTex2DCommand.ID = CommandID.TexToOffScreenID;

            liveTex2DCommand.viewPort = GLRect.Make(0, 0, offScreenWidth, offScreenHeight);
            // drawRect and viewPort refer to the same GLRect object.
            offScreenFrameBuffer.drawRect = liveTex2DCommand.viewPort;
            commandArray.addObject(TexToOffscreenCouple);

            if (useLutFilter){
                TexToOffscreenCouple.linkCouple = texAttachCouple;
            }
            CommandRenderHandler sendPixProcess = new CommandRenderHandler() {
                @Override
                public void commandRenderHandler(RenderCouple targetCouple) {
                    ROffScreenFrameBuffer offscreenbuffer = (ROffScreenFrameBuffer)targetCouple.frameBuffer;
                    offscreenbuffer.readOffscreenPixels();
                }
            };
            RenderProcess offscreenRead_process = new RenderProcess().initWithHandler(sendPixProcess);
            offscreenRead_process.setFreq(20);
            // A pixel readback is attached to the offscreen couple at index 0, with setFreq(20).
            TexToOffscreenCouple.addProcess(offscreenRead_process, 0);
        }else {
            // When the offscreen pass already exists, only its viewport is resized to the current
            // buffer size.
            SingleTex2DCommand offscreenTex2DCommnd = (SingleTex2DCommand)TexToOffscreenCouple.command;
            offscreenTex2DCommnd.viewPort = GLRect.Make(0, 0, offScreenWidth, offScreenHeight);
            offScreenFrameBuffer.drawRect = offscreenTex2DCommnd.viewPort;
        }

         //取RGB直方图
        ShaderInfoRenderTex2D histogramShader;
        // When the shared tex shader reports isUseGLTexture2D() as false, the chart gets its own
        // ShaderInfoRenderTex2D(true). Otherwise the shared shader is reused.
        if(!texShader.isUseGLTexture2D()){
            histogramShader = (ShaderInfoRenderTex2D) new ShaderInfoRenderTex2D(true).init();
        }else{
            histogramShader = texShader;
        }

        ChartTex2DCommand tex2DCommand = ChartCommandFactory.createChartCommandBy(identifier ,
                _surfaceViewRect,
                histogramShader);
        tex2DCommand.ID = identifier;
        tex2DCommand.updateVertexRect(chartInnerRect);

        SingleTex2DCommand offscreenTex2DCommand = (SingleTex2DCommand)TexToOffscreenCouple.command;
        // The colour matrix is copied once, when the chart is added; later changes to the source
        // command are not carried over here.
        offscreenTex2DCommand.updateColorMatrix(texAttachedTex2DCmd.getColorMatrix());

        // Alpha 0 leaves the chart body transparent; the visible backing is the axis background
        // added in the update step.
        tex2DCommand.setBackColor(GLColor.Make(0.2f,0.2f,0.2f,0.0f));

        RenderCouple textFillCouple = new RenderCouple().initWithCommandAndFrameBuffer(tex2DCommand, null);
        // The chart is linked to the offscreen couple whose pixels it shows.
        textFillCouple.linkCouple = TexToOffscreenCouple;
        commandArray.addObject(textFillCouple);

        // This must follow addObject, because the update step looks up the chart by identifier and
        // returns when it is missing.
        updateHistogramChartCmdby(rManager, config, identifier);

    }

    /**
     * Does nothing unless the chart exists. It rebuilds the histogram axis each time, with
     * background alpha taken from _renderConfig.histogramTransValue.
     */
    private void updateHistogramChartCmdby(final RenderCommon rManager,
                                           final CineEyeProRenderParams config ,int identifier) {

        CommandArray commandArray = rManager.getCommandArray();
        GLRect _surfaceViewRect = rManager.glViewPort;
        float ChartBackColor_A = _renderConfig.histogramTransValue;
        float AxisLineWith = 2.0f;
        final GLRect chartRect = config.getHistogramChartRectParam();
        final GLRect chartInnerRect = config.getHistogramInnerChartRectParam();

        ShaderInfoConstColor colorShader = rManager.getColorShader();

        ChartTex2DCommand tex2dChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (tex2dChartCmd == null){
            return;
        }
        tex2dChartCmd.updateVertexRect(chartInnerRect);

        //背景
        removeHistogramAxisCmdBy(rManager);
        AxisBackGroundCommand bgCommand = new AxisBackGroundCommand().initAxisWith(_surfaceViewRect,
                GLRect.Zero, GLColor.Make(0.2f, 0.2f, 0.2f,ChartBackColor_A), colorShader);
        bgCommand.setRect(chartRect);
        bgCommand.ID = CommandID.HistogramAxisBackGroundToScreenID;
        RenderCouple chartMaskCouple = new RenderCouple().initWithCommandAndFrameBuffer(bgCommand,null);
        commandArray.addObject(chartMaskCouple);

        //坐标线
        ShaderInfoLineWidth lineShader = rManager.getLineShader();
        GLColor lineColor = GLColor.Make(1.0f,0.8f,0.0f,0.8f);
        AxisLineCommand lineCommand = new AxisLineCommand().initAxisLineWith(_surfaceViewRect,
                lineColor, AxisLineWith, lineShader);

        // Five vertical guides at 0, 25%, 50%, 75% and 100% of the width, each listed as a bottom
        // (y=0) then top (y=1) point.
        GLPoint axisLinePos_1 = config.getHistogramLinePos(GLPoint.Make(0,       0));
        GLPoint axisLinePos_2 = config.getHistogramLinePos(GLPoint.Make(0,       1));
        GLPoint axisLinePos_3 = config.getHistogramLinePos(GLPoint.Make(0.25f,   0));
        GLPoint axisLinePos_4 = config.getHistogramLinePos(GLPoint.Make(0.25f,   1));
        GLPoint axisLinePos_5 = config.getHistogramLinePos(GLPoint.Make(0.5f,    0));
        GLPoint axisLinePos_6 = config.getHistogramLinePos(GLPoint.Make(0.5f,    1));
        GLPoint axisLinePos_7 = config.getHistogramLinePos(GLPoint.Make(0.75f,   0));
        GLPoint axisLinePos_8 = config.getHistogramLinePos(GLPoint.Make(0.75f,   1));
        GLPoint axisLinePos_9 = config.getHistogramLinePos(GLPoint.Make(1,       0));
        GLPoint axisLinePos_10= config.getHistogramLinePos(GLPoint.Make(1,       1));

        lineCommand.linePosAry = new GLPoint[][]{
                {axisLinePos_1}, {axisLinePos_2},
                {axisLinePos_3}, {axisLinePos_4},
                {axisLinePos_5}, {axisLinePos_6},
                {axisLinePos_7}, {axisLinePos_8},
                {axisLinePos_9}, {axisLinePos_10}
        };
        lineCommand.ID = CommandID.HistogramAxisLineToScreenID;

        RenderCouple wireAxisCouple = new RenderCouple().initWithCommandAndFrameBuffer(lineCommand, null);
        commandArray.addObject(wireAxisCouple);

        //文字
        GLRect wordAera = config.getHistogramWordAera(GLRect.Make(0,0,0.8f,0.08f));
        GLSize wordSize = GLSize.Make(wordAera.size.width * _surfaceViewRect.size.width,
                wordAera.size.height * _surfaceViewRect.size.height);
        // Labels sit 10 pixels above the bottom of the word area.
        float wordStartPosY = wordSize.height - 10.0f;

        // This is taken from the width before the size object is modified below. For example, an
        // 800-pixel width gives a step of 160 and label x offsets of -320, -160, 0, 160 and 320.
        float addValX = wordSize.width * 1.0f / 5;
        GLRect wordRect_new = config.getHistogramWordAera(GLRect.Make(0,0,1.0f,0.08f));
        // reuses the same size object; only the height is replaced
        GLSize wordSize_new = wordSize;
        wordSize_new.height = (wordRect_new.size.height * _surfaceViewRect.size.height);


        float fontSize = config.getHistogramWordFontSize();
        int wordColor = Color.YELLOW;

        String[] waveStrings = new String[5];
        // Five labels spanning 0..255 in quarters, matching the five vertical guides and
        // tipPositions by index.
        waveStrings[0] = "0";
        waveStrings[1] = "64";
        waveStrings[2] = "127";
        waveStrings[3] = "191";
        waveStrings[4] = "255";

        GLPoint[] tipPositions = new GLPoint[5];
        tipPositions[0] = GLPoint.Make(-addValX * 2, wordStartPosY);
        tipPositions[1] = GLPoint.Make(-addValX, wordStartPosY);
        tipPositions[2] = GLPoint.Make(0, wordStartPosY);
        tipPositions[3] = GLPoint.Make(addValX, wordStartPosY);
        tipPositions[4] = GLPoint.Make(addValX * 2, wordStartPosY);


        ShaderInfoRenderTex2D wordRenderTex2D = new ShaderInfoRenderTex2D(true).init();
        AxisWordCommand axisWordCommand = new AxisWordCommand().initWithAxisWords(waveStrings, tipPositions, wordSize_new,
                _surfaceViewRect, fontSize, wordColor, wordRenderTex2D);

        axisWordCommand.ID = CommandID.HistogramAxisWordToScreenID;
        axisWordCommand.updateVertexRect(wordRect_new);
        RenderCouple renderCouple = new RenderCouple().initWithCommandAndFrameBuffer(axisWordCommand,null);
        commandArray.addObject(renderCouple);
    }

    private void removeHistogramAxisCmdBy(final RenderCommon rManager){
        final CommandArray commandArray = rManager.getCommandArray();
        commandArray.removeObjectWithID(CommandID.HistogramAxisBackGroundToScreenID);
        commandArray.removeObjectWithID(CommandID.HistogramAxisLineToScreenID);
        commandArray.removeObjectWithID(CommandID.HistogramAxisWordToScreenID);
    }

    /**
     * Same sharing rule as for the waveform: the offscreen pass goes only when both charts are
     * closed, and the histogram axis goes only when the histogram is closed.
     */
    private void removeHistogramChartCmdby(final RenderCommon rManager,
                                           final CineEyeProRenderParams config ,int identifier){

        boolean waveIsOpen = config.waveformIsOpen;
        boolean histogramIsOpen = config.histogramIsOpen;

        CommandArray commandArray = rManager.getCommandArray();

        ChartTex2DCommand histogramChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (histogramChartCmd == null){
            return;
        }
        commandArray.removeObjectWithID(identifier);
        if (!histogramIsOpen && !waveIsOpen){
            commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
        }
        if (!histogramIsOpen){
            removeHistogramAxisCmdBy(rManager);
        }
    }

    public void changeHistogramStrongVal(float fValue) {
        // not implemented
    }

    @Override
    public void requestRender() {

    }
}
