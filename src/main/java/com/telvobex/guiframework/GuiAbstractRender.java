/*
 * Runs on the render thread, keeping a stack of UI windows and named queues of offscreen passes,
 * and passing texture, framebuffer and shader requests to managers that subclasses build in
 * createManagers. Windows are pushed by startWindow, and onDrawFrame makes the top of the stack
 * the current window, unloading the previous current window's GL resources and loading the new
 * one's. Each frame draws every enabled offscreen in every queue, then the current window, then
 * calls glFinish and the optional RenderListener. Surface changes and pauses reload or unload GL
 * resources depending on whether the view preserves its EGL context. The view is held weakly, and
 * most helpers quietly do nothing once it has been collected.
 */
package com.telvobex.guiframework;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGLConfig;
import android.opengl.GLES31;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.telvobex.guiframework.core.CoreWindowView;
import com.telvobex.guiframework.glres.offscreen.FrameBufferManager;
import com.telvobex.guiframework.glres.shader.IShaderProgram;
import com.telvobex.guiframework.glres.shader.ShaderProgramManager;
import com.telvobex.guiframework.glres.texture.TextureManager;
import com.telvobex.guiframework.interact.OnInteractListener;
import com.telvobex.guiframework.ui.UIOffscreen;
import com.telvobex.guiframework.ui.UIWindow;
import com.telvobex.guiframework.utils.AssetsUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public abstract class GuiAbstractRender implements CoreWindowView.IGUIRender, OnInteractListener {
    /**
     * Built from the runtime class, so log lines name the concrete renderer subclass rather than
     * this base class.
     */
    private final String TAG = getClass().getSimpleName();

    protected int displayPixelWidth = 0;
    protected int displayPixelHeight = 0;
    /**
     * The window whose GL resources are loaded; starts empty and is compared by identity with the
     * stack top to detect a change. The stack holds the strong reference.
     */
    protected WeakReference<UIWindow> mCurrentWindow = new WeakReference<>(null);
    /**
     * The last pushed window is the one shown; every window on the stack receives resizes and
     * actions, but only the current one draws or gets input.
     */
    protected final Stack<UIWindow> mWindowStack = new Stack<>();
    /**
     * Queue id to offscreen list. Because this is a HashMap, the order in which different queues
     * are drawn is unspecified; within one queue, list order is kept and null entries are skipped.
     */
    protected final HashMap<String, List<UIOffscreen>> mOffscreenQueuesList = new HashMap<>();

    protected ShaderProgramManager mShaderProgramManager = null;
    protected TextureManager mTextureManager = null;
    protected FrameBufferManager mFrameBufferManager = null;
    private RenderListener mRenderListener = null;

    /**
     * Forces the full resource reload on the first onSurfaceChanged even when the EGL context is
     * preserved.
     */
    private boolean mFirstInit = true;

    /**
     * Weak so the renderer does not keep the view alive.
     */
    protected final WeakReference<GuiExtensionView> mViewRef;

    public GuiAbstractRender(GuiExtensionView view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * Called by the view before setRenderer; expected to fill the three manager fields. Until a
     * manager is set, its delegating helpers return null, 0, false, a 0x0 size or an empty list.
     */
    public abstract void createManagers();


    /**
     * Called from onSurfaceChanged on the render thread before any window or offscreen resources
     * are reloaded.
     */
    protected abstract void reloadFrameworkRes();
    protected abstract void loadFrameworkStaticRes();


    /**
     * Returns null when the view has been collected; otherwise reads the asset through AssetsUtil
     * with the view's context.
     */
    public String loadAssetsFileContent(String filename) {
        if(mViewRef.get() != null) {
            return AssetsUtil.readShaderFile(mViewRef.get().getContext(), filename);
        }
        return null;
    }

    public Context getContext(){
        if(mViewRef.get() != null) {
            return mViewRef.get().getContext();
        }
        return null;
    }


    /**
     * Forwards to the view's queueEvent, which drops the runnable while the view is paused.
     */
    public void queueEvent(Runnable run) {
        if(mViewRef.get() != null) {
            mViewRef.get().queueEvent(run);
        }
    }

    /**
     * Resizes every stacked window to the stored display size, then loads the top window's GL
     * resources, making it current if it is not already. It does not unload the old current
     * window, so callers run unloadWindowResources first, as onSurfaceChanged does.
     */
    protected void loadWindowResources() {
        for(UIWindow window : mWindowStack) {
            window.resize(displayPixelWidth, displayPixelHeight);
        }
        if(!mWindowStack.isEmpty()) {
            if(mWindowStack.peek() != mCurrentWindow.get()){
                UIWindow window;

                mCurrentWindow = new WeakReference<>(window = mWindowStack.peek());
                window.loadOpenGLRes();
            }else{
                mCurrentWindow.get().loadOpenGLRes();
            }
        }
    }

    /**
     * Only the current window is ever loaded, so only it needs unloading.
     */
    protected void unloadWindowResources() {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().unloadOpenGLRes();
        }
    }

    /**
     * Needs a public constructor taking exactly a GuiAbstractRender. The window is resized before
     * onCreate so onCreate sees the display size, and pushed last; its GL resources are not loaded
     * here but on the next onDrawFrame, when it is the stack top. Reflection failures are logged
     * and leave the stack unchanged.
     */
    public <W extends UIWindow> void startWindow(Class<W> window, Bundle b) {
        UIWindow extensionWindow = null;
        try {
            extensionWindow = window.getConstructor(GuiAbstractRender.class).newInstance(this);
            extensionWindow.resize(displayPixelWidth, displayPixelHeight);
            extensionWindow.onCreate(b);
            mWindowStack.push(extensionWindow);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(TAG, "Target Window "+window.getSimpleName()+" don't has default constructor "+window.getSimpleName()+"(GuiExtensionRender, Bundle);");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(TAG, "Target Window "+window.getSimpleName()+" throw exception while call constructor "+window.getSimpleName()+"(GuiExtensionRender, Bundle);");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, "Target Window "+ window.getSimpleName()+" cannot access.");
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG, "Target Window "+ window.getSimpleName()+" is an interface or abstract class.");
        }
    }

    /**
     * A current window is paused, unloaded, destroyed and cleared, and removed from the middle of
     * the stack if it is not on top. A window that is not current gets none of those callbacks.
     * Example: stack [A, B] with B current; finishWindow(B) tears B down and pops it, and the next
     * frame makes A current and loads it.
     */
    public void finishWindow(UIWindow window) {
        if(mCurrentWindow.get() == window) {
            mCurrentWindow.get().onMainThreadPasume();
            mCurrentWindow.get().unloadOpenGLRes();
            mCurrentWindow.get().onDestroy();
            mCurrentWindow = new WeakReference<>(null);
            if(mWindowStack.peek() != window) {
                mWindowStack.remove(window);
            }
        }

        // A non-current window below the top stays on the stack.
        if(mWindowStack.peek() == window){
            mWindowStack.pop();
        }

        indicate();
    }

    public void finishCurrentWindow(){
        if(mCurrentWindow.get() != null) {
            finishWindow(mCurrentWindow.get());
        }
    }

    /**
     * Unloads every non-null offscreen whether enabled or not, while the load below skips disabled
     * ones.
     */
    public void unloadOffScreensOpenGLRes() {
        Collection<List<UIOffscreen>> queues = this.mOffscreenQueuesList.values();
        for(List<UIOffscreen> queue : queues) {
            for(UIOffscreen offscreen : queue) {
                if(offscreen != null) {
                    offscreen.unloadOpenGLRes();
                }
            }
        }
    }

    public void loadOffScreensOpenGLRes() {
        Collection<List<UIOffscreen>> queues = this.mOffscreenQueuesList.values();
        for(List<UIOffscreen> queue : queues) {
            for(UIOffscreen offscreen : queue) {
                if(offscreen != null && offscreen.isEnable()) {
                    offscreen.loadOpenGLRes();
                }
            }
        }
    }

    /**
     * The first registration for an id wins; a duplicate returns false and keeps the old queue.
     * The list itself is stored, so later changes the caller makes to it change what is drawn.
     */
    public boolean addOffscreenQueue(String id, List<UIOffscreen> queue) {
        if(mOffscreenQueuesList.containsKey(id)) {
            return false;
        }

        mOffscreenQueuesList.put(id, queue);
        return true;
    }

    /**
     * Returns null for an unknown id.
     */
    public List<UIOffscreen> getOffscreenQueue(String id) {
        return mOffscreenQueuesList.get(id);
    }

    /**
     * Unloads every offscreen of the removed queue regardless of its enabled flag; an unknown id
     * does nothing.
     */
    public void removeOffscreenQueue(String id) {
        List<UIOffscreen> queue = mOffscreenQueuesList.remove(id);
        if(queue != null && !queue.isEmpty()) {
            for(UIOffscreen offscreen : queue) {
                if(offscreen != null) {
                    offscreen.unloadOpenGLRes();
                }
            }
        }
    }

    public void indicate() {
        this.queueEvent(()->{

        });
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        GLES31.glClearColor(0, 0, 0, 1);
    }

    @Override
    public void onSurfaceChanged(int width, int height){
        // Stores the size used by loadWindowResources and startWindow to resize windows.
        GLES31.glViewport(0, 0, width, height);

        displayPixelWidth = width;
        displayPixelHeight = height;

        // Reloads when the context is not preserved (its resources are gone) or on the first call.
        // Order: framework resources first, then unload offscreens and windows, reload windows,
        // and reload enabled offscreens last. GuiExtensionView's configure methods set preserve to
        // false, so there this runs on every surface change.
        if(!mViewRef.get().getPreserveEGLContextOnPause() || mFirstInit){
            reloadFrameworkRes();

            unloadOffScreensOpenGLRes();

            unloadWindowResources();
            loadWindowResources();

            loadOffScreensOpenGLRes();
        }
        mFirstInit = false;
    }


    @Override
    public void onDrawFrame(){
        //1. 渲染离屏渲染队列
        Collection<List<UIOffscreen>> queues = this.mOffscreenQueuesList.values();
        for(List<UIOffscreen> queue : queues) {
            for(UIOffscreen offscreen : queue) {
                if(offscreen != null && offscreen.isEnable()) {
                    offscreen.draw();
                }
            }
        }

        // With an empty stack the frame ends here, skipping glFinish and the RenderListener.
        if(mWindowStack.isEmpty()) {
            return;
        }

        // Switches to a new top window: unload the old current one, then load the new one, so only
        // one window holds GL resources.
        if(mWindowStack.peek() != mCurrentWindow.get()) {
            UIWindow window;
            if(mCurrentWindow.get() != null) {
                mCurrentWindow.get().unloadOpenGLRes();
            }

            mCurrentWindow = new WeakReference<>(window = mWindowStack.peek());
            window.loadOpenGLRes();
        }

        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().draw();
        }

        // Blocks until the GL commands have completed, so the listener fires only after the frame
        // has finished.
        GLES31.glFinish();
        if(this.mRenderListener != null){
            this.mRenderListener.onFrameRendered();
        }
    }

    @Override
    public void onTouchDown(int pointerID, float glX, float glY) {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onTouchDown(pointerID, glX, glY);
        }
    }

    @Override
    public void onTouchUp(int pointerID, float glX, float glY) {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onTouchUp(pointerID, glX, glY);
        }
    }

    @Override
    public void onTouchMove(int pointerID, float glX, float glY) {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onTouchMove(pointerID, glX, glY);
        }
    }

    @Override
    public void onTouchCancel(int pointerID) {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onTouchCancel(pointerID);
        }
    }

    @Override
    public boolean dispatchKeyEvent(int keyCode, int keyAction) {
        if(mCurrentWindow.get() != null) {
            return mCurrentWindow.get().dispatchKeyEvent(keyCode, keyAction);
        }
        return false;
    }

    @Override
    public void onMainThreadResume(){
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onMainThreadResume();
        }
    }

    @Override
    public void onMainThreadPasume(){
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onMainThreadPasume();
        }

        if(!mViewRef.get().getPreserveEGLContextOnPause()){
            unloadOffScreensOpenGLRes();
            unloadWindowResources();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if(mCurrentWindow.get() != null) {
            mCurrentWindow.get().onConfigurationChanged(configuration);
        }
    }

    /**
     * getUIWindowStateCallback falls back to a no-op callback, so only the view's presence is
     * checked.
     */
    public void notifyUIWindowCreate(UIWindow window) {
        if(mViewRef.get() != null) {
            mViewRef.get().getUIWindowStateCallback().onWindowOnCreate(window);
        }
    }

    public void notifyUIWindowResume(UIWindow window) {
        if(mViewRef.get() != null) {
            mViewRef.get().getUIWindowStateCallback().onWindowOnResume(window);
        }
    }

    public void notifyUIWindowPause(UIWindow window) {
        if(mViewRef.get() != null) {
            mViewRef.get().getUIWindowStateCallback().onWindowOnPause(window);
        }
    }

    public void notifyUIWindowDestroy(UIWindow window) {
        if(mViewRef.get() != null) {
            mViewRef.get().getUIWindowStateCallback().onWindowOnDestroy(window);
        }
    }

    public void postToMainThread(Runnable action) {
        if(mViewRef.get() != null) {
            mViewRef.get().post(action);
        }
    }

    /**
     * Enabled offscreens first, then every window on the stack from bottom to top, not just the
     * current one.
     */
    public void postAction(String fromControlId, int action, Bundle bundle){
        Collection<List<UIOffscreen>> queues = this.mOffscreenQueuesList.values();
        for(List<UIOffscreen> queue : queues) {
            for(UIOffscreen offscreen : queue) {
                if(offscreen != null && offscreen.isEnable()) {
                    offscreen.onReceivedAction(fromControlId, action, bundle);
                }
            }
        }

        for(UIWindow window : mWindowStack) {
            window.onReceivedAction(fromControlId, action, bundle);
        }
    }

    public <SHADER extends IShaderProgram> SHADER findShaderProgram(Class<SHADER> clasif) {
        if(mShaderProgramManager != null){
            return mShaderProgramManager.findShaderProgram(clasif);
        }

        return null;
    }

    public boolean createTexture(String identify) {
        if(this.mTextureManager != null) {
            return this.mTextureManager.createTexture(identify);
        }
        return false;
    }



    public Surface requestSurface(String identify, int width, int height, int surfaceType, SurfaceTexture.OnFrameAvailableListener listener) {
        if(this.mTextureManager != null) {
            return this.mTextureManager.requestSurface(identify, width, height, surfaceType, listener);
        }
        return null;
    }

    /**
     * Same result as findTexture: 0 when no texture manager exists.
     */
    public int queryTexture(String identifies) {
        if(this.mTextureManager == null) {
            return 0;
        }

        return this.mTextureManager.findTexture(identifies);
    }


    public void postFrameData(String identify, Bitmap frame) {
        if(this.mTextureManager != null) {
            this.mTextureManager.writeFrameData(identify, frame);
        }
    }


    public void postFrameData(String identify, byte[] data, int dataFormat, int dataType, int targetWidth, int targetHeight) {
        if(this.mTextureManager != null) {
            this.mTextureManager.writeFrameData(identify, data, dataFormat, dataType, targetWidth, targetHeight);
        }
    }


    public void postFrameData(String identify, Buffer data, int dataFormat, int dataType, int targetWidth, int targetHeight){
        if(this.mTextureManager != null) {
            this.mTextureManager.writeFrameData(identify, data, dataFormat, dataType, targetWidth, targetHeight);
        }
    }

    public int findTexture(String identify){
        if(this.mTextureManager != null) {
            return this.mTextureManager.findTexture(identify);
        }
        return 0;
    }

    public void resizeTexture(String identify, int texWidth, int texHeight) {
        if(this.mTextureManager != null) {
            this.mTextureManager.resizeTexture(identify, texWidth, texHeight);
        }
    }

    public void resizeTextureWithoutGL(String identify, int texWidth, int texHeight) {
        if(this.mTextureManager != null) {
            this.mTextureManager.resizeTextureWithoutGL(identify, texWidth, texHeight);
        }
    }

    /**
     * Returns a new 0x0 Size, not null, when no texture manager exists.
     */
    public Size getTargetTextureSize(String identify) {
        if(this.mTextureManager != null) {
            return this.mTextureManager.getTargetTextureSize(identify);
        }
        return new Size(0, 0);
    }

    public void deleteTargetTexture(String identify) {
        if(this.mTextureManager != null) {
            this.mTextureManager.deleteTargetTexture(identify);
        }
    }


    public boolean createFrameBuffer(String identify, List<String> textures, List<Size> desiredTexSizes) {
        if(this.mFrameBufferManager != null) {
            return this.mFrameBufferManager.createFrameBuffer(identify, textures, desiredTexSizes);
        }
        return false;
    }

    public boolean createFrameBuffer(String identify, List<String> textures, List<Size> desiredTexSizes, List<Integer> desiredTexFormats) {
        if(this.mFrameBufferManager != null) {
            return this.mFrameBufferManager.createFrameBuffer(identify, textures, desiredTexSizes, desiredTexFormats);
        }
        return false;
    }

    public int findFrameBuffer(String identify) {
        if(this.mFrameBufferManager != null) {
            return this.mFrameBufferManager.findFrameBuffer(identify);
        }
        return 0;
    }

    /**
     * Returns a fresh empty list, not null, when no framebuffer manager exists.
     */
    public List<String> getFrameBufferBindingTextures(String identify) {
        if(this.mFrameBufferManager != null){
            return this.mFrameBufferManager.getFrameBufferBindingTextures(identify);
        }
        return new ArrayList<>();
    }

    public void deleteTargetFrameBuffer(String identify) {
        if(this.mFrameBufferManager != null) {
            this.mFrameBufferManager.deleteTargetFrameBuffer(identify);
        }
    }

    /**
     * Moves to the main thread through the view's post, where the view hands the action to its
     * IRenderActionListener.
     */
    public void postRenderAction(String from, int action, Bundle actionData) {
        this.mViewRef.get().post(()->{
            this.mViewRef.get().postRenderAction(from, action, actionData);
        });
    }

    /**
     * The listener is called on the render thread after each completed frame, and only while a
     * window is on the stack.
     */
    public void setRenderListener(RenderListener listener) {
        this.mRenderListener = listener;
    }




    public interface RenderListener {
        void onFrameRendered();
    }
}
