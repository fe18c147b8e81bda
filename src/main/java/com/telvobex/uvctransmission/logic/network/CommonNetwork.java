/*
 * Process-wide singleton that wraps two Retrofit services and an OkhttpNetwork helper behind
 * RxJava 3 types. Firmware JSON, directory listings, binaries, group info and product lists come
 * from an update server whose base URL is read from a system property; a second service checks
 * connectivity and reads the server time. Most wrappers turn an exception thrown while building a
 * request into an error Single, so callers see failures only through the stream. Binary downloads
 * are read into memory on an IO thread and reported through OnLoadProgressListener callbacks.
 */
package com.telvobex.uvctransmission.logic.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.logic.network.core.CommonService;
import com.telvobex.uvctransmission.logic.network.core.FirmwareService;
import com.telvobex.uvctransmission.logic.network.core.bean.AdBean;
import com.telvobex.uvctransmission.logic.network.core.bean.DirBean;
import com.telvobex.uvctransmission.logic.network.core.bean.JsonBean;
import com.telvobex.uvctransmission.logic.network.core.bean.ProductBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.FileTypeEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.UserBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 获取固件更新数据
 */
public class CommonNetwork {
    private static final String TAG = "CommonNetwork";
    private final FirmwareService firmwareService;
    private final CommonService commonService;
    /**
     * Read once, when the class initialises, so later changes to the property do not reach
     * Retrofit; Retrofit rejects a base URL that does not end with a slash.
     */
    private static final String URL = System.getProperty("telvobex.update.url", "https://update-server.example/");
    /**
     * File name requested by getFirmwareJson.
     */
    public static final String JSON_NAME = "firmware.json";

    /**
     * 返回当前手机是否联网
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // Returns false when the service, the active network or its capabilities are missing;
        // otherwise true if the network reports internet capability or is validated, so a network
        // that only claims internet still counts.
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && ((capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
                    || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }
    }


    /**
     * Both services use Gson conversion and RxJava 3 call adapters; the second takes its base URL
     * from a separate system property.
     */
    private CommonNetwork() {
        firmwareService = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(FirmwareService.class);
        commonService = new Retrofit.Builder()
                .baseUrl(System.getProperty("telvobex.ping.url", "https://www.baidu.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(CommonService.class);
    }

    /**
     * The holder class initialises on the first call, so the services are built lazily and once;
     * the JVM runs class initialisation only once even across threads.
     */
    public static CommonNetwork getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final CommonNetwork instance = new CommonNetwork();
    }

    /**
     * The try catches only exceptions raised while building the call, such as a null enum
     * argument; network failures arrive as errors on the returned Single, which subscribes on the
     * IO scheduler.
     */
    public Single<JsonBean> getFirmwareJson(PchannelEnum pchannelEnum, String group, PtypeEnum ptypeEnum) {
        try {
            return firmwareService.getJson(pchannelEnum.name(), group, ptypeEnum.name(), FileTypeEnum.json.name(), JSON_NAME).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }

    public Single<List<DirBean>> getFirmwareDir(PchannelEnum pchannelEnum, String group, PtypeEnum ptypeEnum) {
        try {
            return firmwareService.getDir(pchannelEnum.name(), group, ptypeEnum.name(), FileTypeEnum.dir.name()).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }

    /**
     * Stream form of the binary request; the public overload with a listener subscribes to it.
     */
    private Observable<ResponseBody> getFirmwareBin(PchannelEnum pchannelEnum, String group, PtypeEnum ptypeEnum, String fileName) {
        try {
            return firmwareService.getBin(pchannelEnum.name(), group, ptypeEnum.name(), FileTypeEnum.bin.name(), fileName).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            return Observable.error(new Throwable(e.getMessage()));
        }
    }

    public Single<List<UserBean>> getFirmwareGroupInfo(PtypeEnum ptypeEnum) {
        try {
            // Always uses the informal channel. The body is read as a string and parsed by
            // getUserBeans, and a malformed body becomes an error on the Single because
            // getUserBeans rethrows.
            return firmwareService.getGroupInfo(PchannelEnum.informal.name(), ptypeEnum.name(), FileTypeEnum.json.name()).subscribeOn(Schedulers.io()).map(body -> getUserBeans(body.string()));
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }

    public Single<AdBean> getAdBean() {
        try {
            // Only an exception thrown while setting up the call is converted here; request errors
            // come from OkhttpNetwork's Single.
            return OkhttpNetwork.getInstance().getAdBean();
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }

    public Single<Pair<Boolean, String/*for error message*/>> addSubscribeEmail(String email) {
        // Never ends in error: success becomes (true, message) and a failure with message m
        // becomes (false, m).
        return OkhttpNetwork.getInstance().addSubscribeEmail(email).map(succMessage -> new Pair<>(true, succMessage)).onErrorReturn(errorMessage -> new Pair<>(false, errorMessage.getMessage()));
    }

    public Single<Boolean> saveUserBehavior4Ad(boolean isUserClose) {
        try {
            return OkhttpNetwork.getInstance().saveChooseData(isUserClose);
        } catch (Exception e) {
            // Unlike the other wrappers, a setup failure gives false instead of an error.
            return Single.just(false);
        }
    }

    public Single<Boolean> addFeedback(String email, String phoneNumber) {
        try {
            return OkhttpNetwork.getInstance().addFeedback(email, phoneNumber);
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }

    /**
     * Expects a top-level object whose GroupInfo array holds one object per user; any JSON
     * structure error is rethrown as a RuntimeException.
     */
    private ArrayList<UserBean> getUserBeans(String stringBody) {
        ArrayList<UserBean> userBeans = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(stringBody).getJSONArray("GroupInfo");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each array element is turned back into text and mapped to a UserBean by a new
                // Gson instance.
                UserBean userBean = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<UserBean>() {
                }.getType());
                userBeans.add(userBean);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return userBeans;
    }

    public Single<Boolean> isConnectValidNetWork() {
        // Any successful response maps to true; a failed request gives an error, not false, so
        // subscribers must treat an error as no connection.
        return commonService.pingBaidu(System.getProperty("telvobex.ping.url", "https://www.baidu.com/")).map(e -> true).subscribeOn(Schedulers.io());
    }

    /**
     * On success the calls come in order onStartLoad, one onUpdateProgress per chunk, then
     * onCompleteLoad; onLoadFileError can also arrive without onStartLoad when the request itself
     * fails.
     */
    public interface OnLoadProgressListener {
        void onStartLoad();

        void onLoadFileError(@NonNull Exception e);

        void onUpdateProgress(long allFileByteCount, long currentLoadByteCount);

        void onCompleteLoad(byte[] byteData, long allFileByteCount);
    }

    public void getFirmwareBin(@NonNull PchannelEnum pchannelEnum, String group, PtypeEnum ptypeEnum, String bin, @NonNull OnLoadProgressListener loadFileListener) {
        try {
            // Reading happens on the IO scheduler, so every listener call runs on an IO thread,
            // not the main thread.
            getFirmwareBin(pchannelEnum, group, ptypeEnum, bin).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(response -> {
                loadFileListener.onStartLoad();
                try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                    try (InputStream inputStream = response.byteStream()) {
                        // OkHttp reports -1 when the length is unknown, so allFileByteCount can be
                        // -1 and cannot then serve as a progress total.
                        long fileByteCount = response.contentLength();
                        long loadedByteCount = 0;
                        // Up to 1024 bytes per read; a 2500-byte body gives progress calls at
                        // 1024, 2048 and 2500.
                        byte[] buffer = new byte[1024];
                        int readOnceLength;
                        while ((readOnceLength = inputStream.read(buffer)) != -1) {
                            loadedByteCount += readOnceLength;
                            loadFileListener.onUpdateProgress(fileByteCount, loadedByteCount);
                            outputStream.write(buffer, 0, readOnceLength);
                        }
                        outputStream.flush();
                        // The whole file is held in memory and handed over in one array, together
                        // with the header length rather than the count of bytes read.
                        loadFileListener.onCompleteLoad(outputStream.toByteArray(), fileByteCount);
                    }
                } catch (IOException e) {
                    loadFileListener.onLoadFileError(e);
                }
            }, throwable -> loadFileListener.onLoadFileError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable)));
        } catch (Exception e) {
            loadFileListener.onLoadFileError(e);
        }
    }


    public Single<String> getServerTime() {
        // Resolves to the response's Date header text; the request goes to a path under a third
        // system-property URL, and no scheduler is set here.
        return commonService.queryServer(System.getProperty("telvobex.service.url", "https://service.example/") + "fileServer/readJson").map(response -> response.headers().get("Date"));
    }


    public Single<List<ProductBean>> getProduct() {
        try {
            // No subscribeOn is applied here, unlike the other firmware requests.
            return firmwareService.getProduct();
        } catch (Exception e) {
            return Single.error(new Throwable(e.getMessage()));
        }
    }
}
