/*
 * Renders one seller's section of the order preview: a numbered title, a list of that seller's
 * goods and a coupon row showing two coupon amounts. The constructor casts the hosting context to
 * OnCouponSelectedListener, so the host must implement it. init builds the layout and wires the
 * coupon row to report the order id, coupon ids and both amounts. setCommodityListView must run
 * after init, because init is where the list view is looked up.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.OrderPerviewOrderListCommodityAdapter;
import com.garrinex.buyermob.model.newdto.NCouponDto;
import com.garrinex.buyermob.model.newdto.NOrderItemDto;
import com.garrinex.buyermob.utils.ViewUtil;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class OrderPreviewListItemView extends LinearLayout{

	View mView;
	Context m_context;
	TextView order_title;
	ListView commodity_list;
	TextView coupon_dh;
	TextView coupon_store;
	private OnCouponSelectedListener couponSelected;
	
	public OrderPreviewListItemView(Context ctx) {
		super(ctx);
		m_context = ctx;
		couponSelected=(OnCouponSelectedListener) ctx;
	}
	
	public void init(int index,final NCouponDto coupon_s ,String order_name, final String order_id, final String select_coupon, final NCouponDto sellerCouponDTO,final String couponid1){
		// Clearing first lets init rebuild a reused view instead of adding a second layout.
		this.removeAllViews();
		mView = LayoutInflater.from(m_context).inflate(R.layout.order_seller_list_item_view, null);
		this.addView(mView);
		order_title = (TextView) mView.findViewById(R.id.order_seller_item_title_value);
		// The index is zero-based, so the title shows it plus one, e.g. index 0 displays "1:".
		int temp =index+1;
		TextView order_index = (TextView) mView.findViewById(R.id.order_seller_item_title_index);
		order_index.setText(temp+":");
		//SellerName
		if (!TextUtils.isEmpty(order_name)) {
			order_title.setText(order_name);
		}
		//Commoditylist
		commodity_list = (ListView) mView.findViewById(R.id.order_seller_item_list);

		//SellerCoupon
		coupon_store = (TextView) mView.findViewById(R.id.order_perview_seller_item_coupon).findViewById(R.id.order_perview_seller_item_coupon_store);
		coupon_dh = (TextView) mView.findViewById(R.id.order_perview_seller_item_coupon).findViewById(R.id.order_perview_seller_item_coupon_dh);
		
			// A null coupon DTO shows an amount of 0, so both lines always display a currency
			// value.
			coupon_store.setText(Html.fromHtml(m_context.getString(R.string.select_coupon_store)+"<font color='#009900'>"+m_context.getString(R.string.currency_uint)+(sellerCouponDTO!=null?sellerCouponDTO.getAmount():0)+"<font>"));
			coupon_dh.setText(Html.fromHtml(m_context.getString(R.string.select_coupon_dh)+"<font color='#009900'>"+m_context.getString(R.string.currency_uint)+(coupon_s!=null?coupon_s.getAmount():0)+"<font>"));

		
		
		mView.findViewById(R.id.order_perview_seller_item_coupon).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the same zero defaults as the displayed text, so the host receives exactly
				// the amounts shown.
				couponSelected.onCouponSelected(order_id,select_coupon,couponid1,sellerCouponDTO!=null?sellerCouponDTO.getAmount():0,coupon_s!=null?coupon_s.getAmount():0);
				BuyerApplication.sendTrack("APP_U0007_0004");
				FlurryAgent.logEvent("order_use coupon", BuyerApplication.QUDAO_MAP);
				//DHTrack
				BuyerApplication.sendDHTrack(null, "APP_U0007_0004");
				BuyerApplication.sendFireBaseTrack("place_order_choose_coupon");
				
			}
		});


	}

	public interface OnCouponSelectedListener{
		void onCouponSelected(String order_id,String select_coupon,String couponid1,long store_amount,long dh_amount);
	}

	/**
	 * Installs an adapter over the given items, then has ViewUtil size the list height from its
	 * children.
	 */
	public void setCommodityListView(List<NOrderItemDto> orderitemList){
		commodity_list.setAdapter(new OrderPerviewOrderListCommodityAdapter(m_context, orderitemList));
		ViewUtil.setListViewHeightBasedOnChildren(commodity_list);
	}

}
