/*
 * Holds process-wide state for the connected product: its version data and the matching server
 * product record. It also wraps version and postponement storage as RxJava Singles. Version data
 * is set by the connection probes, saved and read back through VersionDataDao, and compared with
 * the server's product list from CommonNetwork to decide whether firmware is outdated. The Singles
 * do no work until subscribed, and each reads the DAO or the network afresh at that point.
 */
package com.telvobex.uvctransmission.logic;

import android.content.Context;
import android.util.Log;

import com.telvobex.rtmsclient.wit.core.bean.ProductTypeEnum;
import com.telvobex.uvctransmission.common.VersionConversionUtils;
import com.telvobex.uvctransmission.logic.dao.VersionDataDao;
import com.telvobex.uvctransmission.logic.model.VersionData;
import com.telvobex.uvctransmission.logic.network.CommonNetwork;
import com.telvobex.uvctransmission.logic.network.core.bean.ProductBean;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

public class Repository {
    private static final String TAG = Repository.class.getSimpleName();
    /**
     * 默认延迟时间 15 * 24 * 60 * 60 * 1_000
     */
    private static final long DEFAULT_DELAY_TIME = 15 * 24 * 60 * 60 * 1_000;
    /**
     * Null until one of the setVersionData overloads runs; after that the same object is updated
     * in place.
     */
    private VersionData versionData;

    /**
     * The holder class is initialized on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization ensures it is created once.
     */
    private static class SingletonHolder {
        private static final Repository instance = new Repository();
    }

    public static Repository getInstance() {
        return SingletonHolder.instance;
    }

    private Repository() {
    }


    /**
     * Set by isNeedUpgrade4Firmware to the server record whose ptype matches the stored local
     * version.
     */
    private ProductBean productBean;

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    public VersionData getVersionData() {
        return versionData;
    }

    /**
     * 这里是把当前连接的产品逻辑端换成wit04、wit08的类型
     */
    public void setVersionData(ProductTypeEnum productTypeEnum, String versionCode) {
        // If converting the product type fails, the failure is only logged, and versionData stays
        // as it was, possibly null.
        try {
            if (this.versionData == null) {
                this.versionData = new VersionData(VersionConversionUtils.productType2Ptype(productTypeEnum), versionCode);
            } else {
                this.versionData.setPtype(VersionConversionUtils.productType2Ptype(productTypeEnum));
                this.versionData.setVersionCode(versionCode);
            }
        } catch (Exception e) {
            Log.d(TAG, "setVersionData: " + e.getMessage());
        }
    }

    public void setVersionData(PtypeEnum ptypeEnum, String versionCode) {
        if (this.versionData == null) {
            this.versionData = new VersionData(ptypeEnum, versionCode);
        } else {
            this.versionData.setPtype(ptypeEnum);
            this.versionData.setVersionCode(versionCode);
        }
    }

    /**
     * Records the current time as the moment the upgrade prompt was postponed; the Single emits
     * whatever boolean the DAO's save returns.
     */
    public Single<Boolean> saveLocalDelayTimeDirectly(Context context) {
        return Single.create(emitter -> {
            long currentTime = System.currentTimeMillis();
            emitter.onSuccess(VersionDataDao.getInstance().saveDelayTimeDirectly(context, currentTime));
        });
    }

    /**
     * Emits true even when there was no version data to write, so the result does not tell whether
     * anything was saved.
     */
    public Single<Boolean> saveLocalVersionData(Context context) {
        return Single.create(emitter -> {
            if (getVersionData() == null) {
                Log.d(TAG, "saveLocalVersionData: getVersionData() is null!");
            } else {
                Log.d(TAG, "saveLocalVersionData: getVersionData()=" + getVersionData());
                VersionDataDao.getInstance().saveVersion(context, getVersionData());
            }
            emitter.onSuccess(true);
        });
    }


    /**
     * 从本地读取, 若本地没有则返回error
     */
    public Single<VersionData> getLocalVersionData(Context context) {
        return Single.create(emitter -> {
            try {
                // Exceptions are rewrapped keeping only their message, so the original type and
                // stack trace are not passed on.
                VersionData versionData = VersionDataDao.getInstance().getVersion(context);
                if (versionData != null) {
                    Log.d(TAG, "getLocalVersionData: " + versionData.toString());
                    emitter.onSuccess(versionData);
                } else {
                    emitter.onError(new Throwable("get local version bean failed by SharedPreferences"));
                }
            } catch (Exception exception) {
                emitter.onError(new Throwable(exception.getMessage()));
            }
        });
    }

    /**
     * 获取版本号
     */
    public Single<List<VersionData>> getNetworkVersionDataList() {
        return CommonNetwork.getInstance().getProduct().concatMap(list -> {
            List<VersionData> versionDataList = new ArrayList<>();
            // A single null entry fails the whole result instead of being skipped; an empty server
            // list yields an empty list.
            for (ProductBean productBean : list) {
                if (productBean == null) {
                    return Single.error(new Throwable("ProductBean is null"));
                }
                VersionData versionData = new VersionData(productBean.getPtype(), productBean.getData().getServerVersion());

                versionDataList.add(versionData);
            }
            return Single.just(versionDataList);
        });
    }


    /**
     * =================================== 以下是Use Case =============================================================
     */


    /**
     * 距离上次用户忽略升级时，时间已经超过15天
     */
    public Single<Boolean> isDelayExpiration(Context context) {
        // The default of 15 * 24 * 60 * 60 * 1000 = 1,296,000,000 ms is 15 days, and it fits
        // within int arithmetic before widening to long.
        return isDelayExpiration(context, DEFAULT_DELAY_TIME);
    }

    /**
     * 网络版本是否大于本地版本
     *
     * @return true：说明版本有更新
     */
    public Single<Boolean> isNeedUpgrade4Firmware(Context context) {
        // Both sources are subscribed only when the returned Single is. If the local read errors
        // because nothing is stored, the zip errors too rather than emitting false.
        Single<VersionData> zipLocal = getLocalVersionData(context);
        Single<List<ProductBean>> zipNetwork = CommonNetwork.getInstance().getProduct();
        try {
            return Single.zip(zipLocal, zipNetwork, (localVersion, networkBeanList) -> {
                // Only the first server entry with the same ptype is used, and its record is kept
                // in the repository. Versions are compared as decimal integers: local "12" and
                // server "15" gives true. A non-numeric value throws NumberFormatException, which
                // errors the Single. If no ptype matches, the result is false.
                for (ProductBean productBean : networkBeanList) {
                    Log.d(TAG, "isNeedUpgrade4Firmware: " + productBean.toString());
                    if (productBean.getPtype().equals(localVersion.getPtype())) {
                        Repository.getInstance().setProductBean(productBean);
                        Log.d(TAG, "isNeedUpgrade4Firmware: ptype=" + localVersion.getPtype().name() + "localVersion=" + localVersion.getVersionCode() + " networkVersion=" + productBean.getData().getServerVersion());
                        int localVersionCode = Integer.parseInt(localVersion.getVersionCode());
                        int networkServiceVersion = Integer.parseInt(productBean.getData().getServerVersion());
                        Log.d(TAG, "isNeedUpgrade4Firmware: ptype=" + localVersion.getPtype().name() + "localVersion=" + localVersionCode + " networkVersion=" + networkServiceVersion);
                        return localVersionCode < networkServiceVersion;
                    }
                }
                return false;
            });
        } catch (Exception exception) {
            Log.e(TAG, "isNeedUpgrade4Firmware: " + exception.getMessage());
        }
        return Single.just(false);
    }


    /**
     * 判断是否超过机型设置的版本升级页面的时间本地存储时间
     */
    public Single<Boolean> isDelayExpiration(Context context, long expirationTime) {
        return Single.create(emitter -> {
            // A stored time of 0 counts as expired, so a device that never postponed is prompted
            // at once. With the 15-day default, ignoring at T and checking at T plus 16 days gives
            // true; at T plus 10 days it gives false.
            long sharedIgnoreTime = VersionDataDao.getInstance().getDelayTime(context);
            Long currentTime = System.currentTimeMillis();
            Log.d(TAG, "isDelayExpiration: delayTime = " + sharedIgnoreTime + " " + (currentTime - sharedIgnoreTime > expirationTime));
            //超过了过期时间，则返回true
            emitter.onSuccess(sharedIgnoreTime == 0 || currentTime - sharedIgnoreTime > expirationTime);
        });
    }


}
