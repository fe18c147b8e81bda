package com.fendavik.telvobex.renderclass;

import android.graphics.SurfaceTexture;
import java.util.ArrayList;

/**
 * Toggles the analysis charts (separate and overlaid RGB waveform, brightness histogram) and the
 * full colour range. Each toggle updates _renderConfig at once on the calling thread, then queues
 * a RenderOperation through executeOper that edits the command array. Chart couples read the
 * shared TexToOffScreenID couple through linkCouple.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener
{
    CineEyeProRenderParams      _renderConfig;
    RenderCommon                _renderManager;
    
    /**
     * Last known frame size. It is used to rebuild the screen viewport when all other couples are
     * removed.
     */
    int    _mediaServerFrameWidth;
    int    _mediaServerFrameHeight;
    
    public void enableWaveformRgbSeparateChart(boolean waveformRgbSeparateChartIsOpen)
    {
        // Unchanged state returns early, so add and remove operations are never queued twice for
        // the same state.
        if (_renderConfig.waveformRgbSeparateChartIsOpen == waveformRgbSeparateChartIsOpen)
        {
            return;
        }
        
        _renderConfig.waveformRgbSeparateChartIsOpen = waveformRgbSeparateChartIsOpen;
        if (waveformRgbSeparateChartIsOpen)
        {
            // Values are read now. The queued operation sees lutIsOpen as it was at call time, not
            // when it runs.
            final boolean lutIsOpen         = _renderConfig.lutIsOpen;
            final GLRect positionRect = _renderConfig.getWaveformChartRectParam();
            
            RenderOperation addOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    GLSize windowSize = renderManager.glViewPort.size;
                    ROffScreenFrameBuffer offScreenFboIsDrawing = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D globalTexShader = renderManager.getTex2dShader();

                    // Without a screen command nothing is added. The config flag set above stays
                    // changed, so repeating the same call returns early.
                    SingleTex2DCommand finalRenderCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                    if (finalRenderCmd == null)
                    {
                        return;
                    }
                    // ID 16 marks the separate RGB waveform couple, and at most one is added. The
                    // IDs at 160, 186 and 193 must match this value.
                    WaveformRgbSeqCommand rgbSeqCmd = (WaveformRgbSeqCommand)cmdArray.findCommandByID(16);
                    if (rgbSeqCmd != null)
                    {
                        return;
                    }
                    
                    // 如果打开了Lut，就不能用finalRenderCmd，而是Lut的，假如转3dlut到纹理的命令是RenderCommand，所以才有了LUT信息
                    RenderCouple matchCmdCouple = null;
                    SingleTex2DCommand matchCmd = null;
                    // Without a LUT the chart matches the screen command. With a LUT it matches
                    // the command that renders the LUT into a framebuffer, because that one
                    // carries the LUT result.
                    if (!lutIsOpen)
                    {
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.TexToScreenID);
                        matchCmd = (SingleTex2DCommand)matchCmdCouple.command;
                    }
                    else
                    {
                        // 如果LUT开启，Waveform的matchCmdCouple = LutTexToFrameBufferID;
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        matchCmd = (LutTex2DCommand) matchCmdCouple.command;
                    }
                    
                    // One TexToOffScreenID couple is shared by the waveform, overlay and histogram
                    // charts. The first chart to open creates it and later ones reuse it, so
                    // removal must check that no other chart still needs it.
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);

                    // 离屏尺寸不缩放
                    int wid = offScreenFboIsDrawing.width / 1;
                    int hei = offScreenFboIsDrawing.height / 1;
                    
                    // offScreenRenderCouple是提供纹理的来源
                    if (offScreenRenderCouple == null)
                    {
                        ShaderInfoRenderTex2D offScreenShader = null;
                        SingleTex2DCommand offScreenCmd = null;
                        if (!lutIsOpen)
                        {
                            offScreenShader = renderManager.getTex2dShader();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    matchCmd.getTexCoords(),
                                    offScreenShader);
                        }
                        else
                        {
                            // With a LUT the offscreen command gets its own shader and default
                            // texture coordinates. Its input is linked to the LUT couple below
                            // rather than to the screen command's coordinates.
                            offScreenShader = new ShaderInfoRenderTex2D(true).init();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    Tex2DCoords.Default_TexCoords,
                                    offScreenShader);
                        }
                        // Note: offScreenRenderCouple实际是开启实时渲染的参考数据来源而已
                        offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCmd,
                                offScreenFboIsDrawing);
                        
                        // This ID is how every chart path, the full-range toggle and
                        // triggerBrightChart find the shared couple.
                        offScreenCmd.ID = CommandID.TexToOffScreenID;
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        // The framebuffer's draw rect is kept equal to the command viewport.
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                        cmdArray.addObject(offScreenRenderCouple);
                        if (lutIsOpen)
                        {
                            offScreenRenderCouple.linkCouple = matchCmdCouple;
                        }
                        
                        // 对offScreenFbo进行像素读取Process
                        CommandRenderHandler renderHandler = new CommandRenderHandler()
                        {
                            @Override
                            public void commandRenderHandler(RenderCouple renderCouple)
                            {
                                ROffScreenFrameBuffer offScreenFboIsDrawing = (ROffScreenFrameBuffer)renderCouple.frameBuffer;
                                offScreenFboIsDrawing.readOffscreenPixels();
                            }
                        };
                        // The read-back runs as a process of the offscreen couple with frequency
                        // 20. It is inserted at index 0, ahead of any other process.
                        RenderProcess process = new RenderProcess().initWithHandler(renderHandler);
                        process.setFreq(20);
                        offScreenRenderCouple.addProcess(process, 0);
                    }
                    else
                    {
                        SingleTex2DCommand offScreenCmd = (SingleTex2DCommand) (offScreenRenderCouple.command);
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                    }
                    
                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;
                    
                    // Copies the colour matrix of the source command, for example a full-range
                    // matrix, so the chart analyses the same colours that are shown on screen.
                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());
                    
                    if (rgbSeqCmd == null)
                    {
                        float x,y,w,h;
                        // positionRect is in fractions of the window. A 1280x720 window with
                        // origin (0.6, 0.7) and size (0.4, 0.3) gives x=768, y=504, w=512, h=216.
                        x = windowSize.width * positionRect.origin.x;
                        y = windowSize.height * positionRect.origin.y;
                        w = windowSize.width * positionRect.size.width;
                        h = windowSize.height * positionRect.size.height;
                        
                        ShaderInfoRenderTex2D shaderRef = globalTexShader;
                        // When the shared shader does not report isUseGLTexture2D, the chart gets
                        // its own ShaderInfoRenderTex2D(true). This leaves the shared one
                        // unchanged.
                        if (!globalTexShader.isUseGLTexture2D())
                        {
                            // 这里使用新的shader
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }
                        
                        rgbSeqCmd = (WaveformRgbSeqCommand)new WaveformRgbSeqCommand()
                                .initRGBFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        rgbSeqCmd.ID = 16;
                        
                        // The chart couple has no framebuffer of its own. Its input comes from the
                        // offscreen couple through linkCouple.
                        RenderCouple rgbSeqCouple = new RenderCouple().initWithCommandAndFrameBuffer(rgbSeqCmd, null);
                        // 以离屏渲染的结果为输入
                        rgbSeqCouple.linkCouple = offScreenRenderCouple;
                        cmdArray.addObject(rgbSeqCouple);
                    }
                }// Done for end renderOperation
            };// end WaveformCmd

            _renderManager.executeOper(addOffScreenOper);
        }
        else
        {
            // The offscreen couple is removed only when both of these flags, read at call time,
            // are false.
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean histogramIsOpen   = _renderConfig.histogramIsOpen;

            
            RenderOperation removeWaveOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple waveformRgbSeqCouple;

                    waveformRgbSeqCouple = cmdArray.findCoupleByID(16);
                    if (waveformRgbSeqCouple == null)
                    {
                        return;
                    }

                    // 先删子节点，在删父节点
                    cmdArray.removeObjectWithID(16);
                    if (!histogramIsOpen && !waveformIsOpen)
                    {
                        cmdArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(removeWaveOffScreenOper);
        }
    }
    
    public void enableWaveformRgbOverlayChart(boolean waveformRgbOverlayChartIsOpen)
    {
        // Same early return as the separate waveform toggle.
        if (_renderConfig.waveformRgbOverlayChartIsOpen == waveformRgbOverlayChartIsOpen)
        {
            return;
        }
        
        _renderConfig.waveformRgbOverlayChartIsOpen = waveformRgbOverlayChartIsOpen;
        
        
        if (waveformRgbOverlayChartIsOpen)
        {
            final boolean lutIsOpen         = _renderConfig.lutIsOpen;
            final GLRect positionRect = _renderConfig.getWaveformChartRectParam();
            // The waveform type index is captured at call time and applied once the overlay
            // command exists.
            final int waveRgbTypeIndex = _renderConfig.waveformTypeIndex;
            
            RenderOperation addOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    GLSize windowSize = renderManager.glViewPort.size;
                    ROffScreenFrameBuffer offScreenFboIsDrawing = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D globalTexShader = renderManager.getTex2dShader();
                    
                    SingleTex2DCommand finalRenderCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                    if (finalRenderCmd == null)
                    {
                        return;
                    }
                    // ID 17 marks the overlay waveform couple, and at most one is added. It must
                    // match 350, 378 and 385.
                    WaveformRgbOverlayCommand wvformOverlayCmd = (WaveformRgbOverlayCommand)cmdArray.findCommandByID(17);
                    if (wvformOverlayCmd != null)
                    {
                        return;
                    }
                    
                    // 如果打开了Lut，就不能用finalRenderCmd，而是Lut的，假如转3dlut到纹理的命令是RenderCommand，所以才有了LUT信息
                    RenderCouple matchCmdCouple = null;
                    SingleTex2DCommand matchCmd = null;
                    if (!lutIsOpen) {
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.TexToScreenID);
                        matchCmd = (SingleTex2DCommand)matchCmdCouple.command;
                    }
                    else
                    {
                        // 如果LUT开启，Waveform的matchCmdCouple = LutTexToFrameBufferID;
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        matchCmd = (LutTex2DCommand)matchCmdCouple.command;
                    }
                    
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);

                    // 离屏尺寸不缩放
                    int wid = offScreenFboIsDrawing.width / 1;
                    int hei = offScreenFboIsDrawing.height / 1;

                    // 如果有了就不能再设，而是应该重新设
                    if (offScreenRenderCouple == null)
                    {
                        ShaderInfoRenderTex2D offScreenShader = null;
                        SingleTex2DCommand offScreenCmd = null;
                        if (!lutIsOpen)
                        {
                            offScreenShader = renderManager.getTex2dShader();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    matchCmd.getTexCoords(),
                                    offScreenShader);
                        }
                        else
                        {
                            offScreenShader = new ShaderInfoRenderTex2D(true).init();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    Tex2DCoords.Default_TexCoords,
                                    offScreenShader);
                        }
                        offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCmd,
                                offScreenFboIsDrawing);
                        
                        offScreenCmd.ID = CommandID.TexToOffScreenID;
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                        cmdArray.addObject(offScreenRenderCouple);
                        if (lutIsOpen)
                        {
                            offScreenRenderCouple.linkCouple = matchCmdCouple;
                        }
                        
                        // 对offScreenFbo进行像素读取Process
                        CommandRenderHandler renderHandler = new CommandRenderHandler()
                        {
                            @Override
                            public void commandRenderHandler(RenderCouple renderCouple)
                            {
                                ROffScreenFrameBuffer offScreenFboIsDrawing1 = (ROffScreenFrameBuffer)renderCouple.frameBuffer;
                                offScreenFboIsDrawing1.readOffscreenPixels();
                            }
                        };
                        RenderProcess process = new RenderProcess().initWithHandler(renderHandler);
                        process.setFreq(20);
                        offScreenRenderCouple.addProcess(process, 0);
                    }
                    else
                    {
                        SingleTex2DCommand offScreenCmd = (SingleTex2DCommand) (offScreenRenderCouple.command);
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                    }

                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;

                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());

                    if (wvformOverlayCmd == null)
                    {
                        float x,y,w,h;
                        x = windowSize.width * positionRect.origin.x;
                        y = windowSize.height * positionRect.origin.y;
                        w = windowSize.width * positionRect.size.width;
                        h = windowSize.height * positionRect.size.height;

                        ShaderInfoRenderTex2D shaderRef = globalTexShader;
                        if (!globalTexShader.isUseGLTexture2D())
                        {
                            // 这里使用新的shader
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }

                        wvformOverlayCmd = (WaveformRgbOverlayCommand)new WaveformRgbOverlayCommand()
                                .initRGBFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        wvformOverlayCmd.ID = 17;

                        // 初始化选择（逐行 或 RGB）选择
                        CineEyeProRenderHelper.this.changeWaveformTypeIndex(waveRgbTypeIndex);

                        RenderCouple wvformOverlayCouple = new RenderCouple().initWithCommandAndFrameBuffer(wvformOverlayCmd,
                                null);
                        // 以离屏渲染的结果为输入
                        wvformOverlayCouple.linkCouple = offScreenRenderCouple;
                        cmdArray.addObject(wvformOverlayCouple);
                    }
                }// Done for end renderOperation
            };// end WaveformCmd

            _renderManager.executeOper(addOffScreenOper);
        }
        else
        {
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean histogramIsOpen   = _renderConfig.histogramIsOpen;
            RenderOperation removeWaveOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple waveOverlayRgbCouple;

                    waveOverlayRgbCouple = cmdArray.findCoupleByID(17);
                    if (waveOverlayRgbCouple == null)
                    {
                        return;
                    }

                    // 先删子节点，在删父节点
                    cmdArray.removeObjectWithID(17);

                    // The shared offscreen couple goes only when both of these flags are false.
                    if (!histogramIsOpen && !waveformIsOpen)
                    {
                        cmdArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(removeWaveOffScreenOper);
        }
    }

    public void removeAllRenderCoupleExceptTexToScreen()
    {
        _renderConfig.resetParam();
        // The frame height is divided by the config's height scale before the viewport is built.
        // For example, 1080 with a scale of 2 is passed as 540. resetParam runs first, so the
        // scale read here is the one after the reset.
        final GLRect finalViewPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        RenderOperation deleteAllExceptScreenCmdOper = new RenderOperation()
        {
            @Override
            public void renderOperation(RenderCommon renderManager)
            {
                CommandArray cmdArray = renderManager.getCommandArray();

                // 保留TexToScreenID别删除
                ShaderInfoRenderTex2D shaderRef = renderManager.getTex2dShader();
                ArrayList<RenderCouple> deleteArray = new ArrayList<>();
                RenderCouple nextCouple;
                // Every linkCouple is cleared, including the kept screen couple's, so no couple
                // still points at one being removed.
                for (int i = 0; i < cmdArray.getCount(); ++i)
                {
                    nextCouple = cmdArray.objectAtIndex(i);
                    nextCouple.linkCouple = null;
                    if (nextCouple.command.ID != CommandID.TexToScreenID)
                    {
                        deleteArray.add(nextCouple);
                    }
                    else
                    {
                        // The kept screen command gets the viewport rebuilt from the frame size
                        // and the shared 2D shader back.
                        nextCouple.command.viewPort = finalViewPort;
                        nextCouple.command.updateShader(shaderRef);
                    }
                }

                // 删除所有多余节点
                cmdArray.removeObjectInAry(deleteArray);
            }
        };
        
        _renderManager.executeOper(deleteAllExceptScreenCmdOper);
    }
    
    public void enableBrightChart(boolean brightChartIsOpen, final DidRenderOneCommandHandler bightDidRenderOneCmdHandler)
    {
        // Same early return. The handler parameter is not used in the shown paths.
        if (_renderConfig.brightChartIsOpen == brightChartIsOpen)
        {
            return;
        }
        
        _renderConfig.brightChartIsOpen = brightChartIsOpen;

        if (brightChartIsOpen)
        {
            final boolean lutIsOpen        = _renderConfig.lutIsOpen;

            RenderOperation addBrightCmdOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    ROffScreenFrameBuffer offScreenFboIsDrawing = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D globalTexShader = renderManager.getTex2dShader();
                    GLRect glViewPort = renderManager.glViewPort;

                    // ID 19 marks the histogram couple. Unlike the waveform paths there is no
                    // early return, but a new one is created only when none exists.
                    HistogramBrightCommand brightCmd = (HistogramBrightCommand)cmdArray.findCommandByID(19);
                    // 如果打开了Lut，就不能用finalRenderCmd，而是Lut的，假如转3dlut到纹理的命令是RenderCommand，所以才有了LUT信息
                    RenderCouple matchCmdCouple = null;
                    SingleTex2DCommand matchCmd = null;
                    if (!lutIsOpen) {
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.TexToScreenID);
                        matchCmd = (SingleTex2DCommand)matchCmdCouple.command;
                    }
                    else
                    {
                        // 如果LUT开启，Waveform的matchCmdCouple = LutTexToFrameBufferID;
                        matchCmdCouple = cmdArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        matchCmd = (LutTex2DCommand)matchCmdCouple.command;
                    }
                    if (matchCmd == null)
                    {
                        return;
                    }
                    
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);
                    
                    // 离屏尺寸缩小一半
                    int wid = offScreenFboIsDrawing.width / 2;
                    int hei = offScreenFboIsDrawing.height / 2;

                    // offScreenRenderCouple是提供纹理的来源
                    if (offScreenRenderCouple == null)
                    {
                        ShaderInfoRenderTex2D offScreenShader = null;
                        SingleTex2DCommand offScreenCmd = null;
                        if (!lutIsOpen)
                        {
                            offScreenShader = renderManager.getTex2dShader();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    matchCmd.getTexCoords(),
                                    offScreenShader);
                        }
                        else
                        {
                            offScreenShader = new ShaderInfoRenderTex2D(true).init();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    Tex2DCoords.Default_TexCoords,
                                    offScreenShader);
                        }
                        offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCmd,
                                offScreenFboIsDrawing);

                        offScreenCmd.ID = CommandID.TexToOffScreenID;
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                        
                        cmdArray.addObject(offScreenRenderCouple);
                        if (lutIsOpen)
                        {
                            offScreenRenderCouple.linkCouple = matchCmdCouple;
                        }
                        
                        // 对offScreenFbo进行像素读取Process
                        CommandRenderHandler renderHandler = new CommandRenderHandler()
                        {
                            @Override
                            public void commandRenderHandler(RenderCouple renderCouple)
                            {
                                ROffScreenFrameBuffer offScreenFboIsDrawing = (ROffScreenFrameBuffer)renderCouple.frameBuffer;
                                offScreenFboIsDrawing.readOffscreenPixels();
                            }
                        };
                        RenderProcess process = new RenderProcess().initWithHandler(renderHandler);
                        process.setFreq(20);
                        offScreenRenderCouple.addProcess(process, 0);
                    }

                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;

                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());
                    
                    if (brightCmd == null)
                    {
                        // The histogram sits in the last third along each axis. A 1920x1080
                        // viewport gives x=1280, y=720, w=640, h=360.
                        float scope = 3.0f;
                        float x,y,w,h;
                        x = glViewPort.size.width * (scope - 1.0f) / scope;
                        y = glViewPort.size.height * (scope - 1.0f) / scope;
                        w = glViewPort.size.width / scope;
                        h = glViewPort.size.height / scope;
                        
                        ShaderInfoRenderTex2D shaderRef = null;
                        if (globalTexShader.isUseGLTexture2D())
                        {
                            shaderRef = globalTexShader;
                        }
                        else
                        {
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }

                        brightCmd = (HistogramBrightCommand)new HistogramBrightCommand()
                                .initBrightFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        brightCmd.ID = 19;
                        
                        RenderCouple brightCouple = new RenderCouple().initWithCommandAndFrameBuffer(brightCmd, null);
                        brightCouple.linkCouple = offScreenRenderCouple;
                        cmdArray.addObject(brightCouple);
                    }
                }
            };

            _renderManager.executeOper(addBrightCmdOper);
        }
        else
        {
            // Removal of the shared offscreen couple depends on these two flags, read at call
            // time.
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean rgbformIsOpen  = _renderConfig.rgbformIsOpen;

            RenderOperation removeBrightCmdOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple brightCmdCouple;
                    // Without the shared offscreen couple there is nothing to remove, and the
                    // histogram check below is skipped.
                    brightCmdCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if (brightCmdCouple == null)
                    {
                        return;
                    }
                
                    if (cmdArray.findCoupleByID(19) != null)
                    {
                        cmdArray.removeObjectWithID(19);
                    }

                    // The offscreen couple is kept while either flag still needs it.
                    if (!waveformIsOpen && !rgbformIsOpen)
                    {
                        cmdArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            
            _renderManager.executeOper(removeBrightCmdOper);
        }
    }

    /**
     * Switches the second process on the shared offscreen couple on or off. It does nothing while
     * the histogram is closed or the offscreen couple is absent.
     */
    public void triggerBrightChart(final boolean flags)
    {
        if (!_renderConfig.brightChartIsOpen)
        {
            return;
        }
        
        RenderOperation triggerBrightCmdOper = new RenderOperation()
        {
            @Override
            public void renderOperation(RenderCommon renderManager)
            {
                CommandArray cmdArray = renderManager.getCommandArray();
                // 跟添加Bright相对应，TexToOffScreenID
                RenderCouple brightCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);
                if (brightCouple == null)
                {
                    return;
                }
                
                // Index 1, not 0. Each chart path inserts the pixel read-back process at index 0,
                // so this toggles a different process. Nothing happens when there is none.
                RenderProcess process = brightCouple.processAtIndex(1);
                if (process != null)
                {
                    process.handlerIsOpen = flags;
                }
            }
        };
        
        _renderManager.executeOper(triggerBrightCmdOper);
        
    }
    
    public void enableFullColorRange(boolean fullRangeIsOpen)
    {
        // Same early return. An unchanged flag never resends the matrix.
        if (_renderConfig.fullRangeIsOpen == fullRangeIsOpen)
        {
            return;
        }
        
        _renderConfig.fullRangeIsOpen = fullRangeIsOpen;
        
        final Matrix4 fullRangeMat4;
        if (fullRangeIsOpen)
        {
            fullRangeMat4 = _renderConfig.getFullRangeMat4();
        }
        else
        {
            // Closing full range restores the identity matrix, so colours pass through unchanged.
            fullRangeMat4 = Matrix4.Identity_Mat4;
        }
        
        RenderOperation addFullRangeOper = new RenderOperation()
        {
            @Override
            public void renderOperation(RenderCommon renderManager)
            {
                CommandArray cmdArray = renderManager.getCommandArray();
                SingleTex2DCommand srcCmd = null;
                RenderCouple couple = cmdArray.objectAtIndex(0);
                if (couple == null)
                {
                    return;
                }
                
                if (couple.command instanceof SingleTex2DCommand)
                {
                    srcCmd = (SingleTex2DCommand)couple.command;
                    srcCmd.updateColorMatrix(fullRangeMat4);
                }
                
                // 离屏的也更新Matrix
                SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToOffScreenID);
                if (offScreenCmd != null)
                {
                    offScreenCmd.updateColorMatrix(fullRangeMat4);
                }
                
            }
        };
        
        _renderManager.executeOper(addFullRangeOper);
    }

}
