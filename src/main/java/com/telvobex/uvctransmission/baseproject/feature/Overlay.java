/*
 * Lets the user pick an image with the system document picker and draws it over the preview at an
 * adjustable alpha. The launcher registered in the constructor delivers the pick to handleFileUri,
 * which keeps a persistable read grant, stores the URI, passes the file name to the callback and
 * calls setEnable(true). onStatusChange then decodes the image and hands it and the alpha to the
 * render helper, or clears the enable flag and shows the settings when no image is usable. onInit
 * restores the URI and alpha, and only save writes them back.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.telvobex.uvctransmission.common.LogUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;

public class Overlay extends AbstractFeature {
    private static final String KEY_OVERLAY_URI = "overlay_uri";
    private static final String KEY_ALPHA_VALUE = "alpha_value";
    private Uri mUri;
    private float mAlpha = 0.5f;
    private final ActivityResultLauncher<String[]> mDocumentLauncher;

    public interface RequestFileManagerCallback {
        void onUriCallback(String name);
    }

    private RequestFileManagerCallback mCallback;

    public String getOverlayName() {
        return mUri == null ? null : getFileName(mUri);
    }

    public void setRequestFileManagerCallback(RequestFileManagerCallback callback) {
        mCallback = callback;
    }

    protected Overlay(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
        // Registered once at construction because activity result launchers must be registered
        // before the activity is started; the picked URI arrives in handleFileUri, as null when
        // the user cancels.
        mDocumentLauncher = mManager.getContext().registerForActivityResult(
                new ActivityResultContracts.OpenDocument(),
                this::handleFileUri
        );
    }

    @Override
    protected void onInit(JsonObject configData) {
        // A stored URI is restored only when it is non-empty and isUriExists accepts it, so a file
        // that is gone leaves mUri null until a new image is picked.
        if (configData.has(KEY_OVERLAY_URI)) {
            String uriStr = configData.get(KEY_OVERLAY_URI).getAsString();
            if (!TextUtils.isEmpty(uriStr)) {
                Uri uri = Uri.parse(uriStr);
                if (isUriExists(uri)) {
                    mUri = uri;
                }
            }
        }
        if (configData.has(KEY_ALPHA_VALUE)) {
            mAlpha = configData.get(KEY_ALPHA_VALUE).getAsFloat();
        }
    }

    public void save() {
        // The URI entry is written only when an image is set, while the alpha is written on every
        // save.
        if (mUri != null) {
            saveConfig(KEY_OVERLAY_URI, mUri.toString());
        }
        saveConfig(KEY_ALPHA_VALUE, mAlpha);
    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            if (mUri == null) {
                mEnable = false;
                mManager.showFeatureSettings();
                return;
            }
            // This is null if opening the stream failed. The flag is then reset and the settings
            // are shown, as when no image has been chosen.
            Bitmap bitmap = getBitmapByUri(mUri);
            if (bitmap == null) {
                mEnable = false;
                mManager.showFeatureSettings();
                return;
            }
            mManager.getRenderHelper().enableOverlay(bitmap);
            mManager.getRenderHelper().changeOverlayAlpha(mAlpha);
        } else {
            mManager.mRenderHelper.disableOverlay();
        }
    }

    @Override
    protected void enable() {
        mManager.takeControl(this);
        if (getSettingsFragment() != null) {
            mManager.setFocusFeature(mManager.getFeature(getClass()));
        }
        // Without an image the stored enable flag is forced to false before onStatusChange runs,
        // so a restored enabled state reaches the view model as disabled.
        if (mUri == null) {
            mEnable = false;
            saveConfig("enable", false);
        }
        onStatusChange(mEnable);
        mManager.getViewModel().updateEnableLiveData(getClass(), mEnable);
    }

    /**
     * Decodes the image at full size and returns null when opening throws IOException or
     * SecurityException; decodeStream also returns null for data it cannot decode.
     */
    private Bitmap getBitmapByUri(Uri uri) {
        try {
            InputStream is = mManager.getContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            LogUtil.e(TAG, "getBitmapByUri: " + e.getMessage(), e);
            return null;
        }
    }

    public void requestImageFromFileManager() {
        // Limits the picker to image MIME types; the result comes back through handleFileUri.
        mDocumentLauncher.launch(new String[]{"image/*"});
    }

    public float getAlpha() {
        return mAlpha;
    }

    /**
     * Applied to the render helper at once only while enabled, otherwise on the next enable; the
     * value is not persisted until save is called.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        if (isEnable()) {
            mManager.getRenderHelper().changeOverlayAlpha(mAlpha);
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_overlay;
    }

    private void handleFileUri(Uri uri) {
        if (mUri != uri && uri != null) {
            // The persistable read grant lets the same URI be opened again after a restart, which
            // the restore in onInit depends on.
            mManager.getContext().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mUri = uri;
            if (mCallback != null) {
                mCallback.onUriCallback(getOverlayName());
            }
            setEnable(true);
        }
    }

    @Override
    public int getName() {
        return R.string.屏幕叠图;
    }
}
