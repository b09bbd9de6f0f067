/*
 * Stand-in for the handmark pull-to-refresh library, which no registry here serves: a vertical
 * LinearLayout wrapping one list-like view. Pulling down from the top (or setRefreshing()) calls the
 * pull-down / refresh callback; pulling up at the end, or a scroll that comes to rest with the last
 * row in view, calls the pull-up callback when the mode is BOTH. A small progress bar shows while
 * refreshing, until onRefreshComplete(). Mode defaults to BOTH (no XML attributes are read).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

	public enum Mode {
		DISABLED, BOTH
	}

	public interface OnRefreshListener<V extends AbsListView> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends AbsListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final ProgressBar headerProgress;
	private final ProgressBar footerProgress;
	private final int touchSlop;

	private Mode mode = Mode.BOTH;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private AbsListView.OnScrollListener onScrollListener;
	private boolean refreshing;

	private float downY;
	private boolean pullFromStart;
	private boolean pullFromEnd;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerProgress = newProgressBar(context);

		refreshableView = createRefreshableView(context, attrs);
		refreshableView.setId(android.R.id.list);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		footerProgress = newProgressBar(context);

		refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible()) {
					pullUp();
				}
				if (onScrollListener != null) {
					onScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (onScrollListener != null) {
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	private ProgressBar newProgressBar(Context context) {
		ProgressBar bar = new ProgressBar(context);
		bar.setVisibility(GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(bar, lp);
		return bar;
	}

	/** Makes the wrapped view; attrs are the wrapper's own, so XML list attributes reach it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Starts a pull-down refresh as if the user had pulled from the top. */
	public final void setRefreshing() {
		pullDown();
	}

	/** Ends the refresh shown: hides the progress bars and lets the next pull start. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerProgress.setVisibility(GONE);
		footerProgress.setVisibility(GONE);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
		onScrollListener = listener;
	}

	public final void setEmptyView(View emptyView) {
		refreshableView.setEmptyView(emptyView);
	}

	private void pullDown() {
		if (mode == Mode.DISABLED || refreshing) {
			return;
		}
		refreshing = true;
		headerProgress.setVisibility(VISIBLE);
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private void pullUp() {
		if (mode != Mode.BOTH || refreshing || refreshableView.getCount() == 0) {
			return;
		}
		refreshing = true;
		footerProgress.setVisibility(VISIBLE);
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	private boolean isFirstItemVisible() {
		if (refreshableView.getCount() == 0) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= refreshableView.getPaddingTop());
	}

	private boolean isLastItemVisible() {
		int count = refreshableView.getCount();
		if (count == 0) {
			return false;
		}
		int last = refreshableView.getLastVisiblePosition();
		View lastChild = refreshableView.getChildAt(last - refreshableView.getFirstVisiblePosition());
		return last == count - 1 && lastChild != null
				&& lastChild.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return trackPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			trackPull(event);
			return mode != Mode.DISABLED && !refreshing;
		case MotionEvent.ACTION_MOVE:
			trackPull(event);
			return true;
		case MotionEvent.ACTION_UP:
			boolean start = pullFromStart;
			boolean end = pullFromEnd;
			pullFromStart = false;
			pullFromEnd = false;
			if (start) {
				pullDown();
			} else if (end) {
				pullUp();
			}
			return start || end;
		default:
			pullFromStart = false;
			pullFromEnd = false;
			return false;
		}
	}

	/** Follows a drag; true once it is a pull past the start or the end of the list. */
	private boolean trackPull(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pullFromStart = false;
			pullFromEnd = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (dy > touchSlop && isFirstItemVisible()) {
				pullFromStart = true;
			} else if (dy < -touchSlop && mode == Mode.BOTH && isLastItemVisible()) {
				pullFromEnd = true;
			}
			break;
		default:
			break;
		}
		return pullFromStart || pullFromEnd;
	}
}
