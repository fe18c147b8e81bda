/*
 * Starts an AVCEncoder on a shadowed MediaCodec with an input surface, waits for its format
 * change, and then checks that stop() still brings the encoder to Stopped although no frame is
 * ever drawn. The shadow's test encoders must be registered before the encoder is built, and
 * release comes only after the stopped status was seen.
 */
package com.telvobex.codec;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.fendavik.activity.main.ShadowMediaCodecWithInputSurface;
import com.telvobex.codec.avc.AVCEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaCodecWithInputSurface.class)
public class SurfaceEncoderTest {
    @Test
    public void stopEndsTheWorkerWhenNoFrameComes() throws Exception {
        ShadowMediaCodecWithInputSurface.addTestEncoders();
        AVCEncoder encoder = new AVCEncoder(true);
        CountDownLatch formatSeen = new CountDownLatch(1);
        encoder.setCallback(new SurfaceEncoder.Callback() {
            @Override
            public void onDataEncoded(ByteBuffer buffer, MediaCodec.BufferInfo info) {
            }

            @Override
            public void onFormatChanged(MediaFormat newFormat) {
                formatSeen.countDown();
            }

            @Override
            public void onEncodeFinish() {
            }
        });
        // The && chain stops at the first step that fails, so configure and start run only after
        // init succeeds, in that order.
        assertTrue(encoder.init() && encoder.configure() && encoder.start());
        // From here on only try-again comes back, as no frame is drawn into the input surface.
        assertTrue(formatSeen.await(3, TimeUnit.SECONDS));
        // 100 ms lets the worker loop keep receiving try-again before stop() is called.
        Thread.sleep(100);

        encoder.stop();
        // await is given a 3000 limit to see Stopped; the assertion after it reports the status if
        // it was never reached.
        await(() -> encoder.getCurrentStatus() == CodecStatus.Stopped, 3000);
        assertEquals(CodecStatus.Stopped, encoder.getCurrentStatus());
        encoder.release();
    }
}
