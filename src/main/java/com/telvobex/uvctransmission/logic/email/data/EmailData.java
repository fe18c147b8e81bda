package com.telvobex.uvctransmission.logic.email.data;

import android.net.Uri;

/**
 * One mail: its HTML text, subject and the files to attach (may be null).
 */
public class EmailData {
    private final String text;
    private final String subject;
    private final Uri[] attachment;

    public EmailData(String text, String subject, Uri[] attachment) {
        this.text = text;
        this.subject = subject;
        this.attachment = attachment;
    }

    public String getText() {
        return text;
    }

    public String getSubject() {
        return subject;
    }

    public Uri[] getAttachment() {
        return attachment;
    }
}
