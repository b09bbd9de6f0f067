/*
 * Stand-in for the senab PhotoView attacher (no registry here serves the library): it takes over an
 * ImageView's touches and image matrix. The image is fitted to the view (FIT_CENTER, or
 * CENTER_INSIDE when set), can be pinched to zoom between 1x and 3x and dragged while zoomed, and a
 * tap (a touch released without moving) is reported to the OnViewTapListener in view coordinates.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 3f;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;

	private ScaleType scaleType = ScaleType.FIT_CENTER;
	private OnViewTapListener viewTapListener;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean moved;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
						suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
						keepInBounds();
						return true;
					}
				});
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		imageView.setScaleType(ScaleType.MATRIX);
		updateBaseMatrix();
	}

	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
		updateBaseMatrix();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			updateBaseMatrix();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			moved = false;
			// While zoomed in, a drag pans the image instead of moving a parent pager or list.
			ViewParent parent = v.getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			moved = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				moved = true;
			}
			if (moved && event.getPointerCount() == 1 && !scaleDetector.isInProgress() && getScale() > MIN_SCALE) {
				suppMatrix.postTranslate(x - lastX, y - lastY);
				keepInBounds();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && viewTapListener != null) {
				viewTapListener.onViewTap(imageView, event.getX(), event.getY());
			}
			break;
		default:
			break;
		}
		return true;
	}

	private float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private int viewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int viewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/** Fits the drawable into the view for the scale type and drops any zoom. */
	private void updateBaseMatrix() {
		baseMatrix.reset();
		suppMatrix.reset();
		Drawable drawable = imageView.getDrawable();
		float vw = viewWidth();
		float vh = viewHeight();
		if (drawable != null && vw > 0 && vh > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			float dw = drawable.getIntrinsicWidth();
			float dh = drawable.getIntrinsicHeight();
			float scale = Math.min(vw / dw, vh / dh);
			if (scaleType == ScaleType.CENTER_INSIDE) {
				scale = Math.min(1f, scale);
			}
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
		}
		applyMatrix();
	}

	/** Keeps a zoomed image over the view: centred when smaller, no gap at an edge when larger. */
	private void keepInBounds() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			applyMatrix();
			return;
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		suppMatrix.postTranslate(offset(rect.left, rect.right, viewWidth()), offset(rect.top, rect.bottom, viewHeight()));
		applyMatrix();
	}

	private static float offset(float start, float end, float size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}
}
