/*
 * Decodes compressed video either with an Android MediaCodec that renders into a Surface, or with
 * a native decoder reached through JNI that fills a byte array and reports each frame back through
 * decodedOneFrame; it can also turn MJPEG frames into Bitmaps shown in an ImageView. A caller
 * constructs the decoder, calls configureDecoder to build the chosen backend, and on the hardware
 * path supplies a Surface through prepareWork, because the codec is configured and started only
 * once both the codec and a surface exist. Frames then enter through the synchronous,
 * serial-thread or V2 entry points, and each feed is followed by draining the output. In callback
 * mode the codec's callbacks run on their own HandlerThread and share _packetQueue,
 * _freeInputIndices and mCount with the feeding thread. dealloc releases the codec and both worker
 * threads.
 */
package com.fendavik.telvobex.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.widget.ImageView;

import com.fendavik.telvobex.renderclass.DecodedFrameProtocol;
import com.fendavik.telvobex.renderclass.RenderProtocol;
import com.fendavik.telvobex.util.ReadCpuInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class VideoDecoder {
    
    // 视频解码类,主要利用MediaCodec, 异步和同步模式均支持，接口说明如下：
    // 1、setDelegate() 用于设置代理类，一般为渲染器。
    // 2、configDisplayImageView()，用于配置显示的ImageView。
    // 3、setFrameRate()，设置解码参数中的帧率。
    // 4、setSoftDecodedFrameCallback()，设置软解码帧回调。
    // 5、configureDecoder初始化解码器，有多种类型。
    // 6、syncDecodeAndRenderFrame()/decodeAndRenderFrameV2()，在调用线程送入解码数据。
    // 7、asyncDecodeAndRenderFrame()，异步解码接口，解码会在单独的串行线程里进行，解码后直接渲染。

    public static final String Tag = "VideoDecoder";
    private boolean useSoftDecoder; //是否用软解，true-软解，false-硬件解
    public MediaCodecParams _codecParams; //视频分辩率信息类
    private DecodedFrameProtocol _decodedBlock; //接收软解码后帧数据的回调
    private WeakReference<RenderProtocol> delegate; //渲染协议代理类，WeakReference保持一个代理对象的弱引用
    private long _decoderHandle; //存储由JNI创建的软解码器句柄
    private byte[] _frameBuffer; //用来保存软解码输出的帧数据
    /**
     * Bounded to three packets in init, so the put in decodeAndRenderFrameV2 blocks the caller
     * while three packets are still waiting for input buffers.
     */
    private LinkedBlockingDeque<byte[]> _packetQueue; //待解码数据队列，异步模式下由回调取出
    /**
     * Input buffer indices the codec offered in callback mode while no packet was queued;
     * decodeAndRenderFrameV2 polls one back after queueing a packet, and hardInit and stopWork
     * clear it because an index from a released or reset codec cannot be used.
     */
    private final LinkedBlockingDeque<Integer> _freeInputIndices = new LinkedBlockingDeque<Integer>();
    public long decodedFrameCnt; //已解码的总帧数
    private int decodedMaxFrameWid; //解码最大帧宽度
    private int decodedMaxFrameHei; //解码最大帧高度

    private Thread renderThread = null;
    private ImageView displayView;
    /**
     * Set on each call by renderOutputBuffer or decodeAndRenderFrameV2 and read by checkNeedRender
     * for every decoded frame.
     */
    private boolean willRender; //是否需要render到屏幕
    static int TestNum;
    static int asynNum;

    //硬件解专用
    private String cpuType;
    private MediaFormat mFormat;
    private HandlerThread mVideoDecoderHandlerThread;
    private Handler mVideoDecoderHandler;
    /**
     * Each queued input gets the presentation time mCount * 5 microseconds, so the tenth packet
     * (mCount 9) is stamped 45.
     */
    private final int TIME_INTERNAL = 5; //时间戳间隔
    private String MIME_TYPE = "video/hevc";
    private MediaCodec mCodec = null;
    private Surface mSurface = null;
    /**
     * True once configure has been attempted on the current codec; it blocks a second configure
     * and is cleared only by hardInit and stopWork.
     */
    private boolean mcodecConfig = false;
    /**
     * Number of packets queued to the hardware codec since hardInit; both the synchronous path and
     * the callback use it for timestamps.
     */
    private long mCount;
    /**
     * Reused by hardRenderOutput for every dequeueOutputBuffer call.
     */
    MediaCodec.BufferInfo bufferInfo;
    private boolean isAsyncMode = false;

    /**
     * Created lazily by whichever async entry point runs first and shared by all three, so their
     * tasks run one at a time in the order they were posted.
     */
    private HandlerThread serialThread;
    private Handler serialHandler;

    public void setDelegate(RenderProtocol delegate) {
        // A weak reference, so the decoder does not keep the renderer alive; getDelegate returns
        // null once it is gone.
        this.delegate = new WeakReference<RenderProtocol>(delegate);
    }

    public RenderProtocol getDelegate() {
        // Returns null if setDelegate was never called. Returns null once the
        // referenced renderer has been collected.
        return this.delegate != null ? this.delegate.get() : null;
    }

    /**
     * Has no effect before configureDecoder has stored params.
     */
    public void setFrameRate(int frameRate) {
        if (_codecParams != null)
            _codecParams.setFrameRate(frameRate);
    }

    private VideoDecoder() {
        decodedFrameCnt = 0;

    }

    public VideoDecoder(boolean isSoftDecoder, int maxWid, int maxHei) {
        decodedFrameCnt = 0;
        init(isSoftDecoder, maxWid, maxHei);
    }

    public VideoDecoder(boolean isSoftDecoder, boolean isAsyncMode, int maxWid, int maxHei) {
        decodedFrameCnt = 0;
        this.isAsyncMode = isAsyncMode;
        init(isSoftDecoder, maxWid, maxHei);
    }


    public void setSoftDecodedFrameCallback(DecodedFrameProtocol decodedBlock) {
        this._decodedBlock = decodedBlock;
    }

    /**
     * Records the backend choice and the maximum frame size; configureDecoder later sizes the
     * decoder with these limits rather than with the size carried in params. The CPU type is read
     * once here.
     */
    private VideoDecoder init(boolean isSoftDecoder, int maxWid, int maxHei) {
        this.useSoftDecoder = isSoftDecoder;
        this.decodedMaxFrameWid = maxWid;
        this.decodedMaxFrameHei = maxHei;
        this._packetQueue = new LinkedBlockingDeque<byte[]>(3);
        cpuType = new ReadCpuInfo().getCpuType();
        return this;
    }

    //加入isAsyncMode判断，重写configureDecoder方法后支持同步和异步解码
    public void configureDecoder(MediaCodecParams params, boolean isAsyncMode) {
        // A null configuration is ignored and the current decoder is kept.
        if (params == null) return;
        this.isAsyncMode = isAsyncMode;
        if (this._codecParams != null
                && params.getMIMECode() == this._codecParams.getMIMECode()
                && params.getMIMECode() <= this.decodedMaxFrameWid
                && params.getMaxHeight() <= this.decodedMaxFrameHei
        ) {
            Log.d(Tag, "params.videoChCodecType return");
            return;
        }

        // Both backends are created with the constructor's maximum dimensions.
        if (!this.useSoftDecoder) {
            this.hardInit(params.getMIME(), this.decodedMaxFrameWid, this.decodedMaxFrameHei);
        } else {
            this.softInit(params.getMIMECode(), this.decodedMaxFrameWid, this.decodedMaxFrameHei);
        }
        // Stored only after the backend is built; checkNeedRender reads the frame rate from it.
        this._codecParams = params;
    }

    /**
     * A null callback selects synchronous feeding; a non-null one replaces the built-in mCallback
     * and selects callback mode.
     */
    public void configureDecoder(MediaCodecParams params, MediaCodec.Callback callback) {
        if (callback == null) {
            this.isAsyncMode = false;
            configureDecoder(params, false);
        } else {
            this.isAsyncMode = true;
            // Must be set before configureDecoder runs, because hardInit reads mCallback when it
            // installs the callback.
            this.mCallback = callback;
            configureDecoder(params, true);
        }

    }

    public void configDisplayImageView(ImageView imageView) {
        this.displayView = imageView;
    }

    public void configureDecoder(MediaCodecParams params) {
        this.configureDecoder(params, false);
    }

    /**
     * Logs one line for each pair of decoder (encoders are skipped) and MIME type it supports.
     */
    public void printSupportCodec() {
        String SUPPORTED_TYPES[] = new String[0];
        MediaCodecInfo codecInfo;
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            codecInfo = MediaCodecList.getCodecInfoAt(i);
            SUPPORTED_TYPES = codecInfo.getSupportedTypes();

            if (!codecInfo.isEncoder()) {
                for (int j = 0; j < SUPPORTED_TYPES.length; j++) {
                    Log.v("euhat", "codec info:" + codecInfo.getName() + " supportedTypes:" + SUPPORTED_TYPES[j]);
                }
            }
        }
    }

    //硬件解码初始化
    public VideoDecoder hardInit(String mime, int w, int h) {
        // Any earlier codec and its callback thread are released before a new codec is created.
        releaseHardDecoder();
        // Indices held from the old codec are not valid for the new one.
        _freeInputIndices.clear();
        this.mcodecConfig = false;
        try {
            //根据MIME类型创建MediaCodec, 通过指定的MIME类型值作为名字来创建解码器(硬解)
            MIME_TYPE = mime;
            // On failure mCodec stays null; startWork does nothing while it is null.
            mCodec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            Log.d(Tag, "createDecoder failed");
            e.printStackTrace();
            return this;
        }
        //创建解码MediaFormat，设置视频格式、宽高、帧率
        mFormat = new MediaFormat();
        mFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
        mFormat.setInteger(MediaFormat.KEY_WIDTH, w);
        mFormat.setInteger(MediaFormat.KEY_HEIGHT, h);
        // The frame rate in the format is fixed at 60, whatever params carries.
        mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
        bufferInfo = new MediaCodec.BufferInfo();
        this.mCount = 0;

        Log.d(Tag, "hardInit");
        // MediaCodec requires setCallback before configure, which is why the callback is installed
        // here and configure happens later in startWork.
        if (this.mCallback != null && isAsyncMode) {
            // 创建视频解码线程
            mVideoDecoderHandlerThread = new HandlerThread("MediaCodec Thread");
            //设置线程优先级
            mVideoDecoderHandlerThread.setPriority(Thread.MAX_PRIORITY);
            mVideoDecoderHandlerThread.start();
            //创建视频解码Handler,lopper
            mVideoDecoderHandler = new Handler(mVideoDecoderHandlerThread.getLooper());
            //通过异步的方式处理数据，MediaCodec.Callback方法是异步的关键
            mCodec.setCallback(this.mCallback, mVideoDecoderHandler);
        }
        //保存mSurface，并在surface可用时配置并启动解码器
        prepareWork(mSurface);
        // Reuses the surface from an earlier prepareWork, so a rebuilt codec starts at once if a
        // surface is already known; otherwise it waits for a prepareWork call with a non-null
        // surface.
        return this;
    }

    //软件解码初始化
    public VideoDecoder softInit(int mime, int w, int h) {
        Log.d(Tag, "LYJ softInit");

        // A handle of 0 makes softPutDataToInputBuffer and softRenderOutput do nothing.
        this._decoderHandle = createH264Decoder(mime, w, h);
        // Four bytes per pixel at the maximum size, so 1920x1080 gives 8,294,400 bytes.
        _frameBuffer = new byte[w * h * 4];
        return this;
    }

    //保存传入的surface，并尝试启动解码
    public void prepareWork(Surface surface) {
        if (surface == null) {
            Log.d(Tag, "LYJ prepareWork surface ==null  thread id=" + Thread.currentThread().getId());
        } else {
            Log.d(Tag, "LYJ prepareWork surface !=null  thread id=" + Thread.currentThread().getId());
        }

        // A null surface is stored as well, replacing any earlier one.
        this.mSurface = surface;

        this.startWork();
    }

    /**
     * For hardware, returns true only when this call configured and started the codec; it returns
     * false when the codec or surface is missing, the codec was already configured, or configure
     * failed. For software, success is a 0 from the native open.
     */
    public boolean startWork() {
        if (!this.useSoftDecoder) {
            //configure decoder , bind Surface, start mediacodec run
            if (mCodec != null && mSurface != null && !mcodecConfig) {
                Log.d(Tag, "LYJ startWork  thread id=" + Thread.currentThread().getId());
                //configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags)
                this.mcodecConfig = true;
                try {
                    mCodec.configure(this.mFormat, this.mSurface, null, 0);
                    mCodec.start();
                } catch (Exception e) {
                    Log.d(Tag, "configure failed =" + e);
                    return false;
                }
                return true;
            } else {
                return false;
            }

        } else {
            return openH264Decoder() == 0;
        }
    }

    /**
     * reset returns the codec to its uninitialized state; clearing mcodecConfig lets the next
     * startWork configure it again with the same format and surface. If reset throws, the codec is
     * dropped. The software decoder is untouched.
     */
    public void stopWork() {
        if (!this.useSoftDecoder) {
            if (this.mCodec != null) {
                try {
                    mCodec.reset();
                    this.mcodecConfig = false;
                    _freeInputIndices.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    this.mCodec = null;
                }
            }
        }
    }

    public void syncDecodeAndRenderFrame(byte[] data, int length, int frameWid, int frameHei) {
        Log.d(Tag, "syncDecodeAndRenderFrame");
        this.decodeAndRenderFrame(data, length, frameWid, frameHei);
    }

    //mjpeg直接转bitmap
    //方式二：ImageDecoder解码，ByteBuffer转换成source，然后再decodeBitmap
    public void asyncDecodeMJPEGUseImageDecoder(ByteBuffer byteBuffer) {
        // 创建解码线程
        if (serialThread == null) {
            serialThread = new HandlerThread("serialThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            serialThread.start();
            serialHandler = new Handler(serialThread.getLooper());
        }
        Log.d(Tag, "asyncDecodeMJPEGUseImageDecoder  1");
        // The source is created on the caller's thread over the ByteBuffer, but its bytes are read
        // only when decodeBitmap runs later on serialThread.
        ImageDecoder.Source source = ImageDecoder.createSource(byteBuffer);
        Log.d(Tag, "asyncDecodeMJPEGUseImageDecoder  2");
        serialHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag, "asyncDecodeMJPEGUseImageDecoder 3");
                decodeAndRenderUseImageDecoder(source);
            }
        });
    }
    //MJPEG解码，用ImageDecoder
    public void decodeAndRenderUseImageDecoder(ImageDecoder.Source source) {
        // Decodes on the calling thread and logs the elapsed time in microseconds. The bitmap
        // reaches the ImageView through post, because views must be changed on the UI thread. A
        // failed decode is only logged and nothing is shown.
        long startTime;
        long endTime;
        try {
            startTime = System.nanoTime();
            Bitmap bitmap = ImageDecoder.decodeBitmap(source);
            endTime = System.nanoTime();
            Log.d(Tag, "endTime - startTime 消耗" + (endTime - startTime) / 1000.0 + " us");
            if (displayView != null) {
                displayView.post(new Runnable() {
                    @Override
                    public void run() {
                        displayView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (IOException e) {
            Log.d(Tag, "ImageDecoder.decodeBitmap failed, error: " + e);
        }
    }

    //方式一：BitmapFactory解码。byte[]——>BitmapFactory转换成bitmap
    public void asyncDecodeMJPEG(ByteBuffer byteBuffer) {
        // 创建解码线程
        Log.d(Tag, "asyncDecodeAndRenderFrame called");
        if (serialThread == null) {
            serialThread = new HandlerThread("serialThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            serialThread.start();
            serialHandler = new Handler(serialThread.getLooper());
        }
        Log.d(Tag, "syncDecodeAndRenderFrame");
        //将ByteBuffer剩余数据拷贝到byte[]
        byte[] b = new byte[byteBuffer.remaining()];
        byteBuffer.get(b);
        serialHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeAndRenderMJPEG(b);
            }
        });
    }

    /**
     * Decodes to ARGB_8888 on the calling thread and posts the result to displayView.
     * decodeByteArray returns null for undecodable data, and that null is still posted, which
     * clears the view.
     */
    public void decodeAndRenderMJPEG(byte[] data) {
        //用BitmapFactory解码byte[]，加入options参数
        long startTime = System.nanoTime();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        Bitmap codeBitmap = options.inBitmap;

        long endTime = System.nanoTime();
        Log.d(Tag, "BitmapFactory.decodeByteArray 消耗" + (endTime - startTime) / 1000.0 + " us");
        if (displayView != null) {
            displayView.post(new Runnable() {
                @Override
                public void run() {
                    displayView.setImageBitmap(codeBitmap);
                }
            });
        }
    }

    /**
     * The packet array is captured without copying and decoded later on serialThread, so its
     * contents must stay unchanged until that task runs.
     */
    public void asyncDecodeAndRenderFrame(byte[] packet, int packetLength, int frameWid, int frameHei) {
        // 创建解码线程
        Log.d(Tag, "asyncDecodeAndRenderFrame called");
        if (serialThread == null) {
            serialThread = new HandlerThread("serialThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
            serialThread.start();
            serialHandler = new Handler(serialThread.getLooper());
        }

        serialHandler.post(new Runnable() {
            @Override
            public void run() {
                decodeAndRenderFrame(packet, packetLength, frameWid, frameHei);
            }
        });
    }


    /**
     * The frame size goes to the renderer first. Software mode always renders. Synchronous
     * hardware mode feeds the packet and drains the output on the calling thread. Callback mode
     * queues the packet and then replays a stored input index on the callback thread, so a buffer
     * the codec offered while the queue was empty still gets used.
     */
    public void decodeAndRenderFrameV2(byte[] data, int length, int frameWid, int frameHei) {
        RenderProtocol renderProtocol = this.getDelegate();
        if (renderProtocol != null) {
            Size newSize =
                    renderProtocol.checkInterlacedFormat(frameWid, frameHei);
            renderProtocol.updateFrameSize(newSize.getWidth(), newSize.getHeight());
        }
        if (this.useSoftDecoder) {
            Log.d(Tag, "softPutDataToInputBuffer");
            if (this.softPutDataToInputBuffer(data, 0, length)) {
                // Forces rendering on, overriding any earlier justDecodeFrame setting.
                willRender = true;
                this.softRenderOutput();
            }
        } else if (!this.isAsyncMode) {
            if (this.hardPutDataToInputBuffer(data, 0, length, 0)) {
                this.renderOutputBuffer(true);
            }
        } else {
            try {
                _packetQueue.put(data); ///将data的帧数据直接存放到成员变量的_packetQueue队列中
            } catch (InterruptedException e) {
                Log.d(Tag, "_packetQueue put packet: " + e);
            }
            // Read once so that the null check and the post use the same handler.
            Handler handler = mVideoDecoderHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no stored index nothing is fed here; the packet stays queued until
                        // the codec's next onInputBufferAvailable takes it.
                        Integer index = _freeInputIndices.poll();
                        if (index != null && mCodec != null) {
                            mCallback.onInputBufferAvailable(mCodec, index);
                        }
                    }
                });
            }
        }
    }


    /**
     * Feeds through putDataToInputBuffer whatever the async flag, so in hardware mode it waits on
     * dequeueInputBuffer on the calling thread and then drains and shows the output.
     */
    public void decodeAndRenderFrame(byte[] data, int length, int frameWid, int frameHei) {
        Log.d(Tag, "decodeAndRenderFrame called");
        RenderProtocol renderProtocol = this.getDelegate();
        if (renderProtocol != null) {
            Size newSize =
                    renderProtocol.checkInterlacedFormat(frameWid, frameHei);
            renderProtocol.updateFrameSize(newSize.getWidth(), newSize.getHeight());
        }
        //送入解码器并渲染输出
        if (this.putDataToInputBuffer(data, 0, length)) {
            this.renderOutputBuffer(true);
        }
    }

    /**
     * Output is drained but not shown: hardware buffers are released without rendering, and
     * checkNeedRender keeps software frames from reaching the callback.
     */
    public void justDecodeFrame(byte[] data, int length, int frameWid, int frameHei) {
        if (this.putDataToInputBuffer(data, 0, length)) {
            this.renderOutputBuffer(false);
        }
    }

    public void justRenderFrame(boolean willRender) {
        this.renderOutputBuffer(willRender);
    }

    private boolean putDataToInputBuffer(byte[] data, int offset, int length) {
        if (!this.useSoftDecoder) {
            return this.hardPutDataToInputBuffer(data, offset, length, 0);
        } else {
            return this.softPutDataToInputBuffer(data, offset, length);
        }
    }

    /**
     * Returns false when the CPU type contains "MT", which also covers "MTK", and true otherwise,
     * including when the type is unknown.
     */
    private boolean isInputBufferMultipleTimesByCpuType() {
        if (cpuType != null) {
            return !(cpuType.contains(("MT"))  || cpuType.contains("MTK"));
        }
        return true;
    }

    private void renderOutputBuffer(boolean willRender) {
        this.willRender = willRender;
        if (!this.useSoftDecoder) {
            this.hardRenderOutput();
        } else {
            this.softRenderOutput();
        }
    }

    ///硬解，用MediaCodec内部变量 mCodec，把byte[] packet送入解码器的输入buffer
    private boolean hardPutDataToInputBuffer(byte[] packet, int offset, int length, int codecFlags) {
        long startTime = System.nanoTime();
        int inputBufferIndex = -1;
        try {
            //请求可以用来填充的有效数据输入缓冲区的索引，timeoutUs为-1时会一直阻塞到有可用的input buffer
            inputBufferIndex = mCodec.dequeueInputBuffer(-1);
            Log.d(Tag, "dequeueInputBuffer return: " + inputBufferIndex);
        } catch (Exception e) {
            Log.d(Tag, "dequeueInputBuffer error:" + e + " inputBufferIndex=" + inputBufferIndex);
        }
        if (inputBufferIndex >= 0) {

            try {
                ByteBuffer buffer = mCodec.getInputBuffer(inputBufferIndex);//获取输入buffer
                buffer.clear(); //清空缓存
                // A packet larger than the input buffer throws here, and the exception is logged
                // below.
                buffer.put(packet, offset, length); //存入packet数据
                mCodec.queueInputBuffer(inputBufferIndex, 0, length, mCount * TIME_INTERNAL, codecFlags);// 往mediacodec填充数据
            } catch (Exception e) {
                Log.d(Tag, "queueInputBuffer error" + e);
            }

            mCount++;
            long endTime = System.nanoTime();
            return true;
        } else {
            return false;
        }
    }

    //软解解码，交给JNI解码器
    private boolean softPutDataToInputBuffer(byte[] data, int offset, int length) {
        // Succeeds only with a nonzero handle and a non-negative native result.
        return this._decoderHandle != 0 && this.putNaluToDecoder(this._decoderHandle, data, length) >= 0;

    }

    //硬解渲染输出
    private void hardRenderOutput() {
        long startTime;
        long endTime;

        int outputBufferIndex;
        while (true) {
            startTime = System.nanoTime();
            try {
                outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 500);
                Log.d(Tag, "outputBufferIndex = " + outputBufferIndex);
                if (outputBufferIndex >= 0) {
                    // Counts every decoded frame, rendered or not, so the parity test in
                    // checkNeedRender alternates from one frame to the next.
                    decodedFrameCnt++;
                    boolean willRenderThisFrame = this.checkNeedRender();
                    mCodec.releaseOutputBuffer(outputBufferIndex, willRenderThisFrame);//为true时渲染到Surface
                    endTime = System.nanoTime();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = mCodec.getOutputFormat();
                }
            } catch (Exception e) {
                Log.d(Tag, "hardRenderOutput error" + e);
                outputBufferIndex = -1;
            }

            if (!(outputBufferIndex >= 0)) {
                break;
            } ///等价于 while (outputBufferIndex >= 0)
        }
    }
    //将软解码结果渲染到_frameBuffer
    private void softRenderOutput() {
        if (this._decoderHandle != (long) 0) {
            this.renderFrame(this._decoderHandle, this._frameBuffer);
        }

    }

    /**
     * At 60 fps or more, frames with an even count are dropped: counts 1, 3 and 5 render while 2
     * and 4 do not, which halves the output to about 30 fps. Below 60 fps every frame renders
     * while willRender is true.
     */
    private boolean checkNeedRender() {
        if (!this.willRender) {
            return false;
        } else {
            // 60帧及以上时隔帧丢弃
            if (this._codecParams.getFrameRate() >= 60 && this.decodedFrameCnt % 2 == 0) {
                Log.d(Tag, "will Render = false");
                return false;
            }
            return true;
        }
    }

    /** Releases the hardware codec and quits its callback thread. */
    private void releaseHardDecoder() {
        if (mCodec != null) {
            mCodec.release();
            mCodec = null;
        }
        if (mVideoDecoderHandlerThread != null) {
            // quitSafely lets messages that are already due finish before the callback thread
            // stops.
            mVideoDecoderHandlerThread.quitSafely();
            mVideoDecoderHandlerThread = null;
            mVideoDecoderHandler = null;
        }
    }

    /**
     * Releases the hardware codec, its callback thread and serialThread; tasks already posted to
     * serialThread still run before it quits.
     */
    public void dealloc() {
        Log.d(Tag, this.getClass().getName() + " dealloc!");
        releaseHardDecoder();
        if (serialThread != null) {
            serialThread.quitSafely();
            serialThread = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.dealloc();
    }

    // 由native层在软解出一帧后调用
    private void decodedOneFrame(int iPieceLen, int iRenWidth, int iRenHeight) {

        ++this.decodedFrameCnt;
        if (this._decodedBlock != null && this.checkNeedRender()) {
            this._decodedBlock.decodedOneFrame(this._frameBuffer, iPieceLen, iRenWidth, iRenHeight);
        }
    }

    public MediaCodec getMediaDecoder() {
        // Returns null until hardInit has created a codec, and again after a release or a failed
        // reset.
        Log.d(Tag, "getMediacode = " + this.mCodec);
        if (this.mCodec != null) {
            return this.mCodec;
        }
        return null;
    }


    //异步模式回调：onInputBufferAvailable从_packetQueue取数据送入解码器，onOutputBufferAvailable渲染输出
    private MediaCodec.Callback mCallback = new MediaCodec.Callback() {
        @Override
        public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
            try {
                // Callbacks run on the single mVideoDecoderHandler thread, so an index with no
                // packet waiting is kept for decodeAndRenderFrameV2 instead of blocking.
                byte[] packet = _packetQueue.poll(0, TimeUnit.MILLISECONDS); //移除此队列并返回第一个元素
                if (packet == null) {
                    _freeInputIndices.offer(index);
                    return;
                }

                if (index >= 0) {
                    ByteBuffer inputBuffer = mediaCodec.getInputBuffer(index);
                    inputBuffer.clear();
                    int length = packet.length;
                    inputBuffer.put(packet, 0, length);
                    try {
                        // Shares mCount with the synchronous path, so timestamps keep rising at
                        // the 5-microsecond step.
                        mediaCodec.queueInputBuffer(index, 0, length, mCount * TIME_INTERNAL, 0);
                        mCount++;
                    } catch (Exception e) {
                        Log.d(Tag, "queueInputBuffer error" + e);
                    }
                }

            } catch (InterruptedException e) {
                Log.d(Tag, "onInputBufferAvailable exception:" + e);
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
            int flags = info.flags;
            if (index >= 0) {
                try {
                    // Every output buffer is rendered to the surface. Callback mode drops no
                    // frames and leaves decodedFrameCnt unchanged.
                    mediaCodec.releaseOutputBuffer(index, true);
                } catch (Exception e) {
                    Log.d(Tag, "releaseOutputBuffer error" + e);
                }
            }
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {

        }

        @Override
        public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {

        }
    };

    /**
     * Returns the handle kept in _decoderHandle; 0 leaves the software path disabled.
     */
    private native long createH264Decoder(int mime, int width, int height);

    /**
     * startWork treats a return of 0 as success.
     */
    private native int openH264Decoder();

    /**
     * softPutDataToInputBuffer treats a negative return as failure.
     */
    private native int putNaluToDecoder(long decoderHandle, byte[] nalu, int length);

    /**
     * Writes into the given frame buffer; that buffer is what decodedOneFrame passes to the
     * soft-decoded frame callback.
     */
    private native int renderFrame(long decoderHandle, byte[] frameBuffer);
}
