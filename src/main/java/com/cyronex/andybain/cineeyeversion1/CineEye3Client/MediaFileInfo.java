package com.cyronex.andybain.cineeyeversion1.CineEye3Client;

import android.content.ContentValues;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * A media file in the MediaStore: its content Uri, its display name and the values it was
 * inserted or last updated with. While it is written, the open descriptor is kept here.
 */
public class MediaFileInfo {
    public Uri contentUri;
    public String displayName;
    public ContentValues values;
    ParcelFileDescriptor fileDescriptor;

    public MediaFileInfo(Uri contentUri) {
        this.contentUri = contentUri;
    }

    @Override
    public String toString() {
        return "MediaFileInfo{contentUri=" + contentUri + ", displayName=" + displayName + ", values=" + values + "}";
    }
}
