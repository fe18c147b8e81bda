/*
 * Builds two Retrofit clients, each with a base URL taken from a system property or a fixed
 * default, Gson conversion and RxJava 3 call adapters, and exposes one service interface from
 * each. Both properties are read once, when the object is first initialised, so they must be set
 * before any member of this object is touched. Each Retrofit and its service are created lazily on
 * first access.
 */
package com.telvobex.frameio.data.remote

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    val FRAME_IO_APPLICATIONS_URL: String =
        System.getProperty("frameio.applications.url", "https://applications.frame.io")

    /**
     * Created only when frameIoApplications is first read, then reused for every later call.
     */
    private val frameIoApplicationsRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(FRAME_IO_APPLICATIONS_URL)
            .client(
                OkHttpClient.Builder().build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }
    val frameIoApplications: FrameIoApplicationsService by lazy {
        frameIoApplicationsRetrofit.create(FrameIoApplicationsService::class.java)
    }

    /**
     * Read at object initialisation like the applications URL, so later changes to the property
     * are ignored.
     */
    private val FRAME_IO_API_URL: String =
        System.getProperty("frameio.api.url", "https://api.frame.io")
    private val frameIoApiRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(FRAME_IO_API_URL)
            .client(
                OkHttpClient.Builder()
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }
    val frameIoApi: FrameIoApiService by lazy {
        frameIoApiRetrofit.create(FrameIoApiService::class.java)
    }
}
