/*
 * Renders one shipping-address card from an NShippingInfoDto. init replaces any previous content
 * with a freshly inflated layout, arranges the icons by type, and fills only the fields whose
 * source values are non-empty; the other fields keep the layout's own text. setSelectItem marks
 * the card as selected and must follow init, because it uses the views that init creates.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;

public class OrderPreviewAddressListItemView extends LinearLayout {

	Context m_context;
	RelativeLayout rl_bgcolor;
	View mView;
	TextView name;
	TextView address;
	TextView country;
	TextView info;
	TextView number;
	ImageView icon;
	
	/**
	 * Type codes for init; their values serve only as switch labels.
	 */
	public static final int NORMAL = 195;
	public static final int SELECT = 65;
	public static final int EDIT = 130;

	public OrderPreviewAddressListItemView(Context context) {
		super(context);

		m_context = context;
	}

	public void init(final NShippingInfoDto address, int type) {
		removeAllViews();
		mView = LayoutInflater.from(m_context).inflate(
				R.layout.order_preview_address_item, null);
		rl_bgcolor = (RelativeLayout) mView.findViewById(R.id.rl_bgcolor);
		addView(mView);
		// EDIT hides the first icon and shows a right arrow in the second slot. NORMAL shows the
		// first icon with an unchecked box as its background and hides the second. SELECT and
		// unknown types keep the layout's defaults.
		switch (type) {
		case EDIT:
			((ImageView) mView.findViewById(R.id.icon)).setVisibility(View.GONE);
			((ImageView) mView.findViewById(R.id.icon2)).setVisibility(View.VISIBLE);
			((ImageView) mView.findViewById(R.id.icon2)).setImageResource(R.drawable.right_arrow);
			break;
		case NORMAL:
			((ImageView) mView.findViewById(R.id.icon)).setVisibility(View.VISIBLE);
			((ImageView) mView.findViewById(R.id.icon2)).setVisibility(View.GONE);
			((ImageView) mView.findViewById(R.id.icon)).setBackgroundResource(R.drawable.checkbox_normal);
			break;
		case SELECT:
			break;
		default:
			break;
		}
		
		// The name line reads "first,last", with an empty last part when the last name is null, so
		// a first name alone is followed by a trailing comma.
		if (!TextUtils.isEmpty(address.getFirstname())) {
			((TextView) mView.findViewById(R.id.buyer_name)).setText(address.getFirstname() + "," + (address.getLastname() == null ? "" : address.getLastname()));
		}
		if (!TextUtils.isEmpty(address.getAddressline1())) {
			((TextView) mView.findViewById(R.id.buyer_address)).setText(address.getAddressline1());
		}
		// City, state and postal code appear only when all three are non-empty, and they are
		// joined with commas.
		if (!TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getState())
				&& !TextUtils.isEmpty(address.getPostalcode())) {
			((TextView) mView.findViewById(R.id.buyer_state)).setText(address.getCity() + "," + address.getState() + "," + address.getPostalcode());
		}
		if (!TextUtils.isEmpty(address.getCountryname())) {
			((TextView) mView.findViewById(R.id.buyer_country)).setText(address.getCountryname());
		}
		if (!TextUtils.isEmpty(address.getTel())) {
			((TextView) mView.findViewById(R.id.buyer_number)).setText(address.getTel());
		}
		
	}
	/**
	 * Shows the first icon with the checked image as its foreground, unlike NORMAL, which sets the
	 * box as background. It also tints the card background #d8effe.
	 */
	public void setSelectItem(){
		((ImageView) mView.findViewById(R.id.icon)).setVisibility(View.VISIBLE);
		((ImageView) mView.findViewById(R.id.icon)).setImageResource(R.drawable.checkbox_selected);
		rl_bgcolor.setBackgroundColor(Color.parseColor("#d8effe"));
		
	}
}
