package com.telvobex.uvctransmission.wit04.update;

import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.click;
import static com.telvobex.uvctransmission.baseproject.update.UpdateScreens.dialogWith;
import static org.junit.Assert.assertEquals;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.update.UpdateScreens;
import com.telvobex.uvctransmission.baseproject.update.WitUpdateRun;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WIT04's formal firmware update from MoreActivity; and the update's answer when the device
 * does not answer once the firmware is downloaded.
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
    public void aDeviceThatDoesNotAnswerGetsTheConnectWarningAndNoUpgrade() throws Exception {
        android.app.Dialog downloaded = download(PtypeEnum.wit04);
        mDevice.close();
        click(downloaded, mContext.getString(R.string.下一步));

        dialogWith(mContext.getString(R.string.未成功连接至图传设备));
        assertEquals(null, UpdateScreens.findDialog(mContext.getString(R.string.当前设备版本)));
        settle();
    }
}
