/*
 * Renders a key string as anti-aliased text into a bitmap and hands it to the owner's renderer
 * under that same key, or asks the renderer to delete that key's texture. The owner is held
 * through a weak reference, so each call needs it to still be reachable.
 */
package com.telvobex.guiframework.ui.widget.strategy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telvobex.guiframework.ui.UIObject;

import java.lang.ref.WeakReference;

public class DefaultCoordinateSystemTextLoader implements CoordinateSystemTextureLoadStrategy {
    /**
     * Read on every createTexture call, so setSize and setColor affect only textures created
     * afterwards.
     */
    public float mTextSize = 16.0f;
    public int mColor = Color.WHITE;
    public final WeakReference<UIObject> systemWeakReference;

    public DefaultCoordinateSystemTextLoader(UIObject owner) {
        this.systemWeakReference = new WeakReference<>(owner);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setSize(float size) {
        mTextSize = size;
    }

    protected static Bitmap drawText(String text, float textSize, int textColor) {
        // 基于Paint来绘制文字
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);
        // The bitmap is the measured text width, truncated to int, by ascent plus descent, with
        // the baseline placed ascent pixels down so glyphs fit from top to bottom.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.0f);
        int height = (int) (baseline + paint.descent() + 0.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    @Override
    public void createTexture(String key) {
        // Empty text would measure 0 wide, and Bitmap.createBitmap rejects a zero width.
        if (key == null || key.isEmpty())
            return;
        Bitmap t = drawText(key, mTextSize, mColor);
        systemWeakReference.get().getRender().postFrameData(key, t);
        // Recycled right after the hand-off, so the bitmap must not be used once postFrameData
        // returns.
        t.recycle();
    }

    @Override
    public void deleteTexture(String key) {
        systemWeakReference.get().getRender().deleteTargetTexture(key);
    }
}
