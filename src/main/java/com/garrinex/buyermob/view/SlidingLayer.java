package com.garrinex.buyermob.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel that slides in from the right edge over the content beside it, and out again. It starts
 * closed (hidden). {@link OnInteractListener} hears onOpen/onClose when a move starts and
 * onOpened/onClosed when it is done.
 */
public class SlidingLayer extends FrameLayout {

	private static final int ANIMATION_DURATION = 250;

	private boolean mOpened = false;
	private OnInteractListener mOnInteractListener;

	public interface OnInteractListener {
		void onOpen();

		void onOpened();

		void onClose();

		void onClosed();
	}

	public SlidingLayer(Context context) {
		super(context);
		setVisibility(INVISIBLE);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(INVISIBLE);
	}

	public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(INVISIBLE);
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mOnInteractListener = listener;
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * Slides the layer in; smoothAnim false shows it at once.
	 */
	public void openLayer(boolean smoothAnim) {
		move(true, smoothAnim);
	}

	/**
	 * Slides the layer out; smoothAnim false hides it at once.
	 */
	public void closeLayer(boolean smoothAnim) {
		move(false, smoothAnim);
	}

	private void move(final boolean open, boolean smoothAnim) {
		boolean changed = mOpened != open;
		mOpened = open;
		animate().cancel();
		if (changed && mOnInteractListener != null) {
			if (open) {
				mOnInteractListener.onOpen();
			} else {
				mOnInteractListener.onClose();
			}
		}
		if (open) {
			setVisibility(VISIBLE);
		}
		float target = open ? 0 : getWidth();
		if (smoothAnim && getWidth() > 0) {
			animate().translationX(target).setDuration(ANIMATION_DURATION)
					.setListener(new AnimatorListenerAdapter() {
						private boolean mCancelled;

						@Override
						public void onAnimationCancel(Animator animation) {
							mCancelled = true;
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							animate().setListener(null);
							if (!mCancelled) {
								finishMove(open);
							}
						}
					});
		} else {
			setTranslationX(target);
			finishMove(open);
		}
	}

	private void finishMove(boolean open) {
		if (!open) {
			setVisibility(INVISIBLE);
		}
		if (mOnInteractListener != null) {
			if (open) {
				mOnInteractListener.onOpened();
			} else {
				mOnInteractListener.onClosed();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!mOpened) {
			setTranslationX(w);
		}
	}
}
