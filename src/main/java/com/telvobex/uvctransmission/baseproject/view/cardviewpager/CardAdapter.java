/*
 * Lets a scroll listener fetch each page's card, the card count and the base elevation.
 */
package com.telvobex.uvctransmission.baseproject.view.cardviewpager;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    CardView getCardViewAt(int position);

    int getCount();
}
