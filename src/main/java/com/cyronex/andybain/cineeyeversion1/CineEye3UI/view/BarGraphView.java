/*
 * Draws a level meter as vertical bars and keeps redrawing itself on a timer. With one bar (the
 * default) it shows the level set by setData(float); with more bars it shows one bar for each
 * entry of the array from setData(int[]). Each value becomes a fill fraction, percent = 1 -
 * value/90. Green fills from the bottom up to 22% of the height from the top, yellow covers 22% to
 * 10%, and red covers the area above that. onDraw schedules the next redraw speed ms later.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BarGraphView extends View {
  private static final String TAG = "BarGraphView";
  /**
   * 1 selects the single-bar path; with a larger count, data must hold at least barCount values.
   */
  private int barCount = 1;
  /**
   * Width in pixels of one bar slot: 60% of the view width divided by barCount.
   */
  private int rectWidth;
  private int[] data;
  /**
   * Left inset in pixels inside each slot, which leaves a gap between neighbouring bars.
   */
  private int offset = 10;
  /**
   * Delay in milliseconds between self-scheduled redraws.
   */
  private int speed = 300;

  Paint mPaint;
  private int mWidth;
  private int mHeight;
  /**
   * Starts at -1, which the single-bar draw skips, so no bar appears until setData(float) receives
   * a negative value.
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

  private void init() {
    mPaint = new Paint();
  }

  public void setBarCount(int barCount) {
    this.barCount = barCount;
    // Uses the last measured width; before layout mWidth is 0, so rectWidth stays 0 until
    // onSizeChanged recomputes it.
    rectWidth = (int) (mWidth * 0.6 / barCount);
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public void setData(int[] data) {
    this.data = data;
    invalidate();
  }

  public void setData(float dbValue) {
    // Only negative values are stored, as their magnitude (e.g. -30 becomes 30); zero or positive
    // input keeps the previous level but still triggers a redraw.
    if (dbValue < 0) {
      this.dbVlaue = Math.abs(dbValue);
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A bar count above 1 with no data draws nothing, and so does a count of 0 or below.
    if (barCount > 1 && data != null) {
      for (int i = 0; i < barCount; i++) {
        drawView(canvas, data[i], i);
      }
    } else if (barCount == 1) {
      // The single bar spans from 20% to 80% of the width; at 500 px that is 100 to 400.
      drawView(canvas, dbVlaue, (int) (mWidth * 0.2), (int) (mWidth * 0.8));
    }
    // Rescheduled on every draw, so the view repaints every speed ms even when no new data
    // arrives.
    postInvalidateDelayed(speed);
  }

  //音频单柱状图绘制
  private void drawView(Canvas canvas, float dbVlaue, int left, int right) {
    if (dbVlaue < 0) return;

    // E.g. 5 gives 1 - 5/90 ≈ 0.944, above 0.9, so all three colors draw; 15 gives ≈ 0.833, so
    // green and yellow draw; 45 gives 0.5, so green alone fills from y = 0.5·mHeight to the
    // bottom.
    float percent = 1 - dbVlaue / 90;
    if (percent > 0.9f) {
      float h2 = mHeight * (1 - 0.78f);           // 22%  位置 END
      float h2y = h2;
      mPaint.setColor(Color.GREEN);
      canvas.drawRect(left, h2y, right, mHeight, mPaint);
      float h1 = mHeight * (1 - 0.9f);           // 10%  位置  END
      float h1y = h1;
      mPaint.setColor(Color.YELLOW);
      canvas.drawRect(left, h1y, right, h2, mPaint);
      // The red top edge sits at (1 - percent) of the height; at a value of exactly 0 it would be
      // 0, so it is moved down to 10 px.
      float hty = (1 - percent) * mHeight;
      if (hty == 0) {
        hty = 10;
      }
      mPaint.setColor(Color.RED);
      canvas.drawRect(left, hty, right, h1, mPaint);
    } else if (percent <= 0.9f && percent >= 0.78f) {
      float h2 = mHeight * (1 - 0.78f);           // 22%  位置
      mPaint.setColor(Color.GREEN);
      canvas.drawRect(left, h2, right, mHeight, mPaint);
      float hty = (1 - percent) * mHeight;
      mPaint.setColor(Color.YELLOW);
      canvas.drawRect(left, hty, right, h2, mPaint);
    } else if (percent < 0.78f) {
      // In this branch 1 - percent is above 0.22, so hty is positive whenever mHeight is.
      float hty = (1 - percent) * mHeight;
      if (hty > 0) {
        mPaint.setColor(Color.GREEN);
        canvas.drawRect(left, hty, right, mHeight, mPaint);
      } else if (hty == 0) {
        canvas.drawRect(left, mHeight, right, mHeight, mPaint);
      }
    }
  }

  //音频多柱状图绘制
  private void drawView(Canvas canvas, float value, int position) {
    // Uses the same bands as the single-bar version, except that exactly 0.9 falls into the
    // three-color branch, and a percent of 0 or below draws an empty bar.
    float percent = 1 - value / 90;
    if (percent >= 0.9f) {
      float h2 = mHeight * (1 - 0.78f);           // 22%  位置 END
      float h2y = h2;
      mPaint.setColor(Color.GREEN);
      // A bar spans from its slot start plus offset to its slot end, with slots starting at 20% of
      // the width. E.g. width 500 and 5 bars give rectWidth 60, so bar 1 runs from 100+60+10 = 170
      // to 100+120 = 220.
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), h2y, (float) (rectWidth * (position + 1) + mWidth * 0.2), mHeight, mPaint);
      float h1 = mHeight * (1 - 0.9f);           // 10%  位置  END
      float h1y = h1;
      mPaint.setColor(Color.YELLOW);
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), h1y, (float) (rectWidth * (position + 1) + mWidth * 0.2), h2, mPaint);
      float hty = (1 - percent) * mHeight;
      mPaint.setColor(Color.RED);
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), hty, (float) (rectWidth * (position + 1) + mWidth * 0.2), h1, mPaint);
    } else if (percent < 0.9f && percent >= 0.78f) {
      float h2 = mHeight * (1 - 0.78f);           // 22%  位置
      mPaint.setColor(Color.GREEN);
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), h2, (float) (rectWidth * (position + 1) + mWidth * 0.2), mHeight, mPaint);
      float hty = (1 - percent) * mHeight;
      mPaint.setColor(Color.YELLOW);
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), hty, (float) (rectWidth * (position + 1) + mWidth * 0.2), h2, mPaint);
    } else if (percent < 0.78f && percent > 0) {
      float hty = (1 - percent) * mHeight;
      mPaint.setColor(Color.GREEN);
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), hty, (float) (rectWidth * (position + 1) + mWidth * 0.2), mHeight, mPaint);
    } else {
      canvas.drawRect((float) (rectWidth * position + mWidth * 0.2 + offset), mHeight, (float) (rectWidth * (position + 1) + mWidth * 0.2), mHeight, mPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    mWidth = getWidth();
    mHeight = getHeight();
    // Bars are measured against a height 10 px smaller than the view, so their bottoms stop 10 px
    // above the lower edge.
    mHeight -= 10;
    System.out.println("width=" + mWidth + ",height=" + mHeight);
    // Computed on a size change and in setBarCount. E.g. width 500 with 5 bars gives 60.
    rectWidth = (int) (mWidth * 0.6 / barCount);
  }

}
