package com.telvobex.uvctransmission.baseproject.ui;

import android.os.Bundle;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.define.CommonConstant;
import com.telvobex.uvctransmission.databinding.ActivityNavigationBinding;
import com.telvobex.uvctransmission.logic.Repository;
import com.telvobex.uvctransmission.logic.connect.ConnectStatusManager;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The main screen: Photos, Devices and Personal behind the bottom tabs, Devices first. On start it
 * checks what the phone is connected to and offers a firmware update (and an ad) when there is
 * one.
 */
@AndroidEntryPoint
public class NavigationActivity extends Hilt_NavigationActivity {

    @Inject
    ConnectStatusManager connectStatusManager;

    private ActivityNavigationBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityNavigationBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.mainNavigation.showDefaultFragment(this, R.id.container);

        // Right after the privacy notice was accepted no ad is shown on top of the first screen.
        boolean firstLaunch = getIntent().getBooleanExtra(CommonConstant.FIRST_LAUNCH_APP, false);
        connectStatusManager.handleUpdateTips(firstLaunch, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        connectStatusManager.close();
        // The firmware version a device reported is what a later start compares with the catalogue.
        Repository.getInstance().saveLocalVersionData(getApplicationContext()).subscribe();
        mBinding.mainNavigation.release();
    }
}
