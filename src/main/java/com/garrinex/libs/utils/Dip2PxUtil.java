package com.garrinex.libs.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of the screen.
 */
public class Dip2PxUtil {

	/**
	 * dip to px, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
