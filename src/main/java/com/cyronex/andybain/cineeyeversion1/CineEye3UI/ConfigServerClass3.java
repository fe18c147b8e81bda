/*
 * Sends single-command requests to a device reached through the Wi-Fi gateway, one short TCP
 * connection per request, and returns each reply through an ApHandler. The constructor loads the
 * frame head and port from ReadJsonData3 and schedules capture of the gateway IP. Each public
 * request method then calls callTcpLinkHead with its command code. That method defers a connect
 * through WifiClass, sends one encoded frame once TcpClientV3 reports the connection, decodes the
 * reply and closes the socket. The shared state is _serverIp, port and head; resetServerIP may
 * change them at any time.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.cyronex.andybain.cineeyeversion1.WifiClass;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigServerClass3 {
    /**
     * The bytes of this text go to the handler in place of a payload when a reply frame has an
     * empty body, so callers can tell that case apart from the (false, null) connect failure.
     */
    public static String NULL_RETURN_CMD = "CommandExecuted";
    static short GET_SYS_PRODUCT_INFO = 20;
    static short GET_SYS_INFO = 21;
    static short GET_SYS_UPDATE_VER = 100;

    static short GET_VIDEO_STRATEGY = 41;
    static short GET_NET_CFG = 30;
    static short SET_NET_CFG = 31;
    static short RESET_NET_CFG = 32;

    static short SET_VIDEO_STRATEGY = 40;


    static short SET_SYS_WILL_UPDATE = 110;
    static short SET_SYS_START_UPDATE = 111;
    private int port = 28101;
    private String _serverIp;

    private ApHandler outHanlder;
    /**
     * init replaces this with tcp_frame_head, so with the embedded JSON the head in use is 9528,
     * not 9527; port is likewise replaced (28101).
     */
    private int head = 9527;
    private WifiClass _wificlass;
    private static final String TAG = "ConfigServerClass";
    private ReadJsonData3 readJsonData;
    private JsonBean3 jsonBean;
    public interface ApHandler{
        ApHandler outHanlder(boolean success, byte[] result);
    }
    private WeakReference<Context> contextWRce;

    public ConfigServerClass3(Context context) {
        contextWRce = new WeakReference<>(context);
        readJsonData=new ReadJsonData3(null);
        jsonBean=readJsonData.getJsonBean();
        // The context is cast to Activity for WifiClass, so passing any other Context type throws
        // ClassCastException here.
        _wificlass = WifiClass.shareInstance((Activity) contextWRce.get());
        init();
    }

    private void init() {
        port=jsonBean.getSys().getRemote_ctl_tcp_server_port();
        head=jsonBean.getSys().getTcp_frame_head();
        // _serverIp stays null until this deferred callback runs, and when it runs it overwrites
        // any address already given to resetServerIP.
        _wificlass.addDelayedCallback(new WifiClass.DelayedCallback() {
            @Override
            public void onCallback() {
                _serverIp = _wificlass.getGatewayIp();
            }
        }, 5);
    }

    public void initTcpLongLink() {
        initLongSocekt();
    }

    public String get_serverIp() {
        Log.d(TAG, "get_serverIp: " + _serverIp);
        return _serverIp;
    }

    public void resetServerIP(String serverIP) {
        this._serverIp = serverIP;
    }
    /**
     * Unlike the one-argument form, this also replaces port and head. head is read when a request
     * method is called, while port is read only when the deferred connect runs.
     */
    public void resetServerIP(String serverIP,int port,int head) {
        this._serverIp = serverIP;
        this.port=port;
        this.head=head;
    }


    /**
     * Sends {"net_user_cfg":{"public_ch":..,"public_ssid":..,"public_key":..}} as ASCII bytes with
     * SET_NET_CFG. If building or encoding fails, the exception is printed and nothing is sent, so
     * the handler is never called.
     */
    public void setApName(String newSsid, String newPwd, short newCH,ApHandler handler) {
        JSONObject jsonObj = new JSONObject();
        JSONObject ReJsonsbj = new JSONObject();
        try {
            Log.e(TAG, "public_ch: " + newCH);
            jsonObj.put("public_ch", newCH);
            jsonObj.put("public_ssid", newSsid);
            jsonObj.put("public_key", newPwd);
            ReJsonsbj.put("net_user_cfg", jsonObj);
            byte[] conf = ReJsonsbj.toString().getBytes("ASCII");
            callTcpLinkHead(head,SET_NET_CFG, 3, conf.length, conf,handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * With a null handler nothing is sent. The other request methods send even with a null handler
     * and just drop the reply.
     */
    public void getGetApInfo(ApHandler outHanlder) {
        if  ( outHanlder!= null) {
            this.outHanlder = outHanlder;
            callTcpLinkHead(head,GET_NET_CFG, 3, 0, null,outHanlder);

        }


    }

    public void ResetApInfo(ApHandler handler) {

        callTcpLinkHead(head,RESET_NET_CFG, 3, 0, null,handler);
    }

    public void getServerStatus(ApHandler handler) {
        callTcpLinkHead(head,GET_SYS_INFO, 3, 0, null,handler);
    }

    public void getServerProduct(ApHandler handler) {
        callTcpLinkHead(head,GET_SYS_PRODUCT_INFO, 3, 0, null,handler);
    }

    public void getServerUpdateVer(ApHandler handler) {
        callTcpLinkHead(head,GET_SYS_UPDATE_VER, 3, 0, null,handler);
    }

    public void getServerVideoStrategy(ApHandler handler) {
        callTcpLinkHead(head,GET_VIDEO_STRATEGY, 3, 0, null,handler);
    }

    public void setServerWillUpdate(ApHandler handler) {
        callTcpLinkHead(head,SET_SYS_WILL_UPDATE, 3, 0, null,handler);
    }

    public void setServerStartUpdate(ApHandler handler) {
        callTcpLinkHead(head,SET_SYS_START_UPDATE, 3, 0, null,handler);
    }

    /**
     * frameHead is the frame head of the new TcpClientV3. cmd is narrowed to short when it
     * is encoded.
     */
    public void callTcpLinkHead(int frameHead, int cmd, int port, int packSize, byte[] data,ApHandler outHandler) {

        // These callbacks run on TcpClientV3's pool thread, so ApHandler calls arrive off the main
        // thread. ConnSucess runs before TcpClientV3 starts reading, so the request goes out first
        // and the reply is read afterwards.
        TcpClientV3.ICallBack _callback = new TcpClientV3.ICallBack() {
            @Override
            public void ConnSucess(TcpClientV3 client, Socket socket, boolean IsSucess) {
                if (IsSucess) {
                    client.send(socket, client.Code((short) cmd, data));
                } else {
                    if (outHandler != null) {
                        outHandler.outHanlder(false, null);
                    }
                }
            }

            @Override
            public void Recever(TcpClientV3 client, Socket socket, boolean IsSucess, byte[] rbuff, int rsize) {
                String result = new String(rbuff, 0, rsize);
                final TcpClientRxV3 RxHandler = new TcpClientRxV3(rbuff.length);
                RxHandler.RxBuff = rbuff;
                RxHandler.RxLen = rsize;
                TcpClientFrameV3 informationFrame;
                informationFrame = client.RxHandler(RxHandler);
                // A null frame means a wrong head or a length that doesn't match the bytes
                // received; then no handler call is made and this callback does not close the
                // socket.
                if (informationFrame != null) {

                    if (informationFrame.getPayLoad().length > 0) {

                        if (outHandler != null) {
                            outHandler.outHanlder(IsSucess, informationFrame.getPayLoad());
                        }


                    } else if (informationFrame.getPayLoad().length == 0) {
                        // An empty payload means the command was accepted without a reply body
                        if (outHandler != null) {
                            outHandler.outHanlder(IsSucess, NULL_RETURN_CMD.getBytes());
                        }


                    }
                    // Closing after the first decoded frame keeps each connection to exactly one
                    // request and one reply.
                    client.DisConn(socket);
                }

            }

            @Override
            public void getData(Handler handler) {

            }

            @Override
            public boolean requReciveData() {
                return false;
            }
        };

        // The connection is deferred through the delayed callback. It uses the current server IP
        // (the gateway IP while none is set) and this.port as read at run time. The argument 100
        // becomes the socket read timeout in milliseconds.
        _wificlass.addDelayedCallback(new WifiClass.DelayedCallback() {
            @Override
            public void onCallback() {
                // A fresh TcpClientV3 for each request means requests never share a socket;
                // frameHead is the head read when the request was made.
                TcpClientV3 _tcpClient = new TcpClientV3(_callback, frameHead);

                String ip = _serverIp != null ? _serverIp : _wificlass.getGatewayIp();
                _tcpClient.Conn2(ip, ConfigServerClass3.this.port,100);
            }

        }, 5);


    }

    public void callTcpLongLinkHead(int frameHead, int cmd, int port, int packSize, int listenfd, byte[] data, ApHandler outHanlder) {

    }

    private void initLongSocekt() {

    }

}
