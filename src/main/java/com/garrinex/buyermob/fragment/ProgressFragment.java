package com.garrinex.buyermob.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Fragment that shows a progress indicator until its content is ready. The content view is set
 * with {@link #setContentView(View)}; {@link #setContentShown(boolean)} switches between the
 * progress indicator and the content, and {@link #setContentEmpty(boolean, View.OnClickListener)}
 * shows an empty text in place of the content (a tap on it runs the given listener, e.g. a
 * reload). The whole layout is built in code.
 */
public class ProgressFragment extends Fragment {

	private View mProgressContainer;
	private FrameLayout mContentContainer;
	private View mContentView;
	private TextView mEmptyView;
	private boolean mContentShown;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());

		FrameLayout progressContainer = new FrameLayout(inflater.getContext());
		ProgressBar progressBar = new ProgressBar(inflater.getContext());
		progressContainer.addView(progressBar, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(progressContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout contentContainer = new FrameLayout(inflater.getContext());
		TextView empty = new TextView(inflater.getContext());
		empty.setGravity(Gravity.CENTER);
		int padding = Math.round(16 * inflater.getContext().getResources().getDisplayMetrics().density);
		empty.setPadding(padding, padding, padding, padding);
		empty.setVisibility(View.GONE);
		contentContainer.addView(empty, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		contentContainer.setVisibility(View.GONE);
		root.addView(contentContainer, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mProgressContainer = progressContainer;
		mContentContainer = contentContainer;
		mEmptyView = empty;
		mContentShown = false;
		return root;
	}

	@Override
	public void onDestroyView() {
		mContentShown = false;
		mProgressContainer = null;
		mContentContainer = null;
		mContentView = null;
		mEmptyView = null;
		super.onDestroyView();
	}

	/**
	 * The content view set with {@link #setContentView(View)}, or null.
	 */
	public View getContentView() {
		return mContentView;
	}

	/**
	 * Puts the view in the content area, replacing the previous content view.
	 */
	public void setContentView(View view) {
		if (mContentView != null) {
			mContentContainer.removeView(mContentView);
		}
		mContentContainer.addView(view, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mContentView = view;
	}

	public void setEmptyText(int resId) {
		mEmptyView.setText(resId);
	}

	/**
	 * true shows the empty text instead of the content view; onRefresh (may be null) runs when
	 * the empty text is tapped.
	 */
	public void setContentEmpty(boolean isEmpty, View.OnClickListener onRefresh) {
		mEmptyView.setOnClickListener(onRefresh);
		if (isEmpty) {
			mEmptyView.setVisibility(View.VISIBLE);
			mContentView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mContentView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * true shows the content area (fading in), false the progress indicator.
	 */
	public void setContentShown(boolean shown) {
		if (mContentShown == shown) {
			return;
		}
		mContentShown = shown;
		if (shown) {
			mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mContentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mProgressContainer.setVisibility(View.GONE);
			mContentContainer.setVisibility(View.VISIBLE);
		} else {
			mProgressContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
			mContentContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
			mProgressContainer.setVisibility(View.VISIBLE);
			mContentContainer.setVisibility(View.GONE);
		}
	}
}
