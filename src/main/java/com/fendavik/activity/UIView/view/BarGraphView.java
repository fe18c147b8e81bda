/*
 * Draws vertical level meters in green, yellow and red bands and redraws itself on a timer. In
 * single-bar mode (barCount 1), setData(float) stores the magnitude of a negative dB level, and
 * one bar spans 20% to 80% of the width. With more bars, setData(int[]) supplies one dB magnitude
 * per bar, laid out in equal slices of 60% of the width. Both modes map a magnitude db to the fill
 * fraction 1 - db/90: green up to 0.78, yellow up to 0.9 and red above. After each draw the view
 * schedules the next one after speed milliseconds.
 */
package com.fendavik.activity.UIView.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarGraphView extends View {
    private static final String TAG = "BarGraphView";
    Paint mPaint;
    private int mWidth,mHeight;
    /**
     * Defaults to single-bar mode.
     */
    private int barCount = 1;
    private int rectWidth;
    /**
     * Gap in pixels left before each bar in multi-bar mode.
     */
    private int offset = 10;
    /**
     * Delay in milliseconds between redraws.
     */
    private int speed = 300;
    /**
     * Each entry is a dB magnitude, and at least barCount entries are read.
     */
    private int[] data;

    /**
     * Starts at -1, so the single bar draws nothing until a negative level arrives.
     */
    private float dbVlaue = -1.0f;

    public BarGraphView(Context context) {
        super(context);
        init();
    }
    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        mPaint = new Paint();
    }

    public void setBarCount(int mBarCount){
        this.barCount = mBarCount;
        // Uses the current mWidth, which is 0 before the first size change.
        rectWidth = (int)(mWidth * 0.6/barCount);
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    public void setSpeed(int speed){
        this.speed = speed;
    }

    public void setData(int[] intData){
        this.data = intData;
        invalidate();
    }

    public void setData(float mData){
        // Zero and positive levels are ignored and the last level is kept; for example, -12.5 is
        // stored as 12.5.
        if (mData < 0){
            dbVlaue = Math.abs(mData);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Multi-bar mode needs data, single-bar mode uses dbVlaue, and any other count draws
        // nothing but still reschedules.
        if (barCount > 1 && data != null) {
            for (int i = 0; i < barCount; i++) {
                drawView(canvas, data[i], i);
            }
        } else if (barCount == 1) {
            drawView(canvas, dbVlaue,(int)(mWidth * 0.20), (int)(mWidth * 0.80));
        }

        // Keeps the redraw loop going, even when no new data arrives.
        postInvalidateDelayed(speed);
    }

    private void drawView(Canvas canvas, float db, int mLeft, int mRight){
        if (db < 0) return;

        // Example: -12 dB is stored as 12, giving index 0.867. Green then runs from 0.22*mHeight
        // to the bottom, and yellow from 0.133*mHeight down to 0.22*mHeight.
        float index  = 1 - db/90.0f;

        // An index above 0.9 means a magnitude under 9; red fills from the level down to the 10%
        // line.
        if (index > 0.9f) { // 0~9 段
            float start = mHeight * (1 - 0.78f);
            float end = mHeight;
            mPaint.setColor(Color.GREEN);
            canvas.drawRect(mLeft,start, mRight, end, mPaint); // 绿色区域

            // 黄色区域
            float top = mHeight * (1 - 0.9f);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(mLeft, top, mRight, start, mPaint);
            // 顶部的红色区域

            float redStart = mHeight * (1 - index);

            // A full-scale 0 dB reading would put the red top at 0, so it is moved down to 10 px.
            if (redStart == 0) {
                redStart = 10f;

            }

            mPaint.setColor(Color.RED);
            canvas.drawRect(mLeft, redStart, mRight , top, mPaint);

        } else if (index >= 0.78f && index <= 0.9f) {  // 20~-9段
            float top = mHeight * (1 - 0.78f);

            float redStart = mHeight * (1 - index);
            mPaint.setColor(Color.GREEN);
            canvas.drawRect(mLeft, top, mRight ,mHeight, mPaint);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(mLeft, redStart, mRight ,top, mPaint);
        }
        else if (index < 0.78f) {

            // For example, a magnitude of 45 gives index 0.5, so the green top is at half the
            // height.
            float top = mHeight * (1 - index);

            if (top > 0) {
                mPaint.setColor(Color.GREEN);
                canvas.drawRect(mLeft, top, mRight ,mHeight, mPaint);
            } else if (top == 0){
                top = mHeight;
                canvas.drawRect(mLeft, top, mRight ,top, mPaint);
            }
        }
    }

    private void drawView(Canvas canvas, float db, int index){

        // Uses the same mapping as single-bar mode, but 0.9 itself falls into the red branch, and
        // ndb <= 0 (a magnitude of 90 or more) draws an empty rectangle.
        float ndb  = 1 - db/90.0f;
        if (ndb >= 0.9f) {
            float top = mHeight * (1 - 0.78f) ;
            // Bar i spans from rectWidth*i + 20% of the width + offset to rectWidth*(i+1) + 20% of
            // the width. For example, with width 500, rectWidth 60 and offset 10, bar 1 runs from
            // 170 to 220.
            float left = (float)(rectWidth * index + mWidth*0.2 + offset);
            float right = (float)(rectWidth * (index + 1) + mWidth *0.2);
            int bottom = mHeight ;
            mPaint.setColor(Color.GREEN);
            canvas.drawRect(left,top, right, bottom, mPaint);

            float yelloTop = mHeight * (1 - 0.9f);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(left, yelloTop, right, top, mPaint);

            float red = mHeight * (1 - ndb);
            mPaint.setColor(Color.RED);
            canvas.drawRect(left, red, right , yelloTop, mPaint);

        } else if (ndb >= 0.78f && ndb < 0.9f) {
            float top = mHeight * (1 - 0.78f);
            float left = (float)(rectWidth * index + mWidth*0.2+offset);
            float right = (float)(rectWidth * (index + 1) + mWidth *0.2);

            mPaint.setColor(Color.GREEN);
            canvas.drawRect(left,top, right, mHeight, mPaint);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRect(left, mHeight * (1 - ndb), right, top, mPaint);

        }
        else if (ndb < 0.78f && ndb > 0) {

            float top = mHeight * (1 - ndb);
            float left = (float)(rectWidth * index + mWidth*0.2+offset);
            float right = (float)(rectWidth * (index + 1) + mWidth *0.2);
            mPaint.setColor(Color.GREEN);
            canvas.drawRect(left, top, right, mHeight, mPaint);
        } else {
            float left = (float)(rectWidth * index + mWidth*0.2+offset);
            float right = (float)(rectWidth * (index + 1) + mWidth *0.2);
            canvas.drawRect(left, mHeight, right, mHeight, mPaint);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getWidth();
        // Holds back the same 10 px as the scale view, so bands and labels line up.
        mHeight = getHeight() - 10;
        System.out.println("width="+mWidth+",height="+mHeight);
        // Recomputed on a size change and in setBarCount: width 500 with 5 bars gives 60 px.
        rectWidth = (int)(mWidth * 0.6/barCount);
    }
}
