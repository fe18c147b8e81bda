/*
 * Checks and requests Android runtime permissions for Bluetooth and storage, choosing which checks
 * apply from the running API level. checkRuntimePermission returns false only when a relevant
 * permission is denied, and otherwise returns true. It records the API level of the branch that
 * passed in minSupportVersionCode, which getMinSupportVersionCode then reports.
 * requestRuntimePermission hands the request to the system. The context given to the constructor
 * must be an Activity, because every check and request casts it to one.
 */
package com.cyronex.tgdevicesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;

public class RequestRuntimePermissionUtil {

    /**
     * These annotation types serve only as holders of permission-name constants; their fields are
     * implicitly public static final.
     */
    public @interface StorageRuntimePermission {
        String Read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String Write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public @interface BluetoothRuntimePermission {
        String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
        String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
        String BLUETOOTH_SCAN = Manifest.permission.BLUETOOTH_SCAN;
        String BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT;
        String BLUETOOTH_ADVERTISE = Manifest.permission.BLUETOOTH_ADVERTISE;
    }

    /**
     * Keeps its last value between calls, and stays 0 when no branch records a level, for example
     * below API 23.
     */
    private int minSupportVersionCode = 0;

    private Context mContext;

    public RequestRuntimePermissionUtil(Context context){
        mContext = context;
    }

    /**
     * On API 31 and above, only BLUETOOTH_CONNECT and BLUETOOTH_SCAN are actually checked, and any
     * other name passes and records S. On API 23 to 30, location names fail only if both coarse
     * and fine are denied. Storage names are checked only from API 30 on, so on 23 to 29 they pass
     * unchecked.
     */
    public boolean checkRuntimePermission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) // 31
        {
            if (permission.equals(BluetoothRuntimePermission.BLUETOOTH_CONNECT) && ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
            {
                // app must request BLUETOOTH_CONNECT permission at runtime
                return false;
            }
            else if (permission.equals(BluetoothRuntimePermission.BLUETOOTH_SCAN) && ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
            {
                // app must request BLUETOOTH_SCAN permission at runtime
                return false;
            }

            minSupportVersionCode = Build.VERSION_CODES.S;
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) //23
        {
            if (permission.equals(BluetoothRuntimePermission.ACCESS_COARSE_LOCATION) || permission.equals(BluetoothRuntimePermission.ACCESS_FINE_LOCATION))
            {
                // uses BLE
                if(ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }

                minSupportVersionCode = Build.VERSION_CODES.M;
            }
            else if ((permission.equals(StorageRuntimePermission.Write) || permission.equals(StorageRuntimePermission.Read)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                // When all-files access is held, storage is granted: this returns true and records R.
                if (Environment.isExternalStorageManager())
                {
                    minSupportVersionCode = Build.VERSION_CODES.R;
                    return true;
                }

                // Write is checked before read, and either one denied gives false.
                if (ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }
                else if (ActivityCompat.checkSelfPermission((Activity)mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    return false;
                }

                minSupportVersionCode = Build.VERSION_CODES.M;
            }
        }

        return true;
    }

    public int getMinSupportVersionCode(){
        return minSupportVersionCode;
    }

    /**
     * The answer arrives later through the activity's onRequestPermissionsResult with the same
     * requestCode.
     */
    public void requestRuntimePermission(String[] permisison,int requestCode){
        ActivityCompat.requestPermissions((Activity)mContext, permisison, requestCode);
    }
}
