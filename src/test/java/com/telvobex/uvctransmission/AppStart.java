package com.telvobex.uvctransmission;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.ServerSocket;

/**
 * Starts the app under Robolectric as Android would: MyApplication, then the activity of the
 * manifest's launcher intent. On the first start that is the privacy notice, which this accepts,
 * so the navigation screen opens. Each resumed screen is written with its views to
 * target/app-start.txt, and the last one as a picture to target/app-start.png.
 *
 * Run: mvn -q -o test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false; cat target/app-start.txt
 * With -Dapp.start=usb-camera it starts as Android does when a USB camera is attached: the
 * activity whose intent filter takes USB_DEVICE_ATTACHED (the USB-camera screen).
 *
 * Addresses not given on the command line (telvobex.ping.url, telvobex.service.url,
 * telvobex.update.url, telvobex.wit.host/port, telvobex.wit07.host/port) point at a local port
 * nothing listens on, so the start checks find no device and no network.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final StringWriter mReport = new StringWriter();
    private final PrintWriter mOut = new PrintWriter(mReport);

    @Test
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = "usb-camera".equals(System.getProperty("app.start"))
                ? usbCameraAttached(context)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(launcherClass(launcher), launcher).setup().get();
        idle();
        report(activity);

        // The privacy notice of the first start: accept it as the user would.
        View confirm = findDialogView(activity, R.id.confirm);
        if (confirm != null) {
            mOut.println("Tapping " + context.getResources().getResourceEntryName(R.id.confirm) + " on the privacy notice");
            confirm.performClick();
            idle();
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(launcherClass(next), next).setup().get();
            idle();
            report(activity);
        }
        writePng(activity, new File("target/app-start.png"));
        mOut.flush();
        try (FileOutputStream out = new FileOutputStream("target/app-start.txt")) {
            out.write(mReport.toString().getBytes("UTF-8"));
        }
        System.out.print(mReport);
    }

    static {
        try (ServerSocket socket = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            String port = String.valueOf(socket.getLocalPort());
            for (String name : new String[]{"telvobex.ping.url", "telvobex.service.url", "telvobex.update.url"}) {
                System.setProperty(name, System.getProperty(name, url));
            }
            System.setProperty("telvobex.wit.host", System.getProperty("telvobex.wit.host", "127.0.0.1"));
            System.setProperty("telvobex.wit.port", System.getProperty("telvobex.wit.port", port));
            System.setProperty("telvobex.wit07.host", System.getProperty("telvobex.wit07.host", "127.0.0.1"));
            System.setProperty("telvobex.wit07.port", System.getProperty("telvobex.wit07.port", port));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The second start form (-Dapp.start=usb-camera): a USB video-class camera of the UVCCamera
     * stand-in is plugged in, its permissions are granted, and the activity whose intent filter
     * takes USB_DEVICE_ATTACHED gets the intent.
     */
    private static Intent usbCameraAttached(Context context) {
        UsbDevice camera = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(camera, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(camera, "mClass", 239);
        ReflectionHelpers.setField(camera, "mSubclass", 2);
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera);
        ActivityInfo target = context.getPackageManager().resolveActivity(attached, 0).activityInfo;
        return attached.setClassName(target.packageName, target.name);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findDialogView(Activity activity, int id) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                View view = fragment.getView().findViewById(id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private void report(Activity activity) {
        mOut.println("Resumed: " + activity.getClass().getName());
        printTree(activity.getWindow().getDecorView(), "  ");
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                mOut.println("  Fragment " + fragment.getClass().getSimpleName() + (fragment.isHidden() ? " (hidden)" : ""));
                if (fragment instanceof DialogFragment && fragment.getView() != null) {
                    printTree(fragment.getView(), "    ");
                }
            }
        }
    }

    private void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // An id made in code has no name.
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        mOut.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void writePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mOut.println("Screen: " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
