/*
 * Holds two children side by side: the content view at the row's full width, and a fixed-width
 * delete area laid out just beyond its right edge. The delete area is shown by scrolling this
 * view's contents left. A horizontal drag scrolls between 0 and the delete area's width. On
 * release, the Scroller animates to fully open or fully closed, and computeScroll applies its
 * steps while drawing. onInterceptTouchEvent takes the gesture from the child views once it turns
 * horizontal, and onTouchEvent drives the drag, the settling and the tap.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garrinex.buyermob.R;

/**
 * List row that can be swiped left to reveal a delete area (the view with id R.id.holder) on its
 * right. A tap on a closed row is reported through {@link MyClickInterface}; a tap on an open
 * row closes it. Slide state changes go to {@link OnSlideListener}.
 */
public class SlideView extends ViewGroup {

	private static final int SLIDE_STATUS_OFF = 0;
	private static final int SLIDE_STATUS_START_SCROLL = 1;
	private static final int SLIDE_STATUS_ON = 2;

	private static final int HOLDER_WIDTH_DP = 80;

	private final Scroller mScroller;
	private final int mTouchSlop;
	/**
	 * 80dp in pixels; at density 3 that is 240.
	 */
	private final int mHolderWidth;

	private View mContentView;
	private final LinearLayout mHolder;

	private MyClickInterface mClick;
	private OnSlideListener mOnSlideListener;

	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	public interface MyClickInterface {
		void onItemClick();
	}

	public interface OnSlideListener {
		/** status: 0 closed, 1 a swipe started, 2 open (delete area shown). */
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHolderWidth = Math.round(HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);

		mHolder = new LinearLayout(context);
		mHolder.setId(R.id.holder);
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setBackgroundColor(Color.parseColor("#E53935"));
		TextView delete = new TextView(context);
		delete.setText(R.string.delete);
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		mHolder.addView(delete, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(mHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Puts the row's own view in place; it fills the row's width, the delete area sits right of it.
	 */
	public void setContentView(View view) {
		if (mContentView != null) {
			removeView(mContentView);
		}
		mContentView = view;
		// Added after the delete area, so findViewById(R.id.holder) on this row finds that area
		// first.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMyOnclick(MyClickInterface click) {
		this.mClick = click;
	}

	public void setOnSlideListener(OnSlideListener listener) {
		this.mOnSlideListener = listener;
	}

	/**
	 * Closes the row (hides the delete area) at once.
	 */
	public void shrink() {
		// The check keeps a row that is already closed from reporting SLIDE_STATUS_OFF again.
		if (getScrollX() != 0 || !mScroller.isFinished()) {
			mScroller.forceFinished(true);
			scrollTo(0, 0);
			notifySlide(SLIDE_STATUS_OFF);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// The content's own height decides the row's height, and the delete area is then forced to
		// the same height; without content the row measures 0 tall.
		if (mContentView != null) {
			mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, mContentView.getLayoutParams().height));
			height = mContentView.getMeasuredHeight();
		}
		mHolder.measure(MeasureSpec.makeMeasureSpec(mHolderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mContentView != null) {
			mContentView.layout(0, 0, width, height);
		}
		// Starts at x = width, outside the visible area, and comes into view as scrollX grows up
		// to mHolderWidth.
		mHolder.layout(width, 0, width + mHolderWidth, height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// A new touch stops a settling animation where it is, so the finger picks up the row
			// mid-slide.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Only a move past the touch slop that is more horizontal than vertical is taken from
			// the children.
			if (dx > mTouchSlop && dx > dy) {
				startDrag(ev.getX());
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				float dx = Math.abs(ev.getX() - mDownX);
				float dy = Math.abs(ev.getY() - mDownY);
				if (dx > mTouchSlop && dx > dy) {
					startDrag(ev.getX());
				} else if (dy > mTouchSlop) {
					// a vertical move belongs to the list
					return false;
				}
			}
			if (mDragging) {
				// Moving the finger left raises the scroll: with scrollX 50, mLastX 300 and x 280,
				// the new scroll is 70, clamped to 0..mHolderWidth.
				int newScroll = (int) (getScrollX() + (mLastX - ev.getX()));
				scrollTo(Math.max(0, Math.min(mHolderWidth, newScroll)), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mDragging = false;
				// Opens when dragged past half the delete area: with 240 pixels, a scrollX of 130
				// opens the row and 120 closes it.
				settle(getScrollX() > mHolderWidth / 2);
			} else if (getScrollX() > 0) {
				// A tap on an open row closes it instead of reporting a click.
				settle(false);
			} else if (mClick != null) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				mClick.onItemClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				settle(getScrollX() > mHolderWidth / 2);
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void startDrag(float x) {
		mDragging = true;
		mLastX = x;
		if (getParent() != null) {
			// Keeps the parent list from taking over the gesture for its own scrolling while the
			// row is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		notifySlide(SLIDE_STATUS_START_SCROLL);
	}

	private void settle(boolean open) {
		int target = open ? mHolderWidth : 0;
		int dx = target - getScrollX();
		// The duration grows with distance: a full 240-pixel move takes 580 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2 + 100);
		invalidate();
		// The new state is reported when the animation starts, not when it ends.
		notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Asks for another frame, so computeScroll runs again until the Scroller finishes.
			postInvalidate();
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}
}
