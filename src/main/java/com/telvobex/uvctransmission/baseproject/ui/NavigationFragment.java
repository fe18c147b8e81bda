/*
 * Base for navigation-bar fragments whose selection callbacks only log by default; subclasses
 * override them to react when their page is selected or left.
 */
package com.telvobex.uvctransmission.baseproject.ui;

import com.telvobex.uvctransmission.common.LogUtil;

/**
 * 导航栏Fragment 需要在其中写一些通用操作
 */
public abstract class NavigationFragment extends LogsFragment {


    /**
     * 本Fragment被选中回调
     */
    public void onFragmentSelected() {
        LogUtil.i(TAG, "onFragmentSelected: ");
    }

    /**
     * 本Fragment取消选中回调
     */
    public void onFragmentUnSelected() {
        LogUtil.i(TAG, "onFragmentUnSelected: ");
    }


}
