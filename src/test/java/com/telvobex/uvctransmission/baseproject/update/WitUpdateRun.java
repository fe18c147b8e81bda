package com.telvobex.uvctransmission.baseproject.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonParser;
import com.telvobex.rtmsclient.wit.ITcpRequestCallback;
import com.telvobex.rtmsclient.wit.WitClientService;
import com.telvobex.standin.device.WitDevice;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The WIT04 / WIT08 formal update from MoreActivity against the update-server stand-in and the
 * stand-in device (version 2.07, offered 2.08): download, then ready, FTP upload and upgrade.
 */
public abstract class WitUpdateRun {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected final Context mContext = RuntimeEnvironment.getApplication();
    protected WebServiceStandIn mWeb;
    protected WitDevice mDevice;
    protected ActivityController<MoreActivity> mMore;
    protected final byte[] mFirmware = new byte[50_000];

    /** Serves the firmware of this product and starts its device (product code and FTP account). */
    protected void serve(PtypeEnum ptype, int product, String ftpUser) throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        for (int i = 0; i < mFirmware.length; i++) {
            mFirmware[i] = (byte) (i * 31 + 7);
        }
        Path dir = Files.createDirectories(folder.getRoot().toPath().resolve("formal/" + ptype.name()));
        Files.writeString(dir.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"" + ptype.name() + "_2.08.bin\"}");
        Files.write(dir.resolve(ptype.name() + "_2.08.bin"), mFirmware);
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        mDevice = new WitDevice("127.0.0.1", 0, 0, 0, product, 519, ftpUser, "FTP_PASSWORD_PLACEHOLDER");
        System.setProperty("telvobex.wit.port", String.valueOf(mDevice.getPort()));
        System.setProperty("telvobex.wit.ftp.port", String.valueOf(mDevice.getFtpPort()));
    }

    @After
    public void stop() {
        if (mMore != null) {
            mMore.pause().stop().destroy();
        }
        mDevice.close();
        mWeb.stop();
        System.clearProperty("telvobex.wit.ftp.port");
    }

    /** From MoreActivity to the firmware downloaded: the dialog that asks to join the device's Wi-Fi. */
    protected android.app.Dialog download(PtypeEnum ptype) throws Exception {
        mMore = UpdateScreens.openMore(ptype);
        UpdateScreens.startUpdate(mMore.get(), false);
        click(dialogWith(mContext.getString(R.string.检查更新)), mContext.getString(R.string.下一步));
        click(dialogWith("Fixes"), mContext.getString(R.string.下载));
        return dialogWith(mContext.getString(R.string.固件下载成功切换wifi));
    }

    protected void formalUpdate(PtypeEnum ptype) throws Exception {
        click(download(ptype), mContext.getString(R.string.下一步));
        android.app.Dialog tips = dialogWith(mContext.getString(R.string.当前设备版本) + ":2.07");
        assertTrue(UpdateScreens.findDialog(mContext.getString(R.string.最新设备版本) + ":2.08") == tips);
        click(tips, mContext.getString(R.string.确定));
        dialogWith(mContext.getString(R.string.图传开始升级));

        assertArrayEquals(mFirmware, mDevice.getUploadedFile("/tmp/" + mDevice.getFirmwareName()));
        idleUntil("the version kept", () -> Repository.getInstance().getVersionData() != null
                && "520".equals(Repository.getInstance().getVersionData().getVersionCode()));
        assertEquals(ptype, Repository.getInstance().getVersionData().getPtype());
        assertTrue(deviceReportsUpdating());
    }

    /** Asks the device through the app's client, once the app's requests before have ended. */
    protected boolean deviceReportsUpdating() throws Exception {
        // asked through the app's client, whose requests go one at a time: the upgrade request has ended
        CompletableFuture<String> sysInfo = new CompletableFuture<>();
        WitClientService.getInstance().getSysInfo(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] data) {
                sysInfo.complete(new String(data, StandardCharsets.UTF_8).replace("\u0000", ""));
            }

            @Override
            public void onFailed(int errCode) {
                sysInfo.completeExceptionally(new AssertionError("sys info " + errCode));
            }
        });
        boolean updating = JsonParser.parseString(sysInfo.get(10, TimeUnit.SECONDS)).getAsJsonObject().get("updating").getAsBoolean();
        settle();
        return updating;
    }

    /**
     * The app's TCP client ends each request on its next 1 s poll, on a looper that keeps this
     * test's clock: it ends before the next test resets the clock.
     */
    protected static void settle() throws InterruptedException {
        Thread.sleep(1500);
    }
}
