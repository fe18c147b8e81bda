/*
 * Renders text labels into ARGB bitmaps for use as chart textures. The first overload fills a
 * background and stacks the titles at a fixed x, one row apart, scaling the font by screen
 * density. The second overload centres each title on a caller-given point, then returns a
 * vertically mirrored copy.
 */
package com.fendavik.telvobex.renderclass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class WaveformCoordinateHelpUtil {

	private static final String TAG = " WaveformCoordinateHelpUtil";
	
	public static Bitmap createCoordinateBitmap(DisplayMetrics metrics, int bkgColor,
												String[] coordTitles, int titleColor,
			int offset_x, int startPos_y, int wTex, int hTex,
			int fontSize, int rowInterval) {

		// A missing or zero density falls back to 1, so the font size stays in raw pixels; a zero
		// density is written back into the caller's own metrics object.
		if (metrics == null) {
			metrics = new DisplayMetrics();
			metrics.density = 1;
		}
		else if (metrics.density == 0) metrics.density = 1;
		
        Bitmap bitmap = Bitmap.createBitmap(wTex, hTex, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bkgColor);
        
		Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setDither(true);
		_paint.setFilterBitmap(true);
		_paint.setColor(titleColor);
		// With fontSize 12 at density 2, the text size becomes 24 pixels.
		_paint.setTextSize(Math.round(fontSize * metrics.density));
		Rect r = new Rect();
		int i = 0;
		if (coordTitles != null) {
			// Drawing stops at the first null entry; row i sits on baseline startPos_y + i *
			// rowInterval, so with 40 and 20 the third row lands at 80.
			for (i = 0; i < coordTitles.length; ++i) {
				if (coordTitles[i] == null)
					break;
				_paint.getTextBounds(coordTitles[i], 0,
						coordTitles[i].length(), r);
				canvas.drawText(coordTitles[i], offset_x, startPos_y + i
						* rowInterval, _paint);
			}
            canvas.save();
            canvas.restore();
			return bitmap;
		} else {
			// With no titles, the bitmap allocated above is discarded and the caller gets null.
			return null;
		}
	}
	
	public static Bitmap createCoordinateBitmap(String[] titles, 
			GLPoint[] pointsO, GLSize size, int textColor, float textSize) {
		int width = Math.round(size.width);
		int height = Math.round(size.height);
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		float yDelta = height * 0.1f;
		
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		
		Rect re = new Rect();
		for (int i = 0; i < titles.length; ++i) {
			String title = titles[i];
			paint.getTextBounds(title, 0, title.length(), re);
			// The x is taken from the bitmap centre: with width 200, x -50 centres the text at 50,
			// and the baseline drops by a tenth of the height. Every title must be non-null, and
			// pointsO needs an entry for each title.
			GLPoint point = GLPoint.Make(pointsO[i].x + width * 0.5f, pointsO[i].y + yDelta);
			canvas.drawText(titles[i], point.x, point.y, paint);
		}
		
		// flip vertically to match GL texture orientation
        Matrix matrix = new Matrix(); 
        matrix.postScale(1f, -1f); 
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
