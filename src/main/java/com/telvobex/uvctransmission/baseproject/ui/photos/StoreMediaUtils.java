/*
 * Static MediaStore helpers for the video screen. They list MP4 files whose path contains a folder
 * fragment, look up a content URI by display name, delete a file together with its MediaStore row,
 * and read a video's length as text such as "1h2m5s".
 */
package com.telvobex.uvctransmission.baseproject.ui.photos;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class StoreMediaUtils {


    private static final String TAG = StoreMediaUtils.class.getSimpleName();

    /**
     * Despite its name, path is matched against _display_name, so callers pass a bare file name.
     * The row must also sit in the relative path "Movies/<app label>/". The first match gives a
     * URI of the form EXTERNAL_CONTENT_URI/<_ID>. No match, a null cursor or any query exception
     * all yield null.
     */
    public static Uri getFileUri(Context context, String path) {
        Log.d(TAG, "Getting file URI for path: " + path);
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        PackageManager packageManager = context.getPackageManager();
        String appName = context.getApplicationInfo().loadLabel(packageManager).toString();
        String[] projection = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DATA
        };
        // RELATIVE_PATH values end with a slash, so the folder argument is built with a trailing
        // "/" to compare equal.
        String[] selectionArgs = new String[]{
                Environment.DIRECTORY_MOVIES + "/" + appName + "/",
                path
        };
        Log.d(TAG, "selectionArgs: " + selectionArgs[0] + ", " + selectionArgs[1]);
        Uri uri = null;
        try (Cursor cursor = resolver.query(
                collection,
                projection, // Which columns to return
                "relative_path = ? AND _display_name=?",  // Which rows to return
                selectionArgs,       // Selection arguments
                null
        )) {
            // Only the first matching row is used if several files share the name.
            if (cursor != null && cursor.moveToFirst()) {
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoId));
                String string = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH));
                //DATA列，返回一个可以打开流媒体数据的位置。
                String path1 = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videoId));
                Log.d(TAG, "Video ID: " + videoId + ", uri path: " + uri.getPath() + " relative_path=" + string + " data:" + path1);
            } else {
                Log.e(TAG, "Cursor is null or empty for path: " + path);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error querying file URI for path: " + path, e);
        }
        return uri;
    }

    /**
     * Every MP4 in the external video collection is read, newest DATE_ADDED first. Only rows whose
     * DATA path contains the given substring are kept, so the order of the result follows that
     * sort. Any exception is printed and the list gathered so far is returned, possibly empty.
     */
    public static ArrayList<File> getVideoFiles(Context context, String path) {
        Log.d(TAG, "getVideoFiles: --- start --- ");
        ArrayList<File> videoFileList = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED};
        String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
        String[] selectionArgs = {"video/mp4"};

        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = null;  // 用于保存查询相册的结果列表

        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(columnIndex);
                    Log.d(TAG, "getVideoFile: path = " + videoPath);
                    // A plain substring test, so a path fragment given without a trailing slash
                    // also matches sibling folders whose names start with it.
                    if (videoPath.contains(path)) {
                        videoFileList.add(new File(videoPath));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 确保数据库游标被关闭
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d(TAG, "getVideoFiles: --- end: size = " + videoFileList.size() + " --- ");
        return videoFileList;
    }

    /**
     * 删除视频文件
     */
    public static boolean deleteVideoFiles(Context context, File filePath) {
        // Directories and missing files return false right away.
        if (!filePath.isFile()) {
            return false;
        }
        String path = filePath.getPath();
        Log.d(TAG, "deleteVideoFiles: " + path);

        // For .mp4 files the MediaStore row is removed first, matched on the exact DATA path. The
        // file itself is deleted only if at least one row went. If no row matches, the file stays
        // and false is returned.
        if (path.endsWith(".mp4")) {
            //如果是mp4格式的视频
            ContentResolver contentResolver = context.getContentResolver();
            String where = MediaStore.Video.Media.DATA + "= ?";
            int deletedRows = contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
            if (deletedRows > 0) {
                return filePath.delete();
            } else {
                Log.e(TAG, "删除文件失败");
                return false;
            }
        }

        // Other extensions skip MediaStore and only delete the file.
        return filePath.delete();
    }

    /**
     * Splits whole seconds into hours, minutes and seconds. 3725 gives 1, 2 and 5, so the result
     * is "1h2m5s". Hours appear only when non-zero. Minutes appear when non-zero or when hours are
     * shown, so 3605 gives "1h0m5s", 65 gives "1m5s" and 5 gives "5s".
     */
    private static String formatDuration(long seconds) {
        Log.d(TAG, "formatDuration: " + seconds);
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long remainingSeconds = seconds % 60;

        StringBuilder formattedDuration = new StringBuilder();

        if (hours > 0) {
            formattedDuration.append(String.format("%dh", hours));
        }

        if (minutes > 0 || hours > 0) {
            formattedDuration.append(String.format("%dm", minutes));
        }

        formattedDuration.append(String.format("%ds", remainingSeconds));
        Log.d(TAG, "formatDuration: " + formattedDuration);
        return formattedDuration.toString();
    }

    public static String getDurationByPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据文件路径设置数据源
            retriever.setDataSource(path);
            // 从 MediaMetadataRetriever 获取视频的时长，单位为毫秒
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata duration is in milliseconds and is truncated to whole seconds. A
            // missing value makes parseLong throw, which lands in the catch and yields an empty
            // string.
            return formatDuration(Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            Log.e(TAG, "get video duration error:" + e.getMessage());
            return "";
        } finally {
            // The retriever is released on both success and failure; a release failure is only
            // logged.
            try {
                retriever.release();
            } catch (IOException ioe) {
                Log.e(TAG, "retriever.release() fail:" + ioe.getMessage(), ioe);
            }
        }
    }
}
