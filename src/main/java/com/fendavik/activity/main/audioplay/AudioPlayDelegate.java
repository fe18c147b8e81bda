/*
 * Plays decoded PCM frames and feeds the same frames to a dB calculator, which reports through the
 * given decoder callback. Each frame reaches the calculator before it is queued for asynchronous
 * playback.
 */
package com.fendavik.activity.main.audioplay;

import android.media.AudioFormat;

import com.fendavik.telvobex.codec.PcmConvertToDB;
import com.fendavik.telvobex.codec.PcmPlayer;
import com.fendavik.telvobex.renderclass.AudioDecoderDelegate;

import java.nio.ByteBuffer;

public class AudioPlayDelegate {
    private final PcmConvertToDB convertToDB;
    /**
     * Output is fixed at stereo, 48000 Hz, 16-bit PCM, so frames passed in must already be in that
     * format.
     */
    private final PcmPlayer audioPlayer = new PcmPlayer(AudioFormat.CHANNEL_OUT_STEREO,
            48000,
            AudioFormat.ENCODING_PCM_16BIT
    );
    public AudioPlayDelegate(AudioDecoderDelegate dataCallback){
        convertToDB = new PcmConvertToDB(dataCallback);
        // Playback starts at the player's maximum gain.
        audioPlayer.setVolumeGain(getMaxVolumeGain());
    }

    public void setVolumeGain(float gain){
        audioPlayer.setVolumeGain(gain);
    }

    public void playPcmFrame(ByteBuffer byteBuffer){
        convertToDB.convertData(byteBuffer);
        audioPlayer.asyncPlayPcmByteBuffer(byteBuffer);
    }

    public void release(){
        audioPlayer.release();
    }

    public float getVolumeGain(){
        return audioPlayer.getVolumeGain();
    }

    public float getMaxVolumeGain(){
        return audioPlayer.getMaxVolumeGain();
    }

    public void startDBCalculate(boolean startCalculate){
        convertToDB.startCalcDB(startCalculate);
    }

    /**
     * Index 0 selects stereo, 1 the left channel and 2 the right channel; any other index leaves
     * the current channel type unchanged.
     */
    public void changedChannelIndex(int index){
        if(index == 0){convertToDB.setChannelType(PcmConvertToDB.ChannelType.stereo);}
        else if(index == 1) {convertToDB.setChannelType(PcmConvertToDB.ChannelType.leftChannel);}
        else if(index == 2) {convertToDB.setChannelType(PcmConvertToDB.ChannelType.rightChannel);}
    }
}
