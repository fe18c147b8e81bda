/*
 * Carries a boolean, a Bitmap and an orientation value, plus an optional callback through which
 * whoever handles these args can report whether the overlay bitmap exists.
 */
package com.fendavik.activity.main.event.args;

import android.graphics.Bitmap;

public class EnableOverlayPictureArgs {
    public final boolean flags;
    public final Bitmap bitmap;
    public final int orientation;

    public final OverlayCallback mCallback;

    /**
     * Leaves the callback null, so notifyOverlayBitmapExist becomes a no-op.
     */
    public EnableOverlayPictureArgs(boolean args, Bitmap file, int orientation) {
        this(args, file, orientation, null);
    }
    public EnableOverlayPictureArgs(boolean args, Bitmap file, int orientation, OverlayCallback callback) {
        this.flags = args;
        this.bitmap = file;
        this.orientation = orientation;
        this.mCallback = callback;
    }
    /**
     * Passes isExist to the callback when one was given; with none, the call has no effect.
     */
    public void notifyOverlayBitmapExist(final boolean isExist) {
        if (mCallback != null) {
            mCallback.onOverlayBitmapExist(isExist);
        }
    }

    public interface OverlayCallback {
        void onOverlayBitmapExist(boolean isExist);
    }
}
