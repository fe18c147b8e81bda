/*
 * Saves a bitmap as a full-quality PNG into shared storage through MediaStore and returns the
 * display name it used, or null on failure. On Android Q and later the row is inserted as pending
 * under Pictures/folder, written, and then published by clearing the pending flag and the expiry.
 * Below Q the folder argument is not used.
 */
package com.telvobex.guiframework.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.getSimpleName();

    public static String saveScreenshotBitmap(Context context, Bitmap bitmap, String folder, String formatName) {
        long millis = System.currentTimeMillis();
        // formatName is a String.format pattern whose first slot receives the local time as
        // yyyyMMdd-HHmmss; for example "shot_%s.png" gives "shot_" followed by 15 date-time
        // characters and ".png".
        String displayName = String.format(formatName, new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(millis)));

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // MediaStore date columns hold seconds, hence the division of the millisecond clock.
        values.put(MediaStore.MediaColumns.DATE_ADDED, millis / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, millis / 1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + File.separator + folder
            );

            // 截图文件24小时后失效
            long expire = (millis + 24 * 3600 * 1000) / 1000;
            // 24 * 3600 * 1000 = 86,400,000 ms fits in an int; adding it to the long millis makes the
            // sum a long before converting to seconds.
            values.put(MediaStore.MediaColumns.DATE_EXPIRES, expire);

            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        // A null Uri means insert created no row, so there is nothing to clean up.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }

        try {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A false return from compress is turned into an IOException so the catch below
                // removes the half-written row.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Only the publish fields go into this update; clearing values keeps the name,
                // type and dates from being written again.
                values.clear();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);

                resolver.update(uri, values, null, null);
            }

            return displayName;
        } catch (IOException e) {
            // The delete overload that takes a Bundle exists only from R; older versions use the
            // selection form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(uri, null);
            } else {
                resolver.delete(uri, null, null);
            }
            return null;
        }
    }
}
