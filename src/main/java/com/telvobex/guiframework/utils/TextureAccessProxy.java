/*
 * Wraps a native texture reader that is identified by a long handle. The constructor creates the
 * handle from the target, texture id and size. Each other method forwards that handle to a native
 * function, and bindCallback also passes an ITexturePixelListener to the native side. finalize
 * releases the handle when the object is collected.
 */
package com.telvobex.guiframework.utils;

public class TextureAccessProxy {

    static {
        // Runs when the class is initialized, before any native method here can be called.
        System.loadLibrary("TextureHardwareAccess");
    }

    /**
     * Set once in the constructor and passed to every native call, including the release.
     */
    private final long mNativeHandler;

    public TextureAccessProxy(int target, int textureId, int width, int height) {
        mNativeHandler = createTextureBuffer(target, textureId, width, height);
    }

    public void startAsyncRead() {
        startAsyncRead(mNativeHandler);
    }

    public void bindCallback(ITexturePixelListener listener) {
        bindCallback(mNativeHandler, listener);
    }

    public void stopAsyncRead() {
        stopAsyncRead(mNativeHandler);
    }

    public void capture() {
        capture(mNativeHandler);
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the collector finalizes this object, so the native buffer lives until
        // then.
        releaseTextureBuffer(mNativeHandler);
    }

    private static native long createTextureBuffer(int target, int textureId, int width, int height);
    private static native void startAsyncRead(long handler);
    private static native void bindCallback(long handler, ITexturePixelListener listener);
    private static native void stopAsyncRead(long handler);
    private static native void capture(long handler);
    private static native void releaseTextureBuffer(long handler);
}
