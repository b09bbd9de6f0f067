/*
 * Feeds parent categories to a ListView, each drawn by a CategoryParentItemView that is also given
 * the currently selected category id. Items are copied once at construction, and alterDataList
 * sets the selected id and redraws all rows.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.view.CategoryParentItemView;

import java.util.ArrayList;
import java.util.List;

public class CategoryParentListAdapter extends BaseAdapter {
	private List<CategoryParent> myListItems = new ArrayList<CategoryParent>();
	private Context myContext;

	public CategoryParentListAdapter(Context context, List<CategoryParent> allitems) {
		myContext = context;
		// Copies the items, so later changes to the caller's list are not seen; a null list throws
		// here.
		myListItems.addAll(allitems);
	}

	public int getCount() {
		return myListItems.size();
	}

	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return (myListItems == null || position >= myListItems.size()) ? null
				: myListItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryParent item = (CategoryParent) this.getItem(position);
		ViewHolder holder;
		// Only a CategoryParentItemView is reused; any other recycled view is ignored and a new
		// row is built.
		if ((convertView == null) || !(convertView instanceof CategoryParentItemView)) {
			CategoryParentItemView new_info = new CategoryParentItemView(myContext);
			holder = new ViewHolder();
			((CategoryParentItemView) new_info).init(item,select_cid);
			holder.info = new_info;
			holder.info.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.info.init(item,select_cid);
		}
		return holder.info;
	}
	/**
	 * Stores the id handed to each row's init and redraws all rows; until the first call the id is
	 * null.
	 */
	public void alterDataList(String select_cid) {
		this.select_cid=select_cid;
		this.notifyDataSetChanged();
	}
	String select_cid;
	static class ViewHolder {
		public CategoryParentItemView info;
	}
}
