/*
 * Robolectric tests of the UIT04 firmware update started from MoreActivity. setUp writes a formal
 * firmware and a developer group to a temporary folder served by a local web service, attaches a
 * Uit04Device to the app's USB link, and waits until the client reports the station connected.
 * Because the client services outlive each test, the USB link is reached by reflection through
 * usbLink and field, and unplug detaches whatever device it holds before and after each test. The
 * tests click through the update dialogs with UpdateScreens, then check the firmware bytes the
 * device received and whether it began upgrading.
 */
package com.telvobex.uvctransmission.uit04.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The UIT04's firmware update from MoreActivity with the device on USB, against the update-server
 * stand-in and the stand-in device (prepare, slices, MD5, start): the formal channel; a download
 * that fails; a firmware whose MD5 the device does not confirm; the developer channel, whose group opens only with the
 * password the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTcpUsbDeviceConnection.class)
public class Uit04UpdateTest {
    /**
     * Must match UIpasswd in groups.json for the Beta group; the developer test first tries a
     * different value.
     */
    private static final String GROUP_PASSWORD = "pw-2208";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context mContext = RuntimeEnvironment.getApplication();
    private WebServiceStandIn mWeb;
    private Uit04Device mDevice;
    private ActivityController<MoreActivity> mMore;
    /**
     * Filled in setUp with a byte pattern and written as uit04_2.08.bin, so the bytes the device
     * receives can be compared with assertArrayEquals.
     */
    private final byte[] mFirmware = new byte[40_000];
    /**
     * Written as the developer group's uit04_2.09.bin; its different pattern keeps the two
     * firmwares apart.
     */
    private final byte[] mBetaFirmware = new byte[30_000];

    @Before
    public void serveFirmwareAndDevice() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        for (int i = 0; i < mFirmware.length; i++) {
            // The cast to byte keeps the low 8 bits: index 0 gives 1, index 1 gives 18, and index
            // 15 gives 256, stored as 0.
            mFirmware[i] = (byte) (i * 17 + 1);
        }
        for (int i = 0; i < mBetaFirmware.length; i++) {
            mBetaFirmware[i] = (byte) (i * 5 + 3);
        }
        Path formal = Files.createDirectories(folder.getRoot().toPath().resolve("formal/uit04"));
        // firmware.json names the file the formal channel offers; its English description Fixes is
        // the text dialogWith later finds.
        Files.writeString(formal.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"uit04_2.08.bin\"}");
        Files.write(formal.resolve("uit04_2.08.bin"), mFirmware);
        Path informal = Files.createDirectories(folder.getRoot().toPath().resolve("informal/uit04/beta"));
        // Resolving ../groups.json from the beta folder puts the group list at informal/uit04, and
        // its Path beta points back at that folder.
        Files.writeString(informal.resolve("../groups.json"), "[{\"Name\":\"Beta\",\"Type\":1,\"Path\":\"beta\","
                + "\"UIpasswd\":\"" + GROUP_PASSWORD + "\"}]");
        Files.write(informal.resolve("uit04_2.09.bin"), mBetaFirmware);
        // A non-.bin file in the group folder, which the developer test expects to be left out of
        // the firmware list.
        Files.writeString(informal.resolve("notes.txt"), "not a firmware");
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        // a device left on the app's USB link by an earlier test is gone
        unplug();
        mDevice = new Uit04Device("127.0.0.1", 0, 519);
        // The TCP shadow is pointed at the new device's port before the device is plugged in.
        ShadowTcpUsbDeviceConnection.port = mDevice.getPort();
        // The device is added to the UsbManager held by the existing link, not to the app's
        // current system service.
        shadowOf((UsbManager) field(usbLink(), "mUsbManager")).addOrUpdateUsbDevice(UitClientServiceTest.uit04(), true);
        mMore = UpdateScreens.openMore(PtypeEnum.uit04);
        // setUp returns only once the client reports the station connected.
        idleUntil("the device on USB", () -> ProductManager.getInstance().getProductByType(PtypeEnum.uit04)
                .clientService.isConnectStation());
    }

    @After
    public void stop() throws Exception {
        // The activity is destroyed first, and the device is unplugged before it closes so the
        // link is free for the next test.
        mMore.pause().stop().destroy();
        unplug();
        mDevice.close();
        mWeb.stop();
    }

    /**
     * The app's USB link. The app's client services live as long as the process, so the link keeps
     * the UsbManager and the receiver of the test that first made it: the device is plugged into
     * that UsbManager and the detach broadcast handed to that receiver.
     */
    private static Object usbLink() throws Exception {
        return field(field(ProductManager.getInstance().getProductByType(PtypeEnum.uit04).clientService, "mUitClient"),
                "mUsbTranslation");
    }

    private void unplug() throws Exception {
        // The device is removed from the link's manager, and ACTION_USB_DEVICE_DETACHED is
        // delivered straight to the link's own receiver.
        shadowOf((UsbManager) field(usbLink(), "mUsbManager")).removeUsbDevice(UitClientServiceTest.uit04());
        Object link = usbLink();
        ((BroadcastReceiver) field(link, "mUsbReceiver")).onReceive(mContext, new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // Waits until the link's mConnection is null; a reflection failure inside the condition
        // becomes an AssertionError.
        idleUntil("the USB link let go", () -> {
            try {
                return field(link, "mConnection") == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only in the object's runtime class, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The formal update up to the confirmed upgrade (device 2.07, offered 2.08). */
    private void confirmFormalUpdate() throws InterruptedException {
        // false selects the formal channel; the developer test passes true.
        UpdateScreens.startUpdate(mMore.get(), false);
        click(dialogWith("Fixes"), mContext.getString(R.string.下载));
        click(dialogWith(mContext.getString(R.string.当前设备版本) + ":2.07"), mContext.getString(R.string.确定));
    }

    @Test
    public void formalUpdateSendsTheDownloadedFirmwareAndStartsTheUpgrade() throws Exception {
        confirmFormalUpdate();
        dialogWith(mContext.getString(R.string.updating));

        // Exactly one updating dialog may be showing once the upgrade starts.
        assertEquals("one success dialog", 1, UpdateScreens.countDialogs(mContext.getString(R.string.updating)));
        // The device must hold every byte of uit04_2.08.bin and be upgrading.
        assertArrayEquals(mFirmware, mDevice.getFirmware());
        assertTrue(mDevice.isUpgrading());
    }

    @Test
    public void aDownloadThatFailsClosesItsDialogWithTheWifiWarning() throws Exception {
        UpdateScreens.startUpdate(mMore.get(), false);
        Dialog download = dialogWith("Fixes");
        // The firmware file is deleted after the dialog offering it is shown but before its button
        // is clicked, so only the file download fails.
        Files.delete(folder.getRoot().toPath().resolve("formal/uit04/uit04_2.08.bin"));
        click(download, mContext.getString(R.string.下载));

        dialogWith(mContext.getString(R.string.下载固件提示1));
        assertFalse("the download dialog is closed", download.isShowing());
    }

    @Test
    public void firmwareWhoseMd5TheDeviceDoesNotConfirmFailsAndIsNotStarted() throws Exception {
        // damageSlices is set before the update, so the MD5 check fails; afterwards the device
        // must hold no firmware and not be upgrading.
        mDevice.damageSlices();
        confirmFormalUpdate();

        dialogWith(mContext.getString(R.string.firmware_upgrade_fail));
        assertNull(mDevice.getFirmware());
        assertFalse(mDevice.isUpgrading());
    }

    @Test
    public void developerGroupOpensOnlyWithTheServersPasswordAndUpdatesItsFirmware() throws Exception {
        UpdateScreens.startUpdate(mMore.get(), true);
        click(dialogWith("正式通道(用户)"), "Beta");
        Dialog password = dialogWith("Beta");
        // A password other than GROUP_PASSWORD must give the error toast and no firmware list.
        UpdateScreens.type(password, "pw-2207");
        click(password, mContext.getString(R.string.确定));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Idling lets any dialog the wrong password might open appear before the check.
        idle();
        assertNull("no firmware list", UpdateScreens.findDialog("uit04_2.09.bin"));

        UpdateScreens.startUpdate(mMore.get(), true);
        click(dialogWith("正式通道(用户)"), "Beta");
        password = dialogWith("Beta");
        // With the password from groups.json, the list of the group's .bin files opens.
        UpdateScreens.type(password, GROUP_PASSWORD);
        click(password, mContext.getString(R.string.确定));
        Dialog firmwareList = dialogWith("uit04_2.09.bin");
        assertNull("only .bin files", UpdateScreens.findDialog("notes.txt"));
        click(firmwareList, "uit04_2.09.bin");
        click(dialogWith(mContext.getString(R.string.product_name_uit04) + mContext.getString(R.string.新固件2)),
                mContext.getString(R.string.下载));
        click(dialogWith(mContext.getString(R.string.note)), mContext.getString(R.string.确定));
        dialogWith(mContext.getString(R.string.updating));

        // The bytes the device received must be the developer firmware, not the formal one.
        assertArrayEquals(mBetaFirmware, mDevice.getFirmware());
    }
}
