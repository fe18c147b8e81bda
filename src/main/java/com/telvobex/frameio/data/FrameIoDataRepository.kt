/*
 * Thin wrappers that pass arguments straight to the Retrofit services. Most calls send the mutable
 * authorization field, which callers must set before use, while the device-code login calls and
 * the chunk uploads take their credentials or URL as parameters. Single variants are for Rx
 * chains, and Call variants let callers run the request synchronously or enqueue it. Real-time
 * upload starts with createRealTimeAsset and then asks for upload and end URLs for that asset's
 * id.
 */
package com.telvobex.frameio.data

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
import com.telvobex.frameio.data.remote.RetrofitInstance

import io.reactivex.rxjava3.core.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response

class FrameIoDataRepository {

	/**
	 * Shared by every authorized call, and it stays empty until it is assigned.
	 */
	var authorization = ""

	fun getAccounts(): Single<List<Account>> {
		return RetrofitInstance.frameIoApi.getAccounts(authorization)
	}

	fun getProjects(accountId: String): Single<List<Project>> {
		return RetrofitInstance.frameIoApi.getProjects(accountId, authorization)
	}

	fun connectDeviceToProject(projectId: String): Single<ProjectDevice> {
		return RetrofitInstance.frameIoApi.connectDeviceToProject(projectId, authorization)
	}

	fun getDeviceInfo(): Single<ProjectDevice> {
		return RetrofitInstance.frameIoApi.getDeviceInfo(authorization)
	}

	fun createAsset(assetRequest: AssetRequest): Single<AssetResponse> {
		return RetrofitInstance.frameIoApi.createAsset(authorization, assetRequest)
	}

	/**
	 * Same request as createAsset but returned as a Call, which can be executed directly on a
	 * worker thread.
	 */
	fun createAssetCall(assetRequest: AssetRequest): Call<AssetResponse> {
		return RetrofitInstance.frameIoApi.createAssetCall(authorization, assetRequest)
	}

	/**
	 * The url is the full target, and no authorization is added here, so the upload relies only on
	 * that URL.
	 */
	fun uploadVideoChunk(
			url: String,
			contentType: String,
			fileData: RequestBody
	): Single<Response<ResponseBody>> {
		return RetrofitInstance.frameIoApi
				.uploadVideoChunk(url, contentType, fileData)
	}

	/**
	 * Returns Call<Void>, so only the status and headers are of use, not a body.
	 */
	fun uploadVideoChunkCall(
			url: String,
			contentType: String,
			fileData: RequestBody
	): Call<Void> {
		return RetrofitInstance.frameIoApi
				.uploadVideoChunkCall(url, contentType, fileData)
	}

	fun createRealTimeAsset(realTimeAsstRequest: RealTimeAsstRequest): Single<RealtimeAssetResponse> {
		return RetrofitInstance.frameIoApi
				.createRealTimeAsset(authorization, realTimeAsstRequest)
	}

	/**
	 * assetId comes from the asset created by createRealTimeAsset.
	 */
	fun requestRealtimeUploadUrls(
			assetId: String,
			request: RealtimeUploadUrlsRequest
	): Single<RealtimeUploadUrlResponse> {
		return RetrofitInstance.frameIoApi
				.requestRealtimeUploadUrls(assetId, authorization, request)
	}

	/**
	 * Same shape as requestRealtimeUploadUrls but calls the endpoint for the end URLs, using an
	 * end-URL request body.
	 */
	fun requestRealtimeUploadEndUrls(
			assetId: String,
			request: RealtimeUploadEndUrlRequest
	): Single<RealtimeUploadUrlResponse> {
		return RetrofitInstance.frameIoApi
				.requestRealtimeUploadEndUrls(assetId, authorization, request)
	}

	fun getIdentity(): Call<ProjectDevice> {
		return RetrofitInstance.frameIoApi.getIdentity(authorization)
	}

	// 请求设备授权
	fun requestUserCode(clientId: String, clientSecret: String): Single<UserCodeResponse> {
		// Asks for the scopes asset_create and offline, passed as one space-separated string.
		return RetrofitInstance.frameIoApi.requestUserCode(
				clientId,
				clientSecret,
				"asset_create offline"
		)
	}

	// 获取 access_token
	fun queryAuthToken(clientId: String, deviceCode: String): Call<TokenResponse> {
		// Passes the device code obtained from requestUserCode, and the call goes to the API's
		// queryRefreshToken method.
		return RetrofitInstance.frameIoApi.queryRefreshToken(clientId, deviceCode)
	}

	fun refreshTokenByHardWare(
			clientId: String,
			clientSecret: String,
			refreshToken: String
	): Single<Response<AuthResponse>> {
		// Wraps the result in Response so the caller can inspect the HTTP status as well as the
		// AuthResponse body.
		return RetrofitInstance.frameIoApi
				.refreshToken(clientId, clientSecret, refreshToken)
	}
}
