/*
 * Renders a string into a bitmap and hands it to the view's renderer as a texture. The text string
 * is what getText returns as the input texture name and what is passed to the renderer for lookups
 * and deletion; changing text, size or color deletes that texture, and ensureTexture rebuilds it
 * through createTexture when the renderer's findTexture returns 0. All of these go through
 * getView, so the view must be bound first.
 */
package com.telvobex.guiframework.ui.widget.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class UITextModel extends UITextureViewModel {

    private float textSize = 16.0f;
    private int textColor = Color.BLACK;
    private boolean autoFit = false;

    public UITextModel(float rawX, float rawY) {
        super(rawX, rawY);
    }

    public void setText(String text) {
        // Runs before setInputTexture, while getText still returns the old text, so the old
        // texture is the one deleted.
        if(getText() != null) {
            getView().getRender().deleteTargetTexture(getText());
        }
        setInputTexture(text, 1);
    }
    public String getText() {
        return getInputTextureName();
    }

    public void setTextSize(float size) {
        textSize = size;

        if(getText() != null) {
            getView().getRender().deleteTargetTexture(getText());
        }
    }
    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;

        if(getText() != null) {
            getView().getRender().deleteTargetTexture(getText());
        }
    }
    public int getTextColor() {
        return textColor;
    }

    public void setAutoFit(boolean fit) {
        autoFit = fit;
    }
    public boolean isAutoFit() {
        return autoFit;
    }

    public void createTexture() {

        final Bitmap textBitmap = drawText(getText(), textSize, textColor);
        getView().getRender().postFrameData(mTexName, textBitmap);

        if(autoFit) {
            // Pads the rectangle 10 units past the bitmap, so an 80x20 bitmap gives a 90x30
            // rectangle.
            setSize(textBitmap.getWidth() + 10, textBitmap.getHeight() + 10);
        }

        textBitmap.recycle();
    }

    public void ensureTexture() {
        if(getView().getRender().findTexture(getText()) == 0) {
            createTexture();
        }
    }

    public void deleteTexture() {
        if(mTexName != null) {
            getView().getRender().deleteTargetTexture(mTexName);
        }
    }

    private static Bitmap drawText(String text, float size, int color) {
        Paint ptr = new Paint(Paint.ANTI_ALIAS_FLAG);
        ptr.setTextSize(size);
        ptr.setColor(color);
        ptr.setTextAlign(Paint.Align.LEFT);

        // ascent is negative, so this baseline puts glyph tops at y = 0; with ascent -15 and
        // descent 4 the bitmap is 19 high and the text sits on y = 15.
        float baseline = -ptr.ascent();
        float width = ptr.measureText(text) + 0;
        float height = baseline + ptr.descent() + 0;

        // Sizes are truncated. Width is at least 1, so empty text still gives a valid bitmap.
        Bitmap image = Bitmap.createBitmap(Math.max(1, (int) width), (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, ptr);

        return image;
    }
}
