/*
 * Works as a one-shot action: enabling asks the render helper for a screenshot, shows a toast and
 * then disables the feature again so the next press can trigger another capture. No settings are
 * stored.
 */
package com.telvobex.uvctransmission.baseproject.feature;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.config.UserConfig;
import com.google.gson.JsonObject;

public class Screenshot extends AbstractFeature {

    protected Screenshot(FeatureManager manager, UserConfig userConfig) {
        super(manager, userConfig);
    }

    @Override
    protected void onInit(JsonObject configData) {

    }

    @Override
    protected void onStatusChange(boolean enable) {
        if (enable) {
            mManager.getRenderHelper().takeScreenShot();
            AppCompatActivity activity = mManager.getContext();
            // The toast is chosen from the API level and the write permission alone: below Android
            // 10 without that permission the failure text is shown, otherwise the saved text.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(activity, activity.getString(R.string.截图失败), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getText(R.string.文件已保存至相册), Toast.LENGTH_SHORT).show();
            }
            // Resetting right away keeps the feature from staying on after a single capture.
            setEnable(false);
        }
    }

    @Override
    public int getDrawableId() {
        return R.drawable.selector_ic_feature_screen_shoot;
    }

    @Override
    public int getName() {
        return R.string.屏幕截图;
    }
}
