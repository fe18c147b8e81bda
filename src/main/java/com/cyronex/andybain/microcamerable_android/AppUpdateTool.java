/*
 * Compares the installed app's version code with one published in a JSON file fetched over FTP,
 * and hands the outcome to a callback on the UI thread. Static helpers read package info and
 * manifest meta-data. The constructor caches the local version name, and judgeAppVersion downloads
 * and compares on a background thread. The flags hasJudge and judging make later calls return
 * early while a check is running or once a result has been delivered.
 */
package com.cyronex.andybain.microcamerable_android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

public class AppUpdateTool {


    /**
     * result is 1 when the local code is higher, 0 when equal, -1 when the remote code is higher.
     */
    public interface CompareBlock{//自定义一个接口
        void compareHandler(int result, String localVersion, String remoteVersion);
    }

    public CompareBlock compareBlock = null;//引用对象

    private Activity mContext;
    private String localAppVer;
    private String remoteAppVer;
    private int localVerCode;
    private int remoteVerCode;
    private FtpUtils ftpTool;
    /**
     * Set only on the UI thread, just before the callback runs; once true, judgeAppVersion does
     * nothing.
     */
    private boolean hasJudge;
    /**
     * Written by the worker and UI threads and read on the caller's thread, hence volatile.
     */
    private volatile boolean judging;

    public AppUpdateTool(Activity context){
        mContext = context;
        localAppVer = AppUpdateTool.getVerName(mContext);
        hasJudge = false;

    }

    /**
     * Returns "" when the package lookup fails or the key is absent, because a null value makes
     * obj.toString() throw and the catch swallows it.
     */
    public static String getMetaData(Activity context, String key){
        String resultData = "";

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                Log.d("Test", "metaData =" + appInfo.metaData);
                Object obj = appInfo.metaData.get(key);
                Log.d("Test", "key = " + key + " value = " + obj);
                resultData = obj.toString();
            }
        } catch (Exception e) {
            //ignore.
        }
        return resultData;
    }

    public static String getChannal(Activity context){
        return AppUpdateTool.getMetaData(context, "AppChannel");
    }

    /**
     * Falls back to 0 if the package cannot be found.
     */
    public static int getVersionCode(Activity context){
        int versionCode=0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVerName(Context context){
        String verName="";
        try {
            verName=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public void judgeAppVersion(String channal){
        if (hasJudge || judging){
            return;
        }
        judging = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The FTP client is created on first use and reused by later checks; system
                // properties can override host and port.
                if (ftpTool == null){
                    ftpTool = new FtpUtils(System.getProperty("telvobex.appupdate.ftp.host", "203.0.113.10"),Integer.parseInt(System.getProperty("telvobex.appupdate.ftp.port", "21")),"FTP_USER", "FTP_PASSWORD");
                }
                ftpTool.ftpLogin();
                byte[] byteArray = ftpTool.downloadFile("aliyunCameraInfo.json", "/download/");
                // If the download gives no bytes, the String constructor throws, jsonStr stays
                // null, and the parse below fails into the catch that resets judging.
                String jsonStr = null;
                try {
                    jsonStr = new String(byteArray, "UTF-8");
                    Log.d("Test", "jsonStr=" + jsonStr);
                } catch (Exception e){
                    Log.d("Test", "不支持编码格式");
                }

                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    remoteAppVer = jsonObject.getString("appVersion");
                    remoteVerCode = jsonObject.getInt("appVersionCode");
                    localVerCode = AppUpdateTool.getVersionCode(mContext);

                    // Example: local 12 and remote 15 leave -1; local 15 and remote 15 give 0;
                    // local 16 and remote 15 give 1.
                    int result = -1;
                    if (localVerCode > remoteVerCode){
                        result = 1;
                    } else if (localVerCode == remoteVerCode){
                        result = 0;
                    }

                    if (compareBlock != null){
                        final int result_ = result;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The flags are set on the UI thread before the handler runs, so a
                                // new call made from the handler already sees hasJudge true.
                                hasJudge = true;
                                judging = false;
                                compareBlock.compareHandler(result_, localAppVer, remoteAppVer);
                            }
                        });
                    } else {
                        // With no callback, only judging is cleared and hasJudge stays false, so a
                        // later call checks again.
                        judging = false;
                    }

                } catch (Exception e) {
                    // Any parse or lookup failure clears judging so the check can be retried.
                    judging = false;
                    Log.d("Test", "getBoolean failed");
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }
}
