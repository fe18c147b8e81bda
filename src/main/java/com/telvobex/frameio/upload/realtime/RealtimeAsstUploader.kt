/*
 * Muxes an incoming H.264 stream, and ADTS AAC audio when audio is enabled, into an MP4 cache
 * file, and uploads that file in parts to a real-time asset created through FrameIoDataRepository
 * while recording continues. The public entry points only queue work on a single-thread scheduled
 * executor, so parsing, muxing, threshold checks and the final upload run one at a time in the
 * order they were submitted. Muxing starts once SPS and PPS, and the AudioSpecificConfig when
 * audio is enabled, have been seen. Each time the file grows past the next value in
 * partThresholdList, the span since the previous threshold is uploaded. The first span and the
 * remaining tail are sent only after stopUpload closes the muxer, and then resetStatus deletes the
 * file and shuts the executor down.
 */
package com.telvobex.frameio.upload.realtime

import android.content.Context
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log

import com.telvobex.frameio.data.FrameIoDataRepository
import com.telvobex.frameio.data.model.Part
import com.telvobex.frameio.data.model.RealTimeAsstRequest
import com.telvobex.frameio.data.model.RealtimeUploadEndUrlRequest
import com.telvobex.frameio.data.model.RealtimeUploadUrlsRequest
import com.telvobex.frameio.utils.LogUtil
import com.telvobex.frameio.utils.deleteFile
import com.telvobex.frameio.utils.getCacheFilePath
import com.telvobex.frameio.utils.getFileSize
import com.telvobex.frameio.utils.readFileWithOffset

import io.reactivex.rxjava3.schedulers.Schedulers

import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One instance handles one recording at a time: startUpload arms it, the input methods feed it,
 * and stopUpload finishes it. resetStatus then returns it to idle, so startUpload can be called
 * again and will create a fresh executor.
 */
class RealtimeAsstUploader(private val mFrameIoDataRepository: FrameIoDataRepository, context: Context) {
    private var videoWidth = 1920
    private var videoHeight = 1080
    private var audioEnable = true
    var bitrate = 2 * 1024 * 1024 //码率
    private var videoFormat: MediaFormat? = null
    private var audioFormat: MediaFormat? = null
    /**
     * Codec parameter sets captured from the input streams; each stays null until it is seen, and
     * tryToWorking builds the track formats from them.
     */
    private var sps: ByteArray? = null
    private var pps: ByteArray? = null
    private var sei: ByteArray? = null
    private var asc: ByteArray? = null
    private var mMuxer: MediaMuxer? = null
    /**
     * started runs from startUpload until resetStatus; working means the muxer is running and the
     * asset request has been sent; stopping makes the input methods drop data once stopUpload has
     * been called.
     */
    private var started = false
    private var working = false
    private var stopping = false
    /**
     * Both indices stay -1 until startWorking adds the tracks to the muxer.
     */
    private var h264TrackIndex = -1
    private var aacTrackIndex = -1
    /**
     * Last accepted video timestamp; addH264DataWithType drops any frame whose timestamp is
     * smaller than this.
     */
    private var mLastVideoTimeStamp = 0L
    private var mExecutor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Index of the next threshold that the file must exceed, so partThresholdIndex - 1 is the
     * number of thresholds already crossed.
     */
    private var partThresholdIndex = 1 //当前阈值索引 （从1开始）
    private var mAsstId = ""
    private val cacheFilePath = getCacheFilePath(context, DIR_PATH, FILE_NAME)
    /**
     * Counts the one-second retries that uploadFinishPart has scheduled while parts are still
     * uploading.
     */
    private  var mUploadWaitTime = 0

    /**
     * An entry is added when a part upload is subscribed and is updated by that upload's result
     * callbacks; only entries still UPLOADING hold back the final request.
     */
    val uploadPartList = ArrayList<PartStatus>() //切片上传任务列表，partIndex -》上传状态

    /**
     * 开始进行上传
     */
    @Synchronized
    fun startUpload(videoWidth: Int, videoHeight: Int, audioEnable: Boolean) {
        LogUtil.d(TAG, "startUpload $videoWidth x $videoHeight : $audioEnable")
        if (started) {
            LogUtil.d(TAG, "已经启动")
            return
        }

        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.audioEnable = audioEnable
        started = true
        // resetStatus shuts the executor down, so a restart after a finished session needs a new
        // executor before anything is submitted.
        if (mExecutor.isShutdown) {
            this.mExecutor = Executors.newSingleThreadScheduledExecutor()
        }
        mExecutor.submit {
            // The list lives in the companion, so it is computed on the first start and then
            // reused by later starts and by other instances.
            if (partThresholdList.isEmpty()) {
                partThresholdList = calculatePartThresholds(2 * 1024 * 1024L)
            }
        }
    }

    /**
     * 完成上传
     */
    @Synchronized
    fun stopUpload() {
        LogUtil.d(TAG, "completeUpload")
        if (!started || stopping) { //未开始或者已经结束
            return
        }
        // New input is dropped from here on, but tasks already queued still run before the close
        // task below, because the executor runs them one at a time in order.
        stopping = true

        mExecutor.execute {
            //关闭mp4合成器
            mMuxer?.apply {
                // When muxing never started, mMuxer is null and the stop is skipped, yet
                // dealHeadAndEnd still runs.
                stop()
                release()
            }
            mMuxer = null

            //最后的文件处理
            dealHeadAndEnd()
        }
    }

    /**
     * 输入h264数据
     */
    @Synchronized
    fun inputH264Data(data: ByteArray, timestampUS: Long) {
        if (!started || stopping) { //未开始
            return
        }

        mExecutor.submit {
            if (!started) { //未开始
                return@submit
            }

            // A null parse result drops the whole buffer; otherwise each NAL unit is handled by
            // its type.
            val naluList = NaluPacketParser.parserMultiH264NaluSpsPpsSeiIDR(data) ?: return@submit

            for (packet in naluList) {
                when (packet.type) {
                    // Only the first SPS and PPS seen before muxing starts are kept, because a
                    // MediaMuxer track format cannot change after start().
                    NaluPacketParser.Type_SPS -> if (sps == null && !working) { //sps
                        //存储sps，初始化videoformat
                        Log.d(TAG, "find sps")
                        sps = packet.data
                        tryToWorking()
                    }

                    NaluPacketParser.Type_PPS -> if (pps == null && !working) { //pps
                        //存储pps，初始化videoformat
                        Log.d(TAG, "find pps")
                        this.pps = packet.data
                        tryToWorking()
                    }

                    // Before working is set, the break discards the frames that come ahead of the
                    // parameter sets. Once working, the whole input array, not packet.data, is
                    // written, and this packet's type decides the key-frame flag.
                    NaluPacketParser.Type_IDR, NaluPacketParser.Type_NormalFrame -> { //IDR、普通帧
                        if (!working) { //未启动
                            break
                        }
                        //写入mp4合成器
                        addH264DataWithType(data, timestampUS, packet.type)
                    }

                    else -> {

                    }
                }
            }

        }
    }

    /**
     *  输入aac数据
     */
    @Synchronized
    fun inputAACData(data: ByteArray, timestampUS: Long) {
        if (!started || stopping) { //未开始
            return
        }

        mExecutor.submit {
            if (!started) { //未开始
                return@submit
            }

            // Buffers shorter than 7 bytes are dropped before any parsing.
            if (data.size < 7) {
                return@submit
            }

            // The config is parsed from audio buffers that arrive before muxing starts; while it
            // stays null, tryToWorking keeps waiting and the next buffer tries again.
            if (asc == null && !working) {
                asc = AccPacketParser.parseAudioSpecificConfig(data)
                tryToWorking()
            }

            if (!working) { //未启动
                return@submit
            }

            // Only the parsed esAcc payload goes to the muxer, stamped with the caller's
            // timestamp.
            val packet = AccPacketParser.parseAcc(data)
            if (packet == null) {
                return@submit
            }

            val info = MediaCodec.BufferInfo().apply {
                offset = 0
                presentationTimeUs = timestampUS
                size = packet.esAcc.size
            }

            val buffer = ByteBuffer.allocate(info.size)
            buffer.put(packet.esAcc)
            //写入
            writeSampleData(aacTrackIndex, buffer, info)
        }
    }

    /**
     * 是否处于上传状态
     */
    fun isStart() = started

    /**
     * Returns every per-session field to its start value, deletes the cache file and shuts down
     * the executor. The task that is running still completes, but no further work runs until
     * startUpload creates a new executor.
     */
    private fun resetStatus() {
        mLastVideoTimeStamp = 0
        started = false
        stopping = false
        working = false
        partThresholdIndex = 1
        mAsstId = ""
        sps = null
        pps = null
        sei = null
        asc = null
        mUploadWaitTime = 0
        uploadPartList.clear()
        deleteFile(cacheFilePath)
        mExecutor.shutdown()
    }

    /**
     * Runs after each parameter set arrives. For example, with audio enabled, SPS and PPS alone
     * leave working false until an audio buffer supplies asc.
     */
    private fun tryToWorking() {
        Log.d(TAG, "tryToWorking: ")
        val canWorking = !working && sps != null && pps != null
        val isReadyForAudio = !working && asc != null
        if (!audioEnable && canWorking) {
            videoFormat = createVideoFormat(sps, pps)
            startWorking()
        } else if (audioEnable && canWorking && isReadyForAudio) {
            videoFormat = createVideoFormat(sps, pps)
            audioFormat = createAudioFormat(asc)
            startWorking()
        }
    }

    /**
     * Adds the video track, and the audio track when audioFormat was built, then starts the muxer.
     * The asset request is subscribed on the same executor, so its callbacks run between queued
     * samples.
     */
    private fun startWorking() {
        LogUtil.d(TAG, "startWorking")
        if (working) return
        working = true
        LogUtil.d(TAG, "cache file: $cacheFilePath")
        mMuxer = MediaMuxer(cacheFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4).apply {
            videoFormat?.apply {
                Log.d(TAG, "startWorking: 添加h264轨道")
                h264TrackIndex = addTrack(this)
            }
            audioFormat?.apply {
                Log.d(TAG, "startWorking: 添加aac轨道")
                aacTrackIndex = addTrack(this)
            }
            start()
        }

        // The asset is created asynchronously; mAsstId stays empty until the success callback sets
        // it. If the creation fails it stays empty, and no part or end request is sent.
        mFrameIoDataRepository.createRealTimeAsset(RealTimeAsstRequest("${System.currentTimeMillis()}.mp4", CONTENT_TYPE))
            .subscribeOn(Schedulers.from(mExecutor)).subscribe(
                {
                    mAsstId = it.id
                    LogUtil.d(TAG, "创建实时资产成功：${it.name}")
                },
                {
                    LogUtil.d(TAG, "创建实时资产失败：${it.message}")
                }
            )
    }

    /**
     * Builds the AVC track from the stored width and height, with SPS as csd-0 and PPS as csd-1;
     * returns null if either set is missing.
     */
    private fun createVideoFormat(sps: ByteArray?, pps: ByteArray?): MediaFormat? {
        if (sps == null || pps == null) {
            return null
        }
        return MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC)//视频
            setInteger(MediaFormat.KEY_WIDTH, videoWidth)
            setInteger(MediaFormat.KEY_HEIGHT, videoHeight)
            setByteBuffer("csd-0", ByteBuffer.wrap(sps))
            setByteBuffer("csd-1", ByteBuffer.wrap(pps))
            setLong(MediaFormat.KEY_DURATION, 1L)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 0)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger(MediaFormat.KEY_BIT_RATE, 5 * 1000)
            setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                2134288520
            )//这个很重要，用于分辨
            setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh)//输出文件显示的规格
        }
    }

    /**
     * Derives the sample rate, channel count and profile from the config bits, and passes the
     * config itself as csd-0.
     */
    private fun createAudioFormat(asc: ByteArray?): MediaFormat? {
        if (asc == null) {
            return null
        }
        return MediaFormat().apply {
            setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC)//音频
            setInteger(MediaFormat.KEY_IS_ADTS, 1);
            setInteger(MediaFormat.KEY_SAMPLE_RATE, getSampleRate(asc))
            setInteger(MediaFormat.KEY_CHANNEL_COUNT, getChannelCount((asc)))
            setInteger(MediaFormat.KEY_AAC_PROFILE, getProfile(asc))
            setByteBuffer("csd-0", ByteBuffer.wrap(asc))
        }
    }

    private fun addH264DataWithType(
        data: ByteArray,
        timestampUS: Long,
        naluType: Int
    ) {
        // A timestamp equal to the last one is still accepted; only a timestamp that goes
        // backwards drops the frame.
        if (timestampUS < mLastVideoTimeStamp) {
            return
        }

        mLastVideoTimeStamp = timestampUS

        val info = MediaCodec.BufferInfo().apply {
            offset = 0
            presentationTimeUs = timestampUS
            // Only IDR frames get the key-frame flag; other frames keep the default flags of a new
            // BufferInfo.
            flags = if (naluType == NaluPacketParser.Type_IDR) { //IDR
                MediaCodec.BUFFER_FLAG_KEY_FRAME
            } else {
                flags
            }
            size = data.size
        }

        val buffer = ByteBuffer.allocate(info.size)
        buffer.put(data)

        writeSampleData(h264TrackIndex, buffer, info)
    }

    private fun writeSampleData(
        trackIndex: Int,
        buffer: ByteBuffer,
        bufferInfo: MediaCodec.BufferInfo
    ) {
        mMuxer!!.writeSampleData(trackIndex, buffer, bufferInfo)
        // The file size is checked after every write, and at most one threshold is advanced per
        // write.
        if (getFileSize(cacheFilePath) > partThresholdList[partThresholdIndex]) {
            onTriggerThreshold()
        }
    }

    /**
     * With thresholds [t0, 100, 250, 400], crossing 100 at index 1 only moves the index to 2.
     * Crossing 250 then uploads part 2 at offset 100 with size 150 and moves the index to 3.
     */
    private fun onTriggerThreshold() {
        LogUtil.d(TAG, "onTriggerThreshold $partThresholdIndex")
        if (partThresholdIndex > 1) {
            val partSize = partThresholdList[partThresholdIndex] - partThresholdList[partThresholdIndex - 1]
            val offset = partThresholdList[partThresholdIndex - 1]
            uploadPart(partSize, offset, partThresholdIndex)
        }
        partThresholdIndex++
    }

    private fun uploadPart(partSize: Long, offset: Long, index: Int) {
        Log.d(TAG, "uploadPart: $index")
        // A part whose threshold is crossed before the asset id arrives is neither uploaded nor
        // recorded in uploadPartList.
        if (mAsstId.isEmpty()) {
            return
        }
        val partList = ArrayList<Part>().apply {
            add(Part(index, partSize.toInt()))
        }
        // The URL request and the upload run on the io scheduler. The bytes are read from the
        // cache file only after the URLs arrive, and are sent to the first URL.
        mFrameIoDataRepository.requestRealtimeUploadUrls(mAsstId, RealtimeUploadUrlsRequest(partList))
            .subscribeOn(Schedulers.io()).flatMap {
                val byteArray = readFileWithOffset(cacheFilePath, offset, partSize.toInt())
                val body = byteArray.toRequestBody(CONTENT_TYPE.toMediaType())
                mFrameIoDataRepository.uploadVideoChunk(it.uploadUrls[0], CONTENT_TYPE, body)
            }
            .doOnSubscribe {
                // doOnSubscribe sits after subscribeOn, so this entry is added on the calling
                // thread during subscribe(). A uploadFinishPart call made right afterwards
                // therefore already sees the part as UPLOADING.
                uploadPartList.add(PartStatus(index, UploadStatus.UPLOADING))
            }.subscribe(
                {
                    Log.d(TAG, "uploadPart $index result ${it.isSuccessful}")
                    uploadPartList.firstOrNull { part ->
                        part.index == index
                    }?.apply {
                        if (it.isSuccessful) {
                            status = UploadStatus.SUCCESS
                        } else {
                            status = UploadStatus.FAIL
                        }
                    }
                }, {
                    uploadPartList.firstOrNull { part ->
                        part.index == index
                    }?.apply {
                        status = UploadStatus.FAIL
                    }
                    LogUtil.e(TAG, "upload $index part fail: ${it.message}")
                }
            )
    }

    /**
     * Part 1, from offset 0 up to partThresholdList[1], is held back during recording and sent
     * here, after the muxer has been stopped and released. If threshold 1 was never crossed, the
     * whole file goes out as the final part instead.
     */
    private fun dealHeadAndEnd() {
        if (partThresholdIndex == 1) {
            uploadFinishPart()
            return
        }

        uploadPart(partThresholdList[1], 0, 1)
        uploadFinishPart()
    }

    /**
     * An empty list, or a list where every part ended as SUCCESS or FAIL, lets the final request
     * go ahead.
     */
    private fun shouldUploadEnd(): Boolean {
        for (partStatus in uploadPartList) {
            if (partStatus.status == UploadStatus.UPLOADING) {
                LogUtil.d(TAG, "index ${partStatus.index} is not upload complete")
                return false
            }
        }

        return true
    }

    /**
     * Polls every second on the executor until no part is UPLOADING. After TIMEOUT_WAIT_UPLOADING
     * scheduled waits it resets without sending the final part.
     */
    private fun uploadFinishPart() {
        if (shouldUploadEnd().not()) {
            if (mUploadWaitTime >= TIMEOUT_WAIT_UPLOADING) {
                LogUtil.e(TAG, "等待上传完成超时")
                resetStatus()
                return
            }
            LogUtil.d(TAG, "有未上传完成部分，等待上传完成")
            mExecutor.schedule({ uploadFinishPart() }, 1, TimeUnit.SECONDS)
            mUploadWaitTime++
            return
        }

        LogUtil.d(TAG, "uploadFinishPart")
        if (mAsstId.isEmpty()) {
            resetStatus()
            return
        }
        //执行上传
        val fileSize = getFileSize(cacheFilePath)
        // The final part starts at the last crossed threshold. Example: with thresholds [t0, 100,
        // 250, 400], index 3 and a 320-byte file, this sends part 3 at offset 250 with size 70 and
        // a total of 320.
        val offset = partThresholdList[partThresholdIndex -1]
        val partSize = fileSize - offset

        val partList = ArrayList<Part>().apply {
            add(Part(partThresholdIndex, partSize.toInt(), true))
        }
        // doFinally resets the session whether the end request or the upload succeeds or fails,
        // which deletes the cache file and shuts down the executor.
        mFrameIoDataRepository.requestRealtimeUploadEndUrls(mAsstId, RealtimeUploadEndUrlRequest(fileSize, partList))
            .subscribeOn(Schedulers.from(mExecutor)).doOnError {
                LogUtil.e(TAG, "创建结束上传请求失败：mAsstId =  $mAsstId", it)
            }.flatMap {
                LogUtil.d(TAG, "获取到接收链接： $it")
                val byteArray = readFileWithOffset(cacheFilePath, offset, partSize.toInt())
                val body = byteArray.toRequestBody(CONTENT_TYPE.toMediaType())
                mFrameIoDataRepository.uploadVideoChunk(it.uploadUrls[0], CONTENT_TYPE, body)
            }.doFinally {
                resetStatus()
            }.subscribe({
                LogUtil.d(TAG, "uploadFinishPart result ${it.isSuccessful}")
            }, {
                LogUtil.d(TAG, "uploadFinishPart fail", it)
            })
    }

    /**
     * partThresholdList below is shared by every instance, and resetStatus never clears it.
     */
    companion object {
        private const val TAG = "RealtimeAsstUploader"
        private const val DIR_PATH = "frame_io/realtime"
        private const val FILE_NAME = "realtimeUpload.mp4"
        private const val CONTENT_TYPE = "video/mp4"
        /**
         * Each wait lasts one second, so the final upload is abandoned after about ten seconds.
         */
        private const val TIMEOUT_WAIT_UPLOADING = 10 //检查等待上传完成次数

        /**
         * Example: for asc[0] = 0x12 and asc[1] = 0x10, the index is ((0x12 and 7) shl 1) or 0 =
         * 4, which selects 44100; an index of 13 or more throws.
         */
        private fun getSampleRate(asc: ByteArray): Int {
            // sampleRateIndex 是 asc[0] 的低3位与 asc[1] 的最高位
            val sampleRateIndex = ((asc[0].toInt() and 0x07) shl 1) or ((asc[1].toInt() and 0x80) shr 7)
            // 定义一个采样率数组
            val sampleRates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

            return if (sampleRateIndex < sampleRates.size) {
                sampleRates[sampleRateIndex]
            } else {
                throw IllegalArgumentException("Invalid sample rate index: $sampleRateIndex")
            }
        }

        private fun getChannelCount(audioSpecificConfig: ByteArray): Int {
            // Bits 6 to 3 of asc[1]; for asc[1] = 0x10 this gives 2.
            return (audioSpecificConfig[1].toInt() and 0x78) shr 3
        }

        private fun getProfile(audioSpecificConfig: ByteArray): Int {
            // The top five bits of asc[0]; for asc[0] = 0x12 this gives 2.
            return (audioSpecificConfig[0].toInt() and 0xF8) shr 3
        }

        //视频分段上传阈值
        private var partThresholdList: List<Long> = ArrayList()

    }
}
