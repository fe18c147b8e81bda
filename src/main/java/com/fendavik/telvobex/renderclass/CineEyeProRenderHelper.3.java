package com.fendavik.telvobex.renderclass;
import android.graphics.SurfaceTexture;

/**
 * Each setter stores the new value in _renderConfig and then queues a RenderOperation on the
 * render manager. Values the operation needs are copied into finals first, so it uses the values
 * from the time of the call.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener{
    RenderCommon _renderManager;
    int _mediaServerFrameWidth;
    int _mediaServerFrameHeight;
    CineEyeProRenderParams _renderConfig;
    public void changeLineWidthIndex(int lineWidthIndex)
    {
        // An unchanged value returns at once, so setting the same index again does not push it to
        // the commands again.
        if(_renderConfig.lineWidthIndex == lineWidthIndex)
            return;
        //设置
        _renderConfig.lineWidthIndex = lineWidthIndex;
        final float lineWid = _renderConfig.getLineWidth();
        // Only marks that are shown get the new width. Hidden marks pick up getLineWidth from the
        // config when they are opened.
        if(_renderConfig.ratioMarkIndex>=0 || _renderConfig.customRatioOpen)
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon renderCommon) {
                    CommandArray array = renderCommon.getCommandArray();
                    RectangleCommand ratioCmd = (RectangleCommand)array.findCommandByID(CommandID.RectangleRatioID);
                    if(ratioCmd != null){
                        ratioCmd.lineWidth = lineWid;
                    }
                }
            });

        }
        if(_renderConfig.safeMarkIndex>=0 || _renderConfig.customSafeOpen)
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon renderCommon) {
                    CommandArray array = renderCommon.getCommandArray();
                    RectangleCommand safeCmd = (RectangleCommand) array.findCommandByID(CommandID.RectangleSafeID);
                    if(safeCmd != null){
                        safeCmd.lineWidth = lineWid;
                    }
                }
            });
        }
        if(_renderConfig.centerMarkIsOpen)
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon renderCommon) {
                    CommandArray array = renderCommon.getCommandArray();
                    CrossLineCommand crossCmd = (CrossLineCommand)array.findCommandByID(CommandID.CrossLineID);
                    if(crossCmd != null){
                        crossCmd.lineWidth = lineWid;
                    }
                }
            });
        }
    }
    public void changeSingleColorIndex(int singleColorIndex)
    {
        if(_renderConfig.singleColorIndex == singleColorIndex)
            return;
        _renderConfig.singleColorIndex = singleColorIndex;
        final GLColor color = _renderConfig.getSingleColor();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                CommandArray cmdArray = renderCommon.getCommandArray();
                if(cmdArray == null)
                    return;

                SingleTex2DCommand cmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                // The colour reaches the GPU only while the colour shader is active. Otherwise it
                // is just stored, and changeShaderType reads it from the config when it switches
                // to the colour shader.
                if(cmd != null && ShaderInfoColorRenderTex2D.class.isInstance(cmd.shaderInfo)){
                    ((ShaderInfoColorRenderTex2D)cmd.shaderInfo).singleColor = color;
                }
            }
        });
    }
    public void changeFocusColorIndex(int focusColorIndex)
    {
        if(_renderConfig.focusColorIndex == focusColorIndex)
            return;
        _renderConfig.focusColorIndex = focusColorIndex;
        final GLColor color = _renderConfig.getFocusColor();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                SingleTex2DCommand focusCmd = (SingleTex2DCommand)renderCommon.getCommandArray().findCommandByID(CommandID.FocusToScreenID);
                // The focus colour is applied only if the focus command exists with a Sobel
                // shader. Otherwise it is kept in the config for the next openFocus.
                if(focusCmd != null && ShaderInfoSobelRenderTex2D.class.isInstance(focusCmd.shaderInfo)){
                    ((ShaderInfoSobelRenderTex2D)focusCmd.shaderInfo).singleColor = color;
                }
            }
        });
    }
    public void changeZebraExposure(float zebraExposureValue)
    {
        if(_renderConfig.zebraExposureValue == zebraExposureValue)
            return;
        _renderConfig.zebraExposureValue = zebraExposureValue;
        final float threshold = zebraExposureValue;
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                SingleTex2DCommand cmd = (SingleTex2DCommand)renderCommon.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                // The zebra threshold is pushed only while the zebra shader is active. Otherwise
                // changeShaderType picks it up from the config later.
                if(cmd != null && ShaderInfoZebraRenderTex2D.class.isInstance(cmd.shaderInfo)){
                    ((ShaderInfoZebraRenderTex2D)cmd.shaderInfo).threshold = threshold;
                }
            }
        });
    }
    public void changeFocusExposure(float focusThresholdValue)
    {
        if(_renderConfig.focusThresholdValue == focusThresholdValue)
            return;
        _renderConfig.focusThresholdValue = focusThresholdValue;
        final float threshold = focusThresholdValue;
        //应用shader参数
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                CommandArray array = renderCommon.getCommandArray();
                if(array == null)
                    return;
                SingleTex2DCommand cmd = (SingleTex2DCommand)array.findCommandByID(CommandID.FocusToScreenID);
                if(cmd != null && ShaderInfoSobelRenderTex2D.class.isInstance(cmd.shaderInfo)) {
                    ((ShaderInfoSobelRenderTex2D) cmd.shaderInfo).threshold = threshold;
                }
            }
        });
    }
    public void enableFocus(boolean focusIsOpen)
    {
        if(_renderConfig.focusIsOpen == focusIsOpen)
            return;
        _renderConfig.focusIsOpen = focusIsOpen;
        openFocus(focusIsOpen);
    }
    private void openFocus(boolean open)
    {

        if(open)
        {
            final GLColor color = _renderConfig.getFocusColor();
            final float threshold = _renderConfig.focusThresholdValue;
            // Texel size is the reciprocal of the frame size, with the height divided by the
            // config's height scale. A 1920-wide frame gives texelW of about 0.00052. A width of 0
            // gives float Infinity, not an exception.
            final float texelW = 1.0f/_mediaServerFrameWidth;
            final float texelH = 1.0f/(_mediaServerFrameHeight/_renderConfig.getHeightScale());

            final GLRect vPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
            final boolean useSoft = _renderConfig.isUseSoftDecoder();
            final boolean lutIsOpen = _renderConfig.lutIsOpen;
            final float rate = _renderConfig.videoScale;
            final GLPoint pos = _renderConfig.videoOffset;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    CommandArray cArray = rManager.getCommandArray();
                    SingleTex2DCommand srcTex2DCmd =
                            (SingleTex2DCommand) cArray.findCommandByID(CommandID.TexToScreenID);

                    FocusTex2DCommand singleCmd = (FocusTex2DCommand)cArray.findCommandByID(CommandID.FocusToScreenID);
                    ShaderInfoSobelRenderTex2D focusShader = null;
                    // The focus command is created on first open and reused after that. Colour,
                    // threshold, texel size, matrix and viewport are set again on every open.
                    if(singleCmd == null)
                    {
                        focusShader = new ShaderInfoSobelRenderTex2D(useSoft,true).init();
                        singleCmd = new FocusTex2DCommand()
                                .initTex2DWith(rManager.glViewPort, 0, srcTex2DCmd.getTexCoords(), focusShader);
                        singleCmd.ID = CommandID.FocusToScreenID;
                        RenderCouple singleCouple = new RenderCouple().initWithCommandAndFrameBuffer(singleCmd,null);
                        cArray.addObject(singleCouple);

                        // With the soft decoder, the focus couple is linked to the
                        // YUV-to-frame-buffer couple. The link is null if that couple is not in
                        // the array.
                        if(useSoft) {
                            RenderCouple lutCouple = cArray.findCoupleByID(CommandID.YuvTexToFrameBufferID);
                            singleCouple.linkCouple = lutCouple;
                        }


                    }
                    else {
                        focusShader = (ShaderInfoSobelRenderTex2D)singleCmd.shaderInfo;

                    }

                    focusShader.singleColor = color;
                    focusShader.threshold = threshold;
                    focusShader.texelWidth = texelW;
                    focusShader.texelHeight = texelH;

                    // Entries 0 and 5 of the identity take videoScale, and entries 12 and 13 take
                    // videoOffset, so the focus overlay uses the same scale and offset values as
                    // the video.
                    Matrix4 mat = Matrix4.Create(Matrix4.Identity_Mat4);
                    mat.data[0] = rate; mat.data[5] = rate;
                    mat.data[12] = pos.x; mat.data[13] = pos.y;
                    singleCmd.updateVertexMatrix(mat);
                    singleCmd.viewPort = vPort;
                }
            });
        }
        else
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    CommandArray array = rManager.getCommandArray();
                    array.removeObjectWithID(CommandID.FocusToScreenID);
                }
            });
        }
    }
    public void changeShaderType(ShaderType type)
    {
        if(_renderConfig.tex2DShaderType == type)
            return;
        _renderConfig.tex2DShaderType = type;
        final ShaderType shaderType = type;
        if(type == ShaderType.ColorTex2DType)
        {
            final GLColor singColor = _renderConfig.getSingleColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    SingleTex2DCommand singleCmd = (SingleTex2DCommand)commonParam.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                    if(singleCmd == null)
                        return;
                    // The replacement shader is built with the same useGLTexture2D flag as the
                    // current one, so it samples the same kind of texture. The cast assumes the
                    // current shader is a ShaderInfoRenderTex2D.
                    boolean useTex = ((ShaderInfoRenderTex2D)singleCmd.shaderInfo).isUseGLTexture2D();
                    ShaderInfoColorRenderTex2D colorRenderTex2D = new ShaderInfoColorRenderTex2D(useTex).init();
                    singleCmd.updateShader(colorRenderTex2D);
                    // The colour is set after updateShader. This still takes effect because the
                    // command holds this same shader object.
                    colorRenderTex2D.singleColor = singColor;
                }
            });
        }
        else if(type == ShaderType.ZebraTex2DType)
        {
            final float threshold = _renderConfig.zebraExposureValue;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    SingleTex2DCommand singleCmd = (SingleTex2DCommand)commonParam.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                    if(singleCmd == null)
                        return;
                    boolean useTex = ((ShaderInfoRenderTex2D)singleCmd.shaderInfo).isUseGLTexture2D();
                    ShaderInfoZebraRenderTex2D zebraRenderTex2D = new ShaderInfoZebraRenderTex2D(useTex).init();
                    singleCmd.updateShader(zebraRenderTex2D);
                    zebraRenderTex2D.threshold = threshold;
                }
            });
        }
        else
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    SingleTex2DCommand singleCmd = (SingleTex2DCommand)commonParam.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                    if(singleCmd == null)
                        return;
                    boolean useTex = ((ShaderInfoRenderTex2D)singleCmd.shaderInfo).isUseGLTexture2D();
                    ShaderInfoRenderTex2D renderTex2D = null;
                    if(shaderType == ShaderType.NormalTex2DType)
                        renderTex2D = (!useTex)?commonParam.getTex2dShader():(new ShaderInfoRenderTex2D(useTex).init());
                    else if(shaderType == ShaderType.GrayTex2DType)
                        renderTex2D = new ShaderInfoGrayRenderTex2D(useTex).init();
                    else if(shaderType == ShaderType.PseudoTex2DType)
                        renderTex2D = new ShaderInfoPseudoRenderTex2D(useTex).init();

                    singleCmd.updateShader(renderTex2D);
                }
            });
        }
    }

    public void enableCrossLine(boolean centerMarkIsOpen)
    {
        if(_renderConfig.centerMarkIsOpen == centerMarkIsOpen)
            return;
        _renderConfig.centerMarkIsOpen = centerMarkIsOpen;
        openCrossLine(centerMarkIsOpen);
    }
    private void openCrossLine(boolean open)
    {
        if(open)
        {
            final GLRect crossRect = GLRect.Make(0,0,100,100);
            final GLColor color = _renderConfig.getMarkColor();
            final float lineWidth = _renderConfig.getLineWidth();
            // The viewport is read when this method is called, not when the operation runs, unlike
            // openFocus, which reads it inside the operation.
            final GLRect viewPort =_renderManager.glViewPort;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    CommandArray cmdArray = commonParam.getCommandArray();
                    ShaderInfoLineWidth lineShader = commonParam.getLineShader();
                    CrossLineCommand crossCmd = (CrossLineCommand)cmdArray.findCommandByClass(CrossLineCommand.class,CommandID.CrossLineID);
                    if (crossCmd == null) {
                        //这里还可以获取cmdArray 中其他command的viewport，然后分配给当前crossCmd，默认采用全屏
                        crossCmd = new CrossLineCommand().initCrossWith(viewPort, crossRect, color, lineWidth, lineShader);
                        crossCmd.ID = CommandID.CrossLineID;

                        cmdArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(crossCmd,null));
                    }
                    else
                    {
                        // An existing cross line is updated in place rather than re-added, so the
                        // array never holds two commands with this ID.
                        crossCmd.rect = crossRect;
                        crossCmd.color = color;
                        crossCmd.lineWidth = lineWidth;
                        crossCmd.viewPort = viewPort;
                    }
                }
            });
        }
        else
        {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    CommandArray cmdArray = commonParam.getCommandArray();
                    cmdArray.removeObjectWithID(CommandID.CrossLineID);
                }
            });
        }
    }
    //-----histogram
    public void openHistogramChart(boolean isOpen) {
        if (_renderConfig.histogramIsOpen == isOpen)
            return;
        _renderConfig.histogramIsOpen = isOpen;
        int histogramTypeIndex = _renderConfig.histogramTypeIndex;
        // Only the chart for the current type is toggled. Index values other than 0, 1 or 2 change
        // the flag but touch no chart.
        if(histogramTypeIndex == 0)
            enableHistogramBrightChart1(isOpen);
        else if(histogramTypeIndex == 1){
            enableHistogramRgbSeparateChart1(isOpen);
        }
        else if(histogramTypeIndex == 2){
            enableHistogramRgbOverlayChart1(isOpen);
        }
    }
    public void changeHistogramTypeIndex(int histogramTypeIndex) {
        if (_renderConfig.histogramTypeIndex == histogramTypeIndex)
            return;
        _renderConfig.histogramTypeIndex = histogramTypeIndex;
        // While the histogram is closed, only the index is stored; it takes effect on the next
        // openHistogramChart.
        if(_renderConfig.histogramIsOpen) {
            if(histogramTypeIndex == 0){
                //开启亮度图
                enableHistogramBrightChart1(true);
                enableHistogramRgbSeparateChart1(false);
                enableHistogramRgbOverlayChart1(false);
            }
            else if(histogramTypeIndex == 1){
                //开启RGB分离图
                enableHistogramBrightChart1(false);
                enableHistogramRgbSeparateChart1(true);
                enableHistogramRgbOverlayChart1(false);
            }
            else if(histogramTypeIndex == 2){
                //开启RGB叠加
                enableHistogramBrightChart1(false);
                enableHistogramRgbSeparateChart1(false);
                enableHistogramRgbOverlayChart1(true);
            }
        }
    }
    public void changeHistogramSizeIndex(int histogramSizeIndex) {
        if (_renderConfig.histogramSizeIndex == histogramSizeIndex)
            return;
        _renderConfig.histogramSizeIndex = histogramSizeIndex;
        // The returned rect is not used here.
        _renderConfig.getHistogramChartRectParam();
        int commID = _renderConfig.getHistogramChartType();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonParam) {
                // The operation reads _renderConfig when it runs, not captured values, so a later
                // config change made before it runs is also seen.
                updateHistogramChartCmdby(commonParam,_renderConfig,commID);
            }
        });
    }
    public void changeHistogramPosIndex(int histogramPosIndex) {
        if (_renderConfig.histogramPosIndex == histogramPosIndex)
            return;
        _renderConfig.histogramPosIndex = histogramPosIndex;
        _renderConfig.getHistogramChartRectParam();
        int commID = _renderConfig.getHistogramChartType();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonParam) {
                updateHistogramChartCmdby(commonParam,_renderConfig,commID);
            }
        });
    }
    public void changeHistogramTransVal(float histogramTransValue) {
        if (_renderConfig.histogramTransValue == histogramTransValue)
            return;
        _renderConfig.histogramTransValue = histogramTransValue;
        final int commID = _renderConfig.getHistogramChartType();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonParam) {

                CommandArray cmdArray = commonParam.getCommandArray();
                ChartTex2DCommand chartCmd = (ChartTex2DCommand)cmdArray.findCommandByID(commID);
                if(chartCmd == null)
                    return;
                // The chart background is always fully transparent; only the axis background alpha
                // follows histogramTransValue, so 0.5 gives a half-transparent grey. If the chart
                // command is missing, the axis background is not updated either.
                GLColor backColor = GLColor.Make(0.2f, 0.2f, 0.2f, 0.0f);
                chartCmd.setBackColor(backColor);
                AxisBackGroundCommand axisBackCmd = (AxisBackGroundCommand)cmdArray.findCommandByID(CommandID.HistogramAxisBackGroundToScreenID);
                if(axisBackCmd == null)
                    return;
                axisBackCmd.setColor(GLColor.Make(0.2f, 0.2f, 0.2f, histogramTransValue));
            }
        });

    }
    public void enableHistogramBrightChart(boolean isOpen)
    {
        if(_renderConfig.histogramBrightChartIsOpen == isOpen)
            return;
        _renderConfig.histogramBrightChartIsOpen = isOpen;
        final boolean lutIsOpen = _renderConfig.lutIsOpen;//需要提取LutCmd的colorMatrix
        // The waveform and RGB form flags are captured now; the close path uses them to decide
        // whether the shared off-screen pass can go.
        final boolean waveIsOpen = _renderConfig.waveformIsOpen;
        final boolean rgbIsOpen = _renderConfig.rgbformIsOpen;
        final GLRect posParam = _renderConfig.getHistogramChartRectParam();
        //open brightChart
        if(isOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon bManger) {

                    CommandArray cArray = bManger.getCommandArray();
                    ROffScreenFrameBuffer buff = bManger.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D tex = bManger.getTex2dShader();
                    GLRect glRect = bManger.glViewPort;

                    // The bright histogram is kept under the literal ID 19 here, when it is
                    // created and when it is removed; all three places must use the same value.
                    HistogramBrightCommand brightCommand = (HistogramBrightCommand)cArray.findCommandByID(19);
                    RenderCouple offCouple = null;
                    SingleTex2DCommand offCmd = null;
                    RenderCouple sourceCouple;
                    SingleTex2DCommand sourceCmd;//offscreen slave
                    if(!lutIsOpen){
                        // The couple is read without a null check, so the screen command, or the
                        // LUT command when the LUT is on, must already be in the array. The check
                        // on sourceCmd below only catches a couple whose command is null.
                        sourceCouple = cArray.findCoupleByID(CommandID.TexToScreenID);
                        sourceCmd = (SingleTex2DCommand)sourceCouple.command;
                    }
                    else {
                        sourceCouple = cArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        sourceCmd = (LutTex2DCommand)sourceCouple.command;
                    }
                    if(sourceCmd == null)
                        return;
                    offCouple = cArray.findCoupleByID(CommandID.TexToOffScreenID);
                    // With ratio 1 the off-screen draw rect equals the full buffer. A ratio of 2
                    // on a 1920x1080 buffer would give 960x540.
                    int ratio = 1;
                    int width = buff.width/ratio;
                    int height = buff.height/ratio;
                    if(offCouple == null)
                    {
                        RenderCouple sTageToOffScreen = null;
                        if(!lutIsOpen) {
                            ShaderInfoRenderTex2D singleTex2D = bManger.getTex2dShader();
                            offCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, sourceCmd.getTexCoords(), singleTex2D);
                            offCmd.ID = CommandID.TexToOffScreenID;

                            sTageToOffScreen = new RenderCouple().initWithCommandAndFrameBuffer(offCmd, buff);
                        }
                        else {
                            ShaderInfoRenderTex2D lutTex2D = new ShaderInfoRenderTex2D(true).init();
                            offCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, lutTex2D);
                            offCmd.ID = CommandID.TexToOffScreenID;
                            sTageToOffScreen = new RenderCouple().initWithCommandAndFrameBuffer(offCmd, buff);
                        }
                        offCouple = sTageToOffScreen;
                        offCmd.viewPort = GLRect.Make(0, 0, width, height);
                        // drawRect and the command's viewport are the same GLRect object, so
                        // changing one changes the other.
                        buff.drawRect = offCmd.viewPort;
                        cArray.addObject(sTageToOffScreen);
                        if(lutIsOpen){
                            // With the LUT on, the off-screen pass is linked to the LUT couple it
                            // samples from.
                            sTageToOffScreen.linkCouple = sourceCouple;
                        }
                        //在这个环节，截取brightCmd需要的samplePixels
                        CommandRenderHandler ofRenderSamplerHandler = new CommandRenderHandler() {
                            @Override
                            public void commandRenderHandler(RenderCouple renderCouple) {
                                // The handler casts the couple's frame buffer to
                                // ROffScreenFrameBuffer, so this process must only be attached to
                                // couples built with the off-screen buffer.
                                ROffScreenFrameBuffer buff = (ROffScreenFrameBuffer)renderCouple.frameBuffer;
                                buff.readOffscreenPixels();
                            }
                        };
                        RenderProcess handler = new RenderProcess().initWithHandler(ofRenderSamplerHandler);
                        handler.setFreq(20);
                        sTageToOffScreen.addProcess(handler,0);
                    }
                    else {
                        offCmd = (SingleTex2DCommand)offCouple.command;
                    }
                    // The colour matrix is copied on every open, including when the off-screen
                    // command is reused, so it follows whichever source is current.
                    offCmd.updateColorMatrix(sourceCmd.getColorMatrix());
                    //histo
                    if(brightCommand == null) {
                        // posParam is a fraction of the GL viewport. For example, a 1920x1080
                        // viewport with origin (0.7, 0.05) and size (0.25, 0.2) gives x=1344,
                        // y=54, w=480 and h=216.
                        float x = glRect.size.width * posParam.origin.x;
                        float y = glRect.size.height * posParam.origin.y;
                        float w = glRect.size.width * posParam.size.width;
                        float h = glRect.size.height * posParam.size.height;
                        // The chart needs a shader that samples a GL 2D texture. If the shared
                        // shader does not, a new one is made for this command only, and the shared
                        // one is left as it is.
                        if(!tex.isUseGLTexture2D())
                            tex = new ShaderInfoRenderTex2D(true).init();
                        HistogramBrightCommand sCommand = new HistogramBrightCommand()
                                .initBrightFormWith(GLRect.Make(x, y, w, h), tex);
                        sCommand.ID = 19;
                        RenderCouple sCouple = new RenderCouple().initWithCommandAndFrameBuffer(sCommand, null);
                        // The histogram is linked to the off-screen couple whose pixels it reads.
                        sCouple.linkCouple = offCouple;

                        cArray.addObject(sCouple);
                    }
                }
            });
        }
        else{
            //移除histogramCommand
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon bManger) {
                    CommandArray cArray = bManger.getCommandArray();
                    RenderCouple offCouple = cArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if(offCouple == null)
                        return;
                    // Only the histogram's ID is checked here; if the off-screen couple is
                    // missing, the method returns earlier and nothing is removed.
                    if(cArray.findCoupleByID(19) != null)
                        cArray.removeObjectWithID(19);
                    // The off-screen pass is shared with the waveform and RGB form, so it is
                    // removed only when both of those were closed at the time of this call.
                    if(!waveIsOpen && !rgbIsOpen)
                        cArray.removeObjectWithID(CommandID.TexToOffScreenID);
                }
            });
        }

    }
}
