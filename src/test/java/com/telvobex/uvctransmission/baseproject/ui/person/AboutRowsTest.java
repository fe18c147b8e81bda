/*
 * Opens the navigation screen through the launcher before each test and clicks the Personal tab's
 * about rows. Two rows start view intents whose links depend on the app's language, and the third
 * shows a dialog with the app's version.
 */
package com.telvobex.uvctransmission.baseproject.ui.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvobex.uvctransmission.BuildConfig;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.ui.AppFromStart;
import com.telvobex.uvctransmission.baseproject.ui.AppTestEnvironment;
import com.telvobex.uvctransmission.baseproject.ui.NavigationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Personal tab's about rows: the maker's contact and about pages as browser intents (by the
 * app's language), and the app's version.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutRowsTest {
    private NavigationActivity mNavigation;

    @Before
    public void openNavigation() throws Exception {
        AppTestEnvironment.useClosedLocalPorts();
        mNavigation = AppFromStart.openNavigation();
    }

    /**
     * Fails unless the row starts an ACTION_VIEW intent, and returns the link that intent carries.
     */
    private String link(int row) {
        Intent intent = AppFromStart.clickPersonalRow(mNavigation, row);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void theRowsOpenTheMakersPagesAndShowTheAppVersion() {
        assertEquals("https://vendor.example/contact/", link(R.string.title_feedback));
        assertEquals("https://vendor.example/about/", link(R.string.title_about));

        // This row starts no activity; it shows a dialog, read through ShadowDialog, whose text is
        // the 版本号 string followed by BuildConfig.VERSION_NAME.
        AppFromStart.clickPersonalRow(mNavigation, R.string.关于应用);
        TextView version = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.banben);
        assertEquals(mNavigation.getString(R.string.版本号) + BuildConfig.VERSION_NAME, version.getText().toString());
    }

    /**
     * The qualifier runs this test in Chinese, where both links go to another site and the about
     * link has no trailing slash.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChineseTheLinksGoToTheChineseSite() {
        assertEquals("https://vendor-cn.example/contact/", link(R.string.title_feedback));
        assertEquals("https://vendor-cn.example/about", link(R.string.title_about));
    }
}
