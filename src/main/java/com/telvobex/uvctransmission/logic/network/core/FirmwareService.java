/*
 * Retrofit declarations for the firmware file server, resolved against the base URL of whichever
 * Retrofit instance creates the service. getProduct lists products. The other four methods hit one
 * download endpoint and differ only in their query parameters and in how the reply is decoded: as
 * a DirBean list, a JsonBean, or a raw body.
 */
package com.telvobex.uvctransmission.logic.network.core;

import com.telvobex.uvctransmission.logic.network.core.bean.DirBean;
import com.telvobex.uvctransmission.logic.network.core.bean.JsonBean;
import com.telvobex.uvctransmission.logic.network.core.bean.ProductBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface FirmwareService {
    @GET("fileServer/readJson")
    Single<List<ProductBean>> getProduct();

    @GET("fileServer/fileDownload/downloadToClient")
    Single<List<DirBean>> getDir(@Query("pchannel") String pchannel,
                                 @Query("subchannel") String subchannel,
                                 @Query("ptype") String ptype,
                                 @Query("filetype") String filetype);

    @GET("fileServer/fileDownload/downloadToClient")
    Single<JsonBean> getJson(@Query("pchannel") String pchannel,
                             @Query("subchannel") String subchannel,
                             @Query("ptype") String ptype,
                             @Query("filetype") String filetype,
                             @Query("filename") String filename);

    @Streaming
    @GET("fileServer/fileDownload/downloadToClient")
    Observable<ResponseBody> getBin(@Query("pchannel") String pchannel,
                                    @Query("subchannel") String subchannel,
                                    @Query("ptype") String ptype,
                                    @Query("filetype") String filetype,
                                    @Query("filename") String filename);

    @GET("fileServer/fileDownload/downloadToClient")
    Single<ResponseBody> getGroupInfo(@Query("pchannel") String pchannel,
                                      @Query("ptype") String ptype,
                                      @Query("filetype") String filetype);
}
