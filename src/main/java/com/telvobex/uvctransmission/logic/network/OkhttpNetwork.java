/*
 * Wraps four JSON endpoints of one service behind RxJava Singles: feedback submission, email
 * subscription, advertisement lookup and saving an acknowledgement choice. Each public method
 * builds its request body when it is called, then returns a Single that, on every subscription,
 * enqueues a fresh OkHttp call through the shared client and getRequest. The callback translates
 * the outcome. Status 200 succeeds, and 422 fails with the server's message in Chinese or English
 * depending on the device language. Any other status, a null body, a network failure or a parse
 * error also fails the Single. Callbacks run on OkHttp's dispatcher threads, so subscribers that
 * touch views must switch threads themselves.
 */
package com.telvobex.uvctransmission.logic.network;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.logic.network.core.bean.AdBean;
import com.telvobex.uvctransmission.logic.network.core.bean.ResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpNetwork {
    /**
     * Read once, when the class is initialized; every path constant is appended directly, so the
     * base must end with a slash (the default does) and the paths must not start with one.
     */
    private static final String BASE_URL = System.getProperty("telvobex.service.url", "https://service.example/");
    //提交反馈
    private static final String URL_ADD_FEEDBACK = "cc/freeback/add";
    //保存订阅邮箱
    private static final String URL_ADD_SUBSCRIBE_EMAIL = "cc/subscribe/addSubscribeEmail";
    //获取广告数据（正式环境）
    private static final String URL_GET_POPULARIZE = "cc/getPopularize";
    private static final String URL_GET_POPULARIZE_TEST = "cc/getPopularizeTest";
    //保存点击的选择数据（已知晓、已理解）
    private static final String URL_SAVE_CHOOSE_DATA = "cc/saveChooseData";
    private static final String TAG = OkhttpNetwork.class.getSimpleName();

    /**
     * One client serves every call, so all requests share its connection pool and dispatcher;
     * building a client per request would discard both.
     */
    private final OkHttpClient okHttpClient;

    /**
     * The JVM initializes the holder class only on the first getInstance call, which makes
     * creation lazy and thread-safe without any locking.
     */
    private static class SingletonHolder {
        private final static OkhttpNetwork instance = new OkhttpNetwork();
    }

    public static OkhttpNetwork getInstance() {
        return SingletonHolder.instance;
    }

    private OkhttpNetwork() {
        // Only the connect timeout is set here; read and write timeouts keep OkHttp's defaults.
        this.okHttpClient = new OkHttpClient().newBuilder()
                //出现故障自动重连
                .retryOnConnectionFailure(true)
                //连接池，最多200个空闲连接，保活5分钟
                .connectionPool(new ConnectionPool(200, 5, TimeUnit.MINUTES))
                //超时，5秒 后视为服务器连接超时
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The name() of each constant is the exact HTTP verb string handed to Request.Builder.method.
     */
    private enum Method {
        POST,
        GET
    }

    /**
     * OkHttp's builder throws if GET is given a body or POST is given none, so callers pass null
     * exactly for GET. Example: POST with URL_SAVE_CHOOSE_DATA targets BASE_URL followed by
     * cc/saveChooseData.
     */
    private Request getRequest(Method method, String path, @Nullable RequestBody body) {
        return new Request.Builder()
                .method(method.name(), body)
                .url(BASE_URL + path)
                .build();
    }

    /**
     * Emits true on status 200 without inspecting the server's message; on 422 the error carries
     * the localized message from the parsed ResultBean.
     */
    public Single<Boolean> addFeedback(String email, String phoneNumber) {
        final HashMap<String, String> map = new HashMap<>(2);
        map.put("Email", email);
        map.put("PhoneNumber", phoneNumber);
        // Gson turns the map into a two-key JSON object whose keys are capitalized, unlike the
        // lowercase keys that addSubscribeEmail sends.
        RequestBody requestBody = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json; charset=utf-8"));
        //执行Okhttp网络请求
        return Single.create(emitter -> {
            // Nothing is sent until subscription, and each subscriber triggers its own network
            // call with the same prebuilt body.
            okHttpClient.newCall(getRequest(Method.POST, URL_ADD_FEEDBACK, requestBody)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Only the exception's message is kept, so subscribers receive a plain
                    // Throwable rather than the IOException that the other methods pass on.
                    emitter.onError(new Throwable(e.getMessage()));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // Evaluated on each response; true selects the ResultBean's CNMsg text, and
                    // false selects its ENMsg text.
                    final boolean isChina = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
                    if (response.body() == null) {//处理response.body()空指针
                        emitter.onError(new Throwable("response is null!"));
                        return;
                    }
                    try {
                        // The body is parsed before the status is checked, and string() consumes
                        // it, so it can be read only this once; a non-JSON body makes Gson throw,
                        // and the Single fails even on status 200.
                        final ResultBean resultBean = new Gson().fromJson(response.body().string(), ResultBean.class);
                        int responseCode = response.code();
                        switch (responseCode) {
                            case 200: {
                                emitter.onSuccess(true);
                                break;
                            }
                            case 422: {
                                emitter.onError(new Throwable(isChina ? resultBean.getCNMsg() : resultBean.getENMsg()));
                                break;
                            }
                            default: {
                                Log.e(TAG, "addFeedback onResponse: code=" + response.code() + " message=" + response.message());
                                // Here the error text is the HTTP reason phrase sent with the
                                // status, whereas the other methods report the numeric code.
                                emitter.onError(new Throwable(response.message()));
                            }
                        }
                    } catch (JsonSyntaxException | IOException e) {
                        // JsonSyntaxException covers malformed JSON, and IOException covers
                        // failures while string() reads the body.
                        emitter.onError(e);
                    }
                }
            });
        });
    }

    /**
     * On 200 the Single emits the server's message text itself, localized the same way as the 422
     * error, so the caller can show it directly.
     */
    public Single<String> addSubscribeEmail(String email) {
        final HashMap<String, String> map = new HashMap<>(3);
        map.put("email", email);
        map.put("region", Locale.getDefault().getCountry()); //地区码,示例 CN,HK,US,GB等
        map.put("type", "Android");
        // Keys are lowercase here; region holds the country code the default locale reports when
        // this method is called, not when the Single is subscribed.
        final RequestBody requestBody = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json; charset=utf-8"));
        //执行Okhttp网络请求
        return Single.create(emitter -> {
            okHttpClient.newCall(getRequest(Method.POST, URL_ADD_SUBSCRIBE_EMAIL, requestBody)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    final boolean isChina = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
                    if (response.body() == null) {//处理response.body()空指针
                        emitter.onError(new Throwable("response is null!"));
                        return;
                    }
                    try {
                        final ResultBean resultBean = new Gson().fromJson(response.body().string(), ResultBean.class);
                        int responseCode = response.code();
                        switch (responseCode) {
                            case 200: {
                                emitter.onSuccess(isChina ? resultBean.getCNMsg() : resultBean.getENMsg());
                                break;
                            }
                            case 422: {
                                emitter.onError(new Throwable(isChina ? resultBean.getCNMsg() : resultBean.getENMsg()));
                                break;
                            }
                            default: {
                                Log.e(TAG, "addSubscribeEmail onResponse: code=" + response.code() + " message=" + response.message());
                                // The status code becomes the error message, so a 503 reaches the
                                // subscriber as a Throwable with the message "503".
                                emitter.onError(new Throwable(String.valueOf(response.code())));
                            }
                        }
                    } catch (JsonSyntaxException | IOException e) {
                        emitter.onError(e);
                    }
                }
            });
        });
    }

    /**
     * Queries the production advertisement path with a bodyless GET.
     */
    public Single<AdBean> getAdBean() {
        return Single.create(emitter -> {
            okHttpClient.newCall(getRequest(Method.GET, URL_GET_POPULARIZE, null)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    final boolean isChina = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
                    if (response.body() == null) {//处理response.body()空指针
                        emitter.onError(new Throwable("response is null!"));
                        return;
                    }
                    try {
                        int responseCode = response.code();
                        switch (responseCode) {
                            case 200: {
                                // The body is parsed only inside the matching branch: a 200 is
                                // decoded as an AdBean and a 422 as a ResultBean, and each branch
                                // reads the one-shot body exactly once.
                                final AdBean adBean = new Gson().fromJson(response.body().string(), AdBean.class);
                                emitter.onSuccess(adBean);
                                break;
                            }
                            case 422: {
                                final ResultBean resultBean = new Gson().fromJson(response.body().string(), ResultBean.class);
                                emitter.onError(new Throwable(isChina ? resultBean.getCNMsg() : resultBean.getENMsg()));
                                break;
                            }
                            default: {
                                Log.d(TAG, "getAdBean onResponse: code=" + response.code() + " message=" + response.message());
                                // This is the only branch that reads nothing from the body, so the
                                // response is closed explicitly to release its connection.
                                response.close();
                                emitter.onError(new Throwable(String.valueOf(response.code())));
                            }
                        }
                    } catch (JsonSyntaxException | IOException e) {
                        emitter.onError(e);
                    }
                }
            });
        });
    }

    /**
     * Sends the choice as a single type field; the reply matters only through its status code, and
     * 200 maps to true.
     */
    public Single<Boolean> saveChooseData(boolean isKnow) {
        final HashMap<String, String> map = new HashMap<>(1);
        //已知晓传type=know,已理解传type=understand
        map.put("type", isKnow ? "know" : "understand");
        final RequestBody requestBody = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json; charset=utf-8"));
        //执行Okhttp网络请求
        return Single.create(emitter -> {
            okHttpClient.newCall(getRequest(Method.POST, URL_SAVE_CHOOSE_DATA, requestBody)).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    emitter.onError(e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    final boolean isChina = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
                    if (response.body() == null) {//处理response.body()空指针
                        emitter.onError(new Throwable("response is null!"));
                        return;
                    }
                    try {
                        // As in addFeedback, parsing comes before the status switch, so an
                        // unparseable body fails the Single whatever the code.
                        final ResultBean resultBean = new Gson().fromJson(response.body().string(), ResultBean.class);
                        int responseCode = response.code();
                        switch (responseCode) {
                            case 200: {
                                emitter.onSuccess(true);
                                break;
                            }
                            case 422: {
                                emitter.onError(new Throwable(isChina ? resultBean.getCNMsg() : resultBean.getENMsg()));
                                break;
                            }
                            default: {
                                Log.e(TAG, "saveChooseData onResponse: code=" + response.code() + " message=" + response.message());
                                emitter.onError(new Throwable(String.valueOf(response.code())));
                            }
                        }
                    } catch (JsonSyntaxException | IOException e) {
                        emitter.onError(e);
                    }
                }
            });
        });
    }
}
