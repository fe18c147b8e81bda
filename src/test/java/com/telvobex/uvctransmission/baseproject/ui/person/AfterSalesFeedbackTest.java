package com.telvobex.uvctransmission.baseproject.ui.person;

import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idle;
import static com.telvobex.uvctransmission.baseproject.ui.AppFromStart.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyronex.andybain.cineeyeversion1.CineEye3Client.MediaStoreStandIn;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.telvobex.standin.web.WebServiceStandIn;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

/**
 * After-sales feedback from its Personal row: the form's checks, then the mail with the picked
 * pictures to the support mailbox (GreenMail) and the feedback record to the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesFeedbackTest {
    /** EmailUtil keeps the SMTP port it read first, so the mail server takes one port for the run. */
    private static int sSmtpPort;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WebServiceStandIn mWeb;
    private GreenMail mMail;

    @Before
    public void serveWebAndMail() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        mWeb = new WebServiceStandIn(folder.getRoot().toPath(), AppTestEnvironment.webServicePort());
        mWeb.start();
        // A free port is found once by binding port 0 and closing at once, and later tests reuse
        // it.
        if (sSmtpPort == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                sSmtpPort = socket.getLocalPort();
            }
        }
        System.setProperty("telvobex.smtp.host", "127.0.0.1");
        System.setProperty("telvobex.smtp.port", String.valueOf(sSmtpPort));
        // GreenMail binds the same port the properties name, with authentication turned off so
        // mail is accepted without a login.
        mMail = new GreenMail(new ServerSetup(sSmtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mMail.start();
    }

    @After
    public void stopWebAndMail() {
        mMail.stop();
        mWeb.stop();
    }

    private static AfterSalesFeedbackActivity openFeedback() {
        // Starts from the launcher each time and fails unless the 售后反馈 row targets
        // AfterSalesFeedbackActivity.
        Intent intent = AppFromStart.clickPersonalRow(AppFromStart.openNavigation(), R.string.售后反馈);
        assertEquals(AfterSalesFeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AfterSalesFeedbackActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reset first so the returned text is the toast from this click alone, or null when none was
     * shown.
     */
    private static String send(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.feedbackBtn).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pickModel(Activity activity, int position) {
        activity.findViewById(R.id.productModelTv).performClick();
        // The model field opens a dialog whose rvSelect list is laid out so its rows are bound and
        // can be clicked.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvSelect);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Valid values in every field; model position 1 is the one that shows as CineView in the mail
     * body.
     */
    private static void fillIn(Activity activity) {
        type(activity, R.id.emailEt, "buyer@example.com");
        type(activity, R.id.phoneEt, "+1 555 0100");
        type(activity, R.id.regionEt, "US");
        pickModel(activity, 1);
        type(activity, R.id.questionEt, "No picture after the update");
    }

    @Test
    public void eachEmptyOrWrongFieldIsNamedAndNothingIsSent() {
        AfterSalesFeedbackActivity activity = openFeedback();
        // Each press of send shows the toast for the first field still empty or wrong, in form
        // order: e-mail, its format (no @, or two of them), phone, region, model, question.
        assertEquals("邮箱不能为空", send(activity));
        type(activity, R.id.emailEt, "buyer.example.com");
        assertEquals("邮箱格式错误", send(activity));
        type(activity, R.id.emailEt, "buyer@home@example.com");
        assertEquals("邮箱格式错误", send(activity));
        type(activity, R.id.emailEt, "buyer@example.com");
        assertEquals("电话不能为空", send(activity));
        type(activity, R.id.phoneEt, "+1 555 0100");
        assertEquals("地区不能为空", send(activity));
        type(activity, R.id.regionEt, "US");
        assertEquals("产品类型不能为空", send(activity));
        pickModel(activity, 2);
        assertEquals("问题不能为空", send(activity));

        // None of the failed checks sent mail or posted a record.
        assertEquals(0, mMail.getReceivedMessages().length);
        assertTrue(mWeb.feedback().isEmpty());
    }

    @Test
    public void theMailWithItsPicturesReachesSupportAndTheFeedbackIsRecorded() throws Exception {
        // Pictures are rows in MediaStoreStandIn with real file contents, so the attachments can
        // be compared byte by byte.
        MediaStoreStandIn pictures = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Uri screen1 = picture(pictures, "screen1.jpg", new byte[]{1, 2, 3});
        Uri screen2 = picture(pictures, "screen2.jpg", new byte[]{4, 5});
        AfterSalesFeedbackActivity activity = openFeedback();

        activity.findViewById(R.id.addPictureBtn).performClick();
        // The add button starts a document picker for a result; the test answers it with two URIs
        // in ClipData, as a multi-pick does.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        ClipData chosen = ClipData.newRawUri("pictures", screen1);
        chosen.addItem(new ClipData.Item(screen2));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        // The button's text changes to show how many pictures were chosen, 2 here.
        assertEquals("已选择2张图片", ((TextView) activity.findViewById(R.id.addPictureBtn)).getText().toString());

        fillIn(activity);
        send(activity);
        // The record is posted after the mail, in the background, so the test polls for it.
        idleUntil("the feedback record", () -> !mWeb.feedback().isEmpty());

        assertEquals(List.of(new WebServiceStandIn.Feedback("buyer@example.com", "+1 555 0100")), mWeb.feedback());
        assertEquals(activity.getString(R.string.feedback_email_send_success), ShadowToast.getTextOfLatestToast());
        // One mail reached GreenMail: to the support address, subject Inquiry.
        MimeMessage mail = mMail.getReceivedMessages()[0];
        assertEquals("support@mail.example", mail.getAllRecipients()[0].toString());
        assertEquals("Inquiry", mail.getSubject());
        Multipart parts = (Multipart) mail.getContent();
        // Three parts: the HTML body, then one attachment per picture in the order they were
        // picked.
        assertEquals(3, parts.getCount());
        // Each field is written as a label and value, joined by <br>.
        assertEquals("邮箱：buyer@example.com<br>电话：+1 555 0100<br>国家/地区：US<br>产品型号：CineView<br>问题：No picture after the update",
                parts.getBodyPart(0).getContent());
        assertAttachment(parts.getBodyPart(1), "screen1.jpg", new byte[]{1, 2, 3});
        assertAttachment(parts.getBodyPart(2), "screen2.jpg", new byte[]{4, 5});
    }

    @Test
    public void whenTheMailCannotBeSentNoFeedbackIsRecorded() throws Exception {
        // With SMTP down the send fails, the fail toast is shown and no record is posted.
        mMail.stop();
        AfterSalesFeedbackActivity activity = openFeedback();
        fillIn(activity);
        send(activity);
        idleUntil("the failure", () -> ShadowToast.showedToast(activity.getString(R.string.feedback_email_send_fail)));
        assertTrue(mWeb.feedback().isEmpty());
    }

    /**
     * Inserts a row with the display name, then writes the bytes into the file MediaStoreStandIn
     * keeps for that row id, the URI's last segment.
     */
    private static Uri picture(MediaStoreStandIn pictures, String name, byte[] bytes) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        Uri uri = pictures.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Files.write(pictures.fileOf(Long.parseLong(uri.getLastPathSegment())).toPath(), bytes);
        return uri;
    }

    /**
     * Checks that the part is an attachment with this file name and exactly these bytes.
     */
    private static void assertAttachment(Part part, String name, byte[] bytes) throws Exception {
        assertEquals(Part.ATTACHMENT, part.getDisposition());
        assertEquals(name, part.getFileName());
        try (InputStream in = part.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
