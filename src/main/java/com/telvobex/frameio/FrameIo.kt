/*
 * Runs a device-code sign-in flow and keeps the resulting session alive, then hands uploads to
 * other classes. refreshUserCode requests a user code and publishes it with its verification URL.
 * It then polls every 3 s for a token; once a refresh token arrives, refreshAuthToken exchanges it
 * for a bearer access token, reschedules itself 30 minutes ahead, loads the device info and opens
 * a WebSocket for it. State changes are exposed through BehaviorSubjects. Delayed work runs on one
 * single-thread scheduler, and after stop() shuts that scheduler down, refreshUserCode does
 * nothing.
 */
package com.telvobex.frameio

import android.content.Context
import android.net.Uri
import com.telvobex.frameio.connect.WebSocketManager
import com.telvobex.frameio.data.FrameIoAuthRepository
import com.telvobex.frameio.data.FrameIoDataRepository
import com.telvobex.frameio.data.model.AuthResponse
import com.telvobex.frameio.data.model.ProjectDevice
import com.telvobex.frameio.data.model.TokenResponse
import com.telvobex.frameio.upload.local.UploadTask
import com.telvobex.frameio.upload.realtime.RealtimeAsstUploader
import com.telvobex.frameio.utils.LogUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import java.util.Optional
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import retrofit2.Response

class FrameIo(
    context: Context, clientSecret: String, deviceId: String
) {

    private val mDeviceId: String
    /**
     * Held weakly, so the uploadLocalFile overloads throw a NullPointerException through !! if the
     * context has been collected.
     */
    private val mContextFef: WeakReference<Context>

    /**
     * Code-expiry, polling and refresh tasks, and the Rx work subscribed or observed on this
     * executor, run one at a time on this single thread.
     */
    private val mScheduler: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()
    /**
     * Disposed in stop(); by RxJava's rule, anything added after that is disposed at once.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private val mFrameIoAuthRepository: FrameIoAuthRepository
    private val mFrameIoDataRepository: FrameIoDataRepository
    /**
     * Pending 30-minute token refresh, replaced by each scheduleTokenRefresh call.
     */
    private var mRefreshTokenFuture: ScheduledFuture<*>? = null
    private var mScheduleAuthCheckFuture: ScheduledFuture<*>? = null
    private var mUserCodeExpiresScheduler: ScheduledFuture<*>? = null

    private var realtimeAsstUploader: RealtimeAsstUploader

    /**
     * Time of the last accepted refreshUserCode call, used for a 5000 ms throttle.
     */
    private var lastRefreshUserCodeTime = 0L

    /**
     * Starts false; set true after each successful refresh, and false by revokeAuth or by the
     * third consecutive failed refresh.
     */
    private val mAuthSubject = BehaviorSubject.createDefault(false)
    /**
     * An empty string here and in the URL subject means no code is currently shown.
     */
    private var mUserCodeSubject = BehaviorSubject.createDefault("")
    private var mAuthUrlSubject = BehaviorSubject.createDefault("")
    private var mProjectDeviceSubject =
        BehaviorSubject.createDefault<Optional<ProjectDevice>>(Optional.empty())

    private var mClientSecret: String
    /**
     * Consecutive failed refreshes; reset to 0 on success.
     */
    private var refreshTokenErrorTimes = 0

    /**
     * Null until device info loads; revokeAuth closes it and sets it back to null.
     */
    private var mWebSocketManager: WebSocketManager? = null

    fun stop() {
        mCompositeDisposable.dispose()
        mRefreshTokenFuture.let {
            // cancel(false) stops a refresh that has not started but does not interrupt one that
            // is running.
            if (mRefreshTokenFuture != null && mRefreshTokenFuture!!.isCancelled == false && mRefreshTokenFuture!!.isDone == false) {
                mRefreshTokenFuture!!.cancel(false)
            }
        }
        mRefreshTokenFuture = null
        // Shutdown alone still lets already-delayed one-shot tasks run by default, so the futures
        // below are cancelled as well.
        mScheduler.shutdown()
        mWebSocketManager?.close()

        if (mScheduleAuthCheckFuture != null && !mScheduleAuthCheckFuture!!.isCancelled) {
            mScheduleAuthCheckFuture?.cancel(false)
        }
        if (mUserCodeExpiresScheduler != null && !mUserCodeExpiresScheduler!!.isCancelled) {
            mUserCodeExpiresScheduler?.cancel(false)
        }
    }

    init {
        mContextFef = WeakReference(context)
        mClientSecret = clientSecret
        mDeviceId = deviceId
        mFrameIoAuthRepository = FrameIoAuthRepository(context, clientSecret, deviceId)
        mFrameIoDataRepository = FrameIoDataRepository()

        realtimeAsstUploader = RealtimeAsstUploader(mFrameIoDataRepository, context)
    }


    /**
     * Each accepted call replaces both the expiry timer and the polling task, so only the newest
     * code is tracked.
     */
    fun refreshUserCode() {

        if (mScheduler != null && !mScheduler.isShutdown) {

            // Example: last call at t=7000 ms, this call at t=10000 ms; 3000 < 5000, so the call
            // is ignored.
            if (System.currentTimeMillis() - lastRefreshUserCodeTime < 5000) {
                return
            }

            lastRefreshUserCodeTime = System.currentTimeMillis();


            mCompositeDisposable.add(
                mFrameIoDataRepository.requestUserCode(mDeviceId, mClientSecret)
                    .subscribeOn(Schedulers.from(mScheduler))
                    .subscribe({
                        mUserCodeSubject.onNext(it.userCode)
                        // A missing verification URL is published as an empty string, the same
                        // value used for "no URL".
                        mAuthUrlSubject.onNext(
                            it.verificationUriComplete?:
                            ""
                        )

                        if (mUserCodeExpiresScheduler != null && !mUserCodeExpiresScheduler!!.isCancelled) {
                            mUserCodeExpiresScheduler?.cancel(false)
                        }

                        // After expiresIn seconds (for example 600, or ten minutes), the code and
                        // URL are cleared, and a new code is requested unless sign-in has
                        // succeeded.
                        mUserCodeExpiresScheduler = mScheduler.schedule({
                            mUserCodeSubject.onNext("")
                            mAuthUrlSubject.onNext("")

                            if (!mAuthSubject.value!!) {
                                refreshUserCode()
                            }

                        }, it.expiresIn, TimeUnit.SECONDS)

                        if (mScheduleAuthCheckFuture != null && !mScheduleAuthCheckFuture!!.isCancelled) {
                            mScheduleAuthCheckFuture?.cancel(false)
                        }
                        // The first poll runs after 3 s, then 3 s after each run finishes; polls
                        // are skipped once authorized.
                        mScheduleAuthCheckFuture = mScheduler.scheduleWithFixedDelay({
                            // 发起扫码请求
                            if (mAuthSubject.value == true) return@scheduleWithFixedDelay
                            try {
                                // execute() blocks the scheduler thread, so other scheduled tasks
                                // wait until this request returns.
                                val response: Response<TokenResponse?>? =
                                    mFrameIoDataRepository.queryAuthToken(mDeviceId, it.deviceCode)
                                        .execute()
                                val body: TokenResponse? = response?.body()
                                // Any body whose error is not "authorization_pending" ends
                                // polling, whether or not it carries a refresh token.
                                if (body != null && !body.error.equals("authorization_pending")) {
                                    //保持refreshToken
                                    if (body.refreshToken != null) {
                                        // The saved refresh token is what refreshAuthToken then
                                        // exchanges for an access token.
                                        mFrameIoAuthRepository.saveAuthHistory(body.refreshToken!!)
                                        mCompositeDisposable.add(
                                            refreshAuthToken()
                                                .subscribe({
                                                           LogUtil.d(TAG, "check auth: success ? $it")
                                                        }, { e ->
                                                    LogUtil.e(TAG, "refreshUserCode: error:", e)
                                                })
                                        )
                                    }
                                    // Posted as a separate task, so the cancel runs after this
                                    // poll returns and stops all later polls.
                                    mScheduler.execute {

                                        if (mScheduleAuthCheckFuture != null && !mScheduleAuthCheckFuture!!.isCancelled) {
                                            mScheduleAuthCheckFuture?.cancel(false)
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                // Caught because a periodic task that throws is never run again by
                                // the executor.
                                LogUtil.d(TAG, "scheduleWithFixedDelay: error: ${e.message}" + "", e)
                            }
                        }, 3L, 3L, TimeUnit.SECONDS)
                    }, {
                        LogUtil.d(TAG, "refreshUserCode: error: ${it.message}")
                        // A failed request is retried after 1 s. The throttle time is cleared so
                        // that the retry is not skipped.
                        lastRefreshUserCodeTime = 0L
                        mScheduler.schedule({
                            refreshUserCode()
                        }, 1L, TimeUnit.SECONDS)
                    })
            )
        }
    }

    /**
     * Uses whatever refresh token is already stored; the returned Single does nothing until
     * subscribed.
     */
    fun historicalAuth(): Single<Boolean> {
        return refreshAuthToken()
    }

    /**
     * The auth state turns false at once, without waiting for the revoke request to finish.
     */
    fun revokeAuth() {
        mRefreshTokenFuture.let {
            if (mRefreshTokenFuture != null && mRefreshTokenFuture!!.isCancelled == false && mRefreshTokenFuture!!.isDone == false) {
                mRefreshTokenFuture!!.cancel(false)
            }
        }
        mRefreshTokenFuture = null

        // This subscription is not added to mCompositeDisposable, so stop() does not dispose it.
        mFrameIoAuthRepository.revokeRefreshToken()
            .subscribeOn(Schedulers.from(mScheduler))
            .subscribe({}, { e -> LogUtil.e(TAG, "revokeAuth: error:", e) })
        mAuthSubject.onNext(false)
        mWebSocketManager?.close()
        this.mWebSocketManager = null
    }


    /**
     * Each call builds a new UploadTask from the shared data repository.
     */
    fun uploadLocalFile(
        uri: Uri,
        remoteFileName: String,
        callback: UploadTask.LocalUploadCallback
    ): UploadTask {
        return UploadTask(mFrameIoDataRepository, mContextFef.get()!!, remoteFileName, uri, callback)
    }

    /**
     * Same as the overload above, but it passes urlList and urlIndex on to UploadTask.
     */
    fun uploadLocalFile(
        uri: Uri,
        remoteFileName: String,
        callback: UploadTask.LocalUploadCallback,
        urlList: List<String>,
        urlIndex: Int
    ): UploadTask {
        return UploadTask(
            mFrameIoDataRepository,
            mContextFef.get()!!,
            remoteFileName,
            uri,
            callback,
            urlList,
            urlIndex
        )
    }

    fun startRealtimeUpload(videoWidth: Int, videoHeight: Int, audioEnable: Boolean) {
        LogUtil.d(TAG, "startRealtimeUpload")
        realtimeAsstUploader.startUpload(videoWidth, videoHeight, audioEnable)
    }

    fun isRealTimeUploading(): Boolean {
        return realtimeAsstUploader.isStart()
    }

    fun endRealtimeUpload() {
        LogUtil.d(TAG, "endRealtimeUpload")
        realtimeAsstUploader.stopUpload()
    }

    fun putH264Data(byteArray: ByteArray, timestamp: Long) {
        realtimeAsstUploader.inputH264Data(byteArray, timestamp)
    }

    fun putAACData(byteArray: ByteArray, timestamp: Long) {
        realtimeAsstUploader.inputAACData(byteArray, timestamp)
    }


    /**
     * Returns the subject itself rather than a hidden Observable, so callers can read its current
     * value directly.
     */
    fun authObservable(): BehaviorSubject<Boolean> {
        return mAuthSubject
    }

    /**
     * hide() exposes the subject as a read-only stream; each new subscriber first receives the
     * current code.
     */
    fun userCodeObservable(): Observable<String> {
        return mUserCodeSubject.hide()
    }

    fun authUrlObservable(): Observable<String> {
        return mAuthUrlSubject.hide()
    }

    fun projectDeviceObservable(): Observable<Optional<ProjectDevice>> {
        return mProjectDeviceSubject.hide()
    }

    /**
     * 刷新AccessToken
     */
    private fun refreshAuthToken(): Single<Boolean> {
        LogUtil.d(TAG, "refreshAuthToken")
        // This path returns false before doOnSuccess is attached, so it neither counts a failure
        // nor schedules a retry.
        if (mFrameIoAuthRepository.getRefreshToken().isEmpty()) {
            LogUtil.i(TAG, "无登录数据")
            return Single.just(false)
        }
        // On success, map installs the new access token, stores the returned refresh token and
        // reschedules the next refresh.
        return mFrameIoDataRepository.refreshTokenByHardWare(
            mDeviceId,
            mClientSecret, mFrameIoAuthRepository.getRefreshToken()
        )
            .subscribeOn(Schedulers.from(mScheduler))
            .map { response: Response<AuthResponse> ->
                val authResponse: AuthResponse? = response!!.body()
                if (authResponse != null) {
                    // An access token T becomes the header value "Bearer T", which later requests
                    // and the WebSocket use.
                    mFrameIoDataRepository.authorization = getAccessToken(authResponse)
                    LogUtil.i(TAG, "刷新认证令牌成功")
                    mFrameIoAuthRepository.saveAuthHistory(authResponse.refreshToken)

                    scheduleTokenRefresh()
                    return@map true
                } else {
                    LogUtil.e(TAG, "刷新认证空响应")
                    return@map false
                }
            }
            .onErrorReturn { e ->
                LogUtil.e(TAG, "刷新失败")
                // Only a 401 clears the stored refresh token; other HTTP and network errors leave
                // it in place.
                if (e is HttpException) {
                    val statusCode = e.response()?.code()
                    if (statusCode == 401) {
                        // 处理未授权错误，清除本地保存的认证信息
                        LogUtil.e(TAG, "刷新认证失败，令牌已过期")
                        mFrameIoAuthRepository.saveAuthHistory("")
                    } else {
                        LogUtil.e(TAG, "HTTP 错误，状态码: $statusCode")
                    }
                } else {
                    LogUtil.e(TAG, "其他错误: ${e.message}")
                }
                // Errors are turned into false, so they reach the failure branch of doOnSuccess
                // instead of failing the Single.
                false
            }
            .doOnSuccess { refreshed ->
                if (refreshed) {
                    // Success loads the device info, then marks the session authorized.
                    getDeviceInfo()
                    mAuthSubject.onNext(true)
                    refreshTokenErrorTimes = 0
                } else {
                    // Example: the first two failures leave the auth state unchanged; on the
                    // third, it turns false.
                    refreshTokenErrorTimes++
                    if (refreshTokenErrorTimes >= 3) {
                        mAuthSubject.onNext(false)
                    }
                    // A failed refresh is tried again after the same 30 minutes.
                    scheduleTokenRefresh()
                }
            }
    }

    /** Replaces any pending token refresh with one 30 minutes from now. */
    private fun scheduleTokenRefresh() {
        // A future that has already run or been cancelled is left alone.
        mRefreshTokenFuture.let {
            if (mRefreshTokenFuture != null && mRefreshTokenFuture!!.isCancelled == false && mRefreshTokenFuture!!.isDone == false) {
                mRefreshTokenFuture!!.cancel(false)
            }
        }
        // The result of this refresh comes back here through refreshAuthToken, so refreshes repeat
        // every 30 minutes until cancelled or stopped.
        mRefreshTokenFuture = mScheduler.schedule({
            mCompositeDisposable.add(
                refreshAuthToken().subscribe(
                    {},
                    { e -> LogUtil.d(TAG, "refreshAuthToken: error:", e) })
            )
        }, 30L, TimeUnit.MINUTES)
    }

    private fun getDeviceInfo() {
        LogUtil.d(TAG, "getDeviceInfo")
        // Results are handled on the scheduler thread because of observeOn.
        mCompositeDisposable.add(
            mFrameIoDataRepository.getDeviceInfo()
                .observeOn(Schedulers.from(mScheduler))
                .subscribe({ projectDevice ->

                    mProjectDeviceSubject.onNext(Optional.of(projectDevice))

                    // The previous socket is closed first, so at most one WebSocketManager is live
                    // per instance.
                    mWebSocketManager?.close()

                    // The socket is built from the device id and the authorization value in place
                    // at this moment.
                    mWebSocketManager =
                        WebSocketManager(
                            projectDevice.id,
                            mFrameIoDataRepository.authorization,
                            mScheduler
                        )
                    // Kept in the composite, so stop() disposes this subscription.
                    mCompositeDisposable.add(
                        mWebSocketManager!!.connectObservable()
                            .subscribe())

                    mWebSocketManager?.connect()

                    LogUtil.v(TAG, "getDeviceInfo $projectDevice")

                }, { e ->
                LogUtil.e(TAG, "getDeviceInfo error:$e", e)
            }))

    }

    /**
     * Builds the authorization header value from the response's access token.
     */
    private fun getAccessToken(authResponse: AuthResponse): String {
        return "Bearer ${authResponse.accessToken}"
    }

    companion object {
        private const val TAG = "FrameIo"
    }

}
