/*
 * Callback handed one frame as an offset and length inside a byte array.
 */
package com.fendavik.telvobex.renderclass;

public interface DecodedFrameProtocol {
     void decodedOneFrame(byte[] recDataArray, int frameOffset, int frameLength, int frameFill);
}
