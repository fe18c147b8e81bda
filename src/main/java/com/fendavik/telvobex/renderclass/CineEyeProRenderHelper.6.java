package com.fendavik.telvobex.renderclass;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.fendavik.telvobex.util.GlUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Hashtable;

public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener{
    RenderCommon _renderManager;
    MsgHandler   _msgHandler;
    CineEyeProRenderParams _renderConfig;
    LutFileCache _lutFileCache;
    int          _mediaServerFrameWidth;
    int          _mediaServerFrameHeight;

    public void enableRgbForm(boolean rgbformIsOpen){

        if (_renderConfig.rgbformIsOpen == rgbformIsOpen)
            return;
        _renderConfig.rgbformIsOpen = rgbformIsOpen;
        // The flags are copied now because the operation runs later on the render thread. Which
        // source couple gets used and whether the shared offscreen couple survives both depend on
        // the state at call time, not at run time.
        final boolean lutIsOpen = _renderConfig.lutIsOpen;
        final boolean waveIsOpen = _renderConfig.waveformIsOpen;
        final boolean brightIsOpen = _renderConfig.brightChartIsOpen;

        if (rgbformIsOpen){
            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    ROffScreenFrameBuffer offScreenFrameBuffer = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D tex2dShader = renderManager.getTex2dShader();
                    GLRect glViewPort = renderManager.glViewPort;
                    int width, height;

                    SingleTex2DCommand tex2DScrCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
                    RenderCouple texToOffscreenCouple = null;
                    SingleTex2DCommand tex2DOffscreenCommand;
                    // Without a screen command there is no video pipeline yet, so nothing is
                    // added.
                    if (tex2DScrCommand == null){
                        return;
                    }
                    // ID 16 is the RGB histogram command. If it is present, the form is already
                    // shown.
                    HistogramRgbSeqCommand histogramRgbCommand = (HistogramRgbSeqCommand)commandArray.findCommandByID(16);
                    if (histogramRgbCommand != null){
                        return;//rgb form is open aready
                    }
                    SingleTex2DCommand srcCommand;
                    RenderCouple srcCouple;
                    if (!lutIsOpen){
                        srcCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                        srcCommand = (SingleTex2DCommand)srcCouple.command;
                    }
                    else{
                        srcCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        srcCommand = (LutTex2DCommand)srcCouple.command;
                    }

                    // The TexToOffScreenID couple is shared by the RGB form, the waveform and the
                    // brightness chart. It is drawn at half the offscreen buffer size using
                    // integer division, so a 1920x1080 buffer gives a 960x540 draw rect.
                    texToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
                    width = offScreenFrameBuffer.width / 2;
                    height = offScreenFrameBuffer.height / 2;
                    // Only the first chart to open creates the offscreen couple. Later charts just
                    // refresh its viewport and the buffer's drawRect.
                    if (texToOffscreenCouple == null){
                        if (!lutIsOpen){
                            ShaderInfoRenderTex2D tex2dShaderCopy = renderManager.getTex2dShader();
                            tex2DOffscreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, srcCommand.getTexCoords(), tex2dShaderCopy);
                        }
                        else {
                            // With a LUT open, the copy uses its own initialised shader and
                            // default texture coordinates instead of the source command's
                            // coordinates.
                            ShaderInfoRenderTex2D shaderCopy = new ShaderInfoRenderTex2D(true);
                            shaderCopy = shaderCopy.init();
                            tex2DOffscreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, shaderCopy);
                        }
                        texToOffscreenCouple = new RenderCouple().initWithCommandAndFrameBuffer(tex2DOffscreenCommand, offScreenFrameBuffer);
                        tex2DOffscreenCommand.ID = CommandID.TexToOffScreenID;
                        tex2DOffscreenCommand.viewPort = GLRect.Make(0, 0, width, height);
                        offScreenFrameBuffer.drawRect = tex2DOffscreenCommand.viewPort;
                        commandArray.addObject(texToOffscreenCouple);
                        // With a LUT open, the offscreen copy is linked to the LUT couple, so the
                        // charts see the graded image rather than the raw video.
                        if (lutIsOpen){
                            texToOffscreenCouple.linkCouple = srcCouple;//lut to texture comman
                        }
                        CommandRenderHandler handler = new CommandRenderHandler() {
                            @Override
                            public void commandRenderHandler(RenderCouple couple) {
                                ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer)couple.frameBuffer;
                                offScreenFrameBuffer.readOffscreenPixels();
                            }
                        };
                        RenderProcess process = new RenderProcess().initWithHandler(handler);
                        // The pixel readback runs through a process registered at index 0 on the
                        // offscreen couple.
                        process.setFreq(20);
                        texToOffscreenCouple.addProcess(process, 0);
                    }
                    else{
                        tex2DOffscreenCommand = (SingleTex2DCommand)texToOffscreenCouple.command;
                        tex2DOffscreenCommand.viewPort = GLRect.Make(0, 0, width, height);
                        offScreenFrameBuffer.drawRect = tex2DOffscreenCommand.viewPort;
                    }

                    // This always holds here, because an existing command returned earlier.
                    if (histogramRgbCommand == null){
                        ShaderInfoRenderTex2D shaderInfoRGB = null;
                        // The manager's shader is reused only when it already uses GL texture 2D.
                        // Otherwise a fresh shader is initialised.
                        if (tex2dShader.isUseGLTexture2D())
                            shaderInfoRGB = tex2dShader;
                        else {
                            shaderInfoRGB = new ShaderInfoRenderTex2D(true);
                            shaderInfoRGB = shaderInfoRGB.init();
                        }

                        // The chart covers a third of the viewport in each direction at the
                        // origin, so a 1200x900 viewport gives a 400x300 chart.
                        histogramRgbCommand = new HistogramRgbSeqCommand().initRGBFormWith(GLRect.Make(0, 0, glViewPort.size.width/3.0f, glViewPort.size.height/3.0f), shaderInfoRGB);
                        histogramRgbCommand.ID = 16;
                        // The chart has no framebuffer of its own. It takes its input through the
                        // link to the offscreen couple.
                        RenderCouple couple = new RenderCouple().initWithCommandAndFrameBuffer(histogramRgbCommand, null);
                        couple.linkCouple = texToOffscreenCouple;
                        commandArray.addObject(couple);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
        else{
            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    HistogramRgbSeqCommand histogramRgbCommand = (HistogramRgbSeqCommand)commandArray.findCommandByID(16);
                    if (histogramRgbCommand == null){
                        return;
                    }
                    commandArray.removeObjectWithID(16);
                    // The shared offscreen couple is removed only when no other chart still reads
                    // from it. This uses the flags captured when the call was made.
                    if (!brightIsOpen && !waveIsOpen){
                        commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
    }

    public void enableWaveForm(boolean waveformIsOpen){
        if (_renderConfig.waveformIsOpen == waveformIsOpen)
            return;
        _renderConfig.waveformIsOpen = waveformIsOpen;
        boolean lut = _renderConfig.lutIsOpen;
        final boolean brightIsOpen = _renderConfig.brightChartIsOpen;
        final boolean rgbIsOpen = _renderConfig.rgbformIsOpen;
        final boolean lutIsOpen = lut;

        if (waveformIsOpen){
            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    ROffScreenFrameBuffer offScreenFrameBuffer = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D tex2dShader = renderManager.getTex2dShader();
                    GLRect glViewPort = renderManager.glViewPort;
                    int width, height;

                    SingleTex2DCommand tex2DScrCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
                    RenderCouple texToOffscreenCouple = null;
                    SingleTex2DCommand tex2DOffscreenCommand;
                    if (tex2DScrCommand == null){
                        return;
                    }
                    // ID 15 is the waveform command.
                    WaveformBrightCommand waveformBrightCommand = (WaveformBrightCommand)commandArray.findCommandByID(15);
                    if (waveformBrightCommand != null){
                        return;//wave form is open aready
                    }
                    SingleTex2DCommand srcCommand;
                    RenderCouple srcCouple;
                    if (!lutIsOpen){
                        srcCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                        srcCommand = (SingleTex2DCommand)srcCouple.command;
                    }
                    else{
                        srcCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        srcCommand = (LutTex2DCommand)srcCouple.command;
                    }
                    texToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
                    width = offScreenFrameBuffer.width / 2;
                    height = offScreenFrameBuffer.height / 2;
                    if (texToOffscreenCouple == null){
                        if (!lutIsOpen){
                            ShaderInfoRenderTex2D tex2dShaderCopy = renderManager.getTex2dShader();
                            tex2DOffscreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, srcCommand.getTexCoords(), tex2dShaderCopy);
                        }
                        else {
                            ShaderInfoRenderTex2D shaderCopy = new ShaderInfoRenderTex2D(true);
                            shaderCopy = shaderCopy.init();
                            tex2DOffscreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, shaderCopy);
                        }
                        texToOffscreenCouple = new RenderCouple().initWithCommandAndFrameBuffer(tex2DOffscreenCommand, offScreenFrameBuffer);
                        tex2DOffscreenCommand.ID = CommandID.TexToOffScreenID;
                        tex2DOffscreenCommand.viewPort = GLRect.Make(0, 0, width, height);
                        offScreenFrameBuffer.drawRect = tex2DOffscreenCommand.viewPort;
                        commandArray.addObject(texToOffscreenCouple);
                        if (lutIsOpen){
                            texToOffscreenCouple.linkCouple = srcCouple;//lut to texture comman
                        }
                        CommandRenderHandler handler = new CommandRenderHandler() {
                            @Override
                            public void commandRenderHandler(RenderCouple couple) {
                                ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer)couple.frameBuffer;
                                offScreenFrameBuffer.readOffscreenPixels();
                            }
                        };
                        RenderProcess process = new RenderProcess().initWithHandler(handler);
                        process.setFreq(20);
                        texToOffscreenCouple.addProcess(process, 0);
                    }
                    else{
                        tex2DOffscreenCommand = (SingleTex2DCommand)texToOffscreenCouple.command;
                        tex2DOffscreenCommand.viewPort = GLRect.Make(0, 0, width, height);
                        offScreenFrameBuffer.drawRect = tex2DOffscreenCommand.viewPort;
                    }
                    // Unlike the RGB form, the waveform copies the source colour matrix, so its
                    // input matches what the screen shows.
                    tex2DOffscreenCommand.updateColorMatrix(srcCommand.getColorMatrix());

                    if (waveformBrightCommand == null){
                        ShaderInfoRenderTex2D shaderInfoRGB = null;
                        if (tex2dShader.isUseGLTexture2D())
                            shaderInfoRGB = tex2dShader;
                        else {
                            shaderInfoRGB = new ShaderInfoRenderTex2D(true);
                            shaderInfoRGB = shaderInfoRGB.init();
                        }

                        // The waveform takes a third of the viewport, the same as the RGB form.
                        waveformBrightCommand = new WaveformBrightCommand().initWaveFormWith(GLRect.Make(0, 0, glViewPort.size.width/3.0f, glViewPort.size.height/3.0f), shaderInfoRGB);
                        waveformBrightCommand.ID = 15;
                        RenderCouple couple = new RenderCouple().initWithCommandAndFrameBuffer(waveformBrightCommand, null);
                        couple.linkCouple = texToOffscreenCouple;
                        commandArray.addObject(couple);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
        else{
            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    WaveformBrightCommand waveformBrightCommand = (WaveformBrightCommand)commandArray.findCommandByID(15);
                    if (waveformBrightCommand == null){
                        return;//wave form is not open
                    }
                    commandArray.removeObjectWithID(15);
                    // The shared offscreen couple is kept while the brightness chart or the RGB
                    // form still uses it.
                    if (!brightIsOpen && !rgbIsOpen){
                        commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
    }

    public void enableLutFile(boolean lutIsOpen, LutFile lutFile, final CompletionHandler block){
        // An open request without a file is ignored, and block is never called.
        if (lutIsOpen && lutFile == null){
            return;
        }
        // If the LUT is already open, another open call reloads with the new file. A close while
        // already closed does nothing.
        if (_renderConfig.lutIsOpen == lutIsOpen){//lut file will be reselected
            if (!lutIsOpen)
                return;
        }
        // block is called without a null check in both completion wrappers, so it must not be
        // null. It runs before the config path fields are updated.
        final CompletionHandler oldBlock = block;
        final CineEyeProRenderParams config = _renderConfig;
        final MsgHandler msgHandler = _msgHandler;
        final boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();
        final boolean cdlIsOpen = _renderConfig.cdlIsOpen;

        if (lutIsOpen){
            final LutFile file3D = lutFile;
            CompletionHandler handler = new CompletionHandler() {
                @Override
                public void completionHandler(final boolean isSuccess, final int retVal) {
                    Runnable runningBlock = new Runnable() {
                        @Override
                        public void run() {
                            oldBlock.completionHandler(isSuccess, retVal);
                            boolean ben = isSuccess;
                            if (ben) {
                                config.lutFileAbslutePath = file3D.abslutePath;
                                config.lutFileInApp = file3D.inApp;
                            } else
                                config.lutFileAbslutePath = null;
                        }
                    };
                    // Completion arrives on the loader or render thread, so the caller's block and
                    // the config writes are posted to _msgHandler's thread.
                    msgHandler.post(runningBlock);
                }
            };
            loadCube3DFile(lutFile, handler);
        }
        else{
            CompletionHandler handler = new CompletionHandler() {
                @Override
                public void completionHandler(final boolean isSuccess, final int retVal) {
                    Runnable runningBlock = new Runnable() {
                        @Override
                        public void run() {
                            oldBlock.completionHandler(isSuccess, retVal);
                            config.lutFileAbslutePath = lutFile.abslutePath;
                            config.lutFileInApp = false;
                        }
                    };
                    msgHandler.post(runningBlock);
                }
            };

            final Matrix4 colorMat;
            final boolean fullRangeIsOpen = _renderConfig.fullRangeIsOpen;
            final Matrix4 cdlMatrix = Matrix4.Identity_Mat4;
            if (_renderConfig.fullRangeIsOpen)
                colorMat = _renderConfig.getFullRangeMat4();
            else
                colorMat = cdlMatrix;
            final Matrix4 colorMatrix = colorMat;

            // The viewport is computed on the calling thread from the media server frame size,
            // with the height divided by getHeightScale().
            final GLRect vPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight/_renderConfig.getHeightScale());

            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    SingleTex2DCommand command2D;
                    RenderCouple couple;
                    // Closing drops the LUT couple and unlinks the screen couple, so the screen
                    // draws straight from the video texture again.
                    commandArray.removeObjectWithID(CommandID.LutTexToFrameBufferID);
                    couple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                    command2D = (SingleTex2DCommand)couple.command;
                    couple.linkCouple = null;
                    if (!useSofeDecoder)
                        changeTexToScreenShader(renderManager, cdlIsOpen);
                    RenderCouple offscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if (offscreenCouple != null) {
                        SingleTex2DCommand offscreenCommand = (SingleTex2DCommand)offscreenCouple.command;
                        ShaderInfoRenderTex2D tex2dShader = renderManager.getTex2dShader();
                        offscreenCommand.updateShader(tex2dShader);
                        if (!useSofeDecoder){
                            offscreenCouple.linkCouple = null;
                        }
                        else {
                            // With the soft decoder, the offscreen copy reads from the YUV
                            // framebuffer couple instead of being unlinked.
                            RenderCouple cdlCouple = commandArray.findCoupleByID(CommandID.YuvTexToFrameBufferID);
                            offscreenCouple.linkCouple = cdlCouple;
                        }
                    }
                    // The couple at index 0 is taken as the YUV source. If the array is empty,
                    // this returns before handler runs, so the caller is never notified.
                    RenderCouple yuvCouple = commandArray.objectAtIndex(0);
                    if (yuvCouple == null)
                        return;
                    SingleTex2DCommand yuvCommand = (SingleTex2DCommand)yuvCouple.command;

                    // The colour matrix is only applied when full range is on. Otherwise the YUV
                    // command keeps its current matrix.
                    if (fullRangeIsOpen){
                        yuvCommand.updateColorMatrix(colorMatrix);
                    }
                    command2D.viewPort = vPort;
                    // Indices 0 and 5 hold the x and y scale. With videoScale 0.5, the picture is
                    // drawn at half width and half height. The value is read from _renderConfig
                    // when the operation runs, not when the call is made.
                    Matrix4 vertexMatrix = Matrix4.Create(Matrix4.Identity_Mat4);
                    vertexMatrix.data[0] = _renderConfig.videoScale;//scale
                    vertexMatrix.data[5] = _renderConfig.videoScale;
                    command2D.updateVertexMatrix(vertexMatrix);
                    handler.completionHandler(true, 0);
                }
            };
            _renderManager.executeOper(oper);
        }
        // The flag is stored before the LUT is actually loaded, which happens on a background
        // thread or later on the render thread. Readers of lutIsOpen may therefore see it set
        // while the old pipeline is still in place.
        _renderConfig.lutIsOpen = lutIsOpen;
    }
    
    /**
     * Loads the LUT on a new thread and then hands a parameter table to createLutTexture on the
     * render thread. A null file or path returns without ever calling block.
     */
    private void loadCube3DFile(final LutFile lutFile, final CompletionHandler block){
        if (lutFile == null || lutFile.abslutePath == null)
            return;
        //start a new thread to load LutData
        try{
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    CompletionHandler handler = new CompletionHandler() {
                        @Override
                        public void completionHandler(boolean isSuccess, int retVal) {
                            if (block != null){
                                block.completionHandler(isSuccess, retVal);
                            }
                        }
                    };
                    final LutFile file = lutFile;
                    Matrix4 texMatrix = Matrix4.Create(Matrix4.Identity_Mat4);
                    texMatrix.data[0] = _renderConfig.videoScale;
                    texMatrix.data[5] = _renderConfig.videoScale;
                    GLRect rect = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight/_renderConfig.getHeightScale());
                    // A cache hit reuses the already uploaded texture. No file is loaded and no
                    // oldFile is passed, so no texture is deleted.
                    boolean useCachedLutTex = _lutFileCache.findLutFile(file);
                    Matrix4 colorMatrix = _renderConfig.getFullRangeMat4();
                    if (useCachedLutTex){
                        LutFile selectedFile = _lutFileCache.getSelectedFile();
                        Hashtable dict = new Hashtable();

                        dict.put("file", selectedFile);
                        dict.put("block", handler);
                        dict.put("viewPort", rect);
                        // colorMat is only included when full range is on. createLutTexture then
                        // leaves the LUT command's matrix untouched.
                        if (_renderConfig.fullRangeIsOpen)
                            dict.put("colorMat", colorMatrix);
                        dict.put("texMat", texMatrix);
                        RenderOperation oper = new RenderOperation(){
                            @Override
                            public void renderOperation(RenderCommon manager) {
                                createLutTexture(dict, manager);
                            }
                        };
                        _renderManager.executeOper(oper);
                        return;
                    }

                    int[] retVal = new int[1];
                    retVal[0] = -1;
                    Log.d("LutFile", "will loadLutFile");
                    // Load failure reports the code the loader left in retVal, or -1 if it set
                    // none.
                    if (file.loadLutFile(retVal) == false){
                        handler.completionHandler(false, retVal[0]);
                        return;
                    }
                    Log.d("LutFile", "will getPixelData");
                    if (file.getPixelData() == null){
                        // A file that loaded but yielded no pixel data is reported with code 1.
                        handler.completionHandler(false, 1);
                        return;
                    }
                    // enqueLutFile may return an evicted file. Its texture is deleted later in
                    // createLutTexture, because GL calls must run on the render thread.
                    LutFile oldFile = _lutFileCache.enqueLutFile(file);
                    Hashtable dict = new Hashtable();
                    if (oldFile!= null)
                        dict.put("oldFile", oldFile);
                    dict.put("file", file);
                    dict.put("block", handler);
                    dict.put("viewPort", rect);
                    if (_renderConfig.fullRangeIsOpen)
                        dict.put("colorMat", colorMatrix);
                    dict.put("texMat", texMatrix);
                    RenderOperation oper = new RenderOperation(){
                        @Override
                        public void renderOperation(RenderCommon manager) {
                            createLutTexture(dict, manager);
                        }
                    };
                    _renderManager.executeOper(oper);
                }
            });
            // The thread's priority is raised because the render operation waits on this load.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
        catch (Exception e){
            Log.d("CineEyeProRenderHelper", "load 3D file thread error");
        }
    }

    /**
     * Runs on the render thread. dict supplies the file, the completion block, and optionally
     * oldFile, colorMat, viewPort and texMat. It inserts the LUT pass between the video texture
     * and the screen and offscreen couples.
     */
    public void createLutTexture(Hashtable dict, RenderCommon manager){
        int lut3DSize, quadXNum, quadYNum;
        LutFile lutOld;
        CompletionHandler block;
        GLRect glViewPort;
        glViewPort = manager.glViewPort;
        Matrix4 colorMat, texMat;
        texMat = null;
        boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();

        CommandArray commandArray = manager.getCommandArray();
        ShaderInfoLutRenderTex2D shaderLut = manager.getLutShader();
        RTexFrameBuffer texture2dFrameBuffer = manager.getTexture2dFrameBuffer();
        RenderCouple cdlCouple = null;
        LutFile lutFile = (LutFile)dict.get("file");
        lutOld = (LutFile) dict.get("oldFile");
        block = (CompletionHandler) dict.get("block");
        colorMat = (Matrix4)dict.get("colorMat");
        glViewPort = (GLRect)dict.get("viewPort");
        texMat = (Matrix4)dict.get("texMat");

        // The buffer is captured before the upload below clears pixelsDat.
        ByteBuffer lutBuffer = lutFile.pixelsDat;
        lut3DSize = lutFile.lut3DSize;
        quadXNum = lutFile.widScale;
        quadYNum = lutFile.heiScale;

        cdlCouple = commandArray.findCoupleByID(CommandID.CdlTexToFrameBufferID);
        RenderCouple lutTex2DCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);

        SingleTex2DCommand yuvTexCommand;
        RenderCouple vTexCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
        yuvTexCommand = (SingleTex2DCommand)vTexCouple.command;

        if (yuvTexCommand == null){
            // -100 reports that the screen command is missing.
            block.completionHandler(false, -100);
            return;
        }

        // The LUT couple renders into the texture framebuffer and is created only once. The colour
        // matrix is set only at creation, so a reused couple keeps its existing matrix.
        if (lutTex2DCouple == null){
            LutTex2DCommand lutTex2DCommand;
            lutTex2DCommand = new LutTex2DCommand().initLut2DWith(GLRect.Zero, 0, 0, Tex2DCoords.LutCdl_TexCoords, shaderLut);
            lutTex2DCouple = new RenderCouple().initWithCommandAndFrameBuffer(lutTex2DCommand, texture2dFrameBuffer);
            lutTex2DCommand.viewPort = GLRect.Make(0, 0, texture2dFrameBuffer.width, texture2dFrameBuffer.height);
            lutTex2DCommand.ID = CommandID.LutTexToFrameBufferID;
            commandArray.addObject(lutTex2DCouple);
            if (useSofeDecoder == false)
                changeLutToFrameShader(manager, cdlCouple != null);
            if (colorMat != null)
                lutTex2DCommand.updateColorMatrix(colorMat);
        }
        // Any colour matrix goes to the LUT command instead, so the screen command's matrix is
        // reset to identity to avoid applying it twice.
        yuvTexCommand.updateColorMatrix(Matrix4.Identity_Mat4);
        vTexCouple.linkCouple = lutTex2DCouple;
        SingleTex2DCommand yuvScrTex2DcommandNew;
        if (!useSofeDecoder)
            changeTexToScreenShader(manager, true);

        RenderCouple texToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        if (texToOffscreenCouple != null){
            yuvScrTex2DcommandNew = (SingleTex2DCommand) texToOffscreenCouple.command;
            ShaderInfoRenderTex2D shaderInfoRenderTex2D;
            // The offscreen command now reads the LUT output. With the hardware decoder it gets a
            // separately initialised shader instead of the manager's.
            if (useSofeDecoder){
                shaderInfoRenderTex2D = manager.getTex2dShader();
            }
            else {
                shaderInfoRenderTex2D = new ShaderInfoRenderTex2D(true);
                shaderInfoRenderTex2D = shaderInfoRenderTex2D.init();
            }
            yuvScrTex2DcommandNew.updateShader(shaderInfoRenderTex2D);
            texToOffscreenCouple.linkCouple = lutTex2DCouple;
        }
        // The texture of the file evicted from the cache is freed. A texId of 0 marks "no
        // texture", so the delete happens at most once.
        if (lutOld != null){//delete old lut texture
            int[] texOldId = new int[1];
            texOldId[0] = lutOld.texId;
            if (texOldId[0] > 0) {
                GLES20.glDeleteTextures(1, texOldId, 0);
                lutOld.texId = 0;
            }
        }
        if (glViewPort != null){
            yuvTexCommand.viewPort = glViewPort;
        }
        if (texMat != null){
            yuvTexCommand.updateVertexMatrix(texMat);
        }
        LutTex2DCommand lutTex2DCommand = (LutTex2DCommand)lutTex2DCouple.command;
        // Pixels are uploaded only once per file and then dropped, so a cached file relies solely
        // on texId afterwards. The texture holds quadXNum by quadYNum tiles of lut3DSize pixels
        // each. A 33-point LUT in 6x6 tiles gives a 198x198 texture.
        if (lutFile.texId <= 0){
            if (lutFile.pixelsDat != null) {
                int texWidth = quadXNum * lut3DSize;
                int texHeight = quadYNum * lut3DSize;
                int lutTexId = GlUtil.createRgbaTextureFromPixels(lutBuffer, texWidth, texHeight);
                lutFile.texId = lutTexId;
                lutFile.pixelsDat = null;
            }
        }
        lutTex2DCommand.lutID = lutFile.texId;
        lutTex2DCommand.lut3DSize = lut3DSize;
        lutTex2DCommand.quadXNum = quadXNum;
        lutTex2DCommand.quadYNum = quadYNum;
        Log.d("CineEyeProRenderHelper", "file.texId="+lutFile.texId+" lut3DSize="+lut3DSize+" quadXNum="+quadXNum+" quadYNum="+quadYNum);
        if (block != null){
            block.completionHandler(true, 0);
        }
    }

    /**
     * Delivers render-setup events to the helper. Messages arriving after the weak reference is
     * cleared are dropped.
     */
    private class MsgHandler extends Handler{
        private WeakReference<CineEyeProRenderHelper> weakObj;
        public MsgHandler(CineEyeProRenderHelper helper) {
            weakObj = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            CineEyeProRenderHelper helper = weakObj.get();
            if (helper == null)
                return;
            switch (msg.what){
                // The render manager has finished initialising, so the saved parameters are
                // applied.
                case 0: // render common initialized
                    Log.d("CineEyeProRenderHelper", "Msg_RenderCommon_Inited: ");
                    preloadCineEyeParams();
                    break;
                // msg.obj carries the new SurfaceTexture.
                case 1: // surface texture created
                    Log.d("CineEyeProRenderHelper", "Msg_Created_SurfaceTexture: ");
                    onCreatedSurfaceTexture((SurfaceTexture) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
