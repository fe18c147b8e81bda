/*
 * Drives one RTMP push: createConnection checks the user data, asks NetWorkUtils for a network on
 * a background handler thread, and on each granted network builds a fresh RtmpH264Muxer from the
 * merged URL. Video and AAC data go straight to the current muxer, and when a listener is set
 * every status from validation, network loss, timeout or the muxer is stored in mStatus and passed
 * on. closePush quits the handler thread, stops the muxer and releases the network binding.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush.view_push;

import android.content.Context;
import android.net.Network;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpH264Muxer;
import com.cyronex.andybain.cineeyeversion1.RtmpPush.RtmpWorkStatus;
import com.cyronex.andybain.cineeyeversion1.util.NetWorkUtils;

import java.lang.ref.WeakReference;

public class PushPresentImpl2 implements IPushPresent {
    private static final String TAG=PushPresentImpl2.class.getSimpleName();
    private RtmpH264Muxer rtmpH264Helper;
    private final NetWorkUtils netWorkUtils;
    private Handler handler;
    private final WeakReference<Context> contextRef;
    /**
     * Updated only when a listener is set, so without one getLiveStreamingStatus keeps its last
     * value.
     */
    private int mStatus;
    private long mLastVideoTimeStamp = 0;
    private long mLastAACTimeStamp = 0;
    public OnLiveResultListener onLiveResultListener;
    public int getLiveStreamingStatus() {
        return mStatus;
    }
    public PushPresentImpl2(Context context){
        contextRef = new WeakReference<>(context);
        // Network callbacks are delivered on this thread, so muxer setup and status reports run
        // off the caller's thread.
        HandlerThread handlerThread=new HandlerThread("LiveConnection");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        netWorkUtils = NetWorkUtils.getInstance();
        netWorkUtils.init(contextRef.get());

    }
    @Override
    public void createConnection(UserData userData, boolean isCellular) {
        // A null or empty URL ends the call with NO_RTMPURL before any network is requested.
        if (userData.getURL()==null||userData.getURL()!=null&&userData.getURL().isEmpty()){
            if (onLiveResultListener!=null){
                    mStatus= RtmpWorkStatus.Status.NO_RTMPURL;
                    onLiveResultListener.onShowResult(mStatus,"");
                }
            return;
        }
        if (userData.getRoomID()==null||userData.getRoomID()!=null&&userData.getRoomID().isEmpty()){
            if (onLiveResultListener!=null){
                    mStatus= RtmpWorkStatus.Status.NO_ROOMID;
                    onLiveResultListener.onShowResult(mStatus,"");
                }
            return;
        }
        // closePush ends the handler thread, so a push started again gets a new one.
        if (handler == null) {
            HandlerThread handlerThread=new HandlerThread("LiveConnection");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        NetWorkUtils.OnNetWorkCallback onNetWorkCallback=new NetWorkUtils.OnNetWorkCallback() {
            @Override
            public void onConnection(Network network) {
                if (rtmpH264Helper != null) {
                    rtmpH264Helper.release();
                    rtmpH264Helper = null;
                }
                rtmpH264Helper = new RtmpH264Muxer();
                // The target is the URL and room ID joined by UserData.mergeData, trimmed;
                // statuses from the muxer replace mStatus.
                rtmpH264Helper.startWork(userData.mergeData().trim(), (status, message) -> {
                    if (onLiveResultListener!=null){
                            mStatus=status;
                            onLiveResultListener.onShowResult(status,message);
                        }
                });
            }

            @Override
            public void onConnectionTimeOut() {
                if (onLiveResultListener!=null){
                        mStatus= RtmpWorkStatus.Status.NETERROR;
                        onLiveResultListener.onShowResult(mStatus,"");
                    }
            }

            @Override
            public void onDisConnection() {
                if (onLiveResultListener!=null){
                        mStatus= RtmpWorkStatus.Status.NETERROR;
                        onLiveResultListener.onShowResult(mStatus,"");
                    }
            }
        };
        // isCellular true asks for a cellular transport only and binds the process to it; false
        // accepts any network with internet and does not bind.
        if (isCellular){
            netWorkUtils.requestCellularNetwork(onNetWorkCallback,handler,2000);
        }else {
            netWorkUtils.requestMultipleNetwork(onNetWorkCallback,handler,2000);
        }
    }
    @Override
    public void pushVideoData(boolean write,byte[] videoData, int length, long timestamp) {
        // Data is dropped when write is false or when no network has produced a muxer yet.
        if (!write){
            return;
        }
        if (rtmpH264Helper!=null){
            rtmpH264Helper.pushH264(videoData, length,timestamp);
        }
    }

    @Override
    public void pushAACData(boolean write,byte[] aacData, int length, long timestamp) {
        if (!write){
            return;
        }
        if (rtmpH264Helper!=null){
            rtmpH264Helper.pushAACData(aacData,length,timestamp);
        }
    }
    /**
     * False until a network has been granted and a muxer created; after that it reports the
     * muxer's own state.
     */
    public boolean isWork(){
        if (rtmpH264Helper!=null){
            return rtmpH264Helper.isWork();
        }
        return false;
    }
    @Override
    public void closePush() {
        Log.d(TAG, "closePush: "+rtmpH264Helper);
        // The connection handler thread ends here, whether or not a connection exists;
        // createConnection starts a new one.
        if (handler != null) {
            handler.getLooper().quitSafely();
            handler = null;
        }
        // No muxer is stopped before a connection exists, and in that case the process network
        // binding is left as it is.
        if (rtmpH264Helper==null){
            return;
        }
        // The muxer reference is kept after stopping; the next onConnection releases it before
        // making a new one.
        rtmpH264Helper.stopWorkBySpecifyState();
        netWorkUtils.unBindNetwork();
    }
    public void setOnLiveResultListener(OnLiveResultListener onLiveResultListener) {
        this.onLiveResultListener = onLiveResultListener;
    }

    @Override
    public boolean checkMobileNetwork() {
        return false;
    }

    public interface OnLiveResultListener {
        void onShowResult(int status, String msg);
    }
    public interface OnEventHandleListen{
        void onDisConnect();
        UserData getUserData();
    }
}
