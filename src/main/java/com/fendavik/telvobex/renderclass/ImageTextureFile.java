/*
 * Loads an image from a content URI into a mutable ARGB_8888 bitmap and reports facts about it.
 * initImage must run first: it records the URI and wraps it in a DocumentFile, which
 * getOrientation and getImagName then query, and until then they return -1 and null. Open and read
 * failures are only printed, so callers check isImageLoad to learn whether a bitmap was decoded.
 */
package com.fendavik.telvobex.renderclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageTextureFile {
    private String Tag = "ImageTextureFile";

    DocumentFile documentFile;
    private Bitmap bitmap;
    private int orientation;
    private String imageName;
    private Uri uri;
    private Context context;

    public ImageTextureFile(Context context) {
        this.context = context;
    }

    /**
     * Also stores the URI as a side effect, which getImagUri later returns.
     */
    private DocumentFile initDocumentFile(Uri uri) {
        this.uri = uri;
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        return documentFile;
    }

    public ImageTextureFile initImage(Uri uri) {
        InputStream is;
        documentFile = initDocumentFile(uri);

        try {
            is = context.getContentResolver().openInputStream(documentFile.getUri());

            // decodeStream gives null when the data is not a decodable image; bitmap then keeps
            // its earlier value, which is null on a first call.
            Bitmap mBitmap = BitmapFactory.decodeStream(is);
            if (mBitmap != null) {
                // Whatever config was decoded, the result is converted to a mutable ARGB_8888
                // copy, then copied again over its full bounds.
                mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888,true);
                bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            }
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public int getOrientation() {
        // -1 stands for "no document", i.e. initImage has not run yet.
        int oritation = -1;
        if (documentFile != null) {
            oritation = ImageHelperUtil.getOrinetation(context,documentFile.getUri());
        }
        orientation = oritation;
        return orientation;
    }

    public String getImagName() {
        String name = null;
        if (documentFile!=null) {
            name = documentFile.getName();
        }
        imageName = name;
        return imageName;
    }

    /**
     * Needs initImage to have run, or uri is null and toString throws NullPointerException.
     */
    public String getImagUri() {
        return uri.toString();
    }

    public boolean isImageLoad() {
        return bitmap != null;
    }

    public Bitmap getImage() {
        return bitmap;
    }

}
