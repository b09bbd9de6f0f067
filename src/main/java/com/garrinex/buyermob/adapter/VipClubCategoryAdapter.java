/*
 * Backs a category list whose first row is a synthetic "all" entry with id "0", followed by the
 * supplied categories. Every row is a VipClubCategoryListItem initialised with its category and
 * the same filter id. That id defaults to "0" when none is given.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.VipClubListCategory;
import com.garrinex.buyermob.view.VipClubCategoryListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * vip club category list adapter
 * 
 */
public class VipClubCategoryAdapter extends BaseAdapter {

	private Context myContext;
	private List<VipClubListCategory> myListItems = new ArrayList<VipClubListCategory>();
	private String myID;

	public VipClubCategoryAdapter(Context context,
			List<VipClubListCategory> allitems, String filterID) {
		myContext = context;
		// For example, two supplied categories give a count of 3, with the synthetic entry at
		// position 0. A null or empty list leaves only that entry.
		VipClubListCategory vc = new VipClubListCategory();
		vc.setCategoryId("0");
		vc.setCategoryName(BuyerApplication.getInstance().getResources().getString(R.string.all));
		myListItems.add(vc);
		if (allitems != null && allitems.size() > 0) {
			myListItems.addAll(allitems);
		}
		myID = TextUtils.isEmpty(filterID) ? "0" : filterID;
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return myListItems != null && position < myListItems.size() ? myListItems.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public VipClubCategoryListItem info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		VipClubListCategory item = (VipClubListCategory) getItem(position);
		// Only a recycled VipClubCategoryListItem is reused; anything else gets a new tagged view.
		if ((null != convertView)
				&& (convertView instanceof VipClubCategoryListItem)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			VipClubCategoryListItem myView = new VipClubCategoryListItem(myContext);
			holder = new ViewHolder();
			holder.info = myView;
			myView.setTag(holder);
		}
		holder.info.init(item, myID);
		return holder.info;
	}

}
