/*
 * Lists the items of one order, each row an OrderPreviewListCommodityItemView. The constructor
 * copies the given items. getView reuses a recycled row of that type through the ViewHolder in its
 * tag, or creates one. It then hands the item's shipping methods and cart item to the row's init.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.newdto.NOrderItemDto;
import com.garrinex.buyermob.view.OrderPreviewListCommodityItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderPerviewOrderListCommodityAdapter  extends BaseAdapter{
	private List<NOrderItemDto> myListItems = new ArrayList<NOrderItemDto>();
	private Context myContext;
	String remark_t;
	
	public OrderPerviewOrderListCommodityAdapter(Context context,List<NOrderItemDto> alllistitems){
		myContext=context;
		myListItems.addAll(alllistitems);
	}
	
	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or beyond the end rather than throwing.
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
		NOrderItemDto orderitem=(NOrderItemDto) getItem(position);
		if(convertView!=null&&convertView instanceof OrderPreviewListCommodityItemView)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			OrderPreviewListCommodityItemView orderinfo = new OrderPreviewListCommodityItemView(myContext);
			holder = new ViewHolder();
			holder.info = orderinfo;
			orderinfo.setTag(holder);
		}
		
		// init runs on every bind, so a recycled row is refilled entirely with this item's data.
		holder.info.init(orderitem.getShippingMethodList(),orderitem.getCartItemDTO());	
		return holder.info;
	}

	
	static class ViewHolder {
		public OrderPreviewListCommodityItemView info;
	}

}
