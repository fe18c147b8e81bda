/*
 * Helpers around the MediaStore images collection. careateFile inserts a JPEG row and returns a
 * duplicated file descriptor for it. saveRgbaAsJPG inserts a row, writes a raw RGBA buffer into it
 * as a vertically mirrored JPEG, updates the row and broadcasts a media-scan intent. The two query
 * methods read the DATA path and the orientation of an existing image uri.
 */
package com.fendavik.telvobex.renderclass;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Log;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaFileInfo;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageHelperUtil {

    private static String TAG = "ImageHelperUtil";

    /**
     * Inserts a JPEG entry and opens it read-write; returns null if opening throws
     * FileNotFoundException. From Q on, a relative path under DCIM is used; before Q, an absolute
     * DATA path is set. The caller owns the returned descriptor and closes it.
     */
    public static FileDescriptor careateFile(Context context, String filename) {

        ContentValues value = new ContentValues();

        value.put(MediaStore.Images.Media.DISPLAY_NAME, filename);

        value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            value.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/CienEye2_Mp4Files");
        } else {
            value.put(MediaStore.Images.Media.DATA, "/sdcard/" + "DCIM/Camera/" + filename);
        }


        //使用ContentResolver创建需要操作的文件
        ContentResolver resolver = context.getContentResolver();
        // The insert returns the new row's uri, which is then opened in read-write mode.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);

        //根据uri，返回文件描述file description
        ParcelFileDescriptor pfdImage = null;
        try {

            pfdImage = context.getContentResolver().openFileDescriptor(uri, "rw", null);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // The caller gets its own copy of the descriptor, which stays open until the caller closes
        // it; the parcel is closed here rather than when it is finalized.
        try (ParcelFileDescriptor pfd = pfdImage) {
            return Os.dup(pfd.getFileDescriptor());
        } catch (ErrnoException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports the outcome in result[0], which is set only when a descriptor was opened; otherwise
     * it keeps the caller's value.
     */
    public static void saveRgbaAsJPG(Context ctx, String fileName, ByteBuffer pixels, int width, int height, boolean[] result) {

        try {
            ctx.getPackageManager();
            ContentResolver resolver = ctx.getContentResolver();
            ParcelFileDescriptor pfd = null;
            ContentValues values = new ContentValues();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //  new a file under MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // From Q on, the row stays pending while it is written, and the flag is cleared
                // afterwards. Before Q, DATE_ADDED is set in seconds, hence milliseconds divided
                // by 1000.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            } else {
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            }

            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

            Uri uri = null;
            // A failing insert is swallowed and leaves uri null.
            try {
                uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {

            }

            MediaFileInfo info = new MediaFileInfo(uri);
            Log.d(TAG, "createJPGFile file name = " + fileName);
            info.displayName = fileName;
            info.values = values;

            Log.w(TAG, info.toString());
            try {
                Log.w(TAG, info.contentUri.getScheme());
                // Open failures are only logged, leaving pfd null so the write is skipped.
                pfd = ctx.getContentResolver().openFileDescriptor(info.contentUri, "rw", null);
            } catch (Exception e) {
                Log.e(TAG, "ctx.getContentResolver().openFileDescriptor error: " + e);
            }
            if (pfd != null) {
                int width_ = width;
                int height_ = height;
                // Closing this stream also closes the parcel descriptor.
                FileOutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
                final Bitmap bmp = Bitmap.createBitmap(width_, height_, Bitmap.Config.ARGB_8888);
                // Reads width*height*4 bytes from the buffer's current position; a smaller buffer
                // throws a RuntimeException, which the catch clauses here do not handle.
                bmp.copyPixelsFromBuffer(pixels);// !!! must

                Log.w(TAG, "input buffer size:" + pixels.capacity());
                // flip vertically
                Matrix m = new Matrix();
                m.postScale(1, -1);
                // A scale of -1 on y mirrors the rows, so the first row of the buffer ends up at
                // the bottom of the JPEG.
                Bitmap sample4Display = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
                // Quality 100 is the highest JPEG setting; the boolean from compress becomes the
                // caller's result.
                result[0] = sample4Display.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                Log.w(TAG, "write :" + result[0]);
                // The same ContentValues are cleared and reused, so the update changes only the
                // field put next.
                info.values.clear();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    info.values.put(MediaStore.Images.Media.IS_PENDING, 0);
                } else {
                    // Drops the last four characters, the extension: shot.jpg gives the title
                    // shot. A name shorter than four characters throws
                    // StringIndexOutOfBoundsException.
                    info.values.put(MediaStore.Video.Media.TITLE, fileName.substring(0, fileName.length() - 4));
                }
                resolver.update(info.contentUri, info.values, null, null);
                // The scan broadcast carries the content uri of the new row.
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(info.contentUri);
                ctx.sendBroadcast(scanIntent);
            } else {
                Log.e(TAG, "Fd invaild.");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取图片的路径
    public static String getBitmapDataFromUri(Context context, Uri uri) {
        // Returns null when the query yields no cursor or no rows; otherwise it returns the DATA
        // column of the first row.
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return path;
        }

        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is absent from
        // the result.
        path = cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
        cursor.close();
        return path;
    }

    /**
     * Returns -1 unless exactly one row matches, and 0 when the query yields no cursor. Otherwise
     * returns the first requested column, the orientation in degrees.
     */
    public static int getOrinetation(Context context, Uri uri) {
        int rotate = 0;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (null != cursor) {
            if (cursor.getCount() != 1) {
                cursor.close();
                return -1;
            }
            cursor.moveToFirst();
            rotate = cursor.getInt(0);
            cursor.close();
        }
        return rotate;
    }
}
