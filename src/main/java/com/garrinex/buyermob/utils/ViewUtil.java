package com.garrinex.buyermob.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View helpers: status bar height, typed findViewById, list sizing, window dimming, and the item
 * decorations and layout manager the lists use.
 */
public class ViewUtil {

	/**
	 * Height of the system status bar in pixels, 0 when the system does not tell it.
	 */
	public static int getStatusHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			return context.getResources().getDimensionPixelSize(resId);
		}
		return 0;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T find(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * Sets the list's height to the sum of its rows and dividers, so it shows every row inside a
	 * scrolling parent. Does nothing without an adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			return;
		}
		params.height = totalHeight
				+ listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(params);
	}

	/**
	 * Sets the alpha of the whole window, e.g. 0.5f to dim a screen behind a popup and 1.0f to
	 * restore it.
	 */
	public static void backgroundAlpha(Window window, float alpha) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = alpha;
		window.setAttributes(lp);
	}

	/**
	 * Gap of space pixels between the items of a horizontal list (after every item but the last).
	 */
	public static class HorizonSpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public HorizonSpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
				outRect.right = space;
			}
		}
	}

	/**
	 * Gap of space pixels below every item of a vertical list.
	 */
	public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			outRect.bottom = space;
		}
	}

	/**
	 * Space pixels around every item of a staggered grid, so neighbouring items are two spaces
	 * apart.
	 */
	public static class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public StaggeredDividerItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			outRect.set(space, space, space, space);
		}
	}

	/**
	 * Draws the divider drawable between the items of a list: below each item for
	 * LinearLayoutManager.VERTICAL, to the right of each item for HORIZONTAL.
	 */
	public static class ListViewDividerItemDecoration extends RecyclerView.ItemDecoration {
		private final Drawable divider;
		private final int orientation;

		public ListViewDividerItemDecoration(Context context, int orientation, Drawable divider) {
			this.orientation = orientation;
			this.divider = divider;
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			if (divider == null) {
				return;
			}
			int childCount = parent.getChildCount();
			if (orientation == LinearLayoutManager.VERTICAL) {
				int left = parent.getPaddingLeft();
				int right = parent.getWidth() - parent.getPaddingRight();
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
					int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
					divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
					divider.draw(c);
				}
			} else {
				int top = parent.getPaddingTop();
				int bottom = parent.getHeight() - parent.getPaddingBottom();
				for (int i = 0; i < childCount; i++) {
					View child = parent.getChildAt(i);
					RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
					int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
					divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
					divider.draw(c);
				}
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
				RecyclerView.State state) {
			if (divider == null) {
				return;
			}
			if (orientation == LinearLayoutManager.VERTICAL) {
				outRect.set(0, 0, 0, divider.getIntrinsicHeight());
			} else {
				outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
			}
		}
	}

	/**
	 * Linear layout manager for a list nested in a scrolling parent: with wrap_content the list
	 * measures to the size of all its items (auto-measure), so the parent scrolls it as a whole.
	 */
	public static class SyLinearLayoutManager extends LinearLayoutManager {

		public SyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
			super(context, orientation, reverseLayout);
			setAutoMeasureEnabled(true);
		}
	}
}
