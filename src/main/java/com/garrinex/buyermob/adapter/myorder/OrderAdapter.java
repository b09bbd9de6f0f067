/*
 * Binds a list of orders to rows of a ListView, one row per OrderInfo, showing seller name,
 * status, total price, the order's products and a bar of action buttons. The caller fills the
 * public mList, and the OrderCommonFragment passed in serves as the single click listener for
 * every clickable part of a row. Each of those views carries its order as its tag, so a click can
 * be traced back to the order. Which buttons appear is decided per order from its
 * OrderListOperateDto flags, and the whole button bar is hidden when none apply. Rows are recycled
 * through a ViewHodler kept in the view tag, so every bind resets visibility, tags and listeners.
 */
package com.garrinex.buyermob.adapter.myorder;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.OrderCommonFragment;
import com.garrinex.buyermob.model.order.OrderInfo;
import com.garrinex.buyermob.model.order.OrderListOperateDto;
import com.garrinex.buyermob.model.order.OrderListOrderProDto;
import com.garrinex.buyermob.view.OrderProductView;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	
	
	/**
	 * Click listener shared by every clickable view of every row.
	 */
	private OrderCommonFragment listener;
	
	private static final String tag=OrderAdapter.class.getSimpleName();
	
	private Activity activity;
	
	/**
	 * Orders shown, one row each; after changing it the caller must call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public List<OrderInfo> mList;
	
	private String tabName;
	
	private String[] titles;

	public OrderAdapter(String name,Activity activity,OrderCommonFragment listener) {
		this.tabName = name;
		this.activity = activity;
		this.listener=listener;
		this.mList=new ArrayList<OrderInfo>();
		titles= activity.getResources().getStringArray(R.array.order_menus);
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return mList != null && mList.size() > 0 ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// The order is read before the row is inflated or reused, so position must lie within
		// mList.
		OrderInfo order= mList.get(position);
		// Only a freshly inflated row looks up its child views; the holder is stored as the view's
		// tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.order_fragment_adapter, null);
			hodler = new ViewHodler();
			hodler.ll_content=(OrderProductView)convertView.findViewById(R.id.ll_content);
			hodler.ll_seller=(LinearLayout)convertView.findViewById(R.id.ll_seller);
			hodler.tv_seller_name=(TextView)convertView.findViewById(R.id.tv_seller_name);
			hodler.total_price=(TextView)convertView.findViewById(R.id.total_price);
			hodler.iv_detail=(ImageView)convertView.findViewById(R.id.iv_detail);
			hodler.iv_talk=(ImageView)convertView.findViewById(R.id.iv_talk);
			hodler.order_status=(TextView)convertView.findViewById(R.id.order_status);
			hodler.flow_layout=(LinearLayout)convertView.findViewById(R.id.flow_layout);
			hodler.btn_pay=(Button)convertView.findViewById(R.id.btn_pay);
			hodler.btn_cancel=(Button)convertView.findViewById(R.id.btn_cancel);
			hodler.btn_track=(Button)convertView.findViewById(R.id.btn_track);
			hodler.btn_receive=(Button)convertView.findViewById(R.id.btn_receive);
			hodler.btn_post_review=(Button)convertView.findViewById(R.id.btn_post_review);
			hodler.rl_product=(RelativeLayout)convertView.findViewById(R.id.rl_product);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Every order must have a non-null supplier and base info DTO, as both are dereferenced
		// here and below without checks.
		hodler.tv_seller_name.setText(order.getSupplier().getSupplierName());
		// Shown first because a recycled row may have had the bar hidden for an earlier order; it
		// is hidden again below if no button ends up visible.
		hodler.flow_layout.setVisibility(View.VISIBLE);
		OrderListOperateDto orderOperateDTO=order.getOrderOperateDTO();
		if(orderOperateDTO!=null){
			if(orderOperateDTO.isTrackInfoFilled()){
				hodler.btn_track.setVisibility(View.VISIBLE);
			}else{
				hodler.btn_track.setVisibility(View.GONE);
			}
			if(orderOperateDTO.isProceedToPay()){
				hodler.btn_pay.setVisibility(View.VISIBLE);
			}else{
				hodler.btn_pay.setVisibility(View.GONE);
			}
			if(orderOperateDTO.isCancelOrder()){
				hodler.btn_cancel.setVisibility(View.VISIBLE);
			}else{
				hodler.btn_cancel.setVisibility(View.GONE);
			}
			if(orderOperateDTO.isHasReceived()){
				hodler.btn_receive.setVisibility(View.VISIBLE);
			}else{
				hodler.btn_receive.setVisibility(View.GONE);
			}
			if(orderOperateDTO.isPostReview()){
				hodler.btn_post_review.setVisibility(View.VISIBLE);
			}else{
				hodler.btn_post_review.setVisibility(View.GONE);
			}
		}else{
			// With no operate DTO, no action is offered and all five buttons are hidden.
			hodler.btn_track.setVisibility(View.GONE);
			hodler.btn_pay.setVisibility(View.GONE);
			hodler.btn_cancel.setVisibility(View.GONE);
			hodler.btn_receive.setVisibility(View.GONE);
			hodler.btn_post_review.setVisibility(View.GONE);
		}
		// The bar is hidden only when all five buttons are GONE; for example, an order whose DTO
		// allows only tracking keeps the bar with just the track button.
		if((((hodler.btn_receive.getVisibility()==View.GONE)&&(hodler.btn_pay.getVisibility()==View.GONE))&&((hodler.btn_cancel.getVisibility()==View.GONE)))&&((hodler.btn_track.getVisibility()==View.GONE)&&((hodler.btn_post_review.getVisibility()==View.GONE)))){
			hodler.flow_layout.setVisibility(View.GONE);
		}
		hodler.order_status.setText(order.getOrderBaseInfoDTO().getOrderStatusName());
		String total=order.getOrderBaseInfoDTO().getTotalPrice();
		// Total label, currency unit and the raw total string are joined, e.g. label + unit +
		// "12.50", and the result is parsed as HTML so markup in the resource strings renders.
		String totalPrice=activity.getResources().getString(R.string.order_perview_place_order_total_title)+activity.getResources().getString(R.string.currency_uint)+total;
		hodler.total_price.setText(Html.fromHtml(totalPrice));
		
		List<OrderListOrderProDto> orderItems=order.getProdList();
		hodler.ll_content.update(orderItems);
		// Tags and listener are set on every bind, not only on inflate, because a recycled row
		// must point at its current order when clicked.
		hodler.ll_seller.setTag(order);
		hodler.ll_seller.setOnClickListener(listener);
		
		hodler.btn_pay.setTag(order);
		hodler.btn_pay.setOnClickListener(listener);
		
		hodler.btn_cancel.setTag(order);
		hodler.btn_cancel.setOnClickListener(listener);
		
		hodler.btn_track.setTag(order);
		hodler.btn_track.setOnClickListener(listener);
		
		hodler.btn_receive.setTag(order);
		hodler.btn_receive.setOnClickListener(listener);
		
		hodler.iv_talk.setTag(order);
		hodler.iv_talk.setOnClickListener(listener);
		
		hodler.rl_product.setTag(order);
		hodler.rl_product.setOnClickListener(listener);
		
		hodler.btn_post_review.setTag(order);
		hodler.btn_post_review.setOnClickListener(listener);
		
		hodler.ll_content.setTag(order);
		hodler.ll_content.setOnClickListener(listener);
		return convertView;
	}
	
	
	
	/**
	 * Caches the child views of one row; an instance lives in the row view's tag.
	 */
	static class ViewHodler {
		
		LinearLayout flow_layout;
		
		LinearLayout ll_seller;
		
		TextView tv_seller_name;
		
		ImageView iv_detail;
		
		OrderProductView ll_content;
		
		TextView total_price;
		
		ImageView iv_talk;
		
		TextView order_status;
		
		Button btn_pay;
		
		Button btn_cancel;
		
		Button btn_track;
		
		Button btn_receive;
		
		Button btn_post_review;
		
		RelativeLayout rl_product;
		
	}
}
