package com.telvobex.uvctransmission.common;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

/**
 * Facts about a file given by a content URI.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();

    /**
     * @return the size in bytes, or 0 when it can't be read
     */
    public static long getFileSize(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getFileSize query: " + e.getMessage());
        }
        // Providers that don't report a size still give the descriptor's length.
        try (AssetFileDescriptor descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            if (descriptor != null) {
                return Math.max(descriptor.getLength(), 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "getFileSize: " + e.getMessage());
        }
        return 0;
    }

    /**
     * @return the video's length in milliseconds, or 0 when it can't be read
     */
    public static long getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            Log.e(TAG, "getVideoDuration: " + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "getVideoDuration release: " + e.getMessage());
            }
        }
    }
}
