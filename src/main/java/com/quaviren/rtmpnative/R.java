package com.quaviren.rtmpnative;

public final class R {
    private R() {

    }
}
