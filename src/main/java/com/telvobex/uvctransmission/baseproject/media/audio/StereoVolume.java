/*
 * Holds two float values named for the left and right channels.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

public class StereoVolume 
{
	public float left;
	public float right;
}
