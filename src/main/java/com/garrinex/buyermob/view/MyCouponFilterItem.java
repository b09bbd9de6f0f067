/*
 * Renders one coupon filter option from a CouponItem; init() can be called again to rebuild the
 * row for another coupon.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CouponItem;

public class MyCouponFilterItem extends LinearLayout {
	
	private Context m_context;
	private View mView;
	private CouponItem m_coupon;

	public MyCouponFilterItem(Context context) {
		super(context);
		m_context = context;
	}

	public void init(CouponItem coupon) {
		m_coupon = coupon;
		removeAllViews();
		mView = LayoutInflater.from(m_context).inflate(R.layout.item_coupon_filter_view, null);
		addView(mView);
		
		// The selection flag drives three things together: a selected coupon gets a light grey
		// background, darker text and a visible icon, while an unselected one gets white, lighter
		// grey text and a hidden icon.
		mView.findViewById(R.id.item_coupon_filter_ll).setBackgroundColor(coupon.isSelect()?Color.parseColor("#fafafa"):Color.parseColor("#ffffff"));
		((TextView)mView.findViewById(R.id.item_coupon_filter_name)).setText(coupon.getText());
		((TextView)mView.findViewById(R.id.item_coupon_filter_name)).setTextColor(coupon.isSelect()?Color.parseColor("#505050"):Color.parseColor("#969696"));
		mView.findViewById(R.id.item_coupon_filter_icon).setVisibility(coupon.isSelect()?View.VISIBLE:View.GONE);
	}

}
