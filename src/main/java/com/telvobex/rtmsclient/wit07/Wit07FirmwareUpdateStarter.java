/*
 * Sends a firmware image to the device through the client service. The caller first sets the image
 * and a positive version, then registers an UpdateListener, then calls beginUpdate. beginUpdate
 * registers a callback: once the device reports updating is enabled, a begin command goes out.
 * After a successful begin the image is cut into 8 KiB slices, and each slice is written only
 * after the previous one is acknowledged by id. The MD5 accumulated while slicing is then sent
 * with the completion command. Sends, retries and timers run on a private handler thread, and
 * share the running flag, retry counter, slice queue and digest with the callbacks.
 */
package com.telvobex.rtmsclient.wit07;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.telvobex.bean.FirmwareSlice;
import com.telvobex.rtmsclient.wit07.cmd.Wit07ExtTransManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Queue;

public class Wit07FirmwareUpdateStarter {
    private static final String TAG = Wit07FirmwareUpdateStarter.class.getSimpleName();
    /**
     * Retries allowed after the first send, for both the begin command and each slice, so at most
     * four sends in all before failing.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Slice size in bytes; a 20000-byte image gives slices of 8192, 8192 and 3616 bytes with ids
     * 0, 1 and 2.
     */
    private static final int MAX_PAYLOAD_SIZE = 8 * 1024;
    /**
     * Milliseconds to wait for a begin reply before timing out, and for a slice acknowledgement
     * before resending it.
     */
    private static final long MAX_WAIT = 3000;

    /**
     * Reason passed to onUpdateFail; CONFIG_ERROR comes from beginUpdate when version or data is
     * missing, MD5_CHECK_FAIL when the device reports completion failed.
     */
    public enum FailCause {
        /**
         * 固件更新通道已禁用
         */
        DISABLE_UPDATE,
        /**
         * 更新开始失败，超过重试次数
         */
        BEGIN_FAIL,

        /**
         * 固件更新完成失败
         */
        COMPLETE_FAIL,
        /**
         * 超过等待时间，更新开始失败
         */
        TIMEOUT,
        /**
         * 写文件失败
         */
        WRITE_FAIL,


        /**
         * 更新完成后发现md5Check不通过
         */
        MD5_CHECK_FAIL,

        /**
         * IO异常
         */
        IO_ERROR,

        /**
         * 配置错误
         */
        CONFIG_ERROR,
    }

    /**
     * Callbacks are not posted anywhere, so they run on the thread that raised them: the handler
     * thread for timeouts and write failures, the caller's thread for CONFIG_ERROR.
     */
    public interface UpdateListener {
        void onUpdateComplete();

        void onUpdateFail(FailCause cause);

        void onUpdateProgress(int index, int remainCount);
    }

    Wit07ClientService clientService;
    /**
     * Must be above zero for beginUpdate to proceed; values that narrow to zero or less, such as
     * 65536, are rejected.
     */
    private short mVersion = 0;
    private byte[] mFirmWareData;
    private boolean mDebug = false;
    /**
     * Set when the first begin is sent; blocks repeated enable reports from starting again and
     * makes writeNextFirmwareFile do nothing after a stop.
     */
    private boolean mRunning = false;
    private FirmwareSlice mCurrentFirmwareSlice = null;
    /**
     * Shared by the begin phase and slice writes; reset on a successful begin and before each new
     * slice.
     */
    private int mRetryCount = 0;
    /**
     * Kept as fields so the same instances can later be passed to removeCallbacks.
     */
    private final Runnable timeoutRunnable = this::onTimeout;
    private final Runnable retryWriteRunnable = this::retryWriteFirmwareFile;
    private final Queue<FirmwareSlice> mFirmwareSliceQueue = new LinkedList<>();
    private UpdateListener mListener = null;
    private final Handler mHandler;
    MessageDigest mMessageDigest;

    protected Wit07FirmwareUpdateStarter(Wit07ClientService clientService) {
        // Every instance starts its own HandlerThread; begin sends, slice writes and both timers
        // run on its looper.
        HandlerThread thread = new HandlerThread(Wit07FirmwareUpdateStarter.class.getName());
        thread.start();
        mHandler = new Handler(thread.getLooper());
        this.clientService = clientService;
    }

    public Wit07FirmwareUpdateStarter setFirmware(byte[] firmwareData) {
        try {
            // Hashes the whole image once for the log, then resets so splitFirmwareFile can build
            // the same hash again slice by slice.
            mMessageDigest = MessageDigest.getInstance("MD5");
            mMessageDigest.update(firmwareData);
            byte[] inputMd5 = mMessageDigest.digest();
            Log.i(TAG, "inputMd5=" + md5String(inputMd5));
            mMessageDigest.reset();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "get md5 message fail", e);
        }
        // The array is stored as given, not copied.
        mFirmWareData = firmwareData;
        return this;
    }

    public Wit07FirmwareUpdateStarter setFirmWareVersion(int version) {
        mVersion = (short) version;
        return this;
    }

    public Wit07FirmwareUpdateStarter setDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public void beginUpdate() {
        Log.i(TAG, "beginUpdate");
        if (!checkUpdate()) {
            notifyFail(FailCause.CONFIG_ERROR);
            return;
        }
        // The callback is registered with this instance as key, which resetStatus uses to
        // unregister it.
        clientService.registerFirmwareUpdateListener(this, new Wit07ExtTransManager.FirmwareUpdateListener() {

            @Override
            public void onEnableChange(boolean enable, short version) {
                // Proceeds only if enabled, idle, and the device version is at most the configured
                // one; debug skips the version check. Device 5 with configured 6 proceeds, device
                // 7 fails with DISABLE_UPDATE.
                if (enable && !mRunning && (mDebug || (version <= getVersion()))) {
                    mRunning = true;
                    mHandler.post(() -> clientService.beginFirmwareUpdate(getVersion(), mDebug));
                    mHandler.postDelayed(timeoutRunnable, MAX_WAIT);
                } else if (!mRunning) {
                    Log.e(TAG, "can`t update");
                    stop();
                    notifyFail(FailCause.DISABLE_UPDATE);
                }
            }

            @Override
            public void onBegin(boolean success) {
                // The timeout is cancelled whatever the result, then re-armed below only for a
                // retry.
                mHandler.removeCallbacks(timeoutRunnable);
                if (success) {
                    mRetryCount = 0;
                    // Both posts queue on one looper, so slicing finishes before the first write.
                    mHandler.post(() -> splitFirmwareFile());
                    mHandler.post(() -> writeNextFirmwareFile());
                } else if (mRetryCount < MAX_RETRY_COUNT) {
                    mRetryCount++;
                    mHandler.removeCallbacks(timeoutRunnable);
                    mHandler.postDelayed(timeoutRunnable, MAX_WAIT);
                    mHandler.post(() -> clientService.beginFirmwareUpdate(getVersion(), mDebug));
                } else {
                    stop();
                    notifyFail(FailCause.BEGIN_FAIL);
                }

            }

            @Override
            public void onWriteFile(int index) {
                // Acknowledgements for another id are only logged; the pending retry timer stays
                // armed and resends the current slice.
                if (index == mCurrentFirmwareSlice.id) {
                    Log.v(TAG, "onWriteFile: write success ,id=" + index);
                    notifyUpdateProgress();
                    // Cancelled before the next write is posted, so an acknowledged slice is not
                    // resent.
                    mHandler.removeCallbacks(retryWriteRunnable);
                    mHandler.post(() -> writeNextFirmwareFile());
                } else {
                    Log.v(TAG, "onWriteFile: write id error ,id=" + index + " current id=" + mCurrentFirmwareSlice.id);
                }
            }

            @Override
            public void onComplete(boolean success) {
                // State is cleared before the listener hears the result.
                resetStatus();
                // Read once so the null check and the call use the same reference.
                UpdateListener listener = mListener;
                if (listener == null) return;
                if (success) {
                    listener.onUpdateComplete();
                } else {
                    listener.onUpdateFail(FailCause.MD5_CHECK_FAIL);
                }
            }
        });

    }

    /**
     * Clears state without notifying the listener.
     */
    public void cancelUpdate() {
        stop();
    }

    private void resetStatus() {
        mRetryCount = 0;
        mRunning = false;
        mHandler.removeCallbacks(timeoutRunnable);
        mHandler.removeCallbacks(retryWriteRunnable);
        clientService.unregisterFirmwareUpdateListener(this);
        // The image reference is dropped, so setFirmware is needed again before another
        // beginUpdate, else CONFIG_ERROR.
        mFirmWareData = null;
    }

    private boolean checkUpdate() {
        return mVersion > 0 && mFirmWareData != null;
    }

    private short getVersion() {
        return mVersion;
    }

    private void onTimeout() {
        stop();
        notifyFail(FailCause.TIMEOUT);
    }

    /**
     * 划分文件
     */
    private void splitFirmwareFile() {
        // Drops slices left from a previous run.
        mFirmwareSliceQueue.clear();

        int index = 0;
        int sliceId = 0;
        // Ids start at 0 and rise by one; the digest is fed in the same order the slices will be
        // sent.
        while (index < mFirmWareData.length) {
            final int length = Math.min(MAX_PAYLOAD_SIZE, mFirmWareData.length - index);
            byte[] sliceBytes = new byte[length];
            System.arraycopy(mFirmWareData, index, sliceBytes, 0, sliceBytes.length);
            index += length;
            mMessageDigest.update(sliceBytes, 0, length);

            FirmwareSlice firmwareSlice = new FirmwareSlice();
            firmwareSlice.id = sliceId++;
            firmwareSlice.bytes = sliceBytes;
            mFirmwareSliceQueue.add(firmwareSlice);
        }
    }

    private void writeNextFirmwareFile() {
        if (!mRunning) {
            return;
        }
        if (!mFirmwareSliceQueue.isEmpty()) {
            mRetryCount = 0;
            // Armed before the write; the acknowledgement cancels it, otherwise
            // retryWriteFirmwareFile resends after MAX_WAIT.
            mHandler.postDelayed(retryWriteRunnable, MAX_WAIT);
            mCurrentFirmwareSlice = mFirmwareSliceQueue.remove();
            clientService.updateWriteFile(mCurrentFirmwareSlice.id, mCurrentFirmwareSlice.bytes);
        } else {
            // An empty queue means every slice was acknowledged; digest() returns the hash and
            // resets the digest.
            byte[] md5 = mMessageDigest.digest();
            Log.d(TAG, "output md5=" + md5String(md5));
            clientService.updateComplete(md5);
        }
    }

    private void retryWriteFirmwareFile() {
        Log.d(TAG, String.format("retryWriteFirmwareFile: id=%d, length=%d", mCurrentFirmwareSlice.id, mCurrentFirmwareSlice.bytes == null ? -1 : mCurrentFirmwareSlice.bytes.length));
        if (mRetryCount < MAX_RETRY_COUNT) {
            mRetryCount++;
            mHandler.postDelayed(retryWriteRunnable, MAX_WAIT);
            clientService.updateWriteFile(mCurrentFirmwareSlice.id, mCurrentFirmwareSlice.bytes);
        } else {
            stop();
            notifyFail(FailCause.WRITE_FAIL);
        }
    }

    private void stop() {
        resetStatus();
    }

    private void notifyUpdateProgress() {
        if (mListener == null) return;
        // With three slices, acknowledging id 0 reports (0, 2) and the last reports (2, 0).
        mListener.onUpdateProgress(mCurrentFirmwareSlice.id, mFirmwareSliceQueue.size());
    }

    private void notifyFail(FailCause cause) {
        Log.e(TAG, "update fail:" + cause);
        if (mListener == null) return;
        mListener.onUpdateFail(cause);
    }

    public void registerUpdateListener(UpdateListener listener) {
        mListener = listener;
    }

    public void unregisterUpdateListener() {
        mListener = null;
    }


    /**
     * Renders each byte as two lowercase hex digits, padding with a zero, so 0x0A becomes "0a" and
     * an MD5 gives 32 characters.
     */
    private String md5String(byte[] hash ){
        StringBuilder builder = new StringBuilder();
        for (byte b : hash){
            int integer = 0x000000FF & b;
            String string = Integer.toHexString(integer);
            if (string.length() == 1){
                builder.append('0');
            }
            builder.append(string);
        }
        return builder.toString();
    }
}
