/*
 * Control-center panel that lays out every supplied feature in a nine-column grid. When a feature
 * is clicked, it logs the feature and posts a DisplayFeatureChangedEvent carrying it on the
 * default EventBus. The list comes from setFeatureList, which must be called before the view is
 * created. onCreateView inflates the binding, and onViewCreated builds the adapter, grid and
 * spacing. getFragmentHeight returns a fixed 152 instead of the base 40.
 */
package com.telvobex.uvctransmission.baseproject.fosui.controllercenter;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.baseproject.feature.AbstractFeature;
import com.telvobex.uvctransmission.baseproject.fosui.base.SettingsFragment;
import com.telvobex.uvctransmission.baseproject.fosui.event.DisplayFeatureChangedEvent;
import com.telvobex.uvctransmission.baseproject.fosui.view.AllFeatureItemAdapter;
import com.telvobex.uvctransmission.common.CommonViewUtils;
import com.telvobex.uvctransmission.common.LogUtil;
import com.telvobex.uvctransmission.databinding.DialogFosuiCcFeatureManageBinding;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制中心"功能管理"面板：展示功能列表，并允许用户手动控制各功能的显隐。
 *
 * <p>每个功能项通过 {@link AllFeatureItemAdapter} 以 Grid 形式排列，点击时
 * 通过 EventBus 发出 {@link DisplayFeatureChangedEvent}。
 */
public class FeatureManageFragment extends SettingsFragment {
    /**
     * This static TAG hides the inherited instance TAG inside this class, so logs here always use
     * this literal.
     */
    private static final String TAG = "FeatureManageFragment";
    private static final int FRAGMENT_FIXED_HEIGHT = 152;

    DialogFosuiCcFeatureManageBinding mBinding;
    private List<AbstractFeature> featureList;

    /**
     * Returns this for chaining. The list reference is stored as given and read in onViewCreated.
     */
    public FeatureManageFragment setFeatureList(List<AbstractFeature> featureList) {
        this.featureList = featureList;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DialogFosuiCcFeatureManageBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The click callback receives the clicked feature. It logs the feature's class and
        // isHide() value, then posts the event so listeners elsewhere can react.
        AllFeatureItemAdapter adapter = new AllFeatureItemAdapter(featureList, pair -> {
            LogUtil.d(TAG, "onViewCreated: feature.class=" + pair.getClass() + " isHide=" + pair.isHide());
            // 广播该功能的显隐变化
            EventBus.getDefault().post(new DisplayFeatureChangedEvent(pair));
        });

        mBinding.featureRv.setAdapter(adapter);
        mBinding.featureRv.setLayoutManager(new GridLayoutManager(requireContext(), 9));
        mBinding.featureRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 10 dp below every grid cell, converted to pixels with the application
                // context. This spaces the rows vertically but leaves the columns unspaced.
                outRect.bottom = CommonViewUtils.dp2px(MyApplication.getAppContext(), 10);
            }
        });
    }

    @Override
    public int getFragmentHeight() {
        return FRAGMENT_FIXED_HEIGHT;
    }
}
