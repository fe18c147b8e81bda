package com.telvobex.uvctransmission.wit08.update;

import com.telvobex.uvctransmission.baseproject.update.WitUpdateRun;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The WIT08's formal firmware update from MoreActivity: its own catalogue entry, FTP account and
 * update file on the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class Wit08UpdateTest extends WitUpdateRun {
    @Before
    public void serveFirmwareAndDevice() throws Exception {
        serve(PtypeEnum.wit08, 9, "update_user");
    }

    @Test
    public void formalUpdateUploadsTheDownloadedFirmwareAndStartsTheUpgrade() throws Exception {
        formalUpdate(PtypeEnum.wit08);
    }
}
