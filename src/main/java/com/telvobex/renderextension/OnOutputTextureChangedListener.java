/*
 * Callback receiving an output texture's name and an integer size.
 */
package com.telvobex.renderextension;

public interface OnOutputTextureChangedListener
{
	public void onOutputTextureChanged(String texture,int size);
}
