/*
 * Loads one order's details and returns them as two views of the same reply. The whole "info"
 * object is mapped to a NewOrder, and its nested "order" object is mapped to an OrderInfo. Both go
 * to onSuccess together. Requests can go by POST or GET, and onRequestAgain repeats the fetch as a
 * POST with a refreshed session key. Transport failures pass their code to onFailed, and parse
 * errors pass the system error text.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.order.NewOrder;
import com.garrinex.buyermob.model.order.OrderInfo;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.Map;

import org.json.JSONObject;

/***************************************************************************
 * 订单详情
 ***************************************************************************/
public class TaskOrderDetails extends BaseTask<Context> implements TaskDb {

	private static final String tag = "TaskOrderDetails";

	private Map<String, String> mParams;
	private OrderInfo order;
	private NewOrder new_order;

	public TaskOrderDetails(Context mContext, Loading loadingPanel, Map<String, String> params) {
		super(mContext, loadingPanel);
		this.mParams = params;
	}

	public void doPostWork(String method) throws BuyerException {
		HttpServiceClient.defaultPost(method, mParams, StringHandler);
	}

	public void doGetWork(String method) throws BuyerException {
		HttpServiceClient.defaultGet(method, mParams, StringHandler);
	}

	@Override
	public void onRequestAgain() {
		// When no login is stored, the retry is skipped and no callback follows from it.
		LoginDto loginDto = BuyerApplication.getLoginDto();
		if (loginDto != null) {
			mParams.put("session", loginDto.getSessionkey());
			MyLoger.e(tag, "onRequestAgain");
			try {
				doPostWork("dhnew.Order.Get.New");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onExecuteFailed(String code) {
		super.onExecuteFailed(code);
		onFailed(code);
	}

	@Override
	protected void onExecuteSuccessToString(String response) {
		super.onExecuteSuccessToString(response);
		try {
			JSONObject jo = new JSONObject(response).getJSONObject("info");
			// "order" is read before the NewOrder is built. A reply without it fails as a whole,
			// so onSuccess never receives only one of the pair.
			JSONObject json = jo.getJSONObject("order");
			order = OrderInfo.get(OrderInfo.class, json.toString());
			new_order = NewOrder.get(NewOrder.class, jo.toString());
			onSuccess(order, new_order);
		} catch (Exception e) {
			MyLoger.e(tag, "error", e);
			onFailed(mContext.getString(R.string.system_error_msg));
		}
	}

	protected void onSuccess(OrderInfo order, NewOrder new_order) {
	}

	protected void onFailed(String msg) {
	}

	@Override
	public void dbSave() {
		BuyerApplication.getBuyerData();
	}
}
