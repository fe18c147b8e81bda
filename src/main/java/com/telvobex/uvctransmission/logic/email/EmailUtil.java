/*
 * Sends a support email over authenticated SMTP with STARTTLS, with an HTML body and optional file
 * attachments read from content URIs. The two Single factories fill in sender credentials, display
 * name, subject, server address and timeouts. They then run sendEmail on the I/O scheduler, so the
 * blocking send stays off the caller's thread. sendEmail builds a JavaMail session from
 * getProperties, assembles a multipart message and sends it, taking attachment bytes and names
 * from getInputStreamFromUri and getNameFromUri. Failures never surface as errors: sendEmail
 * returns false and the Single emits that value.
 */
package com.telvobex.uvctransmission.logic.email;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.logic.email.data.EmailData;
import com.telvobex.uvctransmission.logic.email.data.EmailServiceData;
import com.telvobex.uvctransmission.logic.email.data.FromData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

public class EmailUtil {
    private static final String TAG = EmailUtil.class.getSimpleName();

    /**
     * Host and port can be overridden with JVM system properties, and the given defaults apply
     * otherwise.
     */
    private static final String SERVER_HOST_OUTLOOK = System.getProperty("telvobex.smtp.host", "smtp.office365.com");
    private static final String SERVER_PORT_OUTLOOK = System.getProperty("telvobex.smtp.port", "587");

    // 发送人邮箱
    private static final String SENDER_EMAIL_ADDRESS = "info@mail.example";
    private static final String SENDER_EMAIL_PWD = "SENDER_EMAIL_PASSWORD"; // outlook

    private static final String RECIPIENT_EMAIL = "support@mail.example";
    private static final String DEFAULT_SUBJECT = "Inquiry";

    /**
     * Values are in milliseconds and kept as strings because they go straight into the mail
     * Properties.
     */
    private static final String DEFAULT_CONNECT_TIMEOUT = "10000";
    private static final String DEFAULT_WRITE_TIMEOUT = "10000";


    /**
     * Sends to the fixed support recipient and copies the sender account in CC. The callable runs
     * only when the Single is subscribed.
     */
    public static Single<Boolean> sendEmailWithOutLook(String content, Uri[] uris) {
        return Single.fromCallable(() -> {
            FromData fromData = new FromData(SENDER_EMAIL_ADDRESS, SENDER_EMAIL_PWD, DEFAULT_SUBJECT);
            EmailServiceData emailServiceData = new EmailServiceData(SERVER_HOST_OUTLOOK, SERVER_PORT_OUTLOOK);
            emailServiceData.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            emailServiceData.setWriteTimeout(DEFAULT_WRITE_TIMEOUT);
            return sendEmail(RECIPIENT_EMAIL, fromData, SENDER_EMAIL_ADDRESS, emailServiceData, new EmailData(content, DEFAULT_SUBJECT, uris));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike sendEmailWithOutLook, the caller chooses the recipient address and the sender display
     * name, while the subject and sender account stay fixed.
     */
    public static Single<Boolean> sendTestEmailWithOutLook(String mine, String content, String name, Uri[] uris) {
        return Single.fromCallable(() -> {
            //set the sender address and password
            FromData fromData = new FromData(SENDER_EMAIL_ADDRESS, SENDER_EMAIL_PWD, name);
            //set the SMTP service address
            EmailServiceData emailServiceData = new EmailServiceData(SERVER_HOST_OUTLOOK, SERVER_PORT_OUTLOOK);
            emailServiceData.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
            emailServiceData.setWriteTimeout(DEFAULT_WRITE_TIMEOUT);
            //set the mail content
            EmailData emailData = new EmailData(content, DEFAULT_SUBJECT, uris);
            //send the mail
            return sendEmail(mine, fromData, SENDER_EMAIL_ADDRESS, emailServiceData, emailData);
        }).subscribeOn(Schedulers.io());
    }


    public static boolean sendEmail(String recipient, FromData fromData, String cc, EmailServiceData emailServiceData, EmailData emailData) {
        // JavaMail calls this only when the transport authenticates, and it returns the sender
        // account's credentials.
        Authenticator authenticator = new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(fromData.getEmail(), fromData.getPwd());
            }
        };

        Properties properties = getProperties(emailServiceData);

        Session session = Session.getInstance(properties, authenticator);

        Message message = new MimeMessage(session);
        try {
            // The display name is encoded with MimeUtility so non-ASCII names survive in the
            // header, then wrapped in quotes ahead of the address in angle brackets.
            message.setFrom(new InternetAddress("\"" + MimeUtility.encodeText(fromData.getName()) + "\" <" + fromData.getEmail() + ">"));
            Address[] ccAddress;
            // InternetAddress.parse accepts a comma-separated list, so recipient and cc may each
            // name several addresses. A malformed address throws and ends in the catch below.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipient));
            if (!TextUtils.isEmpty(cc)) {
                ccAddress = InternetAddress.parse(cc);
                message.setRecipients(Message.RecipientType.CC, ccAddress);
            }
            message.setSubject(emailData.getSubject());


            Multipart multipart = new MimeMultipart();
            BodyPart textPart = new MimeBodyPart();
            // The body is always sent as UTF-8 HTML, so plain text that contains markup characters
            // is read as HTML.
            textPart.setContent(emailData.getText(), "text/html;charset=UTF-8");
            multipart.addBodyPart(textPart);
            if (emailData.getAttachment() != null) {
                for (Uri uri : emailData.getAttachment()) {
                    BodyPart bodyPart = new MimeBodyPart();
                    // ByteArrayDataSource reads each attachment fully into memory, which lets
                    // try-with-resources close the stream before Transport.send runs. A URI that
                    // yields no stream is skipped, and the mail still goes out without it.
                    try (InputStream inputStream = getInputStreamFromUri(MyApplication.getAppContext(), uri)) {
                    if (inputStream != null) {
                                    ByteArrayDataSource dataSource = new ByteArrayDataSource(inputStream, "image/*");
                                    bodyPart.setDataHandler(new DataHandler(dataSource));
                                    String encodeText = MimeUtility.encodeText(getNameFromUri(MyApplication.getAppContext(),uri));
                                    bodyPart.setFileName(encodeText);
                                    multipart.addBodyPart(bodyPart);
                                }
                    }
                            }
            }
            message.setContent(multipart);

            Transport.send(message);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "sendEmail failed: " + t.getMessage());
            FirebaseCrashlytics.getInstance().log("sendEmail exception : " + t.getMessage());
            FirebaseCrashlytics.getInstance().recordException(t);
        }
        return false;
    }

    /**
     * 邮箱服务属性
     */
    private static Properties getProperties(EmailServiceData emailServiceData) {
        // These keys configure SMTP login, the server, the connect and write timeouts, and
        // upgrading the connection with STARTTLS before credentials are sent.
        Properties props = new Properties();
        props.setProperty("mail.debug", "true");
        props.setProperty("mail.smtp.auth", "true");
        props.setProperty("mail.host", emailServiceData.getHost());
        props.setProperty("mail.smtp.port", emailServiceData.getPort());
        props.setProperty("mail.smtp.connectiontimeout", emailServiceData.getConnectTimeout());
        props.setProperty("mail.smtp.writetimeout", emailServiceData.getWriteTimeout());
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.starttls.enable", "true");
        return props;
    }


    /**
     * The name comes from the content provider's display name. It is null when the context or URI
     * is null, or when DocumentFile cannot resolve the URI.
     */
    public static String getNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        } else {
            DocumentFile info = DocumentFile.fromSingleUri(context, uri);
            if (info == null) {
                return null;
            } else {
                return info.getName();
            }
        }
    }

    /**
     * Only FileNotFoundException is caught here. Other failures, such as a SecurityException,
     * propagate to the catch in sendEmail and make the whole send return false.
     */
    public static InputStream getInputStreamFromUri(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            if (inputStream != null) {
                return inputStream;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "getInputStreamFromUri: " + e.getMessage());
            return null;
        }
        return null;
    }
}
