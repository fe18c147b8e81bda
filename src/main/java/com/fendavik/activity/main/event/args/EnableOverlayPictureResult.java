/*
 * Copies the flag, bitmap and orientation from an args object and adds a success flag.
 */
package com.fendavik.activity.main.event.args;

public class EnableOverlayPictureResult extends EnableOverlayPictureArgs {

    public final boolean isSuccess;

    public EnableOverlayPictureResult(final boolean isSuccess, EnableOverlayPictureArgs args) {
        // Uses the three-argument constructor, so the callback is not carried over and
        // notifyOverlayBitmapExist on a result does nothing.
        super(args.flags, args.bitmap, args.orientation);
        this.isSuccess = isSuccess;
    }
}
