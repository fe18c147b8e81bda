/*
 * Copies a fixed number of bytes from an InputStream into OkHttp's request sink in chunks,
 * reporting progress and speed to a listener at most once per interval. Another thread can set
 * pause, which makes the writing thread sleep between chunks, or call cancel, which stops the copy
 * before the next chunk. The body is one-shot because the stream is consumed and cannot be
 * replayed on retry.
 */
package com.telvobex.frameio.data.remote.requset

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.InputStream
import kotlin.math.min

/**
 * 支持上传进度监听的请求实体，暂停、取消
 */
class ProgressRequestBody(
    private val mediaType: MediaType?,
    private val inputStream: InputStream,
    private val progressListener: ProgressListener,
    private val uploadSize: Int
) : RequestBody() {

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 1024 * 4
        private const val DEFAULT_CALLBACK_INTERVAL = 500
    }

    //是否已取消
    private var canceled: Boolean = false

    //是否暂停 true-暂停 false-继续
    @Volatile
    var pause = false
    /**
     * Chunk size per read; the buffer is allocated when writeTo starts, so later changes do not
     * apply to a running upload.
     */
    var bufferSize = DEFAULT_BUFFER_SIZE

    /**
     * 进度回调间隔时间，单位:ms
     */
    var uploadCallbackInterval: Int = DEFAULT_CALLBACK_INTERVAL

    override fun contentType(): MediaType? = mediaType

    /**
     * uploadSize is both the declared length and the cap on how many bytes writeTo copies.
     */
    override fun contentLength(): Long = uploadSize.toLong()

    override fun isOneShot(): Boolean = true

    override fun writeTo(sink: BufferedSink) {
        var callbackStartTime = System.currentTimeMillis()
        var callbackProgress: Long = 0
        var currentProgress: Long = 0
        var callbackTimeInterval: Long
        var len: Int
        var readSize = 0
        val buffer = ByteArray(bufferSize)
        while (readSize < uploadSize) {
            // Checked once per chunk, so a cancel takes effect only after the current chunk has
            // been written.
            if (canceled) return
            while (pause) {
                //暂停期间不进行读的操作
                Thread.sleep(100)
            }
            // Never reads past uploadSize, e.g. uploadSize 10000 with a 4096 buffer reads 4096,
            // 4096, then 1808.
            len = inputStream.read(buffer, 0, min(bufferSize, uploadSize - readSize))
            if (len == -1) {
                break
            }
            sink.write(buffer, 0, len)
            currentProgress += len
            readSize += len
            val now = System.currentTimeMillis()
            callbackTimeInterval = now - callbackStartTime
            // A final partial interval is not reported.
            if (callbackTimeInterval >= uploadCallbackInterval) {
                progressListener.onProgress(currentProgress, contentLength())
                // Bytes since the last callback divided by elapsed milliseconds, e.g. 2048000
                // bytes over 500 ms gives 4096.0.
                val callbackSpeed = (currentProgress - callbackProgress).toFloat() / callbackTimeInterval //kb/s
                progressListener.onSpeed(callbackSpeed)
                // Resetting both markers makes the next speed cover only the new window.
                callbackStartTime = now
                callbackProgress = currentProgress
            }
        }
    }

    fun cancel() {
        canceled = true
    }

    fun isCancel(): Boolean {
        return canceled
    }

    //上传请求回调监听
    interface ProgressListener {
        fun onProgress(progress: Long, total: Long)
        fun onSpeed(speed: Float)
    }
}
