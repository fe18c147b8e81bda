/*
 * Registers two Robolectric decoders, a hardware H.264 one and a software AAC one, and records
 * every input buffer they receive into the public video and audio streams. Codec threads append
 * through keep() while the test thread reads through contains(), both synchronized on the stream.
 * videoSurface is written when the video codec is configured and read from the test thread, hence
 * volatile.
 */
package com.telvobex.uvctransmission.wit07;

import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Test helper: an H.264 decoder and an AAC decoder in Robolectric's codec list that keep what the
 * app feeds them. The AAC one puts out 16-bit PCM at half scale (16384), which a level meter shows
 * at 20 * log10(0.5) + 4 dB.
 */
public final class RecordingCodecs {
    public final ByteArrayOutputStream video = new ByteArrayOutputStream();
    public final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    /**
     * The surface the video decoder draws into, once configured.
     */
    public volatile Surface videoSurface;

    public RecordingCodecs() {
        // Only the video decoder overrides onConfigured, keeping the surface it is configured
        // with.
        add("test.avc.decoder", MediaFormat.MIMETYPE_VIDEO_AVC, true, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                keep(video, in);
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                videoSurface = surface;
            }
        });
        add("test.aac.decoder", MediaFormat.MIMETYPE_AUDIO_AAC, false, (in, out) -> {
            keep(audio, in);
            // Fills the whole output buffer with 0x4000, 16384 or half of 32768: 20 * log10(0.5)
            // is -6.02 dB, plus 4 gives -2.02, the 2.02 LiveFeed's meter check expects; an odd
            // last byte stays unwritten.
            while (out.remaining() >= 2) {
                out.putShort((short) 0x4000);
            }
        });
    }

    private static void add(String name, String mime, boolean hardware, ShadowMediaCodec.CodecConfig.Codec codec) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        // COLOR_FormatSurface is declared only for the hardware decoder, so only it offers surface
        // output; the software one gets no color formats.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false)
                .setIsHardwareAccelerated(hardware).setIsSoftwareOnly(!hardware)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(hardware ? new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface} : null)
                        .build())
                .build());
        // Input buffers of 64 KiB and output buffers of 4096 bytes, so each AAC output buffer
        // holds 2048 samples.
        ShadowMediaCodec.addDecoder(name, new ShadowMediaCodec.CodecConfig(64 * 1024, 4096, codec));
    }

    private static void keep(ByteArrayOutputStream sink, ByteBuffer in) {
        // Copies the remaining bytes, which moves the buffer's position to its limit.
        byte[] bytes = new byte[in.remaining()];
        in.get(bytes);
        synchronized (sink) {
            sink.writeBytes(bytes);
        }
    }

    public static boolean contains(ByteArrayOutputStream sink, byte[] part) {
        byte[] all;
        // Takes a snapshot under the lock and searches it unlocked, so codec threads are not held
        // up by the search.
        synchronized (sink) {
            all = sink.toByteArray();
        }
        // Sliding match over every start index; an empty part matches at index 0 and returns true,
        // and a part longer than the stream returns false.
        outer:
        for (int i = 0; i + part.length <= all.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (all[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
