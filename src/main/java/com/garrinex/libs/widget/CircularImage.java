/*
 * Draws the mask shape for a MaskedImage subclass. It draws an opaque black rounded rectangle when
 * getType() is 0 and a diamond otherwise, each sized to the view's current width and height.
 */
package com.garrinex.libs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotDraw(false);
	}

	public CircularImage(Context context) {
		super(context);
	}

	@Override
	public Bitmap createMask() {
		Bitmap mask = null;
		try {
			mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mask);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xff000000);
			float w = getWidth();
			float h = getHeight();
			if (getType() == 0) {
				Canvas c= new Canvas(mask);
				RectF r = new RectF(0, 0, w, h);
				// The corner radius is 15 pixels in each direction.
				c.drawRoundRect(r, 15, 15, paint);
			} else {
				Canvas c = new Canvas(mask);
				paint.setStrokeWidth(3);
				// Diamond-shaped mask through the midpoints of each edge
				Path pp = new Path();
				// The vertices sit at the edge midpoints, so a 100 by 60 view gives (50,0),
				// (100,30), (50,60) and (0,30).
				pp.moveTo(w / 2, 0);
				pp.lineTo(w , h / 2);
				pp.lineTo(w / 2, h);
				pp.lineTo(0, h / 2);
				pp.close();
				c.drawPath(pp, paint);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory for the bitmap yields a null mask rather than an error.
			mask = null;
		}

		return mask;
	}

}
