/*
 * Pages one product card per list entry for a ViewPager and shows a product image chosen by the
 * app locale. Each inflated CardView is stored at its page index so ShadowTransformer can scale
 * and lift it while scrolling, and destroyed pages are set back to null. The first inflated card
 * supplies the base elevation that later cards share.
 */
package com.telvobex.uvctransmission.baseproject.view.cardviewpager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.telvobex.uvctransmission.MyApplication;
import com.telvobex.uvctransmission.ProductManager;
import com.telvobex.uvctransmission.R;
import com.cyronex.tgdevicesdk.LocaleLanguageUtils;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private final List<ProductManager.Product> mProductDatas;
    private List<CardView> mViews;
    private float mBaseElevation;

    public CardPagerAdapter(final List<ProductManager.Product> datas) {
        mProductDatas = datas;
        mViews = new ArrayList<>();
        // Pre-fills one null slot per product so instantiateItem can use set(position) for any
        // index; a null slot means that page is not inflated right now.
        for (int i = 0; i < datas.size(); i += 1) {
            mViews.add(null);
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mProductDatas == null ? 0 : mProductDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_card_page_view, container, false);

        container.addView(view);
        bind(mProductDatas.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means the base is not yet captured, so only the first inflated card's elevation
        // becomes the base.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // Max elevation is 8 times the base, which matches the highest value ShadowTransformer
        // assigns (base + 7 * base).
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        // The inflated root view itself is the page key, which is why isViewFromObject compares by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(ProductManager.Product item, View view) {
        ImageView imageView = view.findViewById(R.id.img_card);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into options and allocates no pixels; those
        // bounds are not used to choose the sample size.
        options.inJustDecodeBounds = true;
        final int imageRes;
        if (LocaleLanguageUtils.getInstance().isChinese(MyApplication.getAppContext())) {
            imageRes = item.img_zh;
        } else {
            imageRes = item.img_en;
        }
        BitmapFactory.decodeResource(view.getContext().getResources(), imageRes, options);
        // A sample size of 3 decodes a reduced bitmap instead of the full image; the same options
        // object is reused with bounds-only mode turned off.
        options.inSampleSize = 3;
        options.inJustDecodeBounds = false;
        Bitmap originBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), imageRes, options);
        imageView.setImageBitmap(originBitmap);
    }

}
