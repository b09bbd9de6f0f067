/*
 * Stand-in for BaseRecyclerViewAdapterHelper's adapter (no registry here serves the library): a
 * RecyclerView.Adapter over a List<T> that inflates layoutResId for each row and calls
 * convert(holder, item), with footer views after the rows, an optional fade-in of rows as they first
 * appear, and "load more": when the last row is bound the RequestLoadMoreListener is asked for the
 * next page, once, until loadMoreComplete()/loadMoreFail(); loadMoreEnd() stops it until new data.
 */
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	/** Rows fade in from transparent. */
	public static final int ALPHAIN = 0x00000001;

	private static final int FOOTER_VIEW = 0x00000333;

	public interface RequestLoadMoreListener {
		void onLoadMoreRequested();
	}

	private final int layoutResId;
	private List<T> data;
	private LinearLayout footerLayout;

	private RequestLoadMoreListener loadMoreListener;
	private boolean loadMoreEnable;
	private boolean loading;
	private boolean loadMoreEnd;

	private int animationType;
	private boolean firstOnly = true;
	private int lastAnimatedPosition = -1;

	private RecyclerView recyclerView;

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		this.layoutResId = layoutResId;
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/** Fills one row from its item. */
	protected abstract void convert(K helper, T item);

	public List<T> getData() {
		return data;
	}

	public void setNewData(List<T> data) {
		this.data = data == null ? new ArrayList<T>() : data;
		loading = false;
		loadMoreEnd = false;
		lastAnimatedPosition = -1;
		notifyDataSetChanged();
	}

	public void addData(Collection<? extends T> newData) {
		int start = data.size();
		data.addAll(newData);
		notifyItemRangeInserted(start, newData.size());
	}

	public void remove(int position) {
		data.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, data.size() - position);
	}

	public void addFooterView(View footer) {
		if (footerLayout == null) {
			footerLayout = new LinearLayout(footer.getContext());
			footerLayout.setOrientation(LinearLayout.VERTICAL);
			footerLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		footerLayout.addView(footer);
		if (footerLayout.getChildCount() == 1) {
			notifyItemInserted(data.size());
		}
	}

	public void removeFooterView(View footer) {
		if (footerLayout == null || footer.getParent() != footerLayout) {
			return;
		}
		footerLayout.removeView(footer);
		if (footerLayout.getChildCount() == 0) {
			notifyItemRemoved(data.size());
		}
	}

	public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
		loadMoreListener = listener;
		loadMoreEnable = true;
		loading = false;
		loadMoreEnd = false;
	}

	public void setEnableLoadMore(boolean enable) {
		loadMoreEnable = enable;
	}

	/** The page asked for has arrived; the next last-row bind may ask again. */
	public void loadMoreComplete() {
		loading = false;
	}

	/** The page asked for did not arrive; the next last-row bind asks again. */
	public void loadMoreFail() {
		loading = false;
	}

	/** There are no more pages; nothing is asked until setNewData. */
	public void loadMoreEnd(boolean gone) {
		loading = false;
		loadMoreEnd = true;
	}

	public void openLoadAnimation(int animationType) {
		this.animationType = animationType;
	}

	/** true: a row fades in only the first time its position appears. */
	public void isFirstOnly(boolean firstOnly) {
		this.firstOnly = firstOnly;
	}

	@Override
	public int getItemCount() {
		return data.size() + (hasFooter() ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		return position >= data.size() ? FOOTER_VIEW : 0;
	}

	@Override
	@SuppressWarnings("unchecked")
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == FOOTER_VIEW) {
			FrameLayout frame = new FrameLayout(parent.getContext());
			frame.setLayoutParams(new RecyclerView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return (K) new BaseViewHolder(frame);
		}
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
		return (K) new BaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		if (position >= data.size()) {
			// The footers live in one layout, moved into whichever footer row is bound.
			ViewGroup frame = (ViewGroup) holder.itemView;
			if (footerLayout.getParent() != frame) {
				if (footerLayout.getParent() != null) {
					((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
				}
				frame.addView(footerLayout);
			}
			return;
		}
		convert(holder, data.get(position));
		if (position == data.size() - 1) {
			requestLoadMore();
		}
	}

	@Override
	public void onViewAttachedToWindow(K holder) {
		super.onViewAttachedToWindow(holder);
		int position = holder.getLayoutPosition();
		if (animationType == ALPHAIN && position < data.size()
				&& (!firstOnly || position > lastAnimatedPosition)) {
			ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
			lastAnimatedPosition = Math.max(lastAnimatedPosition, position);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
	}

	private boolean hasFooter() {
		return footerLayout != null && footerLayout.getChildCount() > 0;
	}

	private void requestLoadMore() {
		if (loadMoreListener == null || !loadMoreEnable || loading || loadMoreEnd) {
			return;
		}
		loading = true;
		// Asked after the layout pass, so the listener may change the data at once.
		Runnable ask = new Runnable() {
			@Override
			public void run() {
				loadMoreListener.onLoadMoreRequested();
			}
		};
		if (recyclerView != null) {
			recyclerView.post(ask);
		} else {
			ask.run();
		}
	}
}
