/*
 * Writes byte arrays to, reads them from, and deletes them from named subfolders of the app's
 * cache directory, identified by a folder name and a file name. Each method rebuilds the path from
 * Context.getCacheDir() on every call, so nothing is held between calls. Failures are reported as
 * null or false instead of exceptions.
 */
package com.telvobex.uvctransmission.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 缓存临时文件
 */
public class CacheUtils {
    /**
     * Creates the subfolder if it is missing and then writes the bytes, replacing any file of the
     * same name. It returns the absolute path, or null if the folder can't be created or the write
     * throws.
     */
    public static String saveToCache(Context context, String dir, String fileName, byte[] data) {
        File cacheDir = new File(context.getCacheDir(), dir);
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) return null;
        }

        File cacheFile = new File(cacheDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
            fos.write(data);
            fos.flush();
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns null when the file is missing, when the read throws, or when the data comes back
     * incomplete.
     */
    public static byte[] readFromCache(Context context, String dir, String fileName) {
        File cacheDir = new File(context.getCacheDir(), dir);
        File cacheFile = new File(cacheDir, fileName);
        if (!cacheFile.exists()) {
            System.err.println("File not found: " + cacheFile.getAbsolutePath());
            return null;
        }
        try (FileInputStream fis = new FileInputStream(cacheFile)) {
            // Sizes the buffer from the file length and expects one read() call to fill it. A
            // short read returns null rather than partial data.
            byte[] data = new byte[(int) cacheFile.length()];
            int readBytes = fis.read(data);
            if (readBytes != data.length) {
                return null;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteFromCache(Context context, String dir, String fileName) {
        File cacheDir = new File(context.getCacheDir(), dir);
        // A null fileName selects the whole subfolder.
        File cacheFile = (fileName != null) ? new File(cacheDir, fileName) : cacheDir;

        if (!cacheFile.exists()) {
            return false;
        }
        // A plain delete() fails on a folder that still has entries, so that case falls back to
        // the recursive delete.
        if (cacheFile.delete()) {
            return true;
        } else {
            return deleteRecursively(cacheFile);
        }
    }

    /**
     * Deletes children first and ignores their results. It reports only whether the top entry
     * itself was removed.
     */
    private static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
