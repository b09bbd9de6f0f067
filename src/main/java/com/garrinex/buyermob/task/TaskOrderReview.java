/*
 * Sends order review requests. onOrder, onShipping and onNumber post the caller's map to fixed
 * endpoints, while onCoupon and onBuyNow pass their own arguments to dedicated client calls. Each
 * reply is first read as a ResultDto to check its state. The "data" object is then read again into
 * the NOrderReviewDto that getInfo returns. Other states give onFailed the server's message and
 * state, and an unreadable reply gives the request_empty text.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.BuyItNowDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NOrderReviewDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskOrderReview extends BaseTask<Context> {

	private NOrderReviewDto orderReviewDto;
	/**
	 * Shared by onOrder, onShipping and onNumber, so its contents at call time form the body of
	 * whichever of them runs.
	 */
	private Map<String, String> map;

	public TaskOrderReview(Context mContext, Loading loadingPanel,
			Map<String, String> map) {
		super(mContext, loadingPanel);
		this.map = map;
	}

	public void onOrder(String carts) throws BuyerException {
		HttpServiceClient.defaultPost2("order-Order2-getPlaceOrderInfo.do", map,
				StringHandler);
	}

	public void onShipping() throws BuyerException {
		HttpServiceClient.defaultPost2(
				"order-Order-changeOrderShippingMethod.do", map, StringHandler);
	}

	public void onCoupon(String order_id, String coupon_id)
			throws BuyerException {
		HttpServiceClient.setOrderPreviewForCoupon(order_id, coupon_id,
				StringHandler);
	}

	public void onBuyNow(BuyItNowDto buy_now) throws BuyerException {
		HttpServiceClient.orderBuyNow(buy_now, StringHandler);
	}

	public void onNumber() throws BuyerException {
		HttpServiceClient.defaultPost2("order-Order-updateCartItem.do", map,
				StringHandler);
	}

	public NOrderReviewDto getInfo() {
		return orderReviewDto;
	}

	@Override
	protected void onExecuteFailed(String msg) {
		super.onExecuteFailed(msg);
		onFailed(msg, null);
	}

	@Override
	protected void onExecuteSuccessToString(String responseBody) {
		super.onExecuteSuccessToString(responseBody);
		ResultDto<String> sp = null;
		try {
			sp = ResultDto.get(ResultDto.class, responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (sp == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else {
			// Accepts err_0x0000 or an empty state. Unlike the checkout and remark tasks,
			// err_0x0002 goes to onFailed here.
			if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)
					|| "".equals(sp.getState())) {
				try {
					JSONObject jo = new JSONObject(responseBody)
							.getJSONObject("data");
					orderReviewDto = NOrderReviewDto.get(NOrderReviewDto.class,
							jo.toString());
					onSuccess();
				} catch (JSONException e) {
					onSuccess();
				}
			} else {
				onFailed(sp.getMessage(), sp.getState());
			}
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String msg, String state) {
	}

}
