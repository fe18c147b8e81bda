package com.fendavik.telvobex.renderclass;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.fendavik.telvobex.codec.VideoDecoder;

import java.lang.ref.WeakReference;

/**
 * Feeds video frames to RenderCommon, either through a SurfaceTexture or through a soft-decoder
 * callback. It turns the frame aspect ratio and the ratio and safe marks into viewports and draw
 * commands, which are queued with executeOper.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener {

    Surface _surface;
    CineEyeProRenderParams _renderConfig;
    LutFileCache _lutFileCache;

    WeakReference<Activity> _activity;
    WeakReference<RenderProHelperDelegate> _delegate;

    public final static int YUV420P=1;
    public final static int RGBA8=2;

    public final static int offscreenScaleFactor=1;
    public final static int decodeMaxFrameWidth=1920;
    public final static int decodeMaxFrameHeight=1080;

    public final float crossLineW=100.0f;
    public final float crossLineH=100.0f;
    int _mediaServerFrameWidth;
    int _mediaServerFrameHeight;

    public final static int ChartFreq =20;
    public final static String Tag="CineEyeProRenderHelper";
    VideoDecoder videoDecoder ;
    public VideoDecoder getVideoDecoder(){
        return videoDecoder;
    }

    public CineEyeProRenderParams getCineEyeConfig(){
        return _renderConfig;
    }
    /**
     * Holds the helper weakly so that queued messages do not keep it alive. Once the helper is
     * collected, messages are dropped.
     */
    private class MsgHandler extends Handler {
        private WeakReference<CineEyeProRenderHelper> weakObj;

        public MsgHandler(CineEyeProRenderHelper obj){
            weakObj =new WeakReference<CineEyeProRenderHelper>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            CineEyeProRenderHelper renderHelperHelperIn = weakObj.get();
            if(renderHelperHelperIn==null){
                return;
            }
            // 1: surface texture created, 0: render common initialized
            switch (msg.what){
                case 1:
                    Log.d(Tag,"Msg_Created_SurfaceTexture: ");
                    onCreatedSurfaceTexture((SurfaceTexture)msg.obj);
                    break;
                case 0:
                    Log.d(Tag,"Msg_RenderCommon_Inited: ");
                    preloadCineEyeParams();
                    break;
            }
        }
    }

    /**
     * Registers this helper as the frame listener, so every new frame on the texture triggers
     * requestRenderHard.
     */
    private void onCreatedSurfaceTexture(SurfaceTexture surfaceTexture){
        Log.d(Tag,"LYJ onCreateSurfaceTexture thread id="+Thread.currentThread().getId());
        Surface surface=new Surface(surfaceTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        this._surface=surface;
    }

    public Surface getSurface(){
        return _surface;
    }
    /**
     * The delegate is held weakly; if it has been collected, the preload is skipped.
     */
    private void preloadCineEyeParams(){
        RenderProHelperDelegate delegate = _delegate.get();
        if(delegate!=null){
            delegate.preloadCineEyeParams(this);
        }
    }
    public CineEyeProRenderHelper(Activity activity, RenderProHelperDelegate renderProHelperDelegate){
        _activity=new WeakReference<Activity>(activity);
        _delegate=new WeakReference<>(renderProHelperDelegate);
    }

    /**
     * The delegate must itself be an Activity; otherwise the cast throws ClassCastException.
     */
    public CineEyeProRenderHelper(RenderProHelperDelegate renderProHelperDelegate){
        _activity=new WeakReference<>((Activity) renderProHelperDelegate);
        _delegate=new WeakReference<>(renderProHelperDelegate);
    }


    RenderCommon _renderManager;
    MsgHandler _msgHandler;
    public RenderCommon getRenderManager(){
        return _renderManager;
    }

    public CineEyeProRenderHelper initWithRenderManager(RenderCommon renderManager, CineEyeProRenderParams renderConfig){
        this._renderConfig=renderConfig;
        this._lutFileCache=(new LutFileCache()).initWithLimitNum(3);

        // Only the soft-decoder path creates a VideoDecoder. In hardware mode getVideoDecoder
        // returns null and frames arrive through the surface texture instead.
        if(!_renderConfig.isUseSoftDecoder()){
            //硬解码
            Log.d(Tag,"hardInit");
        }else {
            videoDecoder = new VideoDecoder(true,decodeMaxFrameWidth,decodeMaxFrameHeight);
            videoDecoder.setSoftDecodedFrameCallback(new DecodedFrameProtocol() {
                @Override
                public void decodedOneFrame(byte[] frameBuffer, int frameFormat, int frameWidth, int frameHeight) {
                    onFrameAvailableSoft(frameBuffer,frameFormat,frameWidth,frameHeight);
                }
            });
        }

        this._renderManager=renderManager;
        // The handler is created without a Looper argument, so it binds to the calling thread's
        // Looper. This method must therefore run on a thread that has one.
        MsgHandler msgHandlerIn=new MsgHandler(this);
        this._msgHandler=msgHandlerIn;

        // The handler is given to the render manager before configEGLContext. MsgHandler receives
        // 1 when the surface texture exists and 0 when the render manager is initialised.
        this._renderManager.setHandler(msgHandlerIn);
        this._renderManager.configEGLContext();

        // The frame size starts at 1920x1080 until updateFrameSize reports a different nonzero
        // size.
        _mediaServerFrameWidth=1920;
        _mediaServerFrameHeight=1080;
        return this;
    }

    /**
     * Logs every decoded frame before queuing it, so frameBuffer must not be null.
     */
    public void onFrameAvailableSoft(byte[] frameBuffer, int frameFormat, int frameWidth, int frameHeight) {
        Log.d(Tag,
                "frameBuffer.length="+frameBuffer.length+
                "\nframe width = "+ frameWidth +
                "\nheight = "+frameHeight+
                "\nformat = "+frameFormat);
        _renderManager.requestRenderSoft(frameBuffer,frameFormat,frameWidth,frameHeight);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        _renderManager.requestRenderHard();
    }

    /**
     * Passes every texture id held by the LUT cache to the render manager's clear.
     */
    public void clear(){
        _renderManager.clear(_lutFileCache.getAllTexIds());
    }

    public void dealloc(){
        Log.d(Tag,(this.getClass()).getName()+" dealloc!");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }

    @Override
    public Size checkInterlacedFormat(int width,int height){
        // Widths paired with half of a listed height are treated as half-height frames and
        // doubled, e.g. 1920x540 becomes 1920x1080 and 1024x384 becomes 1024x768. Any other pair,
        // including a listed width with an unlisted height, comes back unchanged.
        switch (width){
            case 640:
                if(height==240){
                    return new Size(640,480);
                }
                break;
            case 800:
                if(height==300){
                    return new Size(800,600);
                }
                break;
            case 960:
                if(height==270){
                    return new Size(960,540);
                }
                break;
            case 1024:
                if(height==300){
                    return new Size(1024,600);
                }else if(height==384){
                    return new Size(1024,768);
                }
                break;
            case 1280:
                if(height==360){
                    return new Size(1280,720);
                }else if(height==400){
                    return new Size(1280,800);
                }else if(height==512){
                    return new Size(1280,1024);
                }
                break;
            case 1366:
                if(height==384){
                    return new Size(1366,768);
                }
                break;
            case 1400:
                if(height==525){
                    return new Size(1400,1050);
                }
                break;
            case 1440:
                if(height==450){
                    return new Size(1440,900);
                }
                break;
            case 1600:
                if(height==450){
                    return new Size(1600,900);
                }else if(height==600){
                    return new Size(1600,1200);
                }
                break;
            case 1680:
                if(height==525){
                    return new Size(1680,1050);
                }
                break;
            case 1920:
                if(height==540){
                    return new Size(1920,1080);
                }else if(height==600){
                    return new Size(1920,1200);
                }
                break;
            default:
                break;
        }
        return new Size(width,height);
    }

    @Override
    public void updateFrameSize(int width, int height){
        // A zero side is ignored, because it would make the aspect ratio used for the viewport fit
        // infinite or NaN.
        if(width==0||height==0){
            return;
        }
        // An unchanged size skips queuing another viewport update.
        if(_mediaServerFrameWidth==width&&_mediaServerFrameHeight==height){
            return;
        }
        this._mediaServerFrameWidth=width;
        this._mediaServerFrameHeight=height;

        float spFrameWidth_ratio=width;
        float spFrameHeight =height;

        // Height is divided by the config height scale before fitting. The stored size stays
        // unscaled, and every later caller applies the same division.
        spFrameHeight/=_renderConfig.getHeightScale();

        //更新glViewPort
        GLRect viewPort = updateViewPortFromFrameWidthHeight(spFrameWidth_ratio, spFrameHeight);
        // Only the TexToScreenID command's viewport changes; if that command is not in the array,
        // nothing happens. The viewport is computed here and captured by the operation.
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                RenderCouple<TexFrameBuffer> tonemapCouple = common.getCommandArray().findCoupleByID(CommandID.TexToScreenID);
                RenderCommand tonemapCommand=null;

                if(tonemapCouple!=null){
                    tonemapCommand=tonemapCouple.command;
                }
                if(tonemapCommand!=null){
                    tonemapCommand.viewPort =viewPort;
                }
            }
        });
    }

    /**
     * Returns the ratio box as fractions of the frame, each in (0, 1]. A custom ratio overrides
     * the index, and a negative index keeps the frame's own ratio, giving 1x1.
     */
    public GLSize updateRatioSizeFromFrameWidthHeight(float spFrameWidth, float spFrameHeight) {
        float widthRatio = spFrameWidth / spFrameHeight;
        float ratioRatio=widthRatio;
        if(!_renderConfig.customRatioOpen){
            if(_renderConfig.ratioMarkIndex<0){
                //原始比例
            }else {
                ratioRatio=_renderConfig.getRectangleRatio();
            }
        }else {
            ratioRatio=_renderConfig.customRatioValue.width/_renderConfig.customRatioValue.height;
        }
        float spRatioWidth = 1.0f;

        //计算spRatioWidthHeight
        float spRatioHeight = 1.0f;

        // The box keeps the full extent on the limiting axis and shrinks the other. For a
        // 1920x1080 frame (1.78) and a 4:3 target, width is 1.333*1080/1920 = 0.75. For a 2.39
        // target, height is 1920/(2.39*1080) ≈ 0.744. Equal ratios leave 1x1.
        if (widthRatio > ratioRatio) {
            spRatioHeight = 1.0f;
            spRatioWidth = ratioRatio * spFrameHeight / spFrameWidth;
        } else if (widthRatio < ratioRatio) {
            spRatioWidth = 1.0f;
            spRatioHeight = spFrameWidth / (ratioRatio * spFrameHeight);
        }
        return GLSize.Make(spRatioWidth,spRatioHeight);
    }

    public GLSize updateSafeSizeFromFrameWidthHeight(float spFrameWidth, float spFrameHeight) {
        float widthRatio = spFrameWidth / spFrameHeight;
        float ratioRatio=widthRatio;
        if(!_renderConfig.customRatioOpen){
            if(_renderConfig.ratioMarkIndex<0){
                //原始比例
            }else {
                ratioRatio=_renderConfig.getRectangleRatio();
            }
        }else {
            ratioRatio=_renderConfig.customRatioValue.width/_renderConfig.customRatioValue.height;
        }
        float spRatioWidth = 1.0f;

        //计算spRatioWidthHeight
        float spRatioHeight = 1.0f;

        if (widthRatio > ratioRatio) {
            spRatioHeight = 1.0f;
            spRatioWidth = ratioRatio * spFrameHeight / spFrameWidth;
        } else if (widthRatio < ratioRatio) {
            spRatioWidth = 1.0f;
            spRatioHeight = spFrameWidth / (ratioRatio * spFrameHeight);
        }
        return GLSize.Make(spRatioWidth,spRatioHeight);
    }


    public GLSize updateNineGridWidScaleHeiScaleFromFrameWidthHeight(int frameWidth,int frameHeight){
        float widthRatio = frameWidth / frameHeight;
        float spWidth=1;

        float spHeight=1;

        if(widthRatio>widthRatio){
            spHeight=1;
            spWidth=widthRatio*frameHeight/(float)frameWidth;
        }else if(widthRatio<widthRatio) {
            spWidth=1;
            spHeight=frameWidth/(widthRatio*(float)(frameHeight));
        }
        return GLSize.Make(spWidth,spHeight);
    }

    /**
     * Same fit-and-centre rule as updateViewPortFromFrameWidthHeight, but measured against the
     * texture frame buffer viewport.
     */
    public GLRect updateTexViewPortFromFrameWidthHeight(float spFrameWidth, float spFrameHeight){
        float spFrameRatio=spFrameWidth/spFrameHeight;
        GLRect expectedViewPort=_renderManager.texFrameBufferViewPort;
        float newSurfaceViewWidth =expectedViewPort.size.width;
        float newSurfaceViewHeight=expectedViewPort.size.height;
        if(newSurfaceViewHeight*spFrameRatio>newSurfaceViewWidth){
            newSurfaceViewHeight= newSurfaceViewWidth /spFrameRatio;
        }else {
            newSurfaceViewWidth =newSurfaceViewHeight*spFrameRatio;
        }
        return GLRect.Make(
                (expectedViewPort.size.width-newSurfaceViewWidth)/2,
                (expectedViewPort.size.height-newSurfaceViewHeight)/2,
                newSurfaceViewWidth,
                newSurfaceViewHeight);
    }

    public GLRect updateViewPortFromFrameWidthHeight(float spFrameWidth, float spFrameHeight){
        float spFrameRatio=spFrameWidth/spFrameHeight;
        GLRect expectedViewPort=_renderManager.glViewPort;
        float newSurfaceViewWidth =expectedViewPort.size.width;
        float newSurfaceViewHeight=expectedViewPort.size.height;
        // Fits the frame's aspect ratio inside the GL viewport and centres it. For a 1000x1000
        // viewport and a 1920x1080 frame, height becomes 1000/1.778 = 562.5 and the origin is (0,
        // 218.75). The offsets use only the viewport size, not its origin.
        if(newSurfaceViewHeight*spFrameRatio>newSurfaceViewWidth){
            newSurfaceViewHeight= newSurfaceViewWidth /spFrameRatio;
        }else {
            newSurfaceViewWidth =newSurfaceViewHeight*spFrameRatio;
        }
        return GLRect.Make(
                (_renderManager.glViewPort.size.width-newSurfaceViewWidth)/2,
                (_renderManager.glViewPort.size.height-newSurfaceViewHeight)/2,
                newSurfaceViewWidth,
                newSurfaceViewHeight);
    }

    public void changeCustomRatioValue(GLSize ratioValue){
        // The custom fields must be set before the sizes are computed, because
        // updateRatioSizeFromFrameWidthHeight reads customRatioOpen and customRatioValue.
        _renderConfig.customRatioValue=ratioValue;
        _renderConfig.customRatioWidth =ratioValue.width;
        _renderConfig.customRatioHeight =ratioValue.height;
        _renderConfig.customRatioOpen=true;

        GLSize ratioSize=updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        float width  = ratioSize.width;
        float height = ratioSize.height;

        // rect is in fractions of the frame taken from the ratio size, while renderShader is the
        // pixel viewport it is drawn into.
        GLRect rect = GLRect.Make(0f, 0f, width, height);
        GLColor color = GLColor.Make(0f, 0f, 0f, _renderConfig.shadowBlackAlpha);
        final float lineWidth = _renderConfig.getLineWidth();
        final GLColor markColor = _renderConfig.getMarkColor();
        //阴影
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                CommandArray commandArray=common.getCommandArray();
                ShaderInfoConstColor shaderInfoConstColor=common.getColorShader();
                // Commands are looked up by ID and updated in place after the first call, so
                // repeated changes never add a second shadow or rectangle to the array.
                ShadowCommand shadowCommand=commandArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                if(shadowCommand==null){
                    shadowCommand=new ShadowCommand().initShadowWith(renderShader,rect, color, shaderInfoConstColor);
                    shadowCommand.ID=CommandID.ShadowCommandID;
                    commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(shadowCommand,null));
                }else {
                    shadowCommand.setRect(rect);
                    shadowCommand.color=color;
                    shadowCommand.viewPort=renderShader;
                }

                ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                //中心矩形比例
                RectangleCommand centerRatioRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);

                if(centerRatioRectangle==null){
                    centerRatioRectangle = new RectangleCommand().initRectangleWith(renderShader,rect,markColor,lineWidth,lineShaderInfo);
                    centerRatioRectangle.ID=CommandID.RectangleRatioID;
                    commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(centerRatioRectangle,null));
                }else {
                    centerRatioRectangle.rect=rect;
                    centerRatioRectangle.color=markColor;
                    centerRatioRectangle.lineWidth=lineWidth;
                    centerRatioRectangle.viewPort=renderShader;
                }
            }
        });

        // The safe rectangle is scaled from the ratio box, e.g. a 0.75x1 box with safe value 0.9
        // gives 0.675x0.9. When no safe mark is chosen, an existing safe rectangle is left as it
        // is, not removed.
        float safeValue;
        boolean freshSafeRatio=false;
        if(_renderConfig.customSafeOpen){
            safeValue=_renderConfig.customSafeValue;
            freshSafeRatio=true;
        }else if(_renderConfig.safeMarkIndex<0){
            safeValue=0;
        }else {
            safeValue=_renderConfig.getRectangleSafe();
            freshSafeRatio=true;
        }
        if(freshSafeRatio==true){
            GLRect safeRect = GLRect.Make(0f, 0f, width*safeValue, height*safeValue);
            final GLColor markColorSafe = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon common) {
                    CommandArray commandArray=common.getCommandArray();

                    ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                    RectangleCommand centerSafeRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);

                    if(centerSafeRectangle==null){
                        centerSafeRectangle = new RectangleCommand().initRectangleWith(renderShader,safeRect,markColorSafe,lineWidth,lineShaderInfo);
                        centerSafeRectangle.ID = CommandID.RectangleSafeID;
                        commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
                    }else {
                        centerSafeRectangle.rect = safeRect;
                        centerSafeRectangle.color = markColorSafe;
                        centerSafeRectangle.lineWidth = lineWidth;
                        centerSafeRectangle.viewPort = renderShader;
                    }
                }
            });
        }
    }


    public void changeRectangleRatioIndex(int index){
        // The early return applies only while the custom ratio is off, so picking the same index
        // again after a custom ratio still switches back to it.
        if(index==_renderConfig.ratioMarkIndex&&!_renderConfig.customRatioOpen){
            return;
        }
        // customRatioOpen is cleared before changeRatioIndex so the size computed there uses the
        // index rather than the custom value.
        _renderConfig.ratioMarkIndex=index;
        _renderConfig.customRatioOpen=false;
        changeRatioIndex(index);
    }

    private void changeRatioIndex(int index){
        GLSize sizeH=updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        float width  = sizeH.width;
        float height = sizeH.height;

        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        // A negative index removes the ratio rectangle and the shadow. Width and height are then
        // 1x1, so the safe rectangle below is sized against the full frame.
        if(index<0){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon common) {
                    CommandArray commandArray=common.getCommandArray();
                    commandArray.removeObjectWithID(CommandID.RectangleRatioID);
                    commandArray.removeObjectWithID(CommandID.ShadowCommandID);
                }
            });
        }else {
            GLRect rect = GLRect.Make(0f, 0f, width, height);
            GLColor color = GLColor.Make(0f, 0f, 0f, _renderConfig.shadowBlackAlpha);
            final float lineWidth = _renderConfig.getLineWidth();
            final GLColor markColor = _renderConfig.getMarkColor();
            //阴影
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon common) {
                    CommandArray commandArray=common.getCommandArray();
                    ShaderInfoConstColor shaderInfoConstColor=common.getColorShader();
                    ShadowCommand shadowCommand=commandArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                    if(shadowCommand==null){
                        shadowCommand=new ShadowCommand().initShadowWith(renderShader,rect, color, shaderInfoConstColor);
                        shadowCommand.ID=CommandID.ShadowCommandID;
                        commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(shadowCommand,null));
                    }else {
                        shadowCommand.setRect(rect);
                        shadowCommand.color=color;
                        shadowCommand.viewPort=renderShader;
                    }

                    ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                    //中心矩形比例
                    RectangleCommand centerRatioRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);

                    if(centerRatioRectangle==null){
                        centerRatioRectangle = new RectangleCommand().initRectangleWith(renderShader,rect,markColor,lineWidth,lineShaderInfo);
                        centerRatioRectangle.ID=CommandID.RectangleRatioID;
                        commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(centerRatioRectangle,null));
                    }else {
                        centerRatioRectangle.rect=rect;
                        centerRatioRectangle.color=markColor;
                        centerRatioRectangle.lineWidth=lineWidth;
                        centerRatioRectangle.viewPort=renderShader;
                    }
                }
            });
        }

        float safeValue=0;
        boolean freshSafeRatio=false;
        if(_renderConfig.customSafeOpen){
            safeValue=_renderConfig.customSafeValue;
            freshSafeRatio=true;
        }else if(_renderConfig.safeMarkIndex<0){
            safeValue=0;
        }else {
            safeValue=_renderConfig.getRectangleSafe();
            freshSafeRatio=true;
        }
        if(freshSafeRatio==true){
            GLRect safeRect = GLRect.Make(0f, 0f, width*safeValue, height*safeValue);
            final GLColor markColor = _renderConfig.getMarkColor();
            final float lineWidth = _renderConfig.getLineWidth();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon common) {
                    CommandArray commandArray=common.getCommandArray();

                    ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                    RectangleCommand centerSafeRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);

                    if(centerSafeRectangle==null){
                        centerSafeRectangle = new RectangleCommand().initRectangleWith(renderShader,safeRect,markColor,lineWidth,lineShaderInfo);
                        centerSafeRectangle.ID = CommandID.RectangleSafeID;
                        commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
                    }else {
                        centerSafeRectangle.rect = safeRect;
                        centerSafeRectangle.color = markColor;
                        centerSafeRectangle.lineWidth = lineWidth;
                        centerSafeRectangle.viewPort = renderShader;
                    }
                }
            });
        }
    }


    public void changeCustomSafeValue(float mSafeValue){
        // Both fields are set first because safeRect below reads customSafeValue. The safe
        // rectangle is sized against the current ratio box, not the full frame.
        _renderConfig.customSafeValue=mSafeValue;
        _renderConfig.customSafeOpen=true;
        GLSize safeSizeH=updateSafeSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        float width  = safeSizeH.width;
        float height = safeSizeH.height;

        GLRect safeRect = GLRect.Make(0f, 0f, width*_renderConfig.customSafeValue, height*_renderConfig.customSafeValue);
        final GLColor markColor = _renderConfig.getMarkColor();
        final float lineWidth = _renderConfig.getLineWidth();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                CommandArray commandArray=common.getCommandArray();

                ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                RectangleCommand centerSafeRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);

                if(centerSafeRectangle==null){
                    centerSafeRectangle = new RectangleCommand().initRectangleWith(renderShader,safeRect,markColor,lineWidth,lineShaderInfo);
                    centerSafeRectangle.ID = CommandID.RectangleSafeID;
                    commandArray.addObject(new RenderCouple<TexFrameBuffer>().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
                }else {
                    centerSafeRectangle.rect = safeRect;
                    centerSafeRectangle.color = markColor;
                    centerSafeRectangle.lineWidth = lineWidth;
                    centerSafeRectangle.viewPort = renderShader;
                }
            }
        });
    }

    public void changeRectangleSafeIndex(int index){
        // Same early-return rule as changeRectangleRatioIndex: selecting an index clears a custom
        // safe value even when the index is unchanged.
        if(index==_renderConfig.safeMarkIndex&&!_renderConfig.customSafeOpen){
            return;
        }
        _renderConfig.safeMarkIndex=index;
        _renderConfig.customSafeOpen=false;
        changeSafeIndex(index);
    }

}
