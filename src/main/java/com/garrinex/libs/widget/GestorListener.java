package com.garrinex.libs.widget;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener of the base screen: a quick swipe to the right, mostly horizontal, goes back
 * as the back key would. Screens that must keep horizontal swipes set BaseActivity.dontSlid.
 */
public class GestorListener extends GestureDetector.SimpleOnGestureListener {

	/** Minimum horizontal travel of the swipe, in dp. */
	private static final int MIN_DISTANCE_DP = 100;
	/** Minimum horizontal speed of the swipe, in dp per second. */
	private static final int MIN_VELOCITY_DP = 200;

	private final Activity activity;
	private final float density;

	public GestorListener(Activity activity) {
		this.activity = activity;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (dx > MIN_DISTANCE_DP * density && Math.abs(dx) > 2 * Math.abs(dy)
				&& velocityX > MIN_VELOCITY_DP * density) {
			activity.onBackPressed();
			return true;
		}
		return false;
	}
}
