/*
 * Scales and lifts the cards of a CardAdapter as a ViewPager scrolls: the focused card is shown at
 * full size, and the other cards at a smaller resting size. The constructor registers the instance
 * as the pager's page change listener, so onPageScrolled drives every effect; transformPage and
 * the other callbacks do nothing. The previous scroll offset is kept to tell which way the user is
 * scrolling.
 */
package com.telvobex.uvctransmission.baseproject.view.cardviewpager;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

public class ShadowTransformer
        implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private final ViewPager mViewPager;
    private final CardAdapter mAdapter;
    /**
     * Ratio of the focused card's size to a resting card's size; the default of 1 leaves every
     * card at scale 1.
     */
    private float mScaling = 1f;
    private float mLastOffset;
    private static final String TAG = "ShadowTransformer";

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    public void setScaling(float scale) {
        mScaling = scale;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        float realCurrentPositionOffset;
        int realCurrentPosition;
        int nextPosition;
        float baseElevation = mAdapter.getBaseElevation();

        // A falling offset means a backward scroll. The right-hand page is then treated as the
        // current one and the offset is flipped, so the fraction is always measured away from the
        // current card.
        boolean reverseDrawingOrder = mLastOffset > positionOffset;
        if (reverseDrawingOrder) {
            nextPosition = position;
            realCurrentPosition = position + 1;
            realCurrentPositionOffset = 1 - positionOffset;
        } else {
            realCurrentPosition = position;
            nextPosition = position + 1;
            realCurrentPositionOffset = positionOffset;
        }
        // This runs on every scroll callback, so cards inflated later also get the resting state.
        // Every card except the two active ones is set to the resting scale 1 / mScaling and an
        // elevation of 8 * base.
        {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                CardView currentCard = mAdapter.getCardViewAt(i);
                if (i != realCurrentPosition && i != nextPosition) {
                    if (currentCard != null) {
                        currentCard.setScaleX(1 / mScaling);// 当前页
                        currentCard.setScaleY(1 / mScaling);// 当前页
                        currentCard.setCardElevation(
                                (baseElevation + 7 * baseElevation));
                    }
                }
            }
        }
        // Both indices must be real pages. On the last page nextPosition equals the count, so
        // nothing here changes and mLastOffset keeps its old value.
        if (nextPosition <= (mAdapter.getCount()-1) && realCurrentPosition <= (mAdapter.getCount()-1)) {
            CardView currentCard = mAdapter.getCardViewAt(realCurrentPosition);

            if (currentCard != null) {
                // With mScaling 1.2 and offset 0.5: (1 + 0.2 * 0.5) / 1.2 ≈ 0.917. Offset 0 gives
                // 1, and offset 1 gives 1 / 1.2, the resting scale. Elevation falls linearly from
                // 8 * base to base.
                currentCard.setScaleX((1 + (mScaling - 1) * (1 - realCurrentPositionOffset)) / mScaling);// 当前页
                currentCard.setScaleY((1 + (mScaling - 1) * (1 - realCurrentPositionOffset)) / mScaling);// 当前页
                currentCard.setCardElevation(
                        (baseElevation + 7 * baseElevation * (1 - realCurrentPositionOffset)));
            }

            CardView nextCard = mAdapter.getCardViewAt(nextPosition);
            if (nextCard != null) {
                nextCard.setScaleX((1 + (mScaling - 1) * realCurrentPositionOffset) / mScaling);// 下一页
                nextCard.setScaleY((1 + (mScaling - 1) * realCurrentPositionOffset) / mScaling);// 下一页
                nextCard.setCardElevation(
                        (baseElevation + 7 * baseElevation * realCurrentPositionOffset));
            }

            mLastOffset = positionOffset;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void transformPage(View page, float position) {
    }
}
