package com.garrinex.buyermob.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * ExpandableListView whose groups can open and close with a height animation. While a group
 * animates, its children are shown as one row that holds all of them and grows or shrinks; when
 * the animation ends the real child rows take its place. The adapter must extend
 * {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final int ANIMATION_DURATION = 300;

	private AnimatedExpandableListAdapter mAdapter;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = (adapter instanceof AnimatedExpandableListAdapter)
				? (AnimatedExpandableListAdapter) adapter : null;
	}

	/**
	 * Expands the group, its children sliding open. Without a laid-out list (or for a group
	 * without children) the group just expands.
	 */
	public boolean expandGroupWithAnimation(int groupPos) {
		if (mAdapter == null || getWidth() == 0 || mAdapter.getRealChildrenCount(groupPos) == 0) {
			return expandGroup(groupPos);
		}
		if (mAdapter.isAnimating(groupPos)) {
			return false;
		}
		mAdapter.startAnimation(groupPos, true, this);
		return expandGroup(groupPos);
	}

	/**
	 * Collapses the group, its children sliding shut first. The group is really collapsed when
	 * the animation ends.
	 */
	public boolean collapseGroupWithAnimation(int groupPos) {
		if (mAdapter == null || getWidth() == 0 || mAdapter.getRealChildrenCount(groupPos) == 0
				|| !isGroupExpanded(groupPos)) {
			return collapseGroup(groupPos);
		}
		if (mAdapter.isAnimating(groupPos)) {
			return false;
		}
		mAdapter.startAnimation(groupPos, false, this);
		mAdapter.notifyDataSetChanged();
		return true;
	}

	/**
	 * Adapter for {@link AnimatedExpandableListView}: subclasses give their children through
	 * getRealChildView and getRealChildrenCount instead of getChildView and getChildrenCount.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private static final int TYPE_REAL = 0;
		private static final int TYPE_ANIMATING = 1;

		/** Groups being animated, by group position. */
		private final SparseArray<GroupAnimation> mAnimations = new SparseArray<GroupAnimation>();

		public abstract View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		boolean isAnimating(int groupPosition) {
			return mAnimations.get(groupPosition) != null;
		}

		void startAnimation(int groupPosition, boolean expanding, AnimatedExpandableListView list) {
			GroupAnimation anim = new GroupAnimation();
			anim.expanding = expanding;
			anim.list = list;
			mAnimations.put(groupPosition, anim);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			if (isAnimating(groupPosition)) {
				return 1;
			}
			return getRealChildrenCount(groupPosition);
		}

		@Override
		public int getChildTypeCount() {
			return 2;
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return isAnimating(groupPosition) ? TYPE_ANIMATING : TYPE_REAL;
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			GroupAnimation anim = mAnimations.get(groupPosition);
			if (anim == null) {
				return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			}
			if (anim.view == null) {
				anim.view = buildAnimatingView(groupPosition, anim, parent);
			}
			return anim.view;
		}

		/**
		 * Stacks all real children of the group in one column and animates its height between 0
		 * and their full height.
		 */
		private View buildAnimatingView(final int groupPosition, final GroupAnimation anim,
				ViewGroup parent) {
			final LinearLayout holder = new LinearLayout(parent.getContext());
			holder.setOrientation(LinearLayout.VERTICAL);
			int count = getRealChildrenCount(groupPosition);
			for (int i = 0; i < count; i++) {
				View child = getRealChildView(groupPosition, i, i == count - 1, null, holder);
				holder.addView(child, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			holder.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int fullHeight = holder.getMeasuredHeight();

			final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, anim.expanding ? 0 : fullHeight);
			holder.setLayoutParams(lp);

			ValueAnimator animator = anim.expanding
					? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
			animator.setDuration(ANIMATION_DURATION);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					lp.height = (Integer) animation.getAnimatedValue();
					holder.requestLayout();
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mAnimations.remove(groupPosition);
					if (anim.expanding) {
						notifyDataSetChanged();
					} else {
						anim.list.collapseGroup(groupPosition);
						notifyDataSetChanged();
					}
				}
			});
			animator.start();
			return holder;
		}

		private static class GroupAnimation {
			boolean expanding;
			AnimatedExpandableListView list;
			View view;
		}
	}
}
