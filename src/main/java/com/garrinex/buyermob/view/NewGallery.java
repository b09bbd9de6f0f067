package com.garrinex.buyermob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Banner gallery of the home screen: a fling moves exactly one picture to the left or right
 * instead of spinning through several.
 */
@SuppressWarnings("deprecation")
public class NewGallery extends Gallery {

	public NewGallery(Context context) {
		super(context);
	}

	public NewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving right (positive velocity) brings the previous picture in.
		int keyCode = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}
}
