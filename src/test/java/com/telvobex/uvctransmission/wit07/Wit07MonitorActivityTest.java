package com.telvobex.uvctransmission.wit07;

import static com.telvobex.uvctransmission.wit07.MonitorLaunch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Network;
import android.view.View;
import android.widget.ProgressBar;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.standin.device.Wit07Device;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The WIT07 monitor as the Devices tab opens it, against the stand-in WIT07 device on 127.0.0.1
 * reached over the phone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit07MonitorActivityTest {
    private Wit07Device mDevice;
    private Network mWifi;
    private ActivityController<Wit07MonitorActivity> mController;

    @Before
    public void setUp() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        mWifi = WifiNetworks.connectWifi(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        if (mDevice != null) {
            mDevice.close();
        }
    }

    private void startDevice() throws Exception {
        mDevice = new Wit07Device("127.0.0.1", 0, 200);
        System.setProperty("telvobex.wit07.port", String.valueOf(mDevice.getPort()));
    }

    /**
     * Opens the monitor from the Devices tab and tells the network listeners about the Wi-Fi.
     */
    private Wit07MonitorActivity openMonitor() throws InterruptedException {
        mController = Robolectric.buildActivity(Wit07MonitorActivity.class,
                MonitorLaunch.fromDevicesTab(Wit07MonitorActivity.class)).setup();
        Application app = RuntimeEnvironment.getApplication();
        await(() -> {
            WifiNetworks.announce(app, mWifi);
            return mController.get().mService.isConnectStation() || mDevice == null;
        }, 5000);
        return mController.get();
    }

    @Test
    public void theStationsBatteryShowsOnceTheDeviceAnswers() throws Exception {
        startDevice();
        Wit07MonitorActivity monitor = openMonitor();
        View battery = monitor.findViewById(R.id.devBatteryLevel);

        assertTrue(await(() -> battery.getVisibility() == View.VISIBLE, 5000));
        assertEquals(80, ((ProgressBar) battery.findViewById(R.id.pbBatteryLevel)).getProgress());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals("no video yet: the mask covers the view", View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }

    @Test
    public void withoutTheDeviceTheBatteryStaysHidden() throws Exception {
        Wit07MonitorActivity monitor = openMonitor();
        Thread.sleep(2500);
        MonitorLaunch.idle();

        assertTrue(!monitor.mService.isConnectStation());
        assertEquals(View.GONE, monitor.findViewById(R.id.devBatteryLevel).getVisibility());
        assertEquals(View.GONE, monitor.findViewById(R.id.iv_dev_plugin).getVisibility());
        assertEquals(View.VISIBLE, monitor.findViewById(R.id.lyMask).getVisibility());
    }
}
