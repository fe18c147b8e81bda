package com.telvobex.uvctransmission.uit04.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.telvobex.rtmsclient.uit.ShadowTcpUsbDeviceConnection;
import com.telvobex.rtmsclient.uit.UitClientServiceTest;
import com.telvobex.standin.device.Uit04Device;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.baseproject.update.UpdateScreens;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The UIT04's formal firmware update from MoreActivity with the device on USB: the catalogue and the
 * download from the update-server stand-in, then prepare, slices, MD5 and start on the stand-in
 * device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpUsbDeviceConnection.class)
public class Uit04UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private Uit04Device mDevice;
    private ActivityController<MoreActivity> mMore;
    private final byte[] mFirmware = new byte[40_000];

    @Before
    public void serveFirmwareAndDevice() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        for (int i = 0; i < mFirmware.length; i++) {
            mFirmware[i] = (byte) (i * 17 + 1);
        }
        Path uit04 = Files.createDirectories(folder.getRoot().toPath().resolve("formal/uit04"));
        Files.writeString(uit04.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"uit04_2.08.bin\"}");
        Files.write(uit04.resolve("uit04_2.08.bin"), mFirmware);
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        mDevice = new Uit04Device("127.0.0.1", 0, 519);
        ShadowTcpUsbDeviceConnection.port = mDevice.getPort();
    }

    @After
    public void stop() {
        if (mMore != null) {
            mMore.pause().stop().destroy();
        }
        mDevice.close();
        mWeb.stop();
    }

    @Test
    public void formalUpdateSendsTheDownloadedFirmwareAndStartsTheUpgrade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE))
                .addOrUpdateUsbDevice(UitClientServiceTest.uit04(), true);
        mMore = UpdateScreens.openMore(PtypeEnum.uit04);
        idleUntil("the device on USB", () -> ProductManager.getInstance().getProductByType(PtypeEnum.uit04)
                .clientService.isConnectStation());
        UpdateScreens.startUpdate(mMore.get(), false);

        click(dialogWith("Fixes"), context.getString(R.string.下载));
        click(dialogWith(context.getString(R.string.当前设备版本) + ":2.07"), context.getString(R.string.确定));
        dialogWith(context.getString(R.string.updating));

        assertEquals("one success dialog", 1, UpdateScreens.countDialogs(context.getString(R.string.updating)));
        assertArrayEquals(mFirmware, mDevice.getFirmware());
        assertTrue(mDevice.isUpgrading());
    }
}
