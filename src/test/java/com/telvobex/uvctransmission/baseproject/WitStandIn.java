package com.telvobex.uvctransmission.baseproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Looper;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.standin.device.WitDevice;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;

import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the WIT04 / WIT08 monitor screens: the stand-in device on 127.0.0.1 and free
 * ports, with the app's settings pointed at it, and the phone on the device's Wi-Fi. The Wi-Fi is
 * joined in the context the app's WIT client service was made with (the service lives as long as
 * the process, while Robolectric makes an application per test).
 */
public final class WitStandIn implements Closeable {
    public static final int PRODUCT_WIT04 = 4;
    public static final int PRODUCT_WIT08 = 9;

    public final WitDevice device;
    private final Context mServiceContext;
    private final Network mNetwork;

    private WitStandIn(WitDevice device) {
        this.device = device;
        ProductManager.getInstance();
        WeakReference<Context> context = ReflectionHelpers.getField(WitClientService.getInstance(), "mContextRef");
        mServiceContext = context.get();
        mNetwork = WifiNetworks.connectWifi(mServiceContext);
    }

    /**
     * Gives each network of the manager that has none its link properties, as every network up on
     * a phone has (the live push logs them).
     */
    public static void addLinkProperties(ConnectivityManager manager) {
        for (Network network : manager.getAllNetworks()) {
            if (manager.getLinkProperties(network) == null) {
                LinkProperties link = ReflectionHelpers.callConstructor(LinkProperties.class);
                ReflectionHelpers.callInstanceMethod(link, "setInterfaceName",
                        ReflectionHelpers.ClassParameter.from(String.class, "if" + network.getNetId()));
                shadowOf(manager).setLinkProperties(network, link);
            }
        }
    }

    /**
     * Nothing listens: every address points at a closed local port; the phone is on Wi-Fi.
     */
    public static WitStandIn none() throws IOException {
        AppTestEnvironment.useClosedLocalPorts();
        System.setProperty("telvobex.wit.media.port", System.getProperty("telvobex.wit.port"));
        return new WitStandIn(null);
    }

    public static WitStandIn start(int product) throws IOException {
        AppTestEnvironment.useClosedLocalPorts();
        WitDevice device = new WitDevice("127.0.0.1", 0, 0, 0, product, 100, "update_user", "secret");
        System.setProperty("telvobex.wit.port", String.valueOf(device.getPort()));
        System.setProperty("telvobex.wit.media.port", String.valueOf(device.getMediaPort()));
        return new WitStandIn(device);
    }

    /**
     * Tells the started client service about the Wi-Fi (as Android does for a network that is
     * already up when a callback registers) until the device's station comes up.
     */
    public void awaitStation() {
        awaitOnMainLooper("station up", () -> {
            WifiNetworks.announce(mServiceContext, mNetwork);
            return WitClientService.getInstance().isConnectStation();
        });
    }

    /**
     * Runs the main looper until the condition holds, for at most 30 s (a loaded machine); the
     * looper clock goes on with the time waited, so delayed messages come due as they would.
     */
    public static void awaitOnMainLooper(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Waits until the control requests queued so far are done, each to its disconnect (the service
     * runs them one at a time on its executor), so none is left half done when the test ends.
     */
    public static void awaitControlRequests() throws Exception {
        ExecutorService requests = ReflectionHelpers.getField(WitClientService.getInstance(), "mExecutor");
        requests.submit(() -> { }).get(30, TimeUnit.SECONDS);
        awaitOnMainLooper("main looper", () -> true);
    }

    @Override
    public void close() {
        try {
            awaitControlRequests();
        } catch (Exception e) {
            throw new AssertionError("control requests still running", e);
        }
        if (device != null) {
            device.close();
        }
        System.clearProperty("telvobex.wit.media.port");
    }
}
