/*
 * Uploads one local content Uri in chunks, one chunk per URL in an asset's upload URL list. init
 * reads size and MIME type and, unless the secondary constructor already supplied the URLs,
 * creates the asset with a blocking repository call; start does nothing until that has produced a
 * response. start then runs a background thread that, for each chunk index, opens the stream,
 * skips the bytes already sent and calls uploadChunk. The next index lives in a BehaviorSubject,
 * so observers see it and a task can begin mid-file. pause, cancel and resume set volatile flags
 * that the thread polls and pass the same state on to the current request body.
 */
package com.telvobex.frameio.upload.local

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

import com.telvobex.frameio.data.FrameIoDataRepository
import com.telvobex.frameio.data.model.AssetRequest
import com.telvobex.frameio.data.model.AssetResponse
import com.telvobex.frameio.data.remote.requset.ProgressRequestBody
import com.telvobex.frameio.utils.getFileSize
import com.telvobex.frameio.utils.getMimeTypeFromUri
import com.telvobex.frameio.utils.LogUtil

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference

import kotlin.math.ceil
import kotlin.math.min

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

import retrofit2.Call

class UploadTask(
    private val mFrameIoDataRepository: FrameIoDataRepository,
    context: Context,
    private var mRemoteFileName: String,
    private var mUri: Uri,
    var mCallback: LocalUploadCallback,
) {

    /**
     * The Context is held weakly, so the get()!! calls throw if it has been collected.
     */
    private val mContextFef = WeakReference(context)

    private var mimeType: String? = null

    private var inputStream: InputStream? = null

    var fileSize :Long = 0;

    private var mCurrentRequestBody: ProgressRequestBody? = null

    /**
     * Index of the next chunk to send: it starts at 0 and goes up by one only after a chunk gets a
     * successful response.
     */
    var mCurrentUrlIndexSubject = BehaviorSubject.createDefault(0)


    /**
     * Continues an earlier upload: the URL list and index are already known, so init finds
     * mAssetResponse set and creates no new asset.
     */
    constructor(
        frameIoDataRepository: FrameIoDataRepository,
        context: Context,
        remoteFileName: String,
        uri: Uri,
        callback: LocalUploadCallback,
        urlList: List<String>,
        index: Int)
            : this(frameIoDataRepository, context, remoteFileName, uri, callback) {
        this.mCurrentUrlIndexSubject.onNext(index)
        this.mAssetResponse = AssetResponse("", urlList)
    }


    private var mAssetResponse: AssetResponse? = null

    private var mStarted = false

    @Volatile
    private var mPause = false

    @Volatile
    private var mCanceled = false


    /**
     * Returns false when the MIME type is null or empty, when the response body is null, or when
     * the call throws; execute blocks, so init should run off the main thread.
     */
    fun init(): Boolean {
        val context = mContextFef.get()!!
        fileSize = getFileSize(context, mUri)
        mimeType = getMimeTypeFromUri(context, mUri)
        LogUtil.d(TAG, "uri parse:size=$fileSize  mimeType=$mimeType")
        if (mimeType.isNullOrEmpty()) {
            return false
        }
        if (mAssetResponse != null) {
            return true
        }
        val assetRequest = AssetRequest(mRemoteFileName, mimeType!!, fileSize, 0)
        val call = mFrameIoDataRepository.createAssetCall(assetRequest)
        try {
            val assetResponse = call.execute().body()
            mAssetResponse = assetResponse ?: return false
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG, "init fail", e)
        }
        return false

    }

    /**
     * A second call to start resumes the running thread rather than starting another.
     */
    fun start() {
        if (mAssetResponse == null) {
            return
        }
        if (mStarted) {
            resume()
            return
        }
        mStarted = true
        Thread {
            LogUtil.d(TAG, "start")
            // The index only advances after a chunk succeeds. A failed chunk therefore leaves it
            // unchanged, and the loop reopens the stream and sends the same chunk again until it
            // succeeds or the task is cancelled. A source that can't be read ends the loop
            // through onFail.
            while (mCurrentUrlIndexSubject.value!! < mAssetResponse!!.uploadUrls.size && !mCanceled) {
                // A paused task waits here, checking the flags every 100 ms, before it opens the
                // next chunk.
                while (mPause && !mCanceled) {
                    Thread.sleep(100)
                }
                val contentResolver: ContentResolver = mContextFef.get()!!.contentResolver
                try {
                    inputStream = contentResolver.openInputStream(mUri)
                    // Skip the bytes of the chunks that were already uploaded
                    if (mCurrentUrlIndexSubject.value!! > 0) {
                        // For example, a 10-byte file with 3 URLs gives chunkSize ceil(10/3) = 4,
                        // so index 2 skips to offset 8.
                        val chunkSize = calculateChunkSize(fileSize, mAssetResponse!!.uploadUrls.size)
                        val currentOffset = chunkSize * mCurrentUrlIndexSubject.value!!.toLong()
                        // skip may skip fewer bytes than asked, so it repeats until the offset.
                        var skipped = 0L
                        while (skipped < currentOffset) {
                            val n = inputStream!!.skip(currentOffset - skipped)
                            if (n > 0) {
                                skipped += n
                            } else {
                                // When skip returns 0, reading one byte tells apart a stalled skip
                                // from the end of the stream; -1 stops skipping.
                                if (inputStream!!.read() == -1) break
                                skipped++
                            }
                        }
                    }
                    uploadChunk()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "error: " + e.message, e)
                    mCallback.onFail(this@UploadTask, e)
                    break
                } finally {
                    inputStream?.close()
                }
            }
            // A cancelled task leaves the index below the URL count, so onComplete is not called
            // for it.
            if (mCurrentUrlIndexSubject.value!! >= mAssetResponse!!.uploadUrls.size) {
                mCallback.onComplete(this)
            }
        }.start()
    }

    private fun resume() {
        mPause = false
        mCurrentRequestBody?.pause = false
    }

    fun pause() {
        mPause = true
        mCurrentRequestBody?.pause = true
    }

    fun cancel() {
        mCanceled = true
        mCurrentRequestBody?.cancel()
    }


    /**
     * True whenever pause has not been called, including before start and after cancel.
     */
    val isUploading: Boolean
        get() = !mPause

    fun getUploadUrls(): List<String>? {
        return mAssetResponse?.uploadUrls
    }

    fun getUri(): Uri {
        return mUri
    }

    val urlIndexSubject: BehaviorSubject<Int>
        get() = mCurrentUrlIndexSubject

    fun getRemoteName(): String {
        return mRemoteFileName
    }

    private fun uploadChunk() {
        val uploadUrls: List<String> = mAssetResponse!!.uploadUrls
        val uploadUrl =  uploadUrls[mCurrentUrlIndexSubject.value!!]
        val chunkSize = calculateChunkSize(fileSize, mAssetResponse!!.uploadUrls.size)
        // Bytes left from this chunk's offset: with the 10-byte example at index 2 this is 10 - 8
        // = 2, so currentSize is min(4, 2) = 2.
        val lastChunkSize = (fileSize - chunkSize.toLong() *  mCurrentUrlIndexSubject.value!!)
        val currentSize = min(chunkSize.toLong(), lastChunkSize).toInt()

        val mediaType: MediaType? = mimeType!!.toMediaTypeOrNull()

        val inputStream = this.inputStream!!


        val listener = object : ProgressRequestBody.ProgressListener {
            override fun onProgress(progress: Long, total: Long) {
                // The callback runs on the io scheduler, so listeners are not called on the thread
                // that writes the body.
                Observable.fromCallable {
                    // Adds the bytes of finished chunks to this chunk's progress, giving progress
                    // across the whole file.
                    val updateProgress = chunkSize.toLong() * mCurrentUrlIndexSubject.value!! + progress
                    mCallback.onProgress(this@UploadTask, updateProgress, fileSize)
                }.subscribeOn(Schedulers.io()).subscribe()
            }

            override fun onSpeed(speed: Float) {
                Observable.fromCallable {
                    mCallback.onSpeed(this@UploadTask, speed)
                }.subscribeOn(Schedulers.io()).subscribe()
            }
        }


        mCurrentRequestBody = ProgressRequestBody(mediaType, inputStream, listener, currentSize)

        val progressCall: Call<Void> = mFrameIoDataRepository.uploadVideoChunkCall(uploadUrl, mimeType!!, mCurrentRequestBody!!)
        try {
            val response = progressCall.execute()
            // A non-2xx status goes through the same catch as a network error, so the index stays
            // on this chunk and the loop in start sends it again.
            if (!response.isSuccessful) {
                throw IOException("upload chunk status ${response.code()}")
            }
            mCurrentUrlIndexSubject.onNext(mCurrentUrlIndexSubject.value!!+1)
        } catch (e: Exception) {
            LogUtil.e(TAG, "upload chunk fail: $e", e)
            mCallback.onFail(this, e)
        }
    }

    /**
     * Rounding up lets the chunks cover the whole file, with only the last one possibly shorter.
     */
    private fun calculateChunkSize(fileSize: Long, chunkNum: Int): Int {
        return ceil(fileSize.toDouble() / chunkNum).toInt()
    }

    /**
     * Each method is called from a background thread rather than the main thread.
     */
    interface LocalUploadCallback{
        fun onProgress(uploadTask: UploadTask, progress: Long, total: Long)

        fun onSpeed(uploadTask: UploadTask, speed: Float)

        fun onComplete(uploadTask: UploadTask)

        fun onFail(uploadTask: UploadTask, e:Exception)
    }

    companion object{
        private const val TAG = "UploadTask"
    }
}
