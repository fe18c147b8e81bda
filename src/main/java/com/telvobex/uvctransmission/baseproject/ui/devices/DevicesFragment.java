/*
 * Home tab that shows ProductManager's products as cards in a ViewPager and keeps the pager, the
 * name label and ProductManager's focus product in step. Swiping to a card makes its product the
 * focus, and each onStart scrolls back to the focus product. The monitor button opens the activity
 * class that the focus product carries.
 */
package com.telvobex.uvctransmission.baseproject.ui.devices;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.baseproject.ui.MoreActivity;
import com.telvobex.uvctransmission.baseproject.view.cardviewpager.CardPagerAdapter;
import com.telvobex.uvctransmission.baseproject.view.cardviewpager.ShadowTransformer;
import com.telvobex.uvctransmission.databinding.FragmentNavigationDevicesBinding;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class DevicesFragment extends Hilt_DevicesFragment {

    private FragmentNavigationDevicesBinding mBinding;

    @Inject
    ProductManager projectManager;

    List<ProductManager.Product> mProductList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, so the adapter, the page listener and the index lookups all share one list;
        // projectManager is already injected by the time this runs.
        mProductList = projectManager.getProductList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: ");

        mBinding = FragmentNavigationDevicesBinding.inflate(getLayoutInflater());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        //初始化时就设置当前显示
        mBinding.deviceName.setText(projectManager.getFocusProduct().productName);
    }

    private void initView() {
        mBinding.moreBtn.setOnClickListener(view ->
                startActivity(new Intent(getContext(), MoreActivity.class)));
        mBinding.monitorBtn.setOnClickListener(view -> enterMonitor());

        final CardPagerAdapter mCardAdapter = new CardPagerAdapter(mProductList);
        final ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mBinding.viewPager, mCardAdapter);
        mCardShadowTransformer.setScaling(1.18f);
        mBinding.viewPager.setAdapter(mCardAdapter);
        mBinding.viewPager.setPageTransformer(false, mCardShadowTransformer);
        // One offscreen page per product keeps every card attached instead of recreated while
        // swiping.
        mBinding.viewPager.setOffscreenPageLimit(mProductList.size());

        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions match list indices because the adapter was built from this same list.
                ProductManager.Product product = mProductList.get(position);
                Log.d(TAG, "onPageSelected: " + product.productName);
                projectManager.setFocusProduct(product);
                mBinding.deviceName.setText(product.productName);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // indexOf finds the focus product by equality; if it is not in the list the result is -1.
        int focusProductIndex = mProductList.indexOf(projectManager.getFocusProduct());
        //切换到聚焦的产品上
        mBinding.viewPager.setCurrentItem(focusProductIndex, true);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment does not hold the destroyed view hierarchy; mBinding must not
        // be touched again until onCreateView runs.
        mBinding = null;
    }

    /**
     * 从监视画面回到当前页面
     * 需要重新设置ViewPager的Item
     */
    @Override
    public void onStart() {
        super.onStart();
        // On first display this repeats the positioning done in initView; after returning from a
        // monitor screen it lines the pager up with the current focus product.
        int indexOf = mProductList.indexOf(projectManager.getFocusProduct());
        mBinding.viewPager.setCurrentItem(indexOf, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void enterMonitor() {
        ProductManager.Product product = projectManager.getFocusProduct();
        // Each product carries its own monitor activity class, so no per-product branching is
        // needed.
        Class<?> monitorActivity = product.monitorActivity;
        Intent intent = new Intent(getContext(), monitorActivity);
        startActivity(intent);
    }
}
