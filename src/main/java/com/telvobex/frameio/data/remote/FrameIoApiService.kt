/*
 * Declares the Retrofit endpoints for device authorization, account and project listing, project
 * connection, asset creation, part-URL requests, and PUTs of upload data straight to a given URL.
 * Several requests are declared twice, once returning an Rx Single and once a Retrofit Call for
 * callers that execute or enqueue it themselves. Each authorized method takes the full
 * Authorization header value as a string and sends it unchanged. The interface holds no state, so
 * keeping any call order is up to callers.
 */
package com.telvobex.frameio.data.remote

import com.telvobex.frameio.data.model.Account
import com.telvobex.frameio.data.model.AssetRequest
import com.telvobex.frameio.data.model.AssetResponse
import com.telvobex.frameio.data.model.AuthResponse
import com.telvobex.frameio.data.model.Project
import com.telvobex.frameio.data.model.ProjectDevice
import com.telvobex.frameio.data.model.RealTimeAsstRequest
import com.telvobex.frameio.data.model.RealtimeAssetResponse
import com.telvobex.frameio.data.model.RealtimeUploadEndUrlRequest
import com.telvobex.frameio.data.model.RealtimeUploadUrlResponse
import com.telvobex.frameio.data.model.RealtimeUploadUrlsRequest
import com.telvobex.frameio.data.model.TokenResponse
import com.telvobex.frameio.data.model.UserCodeResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Inlined into each x-client-version header at compile time, so it reaches every method here
 * except the two chunk-upload PUTs.
 */
private const val CLIENT_VERSION = "2.0.0"

interface FrameIoApiService {
    // /v2/devices/accounts
    @GET("v2/devices/accounts")
    @Headers("x-client-version: $CLIENT_VERSION")
    fun getAccounts(
        @Header("Authorization") authorization: String
    ): Single<List<Account>>

    // /v2/devices/accounts/{account_id}/projects
    @GET("v2/devices/accounts/{account_id}/projects")
    @Headers("x-client-version: $CLIENT_VERSION")
    fun getProjects(
        @Path("account_id") accountId: String,
        @Header("Authorization") authorization: String
    ): Single<List<Project>>

    // multipart upload parts
    @PUT
    @Headers("x-amz-acl: private")
    fun uploadVideoChunk(
        @Url url: String,
        @Header("Content-Type") contentType: String,
        @Body fileData: RequestBody
    ): Single<Response<ResponseBody>>

    @PUT
    @Headers("x-amz-acl: private")
    fun uploadVideoChunkCall(
        @Url url: String,
        @Header("Content-Type") contentType: String,
        @Body fileData: RequestBody
    ): Call<Void>

    /**
     * Form-posts client id, secret and scope. It is the only method that also sends
     * x-client-platypus-enabled.
     */
    @FormUrlEncoded
    @Headers("x-client-version: $CLIENT_VERSION", "x-client-platypus-enabled: true")
    @POST("v2/auth/device/code")
    fun requestUserCode(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String
    ): Single<UserCodeResponse>

    /**
     * By default it posts device_code under the device_code grant type. The TokenResponse may
     * carry error instead of tokens. The Kotlin default is used only when callers omit the
     * argument, and the field is sent either way.
     */
    @FormUrlEncoded
    @Headers("x-client-version: $CLIENT_VERSION")
    @POST("v2/auth/token")
    fun queryRefreshToken(
        @Field("client_id") clientId: String,
        @Field("device_code") deviceCode: String,
        @Field("grant_type") grantType: String = "urn:ietf:params:oauth:grant-type:device_code"
    ): Call<TokenResponse>

    /**
     * project_id travels as a query parameter on a POST with no body.
     */
    @Headers("x-client-version: $CLIENT_VERSION")
    @POST("v2/devices/connect")
    fun connectDeviceToProject(
        @Query("project_id") projectId: String,
        @Header("Authorization") accessToken: String
    ): Single<ProjectDevice>

    @Headers("x-client-version: $CLIENT_VERSION")
    @GET("v2/devices/me")
    fun getDeviceInfo(
        @Header("Authorization") authorization: String
    ): Single<ProjectDevice>

    @Headers("x-client-version: $CLIENT_VERSION")
    @GET("v2/devices/me")
    fun getIdentity(
        @Header("Authorization") authorization: String
    ): Call<ProjectDevice>

    /**
     * Refresh grant sent with the client secret. The Response wrapper keeps a non-2xx reply as a
     * value with its status.
     */
    @FormUrlEncoded
    @Headers("x-client-version: $CLIENT_VERSION")
    @POST("v2/auth/token")
    fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("refresh_token") refreshToken: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Single<Response<AuthResponse>>

    @Headers(
        "x-client-version: $CLIENT_VERSION",
        "Content-Type: application/json"
    )
    /**
     * The leading slash resolves this path from the host root and drops any path segment in the
     * base URL. This also holds for the two asset-creation methods below.
     */
    @POST("/v2/devices/assets")
    fun createAsset(
        @Header("Authorization") accessToken: String,
        @Body request: AssetRequest
    ): Single<AssetResponse>

    @Headers(
        "x-client-version: $CLIENT_VERSION",
        "Content-Type: application/json"
    )
    @POST("/v2/devices/assets")
    fun createAssetCall(
        @Header("Authorization") accessToken: String,
        @Body request: AssetRequest
    ): Call<AssetResponse>

    @Headers(
        "x-client-version: $CLIENT_VERSION",
        "Content-Type: application/json"
    )
    @POST("/v2/devices/assets")
    fun createRealTimeAsset(
        @Header("Authorization") accessToken: String,
        @Body request: RealTimeAsstRequest
    ): Single<RealtimeAssetResponse>

    /**
     * Both realtime methods post to the same parts path and parse upload_urls. They differ only in
     * their request body type.
     */
    @Headers("x-client-version: $CLIENT_VERSION", "Content-Type: application/json")
    @POST("v2/devices/assets/{asset_id}/realtime_upload/parts")
    fun requestRealtimeUploadUrls(
        @Path("asset_id") assetId: String,
        @Header("Authorization") authorization: String,
        @Body request: RealtimeUploadUrlsRequest
    ): Single<RealtimeUploadUrlResponse>

    @Headers("x-client-version: $CLIENT_VERSION", "Content-Type: application/json")
    @POST("v2/devices/assets/{asset_id}/realtime_upload/parts")
    fun requestRealtimeUploadEndUrls(
        @Path("asset_id") assetId: String,
        @Header("Authorization") authorization: String,
        @Body request: RealtimeUploadEndUrlRequest
    ): Single<RealtimeUploadUrlResponse>
}
