/*
 * Wraps one commons-net FTPClient for a fixed host and credentials. ftpLogin must succeed first,
 * because it connects, logs in and switches to passive binary transfers. downloadFile then reads
 * one file fully into memory through the same client. Neither method throws: failures are logged
 * and reported as false or null. The client stays connected after a download.
 */
package com.cyronex.andybain.microcamerable_android;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * FTP download of the update description (commons-net FTPClient, passive mode, binary).
 */
public class FtpUtils {
    private static final String TAG = "FtpUtils";

    private final String host;
    private final int port;
    private final String userName;
    private final String password;
    /**
     * One client per instance, so downloads reuse the session opened by ftpLogin.
     */
    private final FTPClient ftpClient = new FTPClient();

    public FtpUtils(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Connects and logs in; returns false (and disconnects) on any failure.
     */
    public boolean ftpLogin() {
        try {
            // The timeout must be set before connect to apply to it: 10000 ms.
            ftpClient.setConnectTimeout(10000);
            ftpClient.connect(host, port);
            // The server's greeting is checked before the credentials are sent. A refused greeting
            // or a failed login disconnects, so isConnected is false afterwards.
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode()) || !ftpClient.login(userName, password)) {
                ftpClient.disconnect();
                return false;
            }
            // Passive mode and binary type only affect later data transfers, so they are set after
            // login. Binary keeps the file's bytes unchanged.
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "ftpLogin failed: " + e);
            try {
                ftpClient.disconnect();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    /**
     * The content of remoteDir/fileName, or null when it can't be read.
     */
    public byte[] downloadFile(String fileName, String remoteDir) {
        // isConnected only reflects the control connection; it is false here when ftpLogin failed.
        if (!ftpClient.isConnected()) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Joins with one slash: "/update" or "/update/" with "info.txt" both give
            // "/update/info.txt".
            String path = remoteDir.endsWith("/") ? remoteDir + fileName : remoteDir + "/" + fileName;
            // retrieveFile returns false when the server refuses the transfer; any bytes already
            // in out are dropped.
            if (ftpClient.retrieveFile(path, out)) {
                return out.toByteArray();
            }
        } catch (IOException e) {
            Log.e(TAG, "downloadFile failed: " + e);
        }
        return null;
    }
}
