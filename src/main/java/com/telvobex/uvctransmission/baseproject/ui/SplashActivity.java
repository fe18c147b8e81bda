/*
 * Splash screen that gates entry on the privacy agreement flag stored in the User_Attention
 * preferences. A user who has already agreed is sent to NavigationActivity with first_launch_app
 * false. Otherwise a PrivacyTipsDialog built for the device language is shown: confirming saves
 * the flag and opens NavigationActivity with first_launch_app true, and cancelling just closes the
 * screen.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.view.dialog.PrivacyTipsDialog;

/**
 * 欢迎页面
 */
public class SplashActivity extends AppCompatActivity {
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 Activity 的内容布局
        setContentView(R.layout.activity_privacy_permissions);

        final String language;
        // Takes the language code of the first locale in the configuration's list, for example
        // "en" for English, and passes it to the dialog.
        language = getResources().getConfiguration()
                .getLocales()
                .get(0)
                .getLanguage();

        // 初始化SharedPreferences
        sharedPreferences = getSharedPreferences("User_Attention", MODE_PRIVATE);
        // 判断是否同意政策
        boolean confirm = sharedPreferences.getBoolean("User_Privacy_Agreement_Flag", false);
        if (confirm) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("first_launch_app", false);
            this.startActivity(intent);
            finish();
        }
        PrivacyTipsDialog showPrivacyTipsDialog = PrivacyTipsDialog.newInstance(language);
        showPrivacyTipsDialog.setPrivacyTipsDialogListener(new PrivacyTipsDialog.PrivacyTipsDialogListener() {
            @Override
            public void onConfirm() {
                // apply writes the flag asynchronously, and from the next launch the agreed branch
                // above opens the navigation screen.
                sharedPreferences.edit().putBoolean("User_Privacy_Agreement_Flag", true).apply();
                Intent intent = new Intent(SplashActivity.this, NavigationActivity.class);
                intent.putExtra("first_launch_app", true);
                SplashActivity.this.startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });

        showPrivacyTipsDialog.show(getSupportFragmentManager(), "PrivacyTipsDialog");
    }


}
