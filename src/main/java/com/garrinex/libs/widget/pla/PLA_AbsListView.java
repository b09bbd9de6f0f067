package com.garrinex.libs.widget.pla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * Base of the scrolling multi-column lists, with their scroll listener.
 */
public abstract class PLA_AbsListView extends PLA_AdapterView<ListAdapter> {

	/**
	 * Scroll events of the list. Positions count header rows first, then each item, then footer
	 * rows; scroll states are those of AbsListView.OnScrollListener.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	protected OnScrollListener mOnScrollListener;

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}
}
