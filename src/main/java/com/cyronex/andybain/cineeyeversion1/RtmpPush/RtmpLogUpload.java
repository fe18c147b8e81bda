/*
 * Sends log lines as JSON over HTTP POST and can test HTTP reachability, both through an OkHttp
 * client bound to a given Android network. A single lazily created instance needs a server URL
 * from init and a network from config before upload succeeds; until then both request methods
 * report failure to the callback at once. Requests run asynchronously, and the callback reports
 * success only for a 2xx response.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

import android.net.Network;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RtmpLogUpload {
    /**
     * Reachability target for testHttp, read from a system property with a fixed fallback.
     */
    private static final String test_url = System.getProperty("telvobex.ping.url", "https://www.baidu.com/");
    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile RtmpLogUpload instance;
    private String mServerUrl;
    /**
     * Null until config runs; both request methods fail at once without it.
     */
    private OkHttpClient mClient;

private RtmpLogUpload() {}

    public static RtmpLogUpload getInstance() {
        if (instance == null) {
            synchronized (RtmpLogUpload.class) {
                if (instance == null) {
                    instance = new RtmpLogUpload();
                }
            }
        }
        return instance;
    }

    /*
        初始化
        serverUrl：服务器地址
     */
    public void init(String serverUrl) {
        mServerUrl = serverUrl;
    }



    /**
     * 配置网络，使上传日志请求在连接时的网络中传输
     *
     * @param network 连接时的网络
     */
    public void config(Network network) {
        // Each call builds a new client whose sockets are opened through this network's socket
        // factory, so requests use that network rather than the default one.
        mClient = new OkHttpClient.Builder().socketFactory(network.getSocketFactory()).build();
    }

    /*
        上传日志
        level：日志等级
        tag：日志标签
        log：日志内容
     */
    public void upload(int level, String tag, String log, OnUploadCallback callback) {

        // Missing configuration is reported synchronously, on the caller's thread.
        if (mClient == null || mServerUrl == null || mServerUrl.isEmpty()) {
            callback.onFailed();
            return;
        }
        String json = String.format("{\"level\":%s,\"tag\":\"%s\",\"log\":\"%s\", \"date\":\"%s\"}",
                String.valueOf(level), tag, log, new Date());
        // The request body is the JSON of level, tag, log and date, with no media type.
        RequestBody body = RequestBody.create(json, null);
        Request request = new Request.Builder().url(mServerUrl).post(body).build();
        // enqueue returns at once, and the outcome reaches the callback later on an OkHttp thread.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onFailed();
                    response.close();
                    return;
                }
                // The response is closed before onSuccess runs, on this path as on the failure
                // path.
                response.close();
                callback.onSuccess();
            }
        });
    }

    /**
     * Sends a GET to test_url over the configured network; it needs config but not init.
     */
    public void testHttp(OnUploadCallback callback) {
        if (mClient == null) {
            callback.onFailed();
            return;
        }
        Request request = new Request.Builder().url(test_url).get().build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    callback.onFailed();
                    response.close();
                    return;
                }
                response.close();
                callback.onSuccess();
            }
        });
    }

    /**
     * onSuccess may throw IOException, which onResponse lets through because it is declared to
     * throw it.
     */
    public interface OnUploadCallback {
        void onSuccess() throws IOException;
        void onFailed();
    }
}
