/*
 * Lists shipping addresses in a BaseAdapter, each row an OrderPreviewAddressListItemView filled
 * from one NShippingInfoDto. getView reuses a recycled row of that type through the ViewHolder in
 * its tag, or builds a new one. It then passes the address and the constructor's type value to the
 * row's init. setAddress_id changes which address is marked and redraws.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.view.OrderPreviewAddressListItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderPerviewOrderAddressAdapter  extends BaseAdapter{
	/**
	 * Filled with a copy of the constructor's items, so later changes to the caller's list do not
	 * reach the adapter.
	 */
	private List<NShippingInfoDto> myListItems = new ArrayList<NShippingInfoDto>();
	private Context myContext;
	String address_id;
	int index;

	public OrderPerviewOrderAddressAdapter(Context context,List<NShippingInfoDto> allitems, String select_id, int type){
		myContext=context;
		myListItems.addAll(allitems);
		address_id = select_id;
		index = type;
	}
	
	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return (myListItems!=null&&position<myListItems.size())?
				myListItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Removes the item at index1 and redraws; the items after it move down one position.
	 */
	public void remove( int index1 )
	{
		myListItems.remove( index1 );
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		NShippingInfoDto wholesaleinfo=(NShippingInfoDto) getItem(position);
		if(convertView!=null&&convertView instanceof OrderPreviewAddressListItemView)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			OrderPreviewAddressListItemView orderPreviewAddressListItem =
					new OrderPreviewAddressListItemView(myContext);
			holder = new ViewHolder();
			holder.info = orderPreviewAddressListItem;
			orderPreviewAddressListItem.setTag(holder);
		}
		holder.info.init(wholesaleinfo, index);


		// 195: list opened for choosing an address; mark the currently selected one
		if(!TextUtils.isEmpty(address_id)
				&& index == 195
				&& TextUtils.equals(address_id, wholesaleinfo.getShippingInfoId())){
			holder.info.setSelectItem();
		}
		return holder.info;
	}


	static class ViewHolder {
		public OrderPreviewAddressListItemView info;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
		notifyDataSetChanged();
	}
}
