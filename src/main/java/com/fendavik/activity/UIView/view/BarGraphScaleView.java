/*
 * Draws a fixed column of dB scale labels, from 0 down to -90, in white 40 px text. The labels use
 * the same height fractions as the color band boundaries in BarGraphView.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BarGraphScaleView extends View {

    private Paint paint;
    private int textSize = 40;
    private int mWidth,mHeight;

    /**
     * The labels for 0 and -9 are padded with tabs.
     */
    private String[] texts = {"\t\t0","\t-9","-20","-30","-40","-50","-60","-70","-80","-90"};
    public BarGraphScaleView(Context context) {
        super(context);
        init();
    }


    private void init(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The -20 mark sits at 22% of the height, and labels -30 to -80 step down by 13% of the
        // remaining 78%. For example, with mHeight 500 the -20 baseline is 110+40=150 and -30 is
        // 110+50.7+40≈200.7. Adding textSize moves each baseline below its mark.
        float textY_0 = mHeight * (1 - 0.78f);
        canvas.drawText(texts[0],0, 0+textSize ,paint);
        canvas.drawText(texts[1],0, mHeight * (1 - 0.9f) +textSize,paint);
        canvas.drawText(texts[2],0, textY_0 + textSize,paint);
        canvas.drawText(texts[3],0, textY_0 + mHeight * 0.78f * 0.13f + textSize,paint);
        canvas.drawText(texts[4],0, textY_0 + mHeight * 0.78f * 0.13f * 2 + textSize,paint);
        canvas.drawText(texts[5],0, textY_0 + mHeight * 0.78f * 0.13f * 3 + textSize,paint);
        canvas.drawText(texts[6],0, textY_0 + mHeight * 0.78f * 0.13f * 4 + textSize,paint);
        canvas.drawText(texts[7],0, textY_0 + mHeight * 0.78f * 0.13f * 5 + textSize,paint);
        canvas.drawText(texts[8],0, textY_0+ mHeight * 0.78f * 0.13f * 6 + textSize,paint);
        // The -90 baseline is at the bottom of the usable height, with no text offset.
        canvas.drawText(texts[9],0, mHeight + 0,paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        // 10 px are held back from the height, and every label position uses the reduced value.
        mHeight = getHeight() - 10;
    }
}
