/*
 * Custom view that draws a vertical bar of twelve coloured bands stacked from the bottom up, and
 * prints each band's lower boundary as a number from 0 to 255. Boundaries come from
 * originalValues, which IreRate and getHeight map linearly from -7..109 onto the view height,
 * bottom to top. onLayout caches width and height and onDraw reads them, so a draw before layout
 * uses zero size.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view.coordinate_UI_View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;

public class FalseColorBarView extends View {
    private static final String TAG = "TestView";
    private int width; //自定义View的宽度
    private int height; //自定义View的高度
    private Paint colorPaint; //画色块的画笔
    private Paint textPaint;  //画文字的画笔
    /**
     * Thirteen ascending boundaries for twelve bands; -7 maps to the bottom and 109 to the top.
     * This array must stay exactly one longer than colorRgbs.
     */
    private int[] originalValues = {-7, 2, 12, 24, 43, 47, 54, 58, 77, 84, 93, 100, 109};
    /**
     * Puts each label's baseline 2 px above the bottom edge of its band.
     */
    private int textheightOffset = -2;
    /**
     * colorRgbs[i] fills the band between originalValues[i] and originalValues[i+1].
     */
    private int[] colorRgbs = {
            Color.rgb(128, 0, 128),
            Color.rgb(0, 0, 255),
            Color.rgb(173, 216, 230),
            Color.rgb(169, 169, 169),
            Color.rgb(0, 255, 0),
            Color.rgb(190, 190, 190),
            Color.rgb(255, 192, 203),
            Color.rgb(211, 211, 211),
            Color.rgb(205, 205, 0),
            Color.rgb(255, 255, 0),
            Color.rgb(255, 165, 0),
            Color.rgb(255, 0, 0)
    };


    public FalseColorBarView(Context context) {
        super(context);
        init();
    }

    public FalseColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        colorPaint = new Paint();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(178);
        textPaint.setStrokeWidth(5);
        textPaint.setTextSize(25f);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < originalValues.length - 1; i++) { //假如传入6个 只能画5满格
            colorPaint.setColor(colorRgbs[i]);
            // The rectangle's top comes from the upper boundary and its bottom from the lower one,
            // because screen y grows downward. With height 1160, band 0 runs from IreRate(2) =
            // 0.078 to IreRate(-7) = 0, which is y 1069.52 to 1160.
            RectF rectF = new RectF(getRectFLeft(),
                    getHeight(IreRate(originalValues[i + 1])),
                    getRectFRight(),
                    getHeight(IreRate(originalValues[i]))
            );
            canvas.drawRect(rectF, colorPaint);
            // Only lower boundaries get a label, so the top value 109 has no text.
            canvas.drawText(getDrawText(originalValues[i]), rectF.centerX(), rectF.bottom + textheightOffset, textPaint);
        }
    }

    private String getDrawText(int ire) {
        // Applies the same linear map, scales it to 0..255 and truncates. For example, 24 gives
        // (31/116)*255 ≈ 68.15, which is shown as 68.
        return String.valueOf((int) ((ire + 7f) / 116f * 255f));
    }

    private float IreRate(int ire) {
        // Rounds half-up to three decimals. For example, 24 gives 31/116 ≈ 0.26724, which is
        // returned as 0.267.
        BigDecimal bigDecimal = new BigDecimal((ire + 7f) / 116f);
        return bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Turns a 0..1 rate into a y coordinate measured from the bottom: rate 0 gives height and rate
     * 1 gives 0.
     */
    private float getHeight(float rate) {
        return height - rate * height;
    }

    /**
     * Bands span the middle 80% of the width, from 10% to 90%.
     */
    private float getRectFLeft() {
        return width * 0.1f;
    }

    private float getRectFRight() {
        return width * 0.9f;
    }

}
