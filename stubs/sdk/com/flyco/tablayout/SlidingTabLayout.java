/*
 * Stand-in for the flyco SlidingTabLayout (no registry here serves the library): a horizontal row
 * of equal-width clickable TextViews, one per page title of a ViewPager. A tap shows that page;
 * a page change (swipe or setCurrentTab) moves the selection. The selected tab is bold, in the
 * selected state and underlined. notifyDataSetChanged rereads the titles. No XML attributes are read.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private ViewPager viewPager;
	private int currentTab;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentTab = position;
			updateTabSelection();
		}
	};

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				context.getResources().getDisplayMetrics());
	}

	/** Builds one tab per page title of the pager's adapter and follows its page changes. */
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(pageListener);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the adapter's current page titles. */
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(adapter.getPageTitle(i));
			int pad = indicatorHeight * 5;
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		currentTab = viewPager.getCurrentItem();
		updateTabSelection();
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
		viewPager.setCurrentItem(currentTab);
		updateTabSelection();
	}

	private void updateTabSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == currentTab;
			tab.setSelected(selected);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = getChildAt(currentTab);
		if (tab instanceof TextView) {
			indicatorPaint.setColor(((TextView) tab).getCurrentTextColor());
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
