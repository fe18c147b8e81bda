/*
 * Bridges Java callers to a native logger in the ALogJNI library for level-tagged messages and
 * logcat control, and adds helpers that list the app's log directory and hand one file to a share
 * chooser.
 */
package com.telvobex.alog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ALog {

    public native static void initialize(Context context);

    public native static void v(String module, String message);

    public native static void d(String module, String message);

    public native static void i(String module, String message);

    public native static void w(String module, String message);

    public native static void e(String module, String message);

    public native static void setLogcatPriority(int priority);

    public native static void enableLogcat(boolean enable);



    static {
        // Runs when the class is first used, so even logfileList or shareLog loads the library,
        // and a missing library fails here with UnsatisfiedLinkError.
        System.loadLibrary("ALogJNI");
    }

    public static List<File> logfileList(Context context) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        List<File> files;
        // Returns an empty list when external storage is unavailable or listing fails. Entries are
        // not filtered, so subdirectories are listed too.
        if (externalFilesDir != null && externalFilesDir.listFiles() != null) {
            // The list has a fixed size, so callers cannot add or remove entries.
            files = Arrays.asList(externalFilesDir.listFiles());
        } else {
            files = new ArrayList<>();
        }
        return files;
    }

    public static void shareLog(Context context, File file) {
        // The authority is the package name plus ".provider" and must match a FileProvider that
        // the app declares.
        Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/plain");
        // addFlags ORs these grants onto NEW_TASK; calling setFlags afterwards would wipe them
        // out.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

}
