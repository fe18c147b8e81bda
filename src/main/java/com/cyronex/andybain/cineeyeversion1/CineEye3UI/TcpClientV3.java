/*
 * Opens one TCP connection on a pooled thread, reports the outcome through ICallBack, then reads
 * one reply and hands it back through the same callback. Code builds an outgoing frame from a
 * 10-byte TcpClientClass_FramePreTypDef3 header plus payload. RxHandler turns a received buffer
 * back into a TcpClientFrameV3 when its head and length check out. ConnSucess runs before Receive
 * on the same thread, so a request sent from it goes out before the read starts. The callback is
 * held only weakly, so the caller must keep it reachable until the reply arrives.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

import android.os.Handler;
import android.util.Log;

import com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.SysInfoManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;

public class TcpClientV3
{
    private static final String TAG = "TcpClientV3";

    private int port = Integer.parseInt(System.getProperty("telvobex.wit.port", "28101"));
    private String ip = System.getProperty("telvobex.wit.host", "10.0.0.1");
    private Socket socket;
    private PrintWriter out;
    private InputStream in;
    /**
     * This frame head is written into every encoded header and must appear in every accepted
     * reply.
     */
    private int head;
    private int vid;
    private short pid;
    private WeakReference<ICallBack> iCallbackWRce;

    public TcpClientV3(int head)
    {
        this.head = head;
    }
    public TcpClientV3(ICallBack callBack,int head) {
        this.head = head;
        iCallbackWRce = new WeakReference<>(callBack);
    }


    private Thread startConnThread;
    /**
     * Does nothing if serverIp is null or this client's socket is already connected. Each call
     * submits its work to a newly created cached thread pool.
     */
    public void Conn2(final  String serverIp, final int serverPort,final int timeNUm) {
        if (serverIp == null ) {
            return;
        }else if(socket != null && socket.isConnected() ){
            return;
        }
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try
                {

                    if(socket == null || socket.isClosed())
                    {
                        InetSocketAddress sockaddr = new InetSocketAddress(serverIp,serverPort);
                        socket = new Socket();
                        // timeNUm is a read timeout, not a connect timeout. With 100 from
                        // ConfigServerClass3, a reply that hasn't arrived within 100 ms makes the
                        // read throw SocketTimeoutException, which the second try handles as a
                        // failure.
                        socket.setSoTimeout(timeNUm);
                        socket.connect(sockaddr);
                        if((socket!= null) && (iCallbackWRce.get() != null))
                        {
                            iCallbackWRce.get().ConnSucess(TcpClientV3.this,socket, socket.isConnected());
                        }
                    }

                }catch(IOException e)
                {
                    // After a failed connect the socket object already exists, so the code below
                    // still calls Receive. isConn is false for that socket, so Receive only logs
                    // and sets deviceVersion to "0".
                    if(iCallbackWRce.get() != null)
                    {
                        iCallbackWRce.get().ConnSucess(TcpClientV3.this,socket, false);
                    }
                    DisConn(socket);
                    e.printStackTrace();
                }catch(IllegalArgumentException e)
                {
                    if(iCallbackWRce.get() != null)
                    {
                        iCallbackWRce.get().ConnSucess(TcpClientV3.this,socket, false);
                    }
                    DisConn(socket);
                    e.printStackTrace();
                }
                try
                {
                    if(socket != null)
                    {
                        Receive();
                    }

                }catch(Exception e)
                {
                    e.printStackTrace();
                    // Any read failure, including a timeout, is reported as ConnSucess false. The
                    // socket field is then cleared, so a later Conn2 on this client can connect
                    // again.
                    if(iCallbackWRce.get() != null)
                    {
                        iCallbackWRce.get().ConnSucess(TcpClientV3.this,socket, false);
                    }
                    DisConn(socket);
                    socket = null;
                }

            }
        });
    }



    /**
     * Writes the frame in one call, and only while the socket is connected; write errors are
     * printed, not reported to the callback.
     */
    public void send(Socket socket, byte[] data)
    {
        try {
            if (socket != null && socket.isConnected()) {
                socket.getOutputStream().write(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isConn(){
        return socket.isConnected();
    }
    public boolean isDisConn(){
        return socket.isClosed();
    }

    /**
     * Shuts down both directions before closing and ignores every exception. The close in finally
     * runs even if a shutdown fails; a null socket is ignored.
     */
    public void DisConn(Socket socket)
    {
        if (socket != null)
        {
            try
            {
                if (socket.isConnected())
                {
                    if (!socket.isInputShutdown())
                    {
                        socket.shutdownInput() ;
                    }
                    if (!socket.isOutputShutdown())
                    {
                        socket.shutdownOutput() ;
                    }
                }
            }
            catch (Exception e){}
            finally
            {
                try{socket.close() ;}
                catch (Exception e) {}
            }
        }
    }
    /**
     * Null or empty data gives a header alone with payloadLen 0; otherwise the header is followed
     * by the payload. For example, a 50-byte payload gives a 60-byte frame whose header declares
     * 50.
     */
    public byte[] Code(short cmd, byte[] data)
    {
        byte[] cmdContent = null;
        if(data != null)
        {
            if(data.length >0 )
            {
                TcpClientClass_FramePreTypDef3 head = new TcpClientClass_FramePreTypDef3(this.head, cmd, data.length);
                byte[] headBytes = head.StructToBytes();
                byte[] content = new byte[headBytes.length + data.length];
                System.arraycopy(headBytes, 0, content, 0, headBytes.length);
                System.arraycopy(data, 0, content, headBytes.length, data.length);

                cmdContent = content;
            }
            else
            {
                TcpClientClass_FramePreTypDef3 head = new TcpClientClass_FramePreTypDef3(this.head, cmd,0);
                byte[] headBytes = head.StructToBytes();
                cmdContent = headBytes;
            }
        }
        else
        {
            TcpClientClass_FramePreTypDef3 head = new TcpClientClass_FramePreTypDef3(this.head, cmd,0);
            byte[] headBytes = head.StructToBytes();
            cmdContent = headBytes;
        }

        return cmdContent;
    }

    /**
     * Performs exactly one read of up to 2014 bytes and passes those bytes on as the reply. A
     * reply split across reads, or longer than that, reaches RxHandler incomplete and fails its
     * length check. End of stream (-1) produces no callback.
     */
    public void Receive() throws IOException{

        if(isConn()) {

            InputStream socketIn;
            socketIn = socket.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(socketIn);
            byte[] data = new byte[2014];
            int byteRead = -1;
            byteRead = socketIn.read(data);
            if(byteRead>0) {
                String result = new String(data, 0, byteRead);
                iCallbackWRce.get().Recever(TcpClientV3.this, socket, true, data, byteRead);
            }
        }else {
            Log.e(TAG, "Receive: fail");
            SysInfoManager.deviceVersion="0";
        }

    }

    // Accepts only frames with the expected head whose declared payload length matches the bytes received
    public TcpClientFrameV3 RxHandler(TcpClientRxV3 RxHandler)
    {
        TcpClientFrameV3 informationFrame = null;
        TcpClientClass_FramePreTypDef3 recFrameHead = TcpClientClass_FramePreTypDef3.BytesToStruct(RxHandler.RxBuff);
        // Example: with head 9528 and RxLen 60, a header holding 9528 and payloadLen 50 passes,
        // and bytes 10 through 59 become the payload; payloadLen 49 gives null.
        if(recFrameHead.frameBegin == this.head && recFrameHead.payloadLen == (RxHandler.RxLen - recFrameHead.Size() ))
        {
            byte[] rayLoad = new byte[recFrameHead.payloadLen];
            System.arraycopy(RxHandler.RxBuff, TcpClientClass_FramePreTypDef3.ClassSize(), rayLoad, 0, recFrameHead.payloadLen);
            informationFrame = new TcpClientFrameV3(recFrameHead.cmd, rayLoad);

        }
        return informationFrame;

    }

    /**
     * Versions keep the main number in the high byte and the sub number in the low byte: 0x0102
     * gives main 1 and sub 2.
     */
    public static byte getMainVer(short subMain){

        return (byte)(subMain>>8);
    }
    public static byte getSubVer(short subMain){

        return (byte)(subMain & 0x00ff);
    }
    public static short getVer(byte bmainkVer,byte bsubVer){

        // Masking bsubVer with 0xff prevents sign extension. getVer(1, (byte)0x80) gives 0x0180;
        // without the mask the result would be 0xFF80.
        return (short)((bmainkVer<<8) | (bsubVer & 0xff));
    }
    public interface ICallBack
    {
        /**
         * ConnSucess gets false on a connect failure and also on any exception while reading.
         * Recever is only called with true and the number of bytes actually read.
         */
        public void ConnSucess(TcpClientV3 client, Socket socket, boolean IsSucess);
        public boolean requReciveData();
        public void Recever(TcpClientV3 client, Socket socket, boolean IsSucess, byte[] rbuff, int rsize);
        public void getData(Handler handler);

    }
}
