/*
 * Supplies coupon rows, each a MyCouponItemView filled from one MyCouponInfo. The constructor
 * copies the given items, alterDataList replaces them, and addDataList appends to them; null or
 * empty input leaves the data as it was but still refreshes the list. While
 * MyCouponListFragment.is_getcoupon is true, the first row plays a bounce-in animation.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garrinex.buyermob.fragment.MyCouponListFragment;
import com.garrinex.buyermob.model.list.MyCouponInfo;
import com.garrinex.buyermob.view.MyCouponItemView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	/**
	 * Copies the items into the adapter's own list, so later changes to the caller's list do not
	 * show; a null list throws here.
	 */
	public MyCouponAdapter(Context context, List<MyCouponInfo> listitems) {
		this.myContext = context;
		myListItems.addAll(listitems);
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end instead of throwing; a negative position still
		// throws.
		return (myListItems != null && position < myListItems.size()) ? myListItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MyCouponInfo listitem = (MyCouponInfo) getItem(position);
		// Only a MyCouponItemView is reused. Any other recycled view is dropped and a new item
		// view is built, with its holder stored as the tag.
		if (convertView != null && convertView instanceof MyCouponItemView) {
			// reuse it
			holder = (ViewHolder) convertView.getTag();
		} else {
			MyCouponItemView myCouponItemView = new MyCouponItemView(myContext);
			holder = new ViewHolder();
			holder.info = myCouponItemView;
			holder.info.setTag(holder);
		}
		
		// The flag is static on the fragment, so row 0 replays the two-second animation on every
		// rebind for as long as the flag stays true.
		if(position==0 && MyCouponListFragment.is_getcoupon)	{
			YoYo.with(Techniques.BounceInDown)
	        .duration(2000)
	        .playOn(holder.info);
		}

		holder.info.init(listitem);
		return holder.info;
	}

	static class ViewHolder {
		public MyCouponItemView info;
	}

	private List<MyCouponInfo> myListItems = new ArrayList<MyCouponInfo>();// 当前页面优惠券数据
	private Context myContext;// 上下文

	/**
	 * 更新优惠券列表
	 */
	public void alterDataList(List<MyCouponInfo> addList) {
		// Null or empty input keeps the old coupons, but notifyDataSetChanged still runs.
		if (addList != null && addList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(addList);
		}
		this.notifyDataSetChanged();// 刷新
	}

	public void addDataList(List<MyCouponInfo> addList) {
		if (addList != null && addList.size() > 0) {
			myListItems.addAll(addList);
		}
		this.notifyDataSetChanged();// 刷新
	}

}
