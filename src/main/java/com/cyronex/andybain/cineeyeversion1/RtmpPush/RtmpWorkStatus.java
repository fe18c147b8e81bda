/*
 * Holds one integer push status and defines the status codes, 1 through 11, that the push code
 * reports to its listeners.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class RtmpWorkStatus {
    private int currentStatus;
    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * Constants declared in an annotation are implicitly public static final ints, so callers read
     * them as RtmpWorkStatus.Status.X; the annotation itself may mark int parameters.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Status {
        int RtmpConnected=1;
        int RtmpConnectedFailed=2;
        int RtmpWillStop=3;
        int RtmpStopped=4;
        int RtmpPushing=5;
        int RtmpError=6;
        int NO_RTMPURL=7;
        int NO_ROOMID=8;
        int NETERROR=9;
        int RtmpPrepared = 10;
        int RtmpConfigured = 11;
    }
}
