/*
 * Checks that generateCsd0 builds two-byte AAC codec-specific data carrying the standard
 * sampling-rate index.
 */
package com.telvobex.uvctransmission.baseproject.media.audio;

import static org.junit.Assert.assertArrayEquals;

import android.media.MediaFormat;

import org.junit.Test;

public class AudioSpecificConfigGeneratorTest {
    @Test
    public void theRateIndexIsTheStandardOne() {
        // AAC LC, stereo: 22050 Hz is index 7 and 8000 Hz index 11
        assertArrayEquals(new byte[]{0x13, (byte) 0x90}, AudioSpecificConfigGenerator.generateCsd0(22050, 2, MediaFormat.MIMETYPE_AUDIO_AAC));
        // Index 11 (binary 1011) changes only the rate bits: 00010 1011 0010 000 packs to 0x15,
        // 0x90.
        assertArrayEquals(new byte[]{0x15, (byte) 0x90}, AudioSpecificConfigGenerator.generateCsd0(8000, 2, MediaFormat.MIMETYPE_AUDIO_AAC));
    }
}
