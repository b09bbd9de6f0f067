/*
 * Feeds sub-categories to a ListView through CategorySubItemView rows. Items are copied at
 * construction and can be replaced through alterDataList, which then invalidates the list so all
 * rows are redrawn.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.list.CategorySub;
import com.garrinex.buyermob.view.CategorySubItemView;

import java.util.ArrayList;
import java.util.List;

public class CategorySubListAdapter extends BaseAdapter {
	private List<CategorySub> myListItems = new ArrayList<CategorySub>();
	private Context myContext;

	public CategorySubListAdapter(Context context, List<CategorySub> allitems) {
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
		CategorySub item = (CategorySub) this.getItem(position);
		ViewHolder holder;
		// Only a CategorySubItemView is reused; any other recycled view is ignored and a new row
		// is built.
		if ((convertView == null) || !(convertView instanceof CategorySubItemView)) {
			CategorySubItemView new_info = new CategorySubItemView(myContext);
			holder = new ViewHolder();
			((CategorySubItemView) new_info).init(item);
			holder.info = new_info;
			holder.info.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.info.init(item);
		}
		return holder.info;
	}
	public void alterDataList(List<CategorySub> newList) {
		// A null or empty list keeps the current items, but the list is still invalidated and
		// redrawn.
		if(newList!=null&&newList.size()>0){
			myListItems.clear();
			myListItems.addAll(newList);
		}
		this.notifyDataSetInvalidated();
	}

	static class ViewHolder {
		public CategorySubItemView info;
	}
}
