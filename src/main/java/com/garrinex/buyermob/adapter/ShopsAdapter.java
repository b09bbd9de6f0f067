/*
 * Shows shops as ShopsItemView rows and keeps its own copy of the ShopsInfo entries. Each bind
 * re-initialises the view with its shop and wires the owning ShopListFragment as all four of the
 * view's listeners, so the fragment handles every action on a row. alterDataList replaces the
 * entries and addDataList appends to them, and each then refreshes the list.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.fragment.ShopListFragment;
import com.garrinex.buyermob.model.list.ShopsInfo;
import com.garrinex.buyermob.view.ShopsItemView;

import java.util.ArrayList;
import java.util.List;

public class ShopsAdapter extends BaseAdapter{
	private List<ShopsInfo> myListItems = new ArrayList<ShopsInfo>();
	private Context myContext;
	private ShopListFragment sf;
	
	public ShopsAdapter(Context myContext,List<ShopsInfo> allitems,ShopListFragment f){
		this.myContext=myContext;
		myListItems.addAll(allitems);
		sf=f;
	}
	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		if(myListItems!=null&&position<myListItems.size()){
		return myListItems.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShopsInfo item = (ShopsInfo) getItem(position);
		final ViewHolder vh;
		// A recycled view of another class is not reused; a new ShopsItemView is created, with its
		// holder stored in its tag.
		if (convertView == null || !(convertView instanceof ShopsItemView)) {
			final ShopsItemView newView = new ShopsItemView(
					myContext);
			vh = new ViewHolder();
			vh.info = newView;
			newView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.info.init(item);
		// The listeners are reassigned on every bind, whether the view is new or recycled.
		vh.info.setfListener(sf);
		vh.info.setcListener(sf);
		vh.info.setiListenter(sf);
		vh.info.setsListenter(sf);

		return vh.info;
	}
	
	/**
	 * 加载数据
	 * 
	 * @param newList
	 */
	public void alterDataList(List<ShopsInfo> newList) {
		// A null or empty list keeps the current shops, but the view is still refreshed.
		if (newList != null && newList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(newList);
		}
		notifyDataSetChanged();
	}
	
	public void addDataList(List<ShopsInfo> addList) {
		if (addList != null && addList.size() > 0) {
			myListItems.addAll(addList);
		}
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		public ShopsItemView info;
	}
}
