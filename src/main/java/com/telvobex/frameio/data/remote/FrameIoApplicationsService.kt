/*
 * Form-encoded OAuth calls to the oauth2 endpoints: code exchange, refresh and revocation. Kotlin
 * defaults fill in the grant types and scope. Only the refresh and revoke calls wrap their replies
 * in Response, so their callers see the HTTP status.
 */
package com.telvobex.frameio.data.remote

import com.telvobex.frameio.data.model.AuthResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FrameIoApplicationsService {
    @FormUrlEncoded
    @POST("oauth2/token")
    fun getAuthResponse(
        @Field("client_id") clientId: String,
        @Field("state") state: String,
        @Field("code") code: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("grant_type") grantType: String = "authorization_code",
        @Field("scope") scope: String = "offline device.connect asset.create"
    ): Single<AuthResponse>

    @FormUrlEncoded
    @POST("oauth2/token")
    fun refreshToken(
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String,
        @Field("scope") scope: String = "offline device.connect asset.create",
        @Field("grant_type") grantType: String = "refresh_token"
    ): Single<Response<AuthResponse>>

    /**
     * The refresh token is sent under the form field named token.
     */
    @FormUrlEncoded
    @POST("oauth2/revoke ")
    fun revokeRefreshToken(
        @Field("client_id") clientId: String,
        @Field("token") refreshToken: String
    ): Single<Response<Void>>
}
