/*
 * Connects a video source to a command-based OpenGL renderer and turns viewer settings into render
 * commands. Frames come from one of two paths: the hardware path, where SurfaceTexture callbacks
 * end in requestRenderHard, or a software VideoDecoder, whose callback ends in requestRenderSoft.
 * Each public setter follows the same steps. It updates the shared CineEyeProRenderParams object,
 * works out geometry from the last known frame size, then passes a RenderOperation to
 * RenderCommon.executeOper. That operation finds, creates, updates or removes RenderCouples in the
 * shared CommandArray, keyed by CommandID. initWithRenderManager must run before any setter,
 * because _renderConfig and _renderManager stay null until then. Every chart overlay draws from
 * one shared off-screen couple, which is removed only when the config flags show that no chart
 * still needs it.
 */
package com.fendavik.telvobex.renderclass;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.fendavik.telvobex.codec.VideoDecoder;
import com.fendavik.telvobex.util.GlUtil;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Implements RenderProtocol, which supplies checkInterlacedFormat, updateFrameSize and
 * requestRender, and OnFrameAvailableListener, so onCreatedSurfaceTexture can register the
 * instance on the SurfaceTexture that hardware frames arrive on.
 */
public class CineEyeProRenderHelper implements RenderProtocol, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Wraps the SurfaceTexture delivered by the Msg_Created_SurfaceTexture message. It stays null
     * until that message has been handled, so getSurface returns null if it is called earlier.
     */
    Surface _surface;
    /**
     * The single settings object, set in initWithRenderManager. Each setter writes to it on the
     * caller's thread before it hands any work to the renderer. The setters' early-return checks
     * compare against these fields, so the fields must reflect what has already been pushed into
     * the command array.
     */
    CineEyeProRenderParams _renderConfig;
    /**
     * LUT file cache created with a limit of 3 in initWithRenderManager. loadCube3DFile looks
     * files up in it and enqueues them, createLutTexture deletes the texture of any file it
     * evicts, and clear passes every cached texture ID to RenderCommon.
     */
    LutFileCache _lutFileCache;

    /**
     * Held weakly so the helper does not keep the Activity alive. get() returns null once the
     * Activity has been collected, and only preloadCineEyeParams checks the delegate reference for
     * that case.
     */
    WeakReference<Activity> _activity;
    WeakReference<RenderProHelperDelegate> _delegate;

    public final static int YUV420P=1;
    public final static int RGBA8=2;

    public final static int offscreenScaleFactor=1;
    /**
     * Together with decodeMaxFrameHeight, this is the largest frame size passed to the software
     * VideoDecoder constructor. No other method here reads either value.
     */
    public final static int decodeMaxFrameWidth=1920;
    public final static int decodeMaxFrameHeight=1080;

    public final float crossLineW=100.0f;
    public final float crossLineH=100.0f;
    /**
     * Source frame size. Every viewport and mark size here divides the height by the current
     * height scale, e.g. 1920x1080 at scale 2 is treated as 1920x540.
     * Last known frame size. It is used to rebuild the screen viewport when all other couples are
     * removed.
     */
    int _mediaServerFrameWidth;
    /**
     * Both dimensions are set only in initWithRenderManager (to 1920x1080) and in updateFrameSize,
     * which ignores zero sizes. Divisions such as 1/width in openFocus therefore always see a
     * non-zero frame width.
     */
    int _mediaServerFrameHeight;

    public final static int ChartFreq =20;
    /**
     * Log tag for most messages here. loadCube3DFile logs its LUT steps under its own "LutFile"
     * tag.
     */
    public final static String Tag="CineEyeProRenderHelper";
    /**
     * Created only when the config selects the software decoder. On the hardware path it stays
     * null, so getVideoDecoder returns null there.
     */
    VideoDecoder videoDecoder ;
    public VideoDecoder getVideoDecoder(){
        return videoDecoder;
    }

    /**
     * Returns the same config object the setters mutate, not a copy. Changing fields on it
     * directly bypasses the setters' render updates.
     */
    public CineEyeProRenderParams getCineEyeConfig(){
        return _renderConfig;
    }
    /**
     * Holds the helper weakly so that queued messages do not keep it alive. Once the helper is
     * collected, messages are dropped.
     * Delivers render-setup events to the helper. Messages arriving after the weak reference is
     * cleared are dropped.
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the
     * helper must be built on a thread that has one.
     */
    private class MsgHandler extends Handler {
        private WeakReference<CineEyeProRenderHelper> weakObj;

        public MsgHandler(CineEyeProRenderHelper obj){
            weakObj =new WeakReference<CineEyeProRenderHelper>(obj);
        }

        /**
         * Runs on the Looper thread of the Handler. Message types other than the two handled cases
         * fall through the switch and are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            // The helper is fetched once per message, so a collected helper makes every later
            // message a no-op.
            CineEyeProRenderHelper renderHelperHelperIn = weakObj.get();
            if(renderHelperHelperIn==null){
                return;
            }
            // 1: surface texture created, 0: render common initialized
            switch (msg.what){
                // msg.obj must hold the SurfaceTexture; the cast throws ClassCastException for any
                // other object.
                case MessageType.Msg_Created_SurfaceTexture:
                    Log.d(Tag,"Msg_Created_SurfaceTexture: ");
                    onCreatedSurfaceTexture((SurfaceTexture)msg.obj);
                    break;
                // RenderCommon has finished initializing, so the delegate may now push stored
                // settings through this helper's setters.
                case MessageType.Msg_RenderCommon_Inited:
                    Log.d(Tag,"Msg_RenderCommon_Inited: ");
                    preloadCineEyeParams();
                    break;
            }
        }
    }

    /**
     * Builds the Surface that a hardware decoder can output into, and registers the helper as the
     * frame listener. Every image queued to the texture then reaches onFrameAvailable and triggers
     * a hardware render.
     */
    private void onCreatedSurfaceTexture(SurfaceTexture surfaceTexture){
        Log.d(Tag,"LYJ onCreateSurfaceTexture thread id="+Thread.currentThread().getId());
        Surface surface=new Surface(surfaceTexture);
        // The listener is registered before the Surface is published to _surface, so no frame
        // written through that Surface can arrive without a listener.
        surfaceTexture.setOnFrameAvailableListener(this);
        this._surface=surface;
    }

    public Surface getSurface(){
        return _surface;
    }
    /**
     * Forwards the init event to the delegate and passes it this helper. If the delegate has been
     * collected, nothing happens.
     */
    private void preloadCineEyeParams(){
        RenderProHelperDelegate delegate = _delegate.get();
        if(delegate!=null){
            delegate.preloadCineEyeParams(this);
        }
    }
    /**
     * Stores only weak references. No render state exists until initWithRenderManager is called.
     */
    public CineEyeProRenderHelper(Activity activity, RenderProHelperDelegate renderProHelperDelegate){
        _activity=new WeakReference<Activity>(activity);
        _delegate=new WeakReference<>(renderProHelperDelegate);
    }

    /**
     * The delegate must itself be an Activity; the cast throws ClassCastException otherwise. That
     * Activity is later used by triggerScreenShoot to reach the UI thread.
     */
    public CineEyeProRenderHelper(RenderProHelperDelegate renderProHelperDelegate){
        _activity=new WeakReference<>((Activity) renderProHelperDelegate);
        _delegate=new WeakReference<>(renderProHelperDelegate);
    }


    /**
     * Owns the command array, the viewports, the shared shaders and the frame buffers. Every
     * setter dereferences it, so none of them may run before initWithRenderManager.
     */
    RenderCommon _renderManager;
    /**
     * Also captured by enableLutFile, which posts completion callbacks through it so they run on
     * this Handler's Looper thread rather than on the loader or render thread.
     */
    MsgHandler _msgHandler;
    public RenderCommon getRenderManager(){
        return _renderManager;
    }

    /**
     * Setup order matters: config and LUT cache first, then the decoder when software decoding is
     * on, then the Handler is wired into RenderCommon before configEGLContext. Because the Handler
     * is created here, the calling thread needs a Looper. Returns this so it can be chained after
     * the constructor.
     */
    public CineEyeProRenderHelper initWithRenderManager(RenderCommon renderManager, CineEyeProRenderParams renderConfig){
        this._renderConfig=renderConfig;
        // Up to 3 LUT files keep their GPU textures. Loading a fourth makes enqueLutFile return an
        // older file, whose texture createLutTexture then deletes.
        this._lutFileCache=(new LutFileCache()).initWithLimitNum(3);

        // Hardware decoding creates nothing here; frames arrive through the Surface built in
        // onCreatedSurfaceTexture.
        if(!_renderConfig.isUseSoftDecoder()){
            //硬解码
            Log.d(Tag,"hardInit");
        }else {
            // The software decoder is capped at 1920x1080. Each decoded frame comes back as a byte
            // array through the callback registered below.
            videoDecoder = new VideoDecoder(true,decodeMaxFrameWidth,decodeMaxFrameHeight);
            videoDecoder.setSoftDecodedFrameCallback(new DecodedFrameProtocol() {
                @Override
                public void decodedOneFrame(byte[] frameBuffer, int frameFormat, int frameWidth, int frameHeight) {
                    onFrameAvailableSoft(frameBuffer,frameFormat,frameWidth,frameHeight);
                }
            });
        }

        this._renderManager=renderManager;
        // The Handler holds the helper only weakly, so RenderCommon keeping it does not keep this
        // helper alive.
        MsgHandler msgHandlerIn=new MsgHandler(this);
        this._msgHandler=msgHandlerIn;

        // The Handler is installed before configEGLContext so that it is already in place for any
        // setup message RenderCommon posts.
        this._renderManager.setHandler(msgHandlerIn);
        this._renderManager.configEGLContext();

        // Placeholder frame size until updateFrameSize reports the real one. Geometry setters
        // called before the first frame compute against 1920x1080.
        _mediaServerFrameWidth=1920;
        _mediaServerFrameHeight=1080;
        return this;
    }

    /**
     * Runs on whatever thread the decoder uses for callbacks. It logs every frame and then copies
     * nothing; the buffer itself goes to requestRenderSoft. frameBuffer must not be null, because
     * its length is read for the log.
     */
    public void onFrameAvailableSoft(byte[] frameBuffer, int frameFormat, int frameWidth, int frameHeight) {
        Log.d(Tag,
                "frameBuffer.length="+frameBuffer.length+
                "\nframe width = "+ frameWidth +
                "\nheight = "+frameHeight+
                "\nformat = "+frameFormat);
        _renderManager.requestRenderSoft(frameBuffer,frameFormat,frameWidth,frameHeight);
    }

    /**
     * The SurfaceTexture argument is ignored. A hardware render is requested for every
     * frame-available callback.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        _renderManager.requestRenderHard();
    }

    /**
     * Hands RenderCommon.clear the texture IDs of every cached LUT file, together with whatever
     * RenderCommon clears of its own.
     */
    public void clear(){
        _renderManager.clear(_lutFileCache.getAllTexIds());
    }

    public void dealloc(){
        Log.d(Tag,(this.getClass()).getName()+" dealloc!");
    }

    /**
     * dealloc only logs, so finalization releases no GL or decoder resources here.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }

    /**
     * Treats a frame whose height is half of a listed resolution as one field of that resolution
     * and returns the doubled size. For example, 1920x540 becomes 1920x1080 and 1280x360 becomes
     * 1280x720. Pairs that are not listed, including full-height ones such as 1920x1080, come back
     * unchanged.
     */
    @Override
    public Size checkInterlacedFormat(int width,int height){
        // Width is matched first and height second. A width that appears in the list but has an
        // unlisted height breaks out of the switch into the unchanged return.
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
            // Width 1024 has two candidates: 300 maps to 600 and 384 maps to 768.
            case 1024:
                if(height==300){
                    return new Size(1024,600);
                }else if(height==384){
                    return new Size(1024,768);
                }
                break;
            // Width 1280 has three candidates: 360, 400 and 512 map to 720, 800 and 1024.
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
            // 1920x540 becomes 1080 high and 1920x600 becomes 1200 high.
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
        // Fallback for every unmatched pair. A new Size is returned either way, so callers can
        // always use the result in place of the input.
        return new Size(width,height);
    }

    /**
     * Called with the decoded size, possibly once per frame. Zero sizes and an unchanged size
     * return at once, so repeated calls cost only two comparisons. Only the TexToScreen viewport
     * is refitted here; marks, nine grid and focus keep their earlier viewports until their own
     * setters run.
     */
    @Override
    public void updateFrameSize(int width, int height){
        // A zero dimension would later become a division by zero in the ratio and texel math, so
        // such sizes are never stored.
        if(width==0||height==0){
            return;
        }
        if(_mediaServerFrameWidth==width&&_mediaServerFrameHeight==height){
            return;
        }
        // Stored before the viewport is computed so later setters read the new size even if the
        // render operation has not run yet.
        this._mediaServerFrameWidth=width;
        this._mediaServerFrameHeight=height;

        float spFrameWidth_ratio=width;
        float spFrameHeight =height;

        // The height scale squeezes the displayed height. For example, 1280x720 at scale 2 is
        // fitted as 1280x360, a ratio of 3.56 instead of 1.78.
        spFrameHeight/=_renderConfig.getHeightScale();

        //更新glViewPort
        GLRect viewPort = updateViewPortFromFrameWidthHeight(spFrameWidth_ratio, spFrameHeight);
        // The viewport is computed on the calling thread from glViewPort as it is now; the
        // operation only assigns it.
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                // The TexToScreen couple may not exist yet during startup. Both null checks make
                // the operation a no-op in that case.
                RenderCouple tonemapCouple = common.getCommandArray().findCoupleByID(CommandID.TexToScreenID);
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
     * Returns the width and height, as fractions of the frame where 1.0 is the full frame, of the
     * largest rectangle with the target ratio that fits inside the frame. Example: frame 1920x1080
     * (1.778) with target 2.39 gives width 1.0 and height 1920/(2.39*1080) = 0.744. Target 1.333
     * gives height 1.0 and width 1.333*1080/1920 = 0.75.
     */
    public GLSize updateRatioSizeFromFrameWidthHeight(float spFrameWidth, float spFrameHeight) {
        // spFrameHeight is expected to be the height after division by the height scale, so the
        // ratio is that of the displayed image.
        float widthRatio = spFrameWidth / spFrameHeight;
        float ratioRatio=widthRatio;
        // A custom ratio wins over the preset index. With no custom ratio and a negative index,
        // the target equals the frame ratio and the result is 1.0 by 1.0.
        if(!_renderConfig.customRatioOpen){
            if(_renderConfig.ratioMarkIndex<0){
                //原始比例
            }else {
                ratioRatio=_renderConfig.getRectangleRatio();
            }
        }else {
            // A custom height of 0 makes the float division produce Infinity. The narrower branch
            // then gives height 0.
            ratioRatio=_renderConfig.customRatioValue.width/_renderConfig.customRatioValue.height;
        }
        float spRatioWidth = 1.0f;

        //计算spRatioWidthHeight
        float spRatioHeight = 1.0f;

        // When the ratios are equal, neither branch runs and both fractions stay 1.0.
        if (widthRatio > ratioRatio) {
            spRatioHeight = 1.0f;
            spRatioWidth = ratioRatio * spFrameHeight / spFrameWidth;
        } else if (widthRatio < ratioRatio) {
            spRatioWidth = 1.0f;
            spRatioHeight = spFrameWidth / (ratioRatio * spFrameHeight);
        }
        // GLSize.Make builds the result on each call, so callers can hold onto it.
        return GLSize.Make(spRatioWidth,spRatioHeight);
    }

    /**
     * Same computation and target ratio as updateRatioSizeFromFrameWidthHeight, so for the same
     * config it returns the same fractions. Safe-area callers then multiply both by the safe
     * scale. For example, 1.0x0.744 at safe 0.9 becomes 0.9x0.67, so the safe rectangle sits
     * inside the ratio rectangle.
     */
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
     * Fits the frame ratio inside texFrameBufferViewPort, keeping the aspect and centering the
     * result. Example: target 1920x1200, frame ratio 1.778. Since 1200*1.778 = 2133 exceeds 1920,
     * the height becomes 1920/1.778 = 1080 and the y offset (1200-1080)/2 = 60, giving
     * (0,60,1920,1080). The height-scale setters use this result for the video and nine-grid
     * viewports.
     */
    public GLRect updateTexViewPortFromFrameWidthHeight(float spFrameWidth, float spFrameHeight){
        // Callers pass the height already divided by the height scale, so the fit uses the
        // squeezed ratio.
        float spFrameRatio=spFrameWidth/spFrameHeight;
        GLRect expectedViewPort=_renderManager.texFrameBufferViewPort;
        float newSurfaceViewWidth =expectedViewPort.size.width;
        float newSurfaceViewHeight=expectedViewPort.size.height;
        // If the full height at this ratio would be wider than the target, the width limits the
        // fit and bars appear above and below; otherwise the height limits it and bars appear left
        // and right.
        if(newSurfaceViewHeight*spFrameRatio>newSurfaceViewWidth){
            newSurfaceViewHeight= newSurfaceViewWidth /spFrameRatio;
        }else {
            newSurfaceViewWidth =newSurfaceViewHeight*spFrameRatio;
        }
        // The origin centers the fitted box. The offsets are computed from the untouched target
        // size, not from the shrunk one.
        return GLRect.Make(
                (expectedViewPort.size.width-newSurfaceViewWidth)/2,
                (expectedViewPort.size.height-newSurfaceViewHeight)/2,
                newSurfaceViewWidth,
                newSurfaceViewHeight);
    }

    /**
     * Same centered fit against glViewPort, the on-screen viewport. Example: glViewPort 2340x1080
     * with frame 1920x1080 gives (210,0,1920,1080). At height scale 2 the frame is 1920x540 (ratio
     * 3.556); 1080*3.556 = 3840 exceeds 2340, so the height becomes 658 and the y offset 211.
     * Mark, focus and LUT setters use this result so their drawings line up with the video.
     */
    public GLRect updateViewPortFromFrameWidthHeight(float spFrameWidth, float spFrameHeight){
        float spFrameRatio=spFrameWidth/spFrameHeight;
        // glViewPort is read on the calling thread. A change made to it later by the renderer is
        // not reflected until some setter recomputes.
        GLRect expectedViewPort=_renderManager.glViewPort;
        float newSurfaceViewWidth =expectedViewPort.size.width;
        float newSurfaceViewHeight=expectedViewPort.size.height;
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

    /**
     * Switches to a custom ratio and rebuilds the shadow and ratio rectangle from it. It then
     * refreshes the safe rectangle when either a custom or a preset safe area is active. It does
     * not return early on an equal value, which lets the height-scale setters call it again just
     * to re-apply the geometry.
     */
    public void changeCustomRatioValue(GLSize ratioValue){
        // ratioValue must not be null; its width and height are read here and in every later ratio
        // computation.
        _renderConfig.customRatioValue=ratioValue;
        _renderConfig.customRatioWidth =ratioValue.width;
        _renderConfig.customRatioHeight =ratioValue.height;
        // Setting the flag before the size call makes updateRatioSizeFromFrameWidthHeight pick the
        // custom ratio over the preset index.
        _renderConfig.customRatioOpen=true;

        // The divided height keeps the fractions consistent with the squeezed display. At height
        // scale 2, 1920x1080 is evaluated as 1920x540.
        GLSize ratioSize=updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        // The marks use the fitted screen viewport, so the normalized rectangles are interpreted
        // relative to the video area rather than the whole surface.
        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        float width  = ratioSize.width;
        float height = ratioSize.height;

        // Only the normalized size is meaningful here; the origin stays 0,0 for every mark
        // rectangle built in this class.
        GLRect rect = GLRect.Make(0f, 0f, width, height);
        // The shadow is always black. Only its alpha comes from the config, and
        // changeShadowBlackAlpha can later change it in place.
        GLColor color = GLColor.Make(0f, 0f, 0f, _renderConfig.shadowBlackAlpha);
        // Final locals are read now on the calling thread. The operation therefore applies the
        // values as of this call, even if the config changes before it runs.
        final float lineWidth = _renderConfig.getLineWidth();
        final GLColor markColor = _renderConfig.getMarkColor();
        //阴影
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                CommandArray commandArray=common.getCommandArray();
                ShaderInfoConstColor shaderInfoConstColor=common.getColorShader();
                // Find-or-create by class and ID. A missing command is appended in a couple with a
                // null frame buffer; otherwise the existing one is mutated. Repeated calls
                // therefore update one shadow instead of stacking several.
                ShadowCommand shadowCommand=commandArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                if(shadowCommand==null){
                    shadowCommand=new ShadowCommand().initShadowWith(renderShader,rect, color, shaderInfoConstColor);
                    shadowCommand.ID=CommandID.ShadowCommandID;
                    commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(shadowCommand,null));
                }else {
                    shadowCommand.setRect(rect);
                    shadowCommand.color=color;
                    shadowCommand.viewPort=renderShader;
                }

                // The shared line-width shader from RenderCommon is reused rather than a new
                // shader being built for each mark.
                ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                //中心矩形比例
                RectangleCommand centerRatioRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);

                // The ratio rectangle uses the same rect and viewport as the shadow, so the frame
                // line traces the shadow's inner edge.
                if(centerRatioRectangle==null){
                    centerRatioRectangle = new RectangleCommand().initRectangleWith(renderShader,rect,markColor,lineWidth,lineShaderInfo);
                    centerRatioRectangle.ID=CommandID.RectangleRatioID;
                    commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(centerRatioRectangle,null));
                }else {
                    centerRatioRectangle.rect=rect;
                    centerRatioRectangle.color=markColor;
                    centerRatioRectangle.lineWidth=lineWidth;
                    centerRatioRectangle.viewPort=renderShader;
                }
            }
        });

        // A custom safe value takes precedence. A negative preset index means no safe area and
        // leaves any existing safe rectangle untouched, neither updated nor removed. Otherwise the
        // preset value is used.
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
        // Only the two active cases push a safe rectangle. The safeValue of 0 from the
        // negative-index case is never used to build one.
        if(freshSafeRatio==true){
            // The safe rectangle is the ratio rectangle scaled by the safe value. For example,
            // 1.0x0.744 with 0.9 gives 0.9x0.67.
            GLRect safeRect = GLRect.Make(0f, 0f, width*safeValue, height*safeValue);
            final GLColor markColorSafe = _renderConfig.getMarkColor();
            // A separate operation runs after the shadow and ratio one, since both are handed to
            // executeOper in this order.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon common) {
                    CommandArray commandArray=common.getCommandArray();

                    ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                    RectangleCommand centerSafeRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);

                    if(centerSafeRectangle==null){
                        centerSafeRectangle = new RectangleCommand().initRectangleWith(renderShader,safeRect,markColorSafe,lineWidth,lineShaderInfo);
                        centerSafeRectangle.ID = CommandID.RectangleSafeID;
                        commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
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


    /**
     * Returns early only when the same preset is reselected while no custom ratio is active.
     * Choosing the same index while in custom mode still proceeds, so the custom ratio is dropped
     * in favor of the preset.
     */
    public void changeRectangleRatioIndex(int index){
        if(index==_renderConfig.ratioMarkIndex&&!_renderConfig.customRatioOpen){
            return;
        }
        // The config is updated before the geometry is computed so
        // updateRatioSizeFromFrameWidthHeight sees the new index and the custom flag cleared.
        _renderConfig.ratioMarkIndex=index;
        _renderConfig.customRatioOpen=false;
        changeRatioIndex(index);
    }

    /**
     * Computes the ratio and viewport geometry first, then either removes the ratio marks
     * (negative index) or creates or updates them. It refreshes the safe rectangle in the same way
     * as changeCustomRatioValue.
     */
    private void changeRatioIndex(int index){
        // With a negative index and no custom ratio, this returns 1.0x1.0, so any safe rectangle
        // refreshed below is sized from the full frame.
        GLSize sizeH=updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        float width  = sizeH.width;
        float height = sizeH.height;

        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        // A negative index removes both the ratio rectangle and the shadow. The shadow only exists
        // to darken the area outside the ratio rectangle.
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
            // Same find-or-create body as in changeCustomRatioValue, but driven by the preset
            // ratio that getRectangleRatio now returns.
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
                        commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(shadowCommand,null));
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
                        commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(centerRatioRectangle,null));
                    }else {
                        centerRatioRectangle.rect=rect;
                        centerRatioRectangle.color=markColor;
                        centerRatioRectangle.lineWidth=lineWidth;
                        centerRatioRectangle.viewPort=renderShader;
                    }
                }
            });
        }

        // The safe area is re-derived because it is sized from the ratio rectangle. Example: index
        // -1 with a preset safe value of 0.9 leaves a full-frame ratio of 1x1, so the safe
        // rectangle becomes 0.9x0.9.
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
            // Same sizing rule as the ratio rectangle: the ratio fractions times the chosen safe
            // value.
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
                        commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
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


    /**
     * Turns on a custom safe area and rebuilds only the safe rectangle; the shadow and ratio
     * rectangle are not touched. Like changeCustomRatioValue, it never returns early, so it can be
     * called again to re-apply the geometry.
     */
    public void changeCustomSafeValue(float mSafeValue){
        _renderConfig.customSafeValue=mSafeValue;
        _renderConfig.customSafeOpen=true;
        // Sized from the ratio rectangle, since the safe-size helper uses the same target ratio.
        // The safe area therefore shrinks together with any active ratio.
        GLSize safeSizeH=updateSafeSizeFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());

        GLRect renderShader=updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
        float width  = safeSizeH.width;
        float height = safeSizeH.height;

        // Reads the value just stored. For example, 0.8 on a 0.75x1.0 ratio size gives 0.6x0.8.
        GLRect safeRect = GLRect.Make(0f, 0f, width*_renderConfig.customSafeValue, height*_renderConfig.customSafeValue);
        final GLColor markColor = _renderConfig.getMarkColor();
        final float lineWidth = _renderConfig.getLineWidth();
        // Created the first time; afterwards the existing RectangleSafeID command is updated in
        // place.
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon common) {
                CommandArray commandArray=common.getCommandArray();

                ShaderInfoLineWidth lineShaderInfo=common.getLineShader();
                RectangleCommand centerSafeRectangle=commandArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);

                if(centerSafeRectangle==null){
                    centerSafeRectangle = new RectangleCommand().initRectangleWith(renderShader,safeRect,markColor,lineWidth,lineShaderInfo);
                    centerSafeRectangle.ID = CommandID.RectangleSafeID;
                    commandArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(centerSafeRectangle,null));
                }else {
                    centerSafeRectangle.rect = safeRect;
                    centerSafeRectangle.color = markColor;
                    centerSafeRectangle.lineWidth = lineWidth;
                    centerSafeRectangle.viewPort = renderShader;
                }
            }
        });
    }

    /**
     * Returns early only when the same preset is reselected outside custom mode. From custom mode,
     * even the same index proceeds, so the custom safe value is replaced by the preset.
     */
    public void changeRectangleSafeIndex(int index){
        if(index==_renderConfig.safeMarkIndex&&!_renderConfig.customSafeOpen){
            return;
        }
        _renderConfig.safeMarkIndex=index;
        _renderConfig.customSafeOpen=false;
        changeSafeIndex(index);
    }


    /**
     * Computes the geometry, then either removes the safe rectangle (negative index) or creates or
     * updates it from the preset safe scale. The ratio rectangle and shadow are left as they are.
     */
    private void changeSafeIndex(int safeIndex) {
        GLSize ratioSize = updateSafeSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        float rectWidth = ratioSize.width;
        float rectHeight = ratioSize.height;
        final GLRect vp = this.updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        // Removal happens inside the operation. The early return skips building any rectangle for
        // the negative case.
        if (safeIndex < 0) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    renderArray.removeObjectWithID(CommandID.RectangleSafeID);
                }
            });
            return;
        }

        // Only the preset value is read here, because the caller has just cleared customSafeOpen.
        float rectSafeScale = _renderConfig.getRectangleSafe();
        final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
        final GLColor safeColor = _renderConfig.getMarkColor();
        final float lineWidth = _renderConfig.getLineWidth();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {

                CommandArray renderArray = _renderManager.getCommandArray();
                ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                RectangleCommand safeRectangle = renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                if (safeRectangle == null) {
                    safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                    safeRectangle.ID = CommandID.RectangleSafeID;
                    RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                    renderArray.addObject(safeCouple);
                } else {
                    safeRectangle.rect = safeRect;
                    safeRectangle.color = safeColor;
                    safeRectangle.lineWidth = lineWidth;
                    safeRectangle.viewPort = vp;
                }
            }
        });
    }
    /**
     * Applies a free-form height scale. It refits the video into texFrameBufferViewPort using the
     * given value rather than getHeightScale, and pushes that viewport to TexToScreen and the nine
     * grid. It then rebuilds any active ratio, safe and focus marks, and re-applies custom ratio
     * or safe values through their setters.
     */
    public void changeHeightScaleFloat(final float floatHeightScale) {
        // The value and the flag are stored for later use, for example by changeHeightScaleIndex,
        // which clears the flag when a preset is chosen.
        _renderConfig.customScreenHeight = floatHeightScale;
        _renderConfig.customScreenHeightOpen = true;
        // floatHeightScale must be non-zero; it divides the frame height. At 2.0, a 1920x1080
        // frame is fitted as 1920x540.
        final GLRect vp = this.updateTexViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / floatHeightScale);
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                // TexToScreen is dereferenced below without a null check, so this operation
                // expects the video couple to exist.
                RenderCouple texCouple = renderArray.findCoupleByID(CommandID.TexToScreenID);
                RenderCommand texCmd = null;
                if (texCouple != null) {
                    texCmd = texCouple.command;
                }
                // The preprocess clears the whole target to opaque black before the video draws.
                // glClear ignores the viewport, so this also blacks out the bars left outside the
                // narrowed video viewport.
                RenderProcess renderProcess = new RenderProcess().initWithHandler(new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple couple) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                });
                // Inserted at index 0 and then removed again when the scale is 1. For scale 1 the
                // net change to the preprocess list is nothing, while any other scale leaves the
                // clear step at index 0.
                texCouple.addPreprocess(renderProcess, 0);
                if (floatHeightScale == 1) {
                    texCouple.removePreprocessAtIndex(0);
                }
                // The null check covers a couple that exists but has no command.
                if (texCmd != null) {
                    texCmd.viewPort = vp;
                }
            }
        });
        // The nine grid follows the same texture-space viewport so its lines stay over the video.
        if (_renderConfig.nineGridIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    // The cast expects the NineGridCommandID slot to hold a NineGridCommand.
                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGrid != null) {
                        nineGrid.viewPort = vp;
                    }

                }
            });
        }
        //mark ...
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.safeMarkIndex >= 0) {
            // Both marks are sized from the ratio helper. The safe rectangle is that size times
            // the preset safe scale, as in changeRatioIndex.
            GLSize ratioSize = updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / floatHeightScale);
            float rectWidth = ratioSize.width;
            float rectHeight = ratioSize.height;
            // Only active preset marks are rebuilt here; custom ratio and safe values are
            // re-applied at the end through their own setters.
            if (_renderConfig.ratioMarkIndex >= 0) {

                final GLRect cameraRatioRect = GLRect.Make(0, 0, rectWidth, rectHeight);
                final GLColor shadowColor = GLColor.Make(0, 0, 0, _renderConfig.shadowBlackAlpha);

                final float lineWidth = _renderConfig.getLineWidth();

                final GLColor markColor = _renderConfig.getMarkColor();

                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoConstColor _colorShader = _renderManager.getColorShader();

                        // Same find-or-create for the shadow as elsewhere, but placed in the
                        // texture viewport vp rather than the glViewPort-based one.
                        ShadowCommand shadowCmd = renderArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                        if (shadowCmd == null) {
                            shadowCmd = new ShadowCommand().initShadowWith(vp, cameraRatioRect, shadowColor, _colorShader);
                            shadowCmd.ID = CommandID.ShadowCommandID;
                            RenderCouple shadowRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(shadowCmd, null);
                            renderArray.addObject(shadowRatioCouple);
                        } else {
                            shadowCmd.setRect(cameraRatioRect);
                            shadowCmd.color = shadowColor;
                            shadowCmd.viewPort = vp;
                        }

                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand cameraRatioRectangle = renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);
                        if (cameraRatioRectangle == null) {
                            cameraRatioRectangle = new RectangleCommand().initRectangleWith(vp, cameraRatioRect, markColor, lineWidth, _lineShader);
                            cameraRatioRectangle.ID = CommandID.RectangleRatioID;
                            RenderCouple rectRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(cameraRatioRectangle, null);
                            renderArray.addObject(rectRatioCouple);
                        } else {
                            cameraRatioRectangle.rect = cameraRatioRect;
                            cameraRatioRectangle.color = markColor;
                            cameraRatioRectangle.lineWidth = lineWidth;
                            cameraRatioRectangle.viewPort = vp;
                        }
                    }
                });
            }

            if (_renderConfig.safeMarkIndex >= 0) {
                // Preset safe scale, for example 0.9 on a ratio size of 1.0x0.744 gives 0.9x0.67.
                float rectSafeScale = _renderConfig.getRectangleSafe();
                final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
                final GLColor safeColor = _renderConfig.getMarkColor();
                final float lineWidth = _renderConfig.getLineWidth();
                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand safeRectangle = renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                        if (safeRectangle == null) {
                            safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                            safeRectangle.ID = CommandID.RectangleSafeID;
                            RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                            renderArray.addObject(safeCouple);
                        } else {
                            safeRectangle.rect = safeRect;
                            safeRectangle.color = safeColor;
                            safeRectangle.lineWidth = lineWidth;
                            safeRectangle.viewPort = vp;
                        }
                    }
                });

            }

        }
        //focus ...
        if (_renderConfig.focusIsOpen) {
            // openFocus(true) refreshes the existing focus command's viewport, colors and matrix.
            // It does not create a second one, because it finds the command by ID first.
            openFocus(true);
        }
        //custom ratio ..
        if (_renderConfig.customRatioOpen) {
            // The custom setters compute their own viewport from glViewPort and the config's
            // getHeightScale, and replace what the preset branch above set for the same IDs.
            changeCustomRatioValue(_renderConfig.customRatioValue);
        } else if (_renderConfig.customSafeOpen) {
            changeCustomSafeValue(_renderConfig.customSafeValue);
        }
    }
    /**
     * Applies a preset height scale with the same rebuild steps as changeHeightScaleFloat, reading
     * the scale through getHeightScale after the index is stored.
     */
    public void changeHeightScaleIndex(int heightScaleIndex) {

        // Leaving custom mode always continues, even for the current index, so the preset takes
        // over from the free-form value.
        if (_renderConfig.customScreenHeightOpen) {
            _renderConfig.customScreenHeightOpen = false;
        } else if (heightScaleIndex == _renderConfig.heightScaleIndex) {
            return;
        }

        // Stored before getHeightScale is called so the viewport below uses the new preset.
        _renderConfig.heightScaleIndex = heightScaleIndex;

        // The texture-space fit: for a preset scale of 2, a 1920x1080 frame is fitted with ratio
        // 3.556.
        final GLRect vp = this.updateTexViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                RenderCouple texCouple = renderArray.findCoupleByID(CommandID.TexToScreenID);
                RenderCommand texCmd = null;
                if (texCouple != null) {
                    texCmd = texCouple.command;
                }
                RenderProcess renderProcess = new RenderProcess().initWithHandler(new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple couple) {
                        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    }
                });
                // Same add-then-conditionally-remove of the black clear step as in
                // changeHeightScaleFloat, keyed on the config's scale.
                texCouple.addPreprocess(renderProcess, 0);

                // A scale of exactly 1 means an unsqueezed image, so the just-inserted clear step
                // is taken out again.
                if (_renderConfig.getHeightScale() == 1) {
                    texCouple.removePreprocessAtIndex(0);
                }
                if (texCmd != null) {
                    texCmd.viewPort = vp;
                }
            }
        });
        // The nine-grid viewport is only touched while the grid is enabled; when closed,
        // enableNineGrid computes a fresh one on reopening.
        if (_renderConfig.nineGridIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGrid != null) {
                        nineGrid.viewPort = vp;
                    }

                }
            });
        }
        //mark
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.safeMarkIndex >= 0) {
            // Marks use the new preset scale in their height division, matching the video viewport
            // just pushed.
            GLSize ratioSize = updateRatioSizeFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
            float rectWidth = ratioSize.width;
            float rectHeight = ratioSize.height;
            if (_renderConfig.ratioMarkIndex >= 0) {
                final GLRect cameraRatioRect = GLRect.Make(0, 0, rectWidth, rectHeight);
                final GLColor shadowColor = GLColor.Make(0, 0, 0, _renderConfig.shadowBlackAlpha);

                final float lineWidth = _renderConfig.getLineWidth();

                final GLColor markColor = _renderConfig.getMarkColor();

                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoConstColor _colorShader = _renderManager.getColorShader();

                        ShadowCommand shadowCmd = renderArray.findCommandByClass(ShadowCommand.class, CommandID.ShadowCommandID);
                        if (shadowCmd == null) {
                            shadowCmd = new ShadowCommand().initShadowWith(vp, cameraRatioRect, shadowColor, _colorShader);
                            shadowCmd.ID = CommandID.ShadowCommandID;
                            RenderCouple shadowRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(shadowCmd, null);
                            renderArray.addObject(shadowRatioCouple);
                        } else {
                            shadowCmd.setRect(cameraRatioRect);
                            shadowCmd.color = shadowColor;
                            shadowCmd.viewPort = vp;
                        }

                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand cameraRatioRectangle = renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleRatioID);
                        if (cameraRatioRectangle == null) {
                            cameraRatioRectangle = new RectangleCommand().initRectangleWith(vp, cameraRatioRect, markColor, lineWidth, _lineShader);
                            cameraRatioRectangle.ID = CommandID.RectangleRatioID;
                            RenderCouple rectRatioCouple = new RenderCouple().initWithCommandAndFrameBuffer(cameraRatioRectangle, null);
                            renderArray.addObject(rectRatioCouple);
                        } else {
                            cameraRatioRectangle.rect = cameraRatioRect;
                            cameraRatioRectangle.color = markColor;
                            cameraRatioRectangle.lineWidth = lineWidth;
                            cameraRatioRectangle.viewPort = vp;
                        }
                    }
                });
            }

            if (_renderConfig.safeMarkIndex >= 0) {
                float rectSafeScale = _renderConfig.getRectangleSafe();
                final GLRect safeRect = GLRect.Make(0, 0, rectWidth * rectSafeScale, rectHeight * rectSafeScale);
                final GLColor safeColor = _renderConfig.getMarkColor();
                final float lineWidth = _renderConfig.getLineWidth();
                _renderManager.executeOper(new RenderOperation() {
                    @Override
                    public void renderOperation(RenderCommon _renderManager) {

                        CommandArray renderArray = _renderManager.getCommandArray();
                        ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                        RectangleCommand safeRectangle = renderArray.findCommandByClass(RectangleCommand.class, CommandID.RectangleSafeID);
                        if (safeRectangle == null) {
                            safeRectangle = new RectangleCommand().initRectangleWith(vp, safeRect, safeColor, lineWidth, _lineShader);
                            safeRectangle.ID = CommandID.RectangleSafeID;
                            RenderCouple safeCouple = new RenderCouple().initWithCommandAndFrameBuffer(safeRectangle, null);
                            renderArray.addObject(safeCouple);
                        } else {
                            safeRectangle.rect = safeRect;
                            safeRectangle.color = safeColor;
                            safeRectangle.lineWidth = lineWidth;
                            safeRectangle.viewPort = vp;
                        }
                    }
                });
            }
        }
        //focus ...
        if (_renderConfig.focusIsOpen) {
            // The focus command's texel size is recomputed from the new height scale through
            // getHeightScale inside openFocus.
            openFocus(true);
        }
        //custom ratio ..
        if (_renderConfig.customRatioOpen) {
            // Custom ratio takes precedence. Custom safe is only re-applied when no custom ratio
            // is active, and changeCustomRatioValue refreshes the safe rectangle itself.
            changeCustomRatioValue(_renderConfig.customRatioValue);
        } else if (_renderConfig.customSafeOpen) {
            changeCustomSafeValue(_renderConfig.customSafeValue);
        }

    }
    /**
     * Shows or hides the nine grid. Opening creates or refreshes one NineGridCommand over the
     * video's screen viewport; closing removes it by ID. Returns at once when the requested state
     * equals the stored one.
     */
    public void enableNineGrid(boolean _open) {
        if (_open == _renderConfig.nineGridIsOpen) {
            return;
        }
        // Stored first so the color and line-width setters know whether to push to a live command.
        _renderConfig.nineGridIsOpen = _open;

        // A normalized size of 1x1, written into the command on every open.
        final GLSize size = GLSize.Make(1.0f, 1.0f);
        // Uses the glViewPort-based fit, while the height-scale setters later assign the
        // texture-space fit to the same command.
        final GLRect vp = this.updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        final GLColor color = _renderConfig.nineGridColor();
        final float lineWid = _renderConfig.nineGridLineWidth();
        // Color and width are read from the config now, so changes made while the grid was closed
        // take effect on opening.
        if (_open) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    ShaderInfoLineWidth _lineShader = _renderManager.getLineShader();

                    // The cast expects this ID slot to hold a NineGridCommand when present.
                    NineGridCommand nineGrid = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGrid == null) {
                        nineGrid = new NineGridCommand().initRectangleWith(vp, color, lineWid, size, _lineShader);
                        nineGrid.ID = CommandID.NineGridCommandID;
                        RenderCouple couple = new RenderCouple().initWithCommandAndFrameBuffer(nineGrid, null);
                        renderArray.addObject(couple);
                    }
                    // These writes run for both a newly created and an existing command, so
                    // reopening always applies the latest values.
                    nineGrid.viewPort = vp;
                    nineGrid.color = color;
                    nineGrid.lineWidth = lineWid;
                    nineGrid.size = size;

                }
            });
        } else {
            // Closing removes the couple entirely rather than hiding it.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    renderArray.removeObjectWithID(CommandID.NineGridCommandID);
                }
            });
        }

    }
    /**
     * Stores the color index even when the grid is closed. Only an open grid is updated, and
     * enableNineGrid reads the color from the config when it opens later.
     */
    public void changeNineGridLineColorIndex(int colorIndex) {
        if (colorIndex == _renderConfig.nineGridColorIndex) {
            return;
        }
        // Equal indices return early, so the same color is never pushed twice.
        _renderConfig.nineGridColorIndex = colorIndex;

        // With the grid closed, the new index is only kept in the config.
        if (_renderConfig.nineGridIsOpen) {
            final GLColor color = _renderConfig.nineGridColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();

                    NineGridCommand nineGridCmd = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGridCmd != null) {
                        nineGridCmd.color = color;
                    }
                }
            });
        }

    }
    /**
     * Same pattern for line width: store always, push only while the grid is open.
     */
    public void changeNineGridLineWidthIndex(int widthIndex) {
        if (widthIndex == _renderConfig.nineGridLineWidthIndex) {
            return;
        }
        // nineGridLineWidth derives the width from this index; the stored value is what
        // enableNineGrid reads next time.
        _renderConfig.nineGridLineWidthIndex = widthIndex;
        if (_renderConfig.nineGridIsOpen) {
            final float lineWid = _renderConfig.nineGridLineWidth();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    NineGridCommand nineGridCmd = (NineGridCommand)renderArray.findCommandByID(CommandID.NineGridCommandID);
                    if (nineGridCmd != null) {
                        nineGridCmd.lineWidth = lineWid;
                    }
                }
            });
        }
    }

    /**
     * Recolors up to three marks: ratio rectangle, safe rectangle and cross line. Each is touched
     * only when its config flag says it is active. The shadow is not touched because it is always
     * black.
     */
    public void changeMarkColorIndex(int indexColor) {

        if (indexColor == _renderConfig.markColorIndex) {
            return;
        }
        _renderConfig.markColorIndex = indexColor;

        // A custom ratio counts as active even with a negative preset index, because
        // changeCustomRatioValue creates the same RectangleRatioID command.
        if (_renderConfig.ratioMarkIndex >= 0 || _renderConfig.customRatioOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    // findCommandByID returns the base type, so the isInstance test guards the
                    // downcast in case another kind of command holds this ID.
                    RenderCommand command = renderArray.findCommandByID(CommandID.RectangleRatioID);
                    if (command != null && RectangleCommand.class.isInstance(command)) {
                        RectangleCommand rectCmd = (RectangleCommand)command;
                        rectCmd.color = markColor;
                    }
                }
            });
        }

        // Same active rule for the safe rectangle: a preset index of 0 or more, or a custom safe
        // value.
        if (_renderConfig.safeMarkIndex >= 0 || _renderConfig.customSafeOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    RenderCommand command = renderArray.findCommandByID(CommandID.RectangleSafeID);
                    if (command != null && RectangleCommand.class.isInstance(command)) {
                        RectangleCommand rectCmd = (RectangleCommand)command;
                        rectCmd.color = markColor;
                    }
                }
            });
        }

        // The cross line shares the mark color, which openCrossLine also reads when it creates the
        // line.
        if (_renderConfig.centerMarkIsOpen) {
            final GLColor markColor = _renderConfig.getMarkColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray renderArray = _renderManager.getCommandArray();
                    RenderCommand command = renderArray.findCommandByID(CommandID.CrossLineID);
                    if (command != null && CrossLineCommand.class.isInstance(command)) {
                        CrossLineCommand rectCmd = (CrossLineCommand) command;
                        rectCmd.color = markColor;
                    }
                }
            });
        }
    }
    /**
     * Exact float comparison: any different alpha, however small the change, triggers an update.
     */
    public void changeShadowBlackAlpha(float alpha) {
        if (alpha == _renderConfig.shadowBlackAlpha) {
            return;
        }
        _renderConfig.shadowBlackAlpha = alpha;

        // Black RGB with the new alpha. Only an existing ShadowCommand is recolored; no shadow is
        // created here.
        final GLColor shadowColor = GLColor.Make(0, 0, 0, alpha);
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray renderArray = _renderManager.getCommandArray();
                RenderCommand command = renderArray.findCommandByID(CommandID.ShadowCommandID);
                if (command != null && ShadowCommand.class.isInstance(command)) {
                    ShadowCommand rectCmd = (ShadowCommand)command;
                    rectCmd.color = shadowColor;
                }
            }
        });
    }



    /**
     * Applies one vertex matrix to the video and, when focus is on, to the focus overlay, so the
     * focus overlay keeps to the same zoom and pan as the video. Indices 0 and 5 hold x and y
     * scale; 12 and 13 hold x and y translation, as in OpenGL's column-major 4x4 layout.
     */
    void changeVideoVertexMat(Matrix4 mat) {
        final Matrix4 matrix = mat;

        // The matrix object is shared by both operations, so callers should not change it after
        // passing it in.
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon _renderManager) {
                CommandArray commandArray = _renderManager.getCommandArray();

                // The TexToScreen couple is dereferenced without a null check, so this needs the
                // video couple to exist.
                RenderCouple couple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                SingleTex2DCommand screenCommand = (SingleTex2DCommand) couple.command;
                if (screenCommand != null && SingleTex2DCommand.class.isInstance(screenCommand)) {
                    screenCommand.updateVertexMatrix(matrix);
                }
            }
        });
        // The focus overlay is looked up only when the config says focus is on. Otherwise it is
        // left alone; openFocus rebuilds its matrix from the config when it opens.
        if (_renderConfig.focusIsOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon _renderManager) {
                    CommandArray commandArray = _renderManager.getCommandArray();

                    SingleTex2DCommand focusCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.FocusToScreenID);
                    if (focusCommand != null) {
                        focusCommand.updateVertexMatrix(matrix);
                    }
                }
            });
        }
    }

    /**
     * Sets the scale and keeps the stored offset. A previous pan therefore survives a scale
     * change.
     */
    public void changeVideoScale(float scale) {
        // Starts from a fresh identity matrix so earlier scale and offset entries never
        // accumulate.
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);
        _renderConfig.videoScale = scale;
        // Uniform scale: x and y get the same factor.
        matrix.data[0] = scale;
        matrix.data[5] = scale;

        // The offset comes from the config, so a pan done through changeVideoPosition stays in
        // place.
        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * Zooms about a fixed point by choosing the offset point*(1-scale), which keeps that point
     * where it was. Example: scale 2 about x = 0.5 gives offset -0.5, and 0.5*2 - 0.5 = 0.5. Any
     * earlier offset is replaced, not added to.
     */
    public void changeVideoScaleAtPoint(float scale, GLPoint point) {
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);

        _renderConfig.videoScale = scale;
        // The offset is computed from the absolute scale, not from a change relative to the
        // previous scale.
        _renderConfig.videoOffset = GLPoint.Make(point.x * (1.0F - scale), point.y * (1.0f - scale));

        matrix.data[0] = _renderConfig.videoScale;
        matrix.data[5] = _renderConfig.videoScale;

        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * Pans by a delta: the point is added to the stored offset and the scale is kept. Example:
     * offset (0.1,0) plus (0.05,0.02) becomes (0.15,0.02).
     */
    public void changeVideoPosition(GLPoint point) {
        Matrix4 matrix = Matrix4.Create(Matrix4.Identity_Mat4);

        // The sum replaces the config offset before the matrix is built, so consecutive drags
        // accumulate.
        _renderConfig.videoOffset = GLPoint.Add(point, _renderConfig.videoOffset);

        matrix.data[0] = _renderConfig.videoScale;
        matrix.data[5] = _renderConfig.videoScale;

        matrix.data[12] = _renderConfig.videoOffset.x;
        matrix.data[13] = _renderConfig.videoOffset.y;

        changeVideoVertexMat(matrix);
    }
    /**
     * Proceeds when the index differs or the current scale no longer equals that preset, for
     * example after a pinch zoom. Reselecting the same preset therefore snaps the scale back to
     * it. The offset is kept, because changeVideoScale reuses it.
     */
    public void changeVideoScaleIndex(int videoScaleIndex) {

        // Both conditions must hold to skip, so a different scale alone is enough to re-apply.
        if (videoScaleIndex == _renderConfig.previewScaleIndex && _renderConfig.videoScale == _renderConfig.getPreviewScale()) {
            return;
        }
        _renderConfig.previewScaleIndex = videoScaleIndex;
        changeVideoScale(_renderConfig.getPreviewScale());
    }

    /**
     * Stores the index and pushes the derived width to the ratio rectangle, the safe rectangle and
     * the cross line. Each is pushed only when its config flag says it is active.
     */
    public void changeLineWidthIndex(int lineWidthIndex)
    {
        if(_renderConfig.lineWidthIndex == lineWidthIndex)
            return;
        //设置
        _renderConfig.lineWidthIndex = lineWidthIndex;
        // Read once on the calling thread and captured by all three operations.
        final float lineWid = _renderConfig.getLineWidth();
        // Custom ratios use the same command ID, so they count as active here too.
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
        // Safe rectangle: a preset index of 0 or more, or a custom value.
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
        // The cross line uses the mark line width as well.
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
    /**
     * Stores the single-color index. The TexToScreen shader is updated only if it currently is the
     * color shader. Otherwise the value waits in the config until changeShaderType or
     * changeTexToScreenShader builds a color shader and reads it.
     */
    public void changeSingleColorIndex(int singleColorIndex)
    {
        if(_renderConfig.singleColorIndex == singleColorIndex)
            return;
        _renderConfig.singleColorIndex = singleColorIndex;
        // Resolved on the calling thread, so a later index change cannot affect this operation.
        final GLColor color = _renderConfig.getSingleColor();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                CommandArray cmdArray = renderCommon.getCommandArray();
                if(cmdArray == null)
                    return;

                SingleTex2DCommand cmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                // The isInstance test makes the update a no-op while another shader type, such as
                // zebra or gray, is active.
                if(cmd != null && ShaderInfoColorRenderTex2D.class.isInstance(cmd.shaderInfo)){
                    ((ShaderInfoColorRenderTex2D)cmd.shaderInfo).singleColor = color;
                }
            }
        });
    }
    /**
     * Same store-then-conditionally-apply pattern for the focus overlay color. openFocus reads the
     * stored color when it creates or refreshes the overlay.
     */
    public void changeFocusColorIndex(int focusColorIndex)
    {
        if(_renderConfig.focusColorIndex == focusColorIndex)
            return;
        _renderConfig.focusColorIndex = focusColorIndex;
        final GLColor color = _renderConfig.getFocusColor();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                // The focus command only exists while focus is on; otherwise the value is just
                // stored.
                SingleTex2DCommand focusCmd = (SingleTex2DCommand)renderCommon.getCommandArray().findCommandByID(CommandID.FocusToScreenID);
                if(focusCmd != null && ShaderInfoSobelRenderTex2D.class.isInstance(focusCmd.shaderInfo)){
                    ((ShaderInfoSobelRenderTex2D)focusCmd.shaderInfo).singleColor = color;
                }
            }
        });
    }
    /**
     * Stores the zebra threshold and applies it only when TexToScreen currently uses the zebra
     * shader. changeShaderType reads the stored value when switching to zebra.
     */
    public void changeZebraExposure(float zebraExposureValue)
    {
        if(_renderConfig.zebraExposureValue == zebraExposureValue)
            return;
        _renderConfig.zebraExposureValue = zebraExposureValue;
        final float threshold = zebraExposureValue;
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon renderCommon) {
                // When TexToScreen is missing or uses another shader, the operation does nothing.
                SingleTex2DCommand cmd = (SingleTex2DCommand)renderCommon.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                if(cmd != null && ShaderInfoZebraRenderTex2D.class.isInstance(cmd.shaderInfo)){
                    ((ShaderInfoZebraRenderTex2D)cmd.shaderInfo).threshold = threshold;
                }
            }
        });
    }
    /**
     * Same pattern for the focus threshold.
     */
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
                // A missing command array ends the operation before any lookup.
                if(array == null)
                    return;
                // Updated in place; the shader object is kept.
                SingleTex2DCommand cmd = (SingleTex2DCommand)array.findCommandByID(CommandID.FocusToScreenID);
                if(cmd != null && ShaderInfoSobelRenderTex2D.class.isInstance(cmd.shaderInfo)) {
                    ((ShaderInfoSobelRenderTex2D) cmd.shaderInfo).threshold = threshold;
                }
            }
        });
    }
    /**
     * Toggles the focus overlay through openFocus. The stored flag is what the height-scale,
     * mirror and video-matrix paths check before touching focus.
     */
    public void enableFocus(boolean focusIsOpen)
    {
        if(_renderConfig.focusIsOpen == focusIsOpen)
            return;
        _renderConfig.focusIsOpen = focusIsOpen;
        // openFocus is private and has no equality check, so it is also used to refresh an
        // existing overlay.
        openFocus(focusIsOpen);
    }
    /**
     * Creates or refreshes the focus overlay, or removes it. Opening computes everything on the
     * calling thread: color, threshold, one-texel steps, the screen viewport and the current scale
     * and offset. The operation then finds or creates the FocusTex2DCommand and rewrites all of
     * these on it, so calling it again with true refreshes without duplicating.
     */
    private void openFocus(boolean open)
    {

        // The closing branch at the bottom only removes by ID, so closing an overlay that is not
        // there does nothing.
        if(open)
        {
            final GLColor color = _renderConfig.getFocusColor();
            final float threshold = _renderConfig.focusThresholdValue;
            // One texel step in normalized coordinates. A 1920-wide frame gives 1/1920 = 0.00052.
            final float texelW = 1.0f/_mediaServerFrameWidth;
            // The height is divided by the height scale first. 1080 at scale 2 gives 1/540 =
            // 0.00185, twice the unscaled step.
            final float texelH = 1.0f/(_mediaServerFrameHeight/_renderConfig.getHeightScale());

            final GLRect vPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth,_mediaServerFrameHeight/_renderConfig.getHeightScale());
            // Soft decoding changes both the shader constructor argument and which couple the
            // overlay reads from.
            final boolean useSoft = _renderConfig.isUseSoftDecoder();
            final boolean lutIsOpen = _renderConfig.lutIsOpen;
            final float rate = _renderConfig.videoScale;
            final GLPoint pos = _renderConfig.videoOffset;
            // Captured values are applied inside the operation so the overlay matches the state at
            // the time of the call.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    CommandArray cArray = rManager.getCommandArray();
                    // Needed only for its texture coordinates when creating; the creation path
                    // dereferences it, so TexToScreen must exist then.
                    SingleTex2DCommand srcTex2DCmd =
                            (SingleTex2DCommand) cArray.findCommandByID(CommandID.TexToScreenID);

                    // The cast expects the FocusToScreenID slot to hold a FocusTex2DCommand.
                    FocusTex2DCommand singleCmd = (FocusTex2DCommand)cArray.findCommandByID(CommandID.FocusToScreenID);
                    ShaderInfoSobelRenderTex2D focusShader = null;
                    // On first creation the initial viewport is glViewPort, and it is then
                    // replaced by vPort below.
                    if(singleCmd == null)
                    {
                        // The shader is built with the soft-decoder flag so it matches the decoder
                        // path's input.
                        focusShader = new ShaderInfoSobelRenderTex2D(useSoft,true).init();
                        // The overlay copies TexToScreen's current texture coordinates.
                        // enableMirrorLR therefore recreates it after a flip.
                        singleCmd = new FocusTex2DCommand()
                                .initTex2DWith(rManager.glViewPort, 0, srcTex2DCmd.getTexCoords(), focusShader);
                        singleCmd.ID = CommandID.FocusToScreenID;
                        RenderCouple singleCouple = new RenderCouple().initWithCommandAndFrameBuffer(singleCmd,null);
                        cArray.addObject(singleCouple);

                        // In soft mode the overlay is linked to the YuvTexToFrameBuffer couple, so
                        // it takes that couple's output as input.
                        if(useSoft) {
                            RenderCouple lutCouple = cArray.findCoupleByID(CommandID.YuvTexToFrameBufferID);
                            singleCouple.linkCouple = lutCouple;
                        }


                    }
                    else {
                        // Refresh path: the existing shader object is reused and its fields are
                        // rewritten below.
                        focusShader = (ShaderInfoSobelRenderTex2D)singleCmd.shaderInfo;

                    }

                    // These four writes run for both new and existing overlays, so color,
                    // threshold and texel steps always track the config.
                    focusShader.singleColor = color;
                    focusShader.threshold = threshold;
                    focusShader.texelWidth = texelW;
                    focusShader.texelHeight = texelH;

                    // Rebuilt from the scale and offset captured at call time, in the same layout
                    // as changeVideoScale uses, so the overlay lines up with the zoomed video.
                    Matrix4 mat = Matrix4.Create(Matrix4.Identity_Mat4);
                    mat.data[0] = rate; mat.data[5] = rate;
                    mat.data[12] = pos.x; mat.data[13] = pos.y;
                    singleCmd.updateVertexMatrix(mat);
                    // The screen-space fit computed before the operation, the same one the marks
                    // use.
                    singleCmd.viewPort = vPort;
                }
            });
        }
        else
        {
            // Closing removes the overlay couple by ID.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    CommandArray array = rManager.getCommandArray();
                    array.removeObjectWithID(CommandID.FocusToScreenID);
                }
            });
        }
    }
    /**
     * Swaps the TexToScreen shader for the chosen display type. The new shader is built for the
     * same input kind as the current one (isUseGLTexture2D), so it reads the same texture kind.
     * Color and zebra types get their parameter from the config right after the swap.
     */
    public void changeShaderType(ShaderType type)
    {
        // Returns on the current type, so repeated selection does not rebuild shaders.
        if(_renderConfig.tex2DShaderType == type)
            return;
        _renderConfig.tex2DShaderType = type;
        final ShaderType shaderType = type;
        // Captured before the operation so the color applied matches the config at call time.
        if(type == ShaderType.ColorTex2DType)
        {
            final GLColor singColor = _renderConfig.getSingleColor();
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    SingleTex2DCommand singleCmd = (SingleTex2DCommand)commonParam.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                    if(singleCmd == null)
                        return;
                    // The existing shader decides the input kind, which depends on the decoder
                    // path and whether LUT or CDL are linked in.
                    boolean useTex = ((ShaderInfoRenderTex2D)singleCmd.shaderInfo).isUseGLTexture2D();
                    ShaderInfoColorRenderTex2D colorRenderTex2D = new ShaderInfoColorRenderTex2D(useTex).init();
                    singleCmd.updateShader(colorRenderTex2D);
                    // The color is set after updateShader on the same object, so the command sees
                    // it from its next draw.
                    colorRenderTex2D.singleColor = singColor;
                }
            });
        }
        else if(type == ShaderType.ZebraTex2DType)
        {
            // The zebra threshold is read now and written to the fresh shader inside the
            // operation.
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
            // Normal, gray and pseudo types share this operation; the branch below picks the
            // shader.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    SingleTex2DCommand singleCmd = (SingleTex2DCommand)commonParam.getCommandArray().findCommandByID(CommandID.TexToScreenID);
                    if(singleCmd == null)
                        return;
                    boolean useTex = ((ShaderInfoRenderTex2D)singleCmd.shaderInfo).isUseGLTexture2D();
                    ShaderInfoRenderTex2D renderTex2D = null;
                    // The normal type reuses RenderCommon's shared shader when the input is not a
                    // GL texture. Otherwise it builds a GL-texture variant, since the shared one
                    // may not match that input.
                    if(shaderType == ShaderType.NormalTex2DType)
                        renderTex2D = (!useTex)?commonParam.getTex2dShader():(new ShaderInfoRenderTex2D(useTex).init());
                    else if(shaderType == ShaderType.GrayTex2DType)
                        renderTex2D = new ShaderInfoGrayRenderTex2D(useTex).init();
                    else if(shaderType == ShaderType.PseudoTex2DType)
                        renderTex2D = new ShaderInfoPseudoRenderTex2D(useTex).init();

                    // Only the three listed types assign a shader. The color and zebra types are
                    // handled in their own branches above.
                    singleCmd.updateShader(renderTex2D);
                }
            });
        }
    }

    /**
     * Toggles the cross line; the stored flag is what changeMarkColorIndex and
     * changeLineWidthIndex check.
     */
    public void enableCrossLine(boolean centerMarkIsOpen)
    {
        if(_renderConfig.centerMarkIsOpen == centerMarkIsOpen)
            return;
        _renderConfig.centerMarkIsOpen = centerMarkIsOpen;
        openCrossLine(centerMarkIsOpen);
    }
    /**
     * Creates or refreshes one CrossLineCommand at a fixed 100x100 size with the mark color and
     * line width, or removes it.
     */
    private void openCrossLine(boolean open)
    {
        if(open)
        {
            // The size is fixed rather than derived from the frame, unlike the ratio and safe
            // marks.
            final GLRect crossRect = GLRect.Make(0,0,100,100);
            final GLColor color = _renderConfig.getMarkColor();
            final float lineWidth = _renderConfig.getLineWidth();
            // The full glViewPort as it is now, not the fitted video viewport.
            final GLRect viewPort =_renderManager.glViewPort;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonParam) {
                    CommandArray cmdArray = commonParam.getCommandArray();
                    ShaderInfoLineWidth lineShader = commonParam.getLineShader();
                    // Find-or-create by class and ID, so repeated opens refresh one cross line.
                    CrossLineCommand crossCmd = cmdArray.findCommandByClass(CrossLineCommand.class,CommandID.CrossLineID);
                    if (crossCmd == null) {
                        //这里还可以获取cmdArray 中其他command的viewport，然后分配给当前crossCmd，默认采用全屏
                        crossCmd = new CrossLineCommand().initCrossWith(viewPort, crossRect, color, lineWidth, lineShader);
                        crossCmd.ID = CommandID.CrossLineID;

                        cmdArray.addObject(new RenderCouple().initWithCommandAndFrameBuffer(crossCmd,null));
                    }
                    else
                    {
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
            // Closing removes by ID; closing an absent line does nothing.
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
        // Returns on the current state, then toggles the chart for the current type: 0 is
        // brightness, 1 is RGB separate, 2 is RGB overlay. Any other index only stores the flag.
        if (_renderConfig.histogramIsOpen == isOpen)
            return;
        _renderConfig.histogramIsOpen = isOpen;
        // The per-type enable methods keep their own flags, so toggling one twice in a row is a
        // no-op.
        int histogramTypeIndex = _renderConfig.histogramTypeIndex;
        if(histogramTypeIndex == 0)
            enableHistogramBrightChart1(isOpen);
        else if(histogramTypeIndex == 1){
            enableHistogramRgbSeparateChart1(isOpen);
        }
        else if(histogramTypeIndex == 2){
            enableHistogramRgbOverlayChart1(isOpen);
        }
    }
    /**
     * Stores the new type. While histograms are shown, it enables the chosen chart and disables
     * the other two. The enable is handed to executeOper before the disables. Because
     * histogramIsOpen stays true, the disables keep the shared off-screen couple and axis
     * commands, which the newly added chart has just rebuilt.
     */
    public void changeHistogramTypeIndex(int histogramTypeIndex) {
        if (_renderConfig.histogramTypeIndex == histogramTypeIndex)
            return;
        _renderConfig.histogramTypeIndex = histogramTypeIndex;
        // With histograms closed, only the index is stored; openHistogramChart uses it later.
        if(_renderConfig.histogramIsOpen) {
            // Each enable or disable call returns early when its own flag already matches, so only
            // the actual transition is queued.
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
    /**
     * Stores the size index and rebuilds the current chart's axis and inner rectangle.
     * getHistogramChartType supplies the ID of the chart command to refresh.
     */
    public void changeHistogramSizeIndex(int histogramSizeIndex) {
        if (_renderConfig.histogramSizeIndex == histogramSizeIndex)
            return;
        _renderConfig.histogramSizeIndex = histogramSizeIndex;
        // The returned rectangle is not used here; updateHistogramChartCmdby fetches it again
        // inside the operation.
        _renderConfig.getHistogramChartRectParam();
        // Resolved on the calling thread, so the operation refreshes the chart type that was
        // current at this call.
        int commID = _renderConfig.getHistogramChartType();
        // When no chart with that ID exists, updateHistogramChartCmdby returns at once.
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonParam) {
                updateHistogramChartCmdby(commonParam,_renderConfig,commID);
            }
        });
    }
    /**
     * Same as the size setter but for position: store the index, then rebuild the current chart's
     * geometry and axis inside one operation.
     */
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
    /**
     * Stores the histogram transparency and applies it to the axis background. The chart's own
     * back color is set to fully transparent gray.
     */
    public void changeHistogramTransVal(float histogramTransValue) {
        if (_renderConfig.histogramTransValue == histogramTransValue)
            return;
        _renderConfig.histogramTransValue = histogramTransValue;
        // The command ID of the currently selected histogram chart.
        final int commID = _renderConfig.getHistogramChartType();
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonParam) {

                CommandArray cmdArray = commonParam.getCommandArray();
                ChartTex2DCommand chartCmd = (ChartTex2DCommand)cmdArray.findCommandByID(commID);
                if(chartCmd == null)
                    return;
                // Alpha 0: the chart itself is transparent, and the visible backdrop comes from
                // the axis background.
                GLColor backColor = GLColor.Make(0.2f, 0.2f, 0.2f, 0.0f);
                chartCmd.setBackColor(backColor);
                // The axis background is shared by all histogram types under one ID.
                AxisBackGroundCommand axisBackCmd = (AxisBackGroundCommand)cmdArray.findCommandByID(CommandID.HistogramAxisBackGroundToScreenID);
                if(axisBackCmd == null)
                    return;
                // The transparency value becomes the backdrop alpha, the same rule
                // updateHistogramChartCmdby uses when it rebuilds the axis.
                axisBackCmd.setColor(GLColor.Make(0.2f, 0.2f, 0.2f, histogramTransValue));
            }
        });

    }
    /**
     * Shows or hides the brightness histogram through its own construction path. It draws video
     * pixels into the shared off-screen buffer, reads them back on a process, and draws the chart
     * from that buffer. Closing removes the chart, and also the off-screen couple when neither
     * waveform nor RGB form is open.
     */
    public void enableHistogramBrightChart(boolean isOpen)
    {
        if(_renderConfig.histogramBrightChartIsOpen == isOpen)
            return;
        _renderConfig.histogramBrightChartIsOpen = isOpen;
        // Flags are read now; the operation uses these snapshots rather than the config at run
        // time.
        final boolean lutIsOpen = _renderConfig.lutIsOpen;//需要提取LutCmd的colorMatrix
        final boolean waveIsOpen = _renderConfig.waveformIsOpen;
        final boolean rgbIsOpen = _renderConfig.rgbformIsOpen;
        // Normalized position and size, turned into pixels against glViewPort inside the
        // operation.
        final GLRect posParam = _renderConfig.getHistogramChartRectParam();
        //open brightChart
        if(isOpen) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon bManger) {

                    CommandArray cArray = bManger.getCommandArray();
                    // The shared off-screen buffer that every chart couple reads from.
                    ROffScreenFrameBuffer buff = bManger.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D tex = bManger.getTex2dShader();
                    GLRect glRect = bManger.glViewPort;

                    HistogramBrightCommand brightCommand = (HistogramBrightCommand)cArray.findCommandByID(CommandID.HistogramBrightTexToScreenID);
                    RenderCouple offCouple = null;
                    SingleTex2DCommand offCmd = null;
                    RenderCouple sourceCouple;
                    SingleTex2DCommand sourceCmd;//offscreen slave
                    // Without LUT, the off-screen copy takes TexToScreen's texture coordinates and
                    // color matrix. With LUT, it reads the LUT stage's output instead.
                    if(!lutIsOpen){
                        sourceCouple = cArray.findCoupleByID(CommandID.TexToScreenID);
                        sourceCmd = (SingleTex2DCommand)sourceCouple.command;
                    }
                    else {
                        sourceCouple = cArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
                        sourceCmd = (LutTex2DCommand)sourceCouple.command;
                    }
                    // A missing source command ends the operation before anything is added.
                    if(sourceCmd == null)
                        return;
                    // Looked up once so every chart reuses one off-screen couple.
                    offCouple = cArray.findCoupleByID(CommandID.TexToOffScreenID);
                    // A ratio of 1 keeps the off-screen draw at the buffer's full size.
                    int ratio = 1;
                    int width = buff.width/ratio;
                    int height = buff.height/ratio;
                    // Only the first chart creates the off-screen couple; later ones reuse it.
                    if(offCouple == null)
                    {
                        RenderCouple sTageToOffScreen = null;
                        // The non-LUT path reuses the shared texture shader with TexToScreen's
                        // coordinates.
                        if(!lutIsOpen) {
                            ShaderInfoRenderTex2D singleTex2D = bManger.getTex2dShader();
                            offCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, sourceCmd.getTexCoords(), singleTex2D);
                            offCmd.ID = CommandID.TexToOffScreenID;

                            sTageToOffScreen = new RenderCouple().initWithCommandAndFrameBuffer(offCmd, buff);
                        }
                        else {
                            // The LUT path uses a GL-texture shader with default coordinates,
                            // because the LUT output is already oriented.
                            ShaderInfoRenderTex2D lutTex2D = new ShaderInfoRenderTex2D(true).init();
                            offCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, lutTex2D);
                            offCmd.ID = CommandID.TexToOffScreenID;
                            sTageToOffScreen = new RenderCouple().initWithCommandAndFrameBuffer(offCmd, buff);
                        }
                        offCouple = sTageToOffScreen;
                        // The draw covers the whole off-screen buffer, and the buffer's drawRect
                        // is set to the same rectangle.
                        offCmd.viewPort = GLRect.Make(0, 0, width, height);
                        buff.drawRect = offCmd.viewPort;
                        cArray.addObject(sTageToOffScreen);
                        // The off-screen couple takes the LUT couple's output as input, so charts
                        // reflect the graded image.
                        if(lutIsOpen){
                            sTageToOffScreen.linkCouple = sourceCouple;
                        }
                        //在这个环节，截取brightCmd需要的samplePixels
                        CommandRenderHandler ofRenderSamplerHandler = new CommandRenderHandler() {
                            @Override
                            public void commandRenderHandler(RenderCouple renderCouple) {
                                ROffScreenFrameBuffer buff = (ROffScreenFrameBuffer)renderCouple.frameBuffer;
                                buff.readOffscreenPixels();
                            }
                        };
                        // The pixel-read step runs as a process of the off-screen couple after it
                        // draws.
                        RenderProcess handler = new RenderProcess().initWithHandler(ofRenderSamplerHandler);
                        // Frequency value 20, the same as every other off-screen pixel-read
                        // process in this class.
                        handler.setFreq(20);
                        sTageToOffScreen.addProcess(handler,0);
                    }
                    else {
                        // Reuse path: the existing off-screen command is kept, including its
                        // viewport.
                        offCmd = (SingleTex2DCommand)offCouple.command;
                    }
                    // The color matrix is copied from the source, so the sampled pixels match the
                    // on-screen colors, for example with full range on.
                    offCmd.updateColorMatrix(sourceCmd.getColorMatrix());
                    //histo
                    if(brightCommand == null) {
                        // Pixel rectangle from normalized parameters. With glViewPort 1920x1080
                        // and parameters (0.6,0.6,0.35,0.35), the chart sits at (1152,648) with
                        // size 672x378.
                        float x = glRect.size.width * posParam.origin.x;
                        float y = glRect.size.height * posParam.origin.y;
                        float w = glRect.size.width * posParam.size.width;
                        float h = glRect.size.height * posParam.size.height;
                        // The chart samples a texture, so a GL-texture variant is built when the
                        // shared shader is not one.
                        if(!tex.isUseGLTexture2D())
                            tex = new ShaderInfoRenderTex2D(true).init();
                        HistogramBrightCommand sCommand = new HistogramBrightCommand()
                                .initBrightFormWith(GLRect.Make(x, y, w, h), tex);
                        sCommand.ID = CommandID.HistogramBrightTexToScreenID;
                        RenderCouple sCouple = new RenderCouple().initWithCommandAndFrameBuffer(sCommand, null);
                        // The chart couple takes the off-screen couple's output as input.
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
                    // Nothing is removed when the off-screen couple is absent.
                    CommandArray cArray = bManger.getCommandArray();
                    RenderCouple offCouple = cArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if(offCouple == null)
                        return;
                    // Removed only if present, so closing twice is harmless.
                    if(cArray.findCoupleByID(CommandID.HistogramBrightTexToScreenID) != null)
                        cArray.removeObjectWithID(CommandID.HistogramBrightTexToScreenID);
                    // The off-screen couple stays while the waveform or RGB form still draw from
                    // it.
                    if(!waveIsOpen && !rgbIsOpen)
                        cArray.removeObjectWithID(CommandID.TexToOffScreenID);
                }
            });
        }

    }

	/**
	 * Older RGB-separate histogram path. It returns early if the chart already exists, creates or
	 * reuses the shared off-screen couple, resets that couple's viewport to the full buffer,
	 * copies the source color matrix, and adds the chart in the configured rectangle.
	 */
	public void enableHistogramRgbSeparateChart(boolean histogramRgbSeparateChartIsOpen){
		if(_renderConfig.histogramRgbSeparateChartIsOpen == histogramRgbSeparateChartIsOpen){
			return;
		}
		_renderConfig.histogramRgbSeparateChartIsOpen = histogramRgbSeparateChartIsOpen;
		// These snapshots are taken on the calling thread and decide the closing branch's cleanup.
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getHistogramChartRectParam();


		// The opening branch builds or reuses the shared off-screen couple before adding the
		// chart.
		if(histogramRgbSeparateChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					// Without the video couple there is nothing to sample, so the operation stops.
					if(tex2DCommandRef == null){
						return;
					}
					// An existing chart ends the operation, so repeated opens add nothing.
					HistogramRgbSeqCommand histogramRgbCommand  = (HistogramRgbSeqCommand)commandArray.findCommandByID(CommandID.HistogramRgbSeparateTexToScreenID);
					if(histogramRgbCommand != null){
						return;
					}
					// Source selection: the video couple normally, the LUT couple while a LUT is
					// open.
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					// Shared with the waveform and the other histograms under one ID.
					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					// A new off-screen couple is built only when none exists yet.
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						// Full buffer size, since the scale factor is 1.
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							// The LUT couple feeds the off-screen draw while a LUT is open.
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						// Reuse path: unlike the overlay variant, the viewport and drawRect are
						// reset to the full buffer.
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
					}

					// Keeps the sampled colors consistent with the source stage.
					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					// Always true at this point, because an existing chart returned earlier.
					if(histogramRgbCommand == null){
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						// The chart needs a texture-sampling shader.
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						HistogramRgbSeqCommand histogramRgbSeqCommand = new HistogramRgbSeqCommand().initRGBFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						histogramRgbSeqCommand.ID = CommandID.HistogramRgbSeparateTexToScreenID;
						RenderCouple histogramRgbCouple = new RenderCouple().initWithCommandAndFrameBuffer(histogramRgbSeqCommand,null);
						// Chart input is the off-screen couple's output.
						histogramRgbCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(histogramRgbCouple);
					}
					return;
				}
			});
		}
		else{
			// Closing: remove the chart, and also the off-screen couple unless another chart still
			// uses it.
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					RenderCouple renderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					// With no off-screen couple, no chart can exist either, so there is nothing to
					// do.
					if(renderCouple == null){
						return;
					}
					commandArray.removeObjectWithID(CommandID.HistogramRgbSeparateTexToScreenID);
					// The snapshots taken at call time decide whether the shared couple is kept.
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}

	/**
	 * Overlay counterpart of the RGB-separate path, keyed on HistogramRgbOverlayTexToScreenID. It
	 * leaves an existing off-screen couple's viewport as it is.
	 */
	public void enableHistogramRgbOverlayChart(boolean histogramRgbOverlayChartIsOpen){
		if(_renderConfig.histogramRgbOverlayChartIsOpen == histogramRgbOverlayChartIsOpen){
			return;
		}
		_renderConfig.histogramRgbOverlayChartIsOpen = histogramRgbOverlayChartIsOpen;
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getHistogramChartRectParam();

		if(histogramRgbOverlayChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					if(tex2DCommandRef == null){
						return;
					}
					// An existing overlay chart ends the operation before any change.
					HistogramRgbOverlayCommand histogramRgbCommand  = (HistogramRgbOverlayCommand)commandArray.findCommandByID(CommandID.HistogramRgbOverlayTexToScreenID);
					if(histogramRgbCommand != null){
						return;
					}
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					// Creation of the shared off-screen couple follows the same steps as the
					// separate variant.
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						// Reuse path without a viewport reset: the couple keeps whatever size its
						// creator gave it.
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
					}

					// The copied color matrix makes the sampled pixels match the source stage.
					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					if(histogramRgbCommand == null){
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						HistogramRgbOverlayCommand histogramRgbSeqCommand = new HistogramRgbOverlayCommand().initRGBFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						histogramRgbSeqCommand.ID = CommandID.HistogramRgbOverlayTexToScreenID;
						RenderCouple histogramRgbCouple = new RenderCouple().initWithCommandAndFrameBuffer(histogramRgbSeqCommand,null);
						histogramRgbCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(histogramRgbCouple);
					}
					return;
				}
			});
		}
		else{
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					RenderCouple renderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					if(renderCouple == null){
						return;
					}
					// Only the overlay chart is removed here; the shared couple is kept unless
					// both flags are off.
					commandArray.removeObjectWithID(CommandID.HistogramRgbOverlayTexToScreenID);
					// The waveform or histogram flags read at call time keep the off-screen couple
					// alive.
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}

	/**
	 * Returns on the current state, then toggles the waveform for the current type: 0 is
	 * brightness, 1 is RGB separate, 2 is RGB overlay. Other indices only store the flag.
	 */
	public void openWaveformChart(boolean waveformIsOpen){
		if(_renderConfig.waveformIsOpen == waveformIsOpen){
			return;
		}
		_renderConfig.waveformIsOpen = waveformIsOpen;
		int waveformTypeIndex = _renderConfig.waveformTypeIndex;
		// The per-type methods return early on their own flags, so a type that is already showing
		// is not added twice.
		if(waveformTypeIndex == 0){
			enableWaveformBrightChart1(waveformIsOpen);
		}
		else if(waveformTypeIndex == 1){
			enableWaveformRgbSeparateChart1(waveformIsOpen);
		}
		else if(waveformTypeIndex == 2){
			enableWaveformRgbOverlayChart1(waveformIsOpen);
		}

	}

	/**
	 * Stores the type. While the waveform is shown, enables the chosen type and disables the other
	 * two. waveformIsOpen stays true, so removeWaveChartCmdby keeps the off-screen couple and axis
	 * for the new chart.
	 */
	public void changeWaveformTypeIndex(int waveformTypeIndex){
		if(_renderConfig.waveformTypeIndex == waveformTypeIndex){
			return;
		}
		_renderConfig.waveformTypeIndex = waveformTypeIndex;
		// A closed waveform only records the type for the next openWaveformChart.
		if(!_renderConfig.waveformIsOpen){
			return;
		}
		// The enable is handed to executeOper before the disables, so the new chart is in place
		// before the old one is removed.
		if(waveformTypeIndex == 0){
			enableWaveformBrightChart1(true);
			enableWaveformRgbSeparateChart1(false);
			enableWaveformRgbOverlayChart1(false);
		}
		else if(waveformTypeIndex == 1){
			enableWaveformBrightChart1(false);
			enableWaveformRgbSeparateChart1(true);
			enableWaveformRgbOverlayChart1(false);
		}
		else if(waveformTypeIndex == 2){
			enableWaveformBrightChart1(false);
			enableWaveformRgbSeparateChart1(false);
			enableWaveformRgbOverlayChart1(true);
		}
	}

	/**
	 * Stores the size index and refreshes the current waveform chart's geometry and axis in one
	 * operation.
	 */
	public void changeWaveformSizeIndex(int waveformSizeIndex){
		if(_renderConfig.waveformSizeIndex == waveformSizeIndex){
			return;
		}
		_renderConfig.waveformSizeIndex = waveformSizeIndex;
		// The returned rectangle is not kept here; updateWaveChartCmdby fetches it again.
		_renderConfig.getWaveformChartRectParam();
		// The ID of the chart currently selected by type index.
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				// The outer helper's config is passed explicitly, so the operation reads the live
				// config when it runs.
				updateWaveChartCmdby(renderCommon,CineEyeProRenderHelper.this._renderConfig,commID);
			}
		});

	}

	/**
	 * Position counterpart of changeWaveformSizeIndex, with the same refresh operation.
	 */
	public void changeWaveformPosIndex(int waveformPosIndex){
		if(_renderConfig.waveformPosIndex == waveformPosIndex){
			return;
		}
		_renderConfig.waveformPosIndex = waveformPosIndex;
		_renderConfig.getWaveformChartRectParam();
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				updateWaveChartCmdby(renderCommon,CineEyeProRenderHelper.this._renderConfig,commID);
			}
		});
	}

	public void changeWaveformStrongVal(float waveformThresholdValue){
		if(_renderConfig.waveformThresholdValue == waveformThresholdValue){
			return;
		}
		_renderConfig.waveformThresholdValue = waveformThresholdValue;

	}

	/**
	 * Stores the waveform transparency and applies it to the axis background. The chart keeps a
	 * fully transparent back color, so the backdrop alpha alone sets the look.
	 */
	public void changeWaveformTransVal(float value){
		if(_renderConfig.waveformTransValue == value){
			return;
		}
		// The final copy is captured by the operation and applied to the axis color.
		final float value1 = value;
		_renderConfig.waveformTransValue = value;
		final int commID = _renderConfig.getWaveformChartType();
		_renderManager.executeOper(new RenderOperation() {
			@Override
			public void renderOperation(RenderCommon renderCommon) {
				CommandArray commandArray = renderCommon.getCommandArray();
				ChartTex2DCommand chartCommandRef = (ChartTex2DCommand)commandArray.findCommandByID(commID);
				if(chartCommandRef == null){
					return;
				}
				// The chart back color is reset to transparent gray on every transparency change.
				chartCommandRef.setBackColor(GLColor.Make(0.2f,0.2f,0.2f,0.0f));
				// One axis background ID is shared by all waveform types.
				AxisBackGroundCommand axisBackGroundCommand = (AxisBackGroundCommand)commandArray.findCommandByID(CommandID.WaveAxisBackGroundToScreenID);
				if(axisBackGroundCommand == null){
					return;
				}
				// Black-gray backdrop with the new alpha. updateWaveChartCmdby, by contrast, uses
				// pure black with the same alpha when it rebuilds the axis.
				axisBackGroundCommand.setColor(GLColor.Make(0.2f,0.2f,0.2f,value1));
			}
		});

	}


	/**
	 * Older brightness-waveform path. It builds or reuses the shared off-screen couple, copies the
	 * source color matrix, and adds the WaveformBrightCommand with a mid-gray back color at the
	 * configured transparency.
	 */
	public void enableWaveformBrightChart(boolean waveformBrightChartIsOpen){

		if(_renderConfig.waveformBrightChartIsOpen == waveformBrightChartIsOpen){
			return;
		}
		_renderConfig.waveformBrightChartIsOpen = waveformBrightChartIsOpen;
		boolean lutIsOpen = _renderConfig.lutIsOpen;
		boolean waveformIsOpen = _renderConfig.waveformIsOpen;
		boolean histogramIsOpen = _renderConfig.histogramIsOpen;
		final GLRect posParam = _renderConfig.getWaveformChartRectParam();
		// The transparency is snapshotted here and applied to the new chart's back color.
		final float transValue = _renderConfig.waveformTransValue;
		if(waveformBrightChartIsOpen){
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					ROffScreenFrameBuffer offScreenFrameBuffer = renderCommon.getOffScreenFrameBuffer();
					ShaderInfoRenderTex2D tex2DShaderInfoRef = renderCommon.getTex2dShader();
					GLRect glViewPort = renderCommon.glViewPort;
					SingleTex2DCommand tex2DCommandRef;
					SingleTex2DCommand offScreenCommandRef;
					RenderCouple renderCoupleScreen;
					tex2DCommandRef = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);
					if(tex2DCommandRef == null){
						return;
					}
					// An existing waveform chart ends the operation.
					WaveformBrightCommand waveformBrightCommand  = (WaveformBrightCommand)commandArray.findCommandByID(CommandID.WaveBrightTexToScreenID);
					if(waveformBrightCommand != null){
						return;
					}
					if(!lutIsOpen){
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.TexToScreenID);
						tex2DCommandRef = (SingleTex2DCommand)renderCoupleScreen.command;
					}
					else{
						renderCoupleScreen = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
						tex2DCommandRef = ((LutTex2DCommand ) renderCoupleScreen.command);
					}

					RenderCouple offScreenRenderCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
					int scaleFactor = 1;
					int offscrennWidth = offScreenFrameBuffer.width / scaleFactor;
					int offscrennHeight = offScreenFrameBuffer.height / scaleFactor;
					// Same creation path for the shared off-screen couple as the histogram
					// variants.
					if(offScreenRenderCouple == null){
						if(lutIsOpen){
							ShaderInfoRenderTex2D tex2DShaderInfoRef1 = new ShaderInfoRenderTex2D(true).init();
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									Tex2DCoords.Default_TexCoords,
									tex2DShaderInfoRef1
							);
						}
						else{
							offScreenCommandRef = new SingleTex2DCommand().initTex2DWith(
									GLRect.Zero,
									0,
									tex2DCommandRef.getTexCoords(),
									renderCommon.getTex2dShader()
							);
						}
						offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCommandRef,offScreenFrameBuffer);
						offScreenCommandRef.ID = CommandID.TexToOffScreenID;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
						// add couple
						commandArray.addObject(offScreenRenderCouple);
						// add process
						if(lutIsOpen){
							offScreenRenderCouple.linkCouple = renderCoupleScreen;
						}
						CommandRenderHandler commandRenderHandler = new CommandRenderHandler() {
							@Override
							public void commandRenderHandler(RenderCouple renderCouple) {
								ROffScreenFrameBuffer offScreenFrameBuffer = (ROffScreenFrameBuffer) renderCouple.frameBuffer;
								offScreenFrameBuffer.readOffscreenPixels();
							}
						};
						RenderProcess renderProcess = new RenderProcess().initWithHandler(commandRenderHandler);
						renderProcess.setFreq(20);
						offScreenRenderCouple.addProcess(renderProcess,0);
					}
					else{
						// Reuse path resets the off-screen viewport to the full buffer.
						offScreenCommandRef = (SingleTex2DCommand)offScreenRenderCouple.command;
						offScreenCommandRef.viewPort = GLRect.Make(0,0,offscrennWidth,offscrennHeight);
						offScreenFrameBuffer.drawRect = offScreenCommandRef.viewPort;
					}

					offScreenCommandRef.updateColorMatrix(tex2DCommandRef.getColorMatrix());

					if(waveformBrightCommand == null){
						float x = glViewPort.size.width * posParam.origin.x;
						float y = glViewPort.size.height * posParam.origin.y;
						float width = glViewPort.size.width * posParam.size.width;
						float height = glViewPort.size.height * posParam.size.height;
						if(!tex2DShaderInfoRef.isUseGLTexture2D()){
							tex2DShaderInfoRef = new ShaderInfoRenderTex2D(true).init();
						}
						WaveformBrightCommand waveFormSeqCommand = new WaveformBrightCommand().initWaveFormWith(GLRect.Make(x,y,width,height),tex2DShaderInfoRef);
						waveFormSeqCommand.ID = CommandID.WaveBrightTexToScreenID;

						// Mid-gray with the current transparency, set only when the chart is
						// created.
						waveFormSeqCommand.setBackColor(GLColor.Make(0.5f,0.5f,0.5f,transValue));

						RenderCouple waveFormCouple = new RenderCouple().initWithCommandAndFrameBuffer(waveFormSeqCommand,null);
						// Takes the off-screen couple's output as input.
						waveFormCouple.linkCouple = offScreenRenderCouple;
						commandArray.addObject(waveFormCouple);
					}
					return;
				}
			});
		}
		else{
			_renderManager.executeOper(new RenderOperation() {
				@Override
				public void renderOperation(RenderCommon renderCommon) {
					CommandArray commandArray = renderCommon.getCommandArray();
					// Closing looks up by class and ID, and does nothing when the chart is absent.
					WaveformBrightCommand waveFormCommand = (WaveformBrightCommand)commandArray.findCommandByID(CommandID.WaveBrightTexToScreenID);
					if(waveFormCommand == null){
						return;
					}
					commandArray.removeObjectWithID(CommandID.WaveBrightTexToScreenID);
					// The snapshotted flags keep the off-screen couple for other charts.
					if(waveformIsOpen || histogramIsOpen){
						return;
					}
					commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
				}
			});
		}
	}

    /**
     * Older RGB-separate waveform path. It builds the shared off-screen couple if needed, adds the
     * WaveformRgbSeqCommand in the configured rectangle, and on closing removes it together with
     * the off-screen couple when neither histogram nor waveform flag is set.
     */
    public void enableWaveformRgbSeparateChart(boolean waveformRgbSeparateChartIsOpen)
    {
        if (_renderConfig.waveformRgbSeparateChartIsOpen == waveformRgbSeparateChartIsOpen)
        {
            return;
        }
        
        // The flag is stored before any snapshot is taken, so the closing branch reads the other
        // flags as they are at this moment.
        _renderConfig.waveformRgbSeparateChartIsOpen = waveformRgbSeparateChartIsOpen;
        if (waveformRgbSeparateChartIsOpen)
        {
            // Snapshots for the operation: the LUT state and the chart position.
            final boolean lutIsOpen         = _renderConfig.lutIsOpen;
            final GLRect positionRect = _renderConfig.getWaveformChartRectParam();
            
            RenderOperation addOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    // Window size at run time, used to turn normalized position into pixels.
                    GLSize windowSize = renderManager.glViewPort.size;
                    ROffScreenFrameBuffer offScreenFboIsDrawing = renderManager.getOffScreenFrameBuffer();
                    ShaderInfoRenderTex2D globalTexShader = renderManager.getTex2dShader();

                    // The video couple must exist; otherwise nothing is built.
                    SingleTex2DCommand finalRenderCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                    if (finalRenderCmd == null)
                    {
                        return;
                    }
                    // ID 16 marks the separate RGB waveform couple, and at most one is added. The
                    // IDs it is set, found and removed with below must match this value.
                    WaveformRgbSeqCommand rgbSeqCmd = (WaveformRgbSeqCommand)cmdArray.findCommandByID(CommandID.WaveRgbSeparateTexToScreenID);
                    // An existing chart ends the operation, so it is never duplicated.
                    if (rgbSeqCmd != null)
                    {
                        return;
                    }
                    
                    // 如果打开了Lut，就不能用finalRenderCmd，而是Lut的，假如转3dlut到纹理的命令是RenderCommand，所以才有了LUT信息
                    RenderCouple matchCmdCouple = null;
                    SingleTex2DCommand matchCmd = null;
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
                    
                    // Shared off-screen couple; created below only if missing.
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);

                    // 离屏尺寸不缩放
                    int wid = offScreenFboIsDrawing.width / 1;
                    // Division by 1 keeps the full buffer size.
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
                            offScreenShader = new ShaderInfoRenderTex2D(true).init();
                            offScreenCmd = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,
                                    0,
                                    Tex2DCoords.Default_TexCoords,
                                    offScreenShader);
                        }
                        // Note: offScreenRenderCouple实际是开启实时渲染的参考数据来源而已
                        offScreenRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(offScreenCmd,
                                offScreenFboIsDrawing);
                        
                        offScreenCmd.ID = CommandID.TexToOffScreenID;
                        
                        // The same rectangle becomes both the command viewport and the buffer
                        // drawRect.
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                        cmdArray.addObject(offScreenRenderCouple);
                        if (lutIsOpen)
                        {
                            // With LUT on, the off-screen draw takes the LUT couple's output as
                            // input.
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
                        // Pixel-read process at index 0 with frequency value 20, as on every
                        // off-screen couple here.
                        RenderProcess process = new RenderProcess().initWithHandler(renderHandler);
                        process.setFreq(20);
                        offScreenRenderCouple.addProcess(process, 0);
                    }
                    else
                    {
                        // Reuse path resets the viewport to the full buffer.
                        SingleTex2DCommand offScreenCmd = (SingleTex2DCommand) (offScreenRenderCouple.command);
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                    }
                    
                    // Fetched again here so both branches share the colour-matrix step below.
                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;
                    
                    // Color matrix copied so the waveform shows the same colors as the source
                    // stage.
                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());
                    
                    if (rgbSeqCmd == null)
                    {
                        float x,y,w,h;
                        // Normalized rect to pixels: x = 0.1 on a 1920-wide window gives 192.
                        x = windowSize.width * positionRect.origin.x;
                        y = windowSize.height * positionRect.origin.y;
                        w = windowSize.width * positionRect.size.width;
                        h = windowSize.height * positionRect.size.height;
                        
                        // A GL-texture shader is needed because the chart samples the off-screen
                        // texture.
                        ShaderInfoRenderTex2D shaderRef = globalTexShader;
                        if (!globalTexShader.isUseGLTexture2D())
                        {
                            // 这里使用新的shader
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }
                        
                        // The chart is positioned in pixels against the run-time window size.
                        rgbSeqCmd = new WaveformRgbSeqCommand()
                                .initRGBFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        rgbSeqCmd.ID = CommandID.WaveRgbSeparateTexToScreenID;
                        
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
            // Snapshots for the closing branch's cleanup decision.
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean histogramIsOpen   = _renderConfig.histogramIsOpen;

            
            RenderOperation removeWaveOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple waveformRgbSeqCouple;

                    // Closing does nothing when this chart is absent.
                    waveformRgbSeqCouple = cmdArray.findCoupleByID(CommandID.WaveRgbSeparateTexToScreenID);
                    if (waveformRgbSeqCouple == null)
                    {
                        return;
                    }

                    // 先删子节点，在删父节点
                    cmdArray.removeObjectWithID(CommandID.WaveRgbSeparateTexToScreenID);
                    // The off-screen couple is removed only if no histogram and no waveform flag
                    // is set.
                    if (!histogramIsOpen && !waveformIsOpen)
                    {
                        cmdArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(removeWaveOffScreenOper);
        }
    }
    
    /**
     * Older RGB-overlay waveform path, built like the separate variant, but it also calls
     * changeWaveformTypeIndex while creating the chart.
     */
    public void enableWaveformRgbOverlayChart(boolean waveformRgbOverlayChartIsOpen)
    {
        if (_renderConfig.waveformRgbOverlayChartIsOpen == waveformRgbOverlayChartIsOpen)
        {
            return;
        }
        
        _renderConfig.waveformRgbOverlayChartIsOpen = waveformRgbOverlayChartIsOpen;
        
        
        if (waveformRgbOverlayChartIsOpen)
        {
            final boolean lutIsOpen         = _renderConfig.lutIsOpen;
            final GLRect positionRect = _renderConfig.getWaveformChartRectParam();
            // The type index is snapshotted on the calling thread for use inside the operation.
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
                    
                    // The video couple must exist before anything is added.
                    SingleTex2DCommand finalRenderCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToScreenID);
                    if (finalRenderCmd == null)
                    {
                        return;
                    }
                    // ID 17 marks the overlay waveform couple, and at most one is added. It must
                    // match the IDs it is set, found and removed with below.
                    WaveformRgbOverlayCommand wvformOverlayCmd = (WaveformRgbOverlayCommand)cmdArray.findCommandByID(CommandID.WaveRgbOverlayTexToScreenID);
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
                    
                    // Shared off-screen couple, created only when missing.
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);

                    // 离屏尺寸不缩放
                    int wid = offScreenFboIsDrawing.width / 1;
                    int hei = offScreenFboIsDrawing.height / 1;

                    // 如果有了就不能再设，而是应该重新设
                    if (offScreenRenderCouple == null)
                    {
                        // Creation path identical to the separate variant.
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
                        // Reuse path resets the off-screen viewport and drawRect to the full
                        // buffer.
                        SingleTex2DCommand offScreenCmd = (SingleTex2DCommand) (offScreenRenderCouple.command);
                        
                        GLRect changeViewPort = GLRect.Make(0,
                                0,
                                wid,
                                hei);
                        offScreenCmd.viewPort = changeViewPort;
                        offScreenFboIsDrawing.drawRect = changeViewPort;
                    }

                    // Common path for both branches: the command is refetched before the color
                    // matrix is copied.
                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;

                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());

                    if (wvformOverlayCmd == null)
                    {
                        float x,y,w,h;
                        x = windowSize.width * positionRect.origin.x;
                        y = windowSize.height * positionRect.origin.y;
                        w = windowSize.width * positionRect.size.width;
                        h = windowSize.height * positionRect.size.height;

                        // A GL-texture shader variant is built when the shared one does not sample
                        // GL textures.
                        ShaderInfoRenderTex2D shaderRef = globalTexShader;
                        if (!globalTexShader.isUseGLTexture2D())
                        {
                            // 这里使用新的shader
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }

                        wvformOverlayCmd = new WaveformRgbOverlayCommand()
                                .initRGBFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        // The call that follows passes the snapshotted index. Unless the stored
                        // type changed since the snapshot, changeWaveformTypeIndex returns at its
                        // first check.
                        wvformOverlayCmd.ID = CommandID.WaveRgbOverlayTexToScreenID;

                        // 初始化选择（逐行 或 RGB）选择
                        CineEyeProRenderHelper.this.changeWaveformTypeIndex(waveRgbTypeIndex);

                        // Chart couple linked to the off-screen output and appended last, so it
                        // draws after its input.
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
            // Flags are snapshotted for the cleanup decision.
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean histogramIsOpen   = _renderConfig.histogramIsOpen;
            RenderOperation removeWaveOffScreenOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple waveOverlayRgbCouple;

                    // Missing chart: nothing to remove.
                    waveOverlayRgbCouple = cmdArray.findCoupleByID(CommandID.WaveRgbOverlayTexToScreenID);
                    if (waveOverlayRgbCouple == null)
                    {
                        return;
                    }

                    // 先删子节点，在删父节点
                    cmdArray.removeObjectWithID(CommandID.WaveRgbOverlayTexToScreenID);

                    // Shared off-screen couple kept while the histogram or waveform flag is still
                    // set.
                    if (!histogramIsOpen && !waveformIsOpen)
                    {
                        cmdArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(removeWaveOffScreenOper);
        }
    }

    /**
     * Resets the config and strips the command array down to the TexToScreen couple. The video is
     * given the shared shader and a viewport recomputed from the reset config. Every remaining
     * link is cleared.
     */
    public void removeAllRenderCoupleExceptTexToScreen()
    {
        // Reset first, so the viewport below uses the reset height scale and the setters'
        // early-return checks start from defaults.
        _renderConfig.resetParam();
        // Computed on the calling thread from the last known frame size.
        final GLRect finalViewPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight / _renderConfig.getHeightScale());
        RenderOperation deleteAllExceptScreenCmdOper = new RenderOperation()
        {
            @Override
            public void renderOperation(RenderCommon renderManager)
            {
                // All changes happen in one operation, so no draw sees a half-removed chain.
                CommandArray cmdArray = renderManager.getCommandArray();

                // 保留TexToScreenID别删除
                ShaderInfoRenderTex2D shaderRef = renderManager.getTex2dShader();
                // Couples are collected during the loop and removed in one batch afterwards, so
                // removal cannot shift indices while the loop still walks them.
                ArrayList<RenderCouple> deleteArray = new ArrayList<>();
                RenderCouple nextCouple;
                // Every couple, including TexToScreen, has its link cleared, so the video no
                // longer takes LUT, CDL or YUV stages as input.
                for (int i = 0; i < cmdArray.getCount(); ++i)
                {
                    nextCouple = cmdArray.objectAtIndex(i);
                    nextCouple.linkCouple = null;
                    // Every ID except TexToScreen is dropped, including marks, charts, LUT, CDL
                    // and the off-screen couple.
                    if (nextCouple.command.ID != CommandID.TexToScreenID)
                    {
                        deleteArray.add(nextCouple);
                    }
                    else
                    {
                        // The kept video command gets the fitted viewport and the shared texture
                        // shader.
                        nextCouple.command.viewPort = finalViewPort;
                        nextCouple.command.updateShader(shaderRef);
                    }
                }

                // 删除所有多余节点
                cmdArray.removeObjectInAry(deleteArray);
            }
        };
        
        // Handed to executeOper once; every change in it is applied together.
        _renderManager.executeOper(deleteAllExceptScreenCmdOper);
    }
    
    /**
     * Shows or hides the brightness chart through its own path. It uses a half-size off-screen
     * draw and places the chart in the bottom-right third of the window. Closing removes the
     * chart, and the off-screen couple too when neither waveform nor RGB form is open.
     */
    public void enableBrightChart(boolean brightChartIsOpen, final DidRenderOneCommandHandler bightDidRenderOneCmdHandler)
    {
        if (_renderConfig.brightChartIsOpen == brightChartIsOpen)
        {
            return;
        }
        
        // The flag is stored first; triggerBrightChart checks it before doing anything.
        _renderConfig.brightChartIsOpen = brightChartIsOpen;

        if (brightChartIsOpen)
        {
            // LUT state is snapshotted for source selection inside the operation.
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

                    // Looked up once; the chart is only added when this is null.
                    HistogramBrightCommand brightCmd = (HistogramBrightCommand)cmdArray.findCommandByID(CommandID.HistogramBrightTexToScreenID);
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
                    // A missing source stage ends the operation.
                    if (matchCmd == null)
                    {
                        return;
                    }
                    
                    // Shared off-screen couple, created below only if missing.
                    RenderCouple offScreenRenderCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);
                    
                    // 离屏尺寸缩小一半
                    int wid = offScreenFboIsDrawing.width / 2;
                    // Half the buffer in each direction. A 1280x720 buffer draws 640x360.
                    int hei = offScreenFboIsDrawing.height / 2;

                    // offScreenRenderCouple是提供纹理的来源
                    if (offScreenRenderCouple == null)
                    {
                        // The half-size viewport is applied only on creation. An existing
                        // off-screen couple keeps its current size.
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

                    // Common path: the color matrix is copied from the source for either branch.
                    SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)offScreenRenderCouple.command;

                    offScreenCmd.updateColorMatrix(matchCmd.getColorMatrix());
                    
                    // A new chart is added only when none exists.
                    if (brightCmd == null)
                    {
                        // A scope of 3 puts the chart in the last third of each axis.
                        float scope = 3.0f;
                        float x,y,w,h;
                        // Example: window 1920x1080 gives x = 1280, y = 720, and size 640x360.
                        x = glViewPort.size.width * (scope - 1.0f) / scope;
                        y = glViewPort.size.height * (scope - 1.0f) / scope;
                        w = glViewPort.size.width / scope;
                        h = glViewPort.size.height / scope;
                        
                        // The shared shader is reused only if it samples GL textures.
                        ShaderInfoRenderTex2D shaderRef = null;
                        if (globalTexShader.isUseGLTexture2D())
                        {
                            shaderRef = globalTexShader;
                        }
                        else
                        {
                            shaderRef = new ShaderInfoRenderTex2D(true).init();
                        }

                        brightCmd = new HistogramBrightCommand()
                                .initBrightFormWith(GLRect.Make(x,
                                        y,
                                        w,
                                        h),
                                        shaderRef);
                        brightCmd.ID = CommandID.HistogramBrightTexToScreenID;
                        
                        RenderCouple brightCouple = new RenderCouple().initWithCommandAndFrameBuffer(brightCmd, null);
                        // The chart takes the off-screen couple's output as input.
                        brightCouple.linkCouple = offScreenRenderCouple;
                        cmdArray.addObject(brightCouple);
                    }
                }
            };

            _renderManager.executeOper(addBrightCmdOper);
        }
        else
        {
            // Snapshots for the cleanup decision below.
            final boolean waveformIsOpen    = _renderConfig.waveformIsOpen;
            final boolean rgbformIsOpen  = _renderConfig.rgbformIsOpen;

            RenderOperation removeBrightCmdOper = new RenderOperation()
            {
                @Override
                public void renderOperation(RenderCommon renderManager)
                {
                    CommandArray cmdArray = renderManager.getCommandArray();
                    RenderCouple brightCmdCouple;
                    // Used only as a presence check before removing anything.
                    brightCmdCouple = cmdArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if (brightCmdCouple == null)
                    {
                        return;
                    }
                
                    // Removed only if present.
                    if (cmdArray.findCoupleByID(CommandID.HistogramBrightTexToScreenID) != null)
                    {
                        cmdArray.removeObjectWithID(CommandID.HistogramBrightTexToScreenID);
                    }

                    // The shared couple is removed only when no waveform and no RGB form is using
                    // it.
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
     * Switches the handler of the process at index 1 on the off-screen couple on or off, while the
     * brightness chart is enabled. The pixel-read process added in this class sits at index 0.
     */
    public void triggerBrightChart(final boolean flags)
    {
        // A closed brightness chart makes this a no-op without touching the renderer.
        if (!_renderConfig.brightChartIsOpen)
        {
            return;
        }
        
        // flags is captured and applied inside the operation.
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
                
                // Index 1, not 0: the read-pixels process stays untouched.
                RenderProcess process = brightCouple.processAtIndex(1);
                // When processAtIndex(1) returns null, nothing changes.
                if (process != null)
                {
                    process.handlerIsOpen = flags;
                }
            }
        };
        
        _renderManager.executeOper(triggerBrightCmdOper);
        
    }
    
    /**
     * Switches the full-range color matrix on or off. It goes on the first couple's command, when
     * that command is a SingleTex2DCommand, and on the off-screen copy, so charts see the same
     * conversion.
     */
    public void enableFullColorRange(boolean fullRangeIsOpen)
    {
        if (_renderConfig.fullRangeIsOpen == fullRangeIsOpen)
        {
            return;
        }
        
        _renderConfig.fullRangeIsOpen = fullRangeIsOpen;
        
        // Either the config's full-range matrix or the shared identity.
        final Matrix4 fullRangeMat4;
        if (fullRangeIsOpen)
        {
            fullRangeMat4 = _renderConfig.getFullRangeMat4();
        }
        else
        {
            fullRangeMat4 = Matrix4.Identity_Mat4;
        }
        
        RenderOperation addFullRangeOper = new RenderOperation()
        {
            @Override
            public void renderOperation(RenderCommon renderManager)
            {
                CommandArray cmdArray = renderManager.getCommandArray();
                SingleTex2DCommand srcCmd = null;
                // Index 0 is the first couple in the array; the code treats it as the source
                // stage.
                RenderCouple couple = cmdArray.objectAtIndex(0);
                if (couple == null)
                {
                    return;
                }
                
                // The matrix is applied only when that first command is a SingleTex2DCommand.
                if (couple.command instanceof SingleTex2DCommand)
                {
                    srcCmd = (SingleTex2DCommand)couple.command;
                    srcCmd.updateColorMatrix(fullRangeMat4);
                }
                
                // 离屏的也更新Matrix
                SingleTex2DCommand offScreenCmd = (SingleTex2DCommand)cmdArray.findCommandByID(CommandID.TexToOffScreenID);
                // The off-screen copy is updated too, so charts match the video.
                if (offScreenCmd != null)
                {
                    offScreenCmd.updateColorMatrix(fullRangeMat4);
                }
                
            }
        };
        
        _renderManager.executeOper(addFullRangeOper);
    }

    /**
     * Shows or hides the RGB histogram in the top-left third of the window, with the literal ID
     * 16, using a half-size off-screen draw. Closing removes ID 16, and the off-screen couple when
     * neither brightness chart nor waveform is open.
     */
    public void enableRgbForm(boolean rgbformIsOpen){

        if (_renderConfig.rgbformIsOpen == rgbformIsOpen)
            return;
        _renderConfig.rgbformIsOpen = rgbformIsOpen;
        // Snapshots used by both branches.
        final boolean lutIsOpen = _renderConfig.lutIsOpen;
        final boolean waveIsOpen = _renderConfig.waveformIsOpen;
        // Used by the closing branch to decide whether the off-screen couple stays.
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
                    if (tex2DScrCommand == null){
                        return;
                    }
                    // Looked up by class and the literal ID 16; the removal path uses the same
                    // literal.
                    HistogramRgbSeqCommand histogramRgbCommand = commandArray.findCommandByClass(HistogramRgbSeqCommand.class, 16);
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

                    texToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
                    // Half-size off-screen draw, for example 640x360 from a 1280x720 buffer.
                    width = offScreenFrameBuffer.width / 2;
                    height = offScreenFrameBuffer.height / 2;
                    // The shared off-screen couple is created only when missing; otherwise it is
                    // resized to the half-size rectangle.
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

                    // Always true here, because an existing chart returned earlier.
                    if (histogramRgbCommand == null){
                        ShaderInfoRenderTex2D shaderInfoRGB = null;
                        if (tex2dShader.isUseGLTexture2D())
                            shaderInfoRGB = tex2dShader;
                        else {
                            shaderInfoRGB = new ShaderInfoRenderTex2D(true);
                            shaderInfoRGB = shaderInfoRGB.init();
                        }

                        // Top-left third of the window: with 1920x1080 this is (0,0,640,360).
                        histogramRgbCommand = new HistogramRgbSeqCommand().initRGBFormWith(GLRect.Make(0, 0, glViewPort.size.width/3.0f, glViewPort.size.height/3.0f), shaderInfoRGB);
                        // The literal 16 must match the lookups in this method.
                        histogramRgbCommand.ID = 16;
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
                    // Closing looks up ID 16 and does nothing if absent.
                    HistogramRgbSeqCommand histogramRgbCommand = (HistogramRgbSeqCommand)commandArray.findCommandByID(16);
                    if (histogramRgbCommand == null){
                        return;
                    }
                    commandArray.removeObjectWithID(16);
                    // The off-screen couple is kept while the brightness chart or waveform still
                    // needs it.
                    if (!brightIsOpen && !waveIsOpen){
                        commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
    }

    /**
     * Shows or hides the brightness waveform in the top-left third of the window, using a
     * half-size off-screen draw. Closing keeps the off-screen couple when the brightness chart or
     * RGB form is open.
     */
    public void enableWaveForm(boolean waveformIsOpen){
        if (_renderConfig.waveformIsOpen == waveformIsOpen)
            return;
        _renderConfig.waveformIsOpen = waveformIsOpen;
        boolean lut = _renderConfig.lutIsOpen;
        final boolean brightIsOpen = _renderConfig.brightChartIsOpen;
        final boolean rgbIsOpen = _renderConfig.rgbformIsOpen;
        // Captured copy of the LUT flag for the operation.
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
                    // An existing chart ends the operation.
                    WaveformBrightCommand waveformBrightCommand = (WaveformBrightCommand)commandArray.findCommandByID(CommandID.WaveBrightTexToScreenID);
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
                    // Half-size off-screen rectangle, the same as enableRgbForm.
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
                    // The colour matrix is copied from the source stage so the waveform matches
                    // the displayed colours.
                    tex2DOffscreenCommand.updateColorMatrix(srcCommand.getColorMatrix());

                    if (waveformBrightCommand == null){
                        ShaderInfoRenderTex2D shaderInfoRGB = null;
                        if (tex2dShader.isUseGLTexture2D())
                            shaderInfoRGB = tex2dShader;
                        else {
                            shaderInfoRGB = new ShaderInfoRenderTex2D(true);
                            shaderInfoRGB = shaderInfoRGB.init();
                        }

                        // Top-left third of the window; the same rectangle as the RGB form, so the
                        // two overlap if both are open.
                        waveformBrightCommand = new WaveformBrightCommand().initWaveFormWith(GLRect.Make(0, 0, glViewPort.size.width/3.0f, glViewPort.size.height/3.0f), shaderInfoRGB);
                        waveformBrightCommand.ID = CommandID.WaveBrightTexToScreenID;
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
                    WaveformBrightCommand waveformBrightCommand = (WaveformBrightCommand)commandArray.findCommandByID(CommandID.WaveBrightTexToScreenID);
                    if (waveformBrightCommand == null){
                        return;//wave form is not open
                    }
                    commandArray.removeObjectWithID(CommandID.WaveBrightTexToScreenID);
                    // The snapshotted flags decide whether the off-screen couple stays.
                    if (!brightIsOpen && !rgbIsOpen){
                        commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
                    }
                }
            };
            _renderManager.executeOper(oper);
        }
    }

    /**
     * Opens, reloads or closes a LUT. Opening loads the file on a worker thread, then builds the
     * LUT stage in a render operation. The caller's block is posted to the message handler
     * together with the config path updates. Closing removes the LUT stage and restores the direct
     * video chain. lutIsOpen is stored at the end, before any load has finished.
     */
    public void enableLutFile(boolean lutIsOpen, LutFile lutFile, final CompletionHandler block){
        // Opening without a file returns without calling the block.
        if (lutIsOpen && lutFile == null){
            return;
        }
        if (_renderConfig.lutIsOpen == lutIsOpen){//lut file will be reselected
            if (!lutIsOpen)
                return;
        }
        // The caller's block; every path that reaches it runs it through the message handler.
        final CompletionHandler oldBlock = block;
        // Captured config so posted runnables update the same object.
        final CineEyeProRenderParams config = _renderConfig;
        final MsgHandler msgHandler = _msgHandler;
        // The decoder path decides whether shader input kinds need switching in the close branch.
        final boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();
        final boolean cdlIsOpen = _renderConfig.cdlIsOpen;

        // An open request while a LUT is already open also arrives here, so a reselected file is
        // loaded and swapped in.
        if (lutIsOpen){
            final LutFile file3D = lutFile;
            // Wraps the caller's block so both the result and the config updates happen on the
            // handler's Looper thread.
            CompletionHandler handler = new CompletionHandler() {
                @Override
                public void completionHandler(final boolean isSuccess, final int retVal) {
                    Runnable runningBlock = new Runnable() {
                        @Override
                        public void run() {
                            oldBlock.completionHandler(isSuccess, retVal);
                            if (isSuccess) {
                                // The file's path and in-app flag are recorded only on success; a
                                // failure clears the stored path.
                                config.lutFileAbslutePath = file3D.abslutePath;
                                config.lutFileInApp = file3D.inApp;
                            } else
                                config.lutFileAbslutePath = null;
                        }
                    };
                    // post queues the runnable, so the caller's block runs later on the handler
                    // thread, not on the loader or render thread.
                    msgHandler.post(runningBlock);
                }
            };
            // Runs asynchronously, and returns without calling the handler when the file or its
            // path is null.
            loadCube3DFile(lutFile, handler);
        }
        else{
            // Closing path handler: the block runs on the handler thread and the stored path
            // follows lutFile, null when none was given.
            CompletionHandler handler = new CompletionHandler() {
                @Override
                public void completionHandler(final boolean isSuccess, final int retVal) {
                    Runnable runningBlock = new Runnable() {
                        @Override
                        public void run() {
                            oldBlock.completionHandler(isSuccess, retVal);
                            // The in-app flag is always cleared after a close.
                            config.lutFileAbslutePath = (lutFile != null) ? lutFile.abslutePath : null;
                            config.lutFileInApp = false;
                        }
                    };
                    msgHandler.post(runningBlock);
                }
            };

            // With full range off, the color matrix is the identity; otherwise it is the config's
            // full-range matrix.
            final Matrix4 colorMat;
            final boolean fullRangeIsOpen = _renderConfig.fullRangeIsOpen;
            final Matrix4 cdlMatrix = Matrix4.Identity_Mat4;
            if (_renderConfig.fullRangeIsOpen)
                colorMat = _renderConfig.getFullRangeMat4();
            else
                colorMat = cdlMatrix;
            final Matrix4 colorMatrix = colorMat;

            // The video viewport is recomputed from the current frame size and height scale.
            final GLRect vPort = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight/_renderConfig.getHeightScale());

            RenderOperation oper = new RenderOperation(){
                @Override
                public void renderOperation(RenderCommon renderManager) {
                    CommandArray commandArray = renderManager.getCommandArray();
                    SingleTex2DCommand command2D;
                    RenderCouple couple;
                    // The LUT stage is removed first, then the video couple's link to it is
                    // cleared.
                    commandArray.removeObjectWithID(CommandID.LutTexToFrameBufferID);
                    couple = commandArray.findCoupleByID(CommandID.TexToScreenID);
                    command2D = (SingleTex2DCommand)couple.command;
                    // With the link gone, the video reads its own input again.
                    couple.linkCouple = null;
                    // Hardware mode switches TexToScreen's shader input kind, depending on whether
                    // CDL stays linked.
                    if (!useSofeDecoder)
                        changeTexToScreenShader(renderManager, cdlIsOpen);
                    // Any off-screen chart source is also moved off the LUT stage.
                    RenderCouple offscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
                    if (offscreenCouple != null) {
                        SingleTex2DCommand offscreenCommand = (SingleTex2DCommand)offscreenCouple.command;
                        ShaderInfoRenderTex2D tex2dShader = renderManager.getTex2dShader();
                        offscreenCommand.updateShader(tex2dShader);
                        if (!useSofeDecoder){
                            offscreenCouple.linkCouple = null;
                        }
                        else {
                            // In soft mode the off-screen copy takes the YUV stage's output as
                            // input instead.
                            RenderCouple cdlCouple = commandArray.findCoupleByID(CommandID.YuvTexToFrameBufferID);
                            offscreenCouple.linkCouple = cdlCouple;
                        }
                    }
                    // Index 0 is treated as the source stage, as in enableFullColorRange.
                    RenderCouple yuvCouple = commandArray.objectAtIndex(0);
                    if (yuvCouple == null)
                        return;
                    SingleTex2DCommand yuvCommand = (SingleTex2DCommand)yuvCouple.command;

                    // Full range is re-applied to the source stage because createLutTexture set it
                    // to the identity.
                    if (fullRangeIsOpen){
                        yuvCommand.updateColorMatrix(colorMatrix);
                    }
                    // The viewport and scale-only vertex matrix are reset. The translation entries
                    // stay 0, so any pan offset is not re-applied here.
                    command2D.viewPort = vPort;
                    Matrix4 vertexMatrix = Matrix4.Create(Matrix4.Identity_Mat4);
                    vertexMatrix.data[0] = _renderConfig.videoScale;//scale
                    vertexMatrix.data[5] = _renderConfig.videoScale;
                    command2D.updateVertexMatrix(vertexMatrix);
                    // The completion is signalled from inside the operation; the wrapper posts it
                    // on to the handler thread.
                    handler.completionHandler(true, 0);
                }
            };
            _renderManager.executeOper(oper);
        }
        // Stored immediately on the calling thread, so the flags read by other setters change
        // before the load or removal has run.
        _renderConfig.lutIsOpen = lutIsOpen;
    }
    
    /**
     * Loads the LUT off the calling thread at maximum priority, then hands texture creation to a
     * render operation. A cached file skips the disk load. A fresh load enqueues the file, and any
     * evicted file rides along for texture deletion. Failures report through the block: the code
     * from loadLutFile, or 1 when no pixel data is available.
     */
    private void loadCube3DFile(final LutFile lutFile, final CompletionHandler block){
        // Returns without calling the block, so the caller's completion never runs in this case.
        if (lutFile == null || lutFile.abslutePath == null)
            return;
        //start a new thread to load LutData
        try{
            // Thread creation is wrapped in try; a failure is only logged and the block is not
            // called.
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
                    // Scale-only vertex matrix from the current config, applied to the video by
                    // createLutTexture.
                    Matrix4 texMatrix = Matrix4.Create(Matrix4.Identity_Mat4);
                    texMatrix.data[0] = _renderConfig.videoScale;
                    texMatrix.data[5] = _renderConfig.videoScale;
                    // Computed on the worker thread from glViewPort as it is now.
                    GLRect rect = updateViewPortFromFrameWidthHeight(_mediaServerFrameWidth, _mediaServerFrameHeight/_renderConfig.getHeightScale());
                    // A cache hit means the texture may already exist, so loading from disk is
                    // skipped.
                    boolean useCachedLutTex = _lutFileCache.findLutFile(file);
                    // Always computed, but only put into the parameter table when full range is
                    // on.
                    Matrix4 colorMatrix = _renderConfig.getFullRangeMat4();
                    if (useCachedLutTex){
                        // The cache's selected file is used, not the caller's object, so an
                        // existing texture ID is reused.
                        LutFile selectedFile = _lutFileCache.getSelectedFile();
                        // Keys "file", "block", "viewPort", "texMat", plus "colorMat" and
                        // "oldFile" when present, are read back by createLutTexture.
                        Hashtable dict = new Hashtable();

                        dict.put("file", selectedFile);
                        dict.put("block", handler);
                        dict.put("viewPort", rect);
                        // Leaving "colorMat" out keeps createLutTexture from setting a colour
                        // matrix on a newly created LUT stage.
                        if (_renderConfig.fullRangeIsOpen)
                            dict.put("colorMat", colorMatrix);
                        dict.put("texMat", texMatrix);
                        RenderOperation oper = new RenderOperation(){
                            @Override
                            public void renderOperation(RenderCommon manager) {
                                createLutTexture(dict, manager);
                            }
                        };
                        // Texture work must run where RenderCommon runs operations, so only the
                        // parameters are prepared here.
                        _renderManager.executeOper(oper);
                        return;
                    }

                    // Output slot for loadLutFile's error code; it stays -1 if loadLutFile does
                    // not set it.
                    int[] retVal = new int[1];
                    retVal[0] = -1;
                    Log.d("LutFile", "will loadLutFile");
                    // A failed load reports that code and stops.
                    if (file.loadLutFile(retVal) == false){
                        handler.completionHandler(false, retVal[0]);
                        return;
                    }
                    Log.d("LutFile", "will getPixelData");
                    // Loaded but no pixel data: reported with code 1.
                    if (file.getPixelData() == null){
                        handler.completionHandler(false, 1);
                        return;
                    }
                    // Enqueuing may evict an older file; its texture is deleted later by
                    // createLutTexture on the render side.
                    LutFile oldFile = _lutFileCache.enqueLutFile(file);
                    Hashtable dict = new Hashtable();
                    // The "oldFile" key is present only when a file was actually evicted.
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
            // Maximum priority and no join: the caller returns at once and learns the result only
            // through the block.
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        }
        catch (Exception e){
            Log.d("CineEyeProRenderHelper", "load 3D file thread error");
        }
    }

    /**
     * Builds the LUT stage and wires it in. The video couple and any off-screen couple are linked
     * to the LUT couple, which is linked to the CDL couple when present. The texture is uploaded
     * once per file; the evicted file's texture is deleted; the LUT parameters are set on the
     * command. On success the block is called with (true, 0), and with (false, -100) when the
     * video command is missing.
     */
    public void createLutTexture(Hashtable dict, RenderCommon manager){
        int lut3DSize, quadXNum, quadYNum;
        LutFile lutOld;
        CompletionHandler block;
        GLRect glViewPort;
        glViewPort = manager.glViewPort;
        Matrix4 colorMat, texMat;
        texMat = null;
        // Decides whether shader input kinds must be switched on the hardware path.
        boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();

        CommandArray commandArray = manager.getCommandArray();
        ShaderInfoLutRenderTex2D shaderLut = manager.getLutShader();
        RTexFrameBuffer texture2dFrameBuffer = manager.getTexture2dFrameBuffer();
        RenderCouple cdlCouple = null;
        // Parameters from the table built by loadCube3DFile. Missing optional keys give null.
        LutFile lutFile = (LutFile)dict.get("file");
        lutOld = (LutFile) dict.get("oldFile");
        block = (CompletionHandler) dict.get("block");
        colorMat = (Matrix4)dict.get("colorMat");
        glViewPort = (GLRect)dict.get("viewPort");
        texMat = (Matrix4)dict.get("texMat");

        // Read before upload; after a successful upload the file's buffer reference is cleared.
        ByteBuffer lutBuffer = lutFile.pixelsDat;
        lut3DSize = lutFile.lut3DSize;
        quadXNum = lutFile.widScale;
        quadYNum = lutFile.heiScale;

        // A present CDL couple becomes the LUT couple's input, giving the chain CDL to LUT to
        // screen.
        cdlCouple = commandArray.findCoupleByID(CommandID.CdlTexToFrameBufferID);
        // Reused when it already exists; created below otherwise.
        RenderCouple lutTex2DCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);

        SingleTex2DCommand yuvTexCommand;
        // Looked up without a null check, so the video couple must exist.
        RenderCouple vTexCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
        yuvTexCommand = (SingleTex2DCommand)vTexCouple.command;

        // A missing video command ends with code -100 before any change.
        if (yuvTexCommand == null){
            block.completionHandler(false, -100);
            return;
        }

        // The LUT couple is created once and draws into the texture frame buffer at its full size.
        if (lutTex2DCouple == null){
            LutTex2DCommand lutTex2DCommand;
            // Uses the LUT and CDL texture coordinates with the shared LUT shader.
            lutTex2DCommand = new LutTex2DCommand().initLut2DWith(GLRect.Zero, 0, 0, Tex2DCoords.LutCdl_TexCoords, shaderLut);
            lutTex2DCouple = new RenderCouple().initWithCommandAndFrameBuffer(lutTex2DCommand, texture2dFrameBuffer);
            // The viewport covers the whole intermediate buffer, for example 1920x1080 if that is
            // its size.
            lutTex2DCommand.viewPort = GLRect.Make(0, 0, texture2dFrameBuffer.width, texture2dFrameBuffer.height);
            lutTex2DCommand.ID = CommandID.LutTexToFrameBufferID;
            commandArray.addObject(lutTex2DCouple);
            // The link is set after appending; a null CDL couple leaves the LUT reading the source
            // directly.
            lutTex2DCouple.linkCouple = cdlCouple;
            // On the hardware path the LUT shader input kind follows whether a CDL texture is
            // feeding it.
            if (useSofeDecoder == false)
                changeLutToFrameShader(manager, cdlCouple != null);
            // The full-range matrix moves onto the LUT stage only when it is newly created.
            if (colorMat != null)
                lutTex2DCommand.updateColorMatrix(colorMat);
        }
        // The video's own color matrix becomes the identity, since any conversion now happens
        // upstream.
        yuvTexCommand.updateColorMatrix(Matrix4.Identity_Mat4);
        // The screen couple takes the LUT output as input.
        vTexCouple.linkCouple = lutTex2DCouple;
        SingleTex2DCommand yuvScrTex2DcommandNew;
        // Hardware mode: the video shader must now sample a GL texture.
        if (!useSofeDecoder)
            changeTexToScreenShader(manager, true);

        // An existing chart source is relinked so charts show the graded image.
        RenderCouple texToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        if (texToOffscreenCouple != null){
            yuvScrTex2DcommandNew = (SingleTex2DCommand) texToOffscreenCouple.command;
            ShaderInfoRenderTex2D shaderInfoRenderTex2D;
            // Soft mode reuses the shared shader; hardware mode builds a GL-texture variant.
            if (useSofeDecoder){
                shaderInfoRenderTex2D = manager.getTex2dShader();
            }
            else {
                shaderInfoRenderTex2D = new ShaderInfoRenderTex2D(true);
                shaderInfoRenderTex2D = shaderInfoRenderTex2D.init();
            }
            yuvScrTex2DcommandNew.updateShader(shaderInfoRenderTex2D);
            // The off-screen copy now takes the LUT couple's output as input.
            texToOffscreenCouple.linkCouple = lutTex2DCouple;
        }
        // The evicted file's texture is deleted here, where GL calls are valid, and its ID is
        // reset to 0.
        if (lutOld != null){//delete old lut texture
            int[] texOldId = new int[1];
            texOldId[0] = lutOld.texId;
            // Only positive IDs are deleted, so a file that never got a texture is skipped.
            if (texOldId[0] > 0) {
                GLES20.glDeleteTextures(1, texOldId, 0);
                lutOld.texId = 0;
            }
        }
        // The viewport from the table replaces the current one on the video command.
        if (glViewPort != null){
            yuvTexCommand.viewPort = glViewPort;
        }
        if (texMat != null){
            yuvTexCommand.updateVertexMatrix(texMat);
        }
        // The command is fetched again so both the new and the reused couple are handled alike.
        LutTex2DCommand lutTex2DCommand = (LutTex2DCommand)lutTex2DCouple.command;
        // Upload happens only once per file; a cached file with a positive texture ID skips it.
        if (lutFile.texId <= 0){
            if (lutFile.pixelsDat != null) {
                // Texture size is tiles times cube size. Example: lut3DSize 32, quadXNum 8 and
                // quadYNum 4 give 256x128.
                int texWidth = quadXNum * lut3DSize;
                int texHeight = quadYNum * lut3DSize;
                // Upload through GlUtil as RGBA from the byte buffer.
                int lutTexId = GlUtil.createRgbaTextureFromPixels(lutBuffer, texWidth, texHeight);
                lutFile.texId = lutTexId;
                // The pixel buffer reference is dropped after upload, so later reuse depends on
                // the texture ID.
                lutFile.pixelsDat = null;
            }
        }
        // Values the LUT command needs to index the tiled texture.
        lutTex2DCommand.lutID = lutFile.texId;
        lutTex2DCommand.lut3DSize = lut3DSize;
        lutTex2DCommand.quadXNum = quadXNum;
        lutTex2DCommand.quadYNum = quadYNum;
        Log.d("CineEyeProRenderHelper", "file.texId="+lutFile.texId+" lut3DSize="+lut3DSize+" quadXNum="+quadXNum+" quadYNum="+quadYNum);
        // Success is reported after all wiring and uploads are done.
        if (block != null){
            block.completionHandler(true, 0);
        }
    }

    /**
     * Rebuilds the TexToScreen shader for the requested input kind, but only when the current
     * shader's kind differs. The normal type reuses the shared shader when its kind already
     * matches. The other types always get a fresh shader, with color or threshold copied from the
     * config.
     */
    private void changeTexToScreenShader(RenderCommon commMgr, boolean useGLTextureInput) {
        CommandArray array = commMgr.getCommandArray();
        ShaderInfoRenderTex2D srcshaderInfo = commMgr.getTex2dShader();
        SingleTex2DCommand command = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
        ShaderInfoRenderTex2D dstShaderInfo = (ShaderInfoRenderTex2D)command.shaderInfo;
        // When the kind already matches, nothing is rebuilt, so repeated calls are cheap.
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            ShaderInfoRenderTex2D shaderInfo = null;
            // Decided by the configured type, so a kind switch keeps the user's chosen display
            // mode.
            if (_renderConfig.tex2DShaderType  == ShaderType.NormalTex2DType ){
                // The shared shader is reused only when its kind matches the request.
                if ( (srcshaderInfo.isUseGLTexture2D() != useGLTextureInput) ){
                    //need create
                    shaderInfo = new ShaderInfoRenderTex2D(useGLTextureInput).init();
                }
                else {
                    shaderInfo = srcshaderInfo;
                }
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.GrayTex2DType){
                // A gray shader of the requested kind, without extra parameters.
                shaderInfo = new ShaderInfoGrayRenderTex2D(useGLTextureInput).init();
            }
            else if (_renderConfig.tex2DShaderType  == ShaderType.ColorTex2DType){
                // The color shader gets the configured single color right after creation.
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
            // Types not listed leave shaderInfo null, and the command is left unchanged.
            if ( shaderInfo != null){
                command.updateShader(shaderInfo);
            }
        }
    }
    /**
     * Same kind-switching rule for the LUT stage's shader: reuse the shared LUT shader when its
     * kind matches, otherwise build a new one.
     */
    private void changeLutToFrameShader(RenderCommon shareRenderCommon, boolean useGLTextureInput) {
        CommandArray array = shareRenderCommon.getCommandArray();
        ShaderInfoLutRenderTex2D srcshaderInfo = shareRenderCommon.getLutShader();
        SingleTex2DCommand command =(SingleTex2DCommand) array.findCommandByID(CommandID.LutTexToFrameBufferID);
        ShaderInfoLutRenderTex2D dstShaderInfo = (ShaderInfoLutRenderTex2D)command.shaderInfo;
        // Unchanged kind: no rebuild.
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            ShaderInfoLutRenderTex2D srcShaderInfo = null;
            // A new shader is built only when the shared one has the wrong kind.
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
     * Same rule for the CDL stage: a new CDL shader of the requested kind whenever the current one
     * differs.
     */
    private void changeCdlToFrameShader(RenderCommon shareRenderCommon, boolean useGLTextureInput) {
        CommandArray array = shareRenderCommon.getCommandArray();
        shareRenderCommon.getLutShader();
        SingleTex2DCommand command =(SingleTex2DCommand) array.findCommandByID(CommandID.CdlTexToFrameBufferID);
        ShaderInfoCDLRenderTex2D dstShaderInfo = (ShaderInfoCDLRenderTex2D)command.shaderInfo;
        // Unchanged kind leaves the existing CDL shader in place.
        if (dstShaderInfo.isUseGLTexture2D() != useGLTextureInput) {
            command.updateShader(new ShaderInfoCDLRenderTex2D(useGLTextureInput).init());
        }

    }

    /**
     * Adds or removes the CDL stage. Opening inserts a CDL couple drawing into the CDL frame
     * buffer, with slope, offset, power and saturation from the file. The chain becomes CDL to LUT
     * to screen when a LUT exists, and CDL to screen otherwise. Closing removes it and relinks the
     * LUT, or the bare video.
     */
    public void enableCdlFile(boolean cdlFileIsOpen, final CdlFile file) {
        Log.d("CineEyeProRenderHelper", "enableCdlFile: "+cdlFileIsOpen+"----"+file);
        // Only a repeated close returns early; a repeated open proceeds.
        if (_renderConfig.cdlIsOpen == cdlFileIsOpen && cdlFileIsOpen == false){
            return ;
        }
        // Stored before the null-file check, so the flag is set even when no file follows.
        _renderConfig.cdlIsOpen = cdlFileIsOpen;
        // Hardware mode needs the shader input kinds switched when stages are inserted or removed.
        final boolean useSofeDecoder = _renderConfig.isUseSoftDecoder();
        if (cdlFileIsOpen == true){
            //add cdl render
            if (file == null){
                return ;
            }
            // All wiring happens in one operation, so no frame sees a half-linked chain.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    shareRenderCommon.getTexture2dFrameBuffer();
                    // The CDL stage draws into its own frame buffer at that buffer's full size.
                    RTexFrameBuffer cdlFrameBuffer = shareRenderCommon.getCDLTex2dFrameBuffer();

                    ShaderInfoCDLRenderTex2D cdlShaderInfo = shareRenderCommon.getCdlShader();
                    RenderCouple texToScreenCouple = array.findCoupleByID(CommandID.TexToScreenID);
                    SingleTex2DCommand screenSingleTex2D = (SingleTex2DCommand)texToScreenCouple.command;
                    RenderCouple lutCouple = array.findCoupleByID(CommandID.LutTexToFrameBufferID);
                    RenderCouple cdlCouple = array.findCoupleByID(CommandID.CdlTexToFrameBufferID);

                    // An existing CDL couple is reused as it is; its values are not overwritten
                    // from the new file.
                    if (cdlCouple == null){
                        CDLTex2DCommand cdlCMD = new CDLTex2DCommand().initCDL2DWith(GLRect.Zero,0,Tex2DCoords.LutCdl_TexCoords,cdlShaderInfo);
                        cdlCMD.ID = CommandID.CdlTexToFrameBufferID;

                        // Viewport covers the whole CDL buffer, for example 1920x1080 for a buffer
                        // of that size.
                        cdlCMD.viewPort  = GLRect.Make(0, 0,cdlFrameBuffer.width,cdlFrameBuffer.height);
                        // Each array is read at indices 0 to 2, so slopeAry, offsetAry and
                        // powerAry need at least 3 entries.
                        Vertex3DCoord slopeVertex31 = new Vertex3DCoord(file.slopeAry[0],file.slopeAry[1],file.slopeAry[2]);
                        Vertex3DCoord offsetVertex31 = new Vertex3DCoord(file.offsetAry[0],file.offsetAry[1],file.offsetAry[2]);
                        Vertex3DCoord powerVertex31 = new Vertex3DCoord(file.powerAry[0],file.powerAry[1],file.powerAry[2]);
                        float saturation1 = file.saturation;

                        cdlCMD.slope = slopeVertex31;
                        cdlCMD.offset = offsetVertex31;
                        cdlCMD.power = powerVertex31;
                        cdlCMD.saturation = saturation1;

                        // The couple draws into the CDL frame buffer rather than the screen.
                        cdlCouple = new RenderCouple().initWithCommandAndFrameBuffer(cdlCMD,cdlFrameBuffer);
                        array.addObject(cdlCouple);
                    }

                    // Hardware mode: the video shader must sample a GL texture once a stage feeds
                    // it.
                    if (useSofeDecoder == false)changeTexToScreenShader(shareRenderCommon, true);
                    // With a LUT present, the CDL goes in front of it and the screen keeps reading
                    // the LUT.
                    if (lutCouple != null){
                        lutCouple.linkCouple = cdlCouple;
                        texToScreenCouple.linkCouple = lutCouple;
                        if (useSofeDecoder == false)changeLutToFrameShader(shareRenderCommon,true);
                    }
                    else {
                        // Without a LUT, the screen reads the CDL output directly.
                        texToScreenCouple.linkCouple = cdlCouple;
                    }
                }
            });
            // The path is stored on the calling thread, before the operation has run.
            _renderConfig.cdlFileabsolutePath = file.abslutePath;
        }
        else {
            // Closing: remove the CDL stage, then repair the links that pointed at it.
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    RenderCouple screenSingleTex2LinkCouple = array.findCoupleByID(CommandID.TexToScreenID);
                    RenderCouple lutCouple = array.findCoupleByID(CommandID.LutTexToFrameBufferID);
                    // The result is only logged; the relinking below runs either way.
                    boolean remRet = array.removeObjectWithID(CommandID.CdlTexToFrameBufferID);
                    Log.d("CineEyeProRenderHelper", "remove CdlTexToFrameBufferID is "+remRet);
                    // The screen is first unlinked, then relinked to the LUT when one exists.
                    if (screenSingleTex2LinkCouple != null) screenSingleTex2LinkCouple.linkCouple = null;
                    // With a LUT, it loses its CDL input and becomes the screen's input again; the
                    // LUT shader switches back to non-texture input.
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
     * Mirrors the video horizontally by swapping TexToScreen's texture coordinates. An open focus
     * overlay is removed and recreated, because it copies those coordinates when it is created.
     */
    public void enableMirrorLR(boolean mirrorLRIsOpen) {
        if (_renderConfig.mirrorLRIsOpen == mirrorLRIsOpen){
            return ;
        }
        _renderConfig.mirrorLRIsOpen = mirrorLRIsOpen;
        // Snapshotted so the operation decides the focus rebuild from the state at call time.
        final boolean focusIsOpen = _renderConfig.focusIsOpen;
        if (mirrorLRIsOpen == true) {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array =  shareRenderCommon.getCommandArray();
                    // The variable holds the command, not a couple, despite its name.
                    SingleTex2DCommand screenSingleTex2LinkCouple = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
                    if (screenSingleTex2LinkCouple != null){
                        // Coordinates that flip both vertically and left-right; the off branch
                        // uses the vertical flip only.
                        screenSingleTex2LinkCouple.updateTexCoords(Tex2DCoords.UpDownLR_TexCoords);
                    }
                    // Closing then opening hands two more operations to executeOper, which remove
                    // the overlay and rebuild it from the new coordinates.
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
                        // Unmirrored coordinates; the vertical flip stays in place.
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

    /**
     * Takes one screenshot. It attaches a process at index 0 of the TexToScreen couple that reads
     * the pixels in the video viewport, saves them as a JPEG on the UI thread, and then removes
     * itself.
     */
    public void triggerScreenShoot( final CompletionHandler completionHandler) {
        _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon shareRenderCommon) {
                CommandArray array = shareRenderCommon.getCommandArray();
                // The command is captured so the process reads its viewport when the process runs,
                // not now.
                final SingleTex2DCommand comm = (SingleTex2DCommand)array.findCommandByID(CommandID.TexToScreenID);
                RenderCouple couple = array.findCoupleByID(CommandID.TexToScreenID);
                // The handler runs on the render side where GL reads are valid.
                CommandRenderHandler screenshootHandler = new CommandRenderHandler() {
                    @Override
                    public void commandRenderHandler(RenderCouple render ) {
                        GLRect vp = comm.viewPort;
                        final GLSize gSize = vp.size;
                        // Reads the pixels inside the command's viewport, so the image has the
                        // viewport's size.
                        final ByteBuffer byteBuffer = comm.readScreenPixels();
                        // A one-element array lets the save utility report success back to the
                        // runnable.
                        final boolean[] isSuccessful = {false};
                        // The Activity must still exist; its UI thread does the save and the
                        // callback.
                        _activity.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The file name carries the current time in milliseconds, so
                                // consecutive shots get different names.
                                ImageHelperUtil.saveRgbaAsJPG(_activity.get(), "CineEye2_"+System.currentTimeMillis()+".jpg", byteBuffer, (int)gSize.width, (int)gSize.height, isSuccessful);
                                if (completionHandler != null)completionHandler.completionHandler(isSuccessful[0], 0);
                            }
                        });

                        // Removes itself after one run, which relies on it still being at index 0.
                        render.removeProcessAtIndex(0);
                    }
                };
                // Frequency value 20, as used for the pixel-read processes.
                RenderProcess readProcess = new RenderProcess().initWithHandler(screenshootHandler);
                readProcess.setFreq(20);
                // Inserted at index 0, the index the handler later removes.
                couple.addProcess(readProcess, 0);
            }
        });
    }

    /**
     * Shows or hides a picture overlay over the whole glViewPort. The flag is always stored, with
     * no early return. Showing updates the existing picture's bitmap, rotation and alpha, or
     * creates it with the stored alpha.
     */
    public void enableScreenshootPicture(final boolean enableScreenshootPic, final Bitmap bitmap, final int rotateOrientation) {
        // Stored even when the value is unchanged, since this setter has no equality check.
        _renderConfig.enableScreenshootPic = enableScreenshootPic;
        // Turning it off removes the picture couple by ID.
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
            // The alpha comes from the config, where changeScreenshootPictureAlpha keeps it.
            final float alpha = _renderConfig.screenshootPictureAlphaValue ;
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    CommandArray array = shareRenderCommon.getCommandArray();
                    RenderCouple picCouple = array.findCoupleByID(CommandID.PicToScreenID);
                    GLRect vp = shareRenderCommon.glViewPort;
                    // An existing picture is updated in place, so repeated calls replace the
                    // bitmap without adding couples.
                    if (picCouple != null){
                        SinglePictureCommand picCommand = (SinglePictureCommand) picCouple.command;
                        picCommand.updateUIImage(bitmap, rotateOrientation);
                        picCommand.updateAlpha(alpha);
                    }
                    else {
                        // The new picture covers glViewPort as it is when the operation runs.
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
     * Stores the alpha and pushes it to an existing picture command. With no picture shown, the
     * value waits in the config for enableScreenshootPicture.
     */
    public void changeScreenshootPictureAlpha(final float alpha) {
        if (_renderConfig.screenshootPictureAlphaValue == alpha){
            return ;
        }
        // Stored before the operation, so a picture created later also uses it.
        _renderConfig.screenshootPictureAlphaValue = alpha;
         _renderManager.executeOper(new RenderOperation() {
            @Override
            public void renderOperation(RenderCommon commonRender) {
                if (commonRender == null) return ;
                CommandArray commandArray = commonRender.getCommandArray();
                if (commandArray == null) return ;

                SinglePictureCommand picCommand  = (SinglePictureCommand)commandArray.findCommandByID(CommandID.PicToScreenID);

                // Applied only when the picture command uses the picture shader.
                if (picCommand != null && ShaderInfoPictureRenderTex2D.class.isInstance(picCommand.shaderInfo)){
                    ShaderInfoPictureRenderTex2D piceShader =(ShaderInfoPictureRenderTex2D) picCommand.shaderInfo ;
                    picCommand.updateAlpha(alpha);
                }

            }
        });


    }

    /**
     * Current brightness-waveform toggle. Chart creation and removal are delegated to
     * addWaveChartCmdBy and removeWaveChartCmdby, with the brightness chart ID.
     */
    public void enableWaveformBrightChart1(final boolean waveformBrightChartIsOpen) {
        if (_renderConfig.waveformBrightChartIsOpen == waveformBrightChartIsOpen){
            return ;
        }
        _renderConfig.waveformBrightChartIsOpen = waveformBrightChartIsOpen;
        // The config object itself is passed, so removal checks the flags as they are when the
        // operation runs.
        final CineEyeProRenderParams config  = _renderConfig;
        if (waveformBrightChartIsOpen == true){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    // Creation builds the off-screen source and the chart, then
                    // updateWaveChartCmdby adds the axis.
                    addWaveChartCmdBy(shareRenderCommon, config, CommandID.WaveBrightTexToScreenID);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    // Removal keeps the off-screen couple and axis when the config still shows a
                    // waveform or histogram.
                    removeWaveChartCmdby(commonRender, config, CommandID.WaveBrightTexToScreenID);
                }
            });

        }
    }

    /**
     * Same delegation for the RGB-separate waveform ID.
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
                    addWaveChartCmdBy(shareRenderCommon, config, CommandID.WaveRgbSeparateTexToScreenID);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    removeWaveChartCmdby(commonRender, config, CommandID.WaveRgbSeparateTexToScreenID);
                }
            });

        }
    }

    /**
     * Same delegation for the RGB-overlay waveform ID. The snapshots taken below are not passed to
     * the operations.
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
        // Called for its result only, which is discarded; the chart helpers fetch the rectangle
        // themselves.
        _renderConfig.getWaveformChartRectParam();
        int waveformTypeIndex = _renderConfig.waveformTypeIndex;

        if (waveformRgbOverlayChartIsOpen == true){
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon shareRenderCommon) {
                    addWaveChartCmdBy(shareRenderCommon, config, CommandID.WaveRgbOverlayTexToScreenID);
                }
            });
        }
        else {
            _renderManager.executeOper(new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon commonRender) {
                    // _renderConfig and config name the same object, so removal sees the same
                    // flags either way.
                    removeWaveChartCmdby(commonRender, _renderConfig, CommandID.WaveRgbOverlayTexToScreenID);
                }
            });
        }
    }

    /**
     * Adds one waveform chart. It returns when the video couple is missing or the chart already
     * exists. Otherwise it creates or resizes the shared off-screen couple at full buffer size,
     * with a pixel-read process on creation. It then builds the chart through ChartCommandFactory,
     * links it to the off-screen output, and has updateWaveChartCmdby add the axis.
     */
    public void addWaveChartCmdBy(RenderCommon shareRenderCommon, CineEyeProRenderParams config, int chartId) {
        boolean lutIsOpen = config.lutIsOpen;
        CommandArray commandArray= shareRenderCommon.getCommandArray();
        ROffScreenFrameBuffer texOffScreenBuffer = shareRenderCommon.getOffScreenFrameBuffer();
        // Not used below; the axis background reads the transparency again in
        // updateWaveChartCmdby.
        float transValue = _renderConfig.waveformTransValue;
        ShaderInfoRenderTex2D texShaderInfo = shareRenderCommon.getTex2dShader();
        GLRect glViewPort = shareRenderCommon.glViewPort;
        // The returned rectangle is discarded; only the inner chart rectangle is kept.
        config.getWaveformChartRectParam();
        // The chart draws inside this inner rectangle, leaving room in the outer one for labels.
        GLRect waveformInnerChartRect = config.getWaveformInnerChartRectParam();
        // A factor of 1 keeps the full buffer size.
        int scalefactor = 1;
        int offWidth = texOffScreenBuffer.width/scalefactor;
        int offHeight = texOffScreenBuffer.height /scalefactor;
        SingleTex2DCommand srcSingleTexToScreenCommand = (SingleTex2DCommand)commandArray.findCommandByID(CommandID.TexToScreenID);

        // No video couple means nothing to sample, so the operation stops.
        if (srcSingleTexToScreenCommand == null){
            return ;
        }

        // One chart per ID: an existing one ends the method.
        ChartTex2DCommand chartTexCommand =  (ChartTex2DCommand)commandArray.findCommandByID(chartId);
        if (chartTexCommand != null){
            return ;
        }
        // add the offscreen tex command
        RenderCouple texToOffScreenLinkCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        // The source is the video couple normally, and the LUT couple while a LUT is open.
        RenderCouple srcLinkCouple ;
        SingleTex2DCommand linkCommand ;
        // The LUT flag is read from the config passed in, at the time the operation runs.
        if (lutIsOpen == false) {
            srcLinkCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
            linkCommand = (SingleTex2DCommand) srcLinkCouple.command;
        }
        else {
            srcLinkCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
            linkCommand = (LutTex2DCommand) srcLinkCouple.command;
        }


        SingleTex2DCommand texToOnScreenCommand ;
        // A new off-screen couple is built only if no chart created one yet.
        if (texToOffScreenLinkCouple == null) {
            ShaderInfoRenderTex2D tex2dShader = shareRenderCommon.getTex2dShader();
            if (lutIsOpen == false) {
                texToOnScreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, linkCommand.getTexCoords(), tex2dShader);
            }
            else {
                // With LUT on, default coordinates are used with the shared shader; the off-screen
                // couple then takes the LUT output as input.
                texToOnScreenCommand =  new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, tex2dShader);
            }
            texToOffScreenLinkCouple = new RenderCouple().initWithCommandAndFrameBuffer(texToOnScreenCommand, texOffScreenBuffer);

            texToOnScreenCommand.ID = CommandID.TexToOffScreenID;
            // Full-buffer viewport; the buffer's drawRect gets the same rectangle.
            texToOnScreenCommand.viewPort = GLRect.Make(0,0,offWidth,offHeight);
            texOffScreenBuffer.drawRect = texToOnScreenCommand.viewPort;

            commandArray.addObject(texToOffScreenLinkCouple);
            // Linked so the off-screen copy shows the graded image.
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
            // The read process is added at index 0 with frequency value 20.
            RenderProcess readProcess = new RenderProcess().initWithHandler(readHandler);
            readProcess.setFreq(20);
            texToOffScreenLinkCouple.addProcess(readProcess, 0);
        }
        else {
            // update viewport
            texToOnScreenCommand = (SingleTex2DCommand)texToOffScreenLinkCouple.command;
            // Reuse path: resized to the full buffer in case an earlier chart path drew at half
            // size.
            texToOnScreenCommand.viewPort =  GLRect.Make(0, 0, offWidth, offHeight);;
            texOffScreenBuffer.drawRect = texToOnScreenCommand.viewPort;
        }

        // The factory picks the chart class from the ID; a GL-texture shader variant is used when
        // the shared one does not sample textures.
        chartTexCommand = ChartCommandFactory.createChartCommandBy(chartId, glViewPort, texShaderInfo.isUseGLTexture2D() ? texShaderInfo : new ShaderInfoRenderTex2D(true).init());
        chartTexCommand.ID = chartId;

        // Position comes from the inner chart rectangle.
        chartTexCommand.updateVertexRect(waveformInnerChartRect);
        // Colour matrix copied so the sampled pixels match the source stage.
        texToOnScreenCommand.updateColorMatrix(linkCommand.getColorMatrix());
        // Transparent chart background; the visible backdrop is the axis background built next.
        chartTexCommand.setBackColor( GLColor.Make(0.5f,0.5f,0.5f,0.f));
        RenderCouple chartCouple = new RenderCouple().initWithCommandAndFrameBuffer(chartTexCommand,null) ;
        chartCouple.linkCouple = texToOffScreenLinkCouple;
        commandArray.addObject(chartCouple);
        // Adds the axis, and also re-applies the inner rectangle through the same helper used by
        // the size and position setters.
        updateWaveChartCmdby(shareRenderCommon, config,chartId);
        return;
   }

    /**
     * Refreshes one waveform chart. It reapplies the inner rectangle, removes the three shared
     * axis commands, and appends a new background, the horizontal grid lines and the labels. It
     * returns early when the chart is missing, so it never adds an axis without a chart.
     */
    public void updateWaveChartCmdby(final RenderCommon rManager,
                                      final CineEyeProRenderParams config, int identifier) {
        final CommandArray commandArray = rManager.getCommandArray();
        final GLRect glViewPort = rManager.glViewPort;
        // Backdrop alpha comes from the live config at run time.
        final float ChartBackColor_A = _renderConfig.waveformTransValue;
        // Outer rectangle for the background; the chart itself uses the inner one.
        final GLRect waveChartRect = config.getWaveformChartRectParam();
        // Inner rectangle; updateVertexRect applies it to the chart.
        final GLRect chartRect = config.getWaveformInnerChartRectParam();

        final ShaderInfoConstColor colorShader = rManager.getColorShader();

        // Looked up by the given ID, so the same routine serves all three waveform types.
        ChartTex2DCommand chartTex2DCommand = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (chartTex2DCommand == null){
            return;
        }
        // Applied every time, so size and position changes take effect without recreating the
        // chart.
        chartTex2DCommand.updateVertexRect(chartRect);

        //背景
        removeAxisCmdBy(rManager);
        // Old axis commands are removed just before this, so exactly one set exists after each
        // refresh.
        AxisBackGroundCommand backGroundCommand = new AxisBackGroundCommand()
                .initAxisWith(glViewPort, GLRect.Zero, GLColor.Make(0, 0, 0, ChartBackColor_A), colorShader );

        // The background covers the outer chart rectangle from the config.
        backGroundCommand.setRect(waveChartRect);
        backGroundCommand.ID = CommandID.WaveAxisBackGroundToScreenID;
        RenderCouple bgCouple = new RenderCouple().initWithCommandAndFrameBuffer(backGroundCommand, null);
        commandArray.addObject(bgCouple);

        //坐标线
        ShaderInfoLineWidth chartLineShader = rManager.getLineShader();
        // Opaque-ish yellow-orange lines, 2 pixels wide, shared by all waveform types.
        GLColor chartLineColor = GLColor.Make(1.0f, 0.8f, 0.0f, 0.8f);
        float chartLineWidth = 2.0f;
        AxisLineCommand lineCommand = new AxisLineCommand().initAxisLineWith(glViewPort, chartLineColor, chartLineWidth, chartLineShader);

        // Each line is a pair of points from x = 0 to x = 1 at one level, mapped into chart space
        // by getWaveLinePos. The levels are 20, 40, 60 and 80 percent.
        GLPoint axisLinePos_1 = config.getWaveLinePos(GLPoint.Make(0,0.2f));
        GLPoint axisLinePos_2 = config.getWaveLinePos(GLPoint.Make(1,0.2f));

        GLPoint axisLinePos_3 = config.getWaveLinePos(GLPoint.Make(0,0.4f));
        GLPoint axisLinePos_4 = config.getWaveLinePos(GLPoint.Make(1,0.4f));

        GLPoint axisLinePos_5 = config.getWaveLinePos(GLPoint.Make(0,0.6f));
        GLPoint axisLinePos_6 = config.getWaveLinePos(GLPoint.Make(1,0.6f));

        GLPoint axisLinePos_7 = config.getWaveLinePos(GLPoint.Make(0,0.8f));
        GLPoint axisLinePos_8 = config.getWaveLinePos(GLPoint.Make(1,0.8f));

        // Eight single-point rows, read as four consecutive start and end pairs.
        lineCommand.linePosAry = new GLPoint[][]{
                {axisLinePos_1},{axisLinePos_2},
                {axisLinePos_3},{axisLinePos_4},
                {axisLinePos_5},{axisLinePos_6},
                {axisLinePos_7},{axisLinePos_8},
        };
        // Shared axis IDs, removed together by removeAxisCmdBy.
        lineCommand.ID = CommandID.WaveAxisLineToScreenID;

        RenderCouple lineCouple = new RenderCouple().initWithCommandAndFrameBuffer(lineCommand, null);
        commandArray.addObject(lineCouple);

        //文字
        GLRect wordRect_old = config.getWaveWordAera(GLRect.Make(0,0,0.08f,0.8f));
        // The label step is taken from the 0.8-high area before the size is reused for the
        // full-height area below.
        GLSize wordSize_old = GLSize.Make(wordRect_old.size.width * glViewPort.size.width,
                wordRect_old.size.height * glViewPort.size.height);
        // Five equal steps. Example: a 300-pixel-high area gives a step of 60.
        float addValY = wordSize_old.height * 1.0f / 5;

        // Full-height label area, used as the vertex rectangle of the label command.
        GLRect wordRect_new = config.getWaveWordAera(GLRect.Make(0,0,0.08f,1.0f));
        // reuses the same size object; only the height is replaced
        GLSize wordSize_new = wordSize_old;
        wordSize_new.height = (wordRect_new.size.height * glViewPort.size.height);

        // Font size comes from the config, so it can follow the chart size setting.
        float fontSize = config.getWaveWordFontSize();
        int wordColor = Color.YELLOW;

        // Labels run from top to bottom, 100 down to 0, matching the increasing y offsets below.
        String[] waveStrings = new String[6];
        waveStrings[0] = "100";
        waveStrings[1] = "80";
        waveStrings[2] = "60";
        waveStrings[3] = "40";
        waveStrings[4] = "20";
        waveStrings[5] = "0";

        // Six label positions at 0 to 5 steps. With a step of 60 they sit at y = 0, 60, 120, 180,
        // 240 and 300.
        GLPoint[] tipPositions = new GLPoint[6];
        tipPositions[0] = GLPoint.Make(0,0);
        tipPositions[1] = GLPoint.Make(0,addValY);
        tipPositions[2] = GLPoint.Make(0,addValY * 2);
        tipPositions[3] = GLPoint.Make(0,addValY * 3);
        tipPositions[4] = GLPoint.Make(0,addValY * 4);
        tipPositions[5] = GLPoint.Make(0,addValY * 5);

        // A dedicated texture shader for the rendered label text.
        ShaderInfoRenderTex2D wordRenderTex2D = new ShaderInfoRenderTex2D(true).init();
        // The label command gets the full-height label size, sharing its object with wordSize_old.
        AxisWordCommand axisWordCommand = new AxisWordCommand().initWithAxisWords(waveStrings, tipPositions, wordSize_new,
                glViewPort, fontSize, wordColor, wordRenderTex2D);
        axisWordCommand.ID = CommandID.WaveAxisWordToScreenID;
        // Placed in the full-height label area.
        axisWordCommand.updateVertexRect(wordRect_new);

        RenderCouple wordCouple = new RenderCouple().initWithCommandAndFrameBuffer(axisWordCommand,null);
        commandArray.addObject(wordCouple);
    }

    /**
     * Removes one waveform chart by ID, if present. The shared off-screen couple goes only when no
     * histogram or waveform flag is set, and the axis goes only when the waveform flag is off, so
     * switching types keeps both.
     */
    public void removeWaveChartCmdby(final RenderCommon rManager, final CineEyeProRenderParams config ,int identifier){

        // Flags are read when the operation runs, not when the setter was called.
        boolean waveIsOpen = config.waveformIsOpen;
        boolean histogramIsOpen = config.histogramIsOpen;

        CommandArray commandArray = rManager.getCommandArray();

        ChartTex2DCommand chartTex2DCommand = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (chartTex2DCommand == null){
            return;
        }
        // Only the chart with this ID is removed; other charts are untouched.
        commandArray.removeObjectWithID(identifier);
        // The shared off-screen couple goes only when nothing else draws from it.
        if (!histogramIsOpen && !waveIsOpen){
            commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
        }
        // The axis set is shared by all waveform types, so it stays while the waveform is on.
        if (!waveIsOpen){
            removeAxisCmdBy(rManager);
        }
    }

    /**
     * Removes the three waveform axis commands by ID; absent ones are skipped by
     * removeObjectWithID.
     */
    private void removeAxisCmdBy(final RenderCommon rManager){
        final CommandArray commandArray = rManager.getCommandArray();
        commandArray.removeObjectWithID(CommandID.WaveAxisBackGroundToScreenID);
        commandArray.removeObjectWithID(CommandID.WaveAxisLineToScreenID);
        commandArray.removeObjectWithID(CommandID.WaveAxisWordToScreenID);
    }

    /**
     * Current RGB-separate histogram toggle, delegating to the shared add and remove helpers with
     * its ID.
     */
    private void enableHistogramRgbSeparateChart1(final boolean isOpen ){
        if (_renderConfig.histogramRgbSeparateChartIsOpen == isOpen) return;
        _renderConfig.histogramRgbSeparateChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    // The helpers read the live config when the operation runs.
                    addHistogramChartCmdBy(rManager, config, CommandID.HistogramRgbSeparateTexToScreenID);
                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    removeHistogramChartCmdby(rManager, config, CommandID.HistogramRgbSeparateTexToScreenID);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }
    }

    /**
     * Overlay counterpart with the same delegation.
     */
    private void enableHistogramRgbOverlayChart1(final boolean isOpen ){
        if (_renderConfig.histogramRgbOverlayChartIsOpen == isOpen) return;
        _renderConfig.histogramRgbOverlayChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    addHistogramChartCmdBy(rManager, config, CommandID.HistogramRgbOverlayTexToScreenID);

                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    // _renderConfig and config are the same object, so the flags read match.
                    removeHistogramChartCmdby(rManager, _renderConfig, CommandID.HistogramRgbOverlayTexToScreenID);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }

    }

    /**
     * Brightness counterpart, used by openHistogramChart and changeHistogramTypeIndex for type 0.
     */
    private void enableHistogramBrightChart1(final boolean isOpen ){
        if (_renderConfig.histogramBrightChartIsOpen == isOpen) return;
        _renderConfig.histogramBrightChartIsOpen = isOpen;
        final CineEyeProRenderParams config = _renderConfig;
        if(isOpen){
            RenderOperation updateOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {

                    addHistogramChartCmdBy(rManager, config, CommandID.HistogramBrightTexToScreenID);
                }
            };
            _renderManager.executeOper(updateOper);

        }else{
            RenderOperation updateTransValueOper = new RenderOperation() {
                @Override
                public void renderOperation(RenderCommon rManager) {
                    removeHistogramChartCmdby(rManager, config, CommandID.HistogramBrightTexToScreenID);
                }
            };

            _renderManager.executeOper(updateTransValueOper);
        }

    }

    /**
     * Adds one histogram chart, following the same steps as addWaveChartCmdBy. It returns when the
     * video couple is missing or the chart exists, creates or resizes the shared off-screen couple
     * at full buffer size, builds the chart through the factory, and finishes through
     * updateHistogramChartCmdby.
     */
    private void addHistogramChartCmdBy(final RenderCommon rManager,
                                        final CineEyeProRenderParams config,int identifier){
        // The LUT flag read when the operation runs decides the source stage.
        final boolean useLutFilter = config.lutIsOpen;
        final CommandArray commandArray = rManager.getCommandArray();
        final ROffScreenFrameBuffer offScreenFrameBuffer = rManager.getOffScreenFrameBuffer();
        final ShaderInfoRenderTex2D texShader = rManager.getTex2dShader();
        GLRect _surfaceViewRect = rManager.glViewPort;
        // The returned rectangle is discarded; the inner rectangle below is what positions the
        // chart.
        config.getHistogramChartRectParam();
        // Inner rectangle used for the chart's vertices.
        final GLRect chartInnerRect = config.getHistogramInnerChartRectParam();
        // Division by 1 keeps the full buffer size.
        final int offScreenWidth = offScreenFrameBuffer.width / 1;
        final int offScreenHeight = offScreenFrameBuffer.height / 1;

        // The video command must exist; otherwise the method stops.
        SingleTex2DCommand TexAttached = (SingleTex2DCommand) commandArray.findCommandByID(CommandID.TexToScreenID);
        if (TexAttached== null){
            return;
        }

        // One chart per ID.
        ChartTex2DCommand histogramChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (histogramChartCmd != null){
            return;
        }

        // Shared off-screen couple, created only if missing.
        RenderCouple TexToOffscreenCouple = commandArray.findCoupleByID(CommandID.TexToOffScreenID);
        RenderCouple texAttachCouple = null;
        SingleTex2DCommand texAttachedTex2DCmd = null;
        // Source selection, the same rule as the waveform helper.
        if (!useLutFilter){
            texAttachCouple = commandArray.findCoupleByID(CommandID.TexToScreenID);
            texAttachedTex2DCmd = (SingleTex2DCommand)texAttachCouple.command;
        }else{
            texAttachCouple = commandArray.findCoupleByID(CommandID.LutTexToFrameBufferID);
            texAttachedTex2DCmd = (LutTex2DCommand)texAttachCouple.command;
        }

        //绑定离屏命令
        if (TexToOffscreenCouple == null) {
            // The off-screen command is created with a zero viewport and then given the full
            // buffer.
            SingleTex2DCommand liveTex2DCommand;
            ShaderInfoRenderTex2D liveShader = rManager.getTex2dShader();

            // Without LUT the copy mirrors the video's texture coordinates; with LUT it uses
            // default coordinates.
            if (!useLutFilter) {
                liveTex2DCommand = new SingleTex2DCommand()
                        .initTex2DWith(GLRect.Zero, 0, texAttachedTex2DCmd.getTexCoords(), liveShader);

            } else {
                liveTex2DCommand = new SingleTex2DCommand()
                        .initTex2DWith(GLRect.Zero, 0, Tex2DCoords.Default_TexCoords, liveShader);
            }
            TexToOffscreenCouple = new RenderCouple().initWithCommandAndFrameBuffer(liveTex2DCommand, offScreenFrameBuffer);

            liveTex2DCommand.ID = CommandID.TexToOffScreenID;

            // The buffer's drawRect follows the command viewport.
            liveTex2DCommand.viewPort = GLRect.Make(0, 0, offScreenWidth, offScreenHeight);
            offScreenFrameBuffer.drawRect = liveTex2DCommand.viewPort;
            commandArray.addObject(TexToOffscreenCouple);

            // LUT output feeds the off-screen copy while a LUT is open.
            if (useLutFilter){
                TexToOffscreenCouple.linkCouple = texAttachCouple;
            }
            // Reads the drawn pixels back after the couple renders, with frequency value 20.
            CommandRenderHandler sendPixProcess = new CommandRenderHandler() {
                @Override
                public void commandRenderHandler(RenderCouple targetCouple) {
                    ROffScreenFrameBuffer offscreenbuffer = (ROffScreenFrameBuffer)targetCouple.frameBuffer;
                    offscreenbuffer.readOffscreenPixels();
                }
            };
            // Added at index 0, where triggerBrightChart does not look.
            RenderProcess offscreenRead_process = new RenderProcess().initWithHandler(sendPixProcess);
            offscreenRead_process.setFreq(20);
            TexToOffscreenCouple.addProcess(offscreenRead_process, 0);
        }else {
            // Reuse path: resized to the full buffer.
            SingleTex2DCommand offscreenTex2DCommnd = (SingleTex2DCommand)TexToOffscreenCouple.command;
            offscreenTex2DCommnd.viewPort = GLRect.Make(0, 0, offScreenWidth, offScreenHeight);
            offScreenFrameBuffer.drawRect = offscreenTex2DCommnd.viewPort;
        }

         //取RGB直方图
        ShaderInfoRenderTex2D histogramShader;
        // A GL-texture shader is required to sample the off-screen texture.
        if(!texShader.isUseGLTexture2D()){
            histogramShader = new ShaderInfoRenderTex2D(true).init();
        }else{
            histogramShader = texShader;
        }

        // The factory chooses the histogram chart class by ID and places it in the window
        // viewport.
        ChartTex2DCommand tex2DCommand = ChartCommandFactory.createChartCommandBy(identifier ,
                _surfaceViewRect,
                histogramShader);
        tex2DCommand.ID = identifier;
        // Inner rectangle from the config.
        tex2DCommand.updateVertexRect(chartInnerRect);

        SingleTex2DCommand offscreenTex2DCommand = (SingleTex2DCommand)TexToOffscreenCouple.command;
        // Copied so the histogram counts the same colors that are shown.
        offscreenTex2DCommand.updateColorMatrix(texAttachedTex2DCmd.getColorMatrix());

        // Transparent; the axis background provides the visible backdrop.
        tex2DCommand.setBackColor(GLColor.Make(0.2f,0.2f,0.2f,0.0f));

        RenderCouple textFillCouple = new RenderCouple().initWithCommandAndFrameBuffer(tex2DCommand, null);
        // Takes the off-screen couple's output as input.
        textFillCouple.linkCouple = TexToOffscreenCouple;
        commandArray.addObject(textFillCouple);

        // Adds background, grid lines and labels, and re-applies the inner rectangle.
        updateHistogramChartCmdby(rManager, config, identifier);

    }

    /**
     * Refreshes one histogram chart. It reapplies the inner rectangle, replaces the three shared
     * histogram axis commands with a gray background at the configured transparency, five vertical
     * grid lines and five value labels. It returns early when the chart is missing.
     */
    private void updateHistogramChartCmdby(final RenderCommon rManager,
                                           final CineEyeProRenderParams config ,int identifier) {

        CommandArray commandArray = rManager.getCommandArray();
        GLRect _surfaceViewRect = rManager.glViewPort;
        // Backdrop alpha from the live config, the same value changeHistogramTransVal writes.
        float ChartBackColor_A = _renderConfig.histogramTransValue;
        // Grid line width in pixels.
        float AxisLineWith = 2.0f;
        // Outer rectangle for the background; the chart uses the inner one.
        final GLRect chartRect = config.getHistogramChartRectParam();
        final GLRect chartInnerRect = config.getHistogramInnerChartRectParam();

        ShaderInfoConstColor colorShader = rManager.getColorShader();

        // Same routine for all three histogram types, selected by ID.
        ChartTex2DCommand tex2dChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (tex2dChartCmd == null){
            return;
        }
        // Re-applied on each refresh, so size and position changes take effect.
        tex2dChartCmd.updateVertexRect(chartInnerRect);

        //背景
        removeHistogramAxisCmdBy(rManager);
        // Built after the old axis set is removed, so only one set exists.
        AxisBackGroundCommand bgCommand = new AxisBackGroundCommand().initAxisWith(_surfaceViewRect,
                GLRect.Zero, GLColor.Make(0.2f, 0.2f, 0.2f,ChartBackColor_A), colorShader);
        // The background covers the outer chart rectangle.
        bgCommand.setRect(chartRect);
        bgCommand.ID = CommandID.HistogramAxisBackGroundToScreenID;
        RenderCouple chartMaskCouple = new RenderCouple().initWithCommandAndFrameBuffer(bgCommand,null);
        commandArray.addObject(chartMaskCouple);

        //坐标线
        ShaderInfoLineWidth lineShader = rManager.getLineShader();
        // Same line color as the waveform grid.
        GLColor lineColor = GLColor.Make(1.0f,0.8f,0.0f,0.8f);
        AxisLineCommand lineCommand = new AxisLineCommand().initAxisLineWith(_surfaceViewRect,
                lineColor, AxisLineWith, lineShader);

        // Five vertical lines at 0, 25, 50, 75 and 100 percent, each a pair of points from y = 0
        // to y = 1 mapped by getHistogramLinePos.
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

        // Ten rows read as five start and end pairs.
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
        // Pixel size of the 0.8-wide label area, used for the step and baseline below.
        GLSize wordSize = GLSize.Make(wordAera.size.width * _surfaceViewRect.size.width,
                wordAera.size.height * _surfaceViewRect.size.height);
        // Labels sit 10 pixels above the bottom of that area. A 60-pixel-high area puts them at y
        // = 50.
        float wordStartPosY = wordSize.height - 10.0f;

        // Five equal steps across the 0.8-wide area. An 800-pixel width gives steps of 160.
        float addValX = wordSize.width * 1.0f / 5;
        // Full-width label area, used as the vertex rectangle of the label command.
        GLRect wordRect_new = config.getHistogramWordAera(GLRect.Make(0,0,1.0f,0.08f));
        // reuses the same size object; only the height is replaced
        GLSize wordSize_new = wordSize;
        wordSize_new.height = (wordRect_new.size.height * _surfaceViewRect.size.height);


        // Font size from the config, so it can follow the chart size setting.
        float fontSize = config.getHistogramWordFontSize();
        int wordColor = Color.YELLOW;

        // Labels 0 to 255 at quarter steps, left to right.
        String[] waveStrings = new String[5];
        waveStrings[0] = "0";
        waveStrings[1] = "64";
        waveStrings[2] = "127";
        waveStrings[3] = "191";
        waveStrings[4] = "255";

        // Positions centered on 0: with a step of 160 the x values are -320, -160, 0, 160 and 320.
        GLPoint[] tipPositions = new GLPoint[5];
        // Negative x offsets place the first two labels left of center.
        tipPositions[0] = GLPoint.Make(-addValX * 2, wordStartPosY);
        tipPositions[1] = GLPoint.Make(-addValX, wordStartPosY);
        tipPositions[2] = GLPoint.Make(0, wordStartPosY);
        tipPositions[3] = GLPoint.Make(addValX, wordStartPosY);
        tipPositions[4] = GLPoint.Make(addValX * 2, wordStartPosY);


        // A dedicated shader for label text.
        ShaderInfoRenderTex2D wordRenderTex2D = new ShaderInfoRenderTex2D(true).init();
        AxisWordCommand axisWordCommand = new AxisWordCommand().initWithAxisWords(waveStrings, tipPositions, wordSize_new,
                _surfaceViewRect, fontSize, wordColor, wordRenderTex2D);

        // Shared histogram axis IDs, removed together by removeHistogramAxisCmdBy.
        axisWordCommand.ID = CommandID.HistogramAxisWordToScreenID;
        // Placed in the full-width label area.
        axisWordCommand.updateVertexRect(wordRect_new);
        RenderCouple renderCouple = new RenderCouple().initWithCommandAndFrameBuffer(axisWordCommand,null);
        commandArray.addObject(renderCouple);
    }

    /**
     * Removes the three histogram axis commands by ID; absent ones are skipped by
     * removeObjectWithID.
     */
    private void removeHistogramAxisCmdBy(final RenderCommon rManager){
        final CommandArray commandArray = rManager.getCommandArray();
        commandArray.removeObjectWithID(CommandID.HistogramAxisBackGroundToScreenID);
        commandArray.removeObjectWithID(CommandID.HistogramAxisLineToScreenID);
        commandArray.removeObjectWithID(CommandID.HistogramAxisWordToScreenID);
    }

    /**
     * Removes one histogram chart by ID, if present. The shared off-screen couple goes only when
     * neither histogram nor waveform flag is set, and the axis goes only when histograms are off,
     * so switching types keeps both.
     */
    private void removeHistogramChartCmdby(final RenderCommon rManager,
                                           final CineEyeProRenderParams config ,int identifier){

        // Flags are read at run time from the config passed in.
        boolean waveIsOpen = config.waveformIsOpen;
        boolean histogramIsOpen = config.histogramIsOpen;

        CommandArray commandArray = rManager.getCommandArray();

        ChartTex2DCommand histogramChartCmd = (ChartTex2DCommand)commandArray.findCommandByID(identifier);
        if (histogramChartCmd == null){
            return;
        }
        commandArray.removeObjectWithID(identifier);
        // The off-screen couple stays while any chart family is still on.
        if (!histogramIsOpen && !waveIsOpen){
            commandArray.removeObjectWithID(CommandID.TexToOffScreenID);
        }
        // The axis set is shared by all histogram types, so it stays while histograms are on.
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
