/*
 * Runs WitUpdateRun's firmware-update flows for PtypeEnum.wit04 under Robolectric, with firmware
 * and a device served through the base class before each test. One test delegates the formal flow,
 * one walks the developer-group dialogs by their texts, and one closes the device after the
 * download to check the failure path.
 */
package com.telvobex.uvctransmission.wit04.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.update.UpdateScreens;
import com.telvobex.uvctransmission.baseproject.update.WitUpdateRun;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The WIT04's firmware update from MoreActivity: the formal channel; a developer group's firmware
 * (the update-delegate products' own developer flow); and the update's answer when the device does
 * not answer once the firmware is downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit04UpdateTest extends WitUpdateRun {
    @Before
    public void serveFirmwareAndDevice() throws Exception {
        serve(PtypeEnum.wit04, 4, "FTP_USERNAME_PLACEHOLDER");
    }

    @Test
    public void formalUpdateUploadsTheDownloadedFirmwareAndStartsTheUpgrade() throws Exception {
        formalUpdate(PtypeEnum.wit04);
    }

    @Test
    public void developerGroupFirmwareIsUploadedAndUpgraded() throws Exception {
        // "../groups.json" resolved from informal/wit04/beta lands at informal/wit04/groups.json,
        // whose single group has Path "beta", the folder holding the firmware.
        Path beta = Files.createDirectories(folder.getRoot().toPath().resolve("informal/wit04/beta"));
        Files.writeString(beta.resolve("../groups.json"),
                "[{\"Name\":\"Beta\",\"Type\":1,\"Path\":\"beta\",\"UIpasswd\":\"pw-2208\"}]");
        // The 2.09 in the file name is the version expected in the latest-version confirm dialog
        // below.
        Files.write(beta.resolve("wit04_2.09.bin"), mFirmware);
        mMore = UpdateScreens.openMore(PtypeEnum.wit04);
        UpdateScreens.startUpdate(mMore.get(), true);

        // Picks the Beta group from the dialog listing the formal channel, then types the group's
        // UIpasswd into the password dialog titled with its name.
        click(dialogWith("正式通道(用户)"), "Beta");
        Dialog password = dialogWith("Beta");
        UpdateScreens.type(password, "pw-2208");
        click(password, mContext.getString(R.string.确认));
        click(dialogWith("wit04_2.09.bin"), "wit04_2.09.bin");
        click(dialogWith(mContext.getString(R.string.固件下载成功切换wifi)), mContext.getString(R.string.下一步));
        click(dialogWith(mContext.getString(R.string.最新设备版本) + ":2.09"), mContext.getString(R.string.确定));
        dialogWith(mContext.getString(R.string.图传开始升级));

        // The bytes uploaded to /tmp/wit04-update.bin must equal the served firmware exactly.
        assertArrayEquals(mFirmware, mDevice.getUploadedFile("/tmp/wit04-update.bin"));
        assertTrue(deviceReportsUpdating());
    }

    @Test
    public void aDeviceThatDoesNotAnswerGetsTheConnectWarningAndNoUpgrade() throws Exception {
        android.app.Dialog downloaded = download(PtypeEnum.wit04);
        // Closing the device after the download and before Next makes the connect step fail.
        mDevice.close();
        click(downloaded, mContext.getString(R.string.下一步));

        dialogWith(mContext.getString(R.string.未成功连接至图传设备));
        // No dialog showing the current device version appears, so the upgrade is never offered.
        assertEquals(null, UpdateScreens.findDialog(mContext.getString(R.string.当前设备版本)));
        settle();
    }
}
