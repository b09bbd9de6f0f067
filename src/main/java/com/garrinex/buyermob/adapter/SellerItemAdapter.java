/*
 * Shows a seller's commodities as CommoditySmallItemView rows. On every bind, the SellerCommodity
 * at that position is converted into a Commodity and passed to the view's init. The adapter keeps
 * its own copy of the items: alterDataList replaces it, addDataList extends it, and both refresh
 * the list.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.Commodity;
import com.garrinex.buyermob.model.list.PromInfo;
import com.garrinex.buyermob.model.list.SellerCommodity;
import com.garrinex.buyermob.view.CommoditySmallItemView;

import java.util.ArrayList;
import java.util.List;

public class SellerItemAdapter extends BaseAdapter {

	private final List<SellerCommodity> myListItems = new ArrayList<SellerCommodity>();
	private final Context myContext;
	/**
	 * The given items are copied into the adapter's own list, so allitems must not be null.
	 */
	public SellerItemAdapter(Context myContext,List<SellerCommodity> allitems){
		this.myContext=myContext;
		myListItems.addAll(allitems);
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
		
		final SellerCommodity e = (SellerCommodity) getItem(position);
		final Commodity item=ConversionItem(e);
		final ViewHolder vh;
		// A recycled view of another class is not reused; a new CommoditySmallItemView is created,
		// with its holder stored in its tag.
		if (convertView == null || !(convertView instanceof CommoditySmallItemView)) {
			final CommoditySmallItemView newView = new CommoditySmallItemView(
					myContext);
			vh = new ViewHolder();
			vh.info = newView;
			newView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.info.init(item);

		return vh.info;
	}

	/**
	 * 加载数据
	 * 
	 * @param newList
	 */
	public void alterDataList(List<SellerCommodity> newList) {
		// A null or empty list keeps the current items, but the view is still refreshed.
		if (newList != null && newList.size() > 0) {
			myListItems.clear();
			myListItems.addAll(newList);
		}

		notifyDataSetChanged();
	}

	public void addDataList(List<SellerCommodity> addList) {
		if (addList != null && addList.size() > 0) {
			myListItems.addAll(addList);
		}
		notifyDataSetChanged();
	}

	private Commodity ConversionItem(SellerCommodity temp){
		Commodity item=new Commodity();
		item.setItem_id(temp.getItemcode());
		item.setItem_title(temp.getItemName());
		item.setThumbnail_pic_url(temp.getItemImgUrl());
		item.setUnit(temp.getMeasureName());
		// A max price of 0 means a single price, so only the currency unit and the min price are
		// shown. Otherwise the text is the currency unit, the min price, '-', and the max price.
		item.setPrice_range(temp.getMaxPrice()==0?myContext.getString(R.string.currency_uint)+String.valueOf(temp.getMinPrice()):myContext.getString(R.string.currency_uint)+temp.getMinPrice()+"-"+temp.getMaxPrice());
		item.setVolume(temp.getSoldNum());
		item.setMin_ordersize(String.valueOf(temp.getMinOrder()));
		item.setPost_free(temp.isIsfreeShipping());
		// Types 2, 4, 6 and 7 get promotion info when a discount rate exists, and types 4 and 7
		// mark it mobile-only. Types 5 to 8 set the VIP flag, so type 7 gets all three.
		if(temp.getType()==2||temp.getType()==4||temp.getType()==6||temp.getType()==7){
			if(temp.getItemWinPromoDto()!=null&&temp.getItemWinPromoDto().getDiscountRate()!=null){
				PromInfo pi=new PromInfo();
				pi.setDiscountRate(temp.getItemWinPromoDto().getDiscountRate());
				pi.setPromoTypeId(temp.getItemWinPromoDto().getPromoTypeId());
				if(temp.getType()==4||temp.getType()==7){
				pi.setMobileOnly(true);}
				item.setPromInfo(pi);
		   }
		}
		if(temp.getType()==5||temp.getType()==6||temp.getType()==7||temp.getType()==8){
			item.setIs_vip_pro("1");
		}
		
		return item;
	}
	
	static class ViewHolder {
		public CommoditySmallItemView info;
	}
}
