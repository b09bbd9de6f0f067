/*
 * Draws 27 index labels stacked in equal slots over the view's height and turns a touch position
 * into one of them. onTouchEvent maps the finger's y to a slot through indexAt and stores it in
 * mTouchedIndex, which onDraw highlights. The listener is called only when the slot differs from
 * the last one. Lifting or cancelling the touch clears the highlight and the background.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical quick index: "#" (names starting with a digit) and A to Z, one above the other over the
 * view's height. Touching or dragging over a letter reports it through
 * {@link OnItemTouchListener}, once each time the touched letter changes.
 */
public class IndexBar extends View {

	private static final String[] INDEXES = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private static final int TEXT_COLOR = Color.parseColor("#666666");
	private static final int TEXT_COLOR_TOUCHED = Color.parseColor("#FF6600");
	private static final int BACKGROUND_TOUCHED = Color.parseColor("#22000000");

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemTouchListener mListener;
	/**
	 * -1 means nothing is touched, so the first ACTION_DOWN always reports a letter.
	 */
	private int mTouchedIndex = -1;

	public interface OnItemTouchListener {
		void onItemTouched(String s);
	}

	public IndexBar(Context context) {
		super(context);
		init();
	}

	public IndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
				getResources().getDisplayMetrics()));
	}

	public void setOnItemTouchListener(OnItemTouchListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 24dp of width and 16dp per label; at density 2 the height is 27 × 16 × 2 = 864
		// pixels plus padding.
		int width = (int) (24 * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (INDEXES.length * 16 * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getPaddingTop();
		float itemHeight = (getHeight() - top - getPaddingBottom()) / (float) INDEXES.length;
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Centres each label in its slot. Ascent is negative, so with a slot of 32, an ascent of
		// -22 and a descent of 6, the baseline sits 16 + 8 = 24 below the slot top.
		float baselineOffset = itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
		for (int i = 0; i < INDEXES.length; i++) {
			mPaint.setColor(i == mTouchedIndex ? TEXT_COLOR_TOUCHED : TEXT_COLOR);
			mPaint.setFakeBoldText(i == mTouchedIndex);
			canvas.drawText(INDEXES[i], x, top + itemHeight * i + baselineOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(BACKGROUND_TOUCHED);
			int index = indexAt(event.getY());
			// Dragging within one slot fires no repeated callbacks.
			if (index != mTouchedIndex) {
				mTouchedIndex = index;
				invalidate();
				if (mListener != null) {
					mListener.onItemTouched(INDEXES[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mTouchedIndex = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private int indexAt(float y) {
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Scales y into 27 slots: with 864 pixels of content and no padding, y = 100 gives (int)
		// 3.125 = 3, which is "C".
		int index = contentHeight <= 0 ? 0
				: (int) ((y - getPaddingTop()) / contentHeight * INDEXES.length);
		// Clamps drags above or below the bar to "#" or "Z".
		return Math.max(0, Math.min(INDEXES.length - 1, index));
	}
}
