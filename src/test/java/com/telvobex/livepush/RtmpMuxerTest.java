package com.telvobex.livepush;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telvobex.standin.ingest.RtmpIngest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Live push through RtmpMuxer (the stand-in liblivepush) to the stand-in ingest on 127.0.0.1.
 */
// Under Robolectric like the push stack's tests: a native library loads into one class loader only.
@RunWith(RobolectricTestRunner.class)
public class RtmpMuxerTest {
    private static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1f, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    private static final byte[] ASC = {0x11, (byte) 0x90};

    @Test
    public void pushDeliversStreamsAndPacketsToTheIngest() throws Exception {
        try (RtmpIngest ingest = new RtmpIngest("127.0.0.1", 0, null)) {
            String url = "rtmp://127.0.0.1:" + ingest.getPort() + "/live/stream";
            RtmpMuxer muxer = new RtmpMuxer(url);
            assertTrue(muxer.valid());
            assertTrue(muxer.createVideoStream(1280, 720, 30, 4_000_000, 60, false));
            assertTrue(muxer.configVideoEncoderExtraData(SPS_PPS));
            assertTrue(muxer.createAudioStream(48000, 2, 16));
            assertTrue(muxer.configAudioEncoderExtraData(ASC));
            assertTrue(muxer.connect());
            assertTrue(muxer.connected());
            assertTrue(muxer.sendMetaData());
            byte[] idr = {0, 0, 0, 1, 0x65, 1, 2, 3};
            byte[] aac = {0x21, 0x10, 5, 6};
            assertTrue(muxer.sendVideoPacket(idr, true, 40));
            assertTrue(muxer.sendAudioPacket(aac, 42));
            muxer.disconnect();
            muxer.release();

            List<RtmpIngest.Packet> packets = ingest.getPackets();
            long deadline = System.currentTimeMillis() + 5000;
            while (packets.size() < 6 && System.currentTimeMillis() < deadline) {
                Thread.sleep(10);
            }
            assertEquals(6, packets.size());
            assertEquals(url, new String(packets.get(0).data, StandardCharsets.UTF_8));
            String meta = new String(packets.get(1).data, StandardCharsets.UTF_8);
            assertTrue(meta, meta.contains("width=1280;height=720;framerate=30;videodatarate=4000000"));
            assertTrue(meta, meta.contains("audiosamplerate=48000;audiochannels=2;audiosamplesize=16"));
            assertArrayEquals(SPS_PPS, packets.get(2).data);
            assertArrayEquals(ASC, packets.get(3).data);
            assertEquals('V', packets.get(4).type);
            assertTrue(packets.get(4).key);
            assertEquals(40, packets.get(4).pts);
            assertArrayEquals(idr, packets.get(4).data);
            assertEquals('A', packets.get(5).type);
            assertEquals(42, packets.get(5).pts);
            assertArrayEquals(aac, packets.get(5).data);
        }
    }

    @Test
    public void connectFailsWithAnErrorWhenNothingListens() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        RtmpMuxer muxer = new RtmpMuxer("rtmp://127.0.0.1:" + port + "/live/stream");
        assertTrue(muxer.valid());
        assertFalse(muxer.connect());
        assertFalse(muxer.connected());
        assertNotEquals(0, muxer.getErrorCode());
        assertTrue(muxer.getErrorMsg(), muxer.getErrorMsg().contains("127.0.0.1:" + port));
        assertFalse(muxer.sendVideoPacket(new byte[]{0, 0, 0, 1, 0x65}, true, 0));
        muxer.release();
    }
}
