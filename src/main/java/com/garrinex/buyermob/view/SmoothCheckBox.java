package com.garrinex.buyermob.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked;
 * the change between the two is animated. A tap does not change the state by itself: its click
 * listener reads {@link #isChecked()} (the state before the tap) and the screen sets the new state
 * with {@link #setChecked(boolean)}.
 */
public class SmoothCheckBox extends View {

	private static final int DEFAULT_SIZE_DP = 20;
	private static final int ANIMATION_DURATION = 200;

	private static final int COLOR_CHECKED = Color.parseColor("#FF6600");
	private static final int COLOR_UNCHECKED = Color.parseColor("#BBBBBB");

	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mTickPath = new Path();

	private boolean mChecked;
	/** 0 shows the unchecked look, 1 the checked look. */
	private float mProgress;
	private ValueAnimator mAnimator;

	public SmoothCheckBox(Context context) {
		super(context);
		init();
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SmoothCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(1.5f * density);
		mRingPaint.setColor(COLOR_UNCHECKED);
		mFillPaint.setStyle(Paint.Style.FILL);
		mFillPaint.setColor(COLOR_CHECKED);
		mTickPaint.setStyle(Paint.Style.STROKE);
		mTickPaint.setStrokeCap(Paint.Cap.ROUND);
		mTickPaint.setStrokeJoin(Paint.Join.ROUND);
		mTickPaint.setStrokeWidth(2f * density);
		mTickPaint.setColor(Color.WHITE);
		setClickable(true);
	}

	public boolean isChecked() {
		return mChecked;
	}

	/**
	 * Sets the state; a change is animated when the box is on screen.
	 */
	public void setChecked(boolean checked) {
		if (checked == mChecked) {
			return;
		}
		mChecked = checked;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		float target = checked ? 1f : 0f;
		if (isAttachedToWindow() && getVisibility() == VISIBLE) {
			mAnimator = ValueAnimator.ofFloat(mProgress, target);
			mAnimator.setDuration(ANIMATION_DURATION);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mProgress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
		} else {
			mProgress = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f - mRingPaint.getStrokeWidth();
		if (radius <= 0) {
			return;
		}

		// the ring fades out while the filled circle grows from the centre
		mRingPaint.setAlpha(Math.round(255 * (1f - mProgress)));
		canvas.drawCircle(cx, cy, radius, mRingPaint);
		if (mProgress > 0f) {
			canvas.drawCircle(cx, cy, radius * mProgress, mFillPaint);
		}
		if (mProgress >= 0.5f) {
			mTickPaint.setAlpha(Math.round(255 * (mProgress - 0.5f) * 2f));
			mTickPath.reset();
			mTickPath.moveTo(cx - radius * 0.45f, cy + radius * 0.02f);
			mTickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
			mTickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
			canvas.drawPath(mTickPath, mTickPaint);
		}
	}
}
