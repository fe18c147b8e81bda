/*
 * Hosts one of two renderers and turns touch, key, configuration, window and frame-data calls into
 * runnables queued onto the render thread. Results such as unconsumed keys and render actions are
 * posted back to the main thread. Callers choose a renderer with configureExtensionsFirst or
 * configureCompatibilityFirst, then call prepare for continuous rendering and the touch handler,
 * which dereferences mRender. Between onPause and onResume, queueEvent drops runnables, so input
 * and posted frames sent then are lost, not delayed.
 */
package com.telvobex.guiframework;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.util.Pair;

import com.telvobex.guiframework.core.CoreWindowView;
import com.telvobex.guiframework.interact.KeyEventUnconsumedCallback;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.ui.listener.UIWindowStateCallback;

import java.nio.Buffer;
import java.util.HashMap;
import java.util.Map;

public class GuiExtensionView extends CoreWindowView {
    private final static String TAG = GuiExtensionView.class.getSimpleName();

    /**
     * Null until a configure method runs; every queued runnable dereferences it.
     */
    protected GuiAbstractRender mRender;
    private IRenderActionListener mListener;
    /**
     * Gates queueEvent. It starts true, so events before the first onResume are still queued.
     */
    private boolean mRunning = true;
    private UIWindowStateCallback mUIWindowStateCallback;
    private KeyEventUnconsumedCallback mKeyEventUnconsumedCallback;
    /**
     * Last reported position per tracked pointer id; it decides which pointers ACTION_MOVE reports
     * and suppresses moves with no position change.
     */
    private final Map<Integer, Pair<Float, Float>> mPointers = new HashMap<>();

    public GuiExtensionView(Context context){
        this(context, null);
    }

    public GuiExtensionView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setUIWindowStateCallback(UIWindowStateCallback uiWindowStateCallback) {
        this.mUIWindowStateCallback = uiWindowStateCallback;
    }

    public void setRenderActionListener(IRenderActionListener listener) {
        this.mListener = listener;
    }

    /**
     * When nothing is set, each call returns a new no-op callback, so callers never see null.
     */
    public UIWindowStateCallback getUIWindowStateCallback() {
        if(mUIWindowStateCallback != null) {
            return mUIWindowStateCallback;
        }

        return new UIWindowStateCallback() {
            @Override
            public void onWindowOnCreate(UIWindow window) {}

            @Override
            public void onWindowOnResume(UIWindow window) {}

            @Override
            public void onWindowOnPause(UIWindow window) {}

            @Override
            public void onWindowOnDestroy(UIWindow window) {}
        };
    }

    /**
     * Managers are created before setRenderer, and preserve is false, so the renderer reloads all
     * GL resources on every surface change.
     */
    public void configureExtensionsFirst(){
        Log.i(TAG, "Setting render to \"Extension Mode\".");
        mRender =  new GuiRenderES3Extensions(this);
        mRender.createManagers();

        setPreserveEGLContextOnPause(false);

        setRenderer(mRender);
    }

    /**
     * Same as the extension mode, plus a GLES2 context factory installed before setRenderer.
     */
    public void configureCompatibilityFirst(){
        Log.i(TAG, "Setting render to \"Compatibility Mode\".");
        mRender =  new GuiRenderCompatible(this);
        mRender.createManagers();

        setPreserveEGLContextOnPause(false);

        setEGLContextFactory(new DefaultGLES2ContextFactory());

        setRenderer(mRender);
    }

    public void prepare() {
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        setOnTouchListener(this::handleTouchEvent);
    }

    /**
     * The position is read on the UI thread into locals that the queued lambdas capture, because
     * the MotionEvent may be recycled before the render thread runs. It returns true for every
     * non-null event, including outside and unhandled actions.
     */
    protected boolean handleTouchEvent(View v, MotionEvent event){
        //处理用户点击事件
        if(event == null){
            return false;
        }

        final int action = event.getActionMasked();

        final int actionIndex = event.getActionIndex();

        final int id = event.getPointerId(actionIndex);

        int currentIndex = event.findPointerIndex(id);
        if(currentIndex == -1){
            return false;
        }

        float currentX = event.getX(currentIndex);
        float currentY = event.getY(currentIndex);

        switch(action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Storing the start position means a following MOVE at the same spot produces no
                // onTouchMove.
                mPointers.put(id, new Pair<>(currentX, currentY));

                queueEvent(()->{
                    mRender.onTouchDown(id, currentX, currentY);
                });

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mPointers.remove(id);

                queueEvent(()->{
                    mRender.onTouchUp(id, currentX, currentY);
                });

                break;

            case MotionEvent.ACTION_MOVE:
                // One MOVE event carries every pointer, so each tracked id is checked and only
                // changed ones are reported. Example: two pointers down with only one moving gives
                // one onTouchMove.
                for(int pointerID : mPointers.keySet()){
                    int pointerIndx = event.findPointerIndex(pointerID);
                    if(pointerIndx == -1){
                        continue;
                    }

                    float pointerX = event.getX(pointerIndx);
                    float pointerY = event.getY(pointerIndx);

                    //过滤重复 x轴与y轴上的数值
                    if(pointerX != mPointers.get(pointerID).first || pointerY != mPointers.get(pointerID).second) {
                        queueEvent(()->{
                            this.mRender.onTouchMove(pointerID, pointerX, pointerY);
                        });
                        mPointers.put(pointerID, new Pair<>(pointerX, pointerY));
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                queueEvent(()->{
                    mRender.onTouchCancel(id);
                });

                break;

            case MotionEvent.ACTION_OUTSIDE:
            default:
                break;
        }

        return true;
    }

    public void setKeyEventUnconsumedCallback(KeyEventUnconsumedCallback keyEventUnconsumedCallback) {
        this.mKeyEventUnconsumedCallback = keyEventUnconsumedCallback;
    }

    /**
     * Uses an empty Bundle so onCreate always gets a non-null one.
     */
    public <W extends UIWindow> void startUiWindow(Class<W> window) {
        this.startUiWindow(window, new Bundle());
    }

    /**
     * The window is constructed on the render thread, where startWindow needs the display size and
     * GL state.
     */
    public <W extends UIWindow> void startUiWindow(Class<W> window, Bundle b) {
        queueEvent(()->{
            mRender.startWindow(window, b);
        });
    }

    public void finishCurrentUiWindow() {
        queueEvent(()->{
            mRender.finishCurrentWindow();
        });
    }

    /**
     * Replacing the listener bypasses handleTouchEvent, so the renderer gets no touch calls and
     * mPointers is no longer updated.
     */
    public void overrideDefaultTouchListener(OnTouchListener touchListener) {
        Log.w(TAG, "Reset OnTouchListener will lead interactions of inner gui object invalid.");

        super.setOnTouchListener(touchListener);
    }

    @Override
    public void queueEvent(Runnable r) {
        if(mRunning) {
            super.queueEvent(r);
        }
    }

    @Override
    public void onResume() {
        mRunning = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRunning = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        queueEvent(()->{
            mRender.onConfigurationChanged(newConfig);
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        queueEvent(()->{
            boolean consumed =  mRender.dispatchKeyEvent(event.getKeyCode(), event.getAction());

            if(!consumed && mKeyEventUnconsumedCallback != null) {
                post(()->{
                    mKeyEventUnconsumedCallback.performUnconsumedKeyEvent(event);
                });
            }
        });
        return true;
    }

    public void postFrameData(String identify, Bitmap frame) {
        queueEvent(()->{
            mRender.postFrameData(identify, frame);
        });
    }

    /**
     * The array is captured by reference and read only when the runnable runs on the render
     * thread.
     */
    public void postFrameDate(String identify, byte[] data, int dataFormat, int dataType, int targetWidth, int targetHeight){
        queueEvent(()->{
            mRender.postFrameData(identify, data, dataFormat, dataType, targetWidth, targetHeight);
        });
    }

    public void postFrameDate(String identify, Buffer data, int dataFormat, int dataType, int targetWidth, int targetHeight){
        queueEvent(()->{
            mRender.postFrameData(identify, data, dataFormat, dataType, targetWidth, targetHeight);
        });
    }

    /**
     * Sends an action to the enabled offscreens and every window on the render's window stack.
     * @param id source identifier of the action
     * @param action action code
     * @param bundle action data
     */
    public void postUIAction(String id, int action, Bundle bundle){
        queueEvent(()-> {
            mRender.postAction(id, action, bundle);
        });
    }

    /**
     * Sends an empty Bundle so receivers never get null.
     */
    public void postUIAction(String id, int action) {
        queueEvent(()-> {
            mRender.postAction(id, action, new Bundle());
        });
    }

    /**
     * Package-private; reached from the renderer's postRenderAction, which already runs it on the
     * main thread.
     */
    void postRenderAction(String id, int action, Bundle data) {
        if(mListener != null) {
            mListener.onReceiveRenderAction(id, action, data);
        }
    }

    public interface IRenderActionListener {
        void onReceiveRenderAction(String id, int action, Bundle data);
    }
}
