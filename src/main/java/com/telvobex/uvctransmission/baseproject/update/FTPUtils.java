/*
 * Wraps one Apache Commons Net FTPClient per instance, using the host, port and credentials given
 * to the constructor. A session is opened by Conn, which blocks on a worker thread, or by
 * openConnect; both set UTF-8 control encoding, timeouts, passive mode and binary type. Each
 * transfer first changes the shared client's working directory, then reads or writes relative to
 * it. downloadSingleFile and a successful loadSingeFileStream close the session when done, so
 * another connect is needed before the next transfer. openConnect(listener) logs in, reports the
 * result and always closes again.
 */
package com.telvobex.uvctransmission.baseproject.update;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.TimeZone;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * @Description FTP工具类
 */
public class FTPUtils {
    private static final String TAG = "FTPUtils";
    /**
     * A single client shared by every method, so the working directory set by one call stays in
     * effect for the next.
     */
    private FTPClient ftpClient;
    private String hostName;
    private String userName;
    private String password;
    private int port;
    private String currentPath = "";
    /**
     * Written by Conn's worker thread and read after join; it keeps its earlier value if
     * openConnect throws before returning.
     */
    boolean isConn;

    public FTPUtils(String hostName,int port, String userName, String password) {
        this.hostName = hostName;
        this.userName = userName;
        this.password = password;
        ftpClient = new FTPClient();
        this.port = port;
        // connect(host) with no port uses this default port.
        ftpClient.setDefaultPort(port);
    }

    /**
     * Blocks the caller until the connect attempt finishes and returns the flag that attempt
     * wrote.
     */
    public boolean Conn(){
        // The connect runs on its own thread, and this waits for it so the result returned is
        // this attempt's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isConn = openConnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return isConn;
    }

    /**
     * 连接到FTP服务器
     *
     * @return 是否连接成功
     * @throws IOException
     */
    public boolean openConnect() throws IOException {
        // 中文转码
        boolean b = false;
        // Listing timestamps are read in the device's own time zone.
        FTPClientConfig conf = new FTPClientConfig();
        String systemKey = TimeZone.getDefault().getID();//获取设备时区
        conf.setServerTimeZoneId(systemKey);
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.configure(conf);
        // The connect timeout is 3 seconds here and 5 seconds in the listener variant; transfers
        // time out after 30 seconds without data.
        ftpClient.setConnectTimeout(3 * 1000);
        ftpClient.setBufferSize(2048);
        ftpClient.setDataTimeout(30 * 1000);
        // 连接ftp服务器
        try {
            if (port > 0) {
                ftpClient.connect(hostName,port);
            } else {
                ftpClient.connect(hostName);
            }
            //返回错误码检测
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())){
                // b is still false here, so a negative greeting reply disconnects and reports
                // failure.
                Log.d(TAG, "openConnect: Reply"+b);
                ftpClient.disconnect();
                return b;
            }
            // 登录FTP服务器
            if (null != ftpClient && isConnect()) {
                b = ftpClient.login(userName, password);
            }
            Log.d(TAG, "openConnect: "+b);
            ftpClient.enterLocalPassiveMode();      //设置被动模式，用于服务器传输文件
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);//二进制文件形式传输
            return b;
        } catch (Exception e) {
            // Any exception during connect or login is logged with the last reply code and
            // reported as false.
            int reply = ftpClient.getReplyCode();
            Log.d(TAG, "openConnect: " + e.getMessage().toString() + reply);
        }
        return false;
    }

    /**
     * 关闭FTP连接
     *
     * @throws IOException
     */
    public void closeConnect() throws IOException {
        // Logout is sent only while the socket is up; disconnect is always called.
        if (null != ftpClient) {
            if (isConnect()) {
                ftpClient.logout();
            }
            ftpClient.disconnect();
        }
    }

    /**
     * 是否已经连接到FTP服务器
     *
     * @return
     */
    public boolean isConnect() {
        // Reports the socket state only, not whether login succeeded.
        return ftpClient.isConnected();
    }
    /**
     * 下载单个文件,只是获取文件字节流
     *
     * @param ftpPath  FTP服务器文件目录
     * @param fileName FTP文件名称
     */
    public byte[] loadSingeFile(String ftpPath, String fileName) {
        ByteArrayOutputStream output = null;
        try {
            // The directory change's result is not checked, so a failed change leaves retrieval
            // relative to the previous directory.
            ftpClient.changeWorkingDirectory(ftpPath);
            output = new ByteArrayOutputStream();
            // The whole file is buffered in memory; a false result or any exception makes the
            // method return null.
            boolean result = ftpClient.retrieveFile(fileName, output);
            if (result) {
                // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray
                // still returns the data.
                output.close();
                byte[]bytes = output.toByteArray();
                return bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * 下载单个文件
     *
     * @param ftpPath  FTP服务器文件目录
     * @param fileName FTP文件名称
     */
    public void downloadSingleFile(String ftpPath, String fileName, Object savePath) {
        ByteArrayOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            ftpClient.changeWorkingDirectory(ftpPath);
            outputStream = new ByteArrayOutputStream();
            //获取文件的流，循环读写
            inputStream = ftpClient.retrieveFileStream(fileName);
            // A network stream may report fewer than 100 bytes available at first, so total is
            // kept at 1 or more for the division below.
            long total = Math.max(inputStream.available() / 100, 1);
            byte[] bytes = new byte[1024];
            ftpClient.retrieveFile(fileName, outputStream);
            int c;
            long readTotal = 0;
            long sec = 0;
            while ((c = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, c);
                readTotal += c;
                // temp counts hundredths of the size reported as available: with 50,000 bytes
                // available total is 500, so after 1,024 bytes temp is 2.
                long temp = readTotal / total;
                if (temp != sec) {
                    sec = temp;
                    temp = sec % 5;

                }
            }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
            //这个方法的作用是获取服务器的返回信息
                ftpClient.completePendingCommand();
                 // The session ends here, so a later transfer must connect again.
                 closeConnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 上传单个文件
     *
     * @param file       源文件
     * @param filePath   FTP文件路径
     * @param fileName    保存文件名称
     */
    public void upload(File file, String filePath, String fileName, String fsl) {
        FileInputStream fileInputStream = null;
        try {
            ftpClient.changeWorkingDirectory(filePath);
            fileInputStream = new FileInputStream(file);
            // The file is stored under fileName in the directory set just before; failures are
            // only printed.
            ftpClient.storeFile(fileName, fileInputStream);
            fileInputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }



    }

    /**
     * 上传单个文件
     *
     * @param uploadFile 要上传的文件
     * @param ftpPath    FTP服务器地址
     */
    public boolean uploadFile(File uploadFile, String ftpPath) {
        boolean result = false;
        BufferedInputStream inStream = null;
        try {
            ftpClient.changeWorkingDirectory(ftpPath);
            inStream = new BufferedInputStream(new FileInputStream(uploadFile));
            // The remote name is the local file's name, and the result is false on any IO failure;
            // the stream is closed in finally.
            result = ftpClient.storeFile(uploadFile.getName(), inStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 上传单个文件
     *
     * @param os         要上传的数据
     * @param ftpPath    FTP服务器地址
     * @param fileName    上传fileName
     */
    public boolean uploadFile(ByteArrayOutputStream os, String ftpPath,String fileName) {
        boolean result = false;
        BufferedInputStream inStream = null;
        try {
            ftpClient.changeWorkingDirectory(ftpPath);
            // Uploads a snapshot of the bytes in os at this moment; later writes to os are not
            // sent.
            inStream = new BufferedInputStream(new ByteArrayInputStream(os.toByteArray()));
            result = ftpClient.storeFile(fileName, inStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    /**
     * 创建文件夹
     * @param path
     */
    public  boolean createFolder(String path){
        boolean result = false;
        try {
            // False when the server rejects the request or an IOException occurs.
            result = ftpClient.makeDirectory(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取文件夹对应文件
     * @param ftpPath
     * @param firmwareName
     * @return
     */
    public FTPFile getFtpFile(String ftpPath,String firmwareName){
        FTPFile ftpFile = null;
        try {
            // Lists ftpPath directly, independent of the current working directory.
            FTPFile[] files = ftpClient.listFiles(ftpPath);
            if (files == null){
                Log.d(TAG, "getFileSize: 文件目录不存在");
            }else if (files != null && files.length == 0){
                Log.d(TAG, "getFileSize: 文件夹为空");
            }else if (files.length >=1 && files[0].isFile()){
                for (int j = 0; j<files.length; j++) {
                    // Later matches overwrite earlier ones, so the last entry with this name is
                    // returned.
                    if (files[j].getName().equals(firmwareName)){
                        ftpFile = files[j];
                    }
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "getFileSize: IO出错");
        }finally {
            // Returning from finally yields null for a missing directory, an empty directory, no
            // match or an IO error.
            return ftpFile;
        }
    }

    /**
     * 下载单个文件,只是获取文件字节流
     *
     * @param ftpPath  FTP服务器文件目录
     * @param fileName FTP文件名称
     */
    public void loadSingeFileStream(String ftpPath, String fileName, OnLoadProgressListener onLoadProgressListener) {
        ByteArrayOutputStream output = null;
        // When not connected, the method returns without calling the listener at all.
        if (isConnect()==false){
            return;
        }
        try {
            ftpClient.changeWorkingDirectory(ftpPath);
            if (onLoadProgressListener != null) {
                // onStartLoad fires before the file lookup, so it can be followed by
                // onLoadFileError rather than by progress.
                onLoadProgressListener.onStartLoad();
            }
            FTPFile remoteFile  = getFtpFile(ftpPath,fileName);
            // A missing file or a zero size reaches the catch below and is reported through
            // onLoadFileError.
            if (remoteFile != null && remoteFile.getSize()>0) {
                long totalSize = remoteFile.getSize();
                output = new ByteArrayOutputStream();
                InputStream inputStream = ftpClient.retrieveFileStream(remoteFile.getName());
                byte[] bytes = new byte[1024];
                int c;
                long readTotal = 0;
                while ((c = inputStream.read(bytes)) != -1) {
                    if (onLoadProgressListener != null){
                        readTotal += c;
                        // Progress is cumulative: with a 4,096-byte file and full 1,024-byte
                        // reads, the calls report 1,024, 2,048, 3,072 and then 4,096.
                        onLoadProgressListener.onUpdateProgress(totalSize,readTotal);
                    }
                    if (totalSize < Integer.MAX_VALUE){
                        output.write(bytes, 0, c);
                    }else{
                        output.write(bytes);
                    }
                }
                output.flush();
                inputStream.close();
                output.close();
                if (onLoadProgressListener != null) {
                    if (ftpClient != null &&
                            ftpClient.completePendingCommand()) {
                        onLoadProgressListener.onCompleteLoad(output.toByteArray(),totalSize);
                    }
                }
                // The session is closed after a successful read; the error path below does not
                // close it.
                closeConnect();
                return;
            }
            throw  new Exception("ftpFile文件错误");
        } catch (Exception e) {
            if (onLoadProgressListener != null){
                onLoadProgressListener.onLoadFileError(e);
            }
            e.printStackTrace();
        }
    }


    public void openConnect(OnConnectListener listener) {
        // 中文转码
        FTPClientConfig conf = new FTPClientConfig();
        String systemKey = TimeZone.getDefault().getID();
        conf.setServerTimeZoneId(systemKey);
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.configure(conf);
        // The same setup as openConnect, but with a 5-second connect timeout.
        ftpClient.setConnectTimeout(5 * 1000);
        ftpClient.setBufferSize(2048);
        ftpClient.setDataTimeout(30 * 1000);
        Log.d(TAG, "openConnect: " + hostName +"---"+port);
        try {
            // 连接ftp服务器
            if (port>0){
                ftpClient.connect(hostName,port);
            }else{
                ftpClient.connect(hostName);
            }

            boolean b = false;
            if (null != ftpClient && isConnect()) {
                // Login runs before the reply check, so the code checked below is the login reply,
                // not the greeting.
                b = ftpClient.login(userName, password);
            }
            int reply = ftpClient.getReplyCode();
            Log.d(TAG, "openConnect: " + reply);
            // A negative reply disconnects and calls onFTPReplyFail; onConnectSuccess is then
            // never called.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                if (listener != null) {
                    listener.onFTPReplyFail();
                }
                return;
            }
            ftpClient.enterLocalPassiveMode();      //设置被动模式，用于服务器传输文件
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            if (listener != null) {
                // b passes on the login result; connect and reply checks have already passed.
                listener.onConnectSuccess(b);
            }
        } catch (ConnectException e) {
            if (listener != null) {
                listener.onConnectFail(e);
            }
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                listener.onConnectTimeout(e);
            }
        } catch (SocketException e) {
            if (listener != null) {
                listener.onConnectError(e);
            }
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onConnectError(e);
            }
        }finally {
            try {
                // Runs on every path, including success, so this method only checks that the
                // server can be reached and logged into and leaves no session open.
                closeConnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //链接监听
    public interface  OnConnectListener{
        void onConnectFail(Exception e);

        void onConnectSuccess(boolean b);

        void onFTPReplyFail();

        void onConnectTimeout(Exception e);

        void onConnectError(Exception e);
    }

    /**
     * Call order: onStartLoad, then one onUpdateProgress per read, then onCompleteLoad or
     * onLoadFileError.
     */
    public interface OnLoadProgressListener {
        void onStartLoad();

        void onUpdateProgress(long total,long  current);

        void onCompleteLoad(byte[] bytes,long total);

        void onLoadFileError(Exception e);
    }


}
