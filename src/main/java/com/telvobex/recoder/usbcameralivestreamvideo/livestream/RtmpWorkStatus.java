/*
 * Holds one int status code for the RTMP push session and logs a debug line whenever it is set to
 * RtmpWillStop. The codes are int constants in the Status annotation. RtmpH264Helper uses them
 * both as its state and as the code it passes to ReturnBlock.
 */
package com.telvobex.recoder.usbcameralivestreamvideo.livestream;

import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RtmpWorkStatus{
    private int cennt_status;
    public int getCennt_status() {
        return cennt_status;
    }

    public void setCennt_status(int cennt_status) {
        this.cennt_status = cennt_status;
        if(cennt_status == Status.RtmpWillStop) {
            Log.d("RTMP Status","Rtmp will stop");
        }
    }

    /**
     * With source retention the annotation is not kept in class files, and only its constants are
     * used.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        int RtmpConnected = 1;
        int RtmpConnectedFailed = 2;
        int RtmpWillStop = 3;
        int RtmpStoped = 4;
        int RtmpPushing = 5;
        int RtmpError = 6;
        int NO_RTMPURL = 7;
        int NO_ROOMID = 8;
        int NETERROR = 9;
    }
}
