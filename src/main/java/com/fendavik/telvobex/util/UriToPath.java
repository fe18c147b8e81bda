package com.fendavik.telvobex.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Names and streams of files picked by the user (content Uris) or built into the app
 * (android.resource:// Uris).
 */
public class UriToPath {

    public static boolean isAssetsPath(String path) {
        return path != null && path.startsWith("android.resource://");
    }

    /**
     * The last segment of a path or Uri, e.g. "rec709.cube" for android.resource://pkg/raw/rec709.cube.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int idx = path.lastIndexOf('/');
        return idx < 0 ? path : path.substring(idx + 1);
    }

    /**
     * The display name the provider gives the Uri, else its last path segment.
     */
    public static String getFileRealNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(0);
                    if (name != null) {
                        return name;
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return uri.getLastPathSegment();
    }

    public static InputStream getFileStreamFromUri(Context context, Uri uri) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }
}
