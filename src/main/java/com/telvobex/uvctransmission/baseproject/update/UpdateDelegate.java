/*
 * Runs a device firmware upgrade as a chain of dialogs: it fetches firmware metadata from a
 * server, reuses a cached binary or downloads one, checks the device WiFi link and then hands the
 * bytes to the subclass's tryUpdateFirmware. startFormalUpgrade uses the formal channel directly.
 * startDevModeUpgrade uses the informal channel and adds a channel picker and a password check,
 * then goes either to the same metadata check or to a list of .bin files. The entry points set
 * mPchannel and mSubChannel, and every network request and cache key after that reads them.
 * Subclasses supply the WiFi check, the firmware write, the product name and the device version
 * code, and UI updates from callbacks are posted to a main-looper handler.
 */
package com.telvobex.uvctransmission.baseproject.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.CacheUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.bean.DirBean;
import com.telvobex.uvctransmission.logic.network.core.bean.JsonBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.cyronex.andybain.activity.ui.AlertDialogFactory;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.data.UserBean;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.MultipleClickUtils;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.TextStyleUtil;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.AlertDevelopModeBinListView;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.NewLutWaitDialog;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.UpgradeChannelSelectDialog;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract upgrade driver: a subclass implements checkWifiConnectStatus, tryUpdateFirmware,
 * getCurrentProductName and getDeviceVersionCode, and callers start a flow through the IUpdatable
 * entry points.
 */
public abstract class UpdateDelegate implements IUpdatable {
    /**
     * Negative sentinels that getDeviceVersionCode can return in place of a real version code;
     * ShowDownloadSuccessDialog stops with a warning on CONNECT_ERROR and OTHER_DEVICE_ERROR.
     */
    public static final int DEVICE_VERSION_CODE_CONNECT_ERROR = -1;
    public static final int DEVICE_VERSION_CODE_OTHER_DEVICE_ERROR = -2;
    public static final int DEVICE_VERSION_CODE_INITIAL = -3;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Held weakly so the delegate does not keep the context alive; every dialog is built on
     * contextRef.get(), which returns null once the context has been collected.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Derived once from product.projectName through PtypeEnum.valueOf, so the constructor throws
     * IllegalArgumentException when the name matches no constant.
     */
    public final PtypeEnum mPtype;
    /**
     * Bound to the main looper, so any Runnable posted here runs on the UI thread whatever thread
     * the network callback ran on.
     */
    private final Handler handler;
    /**
     * Created on first use and reused afterwards, so all steps of a flow share one non-cancelable
     * wait indicator.
     */
    private NewLutWaitDialog waitDialog;
    /**
     * Null until an entry point sets it; getFirmwareInfoCacheKey and the cache keys call name() on
     * it, so no dialog method may run before startFormalUpgrade or startDevModeUpgrade.
     */
    protected PchannelEnum mPchannel = null;
    /**
     * Null on the formal channel; in dev mode it holds the path of the chosen group and is passed
     * to every firmware request.
     */
    protected String mSubChannel = null;
    protected ProductManager.Product mProduct = null;
    /**
     * When the selected dev sub channel equals this value, a correct password leads to the normal
     * metadata-check dialog instead of the bin file list.
     */
    protected static final String SUB_CHANNEL_TEST_FORMAL = "testFormal"; //dev channel 存在一种特殊的通道名称

    public UpdateDelegate(Context context, ProductManager.Product product) {
        this.contextRef = new WeakReference<>(context);
        this.handler = new Handler(Looper.getMainLooper());
        mProduct = product;
        // An unknown projectName throws here, before any dialog can be shown.
        mPtype = PtypeEnum.valueOf(product.projectName);
    }

    private void showWaitDialog() {
        // The first call builds the dialog and turns off cancelling; later calls only show the
        // existing instance again.
        if (null == waitDialog) {
            waitDialog = new NewLutWaitDialog(contextRef.get());
            waitDialog.setDialogCancelEnable(false);
            waitDialog.showWaitTips();
        } else {
            waitDialog.showWaitTips();
        }
    }

    private void dismissWaitDialog() {
        if (null != waitDialog) {
            waitDialog.dismissWaitTips();
        }
    }

    /**
     * The only error surface in the flow: a message dialog whose single positive button opens the
     * system WiFi settings screen and then closes itself.
     */
    private void showWarningDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(contextRef.get(), 4)
                .setMessage(message)
                .setPositiveButton(MyApplication.getAppContext().getString(R.string.wifi设置), (dialog1, which) -> {
                    contextRef.get().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    dialog1.dismiss();
                })
                .create();

        // getWindow is read after create(), and requireNonNull throws NullPointerException if no
        // window exists, before show() is reached.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(MyApplication.getAppContext().getDrawable(R.drawable.alert_dialog_background));
        dialog.show();
    }

    /**
     * Resets mSubChannel to null so that a sub channel picked earlier in dev mode is not sent with
     * formal-channel requests.
     */
    @Override
    public void startFormalUpgrade() {
        mPchannel = PchannelEnum.formal;
        mSubChannel = null;
        showCheckFirmwareVersionDialog();
    }

    //加载检查固件版本dialog
    private void showCheckFirmwareVersionDialog() {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_NORMAL);
        //标题
        final String title = MyApplication.getAppContext().getString(R.string.检查更新);
        SpannableStringBuilder boldTd = TextStyleUtil.setboldText(title, 0, title.length());
        SpannableStringBuilder boldTdAlly = TextStyleUtil.setTitle(boldTd, 0, title.length());
        //内容
        final String str = MyApplication.getAppContext().getString(R.string.下载固件提示);
        SpannableStringBuilder stringBor = SpannableStringBuilder.valueOf(str);
        SpannableStringBuilder stringBorAlly = TextStyleUtil.setContent(stringBor, 0, str.length());

        alertDialogFactory.setDialogShowContents(boldTdAlly.append("\n\n").append(stringBorAlly), MyApplication.getAppContext().getString(R.string.下一步), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                // Drops a second tap that arrives within the debounce window, so two request
                // chains are not started.
                if (MultipleClickUtils.isFastDoubleClick()) {
                    return;
                }
                handler.post(() -> showWaitDialog());
                // The JSON request runs only after the network check emits, and the wait dialog is
                // closed at that point; a failure in either step skips the rest and reaches the
                // error consumer below.
                CommonNetwork.getInstance().isConnectValidNetWork().concatMap((Function<Object, SingleSource<JsonBean>>) o -> {
                    RxUtils.runInMainThread(() -> dismissWaitDialog());
                    return CommonNetwork.getInstance().getFirmwareJson(mPchannel, mSubChannel, mPtype).onErrorReturn(throwable -> null);
                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap((Function<JsonBean, SingleSource<Boolean>>) jsonBean -> {
                            // Throwing here sends a missing bean to the error consumer, which
                            // shows the WiFi warning instead of a firmware dialog.
                            if (jsonBean == null) throw new Exception("null json bean.");
                            return checkDownLoadCache(jsonBean)
                                    .doOnSuccess(aBoolean -> {
                                        if (aBoolean) {
                                            //显示已经下载过 版本检查窗口
                                            Log.d(TAG, "onConfirm:检测到缓存固件文件 ");
                                            // The cache folder key is "projectName/channelName",
                                            // for example "P/formal" for project P on the formal
                                            // channel; saving in showFirmwareVersionDialog and the
                                            // lookup in checkDownLoadCache build the same string,
                                            // so all three must stay identical or no cache hit
                                            // occurs.
                                            String key = String.format(Locale.CHINA, "%s/%s", mProduct.projectName, mPchannel.name());
                                            // checkDownLoadCache only returns true after reading
                                            // these same bytes as non-null, so data is expected to
                                            // be present here.
                                            byte[] data = CacheUtils.readFromCache(MyApplication.getAppContext(), key, jsonBean.getFirmwareName());
                                            showFirmwareVersionUpdateDialog(jsonBean, data);
                                            alertDialogFactory.dismiss();
                                        } else {
                                            //否则下载
                                            LogUtil.i(TAG, jsonBean.toString());
                                            alertDialogFactory.dismiss();
                                            showFirmwareVersionDialog(jsonBean);
                                        }
                                    });
                        }).subscribe(aBoolean -> {

                        }, throwable -> {
                            Log.e(TAG, "error: " + throwable.getMessage());
                            // Closes the wait dialog as well, because the chain can fail before
                            // the network step has dismissed it.
                            dismissWaitDialog();
                            showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示1));
                        });


            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });
        //更新按钮状态
        alertDialogFactory.resetConfirmBtn();
        alertDialogFactory.show();
    }

    /**
     * Shown when a matching binary is already cached. It displays the server version and a
     * description, and Confirm skips the download and goes straight to the WiFi step with the
     * cached bytes.
     */
    private void showFirmwareVersionUpdateDialog(JsonBean jsonBean, byte[] data) {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_BAR);
        //标题
        final String str1 = getCurrentProductName() + MyApplication.getAppContext().getString(R.string.新固件2);
        SpannableStringBuilder firmwareUpdateAlly = TextStyleUtil.setTitle(TextStyleUtil.setboldText(str1, 0, str1.length()), 0, str1.length());

        //内容
        String str2 = MyApplication.getAppContext().getString(R.string.升级版本号) + ":" + VersionConversionUtils.versionCode2VersionString("" + jsonBean.getServerVersion()) + "\n";
        // The description is chosen by the context locale, Chinese or English; a null description
        // leaves only the version line.
        if (LocaleLanguageUtils.getInstance().isChinese(contextRef.get())) {
            if (jsonBean.getFirmwareDescCN() != null) {
                str2 += jsonBean.getFirmwareDescCN();
            }
        } else {
            if (jsonBean.getFirmwareDescEN() != null) {
                str2 += jsonBean.getFirmwareDescEN();
            }
        }
        SpannableStringBuilder stringBorAlly = TextStyleUtil.setContent(SpannableStringBuilder.valueOf(str2), 0, str2.length());


        alertDialogFactory.setDialogShowContents(firmwareUpdateAlly.append("\n\n").append(stringBorAlly), MyApplication.getAppContext().getString(R.string.确定), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                alertDialogFactory.dismiss();
                ShowDownloadSuccessDialog(jsonBean.getServerVersion(), data);
            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });
        alertDialogFactory.show();
    }

    /**
     * Download path. Confirm swaps the buttons for a progress bar, finds the file named by the
     * JSON in the channel directory listing, downloads it, caches it and then moves on to the WiFi
     * step.
     */
    private void showFirmwareVersionDialog(final JsonBean jsonBean) {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_BAR);
        //标题
        final String str1 = getCurrentProductName() + MyApplication.getAppContext().getString(R.string.新固件2);
        SpannableStringBuilder firmwareUpdateAlly = TextStyleUtil.setTitle(TextStyleUtil.setboldText(str1, 0, str1.length()), 0, str1.length());

        //内容
        String str2 = MyApplication.getAppContext().getString(R.string.升级版本号) + ":" + VersionConversionUtils.versionCode2VersionString("" + jsonBean.getServerVersion()) + "\n";
        if (LocaleLanguageUtils.getInstance().isChinese(contextRef.get())) {
            if (jsonBean.getFirmwareDescCN() != null) {
                str2 += jsonBean.getFirmwareDescCN();
            }
        } else {
            if (jsonBean.getFirmwareDescEN() != null) {
                str2 += jsonBean.getFirmwareDescEN();
            }
        }
        SpannableStringBuilder stringBorAlly = TextStyleUtil.setContent(SpannableStringBuilder.valueOf(str2), 0, str2.length());

        alertDialogFactory.setDialogShowContents(firmwareUpdateAlly.append("\n\n").append(stringBorAlly), MyApplication.getAppContext().getString(R.string.下载), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                // Buttons are hidden before the request starts, so the user cannot start a second
                // download while the listing loads.
                handler.post(() -> {
                    alertDialogFactory.setConfirmBtnVisibility(View.GONE);
                    alertDialogFactory.setCancelBtnVisibility(View.GONE);
                    alertDialogFactory.setProgressBarVisibility(View.VISIBLE);
                });
                CommonNetwork.getInstance().getFirmwareDir(mPchannel, mSubChannel, mPtype)
                        .concatMap(new Function<List<DirBean>, SingleSource<DirBean>>() {
                            @Override
                            public SingleSource<DirBean> apply(List<DirBean> beans) throws Throwable {
                                // Linear search by exact file name, where the first match wins; if
                                // no entry matches, an error is emitted, and its message is later
                                // shown in the warning dialog.
                                for (DirBean bean : beans) {
                                    if (bean.getFileName().equals(jsonBean.getFirmwareName())) {
                                        return Single.just(bean);
                                    }
                                }
                                return Single.error(new Throwable("not find target device in http services"));
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(dirBean -> {
                            // Download callbacks update the dialog only through handler posts, so
                            // the UI changes run on the main thread.
                            CommonNetwork.getInstance().getFirmwareBin(mPchannel, mSubChannel, mPtype, dirBean.getFileName(),
                                    new CommonNetwork.OnLoadProgressListener() {
                                        @Override
                                        public void onStartLoad() {

                                        }

                                        @Override
                                        public void onUpdateProgress(long length, long newposition) {
                                            // Percent is newposition / length × 100, rounded half
                                            // up; for example 999 of 2000 bytes gives 49.95, which
                                            // becomes 50. length must be non-zero, because a zero
                                            // divisor gives NaN or Infinity, which BigDecimal
                                            // rejects with NumberFormatException.
                                            int progressInt = new BigDecimal((newposition / (length * 1.0)) * 100).setScale(0, RoundingMode.HALF_UP).intValue();
                                            handler.post(() -> {
                                                SpannableStringBuilder progressStr = SpannableStringBuilder.valueOf(progressInt + "%");
                                                alertDialogFactory.setBarMessage(progressStr, progressInt);
                                                alertDialogFactory.setConfirmBtnVisibility(View.GONE);
                                                alertDialogFactory.setCancelBtnVisibility(View.GONE);
                                                alertDialogFactory.setProgressBarVisibility(View.VISIBLE);
                                            });
                                        }

                                        @Override
                                        public void onCompleteLoad(byte[] data, long length) {
                                            String key = String.format(Locale.CHINA, "%s/%s", mProduct.projectName, mPchannel.name());
                                            // Stores the binary under the channel folder and the
                                            // firmware name, which is where checkDownLoadCache and
                                            // the cached-firmware branch look it up.
                                            CacheUtils.saveToCache(MyApplication.getAppContext(), key, jsonBean.getFirmwareName(), data);
                                            //保存json到本地
                                            mProduct.config.saveString(getFirmwareInfoCacheKey(), new Gson().toJson(jsonBean));
                                            // After a 500 ms delay the dialog is dismissed and its
                                            // buttons and progress bar are restored, and then the
                                            // WiFi step receives the downloaded bytes.
                                            handler.postDelayed(() -> {
                                                alertDialogFactory.dismiss();
                                                alertDialogFactory.setProgressBarVisibility(View.GONE);
                                                alertDialogFactory.setConfirmBtnVisibility(View.VISIBLE);
                                                alertDialogFactory.setCancelBtnVisibility(View.VISIBLE);
                                                ShowDownloadSuccessDialog(jsonBean.getServerVersion(), data);
                                            }, 500);
                                        }

                                        @Override
                                        public void onLoadFileError(Exception e) {
                                            Log.e(TAG, "download error: " + e.getMessage());
                                            handler.post(() -> {
                                                alertDialogFactory.dismiss();
                                                showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示1));
                                            });
                                        }
                                    });
                        }, throwable -> {
                            // Reached when the listing fails or no file matches; the throwable's
                            // own message is shown, not a resource string.
                            showWarningDialog(throwable.getMessage());
                            alertDialogFactory.dismiss();
                        });


            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });
        alertDialogFactory.show();
    }

    //加载检查固件下载成功切换wifi并更新固件
    private void ShowDownloadSuccessDialog(final int serviceVersionCode, final byte[] data) {
        AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_DOWNLOADSUCCESS);
        //提示内容
        final String str = MyApplication.getAppContext().getString(R.string.固件下载成功切换wifi);
        SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(str);
        SpannableStringBuilder strBorAlly = TextStyleUtil.setContent(stringBuilder, 0, str.length());
        alertDialogFactory.setDialogShowContents(SpannableStringBuilder.valueOf(strBorAlly), MyApplication.getAppContext().getString(R.string.下一步), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                handler.post(() -> showWaitDialog());
                checkWifiConnectStatus(new WifiConnectStatusListener() {
                    @Override
                    public void onVailDeviceWifi() {
                        handler.post(() -> {
                            dismissWaitDialog();
                            alertDialogFactory.dismiss();
                            //获取图传的版本码,判断wifi连接可用
                            final int deviceVersionCode = getDeviceVersionCode();
                            if (deviceVersionCode == DEVICE_VERSION_CODE_CONNECT_ERROR) {
                                showWarningDialog(MyApplication.getAppContext().getString(R.string.未成功连接至图传设备));
                                return;
                            } else if (deviceVersionCode == DEVICE_VERSION_CODE_OTHER_DEVICE_ERROR) {
                                showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示2));
                                return;
                            }
                            // Only the formal channel blocks on version, and only when the device
                            // is strictly newer; for example device 10 and server 9 shows
                            // already-latest, while equal versions still go to the upgrade prompt.
                            // Dev channels always proceed, including downgrades.
                            if (PchannelEnum.formal == mPchannel && deviceVersionCode > serviceVersionCode) {
                                showAlreadyLatestDialog();
                            } else {
                                //弹框更新版本
                                showUpgradeTipsDialog(deviceVersionCode, serviceVersionCode, data);
                            }
                        });
                    }

                    @Override
                    public void onOther() {
                        handler.post(() -> {
                            // Any WiFi result other than a valid device connection closes the wait
                            // dialog and shows the not-connected warning.
                            dismissWaitDialog();
                            //未连接至图传设备验证服务器，请重新连接
                            showWarningDialog(MyApplication.getAppContext().getString(R.string.未成功连接至图传设备));
                        });
                    }
                });
            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });

        alertDialogFactory.show();
    }

    //加载检查固件是否最新dialog
    private void showAlreadyLatestDialog() {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_UPDATE_NOTIFY);
        //内容
        final String str = "\n " + MyApplication.getAppContext().getString(R.string.当前固件版本已是最新版本);
        final String str1 = MyApplication.getAppContext().getString(R.string.升级之前请确保图传的电量);

        SpannableStringBuilder stringBor1 = SpannableStringBuilder.valueOf(str1);
        SpannableStringBuilder stringBorAlly1 = TextStyleUtil.setContent(stringBor1, 0, str1.length());

        SpannableStringBuilder stringBor = SpannableStringBuilder.valueOf(str);
        SpannableStringBuilder stringBorAlly = TextStyleUtil.setColor(stringBor, 0, str.length(), "#FF0000");

        stringBorAlly1.append(stringBorAlly);
        alertDialogFactory.setDialogShowContents(stringBorAlly1, MyApplication.getAppContext().getString(R.string.确定), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                handler.post(alertDialogFactory::dismiss);
            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });

        alertDialogFactory.show();
    }

    /**
     * Final confirmation. It shows device and server versions as version strings and, on Confirm,
     * passes the bytes and the server version code to the subclass write.
     */
    private void showUpgradeTipsDialog(int deviceVersionCode, int serviceVersionCode, byte[] data) {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_UPDATE_NOTIFY);
        //内容
        final String str1 = MyApplication.getAppContext().getString(R.string.升级之前请确保图传的电量);
        SpannableStringBuilder stringBuilder1 = SpannableStringBuilder.valueOf(str1);
        SpannableStringBuilder strBorAlly1 = TextStyleUtil.setContent(stringBuilder1, 0, str1.length());

        final String str = "\n" + MyApplication.getAppContext().getString(R.string.当前设备版本) + ":" + VersionConversionUtils.versionCode2VersionString(deviceVersionCode) + "\n"
                        + MyApplication.getAppContext().getString(R.string.最新设备版本) + ":" + VersionConversionUtils.versionCode2VersionString(serviceVersionCode);
        SpannableStringBuilder stringBuilder = SpannableStringBuilder.valueOf(str);
        SpannableStringBuilder strBorAlly = TextStyleUtil.setContent(stringBuilder, 0, str.length());

        strBorAlly1.append(strBorAlly);
        alertDialogFactory.setDialogShowContents(strBorAlly1, MyApplication.getAppContext().getString(R.string.确定), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                //更新固件
                tryUpdateFirmware(serviceVersionCode, data, new UpdateFirmwareStatusListener() {
                    @Override
                    public void onSuccess() {
                        dismissWaitDialog();
                        //记录图传的固件版本码和类型
                        Repository.getInstance().setVersionData(mPtype, "" + serviceVersionCode);
                        handler.post(() -> showUpgradeRestartTipsDialog());
                    }

                    @Override
                    public void onFailed() {
                        handler.post(() -> {
                            dismissWaitDialog();
                            //固件已是最新版本
                            if (deviceVersionCode == serviceVersionCode) {
                                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.last_firmware_dialog_message), Toast.LENGTH_SHORT).show();
                            } else {
                                //固件升级失败
                                Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getString(R.string.firmware_upgrade_fail), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                alertDialogFactory.dismiss();
                showWaitDialog();
            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });

        alertDialogFactory.show();
    }

    //加载图传开始升级dialog
    private void showUpgradeRestartTipsDialog() {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_NORMAL);
        //标题
        final String str = MyApplication.getAppContext().getString(R.string.图传开始升级);

        SpannableStringBuilder firmwareUpdateAlly = TextStyleUtil.getStringBuilder(str);
        SpannableStringBuilder stringBorAlly = TextStyleUtil.setContent(firmwareUpdateAlly, 0, str.length());

        alertDialogFactory.setDialogShowContents(stringBorAlly, MyApplication.getAppContext().getString(R.string.确定), MyApplication.getAppContext().getString(R.string.取消), 0, View.GONE, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                handler.post(alertDialogFactory::dismiss);
            }

            //点击了取消 让此次弹框消失
            @Override
            public void onCancel(View view) {
                handler.post(alertDialogFactory::dismiss);
            }
        });

        alertDialogFactory.setConfirmBtnCenter();
        alertDialogFactory.show();
    }

    @Override
    public void startDevModeUpgrade() {
        mPchannel = PchannelEnum.informal;
        mSubChannel = null;
        showDevModeUpgradeChannelSelectDialog();
    }

    // 拉取固件分组并显示通道选择框，首项为正式通道
    private void showDevModeUpgradeChannelSelectDialog() {
        // An empty group list returns silently with no dialog or message; a request error shows
        // the WiFi warning instead.
        CommonNetwork.getInstance().getFirmwareGroupInfo(mPtype).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserBean>>() {
                    @Override
                    public void accept(List<UserBean> httpList) {
                        if (httpList.isEmpty())
                            return;
                        UserBean bean = new UserBean("正式通道(用户)", -1, null, null);
                        // Inserts a synthetic first entry into the returned list, so that list
                        // must be mutable; picking any entry whose path is empty or null routes to
                        // startFormalUpgrade, which switches back to the formal channel.
                        httpList.add(0, bean);
                        UpgradeChannelSelectDialog selectDialog = new UpgradeChannelSelectDialog(contextRef.get(), httpList);
                        selectDialog.setListener(position -> {
                            // mSubChannel is assigned before the password check, so it stays set
                            // even when the password dialog is cancelled or rejects the input.
                            mSubChannel = httpList.get(position).getPath();
                            if (TextUtils.isEmpty(mSubChannel)) {
                                startFormalUpgrade();
                            } else {
                                checkPwAndShow(position, httpList);
                            }
                            selectDialog.dismiss();
                        });
                        selectDialog.show();
                    }
                }, throwable -> {
                    Log.e(TAG, "onCreate: " + throwable.getMessage());
                    //下载固件提示1 warn for wifi config
                    showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示1));
                });
    }

    /**
     * Password gate for a dev group: the typed text must equal the group's getUIpasswd exactly; a
     * wrong entry shows a toast and leaves the dialog open for another try.
     */
    private void checkPwAndShow(int position, List<UserBean> httpList) {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_MODIFY);
        alertDialogFactory.setHintInput("请输入密码");
        EditText editText = alertDialogFactory.getInput_text();
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        alertDialogFactory.setDialogShowContents(TextStyleUtil.getStringBuilder(httpList.get(position).getName()), MyApplication.getAppContext().getString(R.string.确认), MyApplication.getAppContext().getString(R.string.取消), 0, 0, new AlertDialogFactory.OnClickCallBack() {
            @Override
            public void onConfirm(View view) {
                Log.d(TAG, "onConfirm: checking password");
                if (httpList.get(position).getUIpasswd().equals(String.valueOf(editText.getText()))) {
                    Log.d(TAG, "onConfirm: enter");
                    alertDialogFactory.dismiss();
                    // The special testFormal sub channel reuses the normal metadata and cache flow
                    // on the informal channel; every other sub channel lists raw bin files.
                    if (TextUtils.equals(UpdateDelegate.this.mSubChannel, UpdateDelegate.SUB_CHANNEL_TEST_FORMAL)) {
                        showCheckFirmwareVersionDialog();
                    } else {
                        showAlertDevelopModeBinListView();
                    }
                } else {
                    Log.d(TAG, "onConfirm: wrong");
                    Toast.makeText(contextRef.get(), "密码错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(View view) {
                alertDialogFactory.dismiss();
            }
        });
        alertDialogFactory.show();
    }

    // 列出当前分支下的bin文件供选择下载
    private void showAlertDevelopModeBinListView() {
        CommonNetwork.getInstance().getFirmwareDir(mPchannel, mSubChannel, mPtype).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DirBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<DirBean> dirBeans) {
                        // Removes every entry whose name does not end with ".bin" from the
                        // returned list, in place, before checking for emptiness.
                        dirBeans.removeIf(dirBean -> !dirBean.getFileName().endsWith(".bin"));
                        if (dirBeans.isEmpty()) {
                            Toast.makeText(MyApplication.getAppContext(), "当前分支，bin文件数量为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        AlertDevelopModeBinListView listView = new AlertDevelopModeBinListView(contextRef.get(), dirBeans);
                        listView.setListener(position -> {
                            Log.d(TAG, "onClick: " + dirBeans.get(position).getFileName());
                            // Each tap starts a separate download dialog for the tapped file.
                            showDownloadDialog(dirBeans.get(position));
                        });
                        listView.show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getFirmwareDir: " + e.getMessage());
                        showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示1));

                    }
                });
    }

    /**
     * Downloads a file chosen by the user with a progress dialog shown from the start; unlike the
     * formal path, it saves nothing to the cache and takes the version code from the file name.
     */
    private void showDownloadDialog(DirBean dirBean) {
        final AlertDialogFactory alertDialogFactory = new AlertDialogFactory(contextRef.get(), AlertDialogFactory.DEFAULT_ALERTDIALOG_BAR);
        alertDialogFactory.setConfirmBtnVisibility(View.GONE);
        alertDialogFactory.setCancelBtnVisibility(View.GONE);
        alertDialogFactory.setProgressBarVisibility(View.VISIBLE);
        alertDialogFactory.show();
        CommonNetwork.getInstance().getFirmwareBin(mPchannel, mSubChannel, mPtype, dirBean.getFileName(),
                new CommonNetwork.OnLoadProgressListener() {
                    @Override
                    public void onStartLoad() {

                    }

                    @Override
                    public void onUpdateProgress(long length, long newposition) {
                        // Same half-up percent rounding as the formal download, so length must
                        // again be non-zero.
                        int progressInt = new BigDecimal((newposition / (length * 1.0)) * 100).setScale(0, RoundingMode.HALF_UP).intValue();
                        handler.post(() -> {
                            SpannableStringBuilder progressStr = SpannableStringBuilder.valueOf(progressInt + "%");
                            alertDialogFactory.setBarMessage(progressStr, progressInt);
                        });
                    }

                    @Override
                    public void onCompleteLoad(byte[] data, long length) {
                        handler.postDelayed(() -> {
                            alertDialogFactory.dismiss();
                            alertDialogFactory.setProgressBarVisibility(View.GONE);
                            alertDialogFactory.setConfirmBtnVisibility(View.VISIBLE);
                            alertDialogFactory.setCancelBtnVisibility(View.VISIBLE);
                            // The version code passed on is parsed from the file name, because no
                            // metadata bean exists on this path.
                            ShowDownloadSuccessDialog(getVersionByFileName(dirBean.getFileName()), data);
                        }, 500);
                    }

                    @Override
                    public void onLoadFileError(Exception e) {
                        handler.post(() -> {
                            alertDialogFactory.dismiss();
                            showWarningDialog(MyApplication.getAppContext().getString(R.string.下载固件提示1));
                        });
                    }
                });
    }

    // 检查设备wifi连接状态，结果通过listener回调
    protected abstract void checkWifiConnectStatus(WifiConnectStatusListener listener);

    // 将固件数据写入设备进行升级
    protected abstract void tryUpdateFirmware(int versionCode, byte[] data, UpdateFirmwareStatusListener listener);

    //获取当前设备名
    protected abstract String getCurrentProductName();

    //获取设备版本号
    protected abstract int getDeviceVersionCode();

    /**
     * 判断当前设备wifi是否可以连上， 图传app wifi连接同一段
     */
    public interface WifiConnectStatusListener {
        /**
         * Called when the phone can reach the device, which lets the flow read the device version
         * and continue.
         */
        void onVailDeviceWifi();

        /**
         * Called for every other WiFi state, and the flow stops with the not-connected warning.
         */
        void onOther();
    }

    public interface UpdateFirmwareStatusListener {
        /**
         * Called after a successful firmware write; the delegate then stores the version and shows
         * the restart notice.
         */
        void onSuccess();

        /**
         * Called when the write fails; the delegate chooses the toast by comparing device and
         * server versions.
         */
        void onFailed();
    }

    /**
     * For example "cam_1.2.3.bin" yields "1.2.3" before conversion; a name with no match passes an
     * empty string to versionString2VersionCode.
     */
    private int getVersionByFileName(String fileName) {
        return VersionConversionUtils.versionString2VersionCode(extractVersion(fileName));
    }

    private static String extractVersion(String input) {
        // 使用正则表达式匹配版本号
        String regex = "_(\\d+(\\.\\d+)+)\\.bin$";
        // 编译正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        // 提取匹配到的版本号部分
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return "";
        }
    }

    /**
     * 保存最近成功下载的firmware相关信息的缓存key
     */
    private String getFirmwareInfoCacheKey() {
        // For example "FIRMWARE_BEAN_CACHEformal". The sub channel is not part of the key, so all
        // informal sub channels share one saved bean.
        return "FIRMWARE_BEAN_CACHE" + mPchannel.name();
    }

    /**
     * 检测本地保存的下载信息和当前待下载信息一致，如果存在映射下载好的固件，返回已经下载过
     *
     * @param jsonBean 当前待下载的JsonBean
     */
    private Single<Boolean> checkDownLoadCache(JsonBean jsonBean) {
        return mProduct.config.getString(getFirmwareInfoCacheKey()).observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> "")
                .flatMap((Function<String, SingleSource<Boolean>>) s -> {
                    if (TextUtils.isEmpty(s)) {
                        LogUtil.d(TAG, "No download cache available");
                        return Single.just(false);
                    }
                    LogUtil.d(TAG, "json string:" + s);
                    Gson gson = new Gson();
                    JsonReader reader = new JsonReader(new StringReader(s));
                    // Lenient parsing accepts slightly malformed stored JSON; a parse exception
                    // still yields false.
                    reader.setLenient(true);
                    JsonBean bean = null;
                    try {
                        bean = gson.fromJson(reader, JsonBean.class);
                    } catch (Exception e) {
                        LogUtil.d(TAG, "parse jsonBean error", e);
                        return Single.just(false);
                    }
                    if (null == bean) {
                        LogUtil.d(TAG, "No download cache available");
                        return Single.just(false);
                    }
                    // Only the server version is compared, so new metadata with the same version
                    // but a different file name passes this check and fails only if its bytes are
                    // missing.
                    if (bean.getServerVersion() != jsonBean.getServerVersion()) {
                        LogUtil.d(TAG, "Cache file expired");
                        return Single.just(false);
                    }

                    String key = String.format(Locale.CHINA, "%s/%s", mProduct.projectName, mPchannel.name());
                    // Uses the same "projectName/channelName" folder key and the new bean's
                    // firmware name as the save step, so a cleared cache directory turns the
                    // result into false.
                    byte[] data = CacheUtils.readFromCache(MyApplication.getAppContext(), key, jsonBean.getFirmwareName());
                    if (null == data) {
                        LogUtil.d(TAG, "Cache file has been cleared");
                        return Single.just(false);
                    }

                    return Single.just(true);
                });
    }
}
