/*
 * Runs a firmware update for a connected device as a state machine driven by next(). update()
 * starts from INIT: it fetches the server firmware description, reads the device version, reuses
 * cached firmware or downloads it, asks the user to confirm, sends the bytes to the device and
 * shows the result. updateBySelectFirmware() enters at DOWNLOADING with a chosen file and skips
 * the version checks. Each asynchronous step reports back by calling next() after switching to the
 * main thread, with the fields carrying state between steps. A step that fails or is cancelled
 * does not call next(), so the flow stops there until it is started again.
 */
package com.telvobex.uvctransmission.uit04.update;

import android.content.Context;
import android.text.TextUtils;

import com.telvobex.rtmsclient.IClientService;
import com.telvobex.rtmsclient.uit.UitClientService;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.update.Updatable;
import com.telvobex.uvctransmission.common.CacheUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.common.RxUtils;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.bean.JsonBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PchannelEnum;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.NewLutWaitDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.StringReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Uit04UpdateDelegate extends Updatable {
    private final IClientService mClientService;
    private final ProductManager.Product mProduct;

    /**
     * next() reads this to pick the action, and sets the following state before it starts each
     * action, because that action's callback calls next() again.
     */
    private Uit04UpdateDelegate.State mStatus = Uit04UpdateDelegate.State.INIT;
    /**
     * Stays -1 until checkDevVersion gets a reply, and is also -1 when the query fails.
     */
    private short mDevVersion = -1;
    /**
     * Target version code; 0 means not yet known. It is set from the server response, or from the
     * file name in updateBySelectFirmware, and compared with both the device version and the
     * cached description.
     */
    private int mNewVersionNum;
    /**
     * Config key for the cached JSON description, built per channel with no separator; for
     * example, channel formal gives FIRMWARE_BEAN_CACHEformal.
     */
    private String mKyeFirmwareInfoCache;
    /**
     * Image that startUpdate sends to the device, filled by a download or by a cache hit.
     */
    private byte[] mFirmware;
    /**
     * Server firmware description; its firmware name names the cached file, and its JSON is saved
     * under mKyeFirmwareInfoCache.
     */
    private JsonBean mJsonBean;

    /**
     * product.clientService must be a UitClientService, because checkDevVersion and startUpdate
     * cast it.
     */
    public Uit04UpdateDelegate(Context context, ProductManager.Product product) {
        super(context, product);
        mClientService = product.clientService;
        mProduct = product;
    }

    @Override
    protected void update() {
        LogUtil.d(TAG, "update");
        // Reset so that next() begins at the server check even if an earlier run stopped partway.
        mStatus = Uit04UpdateDelegate.State.INIT;
        mKyeFirmwareInfoCache = "FIRMWARE_BEAN_CACHE" + mChannel.name();
        next();
    }

    @Override
    protected void updateBySelectFirmware(String firmwareKey, String relativePath) {
        LogUtil.d(TAG, String.format(Locale.CHINA, "updateBySelectFirmware subChannel=%s fileName=%s", firmwareKey, relativePath));
        // Starting at DOWNLOADING means a successful download goes through next() straight to
        // DOWNLOAD_COMPLETE and the confirm dialog, with no server or device version check.
        mStatus = Uit04UpdateDelegate.State.DOWNLOADING;
        // The file name supplies the target version for the confirm dialog; mDevVersion keeps
        // whatever value it had, which is -1 if it was never queried.
        mNewVersionNum = getVersionByFileName(relativePath);
        mKyeFirmwareInfoCache = "FIRMWARE_BEAN_CACHE" + mChannel.name();
        showDownloadDialog(firmwareKey, relativePath);
    }

    private int getVersionByFileName(String fileName) {
        return  VersionConversionUtils.versionString2VersionCode(extractVersion(fileName));
    }

    /**
     * Returns the dotted number between the last underscore and the .bin suffix: fw_v2_1.4.10.bin
     * gives 1.4.10, while a name with a single number part, such as fw_7.bin, gives an empty
     * string.
     */
    private static String extractVersion(String fileName) {
        Pattern pattern = Pattern.compile("_(\\d+(\\.\\d+)+)\\.bin$");
        Matcher matcher = pattern.matcher(fileName);

        if (matcher.find()) {
            return matcher.group(1);
        }

        return "";
    }

    /**
     * Advances one step: each case moves mStatus on and starts an action whose callback calls
     * next() again to continue.
     */
    private void next() {
        LogUtil.d(TAG, "next: current=" + mStatus);
        switch (mStatus) {
            case INIT:
                mStatus = Uit04UpdateDelegate.State.CHECK_NEW_VERSION;
                checkNewVersion();
                break;
            case CHECK_NEW_VERSION:
                mStatus = Uit04UpdateDelegate.State.CHECK_DEV_VERSION;
                checkDevVersion();
                break;
            // The cache decides whether the download is skipped; a hit jumps to DOWNLOAD_COMPLETE,
            // so the following call opens the confirm dialog.
            case CHECK_DEV_VERSION:
                {
                    // The Throwable only adds the call stack to the log entry.
                    LogUtil.d(TAG, "CHECK_DEV_VERSION", new Throwable());
                    checkDownLoadCache().doOnSuccess(hasCache -> {
                        if (hasCache) {
                            // 如果缓存存在，跳过下载流程
                            mStatus = Uit04UpdateDelegate.State.DOWNLOAD_COMPLETE;
                            next();
                        } else {
                            // 如果缓存不存在，进入下载流程
                            mStatus = Uit04UpdateDelegate.State.DOWNLOADING;
                            showDownloadDialog();
                        }
                    }).subscribe();
                    break;
                }
            // Reached when a cached-path download succeeds; this case only passes on to
            // DOWNLOAD_COMPLETE.
            case DOWNLOADING:
                mStatus = Uit04UpdateDelegate.State.DOWNLOAD_COMPLETE;
                next();
                break;
            case DOWNLOAD_COMPLETE:
                mStatus = Uit04UpdateDelegate.State.SHOW_UPDATE_CONFIRM;
                showConfirmUpdateDialog();
                break;
            case SHOW_UPDATE_CONFIRM:
                mStatus = Uit04UpdateDelegate.State.UPDATING;
                startUpdate();
                break;
            case UPDATING:
                mStatus = Uit04UpdateDelegate.State.UPDATE_COMPLETE;
                showUpdateCompleteDialog();
                break;
            // UPDATE_COMPLETE and any other state end the flow, so further next() calls do
            // nothing.
            default:
                break;
        }
    }

    /**
     * Skips the server request when a positive target version is already set, as after
     * updateBySelectFirmware or an earlier run, and keeps the existing mJsonBean.
     */
    private void checkNewVersion() {
        if(mNewVersionNum > 0){
            next();
            return;
        }

        CommonNetwork.getInstance()
                .getFirmwareJson(mChannel, mSubChannel, PtypeEnum.valueOf(mProduct.projectName))
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<JsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(JsonBean jsonBean) {
                        LogUtil.d(TAG, "checkNewVersion " + "onSuccess:" + jsonBean.toString());
                        mJsonBean = jsonBean;
                        // The server version is stored before next() so that the device check can
                        // compare against it.
                        mNewVersionNum = jsonBean.getServerVersion();
                        next();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flow stays in CHECK_NEW_VERSION and goes no further.
                        mUpdateHintBuilder.showWarningDialog();
                    }
                });
    }

    private void checkDevVersion() {
        UitClientService clientService = (UitClientService) mClientService;
        // With no connected station there is no version to read, so the dialog is posted to the
        // main thread and the flow stops.
        if (!clientService.isConnectStation()) {
            LogUtil.d(TAG, "未连接设备");
            RxUtils.runInMainThread(() -> mUpdateHintBuilder.showConnectUit04DeviceDialog());
            return;
        }

            // Query errors become -1 and take the same connect-device path as a zero or negative
            // reply.
            clientService.queryFirmwareVersion()
                    .onErrorReturn(throwable -> (short) -1)
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSuccess(version -> {
                        LogUtil.d(TAG, "checkDevVersion:" + version);
                        this.mDevVersion = version;
                        // Only the formal channel stops when the device is already at or above the
                        // target, for example device 120 and target 120. On other channels next()
                        // runs anyway, so the same firmware can be sent again.
                        if (version <= 0) {
                            LogUtil.d(TAG, "请连接设备");
                            mUpdateHintBuilder.showConnectUit04DeviceDialog();
                        } else if (version >= this.mNewVersionNum && PchannelEnum.formal == this.mChannel)
                            mUpdateHintBuilder.showCurrentFirmwareIsLatestDialog();
                        else
                            next();
                    }).subscribe();
    }
    /**
     * Emits true only when the cached JSON parses, its server version equals mNewVersionNum and
     * the firmware bytes can be read back; a true result also fills mFirmware. Read errors are
     * turned into an empty string, so every failure ends as false.
     */
    private Single<Boolean> checkDownLoadCache() {
        return mProduct.config.getString(mKyeFirmwareInfoCache)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> "")
                .flatMap(jsonString -> {
                    if (TextUtils.isEmpty(jsonString)) {
                        LogUtil.d(TAG, "No download cache available");
                        return Single.just(false);
                    } else {
                        LogUtil.d(TAG, "json string:" + jsonString);
                        Gson  gson = new Gson();
                        JsonReader reader = new JsonReader(new StringReader(jsonString));
                        reader.setLenient(true); // 设置为宽松模式
                        JsonBean bean;
                        try {
                            bean = gson.fromJson(reader, JsonBean.class);
                        } catch (Exception e) {
                            LogUtil.d(TAG, "parse jsonBean error" ,e);
                            return Single.just(false);
                        }

                        if(bean == null){
                            LogUtil.d(TAG, "No download cache available");
                            return Single.just(false);
                        }else if(bean.getServerVersion() != mNewVersionNum){
                            LogUtil.d(TAG, "Cache file expired");
                            return Single.just(false);
                        }else {
                            // Same directory layout that the download step writes to: project
                            // name, a slash, then the channel name.
                            String dirName = String.format(Locale.CHINA, "%s/%s", mProduct.projectName, mChannel.name());
                            byte[] firmwareBytes = CacheUtils.readFromCache(mContextRef.get(), dirName, mJsonBean.getFirmwareName());
                            if(firmwareBytes ==  null){
                                LogUtil.d(TAG, "Cache file has been cleared");
                                return Single.just(false);
                            }else{
                                mFirmware = firmwareBytes;
                                return Single.just(true);
                            }
                        }
                    }
                });
    }

    /**
     * On success the image is kept in memory, written to the file cache, and its description is
     * saved as JSON under the cache key. A later run with the same server version can then skip
     * the download, and next() moves DOWNLOADING to DOWNLOAD_COMPLETE.
     */
    private void showDownloadDialog() {
        mUpdateHintBuilder.showDownloadDialog(mChannel, mSubChannel, this.mProduct, this.mJsonBean)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(byte[] firmwareByte) {

                        mFirmware = firmwareByte;
                        String dirName = String.format(Locale.CHINA, "%s/%s", mProduct.projectName, mChannel.name());
                        CacheUtils.saveToCache(mContextRef.get(), dirName, mJsonBean.getFirmwareName(), mFirmware);
                        Gson gson = new Gson();
                        String jsonString = gson.toJson(mJsonBean);
                        mProduct.config.saveString(mKyeFirmwareInfoCache, jsonString);
                        next();
                    }

                    // A failed download leaves the state at DOWNLOADING without calling next().
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Downloads a file the user chose; it writes nothing to the cache, so checkDownLoadCache never
     * reuses its result.
     */
    private void showDownloadDialog(String firmwareKey, String relativePath) {
        mUpdateHintBuilder.showDownloadDialog(mChannel, firmwareKey, this.mProduct, relativePath)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<byte[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(byte[] firmwareByte) {

                        mFirmware = firmwareByte;
                        next();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Confirming calls next(), which moves SHOW_UPDATE_CONFIRM to UPDATING; cancelling does
     * nothing and leaves the state at SHOW_UPDATE_CONFIRM.
     */
    private void showConfirmUpdateDialog() {
        mUpdateHintBuilder.showConfirmUpgradeDialog(this::next,
                () -> {},
                this.mProduct.productName, this.mDevVersion, this.mNewVersionNum);
    }

    /**
     * Needs mFirmware to be set. The wait dialog is shown before the image is sent and dismissed
     * on both outcomes. On success next() moves UPDATING to UPDATE_COMPLETE, and on failure the
     * state stays at UPDATING.
     */
    private void startUpdate() {
        UitClientService clientService = (UitClientService) mClientService;
        NewLutWaitDialog dialog = this.mUpdateHintBuilder.showUpdatingAnim();
        dialog.showWaitTips();
        clientService.startUpgradeFirmware(mFirmware)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtil.d(TAG, "update success");
                        dialog.dismissWaitTips();
                        next();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "update fail");
                        mUpdateHintBuilder.showUpdateFailDialog();
                        dialog.dismissWaitTips();
                    }
                });
    }

    private void showUpdateCompleteDialog() {
        LogUtil.d(TAG, "showUpdateCompleteDialog");
        // Posted to the main thread through RxUtils; nothing calls next() after this step.
        RxUtils.runInMainThread(this.mUpdateHintBuilder::showUitSuccessDialog);
    }

    /**
     * Steps in the order next() walks them after update(); updateBySelectFirmware enters at
     * DOWNLOADING.
     */
    private enum State {
        INIT,
        CHECK_NEW_VERSION,
        CHECK_DEV_VERSION,
        CHECK_DOWNLOAD_CACHE,
        DOWNLOADING,
        DOWNLOAD_COMPLETE,
        SHOW_UPDATE_CONFIRM,
        UPDATING,
        UPDATE_COMPLETE,
    }


}
