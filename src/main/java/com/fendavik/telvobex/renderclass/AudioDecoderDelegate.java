/*
 * Callback that receives the left and right channel decibel levels of PCM audio.
 */
package com.fendavik.telvobex.renderclass;

public interface AudioDecoderDelegate {
  public void getPcmDBChannelInfo(float dbL,float dbR);
}
