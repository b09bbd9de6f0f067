/*
 * Lists preview orders, one OrderPreviewListItemView per NOrderDto, showing the supplier, the
 * order id, the platform and seller coupons, and a nested list of order items. getView reuses a
 * recycled row of that type through the ViewHolder in its tag, or builds a new one. It then calls
 * init followed by setCommodityListView. updataList swaps in new orders and redraws.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.model.newdto.NOrderDto;
import com.garrinex.buyermob.view.OrderPreviewListItemView;

import java.util.ArrayList;
import java.util.List;

public class OrderPerviewOrderListAdapter  extends BaseAdapter{
	private List<NOrderDto> myListItems;
	private Context myContext;
	
	public OrderPerviewOrderListAdapter(Context context,List<NOrderDto> alllistItems){
		// Works on its own copy of the given orders, so the caller's list is not changed by
		// updataList.
		myListItems = new ArrayList<NOrderDto>();
		myContext = context;
		myListItems.addAll(alllistItems);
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
		
		NOrderDto upOrderInfo = (NOrderDto) getItem(position);
		if(convertView!=null&&convertView instanceof OrderPreviewListItemView)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else {
			OrderPreviewListItemView orderupitem = new OrderPreviewListItemView(myContext);
			holder = new ViewHolder();
			holder.info = orderupitem;
			orderupitem.setTag(holder);
		}
		
		// A missing coupon DTO is passed to init as the code "-1" alongside the null DTO; the
		// seller coupon below follows the same rule.
		String couponcode;
		if(upOrderInfo.getCouponDTO() == null){
			couponcode = "-1";
		}else{
			couponcode = upOrderInfo.getCouponDTO().getCouponcode();
		}

		String sellerCouponcode;
		if(upOrderInfo.getSellerCouponDTO() == null){
			sellerCouponcode = "-1";
		}else{
			sellerCouponcode = upOrderInfo.getSellerCouponDTO().getCouponcode();
		}

		holder.info.init(position,upOrderInfo.getCouponDTO(),upOrderInfo.getSupplier().getSupplierName(), upOrderInfo.getOrderId(), couponcode,upOrderInfo.getSellerCouponDTO(),sellerCouponcode);
		
		holder.info.setCommodityListView(upOrderInfo.getOrderItemDTOList());
		return holder.info;
	}

	/**
	 * Old orders are cleared only when the new list has entries, e.g. three orders stay three
	 * after an empty update but become two after an update with two.
	 */
	public void updataList(List<NOrderDto> upOrderlist) {
		if (!upOrderlist.isEmpty()) {
			myListItems.clear();
		}
		myListItems.addAll(upOrderlist);
		notifyDataSetChanged();
	}


	static class ViewHolder {
		public OrderPreviewListItemView info;
	}
}
