package com.garrinex.libs.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.garrinex.libs.widget.pla.PLA_AbsListView;

/**
 * A two-column list with pull-to-refresh and load-more. Header views span both columns; the
 * adapter's items follow, two to a row, left then right. It scrolls inside an XListView, which
 * gives the refresh header and the load-more footer.
 * <p>
 * Positions given to the item-click and scroll listeners count like a ListView: row 0 is the
 * refresh header, then the added header views, then one position per item, then the footer.
 * <p>
 * The list is its own scroll listener: when scrolling stops with the last position in view, it
 * starts a load-more. A listener set with setOnScrollListener replaces it, and may forward to
 * onScroll / onScrollStateChanged to keep that.
 */
public class XListViewMultiColumn extends PLA_AbsListView implements PLA_AbsListView.OnScrollListener {

	/**
	 * Receives the refresh and load-more requests of the list.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int COLUMN_COUNT = 2;

	private XListView mList;
	private ListAdapter mAdapter;
	private RowAdapter mRowAdapter;
	private boolean mLastItemVisible;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mRowAdapter != null) {
				mRowAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onInvalidated() {
			if (mRowAdapter != null) {
				mRowAdapter.notifyDataSetInvalidated();
			}
		}
	};

	public XListViewMultiColumn(Context context) {
		super(context);
		init(context);
	}

	public XListViewMultiColumn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListViewMultiColumn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mOnScrollListener = this;
		mList = new XListView(context);
		mList.setDivider(null);
		mList.setDividerHeight(0);
		mList.setCacheColorHint(Color.TRANSPARENT);
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(XListViewMultiColumn.this, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				if (mOnScrollListener == null) {
					return;
				}
				int first = toFirstPosition(firstVisibleItem);
				int visible = 0;
				if (visibleItemCount > 0) {
					visible = toLastPosition(firstVisibleItem + visibleItemCount - 1) - first + 1;
				}
				mOnScrollListener.onScroll(XListViewMultiColumn.this, first, visible, getTotalCount());
			}
		});
		// taps on header rows; item cells report their own taps
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < mList.getHeaderViewsCount()) {
					performItemClick(view, position, id);
				}
			}
		});
		addView(mList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a view above the items, across both columns.
	 */
	public void addHeaderView(View v) {
		mList.addHeaderView(v);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Shows the adapter's items from the top of the list.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
			mRowAdapter = new RowAdapter();
		} else {
			mRowAdapter = null;
		}
		mList.setAdapter(mRowAdapter);
	}

	/**
	 * Scrolls so that the row holding position is at the top.
	 */
	public void setSelection(int position) {
		mList.setSelection(toListPosition(position));
	}

	public void setXListViewListener(final IXListViewListener l) {
		if (l == null) {
			mList.setXListViewListener(null);
			return;
		}
		mList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh();
			}

			@Override
			public void onLoadMore() {
				l.onLoadMore();
			}
		});
	}

	public void setPullLoadEnable(boolean enable) {
		mList.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		mList.stopRefresh();
	}

	public void stopLoadMore() {
		mList.stopLoadMore();
	}

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mLastItemVisible) {
			mList.startLoadMore();
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mLastItemVisible = getItemCount() > 0 && visibleItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	private int getItemCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private int getRowCount() {
		return (getItemCount() + COLUMN_COUNT - 1) / COLUMN_COUNT;
	}

	private int getTotalCount() {
		return mList.getHeaderViewsCount() + getItemCount() + mList.getFooterViewsCount();
	}

	/** Position of the first item shown in row listPosition of the inner list. */
	private int toFirstPosition(int listPosition) {
		int headers = mList.getHeaderViewsCount();
		if (listPosition < headers) {
			return listPosition;
		}
		int row = listPosition - headers;
		if (row < getRowCount()) {
			return headers + row * COLUMN_COUNT;
		}
		return headers + getItemCount() + (row - getRowCount());
	}

	/** Position of the last item shown in row listPosition of the inner list. */
	private int toLastPosition(int listPosition) {
		int headers = mList.getHeaderViewsCount();
		if (listPosition < headers) {
			return listPosition;
		}
		int row = listPosition - headers;
		if (row < getRowCount()) {
			return Math.min(headers + row * COLUMN_COUNT + COLUMN_COUNT - 1,
					headers + getItemCount() - 1);
		}
		return headers + getItemCount() + (row - getRowCount());
	}

	/** Row of the inner list that shows position. */
	private int toListPosition(int position) {
		int headers = mList.getHeaderViewsCount();
		if (position < headers) {
			return position;
		}
		int index = position - headers;
		if (index < getItemCount()) {
			return headers + index / COLUMN_COUNT;
		}
		return headers + getRowCount() + (index - getItemCount());
	}

	/**
	 * Rows of the inner list: each holds COLUMN_COUNT cells with the adapter's item views.
	 */
	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return getRowCount();
		}

		@Override
		public Object getItem(int row) {
			return row;
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int row) {
			// a row is not tapped as a whole; its cells are
			return false;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView;
			if (convertView instanceof LinearLayout) {
				rowView = (LinearLayout) convertView;
			} else {
				rowView = new LinearLayout(parent.getContext());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				for (int c = 0; c < COLUMN_COUNT; c++) {
					FrameLayout cell = new FrameLayout(parent.getContext());
					rowView.addView(cell, new LinearLayout.LayoutParams(0,
							ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				}
			}
			for (int c = 0; c < COLUMN_COUNT; c++) {
				FrameLayout cell = (FrameLayout) rowView.getChildAt(c);
				final int index = row * COLUMN_COUNT + c;
				if (index >= getItemCount()) {
					cell.setVisibility(View.INVISIBLE);
					cell.setOnClickListener(null);
					continue;
				}
				cell.setVisibility(View.VISIBLE);
				int type = mAdapter.getItemViewType(index);
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				View reuse = (old != null && Integer.valueOf(type).equals(cell.getTag())) ? old : null;
				final View item = mAdapter.getView(index, reuse, cell);
				if (item != old) {
					cell.removeAllViews();
					ViewParent itemParent = item.getParent();
					if (itemParent instanceof ViewGroup) {
						((ViewGroup) itemParent).removeView(item);
					}
					cell.addView(item);
				}
				cell.setTag(type);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						performItemClick(item, mList.getHeaderViewsCount() + index,
								mAdapter.getItemId(index));
					}
				});
			}
			return rowView;
		}
	}
}
