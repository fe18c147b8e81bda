/*
 * Drives the GL view's rendering of decoded video, either from a hardware decoder through an
 * external-texture SurfaceTexture or from software-decoded YUV420p frames uploaded into three
 * luminance textures. initWithGLViewAndPort must come first to set the viewport and the engine;
 * surface creation then calls _surfaceInit, which builds framebuffers, shaders and a chain of
 * RenderCouples, and posts handler messages. On each frame, renderWithDecodedTexture walks the
 * chain in order, letting each couple take the decoded textures or the previous couple's output,
 * update its variables and run through the engine. In software mode the calling thread blocks in
 * requestRenderSoft until the GL thread draws the frame and notifies on this object.
 */
package com.fendavik.telvobex.renderclass;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Log;

import com.fendavik.telvobex.codec.SurfaceEncoder;
import com.fendavik.telvobex.render.GLSurfaceViewCustom;
import com.fendavik.telvobex.util.GlUtil;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RenderCommon  implements GLSurfaceViewCustom.Renderer {
    public static final String Tag = "RenderCommon";

    /**
     * Divisor for the offscreen buffer size in _surfaceInit; for example, a 1280×720 viewport
     * gives 213.33×120, which is truncated to 213×120.
     */
    private final float offscreenFactor = 6.0f;
    private int _curRequesterID;

    private boolean _useSoftDecoder;
    private int glViewPixelWidth;
    private int glViewPixelHeight;
    public GLRect glViewPort;
    public GLRect texFrameBufferViewPort;
    private SurfaceEncoder _surfaceEncoder;
    /*_glView's render context  */
    private RenderEngine _engine;
    private GLSurfaceViewCustom _glView;

    /**
     * Order matters, since during a frame each couple can link to the one before it.
     */
    private CommandArray _renderCoupleAry;
    private Handler _handler;

    //for software decode data transmission Output usage
    private int[]  _yuv420pTexIDs;

    private ShaderInfoLineWidth lineShader;
    private ShaderInfoRenderTex2D tex2dShader;
    private ShaderInfoConstColor colorShader;
    private ShaderInfoLutRenderTex2D lutShader;
    private ShaderInfoCDLRenderTex2D cdlShader;

    private ROffScreenFrameBuffer offScreenFrameBuffer;
    private RTexFrameBuffer _decodedTexRTexFrameBuffer;
    private RTexFrameBuffer _renderTex2DFrameBuffer;
    private RTexFrameBuffer cdlTex2dFrameBuffer;

    /**
     * Draw routine for the chosen decoder mode, built by the init methods and matching the two
     * branches of onDrawFrame.
     */
    private Runnable _onDrawFrameBlock;

    /**
     * External texture that backs _decodedSurfaceTexture; it is reset to 0 by clear.
     */
    private int _decodedTexID;
    private SurfaceTexture _decodedSurfaceTexture;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(Tag, "LYJ onSurfaceCreated");
        _surfaceInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(Tag, "LYJ onSurfaceChanged");

    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // In hardware mode, updateTexImage latches the newest decoded frame into _decodedTexID
        // before the chain samples it.
        if (_useSoftDecoder == false) {
            if (_checkRenderCondition() && _decodedSurfaceTexture != null) {
                _decodedSurfaceTexture.updateTexImage();
                renderWithDecodedTexture(new int[]{_decodedTexID});
            }
            // the texture image is released in onFinishSwap()
        } else {
            // Draws only when requestRenderSoft has a frame pending, so a render request without a
            // new software frame does nothing.
            if (softOnDrawing == false) {
                return;
            }
            if (_checkRenderCondition() == false) {
                return;
            }
                renderWithDecodedTexture(_yuv420pTexIDs);
                softOnDrawing = false;
            // softOnDrawing is cleared before the notify, so the loop waiting in requestRenderSoft
            // exits once it wakes.
            synchronized(this) {
                this.notify();
            }
        }
    }

    @Override
    public void onDrawFrameToEncoderSurface(GL10 gl) {
        // Runs the same chain for the encoder surface but stops after the screen command; in
        // software mode nothing is drawn here.
        if (_useSoftDecoder == false) {
            renderWithDecoderTextureToEncoder(new int[]{_decodedTexID});
        }
    }
    @Override
    public void onFinishSwap(GL10 gl,boolean postSuccess) {
        // Pairs with updateTexImage in onDrawFrame, releasing the frame only after the buffer
        // swap.
        if (_useSoftDecoder == false && _decodedSurfaceTexture != null) {
            _decodedSurfaceTexture.releaseTexImage();
        }
    }



    public void configEGLContext() {
        _glView.setEGLContextClientVersion(2);
        _glView.setRenderer(this);
        /*0: 仅在requestRender时执行onDrawFrame*/
        _glView.setRenderMode(0);
        // Keeping the context across pauses keeps the textures and framebuffers made in
        // _surfaceInit.
        _glView.setPreserveEGLContextOnPause(true);
    }

    public void setSurfaceEncoder(SurfaceEncoder surfaceEncoder) {
        _surfaceEncoder = surfaceEncoder;
    }

    private void _requestRender(ArrayList<Integer> idAry) {
    }

    public void requestRenderWithSenderID(byte[] encodedData, int width, int height, int sender){
    }

    /**
     * Runs on the caller's thread: it flags a pending frame, queues the YUV upload to the GL
     * thread, requests a render and blocks until onDrawFrame clears the flag. It returns at once
     * without drawing when the viewport has a zero dimension.
     */
    public void requestRenderSoft(byte[] pixelBuffer, int length, int width, int height) {
        if (_checkRenderCondition() == false) {
            return;
        }
        softOnDrawing = true;

        _glView.queueEvent(new Runnable(){
            @Override
            public void run() {
                // The caller's array is captured by reference and read later on the GL thread; the
                // wait below keeps this method from returning until the frame is drawn.
                GlUtil.updateYuv420pTexturePixels(_yuv420pTexIDs,pixelBuffer,width,height);
            }
        });

        // wait until the GL thread has drawn the frame
        _glView.requestRender();
        synchronized(this) {
            boolean interrupted = false;
            // The loop rechecks the flag, so a spurious wakeup only leads to another wait.
            while (softOnDrawing) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    // An interrupt is logged and kept; waiting continues until the frame is drawn.
                    e.printStackTrace();
                    interrupted = true;
                }
            }
            // Restores the thread's interrupt status once the frame is done.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * True only when both viewport dimensions are positive.
     */
    private boolean _checkRenderCondition() {
        if ((glViewPixelWidth > 0 && glViewPixelHeight > 0) == false) {
            return false;
        }
        return true;
    }




    /**
     * Runs on the GL thread each time the surface is created. The offscreen width is 320 when the
     * viewport is wider than 1920, otherwise width/6; for example, 3840×2160 gives 320×180, and
     * 1920×1080 also gives 320×180. The other framebuffers take the full viewport size.
     */
    private void _surfaceInit() {
        GLRect mainGLViewport = glViewPort;
        float newWidth = glViewPort.size.width > 1920 ? 320 : glViewPort.size.width/offscreenFactor;
        float newHeight = glViewPort.size.height > 1080 ? 180 : glViewPort.size.height/offscreenFactor;
        // Refers to the same GLRect object as glViewPort, not to a copy.
        texFrameBufferViewPort = mainGLViewport;
        offScreenFrameBuffer = new ROffScreenFrameBuffer().initWithFrameBuffer((int)newWidth,(int)newHeight);
        _decodedTexRTexFrameBuffer = new RTexFrameBuffer().initWithFrameBuffer((int)mainGLViewport.size.width,(int)mainGLViewport.size.height);
        cdlTex2dFrameBuffer = new RTexFrameBuffer().initWithFrameBuffer((int)mainGLViewport.size.width,(int)mainGLViewport.size.height);

        lineShader = new ShaderInfoLineWidth().init();
        colorShader = new ShaderInfoConstColor().init();
        _renderCoupleAry = new CommandArray().init();

        if (_useSoftDecoder == false) {
            _hardwareDecodeInit();
        }else {
            _softDecodeInit();
        }



        // Sent last, so a receiver finds the shaders, framebuffers and chain already built.
        if(_handler != null) {
            _handler.sendEmptyMessage(MessageType.Msg_RenderCommon_Inited);
        }

    }

    /**
     * A null operation is ignored; otherwise renderOperation runs later on the GL thread, with
     * this object as its argument.
     */
    public void executeOper(RenderOperation oper ) {
        if (oper == null) {
            return;
        }
        _glView.queueEvent(new Runnable(){
            @Override
            public void run(){
                oper.renderOperation(RenderCommon.this);
            }
        });
    }

    /**
     * The hardware chain has a single couple: the screen command with no framebuffer. Its texture
     * id starts at 0 and is supplied from the decoded textures each frame.
     */
    private void _hardwareDecodeInit() {



    /*    shader Init */
        tex2dShader = new ShaderInfoRenderTex2D(false).init();
        lutShader = new ShaderInfoLutRenderTex2D(false).init();
        cdlShader = new ShaderInfoCDLRenderTex2D(false).init();

        SingleTex2DCommand tex2dToScreenCommand = new SingleTex2DCommand().initTex2DWith(GLRect.Zero,0, Tex2DCoords.UpDown_TexCoords,tex2dShader);
        tex2dToScreenCommand.viewPort = glViewPort;
        tex2dToScreenCommand.ID = CommandID.TexToScreenID;
        RenderCouple realTimeRenderCouple = new RenderCouple().initWithCommandAndFrameBuffer(tex2dToScreenCommand,null);
        _renderCoupleAry.addObject(realTimeRenderCouple);
        _decodedTexID = GlUtil.createEmptyExternalTexture();
        _decodedSurfaceTexture = new SurfaceTexture(_decodedTexID);


        if (_handler != null) {
            // The SurfaceTexture is the message object; frames posted to it appear in
            // _decodedTexID after updateTexImage.
            _handler.sendMessage(_handler.obtainMessage(MessageType.Msg_Created_SurfaceTexture, _decodedSurfaceTexture));
        }


        // The scissor test is switched on once as global state and stays on for every later draw.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);


         _onDrawFrameBlock = new Runnable() {
             @Override
             public void run() {
                 if ((_checkRenderCondition() == false || _decodedSurfaceTexture == null)) {
                     return;
                 }
                 _decodedSurfaceTexture.updateTexImage();
                 renderWithDecodedTexture(new int[]{_decodedTexID});
                 _decodedSurfaceTexture.releaseTexImage();
             }
         };
    }

    /**
     * The software chain has two couples: the YUV command draws into _renderTex2DFrameBuffer, and
     * then the screen command runs with that couple passed to it as the linked couple.
     */
    private void _softDecodeInit() {
        GLRect mainGLViewport = glViewPort;
        tex2dShader = new ShaderInfoRenderTex2D(true).init();
        lutShader = new ShaderInfoLutRenderTex2D(true).init();
        cdlShader = new ShaderInfoCDLRenderTex2D(true).init();
       _renderTex2DFrameBuffer = new RTexFrameBuffer().initWithFrameBuffer((int)mainGLViewport.size.width,(int)mainGLViewport.size.height);
        ShaderInfoYuv420pRenderTex2D yuv420pShaderInfo = new ShaderInfoYuv420pRenderTex2D(true).init();

        YUVTex2DCommand yuvToTex2dCommand= new YUVTex2DCommand().initYuvTex2DWith(GLRect.Zero,_yuv420pTexIDs,Tex2DCoords.UpDown_TexCoords,yuv420pShaderInfo);
        yuvToTex2dCommand.ID = CommandID.YuvTexToFrameBufferID;
        RenderCouple _softwareCouple = new RenderCouple().initWithCommandAndFrameBuffer(yuvToTex2dCommand,_renderTex2DFrameBuffer);
        // Set after the couple is built, so that the YUV command's viewport covers the whole
        // target framebuffer.
        yuvToTex2dCommand.viewPort = GLRect.Make(0, 0,_renderTex2DFrameBuffer.width,_renderTex2DFrameBuffer.height);
        _renderCoupleAry.addObject(_softwareCouple);

        SingleTex2DCommand tex2dCommand= new SingleTex2DCommand().initTex2DWith(GLRect.Zero, 0,Tex2DCoords.Default_TexCoords,tex2dShader);
        tex2dCommand.viewPort = glViewPort;
        tex2dCommand.ID = CommandID.TexToScreenID;
        RenderCouple tex2dCoupple = new RenderCouple().initWithCommandAndFrameBuffer(tex2dCommand,null);
        _renderCoupleAry.addObject(tex2dCoupple);

        /*Y, U and V plane textures*/
        _yuv420pTexIDs[0] = GlUtil.createTextureFromPixels(null, 1920, 1080, GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
        _yuv420pTexIDs[1] = GlUtil.createTextureFromPixels(null, 960, 540, GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
        _yuv420pTexIDs[2] = GlUtil.createTextureFromPixels(null, 960, 540, GLES20.GL_LUMINANCE, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE);
        softOnDrawing = false;



        _onDrawFrameBlock = new Runnable() {
            @Override
            public void run() {
                if (softOnDrawing == false) {
                    return;
                }
                if (_checkRenderCondition() == false) {
                    return;
                }
                renderWithDecodedTexture(_yuv420pTexIDs);
                softOnDrawing = false;
                synchronized(RenderCommon.this) {
                    RenderCommon.this.notify();
                }
            }
        };
    }


    /**
     * Set on the caller's thread in requestRenderSoft and cleared on the GL thread once the
     * pending software frame is drawn.
     */
    private boolean softOnDrawing ;

    /**
     * Each couple at index 1 or above gets couple i-1 as its linked couple, unless it has its own
     * link set, so in software mode the screen couple receives the YUV couple.
     */
    private void renderWithDecodedTexture(int[]   textureIDs) {
        for(int i = 0; i < _renderCoupleAry.getCount(); i++) {
            RenderCouple couple = _renderCoupleAry.objectAtIndex(i);
            couple.preprocessDecodedTexAndLinkedCouple(textureIDs,(i>=1)?_renderCoupleAry.objectAtIndex(i-1):null);
            couple.command.updateVars();
            _engine.executeRenderCouple(couple);
        }
    } /*end renderWithDecodedTexture*/

    /*stops after the command that draws to the screen*/
    private void renderWithDecoderTextureToEncoder(int[]   textureIDs) {
        for(int i = 0; i < _renderCoupleAry.getCount(); i++) {
            RenderCouple couple = _renderCoupleAry.objectAtIndex(i);
            couple.preprocessDecodedTexAndLinkedCouple(textureIDs,(i>=1)?_renderCoupleAry.objectAtIndex(i-1):null);
            couple.command.updateVars();
            _engine.executeRenderCouple(couple);
            // Any couples added after the screen command through getCommandArray are skipped for
            // the encoder pass.
            if (couple.command.ID == CommandID.TexToScreenID) {
                break;
            }

        }
    }

        /**
         * The decoder mode is fixed here; the three-slot array is allocated now so _softDecodeInit
         * can fill it.
         */
        public RenderCommon(boolean useSoftDecoder) {
            _useSoftDecoder = useSoftDecoder;
            _yuv420pTexIDs = new int[3];
            softOnDrawing = false;
        }

        private RenderCommon() {
            _yuv420pTexIDs = new int[3];
            softOnDrawing = false;
    }

    /**
     * Queues deletion of the given LUT textures and this mode's decoder textures on the GL thread,
     * then pauses the view and drops every queued handler message. _handler must be set before
     * this is called.
     */
    public void clear(List<Integer> lutTextureList) {

            _glView.queueEvent(new Runnable(){
                @Override
                public void run() {
                    if (lutTextureList != null) {
                        for (Integer id:lutTextureList) {
                            Log.d(Tag, "lut file tex Id =" + id);
                            int []texIds = {id};
                            GLES20.glDeleteTextures(1, texIds,0);
                        }
                    }
                    if (_useSoftDecoder) {
                        for (int i = 0; i < _yuv420pTexIDs.length; i++) {
                            if (_yuv420pTexIDs[i] > 0) {
                                // With offset i, exactly one element is deleted, the id at slot i.
                                GLES20.glDeleteTextures(1,_yuv420pTexIDs,i);
                                _yuv420pTexIDs[i] = 0;
                            }
                        }
                    }else {
                        // The field is nulled before release, so a later draw finds null and skips
                        // the frame.
                        SurfaceTexture temp = _decodedSurfaceTexture;
                        _decodedSurfaceTexture = null;
                        if (temp != null) {
                            temp.release();
                        }
                        if (_decodedTexID > 0) {
                            GLES20.glDeleteTextures(1, new int[]{_decodedTexID}, 0);
                            _decodedTexID = 0;
                        }
                    }
                }
            });

        _glView.onPause();
        _handler.removeCallbacksAndMessages(null);
    }



    public void setHandler(Handler handler) {
        _handler = handler;
    }
    public Handler getHandler() {
        return _handler;
    }
   /**
    * Must be called before configEGLContext. The port's origin is ignored: the viewport starts at
    * (0,0) and its size is truncated to int.
    */
   public  RenderCommon initWithGLViewAndPort(GLSurfaceViewCustom mainGLSurfaceView, GLRect port) {
        glViewPixelWidth = (int)port.size.width;
        glViewPixelHeight = (int)port.size.height;
        glViewPort = GLRect.Make(0,0,glViewPixelWidth,glViewPixelHeight);

        _engine = new RenderEngine().initWithGLView(mainGLSurfaceView);
        _glView = mainGLSurfaceView;
        return this;
    }

    public ShaderInfoLineWidth getLineShader() {
        return lineShader;
    }

    public ShaderInfoRenderTex2D getTex2dShader() {
        return tex2dShader;
    }

    public ShaderInfoConstColor getColorShader() {
        return colorShader;
    }

    public ShaderInfoLutRenderTex2D getLutShader() {
        return lutShader;
    }

    public ShaderInfoCDLRenderTex2D getCdlShader() {
        return cdlShader;
    }

    public ROffScreenFrameBuffer getOffScreenFrameBuffer() {
        return offScreenFrameBuffer;
    }

    public RTexFrameBuffer getTexture2dFrameBuffer() {
        return _decodedTexRTexFrameBuffer;
    }
    public RTexFrameBuffer getCDLTex2dFrameBuffer() {
        return cdlTex2dFrameBuffer;
    }

    public RTexFrameBuffer getTexture2dFrameBuffer2() {
        return _renderTex2DFrameBuffer;
    }

    public CommandArray getCommandArray() {
        return _renderCoupleAry;
    }



    public void dealloc() {
            Log.d(Tag,this.getClass().getName() + " dealloc!" );
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }



    /**
     * Skips the render request while the view reports no display.
     */
    public void requestRenderHard() {

        if (_glView.getDisplay() == null) {
            return;
        }
        _glView.requestRender();
    }

}
