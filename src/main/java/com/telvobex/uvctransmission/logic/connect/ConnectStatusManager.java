/*
 * Probes in parallel whether the phone has a usable network or is linked to a wit04/wit08 or wit07
 * product, and reacts to the first successful probe. addConnectStatusTask runs each probe on the
 * io scheduler and delivers its ConnectTaskResult on one private thread into a shared
 * BehaviorSubject, which handleUpdateTips observes. A network result leads to the firmware-upgrade
 * prompt and the ad dialog; a product result stores its firmware version in Repository for later
 * upgrade checks. Probe subscriptions live in one CompositeDisposable, which is cleared once a
 * success is handled and disposed for good by close.
 */
package com.telvobex.uvctransmission.logic.connect;

import android.util.Log;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.rtmsclient.wit.core.bean.VersionBean;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.view.dialog.AdDialog;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.dao.AdDao;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.bean.AdBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * context: 当前有两个任务
 * <p>
 * 任务1：显示广告
 * 1.1 获取版本号，最新版本号
 * 1.2 查看当前版本号和最新版本号是否相同
 * 1.3 请求广告数据，并展示
 * <p>
 * 任务2：连接状态：wifi,wit04,wit08,wit07
 * 这里使用BehaviorSubject，可以重播前一个值
 */
public class ConnectStatusManager {
    private static final String TAG = ConnectStatusManager.class.getSimpleName();

    //任务队列
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One thread receives every probe result, so the subject sees results one at a time even
     * though the probes run concurrently on io threads.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final ProductManager productManager;

    public ConnectStatusManager(ProductManager productManager) {
        this.productManager = productManager;
    }

    /**
     * A failure result is forwarded but leaves the subject open for the other probes. The first
     * non-failure completes the subject, after which later results are dropped. Errors such as the
     * wit07 timeout become a CONNECT_FAILED result, so the subject itself never errors.
     */
    private void addConnectStatusTask(BehaviorSubject<ConnectTaskResult<?>> subject, Single<ConnectTaskResult<?>> task) {
        disposables.add(task.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(mExecutor))
                .subscribe(connectTaskResult -> {
                    subject.onNext(connectTaskResult);
                    if (!connectTaskResult.getStatus().equals(ConnectStatus.CONNECT_FAILED)) {
                        subject.onComplete();
                    }
                }, throwable -> {
                    subject.onNext(new ConnectTaskResult<>(ConnectStatus.CONNECT_FAILED, "throwable:" + throwable.getMessage()));
                }));
    }

    public void handleUpdateTips(boolean isOpenAd, FragmentActivity context) {
        // Each call creates a fresh subject, so results of one call never reach another. The
        // observer below runs on the executor thread that calls onNext.
        BehaviorSubject<ConnectTaskResult<?>> subject = BehaviorSubject.create();
        addConnectStatusTask(subject, isConnectWifi());
        addConnectStatusTask(subject, isConnectWit0408());
        addConnectStatusTask(subject, isConnectWit07());
        subject.subscribe(statusResult -> {
            // If the network probe answers first with CONNECT_WIFI, the prompts run and the clear
            // stops the product probes. If only failures arrive, each is logged and nothing else
            // happens.
            switch (statusResult.getStatus()) {
                case CONNECT_FAILED:
                    Log.d(TAG, "handleUpdateTips : CONNECT_FAILED ->" + statusResult.getData());
                    break;
                // The upgrade dialog appears only when the 15-day postponement has lapsed and the
                // server version exceeds the stored local one. An error in either source, such as
                // having no saved version, is only logged.
                case CONNECT_WIFI:
                    // 判断是否需要更新
                    Single.zip(Repository.getInstance().isDelayExpiration(MyApplication.getAppContext()),
                            Repository.getInstance().isNeedUpgrade4Firmware(MyApplication.getAppContext()),
                            (isDelayExpired, isNeedUpgrade) -> {
                                Log.d(TAG, "onServiceConnected: isDelayExpiration=" + isDelayExpired +
                                        " isNeedUpgrade4Firmware=" + isNeedUpgrade);
                                return isDelayExpired && isNeedUpgrade;
                            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                            .subscribe(aBoolean -> {
                                        if (aBoolean) {
                                            DialogTool.showUpdateSuggestDialog(context, productManager);
                                        }

                                    },
                                    throwable -> Log.e(TAG, "onServiceConnected: " + throwable.getMessage()));

                    //获取广告弹窗
                    if (!isOpenAd) {
                        // Skipped when isOpenAd is true. The ad is shown unless its id is among
                        // the stored ids of ads the user already cancelled or confirmed, and an
                        // empty store always allows it. For example, stored ids [3, 7] and server
                        // id 7 give false.
                        CommonNetwork.getInstance().getAdBean().map(bean -> {
                            List<Integer> idList = AdDao.getInstance().getAds(MyApplication.getAppContext());
                            if (idList.isEmpty()) {
                                return new Pair<>(true, bean);
                            }
                            for (int localAdId : idList) {
                                Log.d(TAG, "handleUpdateTips: localAdId = " + localAdId + " serviceAdId= " + bean.getId());
                                if (localAdId == bean.getId()) {
                                    //说明用户已经操作过了，不需要再次弹出
                                    return new Pair<>(false, bean);
                                }
                            }
                            return new Pair<>(true, bean);
                        }).map(booleanAdBeanPair -> {
                            AdBean adBean = booleanAdBeanPair.second;
                            // An ad with no title in the device language is suppressed even if it
                            // was never seen.
                            boolean isChinese = LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext());
                            if (isChinese && adBean.getTitleCn().isEmpty()) {
                                return new Pair<>(false, adBean);
                            } else if (!isChinese && adBean.getTitleEn().isEmpty()) {
                                return new Pair<>(false, adBean);
                            }
                            return booleanAdBeanPair;
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                            if (result.first) {
                                AdDialog adDialog = AdDialog.newInstance(result.second);
                                adDialog.setListener(new AdDialog.OnAdDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                        // Both buttons store the ad id so the ad is not offered
                                        // again; the upload flag is true for cancel and false for
                                        // confirm.
                                        AdDao.getInstance().saveAdId(MyApplication.getAppContext(), result.second.getId());
                                        disposables.add(CommonNetwork.getInstance().saveUserBehavior4Ad(true)
                                                .subscribe(restfulResponse -> {
                                                }, e -> LogUtil.e(TAG, "onCancel saveUserBehavior4Ad: " + e.getMessage())));
                                    }

                                    @Override
                                    public void onConfirm() {
                                        AdDao.getInstance().saveAdId(MyApplication.getAppContext(), result.second.getId());
                                        disposables.add(CommonNetwork.getInstance().saveUserBehavior4Ad(false)
                                                .subscribe(restfulResponse -> {
                                                }, e -> LogUtil.e(TAG, "onConfirm saveUserBehavior4Ad: " + e.getMessage())));
                                    }
                                });
                                // Committing the dialog after the activity state is saved would
                                // throw from the fragment transaction, so in that case, or once
                                // destroyed, the dialog is silently skipped.
                                if (!context.getSupportFragmentManager().isStateSaved() && !context.getSupportFragmentManager().isDestroyed()) {
                                    adDialog.show(context.getSupportFragmentManager(), AdDialog.class.getSimpleName());
                                }
                            }
                        }, e -> Log.d(TAG, "handleUpdateTips: get service Ad Id error:" + e.getMessage()));
                    }
                    // Stops the remaining probes, including the wit07 client through its
                    // doOnDispose stop. The upgrade and ad subscriptions above were never added to
                    // the composite, so they keep running.
                    disposables.clear();
                    break;
                case CONNECT_WIT_04:
                    Log.d(TAG, "handleUpdateTips: CONNECT_WIT_04");
                    // The data of this result is the parsed VersionBean. Its version is narrowed
                    // to int and stored as decimal text, the form isNeedUpgrade4Firmware parses
                    // back with Integer.parseInt.
                    VersionBean versionBeanWit04 = (VersionBean) statusResult.getData();
                    Repository.getInstance().setVersionData(PtypeEnum.wit04, (int) versionBeanWit04.getVersion() + "");
                    disposables.clear();
                    break;
                case CONNECT_WIT_08:
                    Log.d(TAG, "handleUpdateTips: CONNECT_WIT_08");
                    VersionBean versionBeanWit08 = (VersionBean) statusResult.getData();
                    Repository.getInstance().setVersionData(PtypeEnum.wit08, (int) versionBeanWit08.getVersion() + "");
                    disposables.clear();
                    break;
                case CONNECT_WiT_07:
                    Log.d(TAG, "handleUpdateTips: CONNECT_WiT_07");
                    // The wit07 probe carries the firmware version as a Short, which is stored as
                    // its decimal text.
                    Short versionWit07 = (Short) statusResult.getData();
                    Repository.getInstance().setVersionData(PtypeEnum.wit07, versionWit07 + "");
                    disposables.clear();
                    break;
                default:
                    break;
            }
        });
    }


    public Single<ConnectTaskResult<?>> isConnectWifi() {
        return CommonNetwork.getInstance().isConnectValidNetWork().map(aBoolean -> {
            // The same message is carried on success and failure, so it is only meaningful when
            // the status is CONNECT_FAILED.
            return new ConnectTaskResult<>(aBoolean ? ConnectStatus.CONNECT_WIFI : ConnectStatus.CONNECT_FAILED, "isConnectValidNetWork return false");
        });
    }

    public Single<ConnectTaskResult<?>> isConnectWit0408() {
        // Every callback path emits a result rather than an error. The reply is decoded as UTF-8
        // JSON; wit04 or wit08 map to their own status, while any other product, a parse error or
        // a transport failure maps to CONNECT_FAILED with a reason.
        return Single.create(emitter -> {
            WitClientService.getInstance().getVersion(new ITcpRequestCallback() {
                @Override
                public void onSuccess(byte[] data) {
                    try {
                        String versionStr = new String(data, StandardCharsets.UTF_8);
                        VersionBean versionBean = new Gson().fromJson(versionStr, VersionBean.class);
                        PtypeEnum ptypeEnum = VersionConversionUtils.productType2Ptype(versionBean.getProduct());
                        //连接WIT_04或WIT_08
                        switch (ptypeEnum) {
                            case wit04:
                                emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_WIT_04, versionBean));
                                break;
                            case wit08:
                                emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_WIT_08, versionBean));
                                break;
                            default:
                                emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_FAILED, "Wit08 getVersion unsupported product: " + ptypeEnum));
                                break;
                        }
                    } catch (Exception e) {
                        emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_FAILED, "Wit08 getVersion error: " + e.getMessage()));
                    }
                }

                @Override
                public void onFailed(int errorType) {
                    emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_FAILED, "Wit08 getVersion failed : " + errorType));
                }
            });
        });
    }

    public Single<ConnectTaskResult<?>> isConnectWit07() {
        // The client service is looked up and cast when this method is called, not when the Single
        // is subscribed.
        Wit07ClientService clientService = (Wit07ClientService) productManager.getProductByType(PtypeEnum.wit07).clientService;
        return Single.<ConnectTaskResult<?>>create(emitter -> {
                    // Subscribing resets the client's config, turns off media stream connect and
                    // starts the client; disposing the subscription stops it. Only a true
                    // connected value queries the firmware version and false values are ignored,
                    // so a station that never connects ends with the ten-second timeout.
                    Disposable disposable = clientService.getStationObservable()
                            .doOnSubscribe(disposable1 -> {
                                clientService.resetConfig();
                                clientService.setConfig("KEY_ENABLE_MEDIA_STREAM_CONNECT", false);
                                clientService.start();
                            })
                            .doOnDispose(clientService::stop)
                            .subscribe(connected -> {
                                if (connected) {
                                    clientService.queryFirmwareVersion().subscribe(new SingleObserver<Short>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(Short version) {
                                            Log.d(TAG, "onSuccess: 获取到版本号 -> " + version);
                                            emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_WiT_07, version));
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A failed version query still succeeds the Single,
                                            // reporting CONNECT_FAILED.
                                            emitter.onSuccess(new ConnectTaskResult<>(ConnectStatus.CONNECT_FAILED, "wit07 getFirmwareVersion onFail"));
                                        }
                                    });
                                }
                            });
                    // Kept in the shared composite, so clearing it after another probe wins stops
                    // the station client.
                    disposables.add(disposable);
                }
        ).timeout(10, TimeUnit.SECONDS);
    }


    public void close() {
        // After this the manager cannot probe again: the composite holds the probe, station and
        // ad-behaviour subscriptions, and anything added to it later is disposed immediately.
        disposables.dispose();
    }
}
