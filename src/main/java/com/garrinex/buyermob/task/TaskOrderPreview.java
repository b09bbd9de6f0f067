/*
 * Drives order preview requests. Each on* method sends a different request through
 * HttpServiceClient: the initial carts, a shipping choice, a coupon, buy-now, or an item quantity.
 * All of them share one response handler. Every reply is parsed as an OrderPreviewOrderList. With
 * an accepted code, its info becomes what getInfo returns and onSuccess runs. Other codes give
 * onFailed the server's message and code. An unreadable body gives the request_empty text with a
 * null code.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.BuyItNowDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.order_preview.OrderPreview;
import com.garrinex.buyermob.model.order_preview.OrderPreviewOrderList;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

public class TaskOrderPreview extends BaseTask<Context> {

	/**
	 * Overwritten only on an accepted reply, so after a failure getInfo still returns the last
	 * good preview.
	 */
	private OrderPreview info;
	private OrderPreviewOrderList order_list;

	public TaskOrderPreview(Context mContext, Loading loadingPanel) {
		super(mContext, loadingPanel);
	}

	public void onOrder(String carts) throws BuyerException {
		HttpServiceClient.getOrderPreview(carts, StringHandler);
	}

	public void onShipping(String cart_id, String shipping_id, String carts) throws BuyerException {
		HttpServiceClient.setOrderPreviewForShipping(cart_id, shipping_id, carts, StringHandler);
	}

	public void onCoupon(String order_id, String coupon_id) throws BuyerException {
		HttpServiceClient.setOrderPreviewForCoupon(order_id, coupon_id, StringHandler);
	}

	public void onBuyNow(BuyItNowDto buy_now) throws BuyerException {
		HttpServiceClient.orderBuyNow(buy_now, StringHandler);
	}

	public void onNumber(String cart_id, String number, String carts) throws BuyerException {
		HttpServiceClient.changeNumberForOrder(cart_id, number, carts, StringHandler);
	}

	public OrderPreview getInfo() {
		return info;
	}

	@Override
	protected void onExecuteFailed(String msg) {
		super.onExecuteFailed(msg);
		onFailed(msg, null);
	}

	@Override
	protected void onExecuteSuccessToString(String responseBody) {
		super.onExecuteSuccessToString(responseBody);
		// Cleared first so that a parse failure cannot leave the previous reply in place and pass
		// the checks below.
		order_list = null;
		try {
			order_list = OrderPreviewOrderList.get(OrderPreviewOrderList.class, responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (order_list == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else {
			// Either of the two accepted codes counts as success. Any other value, including null,
			// goes to onFailed.
			if (TextUtils.equals(order_list.getCode(), ErrorCode.err_0x0000)
					|| TextUtils.equals(order_list.getCode(), ErrorCode.err_0x0002)) {
				info = order_list.getInfo();
				onSuccess();
			} else {
				onFailed(order_list.getErr_msg(), order_list.getCode());
			}
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String msg, String code) {
	}

}
