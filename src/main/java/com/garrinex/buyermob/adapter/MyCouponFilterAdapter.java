/*
 * Supplies the coupon filter list, one MyCouponFilterItem per CouponItem, reusing item views whose
 * tag holds a holder. The constructor copies the given items. alterDataList replaces them only
 * when the new list is non-empty and refreshes the list in either case.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.CouponItem;
import com.garrinex.buyermob.view.MyCouponFilterItem;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFilterAdapter extends BaseAdapter {
	public MyCouponFilterAdapter(Context context, List<CouponItem> listitems) {
		this.myContext = context;
		// Copies into the adapter's own list; a null list throws.
		myListItems.addAll(listitems);
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position past the end; a negative position still throws.
		return (myListItems != null && position < myListItems.size()) ? myListItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final CouponItem listitem = (CouponItem) getItem(position);
		// Any recycled view that is not a MyCouponFilterItem is replaced by a newly built one.
		if (convertView != null && convertView instanceof MyCouponFilterItem) {
			// reuse it
			holder = (ViewHolder) convertView.getTag();
		} else {
			MyCouponFilterItem myCouponFilterItem = new MyCouponFilterItem(myContext);
			holder = new ViewHolder();
			holder.info = myCouponFilterItem;
			holder.info.setTag(holder);
		}

		holder.info.init(listitem);
		return holder.info;
	}

	static class ViewHolder {
		public MyCouponFilterItem info;
	}

	private List<CouponItem> myListItems = new ArrayList<CouponItem>();// 当前页面筛选项数据
	private Context myContext;// 上下文

	/**
	 * 更新筛选项列表
	 */
	public void alterDataList(List<CouponItem> addList) {
		// Null or empty input leaves the current filter items shown.
		if (addList != null && addList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(addList);
		}
		this.notifyDataSetChanged();// 刷新
	}

}
