/*
 * Lifecycle states a Codec moves through, Invalid back to Invalid.
 */
package com.telvobex.codec;

public enum CodecStatus {
    Invalid,
    Initialized,
    Prepared,
    Working,
    Stopped
}
