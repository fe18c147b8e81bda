/*
 * Declares the hook that injects dependencies into AudioSettings.
 */
package com.telvobex.uvctransmission.baseproject.sidebarstyleui.featuresettings;

public interface AudioSettings_GeneratedInjector {
	void injectAudioSettings(AudioSettings audioSettings);
}
