package com.telvobex.uvctransmission.wit08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.WitScreens;
import com.telvobex.uvctransmission.baseproject.WitStandIn;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.WifiSettingsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The WIT08 monitor screen opened as the Devices tab opens it, against the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit08MonitorActivityTest {
    private WitStandIn mStandIn;
    private ActivityController<Wit08MonitorActivity> mScreen;

    @After
    public void tearDown() {
        WitScreens.close(mScreen);
        if (mStandIn != null) {
            mStandIn.close();
        }
    }

    @Test
    public void itsDeviceIsAcceptedAndTheStationReadInTheControlCenter() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT08);
        mScreen = WitScreens.open(Wit08MonitorActivity.class);
        mStandIn.awaitStation();

        WifiSettingsFragment wifi = WitScreens.controlCenterPage(mScreen.get(), 1, WifiSettingsFragment.class);
        TextView ssid = wifi.requireView().findViewById(R.id.wifiNameTv);
        WitStandIn.awaitOnMainLooper("the device's SSID", () -> "WIT08-0001".equals(ssid.getText().toString()));
        assertNull("no wrong-product tip", WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "NormalWarningDialog"));
    }

    @Test
    public void aWit04DeviceGetsTheWrongProductTipWhichLeavesTheScreen() throws Exception {
        mStandIn = WitStandIn.start(WitStandIn.PRODUCT_WIT04);
        mScreen = WitScreens.open(Wit08MonitorActivity.class);

        WitStandIn.awaitOnMainLooper("the wrong-product tip",
                () -> WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "NormalWarningDialog") != null);
        DialogFragment tip = WitScreens.dialog(mScreen.get().getSupportFragmentManager(), "NormalWarningDialog");
        assertEquals(mScreen.get().getString(R.string.产品类型错误),
                ((TextView) tip.requireView().findViewById(R.id.content)).getText().toString());
        tip.requireView().findViewById(R.id.confirm).performClick();
        assertTrue(mScreen.get().isFinishing());
    }
}
