package com.telvobex.uvctransmission.logic.network.core;

import io.reactivex.rxjava3.core.Single;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface CommonService {
    /**
     * The absolute URL (https://service.example/fileServer/readJson unless set otherwise)
     * overrides the Retrofit base URL. The raw Response lets the caller see the status code.
     */
    @GET
    Single<Response<ResponseBody>> queryServer(@Url String url);

    @Streaming
    @GET
    Single<ResponseBody> pingBaidu(@Url String url);
}
