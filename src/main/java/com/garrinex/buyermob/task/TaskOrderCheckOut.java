/*
 * Submits an order for payment by posting the caller's map to a fixed checkout endpoint, then
 * reads the reply in two passes. First the whole body is read as a ResultDto to check its state.
 * If the state is one of the two accepted codes, the "data" object is read again into an
 * NCheckOut, which getInfo exposes. Other states give onFailed the server's message and state. An
 * unreadable body gives the request_empty text with a null state.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NCheckOut;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.Map;

import org.json.JSONObject;

public class TaskOrderCheckOut extends BaseTask<Context> {

	private Map<String, String> map;
	private ResultDto<NCheckOut> info;
	/**
	 * Assigned only on the success path, so it stays null, or keeps an earlier result, until
	 * onSuccess runs.
	 */
	private NCheckOut checkOut;

	public TaskOrderCheckOut(Context mContext, Loading loadingPanel, Map<String, String> map) {
		super(mContext, loadingPanel);
		this.map = map;
	}

	public void onCheckOut() throws BuyerException {
		HttpServiceClient.defaultPost2("order-Order-submitToPayment.do", map, StringHandler);
	}

	public NCheckOut getInfo() {
		return checkOut;
	}

	@Override
	protected void onExecuteFailed(String msg) {
		super.onExecuteFailed(msg);
		onFailed(msg, null);
	}

	@Override
	protected void onExecuteSuccessToString(String responseBody) {
		super.onExecuteSuccessToString(responseBody);
		try {
			info = ResultDto.get(ResultDto.class, responseBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else {
			// TextUtils.equals is null-safe, so a missing state falls to the failure branch and
			// onFailed receives a null state.
			if (TextUtils.equals(info.getState(), ErrorCode.err_0x0000) || TextUtils.equals(info.getState(), ErrorCode.err_0x0002)) {
				try {
					JSONObject jo = new JSONObject(responseBody);
					JSONObject data = jo.getJSONObject("data");
					// checkOut comes from the "data" object. If that step throws, onFailed
					// runs with the request_empty message.
					checkOut = NCheckOut.get(NCheckOut.class, data.toString());
					onSuccess();
				} catch (Exception e) {
					e.printStackTrace();
					onFailed(ResourceUtil.getString(R.string.request_empty), null);
				}

			} else {
				onFailed(info.getMessage(), info.getState());
			}
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String msg, String state) {
	}

}
