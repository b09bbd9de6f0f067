/*
 * Feeds a list of NBannerAC banners to an AdapterView, building each row as a
 * HomeBannerGridItemView filled by init. The constructor copies the given items into its own list.
 * A recycled view of that type is reused through the ViewHolder on its tag, and any other view is
 * replaced by a new one.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.newdto.NBannerAC;
import com.garrinex.buyermob.view.HomeBannerGridItemView;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerListAdapter extends BaseAdapter {
	private Context myContext = null;
	private List<NBannerAC> myListItems = new ArrayList<NBannerAC>();

	public HomeBannerListAdapter(Context context, List<NBannerAC> allitems) {
		myContext = context;
		myListItems.addAll(allitems);
	}

	static class ViewHolder {
		public HomeBannerGridItemView info;
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		if (myListItems == null || position >= myListItems.size())
			return null;
		else
			return myListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NBannerAC item = (NBannerAC) getItem(position);

		ViewHolder holder = null;
		// Views of another type are not reused, since their tag is not this ViewHolder.
		if (convertView == null
				|| (convertView instanceof HomeBannerGridItemView) == false) {
			HomeBannerGridItemView info = new HomeBannerGridItemView(
					myContext);
			holder = new ViewHolder();
			holder.info = info;
			info.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.info.init(item);
		return holder.info;
	}

	public void alterDataList(List<NBannerAC> newList) {
		// A null or empty list keeps the current banners, but the view is still notified.
		if (newList != null && newList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(newList);
		}
		notifyDataSetChanged();
	}

}
