/*
 * Static helpers that build and check Android runtime permission sets, choosing media-storage
 * permissions by SDK level. getMediaPermission supplies an array that requestPermission can merge
 * with other groups into one launcher request. isMediaPermissionGranted then checks the matching
 * grants, and accepts a wider set on API 34 and up.
 */
package com.telvobex.uvctransmission.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.stream.Stream;

public class PermissionUtils {

    public final static String TAG = "PermissionUtils";

    /**
     * 请求权限
     *
     * @param launcher          Launcher
     * @param permissionGroups Permission
     */
    public static void requestPermission(
            ActivityResultLauncher<String[]> launcher,
            String[]... permissionGroups) {
        // All groups are flattened in order into one array, so the system shows a single request;
        // a permission listed in two groups appears twice.
        launcher.launch(Stream.of(permissionGroups)
                .flatMap(Stream::of)
                .toArray(String[]::new));
    }

    /**
     * 根据系统版本，返回媒体存储权限集合
     */
    public static String[] getMediaPermission() {
        // API 33 and up request only READ_MEDIA_VIDEO; older releases need both legacy storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    Manifest.permission.READ_MEDIA_VIDEO,
            };
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    /**
     * 判断媒体存储权限是否授予
     */
    public static boolean isMediaPermissionGranted(Context context) {
        // On API 34 and up a partial grant of user-selected media also counts, so either
        // permission is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                            == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below API 33 both read and write storage must be granted, not just one.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static boolean isRecordPermissionGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
