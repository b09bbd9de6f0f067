/*
 * Draws a smaller rotated bitmap and animates it toward a stopping angle in the same way as
 * Circleview, but it manages its own animation thread and adds one full turn instead of five. The
 * constructor starts the thread. The thread ticks every 40 ms while stopRoter is false, easing the
 * step as angel nears maxAngel and requesting redraws; setStopPlace sets the target. The thread
 * keeps running only while it is the current spinThread: detaching clears that field and
 * interrupts it, and attaching starts a new thread unless a spin already finished.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.interf.ICircleview;

public class CircleviewSmall extends ImageView implements Runnable {
	private Bitmap mHourBitmap;
	private boolean bInitComplete = false;
	private volatile boolean stopRoter = true;
	float angel = 00;
	Matrix matx = new Matrix();
	private ICircleview iCircleview = null;
	volatile float maxAngel = 0;
	/**
	 * The thread currently allowed to animate; run() exits as soon as this field no longer refers
	 * to it.
	 */
	private volatile Thread spinThread;
	/**
	 * Set once a spin reaches its target, so reattaching the view does not start a fresh thread.
	 */
	private volatile boolean spinFinished = false;
	int screnWidth = 0;

	public CircleviewSmall(Context context, int width, ICircleview icircleview) {
		super(context);
		this.screnWidth = width;
		init();
		iCircleview = icircleview;
		// The thread is started last so the bitmap and iCircleview are already set when run() can
		// reach them. It idles until stopRoter is cleared and ends after one spin or on detach.
		spinThread = new Thread(this);
		spinThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A thread is only created here when a detach cleared the previous one, so a view detached
		// mid-spin resumes from the same angel when reattached.
		if (spinThread == null && !spinFinished) {
			spinThread = new Thread(this);
			spinThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Thread t = spinThread;
		// Clearing the field first ends the loop even when stopRoter is true and the thread never
		// sleeps, since the interrupt alone is not checked there. A sleeping thread is woken by
		// the interrupt and leaves through the catch.
		spinThread = null;
		if (t != null) {
			t.interrupt();
		}
	}

	public void init() {
		mHourBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spin_turkey);
		bInitComplete = true;
	}

	public void setRotate_degree(float degree) {
		angel = degree;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.matx.reset();
		canvas.drawColor(0);
		if (bInitComplete) {
			Paint localPaint = new Paint();
			localPaint.setAntiAlias(true); // 抗锯齿
			localPaint.setFilterBitmap(true);
			matx.setTranslate((this.getWidth() / 2 - mHourBitmap.getWidth() / 2), (this.getHeight() / 2 - mHourBitmap.getHeight() / 4));
			matx.preRotate(angel, mHourBitmap.getWidth() / 2,
					mHourBitmap.getHeight() / 2);
			canvas.drawBitmap(mHourBitmap, matx, localPaint);

		}

	}

	public void run() {
		try {
			while (Thread.currentThread() == spinThread) {
				if (!isStopRoter()) {
					// Reaching the target ends this thread for good. stopRoter returns to true and
					// maxAngel to 0 before the callback runs, so the callback sees the spinner
					// idle.
					if (maxAngel != 0 && angel >= maxAngel) {
						setStopRoter(true);
						maxAngel = 0;
						spinFinished = true;
						iCircleview.StopCircleList();
						break;
					}

					if (maxAngel - angel < 20) {
						angel += 1;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 50) {
						angel += 2;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 100) {
						angel += 4;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 180) {
						angel += 6;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 270) {
						angel += 8;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 360) {
						angel += 10;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 720) {
						angel += 15;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 1080) {
						angel += 20;
						setRotate_degree(angel);
					} else if (maxAngel - angel < 1440) {
						angel += 25;
						setRotate_degree(angel);
					} else {
						angel += 30;
						setRotate_degree(angel);
					}

					postInvalidate();
					Thread.sleep(40);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setStopPlace(int place, int rad) {
		getRoterByPlace(place,rad);
	}

	void getRoterByPlace(int place, int rad) {
		float roter = getRoteCenter(place);
		float currentRoter = getCurrentRoter();
		float difRoter = currentRoter - roter;
		// One full turn, plus the gap to the place's angle, plus rad. Example: angel 0 and place 5
		// (185) give difRoter -185, so maxAngel = 0+360+185 = 545, which is 185 mod 360 when rad
		// is 0.
		maxAngel = angel + 360 - difRoter + rad;

	}

	float getRoteCenter(int place) {
		float roter = 00;
		switch (place) {
			case 1:
				roter  =5;
				break;
			case 2:
				roter  =50;
				break;
			case 3:
				roter  =95;
				break;
			case 4:
				roter  =140;
				break;
			case 5:
				roter  =185;
				break;
			case 6:
				roter  =230;
				break;
			case 7:
				roter  =275;
				break;
			case 8:
				roter  =320;
				break;
		}

		return roter;

	}

	float getCurrentRoter() {
		// The (int) cast applies to angel before the division, so ro counts whole turns of the
		// truncated angle; 725.5 gives ro 2 and returns 5.5.
		int ro = (int) angel / 360;
		if (ro == 0) {
			return angel;
		} else {
			return angel - ro * 360;
		}

	}


	public boolean isStopRoter() {
		return stopRoter;
	}

	public void setStopRoter(boolean stopRoter) {
		this.stopRoter = stopRoter;
	}
}
