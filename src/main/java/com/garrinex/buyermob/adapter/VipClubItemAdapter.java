/*
 * Shows NItemBaseDto entries as VipClubItemView rows, reusing a recycled view when it is already
 * that class. The adapter copies the items into its own list. alterDataList replaces that list and
 * addDataList extends it, and both then notify the view.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.view.VipClubItemView;

import java.util.ArrayList;
import java.util.List;

public class VipClubItemAdapter extends BaseAdapter {

	private Context myContext;
    private List<NItemBaseDto> myListItems = new ArrayList<NItemBaseDto>();

	public VipClubItemAdapter(Context context, List<NItemBaseDto> allitems) {
		myContext = context;
		// The initial list must be non-null, since ArrayList.addAll throws on null.
		myListItems.addAll(allitems);
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return myListItems != null && position < myListItems.size() ? myListItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public VipClubItemView info;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NItemBaseDto item = (NItemBaseDto) getItem(position);
		if ((null != convertView) && (convertView instanceof VipClubItemView)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			VipClubItemView vci = new VipClubItemView(myContext);
			holder = new ViewHolder();
			holder.info = vci;
			vci.setTag(holder);
		}
		holder.info.init(item);
		return holder.info;
	}

	public void alterDataList(List<NItemBaseDto> newList) {
		// A null or empty list keeps the current items instead of clearing them, but the view is
		// still notified.
		if (null != newList && newList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(newList);
		}
		notifyDataSetChanged();
	}

	public void addDataList(List<NItemBaseDto> addList) {
		// A null or empty list appends nothing, though the notify call below still runs.
		if (null != addList && addList.size() > 0) {
			myListItems.addAll(addList);
		}
		notifyDataSetChanged();
	}
}
