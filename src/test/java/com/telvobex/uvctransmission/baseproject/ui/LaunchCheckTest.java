/*
 * Runs NavigationActivity's launch checks against local servers only. Before each test a WIT04
 * firmware catalogue and one ad are written into a temporary folder, which WebServiceStandIn
 * serves on the shared web-service port. The first test starts once with the web service stopped
 * and a WitDevice reporting version 519, then checks that VersionDataDao kept that version. It
 * then starts again with the service back up, answers the update tip and the ad dialog, and checks
 * the deferral, the posted choice and the opened link. The second test calls Repository's deferral
 * and upgrade checks directly on stored values.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.telvobex.rtmsclient.WifiNetworks;
import com.telvobex.standin.device.WitDevice;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.dao.AdDao;
import com.telvobex.uvctransmission.logic.dao.VersionDataDao;
import com.telvobex.uvctransmission.logic.model.VersionData;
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

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The launch check on the navigation screen: a start on a WIT04's Wi-Fi keeps the device's firmware
 * version; a later start online, no device reachable, with the web services served by their
 * stand-in, offers the firmware update (and its deferral) and the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest {
    /**
     * Written into ad.json and expected back in the posted choice and in AdDao's list, so all
     * three must match.
     */
    private static final int AD_ID = 7001;
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps 14 * DAY and 16 * DAY in long
     * arithmetic against System.currentTimeMillis().
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * A new folder for each test, used as the web root that WebServiceStandIn serves.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private Context mContext;

    @Before
    public void serveTheWebServices() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        Path root = folder.getRoot().toPath();
        // Only WIT04 gets a catalogue; ServerVersion 520 is one above the 519 the device reports,
        // which makes an update due, and FirmwareDescEN "Fixes" is the text the tip shows.
        Path wit04 = Files.createDirectories(root.resolve("formal/wit04"));
        Files.writeString(wit04.resolve("firmware.json"), "{\"ServerVersion\":520,\"FirmwareDescCN\":\"修复\","
                + "\"FirmwareDescEN\":\"Fixes\",\"FirmwareName\":\"wit04.bin\"}");
        // The ad with id AD_ID; titleEn is the title asserted on the ad dialog, and jumpLinkEn is
        // the link that confirming opens.
        Files.writeString(root.resolve("ad.json"), "{\"id\":" + AD_ID + ",\"titleCn\":\"新品\",\"titleEn\":\"New monitor\","
                + "\"messageCn\":\"\",\"messageEn\":\"\",\"jumpLinkCn\":\"https://vendor.example/new\","
                + "\"jumpLinkEn\":\"https://vendor.example/new\",\"imageUrlCn\":\"\",\"imageUrlEn\":\"\"}");
        // Listens on the port the service, ping and update URL properties point at, so the app's
        // web calls reach it.
        mWeb = new WebServiceStandIn(root, AppTestEnvironment.webServicePort());
        mWeb.start();
        // The same application context AppFromStart writes the privacy flag into.
        mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopTheWebServices() {
        mWeb.stop();
    }

    /**
     * Finds a dialog by its fragment tag; it is null until the app shows it, which is what the
     * idleUntil conditions poll on.
     */
    private static DialogFragment dialog(NavigationActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Two starts in one test, because the version read on the device's Wi-Fi is what the online
     * start compares with the catalogue.
     */
    @Test
    public void theVersionADeviceReportedGetsTheUpdateTipLaterAndTheAdsChoiceIsPosted() throws Exception {
        // a start on the WIT04's Wi-Fi, with no internet: the device's firmware version is kept
        mWeb.stop();
        // The device's own port, read back with getPort(), replaces the closed port in
        // telvobex.wit.port, so only the WIT04/08 address reaches it; try-with-resources closes it
        // before the online start.
        try (WitDevice wit04 = new WitDevice("127.0.0.1", 0, 0, 0, 4, 519, "user", "secret")) {
            System.setProperty("telvobex.wit.port", String.valueOf(wit04.getPort()));
            WifiNetworks.connectWifi(mContext);
            ActivityController<NavigationActivity> onTheDevice = AppFromStart.startNavigation();
            // Waits for background work until Repository holds the version given to WitDevice,
            // 519.
            idleUntil("the device's version", () -> Repository.getInstance().getVersionData() != null
                    && "519".equals(Repository.getInstance().getVersionData().getVersionCode()));
            // The first navigation screen goes through its whole teardown before the second start.
            onTheDevice.pause().stop().destroy();
        }
        // Read after the device is closed, so this checks the stored copy rather than the live
        // reply.
        VersionData stored = VersionDataDao.getInstance().getVersion(mContext);
        assertEquals(PtypeEnum.wit04, stored.getPtype());
        assertEquals("519", stored.getVersionCode());

        // the next start, online, no device reachable
        AppTestEnvironment.useClosedLocalPorts();
        // The same folder is served again, so the catalogue and ad from @Before are still there;
        // the port stays the same because webServicePort() is fixed for the run.
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        // Goes through SplashActivity again, which reruns the launch checks.
        NavigationActivity activity = AppFromStart.openNavigation();
        // Both dialogs must be present at the same time before any of them is answered.
        idleUntil("the update tip and the ad", () -> dialog(activity, "UpdateSuggestDialog") != null
                && dialog(activity, "AdDialog") != null);

        TextView tipTitle = dialog(activity, "UpdateSuggestDialog").requireView().findViewById(R.id.title);
        // The title is the product name, a space, the 版本号 string and then the catalogue version.
        assertEquals(activity.getString(R.string.product_name_wit04) + " " + activity.getString(R.string.版本号) + "2.08",
                tipTitle.getText().toString());
        TextView tipText = dialog(activity, "UpdateSuggestDialog").requireView().findViewById(R.id.content);
        assertEquals("Fixes", tipText.getText().toString());
        ((CheckBox) dialog(activity, "UpdateSuggestDialog").requireView().findViewById(R.id.checkbox)).setChecked(true);
        dialog(activity, "UpdateSuggestDialog").requireView().findViewById(R.id.cancel).performClick();
        idleUntil("the deferral", () -> VersionDataDao.getInstance().getDelayTime(mContext) != 0);

        DialogFragment ad = dialog(activity, "AdDialog");
        assertEquals("New monitor", ((TextView) ad.requireView().findViewById(R.id.adDialogTitle)).getText().toString());
        // Cleared so the next started activity is the one the ad's confirm button opens.
        shadowOf(activity).clearNextStartedActivities();
        ad.requireView().findViewById(R.id.adDialogConfirm).performClick();
        idleUntil("the choice posted", () -> !mWeb.choices().isEmpty());

        // Exactly one choice: the ad's id with "understand".
        assertEquals(List.of(new WebServiceStandIn.Choice(AD_ID, "understand")), mWeb.choices());
        // AdDao keeps the answered ad's id, so that ad is not offered again.
        assertTrue("not offered again", AdDao.getInstance().getAds(mContext).contains(AD_ID));
        Intent link = shadowOf(activity).getNextStartedActivity();
        // The English jump link from ad.json.
        assertEquals("https://vendor.example/new", link.getDataString());
    }

    @Test
    public void theTipWaitsForANewerCatalogueVersionAndTheEndOfItsDeferral() {
        // Uses the catalogue from @Before but starts no activity; each Single is read with
        // blockingGet.
        Repository repository = Repository.getInstance();
        // With no delay time stored, the deferral counts as expired.
        assertTrue("never deferred", repository.isDelayExpiration(mContext).blockingGet());
        // Deferred 14 days ago is still running and 16 days ago has ended, so the cut-off lies
        // between the two.
        VersionDataDao.getInstance().saveDelayTimeDirectly(mContext, System.currentTimeMillis() - 14 * DAY);
        assertFalse("deferred 14 days ago", repository.isDelayExpiration(mContext).blockingGet());
        VersionDataDao.getInstance().saveDelayTimeDirectly(mContext, System.currentTimeMillis() - 16 * DAY);
        assertTrue("deferred 16 days ago", repository.isDelayExpiration(mContext).blockingGet());

        // With no stored version the Single fails; materialize turns the error into a notification
        // so blockingGet returns rather than throws.
        assertTrue("nothing stored", repository.isNeedUpgrade4Firmware(mContext).materialize().blockingGet().isOnError());
        VersionDataDao.getInstance().saveVersionDirectly(mContext, new VersionData(PtypeEnum.wit04, "520"));
        // Stored 520 equals the catalogue's 520, so no upgrade is due; stored 519 is lower, so one
        // is.
        assertFalse("same version", repository.isNeedUpgrade4Firmware(mContext).blockingGet());
        VersionDataDao.getInstance().saveVersionDirectly(mContext, new VersionData(PtypeEnum.wit04, "519"));
        assertTrue("older stored version", repository.isNeedUpgrade4Firmware(mContext).blockingGet());
        VersionDataDao.getInstance().saveVersionDirectly(mContext, new VersionData(PtypeEnum.wit07, "100"));
        // WIT07 has no catalogue in the served folder, and the check answers false rather than
        // failing.
        assertFalse("a product the catalogue does not list", repository.isNeedUpgrade4Firmware(mContext).blockingGet());
    }
}
