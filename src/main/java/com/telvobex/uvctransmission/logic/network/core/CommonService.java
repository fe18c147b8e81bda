package com.telvobex.uvctransmission.logic.network.core;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;

public interface CommonService {
    /**
     * This absolute URL overrides the Retrofit base URL. The raw Response lets the caller see the
     * status code.
     */
    @GET("https://service.example/fileServer/readJson")
    Single<Response<ResponseBody>> queryServer();

    @Streaming
    @GET("https://www.baidu.com/")
    Single<ResponseBody> pingBaidu();
}
