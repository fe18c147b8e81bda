/*
 * Contract that MuxerClient drives for one stream target: check valid, connect, send metadata,
 * create each stream and give it encoder extra data, then send timestamped packets. Methods report
 * failure by returning false, after which getErrorCode and getErrorMsg describe the cause.
 */
package com.telvobex.livepush;

public interface IMuxer {
    boolean valid();

    boolean connect();
    boolean connected();
    void disconnect();

    boolean sendMetaData();

    boolean createAudioStream(int sampleRate, int channels, int bitWidth);
    boolean configAudioEncoderExtraData(byte[] extraData);
    boolean sendAudioPacket(byte[] buffer, long timestamp);

    boolean createVideoStream(int width, int height, int fps, int bitrate, int GOP, boolean hasBFrame);
    boolean configVideoEncoderExtraData(byte[] extraData);
    boolean sendVideoPacket(byte[] buffer, boolean keyFrame, long timestamp);

    void release();

    void cleanError();
    int getErrorCode();
    String getErrorMsg();
    String getUrl();
}
