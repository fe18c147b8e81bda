package com.quaviren.ffmpegmuxer;

public final class R {
    private R() {

    }
}
