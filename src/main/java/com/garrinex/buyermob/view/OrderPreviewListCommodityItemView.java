/*
 * Renders one cart line on the order preview screen and sends the buyer's edits back to the
 * hosting context. The constructor casts that context to all three listener interfaces, so the
 * host must implement each of them or construction throws ClassCastException. init inflates a
 * fresh layout and fills in the image, name, spec, price, quantity, shipping and remark. It also
 * wires the handlers: the quantity row opens an OrderPreviewNumberpicker in a dialog, and that
 * picker calls back into doNum. The shipping row opens a ShippingPopWindow, and when the remark
 * field loses focus its text is reported.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newdto.NShippingMethodDto;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.utils.ImageUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderPreviewListCommodityItemView extends LinearLayout {

	View mView;
	Context m_context;
	ImageView icon;
	TextView name, style, price_value, price_unit;
	LinearLayout orderNum;
	TextView filter_order;
	LinearLayout orderShip;
	TextView ship_info;
	TextView ship_time;
	EditText remark;
	private CustomTipsPopView tips;

	/**
	 * Defaults only; init replaces both with the item's own bounds before they are passed to the
	 * quantity picker.
	 */
	private int MIN_COUNT = 1;
	private int MAX_COUNT = 99999;
	private OnShippingSelectedListener mListener;
	private OnRemarkListener remarkListener;
	private onNumberListener numberListener;
	/**
	 * Holds this row so the anonymous click listener, where this means the listener, can hand the
	 * row to the picker for its doNum callback.
	 */
	private OrderPreviewListCommodityItemView test;
	Dialog my_dialog;
	/**
	 * Quantity text as shown when init ran; restored on cancel and passed to onNumber so the host
	 * can revert a rejected value.
	 */
	private String old_count;
	private String item_id;
	ImageView iv_right;

	public OrderPreviewListCommodityItemView(Context ctx) {
		super(ctx);
		m_context = ctx;
		test = this;
		// The context must implement OnShippingSelectedListener, OnRemarkListener and
		// onNumberListener, or these casts throw.
		mListener = (OnShippingSelectedListener) ctx;
		remarkListener = (OnRemarkListener) ctx;
		numberListener = (onNumberListener) ctx;
	}

	public void init(final List<NShippingMethodDto> list, final NewCartItem item) {
		MAX_COUNT = item.getMaxQuantity();
		MIN_COUNT = item.getMinQuantity();
		// Clearing first lets init be called again on a recycled row without stacking a second
		// layout inside it.
		this.removeAllViews();
		mView = LayoutInflater.from(m_context).inflate(
				R.layout.order_seller_list_commodity_item_view, null);
		this.addView(mView);

		// 商品图片
		icon = (ImageView) mView.findViewById(R.id.icon);
		if (!TextUtils.isEmpty(item.getImgURL())) {
			ImageUtil.getInstance().showImageUrl(item.getImgURL(), icon);
		}

		// 商品描述
		name = (TextView) mView.findViewById(R.id.name);
		if (!TextUtils.isEmpty(item.getProdName())) {
			name.setText(item.getProdName());
		}

		/**
		 * 商品规格
		 */
		style = (TextView) mView.findViewById(R.id.style);
		if (!TextUtils.isEmpty(item.getSkuInfo())) {
			style.setVisibility(View.VISIBLE);
			style.setText(item.getSkuInfo());
		} else {
			// INVISIBLE keeps the line's space, unlike GONE, so rows with and without a spec keep
			// the same height.
			style.setVisibility(View.INVISIBLE);
		}
		mView.findViewById(R.id.style_icon).setVisibility(
				!TextUtils.isEmpty(item.getCustomInfo()) ? View.VISIBLE : View.GONE);
		
		
		/**
		 * 自定义属性
		 */
		// 显示自定义属性
		if (item.getCustomInfo()!=null && !TextUtils.isEmpty(item.getCustomInfo())) {
			// The popup is created once and reused on later init calls; only its data is replaced.
			if (tips == null) {
				tips = new CustomTipsPopView(m_context);
			}
			List<String> datas = new ArrayList<String>();
			// TextUtils.split keeps trailing empty strings, and the loop adds every segment except
			// the last, e.g. "red;XL;" gives ["red","XL",""] and the popup receives "red" and
			// "XL".
			String[] split = TextUtils.split(item.getCustomInfo(), ";");
			for (int i = 0; i < split.length - 1 ; i++) {
				datas.add(TextUtils.split(item.getCustomInfo(), ";")[i]);
			}
			tips.setCustomsData(datas);
			mView.findViewById(R.id.style_ll).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							tips.show();
						}
					});
		}

		// 商品单价
		price_value = (TextView) mView.findViewById(R.id.price);
		String v = "" + item.getPrice();
		if (!TextUtils.isEmpty(v)) {
			price_value.setText(m_context.getResources().getString(
					R.string.currency_uint)
					+ FormatDateUtil.formatDouble(item.getPrice().doubleValue()));
		}
		// 商品单位
		price_unit = (TextView) mView.findViewById(R.id.unit);
		if (!TextUtils.isEmpty(item.getUnit())) {
			price_unit.setText("/ " + item.getUnit());
		}

		// 数量
		orderNum = (LinearLayout) mView.findViewById(R.id.filter_order);
		filter_order = (TextView) orderNum
				.findViewById(R.id.et_item_quantity_num);
		filter_order.setText(TextUtils.isEmpty("" + item.getQuantity()) ? ""
				+ MIN_COUNT : "" + item.getQuantity());
		// Captured after the text is set, so it always matches what the row displayed before any
		// edit.
		old_count = filter_order.getText().toString();
		item_id = item.getCartItemId();
		orderNum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog per click, stored in my_dialog so doNum can dismiss it later; doNum
				// therefore needs this click to have happened first.
				my_dialog = new Dialog(m_context, R.style.MyDialog);
				// The picker is seeded from item.getQuantity(), not from the current text, and
				// bounded by this item's MIN_COUNT and MAX_COUNT.
				OrderPreviewNumberpicker num = new OrderPreviewNumberpicker(
						m_context, test, null, MIN_COUNT, MAX_COUNT, ""
								+ item.getQuantity(), new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Cancel drops the dialog and puts back the quantity captured in
								// old_count.
								my_dialog.dismiss();
								filter_order.setText(old_count);

							}
						});
				my_dialog.setContentView(num);
				my_dialog.show();
				BuyerApplication.sendFireBaseTrack("place_order_quantity");
			}

		});
		// 运费
		orderShip = (LinearLayout) mView.findViewById(R.id.commodity_ship);
		ship_info = (TextView) orderShip
				.findViewById(R.id.commodity_ship_info);
		iv_right =(ImageView) orderShip
				.findViewById(R.id.iv_right);
		// A null list shows a placeholder title. An empty list hides the arrow and leaves the
		// layout's text. Otherwise each selected method overwrites the text, so the last selected
		// one is shown.
		if (list != null) {
			if (list.size() == 0) {
				iv_right.setVisibility(View.GONE);
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isSelected()) {
					String shippingInfo=list.get(i).getShippingTypeId()
							+ " "
							+ m_context.getResources().getString(
									R.string.currency,
									list.get(i).getFreightAmountRealFinal() + "");
				// Both checks run in order, e.g. a 25-character label gets 14sp and a 30-character
				// one gets 14sp then 12sp.
				if(shippingInfo.length()>=24){
					ship_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				}
				if(shippingInfo.length()>=28){
					ship_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				}
					ship_info.setText(shippingInfo);
					iv_right.setVisibility(View.VISIBLE);
					ship_info.setTextColor(Color.parseColor("#464646"));
				}
			}
		} else {
			ship_info.setText(m_context.getString(R.string.order_preview_shipping_title));
			iv_right.setVisibility(View.VISIBLE);
		}
		orderShip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup opens only when there are methods to pick; a null or empty list makes
				// the row inert.
				if (list != null && list.size() > 0) {
					final ShippingPopWindow ship = new ShippingPopWindow(
							m_context);
					ship.add(list);
					ship.setOnItemSelectedListener(new ShippingPopWindow.OnItemSelectedListener() {

						@Override
						public void onItemSelected(
								NShippingMethodDto shippingFee) {
							// The host is told only when the tapped method differs from the
							// selected one; the popup closes either way.
							if (!shippingFee.isSelected()) {
								mListener.onShippingSelected(item
										.getCartItemId(), shippingFee
										.getShippingTypeId());

							}
							ship.dismiss();
						}
					});
					ship.show(null);
					BuyerApplication.sendTrack("APP_U0007_0003");
					FlurryAgent.logEvent("order_shipping cost",
							BuyerApplication.QUDAO_MAP);
					//DHTrack
					BuyerApplication.sendDHTrack(null, "APP_U0007_0003");
				}

			}
		});

		// 发货备货
		ship_time = (TextView) mView.findViewById(R.id.commodity_time_period);
		// Built only for a selected method; an empty freight cycle is replaced by three spaces so
		// the format string still gets an argument.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).isSelected()) {
				String selectShippingDate = m_context.getResources().getString(
						R.string.order_preview_ship_time,
						TextUtils.isEmpty(list.get(i).getFreightCycle()) ? "  "
								+ " " : list.get(i).getFreightCycle());
				String Stock = "\n"
						+ m_context.getResources().getString(
								R.string.order_preview_stock_time,
								item.getLeadingTime() + "");
				// A lead time above 1 switches to the plural string resource.
				if (item.getLeadingTime() > 1) {
					Stock = "\n"
							+ m_context.getResources().getString(
									R.string.order_preview_stock_times,
									item.getLeadingTime() + "");
				}
				selectShippingDate = selectShippingDate + Stock;
				ship_time.setText(selectShippingDate);
			}
		}
		// 备注
		remark = (EditText) mView.findViewById(R.id.commodity_remark);
		if (!TextUtils.isEmpty(item.getRemark())) {
			remark.setText(item.getRemark());
		}
		remark.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Reporting happens on focus loss, not on each keystroke.
				if (!hasFocus) {
					String input_remark = remark.getText().toString();
					if (!TextUtils.isEmpty(input_remark)) {
						// Commas become periods in the value sent to the host, and an empty remark
						// is sent as "0".
						input_remark = input_remark.replaceAll(",", ".");
						item.setRemark(remark.getText().toString());
					}
					remarkListener.onRemark(item.getCartItemId(),
							TextUtils.isEmpty(input_remark) ? "0"
									: input_remark);

				}
			}
		});

	}

	public EditText getRemark() {
		return remark;
	}

	/**
	 * 运费回调接口
	 */
	public interface OnShippingSelectedListener {
		void onShippingSelected(String cartItemId, String SelectedShipId);
	}

	/**
	 * 商品备注回调接口
	 */
	public interface OnRemarkListener {
		void onRemark(String cartItemId, String key);
	}

	public interface onNumberListener {
		void onNumber(TextView filterOrder, String oldCount, String item_id,
				String key);
	}

	/**
	 * Called by the picker's confirm button with the typed text. It closes the dialog, then passes
	 * the quantity view, old value, cart item id and new text to the host, which decides whether
	 * to apply it.
	 */
	public void doNum(String key) {
		my_dialog.dismiss();
		numberListener.onNumber(filter_order, old_count, item_id, key);
	}

}
