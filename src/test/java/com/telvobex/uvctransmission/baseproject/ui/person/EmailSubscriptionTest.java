/*
 * Tests of email subscription, run with Robolectric against a WebServiceStandIn that records each
 * stored subscription. Each test opens the navigation, takes the intent fired by the Personal
 * tab's email row and builds EmailSubscriptionActivity from that intent. It then types an address,
 * taps subscribe and waits for a toast. The tests check the toast text, what the service recorded
 * and whether the activity closed itself.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Email subscription from its Personal row, against the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailSubscriptionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;

    @Before
    public void serveTheWebServices() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
    }

    @After
    public void stopTheWebServices() {
        mWeb.stop();
    }

    /**
     * clickPersonalRow returns the intent the row fired. The intent is checked to target
     * EmailSubscriptionActivity, then built with setup(), which creates, starts and resumes the
     * activity.
     */
    private EmailSubscriptionActivity openSubscription() {
        NavigationActivity navigation = AppFromStart.openNavigation();
        Intent intent = AppFromStart.clickPersonalRow(navigation, R.string.邮箱订阅);
        assertEquals(EmailSubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EmailSubscriptionActivity.class, intent).setup().get();
    }

    private static void subscribe(EmailSubscriptionActivity activity, String email) throws InterruptedException {
        // Clearing the toasts makes the wait below see only this tap's answer. Without it, a
        // second call would return at once on the previous toast.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.emailEt)).setText(email);
        activity.findViewById(R.id.subscribeBtn).performClick();
        idleUntil("the answer", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void anEmptyAddressIsRefusedByTheFormAndAGoodOneIsStored() throws Exception {
        EmailSubscriptionActivity activity = openSubscription();
        // The empty address is refused on the device itself: its toast is a local string, and the
        // list checked below holds only the later address.
        subscribe(activity, "");
        assertEquals(activity.getString(R.string.请输入您的邮箱), ShadowToast.getTextOfLatestToast());

        subscribe(activity, "buyer@example.com");
        assertEquals("Subscribed successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one subscription is recorded: the address with "US" and "Android".
        assertEquals(List.of(new WebServiceStandIn.Subscription("buyer@example.com", "US", "Android")), mWeb.subscriptions());
        // A successful subscription closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedAddressShowsTheServersMessageAndStaysToBeCorrected() throws Exception {
        EmailSubscriptionActivity activity = openSubscription();
        // "buyer@" is refused by the server. The server's own message is shown, nothing is stored,
        // and the screen stays open for a corrected address.
        subscribe(activity, "buyer@");
        assertEquals("The email address is not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(mWeb.subscriptions().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withNoServiceItSaysThereIsNoNetwork() throws Exception {
        // The service is stopped before the screen opens, so the request finds nothing listening
        // and the app shows its no-network string.
        mWeb.stop();
        EmailSubscriptionActivity activity = openSubscription();
        subscribe(activity, "buyer@example.com");
        assertEquals(activity.getString(R.string.无网络连接), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
