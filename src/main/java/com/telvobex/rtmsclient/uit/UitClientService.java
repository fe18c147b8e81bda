/*
 * Builds device requests on UitClient's command channel as request and reply pairs. Each request
 * registers its command code with mRequestScheduler and sends the command when the returned Single
 * is subscribed. It finishes when onReceiveCmdMessage passes a reply with that code to
 * mRequestScheduler.response. start must run first: it registers the native callback, subscribes
 * to command messages and then starts the client. A firmware upgrade chains four steps: prepare,
 * send the slices one at a time, send the MD5 in a completion message, then start the upgrade.
 */
package com.telvobex.rtmsclient.uit;

import static com.telvobex.rtmsclient.uit.cmd.CmdDefine.*;

import android.content.Context;
import android.util.Log;

import com.telvobex.bean.CmdMessage;
import com.telvobex.bean.FirmwareSlice;
import com.telvobex.rtmsclient.AbstractClientService;
import com.telvobex.rtmsclient.IRtmsClient;
import com.telvobex.rtmsclient.RequestScheduler;
import com.telvobex.rtmsclient.uit.cmd.SysInfo;
import com.telvobex.uitls.ByteUtils;
import com.telvobex.uitls.FirmwareUtils;
import com.telvobex.uitls.JsonUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Queue;

public class UitClientService extends AbstractClientService {
    private final RequestScheduler mRequestScheduler;
    private final UitClient mUitClient;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public UitClientService(Context context) {
        super(context);
        // The cast relies on mClient being the UitClient returned by getRtmsClient.
        mUitClient = (UitClient) mClient;
        // The scheduler uses the same executor as the client.
        mRequestScheduler = new RequestScheduler(mUitClient.getExecutor());
    }

    @Override
    protected IRtmsClient getRtmsClient(Context context) {
        return new UitClient(context);
    }

    @Override
    public boolean reboot(){
        // Fire-and-forget: the result only says whether sendCmd succeeded, and no reply is
        // awaited.
        return mUitClient.sendCmd(CMD_RESTART, new byte[]{});
    }

    @Override
    public boolean start() {
        mUitClient.registerNativeCallback();

        // Subscribed before the client starts, so replies to early requests are not missed.
        Disposable sub = mUitClient.getCmdMessageObservable().subscribe(this::onReceiveCmdMessage);
        mCompositeDisposable.add(sub);
        return mUitClient.start();
    }

    @Override
    public boolean stop() {
        mUitClient.unregisterNativeCallback();
        mCompositeDisposable.clear();
        return mUitClient.stop();
    }

    private void onReceiveCmdMessage(CmdMessage msg) {
        Log.d(TAG, "onReceiveCmdMessage:" + msg.cmd);
        // Passes the reply to the scheduler, which completes the pending request for msg.cmd with
        // this payload.
        mRequestScheduler.response(msg.cmd, msg.payload);
    }

    public Single<Integer> queryProduct() {
        // Nothing is sent until the Single is subscribed, and each subscription sends the command
        // again.
        return mRequestScheduler.addRequest(CMD_GET_SYS_INFO)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_GET_SYS_INFO, new byte[]{}))
                .map(payload -> {
                    // The reply is ASCII JSON parsed into SysInfo, and only its product field is
                    // returned.
                    SysInfo sysInfo = JsonUtils.parseASCIIBytes(payload, SysInfo.class);
                    return sysInfo.product;
                });
    }

    @Override
    public String getDeviceId() {
        return mUitClient.getDeviceId();
    }

    @Override
    public Single<Short> queryFirmwareVersion() {
        return mRequestScheduler.addRequest(CMD_GET_VERSION)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_GET_VERSION, new byte[]{}))
                .map(payload -> JsonUtils.bytesToJsonObject(payload).get("firmware_version").getAsShort());
    }

    @Override
    public short getFirmwareVersion() {
        return 0;
    }

    public Single<Integer> queryVideoBitrate() {
        return mRequestScheduler.addRequest(CMD_GET_VIDEO_BITRATE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_GET_VIDEO_BITRATE, new byte[]{}))
                .map(ByteUtils::byteArrayToInt);
    }

    public Single<Integer> setVideoBitrate(int videoBitrate) {
        return mRequestScheduler.addRequest(CMD_SET_VIDEO_BITRATE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_SET_VIDEO_BITRATE, ByteUtils.intToInt32ByteArray(videoBitrate)))
                .map(ByteUtils::byteArrayToInt);
    }

    public Single<Boolean> startUpgradeFirmware(byte[] firmwareFileBytes) {
        MessageDigest fileMD5;
        try {
            fileMD5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return Single.error(new RuntimeException("MD5 algorithm not found", e));
        }

        // The MD5 covers the whole file, not a single slice, and is sent in the completion step.
        byte[] md5Bytes = fileMD5.digest(firmwareFileBytes);
        Queue<FirmwareSlice> sliceList = FirmwareUtils.splitFirmwareFile(firmwareFileBytes);

        // Each flatMap step is subscribed only after the previous one succeeds, so an error at any
        // step skips the rest and reaches doOnError.
        return prepareForUpgrade()
                .doOnSuccess(bytes -> Log.d(TAG, "启动升级成功"))
                .flatMap(bytes-> sendFirmwareSliceQueue(sliceList).toSingleDefault(true))
                .flatMap(bytes -> sendFirmwareComplete(md5Bytes))
                .flatMap(success -> {
                    // A false completion reply becomes an error, so the start-upgrade command is
                    // never sent.
                    if (!success) {
                        return Single.error(new RuntimeException("发送固件完成通知失败"));
                    }
                    return doUpgrade().toSingleDefault(true);
                })
                .doOnError(throwable -> Log.e(TAG, "升级失败", throwable));
    }

    private Completable sendFirmwareSliceQueue(Queue<FirmwareSlice> sliceList) {
        // concatMapCompletable subscribes to the next slice only after the previous reply arrives,
        // so only one CMD_SEND_UPGRADE_FILE request is outstanding at a time; one failed slice
        // stops the rest.
        return Observable.fromIterable(sliceList)
                .concatMapCompletable(slice -> sendFirmwareSlice(slice)
                        .doOnSuccess(integer -> Log.d(TAG, "发送固件分片成功：" + slice))
                        .doOnError(throwable -> Log.e(TAG, "发送固件分片失败", throwable))
                        .ignoreElement());
    }

//    ======================请求接口===============
    private Single<byte[]> prepareForUpgrade(){
        // The raw reply payload is returned, and startUpgradeFirmware does not inspect it.
        return mRequestScheduler.addRequest(CMD_PREPARE_UPGRADE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_PREPARE_UPGRADE, new byte[]{}));
    }

    private Single<Integer> sendFirmwareSlice(FirmwareSlice slice) {
        return mRequestScheduler.addRequest(CMD_SEND_UPGRADE_FILE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_SEND_UPGRADE_FILE, addFirmwareHead(slice)))
                .map(bytes -> slice.id);
    }

    private Single<Boolean> sendFirmwareComplete(byte[] md5Bytes) {
        return mRequestScheduler.addRequest(CMD_SEND_UPGRADE_FILE_COMPLETE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_SEND_UPGRADE_FILE_COMPLETE, md5Bytes))
                .map(payload -> payload[0] != 0);
    }

    private Completable doUpgrade() {
        return mRequestScheduler.addRequest(CMD_START_UPGRADE)
                .doOnSubscribe(disposable -> mUitClient.sendCmd(CMD_START_UPGRADE, new byte[]{}))
                .ignoreElement();
    }

//   ====================工具函数======================

    public byte[] addFirmwareHead(FirmwareSlice firmwareSlice) {
        // Builds a packet of an 8-byte little-endian header followed by the slice. For example, id
        // 1 with 3 bytes gives 11 bytes: 01 00 00 00, then 03 00 00 00, then the data.
        int fileSize = firmwareSlice.bytes.length;
        ByteBuffer packetBuffer = ByteBuffer.allocate(8 + fileSize);
        packetBuffer.order(ByteOrder.LITTLE_ENDIAN);
        packetBuffer.putInt(firmwareSlice.id);
        packetBuffer.putInt(fileSize);
        packetBuffer.put(firmwareSlice.bytes);
        // The buffer was allocated to the exact size, so the backing array is the whole packet.
        return packetBuffer.array();
    }
}
