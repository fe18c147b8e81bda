package com.fendavik.telvobex.renderclass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Render changes are queued through executeOper and applied later against the shared RenderCommon.
 * Config flags are updated at once on the calling thread.
 */
public class CineEyeProRenderHelper implements RenderProtocol , SurfaceTexture.OnFrameAvailableListener {
    WeakReference<Activity> _activity;
    RenderCommon _renderManager;
    CineEyeProRenderParams _renderConfig;

    /**
     * Replaces the TexToScreen shader only when its input kind differs from useGLTextureInput.
     * Other shader types are always rebuilt from the current config, picking up single color or
     * zebra threshold. A type matching no branch leaves the shader unchanged.
     */
    private void changeTexToScreenShader(RenderCommon commMgr, boolean useGLTextureInput) {
        CommandArray array = commMgr.getCommandArray();
        ShaderInfoRenderTex2D srcshaderInfo = commMgr.getTex2dShader();
        SingleTex2DCommand command = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
        ShaderInfoRenderTex2D dstShaderInfo = (ShaderInfoRenderTex2D)command.shaderInfo;
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            ShaderInfoRenderTex2D shaderInfo = null;
            if (_renderConfig.tex2DShaderType  == ShaderType.NormalTex2DType ){
                // The shared tex2d shader is reused when it already takes the requested input
                // kind. Otherwise a separate instance is created, so the shared one is never
                // altered.
                if ( (srcshaderInfo.isUseGLTexture2D() != useGLTextureInput) ){
                    //need create
                    shaderInfo = new ShaderInfoRenderTex2D(useGLTextureInput).init();
                }
                else {
                    shaderInfo = srcshaderInfo;
                }
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.GrayTex2DType){
                shaderInfo = new ShaderInfoGrayRenderTex2D(useGLTextureInput).init();
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.ColorTex2DType){
                shaderInfo = new ShaderInfoColorRenderTex2D(useGLTextureInput).init();;
                ShaderInfoColorRenderTex2D colorShaderInfo = (ShaderInfoColorRenderTex2D) shaderInfo;
                colorShaderInfo.singleColor = _renderConfig.getSingleColor();
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.ZebraTex2DType){
                shaderInfo = new ShaderInfoZebraRenderTex2D(useGLTextureInput).init();;
                ShaderInfoZebraRenderTex2D zebraShaderInfo = (ShaderInfoZebraRenderTex2D) shaderInfo;
                zebraShaderInfo.threshold = _renderConfig.zebraExposureValue;
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.PseudoTex2DType){
                shaderInfo = new ShaderInfoPseudoRenderTex2D(useGLTextureInput).init();;
            }
            if ( shaderInfo != null){
                command.updateShader(shaderInfo);
            }
        }
    }
    /**
     * Same rule as the screen shader. The shared LUT shader is reused when its input kind already
     * matches.
     */
    private void changeLutToFrameShader(RenderCommon shareRenderCommon, boolean useGLTextureInput) {
        CommandArray array = shareRenderCommon.getCommandArray();
        ShaderInfoLutRenderTex2D srcshaderInfo = shareRenderCommon.getLutShader();
        SingleTex2DCommand command =(SingleTex2DCommand) array.findCommandByID(CommandID.LutTexToFrameBufferID);
        ShaderInfoLutRenderTex2D dstShaderInfo = (ShaderInfoLutRenderTex2D)command.shaderInfo;
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            ShaderInfoLutRenderTex2D srcShaderInfo = null;
            if ( (srcshaderInfo.isUseGLTexture2D() != useGLTextureInput) ){
                //need create
                srcShaderInfo = new ShaderInfoLutRenderTex2D(useGLTextureInput).init();
            }
            else {
                srcShaderInfo = srcshaderInfo;
            }
            command.updateShader(srcShaderInfo);
        }

    }

    /**
     * A mismatch always gets a fresh CDL shader. The shared CDL shader is never reused here.
     */
    private void changeCdlToFrameShader(RenderCommon shareRenderCommon, boolean useGLTextureInput) {
        CommandArray array = shareRenderCommon.getCommandArray();
        shareRenderCommon.getLutShader();
        SingleTex2DCommand command =(SingleTex2DCommand) array.findCommandByID(CommandID.CdlTexToFrameBufferID);
        ShaderInfoCDLRenderTex2D dstShaderInfo = (ShaderInfoCDLRenderTex2D)command.shaderInfo;
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            command.updateShader(new ShaderInfoCDLRenderTex2D(useGLTextureInput).init());
        }

    }

    public void enableCdlFile(boolean cdlFileIsOpen, final CdlFile file) {
        Log.d("CineEyeProRenderHelper", "enableCdlFile: "+cdlFileIsOpen+"----"+file);
        // Returns early only when CDL is already off and stays off. Enabling again runs the relink
        // every time.
        if (_renderConfig.cdlIsOpen == cdlFileIsOpen && cdlFileIsOpen == false){
            return ;
        }
        _renderConfig.cdlIsOpen = cdlFileIsOpen;
        // Captured on the calling thread. The queued operation uses this value even if the decoder
        // setting changes before it runs.
        final boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();
        if (cdlFileIsOpen == true){
            //add cdl render
            if (file == null){
                return ;
            }
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    shareRenderCommon.getTexture2dFrameBuffer();
                    RTexFrameBuffer cdlFrameBuffer = shareRenderCommon.getCDLTex2dFrameBuffer();

                    ShaderInfoCDLRenderTex2D cdlShaderInfo = shareRenderCommon.getCdlShader();
                    RenderCouple texToScreenCouple = array.findCoupleByID(CommandID.TexToScreenID);
                    SingleTex2DCommand screenSingleTex2D = (SingleTex2DCommand)texToScreenCouple.command;
                    RenderCouple lutCouple = array.findCoupleByID(CommandID.LutTexToFrameBufferID);
                    RenderCouple cdlCouple = array.findCoupleByID(CommandID.CdlTexToFrameBufferID);

                    // Only the first enable builds the CDL couple from file. Later enables reuse
                    // the existing couple and only relink it, so its slope, offset, power and
                    // saturation stay as first set.
                    if (cdlCouple == null){
                        CDLTex2DCommand cdlCMD = new CDLTex2DCommand().initCDL2DWith(GLRect.Zero,0,Tex2DCoords.LutCdl_TexCoords,cdlShaderInfo);
                        cdlCMD.ID = CommandID.CdlTexToFrameBufferID;

                        cdlCMD.viewPort  = GLRect.Make(0, 0,cdlFrameBuffer.width,cdlFrameBuffer.height);
                        // Only the first three entries of each array are read, so slopeAry,
                        // offsetAry and powerAry need at least three elements.
                        Vertex3DCoord slopeVertex31 = new Vertex3DCoord(file.slopeAry[0],file.slopeAry[1],file.slopeAry[2]);
                        Vertex3DCoord offsetVertex31 = new Vertex3DCoord(file.offsetAry[0],file.offsetAry[1],file.offsetAry[2]);
                        Vertex3DCoord powerVertex31 = new Vertex3DCoord(file.powerAry[0],file.powerAry[1],file.powerAry[2]);
                        float saturation1 = file.saturation;

                        cdlCMD.slope = slopeVertex31;
                        cdlCMD.offset = offsetVertex31;
                        cdlCMD.power = powerVertex31;
                        cdlCMD.saturation = saturation1;

                        cdlCouple = new RenderCouple().initWithCommandAndFrameBuffer(cdlCMD,cdlFrameBuffer);
                        array.addObject(cdlCouple);
                    }

                    // The chain now feeds the screen pass from a framebuffer, so with the hardware
                    // decoder the screen shader is switched to GL 2D texture input. The soft
                    // decoder path leaves the shader as it is.
                    if (useSofeDecoder == false)changeTexToScreenShader(shareRenderCommon, true);
                    // Link order with a LUT is screen, then LUT, then CDL. Without a LUT it is
                    // screen, then CDL.
                    if (lutCouple != null){
                        lutCouple.linkCouple = cdlCouple;
                        texToScreenCouple.linkCouple = lutCouple;
                        if (useSofeDecoder == false)changeLutToFrameShader(shareRenderCommon,true);
                    }
                    else {
                        texToScreenCouple.linkCouple = cdlCouple;
                    }
                }
            });
            _renderConfig.cdlFileabsolutePath = file.abslutePath;
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    RenderCouple screenSingleTex2LinkCouple = array.findCoupleByID(CommandID.TexToScreenID);
                    RenderCouple lutCouple = array.findCoupleByID(CommandID.LutTexToFrameBufferID);
                    boolean remRet = array.removeObjectWithID(CommandID.CdlTexToFrameBufferID);
                    Log.d("CineEyeProRenderHelper", "remove CdlTexToFrameBufferID is "+remRet);
                    if (screenSingleTex2LinkCouple != null) screenSingleTex2LinkCouple.linkCouple = null;
                    // With a LUT still open, the LUT's own link is cleared and the screen pass
                    // relinks to it. The LUT shader goes back to non-2D input because the LUT no
                    // longer reads a CDL framebuffer.
                    if (lutCouple != null){
                        lutCouple.linkCouple = null;
                        screenSingleTex2LinkCouple.linkCouple = lutCouple;
                        if (useSofeDecoder == false)changeLutToFrameShader(shareRenderCommon, false);
                    }
                    else if (useSofeDecoder == false)
                    {
                        changeTexToScreenShader(shareRenderCommon, false);
                    }
                }
            });

        }
    }

    /**
     * A no-op when the state is unchanged. The focus overlay is closed and reopened after the
     * coordinate swap.
     */
    public void enableMirrorLR(boolean mirrorLRIsOpen) {
        if (_renderConfig.mirrorLRIsOpen == mirrorLRIsOpen){
            return ;
        }
        _renderConfig.mirrorLRIsOpen = mirrorLRIsOpen;
        // Read now. The queued operation acts on the focus state at call time.
        final boolean focusIsOpen = _renderConfig.focusIsOpen;
        if (mirrorLRIsOpen == true) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array =  shareRenderCommon.getCommandArray();
                    SingleTex2DCommand screenSingleTex2LinkCouple = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
                    if (screenSingleTex2LinkCouple != null){
                        screenSingleTex2LinkCouple.updateTexCoords(Tex2DCoords.UpDownLR_TexCoords);
                    }
                    if (focusIsOpen) {
                        openFocus(false);
                        openFocus(true);
                    }
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array =  shareRenderCommon.getCommandArray();
                    SingleTex2DCommand screenSingleTex2LinkCouple = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
                    if (screenSingleTex2LinkCouple != null){
                        screenSingleTex2LinkCouple.updateTexCoords(Tex2DCoords.UpDown_TexCoords);
                    }
                    if (focusIsOpen) {
                        openFocus(false);
                        openFocus(true);
                    }
                }
            });
        }
    }

    public void triggerScreenShoot( final CompletionHandler completionHandler) {
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon shareRenderCommon) {
                CommandArray array = shareRenderCommon.getCommandArray();
                final SingleTex2DCommand comm = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
                RenderCouple couple = array.findCoupleByID(CommandID.TexToScreenID);
                // One-shot process. After the screen pass it reads the pixels, hands JPEG saving
                // to the UI thread, and then removes itself from index 0 of the process list.
                CommandRenderHandler screenshootHandler = new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple render ) {
                        GLRect vp = comm.viewPort;
                        final GLSize gSize = vp.size;
                        final ByteBuffer byteBuffer = comm.readScreenPixels();
                        // An array so the saving call can write back the result the completion
                        // handler receives.
                        final boolean[] isSuccessful = {false};
                        _activity.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The millisecond timestamp gives each shot its own file name,
                                // except for two shots in the same millisecond.
                                ImageHelperUtil.saveRgbaAsJPG(_activity.get(), "CineEye2_"+System.currentTimeMillis()+".jpg", byteBuffer, (int)gSize.width, (int)gSize.height, isSuccessful);
                                if (completionHandler != null)completionHandler.completionHandler(isSuccessful[0], 0);
                            }
                        });

                        render.removeProcessAtIndex(0);
                    }
                };
                RenderProcess readProcess = new RenderProcess().initWithHandler(screenshootHandler);
                readProcess.setFreq(20);
                // Inserted at index 0, which is the index the handler removes.
                couple.addProcess(readProcess, 0);
            }
        });
    }

    /**
     * There is no early return, so every call reapplies the picture, rotation and alpha.
     */
    public void enableScreenshootPicture(final boolean enableScreenshootPic, final Bitmap bitmap, final int rotateOrientation) {
        _renderConfig.enableScreenshootPic = enableScreenshootPic;
        if (enableScreenshootPic == false){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    array.removeObjectWithID(CommandID.PicToScreenID);
                }
            });
        }
  else {
            // The alpha is taken at call time. Later changes go through
            // changeScreenshootPictureAlpha.
            final float alpha = _renderConfig.screenshootPictureAlphaValue ;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    RenderCouple picCouple = array.findCoupleByID(CommandID.PicToScreenID);
                    GLRect vp = shareRenderCommon.glViewPort;
                    if (picCouple != null){
                        SinglePictureCommand picCommand = (SinglePictureCommand) picCouple.command;
                        picCommand.updateUIImage(bitmap, rotateOrientation);
                        picCommand.updateAlpha(alpha);
                    }
                    else {
                        // A new overlay covers the current GL viewport and draws with no
                        // framebuffer.
                        SinglePictureCommand picCommand = new SinglePictureCommand().initSinglePictureWithViewPort(vp, null,bitmap,rotateOrientation);
                        picCommand.ID = CommandID.PicToScreenID;
                        picCommand.updateAlpha(alpha);
                        picCouple = new RenderCouple().initWithCommandAndFrameBuffer(picCommand,null);
                        array.addObject(picCouple);
                    }
                }

            });

        }
    }

    /**
     * Uses an exact float comparison. The value is stored even with no overlay present, so the
     * next enable uses it.
     */
    public void changeScreenshootPictureAlpha(final float alpha) {
        if (_renderConfig.screenshootPictureAlphaValue == alpha){
            return ;
        }
        _renderConfig.screenshootPictureAlphaValue = alpha;
         _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonRender) {
                if (commonRender == null) return ;
                CommandArray commandArray = commonRender.getCommandArray();
                if (commandArray == null) return ;

                SinglePictureCommand picCommand  = (SinglePictureCommand)commandArray.findCommandByID(CommandID.PicToScreenID);

                if (picCommand != null && ShaderInfoPictureRenderTex2D.class.isInstance(picCommand.shaderInfo)){
                    ShaderInfoPictureRenderTex2D piceShader =(ShaderInfoPictureRenderTex2D) picCommand.shaderInfo ;
                    picCommand.updateAlpha(alpha);
                }

            }
        });


    }

    /**
     * Chart ID 15. A no-op when unchanged, and the config is read when the operation runs.
     */
    public void enableWaveformBrightChart1(final boolean waveformBrightChartIsOpen) {
        if (_renderConfig.waveformBrightChartIsOpen == waveformBrightChartIsOpen){
            return ;
        }
        _renderConfig.waveformBrightChartIsOpen = waveformBrightChartIsOpen;
        final CineEyeProRenderParams config  = _renderConfig;
        if (waveformBrightChartIsOpen == true){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    addWaveChartCmdBy(shareRenderCommon, config, 15);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    removeWaveChartCmdby(commonRender, config, 15);
                }
            });

        }
    }

    /**
     * Chart ID 16, with the same no-op rule.
     */
    public void enableWaveformRgbSeparateChart1( final boolean waveformRgbSeparateChartIsOpen) {
        if (_renderConfig.waveformRgbSeparateChartIsOpen == waveformRgbSeparateChartIsOpen){
            return ;
        }
        final CineEyeProRenderParams config  = _renderConfig;
        _renderConfig.waveformRgbSeparateChartIsOpen = waveformRgbSeparateChartIsOpen;
        if (waveformRgbSeparateChartIsOpen == true){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    addWaveChartCmdBy(shareRenderCommon, config, 16);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    removeWaveChartCmdby(commonRender, config, 16);
                }
            });

        }
    }

    /**
     * Chart ID 17, with the same no-op rule.
     */
    public void enableWaveformRgbOverlayChart1(final boolean waveformRgbOverlayChartIsOpen) {

        if (_renderConfig.waveformRgbOverlayChartIsOpen == waveformRgbOverlayChartIsOpen){
            return ;
        }
        final CineEyeProRenderParams config  = _renderConfig;
        _renderConfig.waveformRgbOverlayChartIsOpen = waveformRgbOverlayChartIsOpen;
        boolean lutIsOpen = _renderConfig.lutIsOpen;
        boolean waveformIsOpen = _renderConfig.waveformIsOpen;
        boolean histogramIsOpen = _renderConfig.histogramIsOpen;
        _renderConfig.getWaveformChartRectParam();
        int waveformTypeIndex = _renderConfig.waveformTypeIndex;

        if (waveformRgbOverlayChartIsOpen == true){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    addWaveChartCmdBy(shareRenderCommon, config, 17);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    removeWaveChartCmdby(commonRender, _renderConfig, 17);
                }
            });
        }
    }

    public void addWaveChartCmdBy(RenderCommon shareRenderCommon, CineEyeProRenderParams config, int chartId) {
        boolean lutIsOpen = config.lutIsOpen;
        CommandArray commandArray= shareRenderCommon.getCommandArray();
        ROffScreenFrameBuffer texOffScreenBuffer = shareRenderCommon.getOffScreenFrameBuffer();
        float transValue = _renderConfig.waveformTransValue;
        ShaderInfoRenderTex2D texShaderInfo = shareRenderCommon.getTex2dShader();
        GLRect glViewPort = shareRenderCommon.glViewPort;
        config.getWaveformChartRectParam();
        GLRect waveformInnerChartRect = config.getWaveformInnerChartRectParam();
        int scalefactor = 1;
        // With scalefactor 1 the copy is full size: a 1920x1080 buffer gives a 1920x1080 viewport,
        // and a factor of 2 would give 960x540.
        int offWidth = texOffScreenBuffer.width/scalefactor;
        int offHeight = texOffScreenBuffer.height /scalefactor;
        SingleTex2DCommand srcSingleTexToScreenCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);

        // Charts need the screen pass, so nothing is added until TexToScreen exists.
        if (srcSingleTexToScreenCommand == null){
            return ;
        }

        // Each chartId is added at most once. A repeat call is a no-op.
        ChartTex2DCommand chartTexCommand =  (ChartTex2DCommand)commandArray.findCommandByID(chartId);
        if (chartTexCommand != null){
            return ;
        }
        // add the offscreen tex command
        RenderCouple texToOffScreenLinkCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        RenderCouple srcLinkCouple ;
        SingleTex2DCommand linkCommand ;
        if (lutIsOpen == false) {
            srcLinkCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
            linkCommand = (SingleTex2DCommand) srcLinkCouple.command;
        }
        else {
            srcLinkCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
            linkCommand = (LutTex2DCommand) srcLinkCouple.command;
        }


        SingleTex2DCommand texToOnScreenCommand ;
        // With a LUT open the copy links to the LUT couple and uses default coordinates. Otherwise
        // it copies the screen command's coordinates, so mirroring is carried into the chart.
        if (texToOffScreenLinkCouple == null) {
            ShaderInfoRenderTex2D tex2dShader = shareRenderCommon.getTex2dShader();
            if (lutIsOpen == false) {
                texToOnScreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, linkCommand.getTexCoords(), tex2dShader);
            }
            else {
                texToOnScreenCommand =  new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, tex2dShader);
            }
            texToOffScreenLinkCouple = new RenderCouple().initWithCommandAndFrameBuffer(texToOnScreenCommand, texOffScreenBuffer);

            texToOnScreenCommand.ID = CommandID.TexToOffScreenID;
            texToOnScreenCommand.viewPort = GLRect.Make(0,0,offWidth,offHeight);
            // drawRect and the command viewport are the same object, so both are reassigned
            // together here and in the update branch.
            texOffScreenBuffer.drawRect = texToOnScreenCommand.viewPort;

            commandArray.addObject(texToOffScreenLinkCouple);
            if (lutIsOpen == true){
                texToOffScreenLinkCouple.linkCouple = srcLinkCouple;
            }
            // read the offscreen pixels after rendering
            CommandRenderHandler readHandler = new CommandRenderHandler() {
                @Override
                public void commandRenderHandler(RenderCouple render ) {
                    ROffScreenFrameBuffer frameBuffer = (ROffScreenFrameBuffer)render.frameBuffer;
                    frameBuffer.readOffscreenPixels();
                }
            };
            // Reads the offscreen pixels back after the copy renders, so the chart data follows
            // each copied frame.
            RenderProcess readProcess = new RenderProcess().initWithHandler(readHandler);
            readProcess.setFreq(20);
            texToOffScreenLinkCouple.addProcess(readProcess, 0);
        }
        else {
            // update viewport
            texToOnScreenCommand = (SingleTex2DCommand)texToOffScreenLinkCouple.command;
            texToOnScreenCommand.viewPort =  GLRect.Make(0, 0, offWidth, offHeight);;
            texOffScreenBuffer.drawRect = texToOnScreenCommand.viewPort;
        }

        // The chart samples the offscreen texture, so it needs a GL 2D texture input shader. The
        // shared one is reused only if it already is one.
        chartTexCommand = ChartCommandFactory.createChartCommandBy(chartId, glViewPort, texShaderInfo.isUseGLTexture2D() ? texShaderInfo : new ShaderInfoRenderTex2D(true).init());
        chartTexCommand.ID = chartId;

        chartTexCommand.updateVertexRect(waveformInnerChartRect);
        // The copy takes the source pass's color matrix so the chart measures the same colors that
        // are shown.
        texToOnScreenCommand.updateColorMatrix(linkCommand.getColorMatrix());
        chartTexCommand.setBackColor( GLColor.Make(0.5f,0.5f,0.5f,0.f));
        // A null framebuffer matches the on-screen couples created above.
        RenderCouple chartCouple = new RenderCouple().initWithCommandAndFrameBuffer(chartTexCommand,null) ;
        chartCouple.linkCouple = texToOffScreenLinkCouple;
        commandArray.addObject(chartCouple);
        updateWaveChartCmdby(shareRenderCommon, config,chartId);
        return;
   }
}
