/*
 * Hosts the main screen: it requests media, camera and audio permissions, builds the UI and
 * feature delegates, registers both as activity lifecycle observers, and acts as the bridge
 * between them. UI interactions arrive through handleInteractEvent and are queued to the feature
 * delegate. Feature-side changes come back through postViewChangedEvent, which asks the UI
 * delegate for a runnable and runs it on the main thread. The GL view and USB monitor are read
 * straight from the delegates, so those calls rely on onCreate having run. A connectivity receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.fendavik.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.telvobex.alog.ALog;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.common.DialogTool;
import com.telvobex.uvctransmission.common.PermissionUtils;
import com.serenegiant.common.BaseActivity;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.USBMonitor;
import com.fendavik.telvobex.render.GLSurfaceViewCustom;
import com.fendavik.activity.main.event.InteractEnum;
import com.fendavik.activity.main.event.ViewChangedEnum;
import com.fendavik.activity.main.feature.MainFeatureDelegate;
import com.fendavik.activity.main.ui.MainUIDelegate;

public class MainActivityX extends BaseActivity implements IGlViewInject, IMainUiFeatureBridge, CameraDialog.CameraDialogParent{
    private static final String TAG = "MainActivityX";
    private MainUIDelegate uiDelegate;
    private MainFeatureDelegate featureDelegate;
    private ActivityResultLauncher<String[]> requestPermissions;
    private NetworkChangeReceiver receiver;
    /**
     * Each authorization dialog is built on the first denial and then reused, so repeated
     * permission results never stack up new dialog instances.
     */
    private AlertDialog mediaDialog;
    private AlertDialog cameraDialog;
    private AlertDialog audioDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX requires result launchers to be registered
        // before the activity reaches STARTED, and registering later throws. The callback ignores
        // resultMap and re-checks each permission's current state, so a permission granted in an
        // earlier session also counts as granted.
        requestPermissions = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                (resultMap)->{
                    if(!PermissionUtils.isMediaPermissionGranted(MainActivityX.this)) {
                        if(mediaDialog == null) {
                            mediaDialog = DialogTool.createAuthorizeDialog(MainActivityX.this , getString(R.string.m_permission_ext_storage_request));
                        }
                        // The isShowing check stops the same dialog from being shown twice, and
                        // the isFinishing check avoids showing a window on an activity that is
                        // going away.
                        if(!mediaDialog.isShowing() && !isFinishing()){
                            mediaDialog.show();
                        }
                    }
                    if(ContextCompat.checkSelfPermission(MainActivityX.this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
                        if(cameraDialog == null) {
                            cameraDialog = DialogTool.createAuthorizeDialog(MainActivityX.this, getString(R.string.m_permission_camera_request));
                        }
                        if(!cameraDialog.isShowing() && !isFinishing()){
                            cameraDialog.show();
                        }
                    }
                    if(ContextCompat.checkSelfPermission(MainActivityX.this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED){
                        if(audioDialog == null) {
                            audioDialog = DialogTool.createAuthorizeDialog(MainActivityX.this, getString(R.string.m_permission_audio_recording_request));
                        }
                        if(!audioDialog.isShowing() && !isFinishing()){
                            audioDialog.show();
                        }
                    }
                });
        // Launches the request with the media permission set from PermissionUtils plus camera and
        // audio; the callback registered above reacts to the outcome.
        PermissionUtils.requestPermission(requestPermissions, PermissionUtils.getMediaPermission(),
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                });
        uiDelegate = MainUIDelegate.inflate(this);
        // The UI delegate inflates the layout, and its root becomes the content view before either
        // delegate starts observing the lifecycle.
        setContentView(uiDelegate.getRoot());
        featureDelegate = new MainFeatureDelegate(this);
        getLifecycle().addObserver(uiDelegate);
        getLifecycle().addObserver(featureDelegate);

        ALog.initialize(this);
        ALog.enableLogcat(true);
        receiver = new NetworkChangeReceiver();
        // CONNECTIVITY_ACTION broadcasts reach this receiver only while it is registered;
        // onDestroy removes it.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver,filter);
    }

    /**
     * Static, so it holds no reference to the activity. On each connectivity broadcast it reads
     * the active network info and queries the active network only when a connected network exists.
     */
    public static class NetworkChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected()) {
                connectivityManager.getActiveNetwork();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // The null check together with the reset below means the receiver is unregistered at most
        // once; unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if(receiver != null){
            unregisterReceiver(receiver);
            receiver = null;
        }
        // Drops the launcher and dialog references so they are not kept past the destroyed
        // activity.
        requestPermissions = null;
        mediaDialog = null;
        cameraDialog = null;
        audioDialog = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to the UI delegate, which onCreate has already created.
        uiDelegate.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Results from the camera dialog are ignored here.
     */
    @Override
    public void onDialogResult(boolean b) {

    }


    /**
     * Public wrapper around the base class's removeEvent, for withdrawing a runnable that was
     * queued earlier.
     */
    public void removeWaitingEvent(Runnable runnable){
        removeEvent(runnable);
    }
    @Override
    public GLSurfaceViewCustom glViewInject() {
        // Returns whatever GL view the UI delegate holds at call time.
        return uiDelegate.mGLView;
    }

    @Override
    public USBMonitor getUSBMonitor() {
        return featureDelegate.getUSBMonitor();
    }

    @Override
    public <T> void handleInteractEvent(InteractEnum interactEnum, T mirrorObj) {
        // The interaction is not handled on the caller's stack: a lambda capturing the enum and
        // payload is passed to queueEvent with 0L, and the feature delegate handles it when that
        // queued event runs.
        queueEvent(() -> featureDelegate.handleEvent(interactEnum, mirrorObj), 0L);
    }

    @Override
    public <T> void postViewChangedEvent(ViewChangedEnum viewChangedEnum, T mirrorObj) {
        // The UI delegate maps the enum to a runnable. Null means no handler exists for that enum,
        // which is logged as a warning instead of being run. A found runnable goes through
        // runOnUiThread because views must be touched on the main thread.
        Runnable viewChangedEvent = uiDelegate.createViewChangedEvent(viewChangedEnum, mirrorObj);
        if(viewChangedEvent != null) {
            runOnUiThread(viewChangedEvent);
        }
        else{
            Log.w(TAG, "the corresponding ViewChangedEvent of " + viewChangedEnum + " not found.");
        }
    }
}
