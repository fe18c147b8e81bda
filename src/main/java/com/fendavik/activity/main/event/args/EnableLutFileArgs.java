/*
 * Carries an integer state and a LutFile, plus an optional callback through which whoever handles
 * these args can report whether the file exists.
 */
package com.fendavik.activity.main.event.args;

import com.fendavik.telvobex.renderclass.LutFile;

public class EnableLutFileArgs {
    public final int state;
    public final LutFile file;
    public final Callback mCallback;

    /**
     * Leaves the callback null, so notifyLutFileExist does nothing for args built this way.
     */
    public EnableLutFileArgs(int args, LutFile file) {
        this(args, file, null);
    }
    public EnableLutFileArgs(int args, LutFile file, Callback callback) {
        this.state = args;
        this.file = file;
        this.mCallback = callback;
    }
    /**
     * Forwards the result only when a callback was supplied; otherwise the report is dropped.
     */
    public void notifyLutFileExist(final boolean isExist) {
        if (mCallback != null) {
            mCallback.onLutFileExist(isExist);
        }
    }

    public interface Callback {
        void onLutFileExist(boolean isExist);
    }
}
