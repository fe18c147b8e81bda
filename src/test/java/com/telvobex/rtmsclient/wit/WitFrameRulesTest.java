package com.telvobex.rtmsclient.wit;

import static com.telvobex.rtmsclient.wit.WitClientServiceTest.await;
import static com.telvobex.rtmsclient.wit.WitClientServiceTest.request;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit.core.bean.VideoBitrateStrategyEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * The TCP frame rules of WitClientService: how a request is framed, and which replies it accepts.
 * A raw server on 127.0.0.1 records the request and answers with the given bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class WitFrameRulesTest {
    private ServerSocket mServer;
    private WitClientService mService;
    /**
     * The reply and request fields are volatile because the test thread writes them and the server
     * thread reads them.
     */
    private volatile byte[] mReply;
    private volatile CompletableFuture<byte[]> mRequest;

    @Before
    public void setUp() throws IOException {
        // Port 0 picks a free port, read back with getLocalPort.
        mServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
        System.setProperty("telvobex.wit.host", "127.0.0.1");
        System.setProperty("telvobex.wit.port", String.valueOf(mServer.getLocalPort()));
        Context context = RuntimeEnvironment.getApplication();
        // The network is registered but never announced in these tests.
        WifiNetworks.connectWifi(context);
        mService = new WitClientService(context);
    }

    @After
    public void tearDown() throws IOException {
        mServer.close();
        System.clearProperty("telvobex.wit.host");
        System.clearProperty("telvobex.wit.port");
    }

    private void serve() {
        while (!mServer.isClosed()) {
            try (Socket socket = mServer.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[10];
                in.readFully(head);
                // Bytes 6 to 9 of the header hold the little-endian payload length, so exactly 10
                // + length bytes are read as the frame.
                int length = ByteBuffer.wrap(head, 6, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                byte[] frame = new byte[10 + length];
                System.arraycopy(head, 0, frame, 0, 10);
                in.readFully(frame, 10, length);
                // Only the first frame of each connection is recorded.
                mRequest.complete(frame);
                socket.getOutputStream().write(mReply);
                socket.getOutputStream().flush();
                InputStream rest = socket.getInputStream();
                // The connection is kept open until the client closes it; the loop then accepts
                // the next one.
                while (rest.read() >= 0) {
                    // until the client closes
                }
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private byte[] exchange(byte[] reply, java.util.function.Consumer<ITcpRequestCallback> call) throws Exception {
        mReply = reply;
        mRequest = new CompletableFuture<>();
        return await(request(call));
    }

    private void assertRejected(byte[] reply) throws Exception {
        try {
            // getSysInfo is the probe for every rejected reply.
            exchange(reply, mService::getSysInfo);
            fail("reply accepted");
        } catch (ExecutionException e) {
            assertEquals(String.valueOf(ITcpRequestCallback.ERROR_CODE_PARSING_DATA_EXCEPTION), e.getCause().getMessage());
        }
    }

    private static byte[] frame(int magic, int cmd, int length, byte... payload) {
        // Layout of the reply: 4-byte magic, 2-byte command, 4-byte declared length, then the
        // payload, all little-endian; the declared length is taken as given, so it can disagree
        // with the payload.
        return ByteBuffer.allocate(10 + payload.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(magic).putShort((short) cmd).putInt(length).put(payload).array();
    }

    @Test
    public void requestsAreFramedLittleEndianWithPayloadLength() throws Exception {
        exchange(frame(0x2538, 0x28, 0), cb -> mService.setVideoBitrateStrategy(VideoBitrateStrategyEnum.BITRATE_CTL_PLAN_FLUENCY, cb));
        // Decoded: magic 0x2538 as 38 25 00 00, command 0x28 as 28 00, length 1 as 01 00 00 00,
        // then the payload byte 2 sent for FLUENCY.
        assertArrayEquals(new byte[]{0x38, 0x25, 0, 0, 0x28, 0, 1, 0, 0, 0, 2}, mRequest.get());

        exchange(frame(0x2538, 0x14, 0), mService::getVersion);
        // getVersion sends command 0x14 with length 0 and no payload.
        assertArrayEquals(new byte[]{0x38, 0x25, 0, 0, 0x14, 0, 0, 0, 0, 0}, mRequest.get());
    }

    @Test
    public void shortWrongMagicAndWrongLengthRepliesAreParsingErrors() throws Exception {
        // First, five bytes, shorter than a 10-byte header; then a magic off by one; then a
        // declared length of 4 with only 3 payload bytes.
        assertRejected(new byte[]{0x38, 0x25, 0, 0, 0x15});
        assertRejected(frame(0x2539, 0x15, 3, (byte) '{', (byte) '}', (byte) 0));
        assertRejected(frame(0x2538, 0x15, 4, (byte) '{', (byte) '}', (byte) 0));
    }

    @Test
    public void headerOnlyReplyHasNoPayloadAndTrailingNulIsDropped() throws Exception {
        // A reply with length 0 reaches the callback as null, not as an empty array.
        assertNull(exchange(frame(0x2538, 0x6e, 0), mService::readyUpgrade));
        assertArrayEquals(new byte[]{1}, exchange(frame(0x2538, 0x29, 1, (byte) 1), mService::getVideoBitrateStrategy));
        // A 1-byte payload comes through whole, while the declared 3 bytes '{', '}', 0 arrive as
        // just '{', '}' with the NUL dropped.
        assertArrayEquals(new byte[]{'{', '}'}, exchange(frame(0x2538, 0x15, 3, (byte) '{', (byte) '}', (byte) 0), mService::getSysInfo));
    }
}
