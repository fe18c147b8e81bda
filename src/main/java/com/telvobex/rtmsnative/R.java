package com.telvobex.rtmsnative;

public final class R {

    private R() {}

}
