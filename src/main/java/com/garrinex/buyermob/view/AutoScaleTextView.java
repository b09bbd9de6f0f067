/*
 * Keeps a single-line text within the view's width by shrinking its size in 1-pixel steps, from
 * the size set at construction down to 8sp. Text changes and width changes both call refitText,
 * which tries sizes on a scratch copy of the view's paint so that the trial sizes never touch the
 * drawn text.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size until the text fits its width. The size set in
 * the layout is the largest size used.
 */
public class AutoScaleTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8f;

	private final Paint mTestPaint = new Paint();
	private float mMaxTextSize;
	private float mMinTextSize;

	public AutoScaleTextView(Context context) {
		super(context);
		init();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine();
		mMaxTextSize = getTextSize();
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		if (mMinTextSize > mMaxTextSize) {
			mMinTextSize = mMaxTextSize;
		}
	}

	private void refitText(String text, int viewWidth) {
		int available = viewWidth - getPaddingLeft() - getPaddingRight();
		// Before the first layout the width is 0, so calls from text changes do nothing then;
		// onSizeChanged refits once a width is known.
		if (available <= 0) {
			return;
		}
		mTestPaint.set(getPaint());
		float size = mMaxTextSize;
		mTestPaint.setTextSize(size);
		while (size > mMinTextSize && mTestPaint.measureText(text) > available) {
			size -= 1f;
			mTestPaint.setTextSize(size);
		}
		// The 1-pixel steps can pass the floor: with a maximum of 42px and a floor of 20.5px, the
		// loop stops at 20, which is raised to 20.5.
		if (size < mMinTextSize) {
			size = mMinTextSize;
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
