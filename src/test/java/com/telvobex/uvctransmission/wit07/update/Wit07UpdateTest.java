/*
 * Exercises the WIT07 formal firmware update through the app's own screens against a local web
 * service and a local Wit07Device. serveFirmware writes firmware.json and a 20,000-byte image
 * under formal/wit07 in a temporary folder, serves that folder, and reserves a free device port
 * through telvobex.wit07.port. The test stores version 519 as the known device version, opens
 * navigation, follows the tip into MoreActivity, and steps through the check and download dialogs.
 * Only then does it start the device on the reserved port and announce the Wi-Fi, waiting until
 * the client has read 519 before confirming the send. stop destroys MoreActivity if it was built,
 * closes the device and stops the web service.
 */
package com.telvobex.uvctransmission.wit07.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Network;

import androidx.fragment.app.DialogFragment;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.rtmsclient.wit07.Wit07ClientService;
import com.telvobex.standin.device.Wit07Device;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;
import com.telvobex.uvctransmission.baseproject.update.UpdateScreens;
import com.telvobex.uvctransmission.logic.dao.VersionDataDao;
import com.telvobex.uvctransmission.logic.model.VersionData;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The WIT07's formal firmware update from the launch check's update tip: the start online offers
 * the newer firmware, its confirm opens MoreActivity, the firmware is downloaded, and once the phone
 * is on the device's Wi-Fi it goes to the stand-in device in slices with its MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit07UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private Wit07Device mDevice;
    private int mDevicePort;
    private ActivityController<MoreActivity> mMore;
    /**
     * serveFirmware fills each byte with i * 13 + 5 cut to a byte, so i = 20 gives 265, stored as
     * 9; shifted or reordered slices would not compare equal.
     */
    private final byte[] mFirmware = new byte[20_000];

    @Before
    public void serveFirmware() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        for (int i = 0; i < mFirmware.length; i++) {
            mFirmware[i] = (byte) (i * 13 + 5);
        }
        Path wit07 = Files.createDirectories(folder.getRoot().toPath().resolve("formal/wit07"));
        // ServerVersion 520 is one above the 519 the test stores, the case in which the tip is
        // expected.
        Files.writeString(wit07.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"wit07_2.08.bin\"}");
        Files.write(wit07.resolve("wit07_2.08.bin"), mFirmware);
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        // Binds port 0 for a free port and closes it at once, so the device can bind it later; the
        // port is published before any activity starts.
        try (ServerSocket socket = new ServerSocket(0)) {
            mDevicePort = socket.getLocalPort();
        }
        System.setProperty("telvobex.wit07.port", String.valueOf(mDevicePort));
    }

    @After
    public void stop() {
        if (mMore != null) {
            mMore.pause().stop().destroy();
        }
        if (mDevice != null) {
            mDevice.close();
        }
        mWeb.stop();
    }

    @Test
    public void theTipLeadsToTheUpdateThatSendsTheFirmwareInSlicesWithItsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // an earlier start on the WIT07's Wi-Fi kept its firmware version
        VersionDataDao.getInstance().saveVersionDirectly(context, new VersionData(PtypeEnum.wit07, "519"));
        NavigationActivity navigation = AppFromStart.openNavigation();
        idleUntil("the update tip", () -> navigation.getSupportFragmentManager().findFragmentByTag("UpdateSuggestDialog") != null);
        // Clears started activities so the next one read is the one the tip's confirm starts.
        shadowOf(navigation).clearNextStartedActivities();
        ((DialogFragment) navigation.getSupportFragmentManager().findFragmentByTag("UpdateSuggestDialog"))
                .requireView().findViewById(R.id.confirm).performClick();
        Intent intent = shadowOf(navigation).getNextStartedActivity();
        // Robolectric does not launch started activities, so the intent is replayed into
        // MoreActivity by hand.
        mMore = Robolectric.buildActivity(MoreActivity.class, intent).setup();
        UpdateScreens.startUpdate(mMore.get(), false);

        click(dialogWith(context.getString(R.string.检查更新)), context.getString(R.string.下一步));
        click(dialogWith("Fixes"), context.getString(R.string.下载));
        android.app.Dialog downloaded = dialogWith(context.getString(R.string.固件下载成功切换wifi));

        // the phone joins the device's Wi-Fi
        mDevice = new Wit07Device("127.0.0.1", mDevicePort, 519);
        Network wifi = WifiNetworks.connectWifi(context);
        WifiNetworks.announce(context, wifi);
        Wit07ClientService service = (Wit07ClientService) ProductManager.getInstance().getProductByType(PtypeEnum.wit07).clientService;
        // The confirm step needs the device's version, which the client reads over the announced
        // Wi-Fi.
        idleUntil("the device's version", () -> service.getFirmwareVersion() == 519);
        click(downloaded, context.getString(R.string.下一步));
        // Version 519 is shown as 2.07 in this confirm dialog.
        click(dialogWith(context.getString(R.string.当前设备版本) + ":2.07"), context.getString(R.string.确定));
        dialogWith(context.getString(R.string.图传开始升级));

        // The device must hold exactly the served 20,000 bytes, received as three slices.
        assertArrayEquals(mFirmware, mDevice.getFirmware());
        assertEquals(3, mDevice.getSliceCount());
    }
}
