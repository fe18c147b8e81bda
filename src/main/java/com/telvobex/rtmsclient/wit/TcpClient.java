/*
 * Non-blocking TCP client bound to a given Android Network and driven by a small state machine.
 * Every step runs as a task posted to one HandlerThread: connect posts REQ_CONN, which opens the
 * channel and posts WAIT_CONN. Each WAIT_CONN or WAIT_DATA task runs one select of up to a second
 * and reposts itself, so that thread polls until an interrupt. Errors and disconnect both pass
 * through INTERRUPTED, which closes the channel and selector and then posts IDLE, where
 * onDisconnected fires. send runs on a separate single-thread executor and works only while the
 * state machine allows sending.
 */
package com.telvobex.rtmsclient.wit;

import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpClient {
    private static final String TAG = TcpClient.class.getSimpleName();
    /**
     * Upper bound for each select; it also sets how often onConnecting fires while a connect is
     * pending, since each empty select reposts WAIT_CONN.
     */
    private static final int SELECT_TIMEOUT_MS = 1000;
    private Selector mSelector;
    private SocketChannel mSocketChannel;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private final Network mNetwork;
    private final ByteBuffer mRecvByteBuffer;
    private final ITcpClientCallback mCallback;
    private final SocketStateMachine mStateMachine;

    public TcpClient(Network network, ITcpClientCallback callback) {
        mNetwork = network;
        mCallback = callback;
        // Reused for every read, so one read delivers at most 1024 bytes and a longer reply
        // arrives as several onDataRecv calls.
        mRecvByteBuffer = ByteBuffer.allocate(1024);
        mStateMachine = new SocketStateMachine(this);
    }

    /**
     * Only posts the request; the connect itself happens later on the state machine thread, and if
     * a connection is already active onError gets CONNECT_HAS_BEEN_EXISTED.
     */
    public void connect(String addr, int port) {
        Bundle bundle = new Bundle();
        bundle.putString(SocketStateMachine.KEY_ADDR, addr);
        bundle.putInt(SocketStateMachine.KEY_PORT, port);
        mStateMachine.emitTransaction(SocketStatus.REQ_CONN, bundle);
    }

    /**
     * A user disconnect carries from_error false, so INTERRUPTED closes the socket without calling
     * onError; onDisconnected follows once IDLE is reached.
     */
    public void disconnect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SocketStateMachine.KEY_FROM_ERROR, false);
        mStateMachine.emitTransaction(SocketStatus.INTERRUPTED, bundle);
    }

    /**
     * Writes on the executor thread, looping because a non-blocking write may take only part of
     * the buffer; the Future gives false if sending is not allowed or an IOException occurs.
     */
    public Future<Boolean> send(byte[] data) {
        return mExecutor.submit(() -> {
            if (!mStateMachine.isSupportSend())
                return false;
            try {
                ByteBuffer buffer = ByteBuffer.wrap(data);
                while (buffer.hasRemaining())
                    mSocketChannel.write(buffer);
                return true;
            } catch (IOException e) {
                Log.e(TAG, "send: ", e);
            }
            return false;
        });

    }

    /**
     * Runs on the state machine thread in REQ_CONN. The channel is registered for OP_CONNECT
     * before connect is called, so the selector sees completion; UnresolvedAddressException is
     * caught because an unresolvable host throws it rather than an IOException.
     */
    private void handleConnect(InetSocketAddress addr) {
        // Without a network nothing is opened and the error goes straight to the callback.
        if (mNetwork == null) {
            mCallback.onError(ITcpClientCallback.CONNECT_FAILED, "null network");
            return;
        }
        try {
            mSelector = Selector.open();
            mSocketChannel = SocketChannel.open();
            // Binding routes the socket over mNetwork rather than the default network.
            mNetwork.bindSocket(mSocketChannel.socket());
            mSocketChannel.configureBlocking(false);
            mSocketChannel.register(mSelector, SelectionKey.OP_CONNECT);
            // Connect to server
            mSocketChannel.connect(addr);
            mStateMachine.emitTransaction(SocketStatus.WAIT_CONN);
        } catch (IOException | UnresolvedAddressException e) {
            Log.e(TAG, "handleConnect: ", e);
            mStateMachine.emitInterrupt(true, ITcpClientCallback.CREATE_CONNECTION_FAILED, "Create connection failed.");
        }
    }

    private void waitConnect() {
        try {
            int readyChannels = mSelector.select(SELECT_TIMEOUT_MS);
            // Timeout with nothing ready: reposting WAIT_CONN calls onConnecting again and polls
            // once more.
            if (readyChannels == 0) {
                mStateMachine.emitTransaction(SocketStatus.WAIT_CONN);
                return;
            }

            Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
            selectedKeys.forEach(selectionKey -> {
                if (selectionKey.isConnectable() && mSocketChannel.isConnectionPending()) {
                    try {
                        // finishConnect returns false while the connect is still in progress; here
                        // that counts as a failure.
                        if (mSocketChannel.finishConnect()) {
                            // Set interested operation to OP_READ only
                            mSocketChannel.register(mSelector, SelectionKey.OP_READ);
                            mStateMachine.emitTransaction(SocketStatus.WAIT_DATA);
                        } else {
                            mStateMachine.emitInterrupt(true, ITcpClientCallback.WAIT_CONNECT_FAILED, "Wait connect failed.");
                        }
                    } catch (IOException ex) {
                        mStateMachine.emitInterrupt(true, ITcpClientCallback.WAIT_CONNECT_FAILED, "Wait connect failed.");
                    }
                }
            });
        } catch (IOException e) {
            mStateMachine.emitInterrupt(true, ITcpClientCallback.SELECT_CONNECT_FAILED, "Wait connect failed.");
        }
    }

    /**
     * Runs in WAIT_DATA; each call handles one select, and the next call comes from
     * transact2WaitData after the repost.
     */
    private void waitData() {
        try {
            int readyChannels = mSelector.select(SELECT_TIMEOUT_MS);
            if (readyChannels == 0) {
                mStateMachine.emitTransaction(SocketStatus.WAIT_DATA);
                return;
            }

            Set<SelectionKey> selectedKeys = mSelector.selectedKeys();
            selectedKeys.forEach(selectionKey -> {
                if (selectionKey.isReadable()) {
                    try {
                        mRecvByteBuffer.clear();
                        // A read of -1 means the peer closed its side, reported as
                        // CLOSE_BY_SERVER.
                        int bytesRead = mSocketChannel.read(mRecvByteBuffer);
                        if (bytesRead == -1) {
                            mStateMachine.emitInterrupt(true, ITcpClientCallback.CLOSE_BY_SERVER, "Connection close by server.");
                        } else if (bytesRead > 0) {
                            // Flip the buffer for reading
                            mRecvByteBuffer.flip();
                            // Read the received data from the buffer
                            byte[] receivedBytes = new byte[bytesRead];
                            mRecvByteBuffer.get(receivedBytes);
                            Bundle bundle = new Bundle();
                            bundle.putByteArray(SocketStateMachine.KEY_DATA_RECV, receivedBytes);
                            // The bytes travel in the bundle so transact2WaitData hands them to
                            // onDataRecv and then starts the next wait.
                            mStateMachine.emitTransaction(SocketStatus.WAIT_DATA, bundle);
                        }
                    } catch (IOException e) {
                        mStateMachine.emitInterrupt(true, ITcpClientCallback.SELECT_DATA_FAILED, "Receive Data Failed.");
                    }
                }
            });
            // Cleared so the key is reported again on the next select; the selector does not
            // remove handled keys itself.
            selectedKeys.clear();
        } catch (IOException e) {
            mStateMachine.emitInterrupt(true, ITcpClientCallback.WAIT_DATA_FAILED, "Wait Data Failed.");
        }
    }

    /**
     * Closes the selector and then the channel, each in its own try so a failure on one still
     * closes the other, then posts IDLE so onDisconnected fires.
     */
    private void handleDisconnect() {
        if (mSelector != null) {
            try {
                mSelector.close();
                mSelector = null;
            } catch (IOException e) {
                Log.e(TAG, "release: ", e);
            }
        }

        if (mSocketChannel != null) {
            try {
                mSocketChannel.close();
                mSocketChannel = null;
            } catch (IOException e) {
                Log.e(TAG, "release: ", e);
            }
        }
        mStateMachine.emitTransaction(SocketStatus.IDLE);
    }

    /**
     * States of the connection; the same values name the transitions posted to SocketStateMachine.
     */
    private enum SocketStatus {
        IDLE,
        REQ_CONN,
        WAIT_CONN,
        WAIT_DATA,
        INTERRUPTED;

        @Override
        public String toString() {
            // Gives the same text as name(); the default branch cannot be reached because every
            // constant has a case.
            switch (this) {
                case IDLE -> {
                    return "IDLE";
                }
                case REQ_CONN -> {
                    return "REQ_CONN";
                }
                case WAIT_CONN -> {
                    return "WAIT_CONN";
                }
                case WAIT_DATA -> {
                    return "WAIT_DATA";
                }
                case INTERRUPTED -> {
                    return "INTERRUPTED";
                }
                default -> throw new IllegalStateException("Invalid state: " + this);
            }
        }
    }

    /**
     * Serialises all socket work: each emitTransaction posts to one Looper thread, so mStatus is
     * only read and written there. Normal order is IDLE, REQ_CONN, WAIT_CONN repeated, WAIT_DATA
     * repeated, then INTERRUPTED and back to IDLE. Once INTERRUPTED, every transition but IDLE is
     * dropped; otherwise an out-of-order transition throws IllegalStateException on that thread,
     * except REQ_CONN outside IDLE, which reports an error.
     */
    private static class SocketStateMachine {
        public static final String KEY_FROM_ERROR = "from_error";
        public static final String KEY_CODE = "code";
        public static final String KEY_MESSAGE = "msg";
        public static final String KEY_DATA_RECV = "data";
        public static final String KEY_ADDR = "addr";
        public static final String KEY_PORT = "port";
        private final Handler mHandler;
        private final TcpClient mClient;
        /**
         * Atomic because send reads it on the executor thread while transitions set it on the
         * handler thread.
         */
        private final AtomicBoolean mSupportSend;
        private SocketStatus mStatus = SocketStatus.IDLE;

        /**
         * Each state machine starts its own HandlerThread named SocketStateMachine.
         */
        public SocketStateMachine(TcpClient client) {
            HandlerThread state_machine_thread = new HandlerThread("SocketStateMachine");
            state_machine_thread.start();
            mHandler = new Handler(state_machine_thread.getLooper());
            mClient = client;
            mSupportSend = new AtomicBoolean(false);
        }

        public boolean isSupportSend() {
            return mSupportSend.get();
        }

        /**
         * Packs the error details into the bundle read by transact2Interrupted; with fromError
         * false no onError is sent.
         */
        public void emitInterrupt(boolean fromError, int code, String message) {
            Bundle extras = new Bundle();
            extras.putBoolean(KEY_FROM_ERROR, fromError);
            extras.putInt(KEY_CODE, code);
            extras.putString(KEY_MESSAGE, message);
            emitTransaction(SocketStatus.INTERRUPTED, extras);
        }

        public void emitTransaction(SocketStatus transaction) {
            emitTransaction(transaction, new Bundle());
        }

        public void emitTransaction(SocketStatus transaction, Bundle extras) {
            mHandler.post(() -> {
                switch (transaction) {
                    case IDLE -> transact2Idle(extras);
                    case REQ_CONN -> transact2RequestConnect(extras);
                    case WAIT_CONN -> transact2WaitConnectResponse(extras);
                    case WAIT_DATA -> transact2WaitData(extras);
                    case INTERRUPTED -> transact2Interrupted(extras);
                    default -> throw new IllegalStateException("Invalid state: " + transaction);
                }

            });
        }

        private void transact2Idle(Bundle extras) {
            if (mStatus != SocketStatus.IDLE && mStatus != SocketStatus.INTERRUPTED) {
                throw new IllegalStateException("Invalid state transition from " + mStatus + " to IDLE");
            }
            mClient.mCallback.onDisconnected();
            mStatus = SocketStatus.IDLE;
        }

        /**
         * The port default from the system property applies only when the bundle has no port;
         * connect always puts one.
         */
        private void transact2RequestConnect(Bundle extras) {
            if (mStatus == SocketStatus.INTERRUPTED) {
                return;
            }
            if (mStatus != SocketStatus.IDLE) {
                mClient.mCallback.onError(ITcpClientCallback.CONNECT_HAS_BEEN_EXISTED, "Connection has been existed.");
                return;
            }
            String addr = extras.getString(KEY_ADDR);
            int port = extras.getInt(KEY_PORT, Integer.parseInt(System.getProperty("telvobex.wit.port", "28101")));
            mStatus = SocketStatus.REQ_CONN;
            mClient.handleConnect(new InetSocketAddress(addr, port));
        }

        /**
         * Also entered from WAIT_CONN itself, since each empty select reposts this transition;
         * onConnecting therefore fires once per poll.
         */
        private void transact2WaitConnectResponse(Bundle extras) {
            if (mStatus == SocketStatus.INTERRUPTED) {
                return;
            }
            if (mStatus != SocketStatus.REQ_CONN && mStatus != SocketStatus.WAIT_CONN) {
                throw new IllegalStateException("Invalid state transition from " + mStatus + " to WAIT_CONN");
            }
            mStatus = SocketStatus.WAIT_CONN;
            mClient.mCallback.onConnecting();
            mClient.waitConnect();
        }

        private void transact2WaitData(Bundle extras) {
            if (mStatus == SocketStatus.INTERRUPTED) {
                return;
            }
            if (mStatus != SocketStatus.WAIT_CONN && mStatus != SocketStatus.WAIT_DATA) {
                throw new IllegalStateException("Invalid state transition from " + mStatus + " to WAIT_DATA");
            }
            // The previous state separates the first entry, which enables sending and calls
            // onConnected, from reposts, which may carry received data.
            var prevState = mStatus;
            mStatus = SocketStatus.WAIT_DATA;
            if (prevState == SocketStatus.WAIT_CONN) {
                mSupportSend.set(true);
                mClient.mCallback.onConnected();
            }
            if (prevState == SocketStatus.WAIT_DATA && extras.containsKey(KEY_DATA_RECV)) {
                mClient.mCallback.onDataRecv(extras.getByteArray(KEY_DATA_RECV));
            }
            mClient.waitData();
        }

        /**
         * Only the first interrupt acts; later ones are dropped until IDLE is reached.
         */
        private void transact2Interrupted(Bundle extras) {
            if (mStatus == SocketStatus.INTERRUPTED) {
                return;
            }
            mStatus = SocketStatus.INTERRUPTED;
            mSupportSend.set(false);
            // onError runs before handleDisconnect, so the callback sees the error before
            // onDisconnected.
            if (extras.getBoolean(KEY_FROM_ERROR)) {
                mClient.mCallback.onError(extras.getInt(KEY_CODE, ITcpClientCallback.UNKNOWN), extras.getString(KEY_MESSAGE, "Unknown error."));
            }
            mClient.handleDisconnect();
        }
    }
}
