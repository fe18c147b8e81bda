package com.cyronex.andybain.cineeyeversion1.CineEye3Client;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Where recordings go. From Android 10 on, each recording is a MediaStore video under
 * Movies/&lt;app label&gt;/, named after the time it starts (yyyyMMdd_HHmmss_SSS.mp4) and pending
 * until it is finished; before that, it is a plain file in the same public folder, added to the
 * MediaStore when finished.
 */
public class MediaStorageUtil {
    private static final String TAG = "MediaStorageUtil";
    private static final String MIME_MP4 = "video/mp4";

    public enum MediaFileType {
        VideoMedia
    }

    private static Uri collectionOf(MediaFileType type) {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    private static String appFolder(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static String timestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
    }

    private static File publicFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), appFolder(context));
    }

    /**
     * Inserts a pending MediaStore video and opens it for writing; info[0] receives the entry.
     * Returns null before Android 10 or when the entry can't be made, and the caller then writes a
     * plain file (createMp4NamedTimestampV1).
     */
    public static FileDescriptor createMp4NamedTimestamp(Context context, MediaFileInfo[] info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        String name = timestampName();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, MIME_MP4);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + appFolder(context));
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        ContentResolver resolver = context.getContentResolver();
        Uri uri;
        try {
            uri = resolver.insert(collectionOf(MediaFileType.VideoMedia), values);
        } catch (RuntimeException e) {
            Log.e(TAG, "insert failed: " + e);
            return null;
        }
        if (uri == null) {
            return null;
        }
        ParcelFileDescriptor pfd;
        try {
            pfd = resolver.openFileDescriptor(uri, "rw");
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "open " + uri + " failed: " + e);
            resolver.delete(uri, null, null);
            return null;
        }
        if (pfd == null) {
            resolver.delete(uri, null, null);
            return null;
        }
        MediaFileInfo fileInfo = new MediaFileInfo(uri);
        fileInfo.displayName = name;
        fileInfo.values = values;
        fileInfo.fileDescriptor = pfd;
        info[0] = fileInfo;
        return pfd.getFileDescriptor();
    }

    /**
     * The path of a new recording in the public Movies/&lt;app label&gt; folder; its name goes to
     * displayName[0]. Returns null when the folder can't be made.
     */
    public static String createMp4NamedTimestampV1(Context context, String[] displayName) {
        File folder = publicFolder(context);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "can't create " + folder);
            return null;
        }
        String name = timestampName();
        displayName[0] = name;
        return new File(folder, name).getAbsolutePath();
    }

    /**
     * Closes the entry's descriptor and publishes it (no longer pending).
     */
    public static void updateMediaFile(Context context, MediaFileInfo info) {
        closeDescriptor(info);
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        }
        info.values = values;
        context.getContentResolver().update(info.contentUri, values, null, null);
    }

    /**
     * Adds a finished plain-file recording to the MediaStore.
     */
    public static void updateVideoFile(Context context, String filePath) {
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{MIME_MP4}, null);
    }

    public static void deleteMediaFile(Context context, MediaFileInfo info) {
        closeDescriptor(info);
        context.getContentResolver().delete(info.contentUri, null, null);
    }

    /**
     * Finds recordings by the name stored for them: a content Uri (MediaStore entry) or a display
     * name. With completedOnly false, pending (unfinished) entries are found too. Returns null when
     * nothing matches.
     */
    public static ArrayList<MediaFileInfo> findMediaFileByUri(Context context, MediaFileType type, boolean completedOnly, String fileName) {
        if (fileName == null) {
            return null;
        }
        Uri collection = collectionOf(type);
        Uri queryUri;
        String selection;
        String[] selectionArgs;
        if (fileName.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            queryUri = Uri.parse(fileName);
            selection = null;
            selectionArgs = null;
        } else {
            queryUri = collection;
            selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?";
            selectionArgs = new String[]{fileName};
        }
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
        ArrayList<MediaFileInfo> result = new ArrayList<>();
        Cursor cursor;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle args = new Bundle();
                args.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
                args.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
                args.putInt(MediaStore.QUERY_ARG_MATCH_PENDING,
                        completedOnly ? MediaStore.MATCH_EXCLUDE : MediaStore.MATCH_INCLUDE);
                cursor = context.getContentResolver().query(queryUri, projection, args, null);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !completedOnly) {
                    queryUri = MediaStore.setIncludePending(queryUri);
                }
                cursor = context.getContentResolver().query(queryUri, projection, selection, selectionArgs, null);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "query " + fileName + " failed: " + e);
            return null;
        }
        if (cursor == null) {
            return null;
        }
        try {
            while (cursor.moveToNext()) {
                MediaFileInfo info = new MediaFileInfo(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                info.displayName = cursor.getString(1);
                result.add(info);
            }
        } finally {
            cursor.close();
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * The path a plain-file recording of this display name has; null for a MediaStore Uri.
     */
    public static String getFilePathFromName(Context context, String fileName) {
        if (fileName == null || fileName.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
            return null;
        }
        return new File(publicFolder(context), fileName).getAbsolutePath();
    }

    /**
     * Free space of the shared storage, in MB.
     */
    public static long getAvailableMemorySizeMB() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    private static void closeDescriptor(MediaFileInfo info) {
        if (info.fileDescriptor != null) {
            try {
                info.fileDescriptor.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed: " + e);
            }
            info.fileDescriptor = null;
        }
    }
}
