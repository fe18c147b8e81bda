/*
 * Keeps one authenticated WebSocket to a device channel and publishes whether it is connected
 * through a BehaviorSubject. connect() opens the socket, and onOpen then sets the state to true,
 * sends the channel join and starts a heartbeat every 15 seconds on the shared executor. A failure
 * sets the state to false, cancels the heartbeat and schedules another connect() 5 seconds later,
 * so retries repeat after each failure while the executor is not shut down. Incoming text is only
 * logged and scanned for pause or resume status.
 */
package com.telvobex.frameio.connect

import com.telvobex.frameio.utils.LogUtil

import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

/**
 * mScheduled runs both the heartbeat and the delayed reconnects, so shutting it down stops both.
 */
class WebSocketManager(
        private val deviceId: String,
        private var accessToken: String,
        private var mScheduled: ScheduledExecutorService
) {

    private var webSocket: WebSocket? = null
    /**
     * pingInterval sends WebSocket-level pings every 30 seconds, separate from the JSON heartbeat
     * sent by sendHeartbeat.
     */
    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val TAG = "WebSocketManager"

    /**
     * Starts at false, so a new subscriber at once receives the current state, which is false
     * before the first onOpen.
     */
    private var mConnectObserver = BehaviorSubject.createDefault(false)


    /**
     * Holds the single running heartbeat so that close, failure and a later onOpen can cancel it
     * before another one starts.
     */
    private var mHeartBeatFeature: ScheduledFuture<*>? = null


    // 连接到 WebSocket
    fun connect() {
        // The base URL can be overridden by the frameio.websocket.url system property, and the
        // access token goes in as the Authorization query parameter.
        val url = System.getProperty("frameio.websocket.url", "wss://api.frame.io/devices/websocket") +
            "?Authorization=${accessToken}"

        val request = Request.Builder()
            .url(url)
            .build()

        // Each call replaces the stored socket reference, and OkHttp delivers these callbacks on
        // its own background thread.
        webSocket = client.newWebSocket(request, object : WebSocketListener() {

            // 连接成功
            override fun onOpen(webSocket: WebSocket, response: Response) {
                // State becomes true before the join message is sent.
                mConnectObserver.onNext(true)
                LogUtil.d(TAG, "WebSocket 连接成功")
                // 连接成功后，加入频道
                joinChannel()
                // 启动心跳包
                startHeartbeatTask()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                LogUtil.d(TAG, "收到消息: $text")
                // 处理服务器响应消息，解析暂停和恢复状态
                handleMessage(text)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                LogUtil.d(TAG, "收到二进制消息: ${bytes.hex()}")
            }

            // The server started the close, and answering with code 1000 completes the close
            // handshake so that onClosed follows.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                mConnectObserver.onNext(false)
                mHeartBeatFeature?.cancel(false)
                LogUtil.d(TAG, "WebSocket 连接关闭中，原因: $reason", Throwable())
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                mConnectObserver.onNext(false)
                LogUtil.d(TAG, "WebSocket 连接已关闭，原因: $reason")
            }

            // After a failure no onClosed arrives, so the state and heartbeat are reset here
            // before a retry is queued.
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                mConnectObserver.onNext(false)
                mHeartBeatFeature?.cancel(false)
                LogUtil.e(TAG, "WebSocket 连接失败，错误: ${t.message}", t)
                reconnect() // 重连逻辑
            }
        })
    }

    // 关闭 WebSocket 连接
    fun close() {
        // Uses the normal-closure code 1000 and emits false at once instead of waiting for
        // onClosed.
        webSocket?.close(1000, "手动关闭")
        mHeartBeatFeature?.cancel(false)
        mConnectObserver.onNext(false)
    }

    fun connectObservable() = mConnectObserver

    // 加入频道
    private fun joinChannel() {
        // Phoenix channel join for the topic "devices:<deviceId>", and the ref lets the server
        // reply be matched to this request.
        val message = """
            {
                "topic": "devices:$deviceId", 
                "event": "phx_join", 
                "payload": "", 
                "ref": "channel_connect"
            }
        """.trimIndent()
        webSocket?.send(message)
        LogUtil.d(TAG, "发送加入频道的消息: $message")
    }

    // 定时发送心跳包
    private fun sendHeartbeat() {
        val jsonMessage = """{
    "topic": "phoenix", 
    "event": "heartbeat", 
    "payload": "", 
    "ref": "heartbeat"
}"""
        // With no socket nothing is sent, and the Boolean result of send is ignored.
        webSocket?.send(jsonMessage)
        LogUtil.d(TAG, "发送心跳包: $jsonMessage")
    }

    // 实现重连逻辑
    private fun reconnect() {
        // 延迟 5 秒后重连，避免短时间内频繁重连
        LogUtil.d(TAG, "正在重连...")
        // Scheduling on a shut-down executor would throw RejectedExecutionException, so the retry
        // is dropped instead.
        if (mScheduled.isShutdown) {
            return
        }
        mScheduled.schedule({
            connect()
        }, 5, TimeUnit.SECONDS)
    }

    // 处理收到的消息，解析暂停和恢复状态
    private fun handleMessage(message: String) {
        // 只处理包含 "status_updated" 事件的消息
        if (message.contains("\"event\":\"status_updated\"")) {
            // 根据消息中的"paused"或"resumed"字段进行判断
            if (message.contains("\"paused\"")) {
                // The match needs the exact text "event":"status_updated" with no spaces, and
                // because "paused" is checked first, a message that contains both words is logged
                // as paused.
                LogUtil.d(TAG, "设备已暂停")
            } else if (message.contains("\"resumed\"")) {
                LogUtil.d(TAG, "设备已恢复")
            }
        }
    }

    /**
     * The old task is cancelled first so that two heartbeats never run, and the initial delay of 0
     * sends one right after the join.
     */
    private fun startHeartbeatTask() {
        if (mScheduled.isShutdown) {
            return
        }
        mHeartBeatFeature?.cancel(false)
        mHeartBeatFeature = mScheduled.scheduleWithFixedDelay({
            sendHeartbeat()
        }, 0, 15, TimeUnit.SECONDS)
    }

}
