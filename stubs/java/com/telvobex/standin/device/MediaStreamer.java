/*
 * One daemon thread walks both frame lists cyclically, sending video when its timestamp has come
 * due, else audio when due, else sleeping 2 ms, until close() clears the flag and interrupts it.
 * Timestamps step in whole milliseconds: 1000 / 30 fps gives 33 ms per video frame, and 1024 *
 * 1000 / 48000 Hz gives 21 ms per AAC frame.
 */
package com.telvobex.standin.device;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in devices: sends the frames of an Annex-B H.264 file (one access unit a frame,
 * key frames marked) and of an ADTS AAC file (one ADTS frame each) over a DeviceLink at their
 * rates, in a loop, until closed.
 */
public class MediaStreamer implements Closeable {
    public static final int CODEC_H264 = 96;
    public static final int CODEC_AAC = 37;

    private final Thread mThread;
    private volatile boolean mRunning = true;

    public MediaStreamer(DeviceLink link, String videoFile, String audioFile, int width, int height, int fps,
                         int sampleRate, int channels) throws IOException {
        List<byte[]> video = videoFile == null ? new ArrayList<>() : accessUnits(Files.readAllBytes(Paths.get(videoFile)));
        List<byte[]> audio = audioFile == null ? new ArrayList<>() : adtsFrames(Files.readAllBytes(Paths.get(audioFile)));
        mThread = new Thread(() -> {
            long start = System.currentTimeMillis();
            long videoMs = 0, audioMs = 0;
            int v = 0, a = 0;
            while (mRunning && (!video.isEmpty() || !audio.isEmpty())) {
                long now = System.currentTimeMillis() - start;
                if (!video.isEmpty() && videoMs <= now) {
                    byte[] frame = video.get(v++ % video.size());
                    link.sendVideo(CODEC_H264, width, height, fps, 8_000_000, videoMs, isKeyFrame(frame), frame);
                    videoMs += 1000 / fps;
                } else if (!audio.isEmpty() && audioMs <= now) {
                    link.sendAudio(CODEC_AAC, sampleRate, channels, 16, audioMs, audio.get(a++ % audio.size()));
                    audioMs += 1024L * 1000 / sampleRate;
                } else {
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "MediaStreamer");
        mThread.setDaemon(true);
        mThread.start();
    }

    @Override
    public void close() {
        mRunning = false;
        mThread.interrupt();
    }

    /**
     * Cuts an Annex-B stream into access units: each ends with a slice NAL (type 1 or 5), and the
     * parameter sets and SEI before a slice belong to its unit.
     */
    static List<byte[]> accessUnits(byte[] stream) {
        List<byte[]> units = new ArrayList<>();
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        List<Integer> starts = new ArrayList<>();
        for (int i = 0; i + 3 <= stream.length; i++) {
            if (stream[i] == 0 && stream[i + 1] == 0 && stream[i + 2] == 1) {
                starts.add(i > 0 && stream[i - 1] == 0 ? i - 1 : i);
                i += 2;
            }
        }
        for (int n = 0; n < starts.size(); n++) {
            int from = starts.get(n);
            int to = n + 1 < starts.size() ? starts.get(n + 1) : stream.length;
            unit.write(stream, from, to - from);
            int header = stream[from + 2] == 1 ? from + 3 : from + 4;
            int type = header < stream.length ? stream[header] & 0x1f : 0;
            if (type == 1 || type == 5) {
                units.add(unit.toByteArray());
                unit.reset();
            }
        }
        return units;
    }

    static boolean isKeyFrame(byte[] unit) {
        for (int i = 0; i + 3 < unit.length; i++) {
            if (unit[i] == 0 && unit[i + 1] == 0 && unit[i + 2] == 1 && (unit[i + 3] & 0x1f) == 5) {
                return true;
            }
        }
        return false;
    }

    static List<byte[]> adtsFrames(byte[] stream) {
        List<byte[]> frames = new ArrayList<>();
        int i = 0;
        while (i + 7 <= stream.length && (stream[i] & 0xff) == 0xff && (stream[i + 1] & 0xf0) == 0xf0) {
            int length = ((stream[i + 3] & 0x03) << 11) | ((stream[i + 4] & 0xff) << 3) | ((stream[i + 5] & 0xe0) >> 5);
            if (length < 7 || i + length > stream.length) {
                break;
            }
            byte[] frame = new byte[length];
            System.arraycopy(stream, i, frame, 0, length);
            frames.add(frame);
            i += length;
        }
        return frames;
    }
}
