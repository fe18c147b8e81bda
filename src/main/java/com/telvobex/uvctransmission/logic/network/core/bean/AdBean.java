/*
 * Immutable advertisement record. Gson fills it from a 200 reply of OkhttpNetwork.getAdBean, and
 * it is Parcelable so it can pass between Android components. Each title, message, link and image
 * exists in a Cn and an En variant, and callers choose one by language.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AdBean implements Parcelable {

    /**
     * Gson matches JSON keys to these field names exactly, including capitals, so a renamed field
     * is silently left null after parsing.
     */
    private final String CNMsg;
    private final String code;
    private final String jumpLinkEn;
    private final String titleEn;
    private final String jumpLinkCn;
    private final String titleCn;
    private final String ENMsg;
    private final String messageCn;
    private final int id;
    private final String messageEn;
    private final String imageUrlCn;
    private final String imageUrlEn;

    /**
     * Gson does not use this constructor when parsing; it sets the final fields through
     * reflection.
     */
    public AdBean(String CNMsg, String code, String jumpLinkEn, String titleEn, String jumpLinkCn, String titleCn, String ENMsg, String messageCn, int id, String messageEn, String imageUrlCn, String imageUrlEn) {
        this.CNMsg = CNMsg;
        this.code = code;
        this.jumpLinkEn = jumpLinkEn;
        this.titleEn = titleEn;
        this.jumpLinkCn = jumpLinkCn;
        this.titleCn = titleCn;
        this.ENMsg = ENMsg;
        this.messageCn = messageCn;
        this.id = id;
        this.messageEn = messageEn;
        this.imageUrlCn = imageUrlCn;
        this.imageUrlEn = imageUrlEn;
    }

    public String getCNMsg() {
        return CNMsg;
    }

    public String getCode() {
        return code;
    }

    public String getJumpLinkEn() {
        return jumpLinkEn;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getJumpLinkCn() {
        return jumpLinkCn;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getENMsg() {
        return ENMsg;
    }

    public String getMessageCn() {
        return messageCn;
    }

    public int getId() {
        return id;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getImageUrlCn() {
        return imageUrlCn;
    }

    public String getImageUrlEn() {
        return imageUrlEn;
    }

    @Override
    public String toString() {
        return "AdBean{" +
                "CNMsg='" + CNMsg + '\'' +
                ", code='" + code + '\'' +
                ", jumpLinkEn='" + jumpLinkEn + '\'' +
                ", titleEn='" + titleEn + '\'' +
                ", jumpLinkCn='" + jumpLinkCn + '\'' +
                ", titleCn='" + titleCn + '\'' +
                ", ENMsg='" + ENMsg + '\'' +
                ", messageCn='" + messageCn + '\'' +
                ", id=" + id +
                ", messageEn='" + messageEn + '\'' +
                ", imageUrlCn='" + imageUrlCn + '\'' +
                ", imageUrlEn='" + imageUrlEn + '\'' +
                '}';
    }

    /**
     * Reads must follow writeToParcel's order field for field, including readInt for id in ninth
     * place; any mismatch shifts every later value into the wrong field.
     */
    protected AdBean(Parcel in) {
        CNMsg = in.readString();
        code = in.readString();
        jumpLinkEn = in.readString();
        titleEn = in.readString();
        jumpLinkCn = in.readString();
        titleCn = in.readString();
        ENMsg = in.readString();
        messageCn = in.readString();
        id = in.readInt();
        messageEn = in.readString();
        imageUrlCn = in.readString();
        imageUrlEn = in.readString();
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in declaration order; a new field must be written here and read back at the
     * same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CNMsg);
        dest.writeString(code);
        dest.writeString(jumpLinkEn);
        dest.writeString(titleEn);
        dest.writeString(jumpLinkCn);
        dest.writeString(titleCn);
        dest.writeString(ENMsg);
        dest.writeString(messageCn);
        dest.writeInt(id);
        dest.writeString(messageEn);
        dest.writeString(imageUrlCn);
        dest.writeString(imageUrlEn);
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling, and it rebuilds
     * instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            return new AdBean(in);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };
}
