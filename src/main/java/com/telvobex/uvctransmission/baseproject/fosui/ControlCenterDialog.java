/*
 * Full-screen dialog fragment that shows four settings pages behind tabs. onCreateView builds the
 * layout in code, with a tab row above a pager, and the pager's adapter creates each page fragment
 * on demand by position. A mediator links the tabs to the pager and labels them from PAGE_TITLES.
 * The feature page takes its list from the injected FeatureManager, which is set when the fragment
 * attaches, before any page is created. onStart then stretches the window to the screen on a
 * transparent background.
 */
package com.telvobex.uvctransmission.baseproject.fosui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.telvobex.uvctransmission.R;
import com.telvobex.uvctransmission.baseproject.feature.FeatureManager;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.FeatureManageFragment;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.RecordPushStreamFragment;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.VideoSettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.controllercenter.WifiSettingsFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

/**
 * The control centre of WIT04 and WIT08: video, Wi-Fi, record and stream settings, and which
 * features the monitor shows, one tab each.
 */
@AndroidEntryPoint
public class ControlCenterDialog extends Hilt_ControlCenterDialog {
    @Inject
    FeatureManager mFeatureManager;
    /**
     * Order must match the cases in createFragment: index 0 is video, 1 is Wi-Fi, 2 is record and
     * stream, and 3 is features.
     */
    private static final int[] PAGE_TITLES = {
            R.string.title_video_settings,
            R.string.wifi设置,
            R.string.record_stream,
            R.string.feature_settings
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before the dialog's content is set, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.app_dialog_bg);
        TabLayout tabLayout = new TabLayout(inflater.getContext());
        ViewPager2 viewPager = new ViewPager2(inflater.getContext());
        // FragmentStateAdapter finds its pages through the pager's id.
        viewPager.setId(View.generateViewId());
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the pager fill whatever height the tab row leaves.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Passing the fragment itself makes the pages children of this dialog, tied to its
        // lifecycle.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return new VideoSettingsFragment();
                    case 1:
                        return new WifiSettingsFragment();
                    case 2:
                        return new RecordPushStreamFragment();
                    // Any position from 3 up lands here; with four titles, that is only the
                    // features page.
                    default:
                        return new FeatureManageFragment().setFeatureList(mFeatureManager.getFeatureList());
                }
            }

            @Override
            public int getItemCount() {
                // The page count follows the titles array, so a new title without its own case
                // adds another features page.
                return PAGE_TITLES.length;
            }
        });
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(PAGE_TITLES[position])).attach();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // With no dialog or window, for example when the fragment is shown embedded, the window
        // layout is left unchanged.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
