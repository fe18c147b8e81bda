/*
 * Builds a settings-style screen for the product that ProductManager reports as focused. onCreate
 * inflates the view binding, fills the title and version text, and wires each row to a handler.
 * The firmware row goes through the injected optional update delegate and picks the developer or
 * formal upgrade from a switch's state. The renderer switch reads and writes the shared
 * RenderVersionConfig. The other rows open the system Wi-Fi settings or view a language-dependent
 * address. onStart and onStop start and stop the focused product's client service, so it runs only
 * while the screen is visible.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.cyronex.andybain.activity.ui.RenderVersionConfig;
import com.cyronex.andybain.microcamerable_android.AppUpdateTool;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.define.CommonConstant;
import com.telvobex.uvctransmission.baseproject.update.IUpdatable;
import com.telvobex.uvctransmission.databinding.ActivityMoreBinding;
import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

import java.util.Optional;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * More about the focused product: its firmware update (formal, or the developer channel when that
 * switch is on), the renderer choice, the Wi-Fi settings, the manual, tutorial, website, privacy
 * policy and user agreement, and the app's version.
 */
@AndroidEntryPoint
public class MoreActivity extends Hilt_MoreActivity {

    /**
     * Empty when the graph provides no delegate; the firmware handler checks it on each tap rather
     * than once in onCreate.
     */
    @Inject
    Optional<IUpdatable> mUpdatable;

    @Inject
    ProductManager mProductManager;

    /**
     * Set in onCreate and read by the click handlers, so they see the live views, including the
     * debug switch's current state.
     */
    private ActivityMoreBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMoreBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Captured by every link handler, so the language chosen here applies to all links until
        // the activity is created again.
        final boolean chinese = LocaleLanguageUtils.getInstance().isChinese(this);
        // The firmware and tutorial handlers capture this product, so they keep using the product
        // that was focused at creation, while onStart and onStop ask the manager again each time.
        ProductManager.Product product = mProductManager.getFocusProduct();
        mBinding.titleMore.setText(product.productName);
        // The resource text is prepended with no separator, so any space or colon must be part of
        // the resource itself.
        mBinding.versionTx.setText(getString(R.string.版本号) + AppUpdateTool.getVerName(this));

        mBinding.moreReturnBtn.setOnClickListener(v -> finish());
        mBinding.firmwareUpdateRootLayout.setOnClickListener(v -> {
            // A product without an update delegate has nothing to update.
            if (!mUpdatable.isPresent()) {
                Log.d(TAG, "no update delegate for " + product.projectName);
                return;
            }
            // The switch is read at tap time, so toggling it after the screen opens changes which
            // upgrade runs.
            if (mBinding.swUpgradeDebug.isChecked()) {
                mUpdatable.get().startDevModeUpgrade();
            } else {
                mUpdatable.get().startFormalUpgrade();
            }
        });

        // Given the application context, so the singleton does not hold this activity if it keeps
        // the context.
        RenderVersionConfig renderVersionConfig = RenderVersionConfig.getInstance().init(getApplicationContext());
        mBinding.renderVersionSwitch.setChecked(renderVersionConfig.getRenderVersion());
        // Every toggle is written to the config at once, with no confirmation step.
        mBinding.renderVersionSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                renderVersionConfig.setCurrentRenderVersion(isChecked));

        mBinding.wifiConnectionRootLayout.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)));
        mBinding.manualRootLayout.setOnClickListener(v ->
                openUrl(chinese ? CommonConstant.URI_MANUAL_ZH : CommonConstant.URI_MANUAL_EN));
        mBinding.courseRootLayout.setOnClickListener(v -> openUrl(getTutorialUrl(product, chinese)));
        mBinding.websiteRootLayout.setOnClickListener(v ->
                openUrl(chinese ? CommonConstant.URI_OFFICIAL_WEBSITE_ZH : CommonConstant.URI_OFFICIAL_WEBSITE_EN));
        mBinding.residentPrivacyPolicyBtn.setOnClickListener(v ->
                openUrl(chinese ? CommonConstant.URI_PRIVACY_ZH : CommonConstant.URI_PRIVACY_EN));
        mBinding.residentServiceProtocolBtn.setOnClickListener(v ->
                openUrl(chinese ? CommonConstant.URI_PROTOCOL_ZH : CommonConstant.URI_PROTOCOL_EN));
    }

    /**
     * The WIT07 and UIT04 updates ask the running client for the device, so the focused product's
     * client runs while this screen shows.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mProductManager.getFocusProduct().clientService.start();
    }

    @Override
    protected void onStop() {
        // The focused product is looked up again here, so if focus changed while the screen was
        // visible, a different client is stopped than the one onStart started.
        mProductManager.getFocusProduct().clientService.stop();
        super.onStop();
    }

    /**
     * Maps projectName through PtypeEnum.valueOf: "wit08" gives the wit08 page in the chosen
     * language, and any constant without its own case falls to the wit04 pages. A name that
     * matches no constant makes valueOf throw IllegalArgumentException, and a null name throws
     * NullPointerException.
     */
    private static String getTutorialUrl(ProductManager.Product product, boolean chinese) {
        switch (PtypeEnum.valueOf(product.projectName)) {
            case wit07:
                return chinese ? CommonConstant.URI_TUTORIAL_WIT07_ZH : CommonConstant.URI_TUTORIAL_WIT07_EN;
            case wit08:
                return chinese ? CommonConstant.URI_TUTORIAL_WIT08_ZH : CommonConstant.URI_TUTORIAL_WIT08_EN;
            case uit04:
                return chinese ? CommonConstant.URI_TUTORIAL_UIT04_ZH : CommonConstant.URI_TUTORIAL_UIT04_EN;
            case wit04:
            default:
                return chinese ? CommonConstant.URI_TUTORIAL_WIT04_ZH : CommonConstant.URI_TUTORIAL_WIT04_EN;
        }
    }

    /**
     * Used for every link row; startActivity throws ActivityNotFoundException when no installed
     * app can view the address.
     */
    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
