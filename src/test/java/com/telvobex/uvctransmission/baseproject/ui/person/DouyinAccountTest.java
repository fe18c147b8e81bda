/*
 * Robolectric tests of the account row and the remaining live time on the Personal tab of
 * NavigationActivity. Each test starts a WebServiceStandIn rooted in a fresh temporary folder,
 * opens the Personal tab, taps views and reads their text. Work that runs later is waited for with
 * idle or idleUntil. After each test the login is quit and the service is stopped, so the next
 * test starts unauthorized.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.android.openlive.broadcast.DouyinBroadcastApi;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Douyin account on the Personal tab through the Douyin SDK stand-in, and the day's remaining
 * live time from the server's date, with the controller's expiry date in force.
 */
@RunWith(RobolectricTestRunner.class)
public class DouyinAccountTest {
    /**
     * Gives each test its own empty directory as the web service's root, so files from one test
     * are never seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private NavigationActivity mNavigation;

    @Before
    public void openThePersonalTab() throws Exception {
        // Runs first, before the web service is built on AppTestEnvironment.webServicePort() and
        // before the app opens.
        AppTestEnvironment.useClosedLocalPorts();
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        mNavigation = AppFromStart.openNavigation();
        AppFromStart.openPersonalTab(mNavigation);
    }

    @After
    public void signOut() {
        // The login is kept by DouyinBroadcastApi's static methods, so a test that logged in would
        // leave the next test authorized unless it is quit here.
        DouyinBroadcastApi.quitLogin();
        mWeb.stop();
    }

    /**
     * Casts the found view to TextView, so an id that names some other kind of view throws
     * ClassCastException.
     */
    private String text(int id) {
        return ((TextView) mNavigation.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsTheAccountAndLogoutAfterConfirmingRevokesIt() throws Exception {
        // Before login the status shows the unahthorized string, and the nickname slot shows the
        // douyin_live label instead of a name.
        assertEquals(mNavigation.getString(R.string.unahthorized), text(R.id.authStatusTv));
        assertEquals(mNavigation.getString(R.string.douyin_live), text(R.id.douYinNikeName));

        mNavigation.findViewById(R.id.authBt).performClick();
        // Login finishes after the click has returned, so this waits until the nickname slot holds
        // the API's ACCOUNT_NICK_NAME.
        idleUntil("the account", () -> text(R.id.douYinNikeName).equals(DouyinBroadcastApi.ACCOUNT_NICK_NAME));
        assertEquals(mNavigation.getString(R.string.authorized), text(R.id.authStatusTv));
        assertEquals(View.GONE, mNavigation.findViewById(R.id.authBt).getVisibility());

        // Tapping the account row only opens a confirmation AlertDialog. In that dialog the
        // negative button is the one that logs out.
        mNavigation.findViewById(R.id.douYinAccountLayout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the logout's posted work run before the checks that follow.
        idle();
        assertFalse(DouyinBroadcastApi.isAuthorized());
        assertEquals(mNavigation.getString(R.string.unahthorized), text(R.id.authStatusTv));
        assertEquals(mNavigation.getString(R.string.douyin_live), text(R.id.douYinNikeName));
        assertEquals(View.VISIBLE, mNavigation.findViewById(R.id.authBt).getVisibility());
    }

    @Test
    public void pastTheExpiryDateNoLiveTimeRemainsAndNoBroadcastStarts() throws Exception {
        // The remaining time is filled in once the server's date arrives, so this waits for any
        // non-empty text.
        idleUntil("the remaining time", () -> !text(R.id.douYinLiveRemainTime).isEmpty());
        // "0:00" means no live time is left today.
        assertEquals("the server's date is past the controller's expiry date", "0:00", text(R.id.douYinLiveRemainTime));

        // Finds the PersonalFragment among the activity's fragments. get() throws if none is
        // attached.
        PersonalFragment personal = (PersonalFragment) mNavigation.getSupportFragmentManager().getFragments().stream()
                .filter(PersonalFragment.class::isInstance).findFirst().get();
        mNavigation.findViewById(R.id.authBt).performClick();
        idleUntil("the login", DouyinBroadcastApi::isAuthorized);
        // materialize turns the failure into a notification, so blockingGet returns it instead of
        // throwing, and getError yields the refusal.
        Throwable refused = personal.douYinLiveController.startBroadcast().materialize().blockingGet().getError();
        assertEquals(mNavigation.getString(R.string.douyin_live_start_fail_by_remain_time), refused.getMessage());
        // The refused start must leave no broadcast running.
        assertFalse(personal.douYinLiveController.isBroadcasting());
    }
}
