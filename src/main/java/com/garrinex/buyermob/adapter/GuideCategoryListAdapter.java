/*
 * Feeds a list of WelcomeDto items to an AdapterView, building each row as a
 * GuideCategoryListItemView that init fills from one item. A recycled view of that type is reused
 * through the ViewHolder on its tag. alterDataList swaps in new items but keeps the old ones when
 * given null or an empty list.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.WelcomeDto;
import com.garrinex.buyermob.view.GuideCategoryListItemView;

import java.util.ArrayList;
import java.util.List;

public class GuideCategoryListAdapter extends BaseAdapter {
	private Context myContext = null;
	private List<WelcomeDto> myListItems = new ArrayList<WelcomeDto>();

	public GuideCategoryListAdapter(Context context, List<WelcomeDto> allitems) {
		myContext = context;
		myListItems.addAll(allitems);
	}

	static class ViewHolder {
		public GuideCategoryListItemView info;
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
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
		WelcomeDto item = (WelcomeDto) getItem(position);

		ViewHolder holder = null;
		if (convertView == null
				|| (convertView instanceof GuideCategoryListItemView) == false) {
			GuideCategoryListItemView info = new GuideCategoryListItemView(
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

	public void alterDataList(List<WelcomeDto> newList) {
		if (newList != null && newList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(newList);
		}
		// Notifies even when the list was left unchanged.
		notifyDataSetChanged();
	}

}
