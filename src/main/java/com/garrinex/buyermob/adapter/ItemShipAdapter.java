/*
 * Lists shipping methods with a checkbox image, a "via" label, the cost and the delivery time, and
 * checks the row whose express type equals the current method sf. A tap on an unchecked row makes
 * it sf, rebinds and reports it; a tap on the checked row only reports sf again. One constructor
 * takes a listener and starts with an empty list that setData fills; the other takes the caller's
 * list and no listener, so taps there only move the check. setSf replaces the selection without
 * rebinding.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.OneBuyShippingMethod;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品物流信息
 * 
 * @类名： ItemShipAdapter
 */
public class ItemShipAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The second constructor replaces this with the caller's list, and setData clears and refills
	 * whichever list is held here.
	 */
	private List<OneBuyShippingMethod> list = new ArrayList<OneBuyShippingMethod>();

	private OneBuyShippingMethod sf;

	private OnShippingMethodChangedListener mListener;

	public ItemShipAdapter(Context context, OneBuyShippingMethod sf, OnShippingMethodChangedListener mListener) {
		this.context = context;
		this.sf = sf;
		this.mListener = mListener;
	}

	public ItemShipAdapter(Context context, List<OneBuyShippingMethod> list, OneBuyShippingMethod sf) {
		this.context = context;
		this.list = list;
		this.sf = sf;
	}

	public void setData(List<OneBuyShippingMethod> list) {
		// The input is copied before the clear, so passing the adapter's own list keeps its
		// contents instead of emptying them.
		if (list != null) {
			list = new ArrayList<OneBuyShippingMethod>(list);
		}
		this.list.clear();

		if (list != null) {
			this.list.addAll(list);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHodler holder;
		if (convertView == null) {
			holder = new CircleViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_itemship_list_item, null);
			holder.select_shipping_method = (ImageView) convertView.findViewById(R.id.shipping_method_select);
			holder.coast_shipping_method = (TextView) convertView.findViewById(R.id.coast_shipping_method);
			holder.method_shipping = (TextView) convertView.findViewById(R.id.method_shipping);
			holder.delievery_time_shipping_method = (TextView) convertView.findViewById(R.id.delivery_time_shipping);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHodler) convertView.getTag();
		}
		final OneBuyShippingMethod item = list.get(position);

		boolean select = false;
		// A null sf leaves every row unchecked; each item's express type must be non-null, since
		// equals is called on it.
		if (sf != null && item.getExpressType().equals(sf.getExpressType())) {
			holder.select_shipping_method.setImageResource(R.drawable.checkbox_selected);
			select = true;
		} else {
			holder.select_shipping_method.setImageResource(R.drawable.checkbox_normal);
			holder.select_shipping_method.setTag(false);
		}

		holder.method_shipping.setText(context.getResources().getString(R.string.item_via, item.getExpressType()));
		holder.coast_shipping_method.setText(item.getShipcostShow());
		holder.delievery_time_shipping_method.setText(ResourceUtil.getString(R.string.order_preview_shipping_title_time) + ":" + item.getDeliveryTime());

		// Captured at bind time; the rebind after a selection change refreshes it for every
		// visible row.
		final boolean isSelected = select;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Tapping the checked row skips the rebind and just reports the unchanged
				// selection.
				if (isSelected) {
					if (mListener != null) {
						mListener.onChangedMethod(sf);
					}
				}else {
					sf = item;
					notifyDataSetChanged();
					if (mListener != null) {
						mListener.onChangedMethod(sf);
					}
				}
			}
		});
		return convertView;
	}

	public interface OnShippingMethodChangedListener {
		public void onChangedMethod(OneBuyShippingMethod sf);
	}

	class CircleViewHodler {
		ImageView select_shipping_method;
		TextView coast_shipping_method;
		TextView method_shipping;
		android.widget.TextView delievery_time_shipping_method;
	}

	/**
	 * No rebind happens here, so the check marks only move after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSf(OneBuyShippingMethod sf) {
		this.sf = sf;
	}
}
