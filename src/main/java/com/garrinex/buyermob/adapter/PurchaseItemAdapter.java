/*
 * Lists purchase entries, each row a PurchaseItemView filled by init from one PurchaseItemInfo.
 * The constructor copies the given list. alterDataList replaces the entries and addDataList
 * appends to them, and both redraw. getView reuses a recycled row of that type through the
 * ViewHolder in its tag, or builds a new one.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.PurchaseItemInfo;
import com.garrinex.buyermob.view.PurchaseItemView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseItemAdapter extends BaseAdapter {

	private List<PurchaseItemInfo> myListItems = new ArrayList<PurchaseItemInfo>();
	private Context myContext;

	public PurchaseItemAdapter(Context context,List<PurchaseItemInfo> allitems){
		
		myContext=context;
		myListItems.addAll(allitems); 
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (myListItems!=null&&position<myListItems.size())?
				myListItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PurchaseItemInfo pif=(PurchaseItemInfo) getItem(position);

		if(convertView!= null&&(convertView instanceof PurchaseItemView))
		{	
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			PurchaseItemView pifv = new PurchaseItemView(myContext);
			holder = new ViewHolder();
			holder.info = pifv;
			pifv.setTag(holder);
		}

		holder.info.init(pif);

		return holder.info;
	}
	
	/**
	 * Null or empty input keeps the current rows, e.g. five rows stay five after an empty replace,
	 * though the redraw still runs.
	 */
	public void alterDataList(List<PurchaseItemInfo> newList)
	{
		if(newList != null && newList.size()>0){
			myListItems.clear();
			myListItems.addAll(newList);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Null or empty input adds nothing but still triggers a redraw.
	 */
	public void addDataList(List<PurchaseItemInfo> addList)
	{
		if(addList != null && addList.size()>0){
			myListItems.addAll(addList);
		}
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		public PurchaseItemView info;
	}

	
}
