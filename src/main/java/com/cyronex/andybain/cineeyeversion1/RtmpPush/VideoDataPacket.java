/*
 * Wraps one encoded H.264 frame with its timestamp and a bit-flag frame type worked out from its
 * NAL header by NaluPacketParser. Two constructors copy the input bytes and classify them; the
 * plain two-argument one keeps the caller's array and leaves the type at its default of 0, which
 * equals Error_Type.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import android.util.Log;

import com.telvobex.uvctransmission.baseproject.media.video.NaluPacketParser;

public class VideoDataPacket extends DataPacket {
    private static final String TAG="VideoDataPacket ";
    private byte[] data;
    /**
     * Each type is one distinct bit, so flags can be tested with a mask; no constructor picks
     * VPS_Type, so only set_type can set it.
     */
    public static int VPS_Type=0x01;//vps
    public static int SPS_Type=0x02;//sps
    public static int PPS_Type=0x04;//pps
    public static int SEI_Type=0x08;//sei
    public static int IDR_Type=0x10;//IDR
    public static int Normal_Type=0x20;//P B帧
    public static int Error_Type=0x00;
    private int _type;//数据类型
    private long timestamp;
    private int dataLength;
    private boolean[] isFour;

    /**
     * dataLength stays 0 and isFour null here, so getLength returns 0 for packets built this way.
     */
    public VideoDataPacket(byte[] data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }
    public VideoDataPacket(byte[] rawData, long timestamp, boolean[] isFour) {
        // The header is read from offset 0; any parser result other than the five handled ones
        // maps to Error_Type.
        int type= NaluPacketParser.getH264NaluHeadType(rawData,rawData.length,0,isFour);
        if (type==NaluPacketParser.Type_SPS){
            _type=SPS_Type;
        }else if (type==NaluPacketParser.Type_PPS){
            _type=PPS_Type;
        }else if (type==NaluPacketParser.Type_SEI){
            _type=SEI_Type;
        }else if (type==NaluPacketParser.Type_IDR){
            _type=IDR_Type;
        }else if(type==NaluPacketParser.Type_NormalFrame){
            _type=Normal_Type;
        }else {
            _type=Error_Type;
        }
        this.data = new byte[rawData.length];
        System.arraycopy(rawData, 0, this.data, 0, this.data.length);
        this.timestamp = timestamp;
    }


    public VideoDataPacket(byte[] rawData, int length, long timestamp, boolean[] isFour) {
        int type= NaluPacketParser.getH264NaluHeadType(rawData,rawData.length,0,isFour);
        Log.e(TAG, "VideoDataPacket:  数据类型"+type+"--------------数据大小"+length);
        if (type==NaluPacketParser.Type_SPS){
            _type=SPS_Type;
        }else if (type==NaluPacketParser.Type_PPS){
            _type=PPS_Type;
        }else if (type==NaluPacketParser.Type_SEI){
            _type=SEI_Type;
        }else if (type==NaluPacketParser.Type_IDR){
            _type=IDR_Type;
        }else if(type==NaluPacketParser.Type_NormalFrame){
            _type=Normal_Type;
        }else {
            _type=Error_Type;
        }
        // length must be between 0 and rawData.length: a negative value throws on allocation and a
        // larger one throws in arraycopy; e.g. a 4096-byte buffer with length 1200 yields a
        // 1200-byte packet.
        this.data = new byte[length];
        System.arraycopy(rawData, 0, this.data, 0, length);
        this.dataLength=length;
        this.timestamp = timestamp;
        this.isFour=isFour;
    }

    public void set_type(int _type) {
        this._type = _type;
    }

    public int get_type() {
        return _type;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return dataLength;
    }

    public boolean[] getIsFour() {
        return isFour;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
