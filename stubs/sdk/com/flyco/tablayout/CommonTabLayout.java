/*
 * Stand-in for the flyco CommonTabLayout (no registry here serves the library): a horizontal row
 * of equal-width clickable TextViews, one per CustomTabEntity. The selected tab is bold, in the
 * selected state, shows its selected icon and is underlined. A tap on another tab selects it and
 * calls onTabSelect; a tap on the selected tab calls onTabReselect. setCurrentTab only moves the
 * selection. No XML attributes are read.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

	private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	private int currentTab;
	private OnTabSelectListener listener;

	public CommonTabLayout(Context context) {
		this(context, null);
	}

	public CommonTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				context.getResources().getDisplayMetrics());
	}

	public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
		this.tabEntities.clear();
		this.tabEntities.addAll(tabEntities);
		removeAllViews();
		for (int i = 0; i < this.tabEntities.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setText(this.tabEntities.get(i).getTabTitle());
			int pad = indicatorHeight * 5;
			tab.setPadding(pad, pad, pad, pad);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentTab != position) {
						setCurrentTab(position);
						if (listener != null) {
							listener.onTabSelect(position);
						}
					} else if (listener != null) {
						listener.onTabReselect(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		if (currentTab >= this.tabEntities.size()) {
			currentTab = 0;
		}
		updateTabSelection();
	}

	public void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
		updateTabSelection();
	}


	private void updateTabSelection() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean selected = i == currentTab;
			tab.setSelected(selected);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			CustomTabEntity entity = tabEntities.get(i);
			int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
			tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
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
