/*
 * Stand-in for BaseRecyclerViewAdapterHelper's child click listener (no registry here serves the
 * library): added to a RecyclerView with addOnItemTouchListener, it watches taps and, when a tap
 * lands on a child view a BaseViewHolder registered with addOnClickListener(viewId), reports that
 * view and its row position.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

	private float downX;
	private float downY;

	public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			downY = e.getY();
			break;
		case MotionEvent.ACTION_UP:
			int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
			// Here any up within touch slop of its down counts as a tap, however long the press
			// lasted; the library's listener finds taps with a GestureDetector, which reports no
			// tap once a long press has begun.
			if (Math.abs(e.getX() - downX) <= slop && Math.abs(e.getY() - downY) <= slop) {
				onTap(rv, e.getX(), e.getY());
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	private void onTap(RecyclerView rv, float x, float y) {
		if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
			return;
		}
		BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
		View itemView = rv.findChildViewUnder(x, y);
		if (itemView == null) {
			return;
		}
		RecyclerView.ViewHolder holder = rv.getChildViewHolder(itemView);
		int position = holder.getAdapterPosition();
		if (!(holder instanceof BaseViewHolder) || position == RecyclerView.NO_POSITION
				|| position >= adapter.getData().size()) {
			return;
		}
		for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
			View child = itemView.findViewById(id);
			if (child != null && child.isShown() && contains(rv, itemView, child, x, y)) {
				onSimpleItemChildClick(adapter, child, position);
				return;
			}
		}
	}

	private static boolean contains(RecyclerView rv, View itemView, View child, float x, float y) {
		Rect rect = new Rect();
		child.getDrawingRect(rect);
		if (child != itemView) {
			((ViewGroup) itemView).offsetDescendantRectToMyCoords(child, rect);
		}
		rect.offset(itemView.getLeft() + (int) itemView.getTranslationX(),
				itemView.getTop() + (int) itemView.getTranslationY());
		return rect.contains((int) x, (int) y);
	}
}
