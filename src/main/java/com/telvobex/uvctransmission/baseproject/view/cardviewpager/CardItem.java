/*
 * Immutable pair of integer resource ids, a title and a body text, set once in the constructor.
 */
package com.telvobex.uvctransmission.baseproject.view.cardviewpager;

public class CardItem {

    private int mTitleResource;
    private int mTextResource;

    public CardItem(int title, int text) {
        mTitleResource = title;
        mTextResource = text;
    }

    public int getText() {
        return mTextResource;
    }

    public int getTitle() {
        return mTitleResource;
    }
}
