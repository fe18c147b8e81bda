/*
 * Applies small UI helpers that other screens call directly: window brightness, a left indicator
 * icon on a TextView, dp/sp to pixel conversion, and a vector icon with centred text drawn on it.
 * The methods are independent and keep no state.
 */
package com.telvobex.uvctransmission.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.telvobex.uvctransmission.R;

public class CommonViewUtils {

    /**
     * Maps the brightness through BrightnessUtils.convertGammaToLinearFloat onto the 0 to 1 range
     * and caps it at 1. The result applies only to this activity's window.
     */
    public static void setAppScreenBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float mapValue = BrightnessUtils.convertGammaToLinearFloat(
                brightness, 0f, 1f);
        layoutParams.screenBrightness = MathUtils.min(mapValue, 1f);
        window.setAttributes(layoutParams);
    }

    /**
     * Shows or clears the left compound drawable. Explicit bounds are needed because
     * setCompoundDrawables draws with the drawable's own bounds. The 20×20 size and the 8 gap are
     * raw pixels, not dp.
     */
    public static void drawTextViewLeftIndicator(TextView textView, boolean draw) {
        if (draw) {
            Drawable drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.drawable_ic_textview_indicator);
            drawable.setBounds(0, 0, 20, 20);
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(8); // 设置间隙
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Converts a DP value to pixels (PX).
     *
     * @param context The context from which to derive the display metrics.
     * @param dpValue The DP value to convert.
     * @return The equivalent PX value.
     */
    public static int dp2px(Context context, float dpValue) {
        // Multiplies by the display density and truncates. For example, 10dp at density 2.75 gives
        // 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Converts a SP value to pixels (PX).
     *
     * @param context The context from which to derive the display metrics.
     * @param spValue The SP value to convert.
     * @return The equivalent PX value.
     */
    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, so the user's font scale is included, and rounds to the nearest
        // pixel. For example, 14sp at 3.0 gives 42.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return Math.round(spValue * fontScale);
    }

    /**
     * Renders the vector resource, stretched to width×height, into a new ARGB_8888 bitmap, then
     * draws the text centred on top of it. An unknown resource throws IllegalArgumentException.
     */
    public static Drawable drawTextOnVectorDrawable(Context context, @DrawableRes int vectorResId, int width, int height, String text, int textSize, int color, Typeface typeface) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        if (vectorDrawable == null) {
            throw new IllegalArgumentException("Invalid vector resource ID.");
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(typeface);
        float textWidth = paint.measureText(text);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Centres the text horizontally from its measured width.
        float x = (canvasWidth - textWidth) / 2;
        // Places the top of the text box at the vertical centre offset, then subtracts ascent
        // (negative) to reach the baseline. For example, height 100, ascent -30 and descent 10
        // give a box height of 40 and y = 30 + 30 = 60.
        float y = (canvasHeight - textHeight) / 2 - fontMetrics.ascent;
        canvas.drawText(text, x, y, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
