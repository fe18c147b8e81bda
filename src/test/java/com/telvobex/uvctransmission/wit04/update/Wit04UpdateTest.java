package com.telvobex.uvctransmission.wit04.update;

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
import com.telvobex.uvctransmission.baseproject.update.UpdateScreens;
import com.telvobex.uvctransmission.logic.Repository;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The WIT04's formal firmware update from MoreActivity: the catalogue and the download from the
 * update-server stand-in, then ready, FTP upload and upgrade on the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit04UpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private WitDevice mDevice;
    private ActivityController<MoreActivity> mMore;
    private final byte[] mFirmware = new byte[50_000];

    @Before
    public void serveFirmwareAndDevice() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        for (int i = 0; i < mFirmware.length; i++) {
            mFirmware[i] = (byte) (i * 31 + 7);
        }
        Path wit04 = Files.createDirectories(folder.getRoot().toPath().resolve("formal/wit04"));
        Files.writeString(wit04.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"wit04_2.08.bin\"}");
        Files.write(wit04.resolve("wit04_2.08.bin"), mFirmware);
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        mDevice = new WitDevice("127.0.0.1", 0, 0, 0, 4, 519, "FTP_USERNAME_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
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

    @Test
    public void formalUpdateUploadsTheDownloadedFirmwareAndStartsTheUpgrade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        mMore = UpdateScreens.openMore(PtypeEnum.wit04);
        UpdateScreens.startUpdate(mMore.get(), false);

        click(dialogWith(context.getString(R.string.检查更新)), context.getString(R.string.下一步));
        click(dialogWith("Fixes"), context.getString(R.string.下载));
        click(dialogWith(context.getString(R.string.固件下载成功切换wifi)), context.getString(R.string.下一步));
        android.app.Dialog tips = dialogWith(context.getString(R.string.当前设备版本) + ":2.07");
        assertTrue(UpdateScreens.findDialog(context.getString(R.string.最新设备版本) + ":2.08") == tips);
        click(tips, context.getString(R.string.确定));
        dialogWith(context.getString(R.string.图传开始升级));

        assertArrayEquals(mFirmware, mDevice.getUploadedFile("/tmp/wit04-update.bin"));
        // asked through the app's client, whose requests go one at a time: the upgrade request has ended
        CompletableFuture<String> sysInfo = new CompletableFuture<>();
        WitClientService.getInstance().getSysInfo(new ITcpRequestCallback() {
            @Override
            public void onSuccess(byte[] data) {
                sysInfo.complete(new String(data, StandardCharsets.UTF_8).trim());
            }

            @Override
            public void onFailed(int errCode) {
                sysInfo.completeExceptionally(new AssertionError("sys info " + errCode));
            }
        });
        assertTrue(JsonParser.parseString(sysInfo.get(10, TimeUnit.SECONDS).replace("\u0000", ""))
                .getAsJsonObject().get("updating").getAsBoolean());
        // the client ends each request on its next 1 s poll, on a looper that keeps this test's
        // clock: let it end before the next test resets the clock
        Thread.sleep(1500);
        idleUntil("the version kept", () -> Repository.getInstance().getVersionData() != null
                && "520".equals(Repository.getInstance().getVersionData().getVersionCode()));
        assertEquals(PtypeEnum.wit04, Repository.getInstance().getVersionData().getPtype());
    }
}
