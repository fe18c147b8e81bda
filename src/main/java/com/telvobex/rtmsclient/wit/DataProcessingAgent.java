/*
 * Builds outgoing command frames and parses received bytes into TcpFrameData.
 */
package com.telvobex.rtmsclient.wit;

public abstract class DataProcessingAgent {

    abstract public byte[] assemble(short cmd, byte[] payload);

    abstract public TcpFrameData analyzing(byte[] data);

}
