/*
 * Drives FrameIo against a local Frame.io server (FrameIoStandIn) that the class starts once and
 * reuses: device-code sign-in, refreshing and revoking the stored token, local file uploads in
 * parts with pause, restore and failure, and realtime H.264 uploads. Tests that stop the server
 * restart it through FrameIoStandInPorts on the same ports, so clients built earlier still reach
 * it. Every client made through frameIo() is stopped in @After, where the part listener is also
 * reset. Signed-in cases pair a device through the client's own repository and store its refresh
 * token before the FrameIo is built.
 */
package com.telvobex.frameio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.telvobex.frameio.data.FrameIoAuthRepository;
import com.telvobex.frameio.data.FrameIoDataRepository;
import com.telvobex.frameio.data.model.ProjectDevice;
import com.telvobex.frameio.data.model.UserCodeResponse;
import com.telvobex.frameio.upload.local.UploadTask;
import com.telvobex.frameio.upload.realtime.PartSizeCalculatorKt;
import com.telvobex.frameio.upload.realtime.RealtimeAsstUploader;
import com.telvobex.standin.frameio.FrameIoStandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * FrameIo against the Frame.io stand-in (on the ports every test class of a run shares, see
 * FrameIoStandInPorts).
 */
@RunWith(RobolectricTestRunner.class)
public class FrameIoTest {

    /**
     * Passed to the server and to every FrameIo and FrameIoAuthRepository here, so all sides use
     * one secret.
     */
    private static final String SECRET = "secret";
    private static FrameIoStandIn server;

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<FrameIo> frameIos = new ArrayList<>();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // 100_000 is the part size; with it the 450_001-byte clips get the five upload URLs the
        // upload tests assert.
        server = FrameIoStandInPorts.start(100_000, SECRET);
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        server.stop();
    }

    @After
    public void stopClients() {
        // A no-op listener drops the pause or cancel hook a test installed, so it cannot act on
        // the next test's parts.
        server.setPartListener((asset, part) -> { });
        frameIos.forEach(FrameIo::stop);
    }

    private FrameIo frameIo(String deviceId) {
        FrameIo frameIo = new FrameIo(context, SECRET, deviceId);
        frameIos.add(frameIo);
        return frameIo;
    }

    /**
     * Polls every 20 ms; the condition is checked first, so one already true returns at once, and
     * after timeoutMs the test fails with an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** What the user does with the code the device shows: opens its URL. */
    private static void pair(String verificationUrl) throws Exception {
        // A 200 from the verification URL is what stands for the user approving the code.
        HttpURLConnection connection = (HttpURLConnection) new URL(verificationUrl).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** Pairs deviceId through the client's own requests and stores the refresh token it gets. */
    private String storeRefreshToken(String deviceId) throws Exception {
        FrameIoDataRepository repository = new FrameIoDataRepository();
        // The device flow in order: request a code, approve it, then trade the device code for
        // tokens with a synchronous call.
        UserCodeResponse code = repository.requestUserCode(deviceId, SECRET).blockingGet();
        pair(code.getVerificationUriComplete());
        String token = repository.queryAuthToken(deviceId, code.getDeviceCode()).execute().body().getRefreshToken();
        // Saved under the same device id and secret that frameIo(deviceId) uses, so historicalAuth
        // on that client can sign in from it, as signedIn asserts.
        new FrameIoAuthRepository(context, SECRET, deviceId).saveAuthHistory(token);
        return token;
    }

    private FrameIo signedIn(String deviceId) throws Exception {
        storeRefreshToken(deviceId);
        FrameIo frameIo = frameIo(deviceId);
        assertTrue(frameIo.historicalAuth().blockingGet());
        return frameIo;
    }

    @Test
    public void deviceCodeLoginWaitsWhilePendingAndSignsInOncePaired() throws Exception {
        FrameIo frameIo = frameIo("device-login");
        frameIo.refreshUserCode();
        // The code must appear first; pendingPolls > 0 then shows the client polling while the
        // code is not yet approved, and auth is still false.
        waitFor(() -> !frameIo.userCodeObservable().blockingFirst().isEmpty(), 5000);
        waitFor(() -> server.pendingPolls() > 0, 8000);
        assertFalse(frameIo.authObservable().getValue());

        // Approving the URL the client published must lead to sign-in, then the project device for
        // this id, then a joined devices:<id> topic with at least one heartbeat.
        pair(frameIo.authUrlObservable().blockingFirst());
        waitFor(() -> frameIo.authObservable().getValue(), 8000);
        waitFor(() -> frameIo.projectDeviceObservable().blockingFirst().isPresent(), 5000);
        ProjectDevice device = frameIo.projectDeviceObservable().blockingFirst().get();
        assertEquals("device-login", device.getDeviceId());
        waitFor(() -> server.joinedTopics().contains("devices:" + device.getId()) && server.heartbeats() > 0, 5000);
    }

    @Test
    public void historicalAuthRefreshesTheStoredToken() throws Exception {
        // The first token is stored directly; historicalAuth must swap it for a new one, so the
        // stored token changes and the server accepts only the new one.
        String first = storeRefreshToken("device-refresh");
        FrameIo frameIo = frameIo("device-refresh");
        assertTrue(frameIo.historicalAuth().blockingGet());
        assertTrue(frameIo.authObservable().getValue());

        String stored = new FrameIoAuthRepository(context, SECRET, "device-refresh").getRefreshToken();
        assertNotEquals(first, stored);
        assertTrue(server.isRefreshTokenValid(stored));
        assertFalse(server.isRefreshTokenValid(first));
    }

    @Test
    public void aUserCodeRequestThatFailsWhileOfflineIsRetriedUntilACodeArrives() throws Exception {
        FrameIo frameIo = frameIo("device-offline-code");
        // With the server down the first code request fails; 300 ms lets it fail before finally
        // restarts the server, even if refreshUserCode throws, and retries must then bring a code
        // within 10 s.
        server.stop();
        try {
            frameIo.refreshUserCode();
            Thread.sleep(300);
        } finally {
            server = FrameIoStandInPorts.start(100_000, SECRET);
        }
        waitFor(() -> !frameIo.userCodeObservable().blockingFirst().isEmpty(), 10_000);
    }

    @Test
    public void revokingWhileOfflineSignsOutWithoutAnUnhandledError() throws Exception {
        FrameIo frameIo = signedIn("device-revoke-offline");
        FrameIoAuthRepository authRepository = new FrameIoAuthRepository(context, SECRET, "device-revoke-offline");
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver are collected here instead of going to the default handler;
        // finally sets it back to null for later tests.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        server.stop();
        try {
            // Offline revoke must still sign out at once and clear the stored token, with nothing
            // reaching the error list.
            frameIo.revokeAuth();
            assertFalse(frameIo.authObservable().getValue());
            waitFor(() -> authRepository.getRefreshToken().isEmpty(), 10_000);
            assertEquals(List.of(), unhandled);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
            server = FrameIoStandInPorts.start(100_000, SECRET);
        }
    }

    @Test
    public void revokeSignsOut() throws Exception {
        FrameIo frameIo = signedIn("device-revoke");
        FrameIoAuthRepository authRepository = new FrameIoAuthRepository(context, SECRET, "device-revoke");
        String token = authRepository.getRefreshToken();

        // Online revoke: the server must drop the token, the local copy must empty, and a new
        // client for this device can no longer sign in from history.
        frameIo.revokeAuth();
        assertFalse(frameIo.authObservable().getValue());
        waitFor(() -> !server.isRefreshTokenValid(token) && authRepository.getRefreshToken().isEmpty(), 5000);
        assertFalse(frameIo("device-revoke").historicalAuth().blockingGet());
    }

    /**
     * Each latch counts down once; tests await one and check the other's count is still 1 to show
     * the opposite callback never fired.
     */
    private static class Callback implements UploadTask.LocalUploadCallback {
        final CountDownLatch completed = new CountDownLatch(1);
        final CountDownLatch failed = new CountDownLatch(1);

        @Override public void onProgress(UploadTask task, long progress, long total) { }
        @Override public void onSpeed(UploadTask task, float speed) { }
        @Override public void onComplete(UploadTask task) { completed.countDown(); }
        @Override public void onFail(UploadTask task, Exception e) { failed.countDown(); }
    }

    private Uri clip(byte[] bytes) throws Exception {
        File file = new File(context.getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    private static FrameIoStandIn.Asset asset(String name) {
        // orElseThrow fails the test if the server holds no asset of that name.
        return server.assets().stream().filter(a -> a.name.equals(name)).findFirst().orElseThrow();
    }

    @Test
    public void localUploadArrivesWholeAndResumesAfterPause() throws Exception {
        FrameIo frameIo = signedIn("device-upload");
        // 450_001 bytes do not split evenly by 100_000; the seeded Random makes them repeatable
        // for the final byte comparison.
        byte[] bytes = new byte[450_001];
        new Random(1).nextBytes(bytes);
        Callback callback = new Callback();
        UploadTask task = frameIo.uploadLocalFile(clip(bytes), "paused.mp4", callback);
        // Installed before start so the hook sees part 2 arrive and pauses there.
        server.setPartListener((asset, part) -> {
            if (part == 2) task.pause();
        });

        assertTrue(task.init());
        assertEquals(5, task.getUploadUrls().size());
        task.start();
        // After two parts arrive, 500 ms more shows no third part follows the pause and the task
        // reports it is not uploading.
        waitFor(() -> asset("paused.mp4").arrivalOrder().size() == 2, 5000);
        Thread.sleep(500);
        assertEquals(Arrays.asList(1, 2), asset("paused.mp4").arrivalOrder());
        assertFalse(task.isUploading());

        // Starting again must resume at part 3: the arrival list is exactly 1..5, so no part is
        // sent twice, and the joined bytes equal the clip.
        task.start();
        assertTrue(callback.completed.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), asset("paused.mp4").arrivalOrder());
        assertArrayEquals(bytes, asset("paused.mp4").bytes());
    }

    @Test
    public void restoredUploadContinuesFromItsUrlIndex() throws Exception {
        FrameIo frameIo = signedIn("device-restore");
        byte[] bytes = new byte[450_001];
        new Random(2).nextBytes(bytes);
        Uri uri = clip(bytes);
        UploadTask cancelled = frameIo.uploadLocalFile(uri, "restored.mp4", new Callback());
        server.setPartListener((asset, part) -> {
            // Cancels when part 3 arrives; the url index reaching 3 marks three parts counted as
            // done.
            if (part == 3) cancelled.cancel();
        });
        assertTrue(cancelled.init());
        cancelled.start();
        waitFor(() -> cancelled.getUrlIndexSubject().getValue() == 3, 5000);

        Callback callback = new Callback();
        // The new task gets the old task's URLs and index 3, so parts 4 and 5 must be the only
        // ones it sends.
        UploadTask restored = frameIo.uploadLocalFile(uri, "restored.mp4", callback,
                cancelled.getUploadUrls(), cancelled.getUrlIndexSubject().getValue());
        assertTrue(restored.init());
        restored.start();
        assertTrue(callback.completed.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), asset("restored.mp4").arrivalOrder());
        assertArrayEquals(bytes, asset("restored.mp4").bytes());
    }

    @Test
    public void aChunkTheServerRefusesIsNotCountedAsUploaded() throws Exception {
        FrameIo frameIo = frameIo("device-refused");
        Callback callback = new Callback();
        // URLs and start index are passed in, so no sign-in is needed; the only URL is one the
        // server refuses.
        UploadTask task = frameIo.uploadLocalFile(clip(new byte[1000]), "refused.mp4", callback,
                List.of(server.apiUrl() + "/upload/expired/1"), 0);
        assertTrue(task.init());
        task.start();
        boolean failed = callback.failed.await(5, TimeUnit.SECONDS);
        // cancel comes before the assertions so the task stops even when they fail; the index must
        // stay 0 and onComplete never fire.
        task.cancel();
        assertTrue(failed);
        assertEquals(0, (int) task.getUrlIndexSubject().getValue());
        assertEquals(1, callback.completed.getCount());
    }

    @Test
    public void aLocalUploadWhoseFileIsGoneFailsInsteadOfRetrying() throws Exception {
        FrameIo frameIo = frameIo("device-file-gone");
        Callback callback = new Callback();
        Uri uri = clip(new byte[1000]);
        UploadTask task = frameIo.uploadLocalFile(uri, "gone.mp4", callback,
                List.of(server.apiUrl() + "/upload/gone/1"), 0);
        assertTrue(task.init());
        // The file is deleted after init and before start; onFail must follow within 5 s and
        // onComplete never.
        assertTrue(new File(uri.getPath()).delete());
        task.start();
        boolean failed = callback.failed.await(5, TimeUnit.SECONDS);
        task.cancel();
        assertTrue(failed);
        assertEquals(1, callback.completed.getCount());
    }

    @Test
    public void endingARealtimeUploadTwiceStillSendsEveryPartOnce() throws Exception {
        FrameIo frameIo = signedIn("device-realtime-twice");
        // Index 1 of the thresholds computed from 2 * 1024 * 1024; recording goes just past it
        // before the upload is ended.
        long firstThreshold = PartSizeCalculatorKt.calculatePartThresholds(2 * 1024 * 1024L).get(1);
        ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        try {
            FrameIoStandIn.Asset asset = startRealtimeUploadPast(frameIo, firstThreshold, new Random(4), recorded);

            // Ending twice in a row must still give parts 1 and 2 once each, with bytes equal to
            // everything recorded.
            frameIo.endRealtimeUpload();
            frameIo.endRealtimeUpload();
            waitFor(asset::isComplete, 15_000);
            assertEquals(Arrays.asList(1, 2), asset.arrivalOrder());
            assertArrayEquals(recorded.toByteArray(), asset.bytes());
        } finally {
            // a fresh stand-in, so the other realtime case finds only its own asset
            server.stop();
            server = FrameIoStandInPorts.start(100_000, SECRET);
        }
    }

    @Test
    public void realtimeUploadSendsPartOneAndThenTheFinalPartAtTheEnd() throws Exception {
        FrameIo frameIo = signedIn("device-realtime");
        // Index 2 of the thresholds; going past it lets part 2 be sent while recording is still
        // running.
        long secondThreshold = PartSizeCalculatorKt.calculatePartThresholds(2 * 1024 * 1024L).get(2);
        ByteArrayOutputStream recorded = new ByteArrayOutputStream();
        FrameIoStandIn.Asset asset = startRealtimeUploadPast(frameIo, secondThreshold, new Random(3), recorded);
        waitFor(() -> asset.arrivalOrder().contains(2), 10_000);
        Thread.sleep(200); // lets the client take part 2's answer before part 1 is queued

        frameIo.endRealtimeUpload();
        waitFor(asset::isComplete, 15_000);
        // Part 2 arrives first, then part 1, then part 3 at the end, marked as the final part; the
        // asset's bytes must equal the recorded stream.
        assertEquals(Arrays.asList(2, 1, 3), asset.arrivalOrder());
        assertEquals(Integer.valueOf(3), asset.finalPart());
        assertArrayEquals(recorded.toByteArray(), asset.bytes());
        waitFor(() -> !frameIo.isRealTimeUploading(), 5000);
    }

    @Test
    public void aRealtimeUploadWhoseAssetWasNotCreatedSendsNoPart() throws Exception {
        // without a sign-in the stand-in refuses to create the asset
        RealtimeAsstUploader uploader = new RealtimeAsstUploader(new FrameIoDataRepository(), context);
        long secondThreshold = PartSizeCalculatorKt.calculatePartThresholds(2 * 1024 * 1024L).get(2);
        Random random = new Random(5);
        uploader.startUpload(1920, 1080, false);
        long sent = 0;
        // Sends packets until more than secondThreshold bytes went out, each stamped (i + 1) *
        // 33_333.
        for (int i = 0; sent <= secondThreshold; i++) {
            byte[] packet = h264Packet(i, random);
            uploader.inputH264Data(packet, (i + 1) * 33_333L);
            sent += packet.length;
        }

        uploader.stopUpload();
        AtomicBoolean partSent = new AtomicBoolean();
        // Polls until the uploader stops, noting whether its part list was ever non-empty on the
        // way; it must stay empty because no asset was created.
        waitFor(() -> {
            if (!uploader.getUploadPartList().isEmpty()) partSent.set(true);
            return !uploader.isStart();
        }, 15_000);
        assertFalse(partSent.get());
    }

    /**
     * Starts a realtime upload and sends 1080p H.264 frames of random bytes (SPS and PPS before
     * the first key frame) until more than {@code threshold} bytes went out; returns the stand-in's
     * new realtime asset.
     */
    private FrameIoStandIn.Asset startRealtimeUploadPast(FrameIo frameIo, long threshold, Random random,
                                                         ByteArrayOutputStream recorded) throws Exception {
        // Assets already on the server; the new realtime asset is the one missing from this list.
        List<FrameIoStandIn.Asset> earlier = server.assets();
        frameIo.startRealtimeUpload(1920, 1080, false);
        assertTrue(frameIo.isRealTimeUploading());

        long timestamp = 0;
        // Stops once more than threshold bytes are recorded; every packet sent is also recorded so
        // the server's bytes can be compared.
        for (int i = 0; recorded.size() <= threshold; i++) {
            byte[] packet = h264Packet(i, random);
            frameIo.putH264Data(packet, timestamp += 33_333);
            recorded.write(packet);
            // After the first packet, waits for the server to create the new realtime asset before
            // sending more.
            if (i == 0) {
                waitFor(() -> server.assets().stream().anyMatch(a -> a.realtime && !earlier.contains(a)), 5000);
            }
        }
        return server.assets().stream().filter(a -> a.realtime && !earlier.contains(a)).findFirst().orElseThrow();
    }

    /** The i-th 1080p H.264 frame of random bytes: a key frame after SPS and PPS first, then P frames. */
    private static byte[] h264Packet(int i, Random random) throws Exception {
        byte[] sps = {0, 0, 0, 1, 0x67, 0x42, (byte) 0x80, 0x1f};
        byte[] pps = {0, 0, 0, 1, 0x68, (byte) 0xce, 0x3c, (byte) 0x80};
        byte[] frame = new byte[300_000];
        // Body bytes are 1..255, never 0, so the body cannot contain an H.264 start code.
        for (int j = 0; j < frame.length; j++) frame[j] = (byte) (1 + random.nextInt(255));
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        if (i == 0) {
            packet.write(sps);
            packet.write(pps);
        }
        // A four-byte start code and a header byte chosen by whether this is frame 0, then the
        // 300_000 body bytes.
        packet.write(new byte[] {0, 0, 0, 1, (byte) (i == 0 ? 0x65 : 0x41)});
        packet.write(frame);
        return packet.toByteArray();
    }
}
