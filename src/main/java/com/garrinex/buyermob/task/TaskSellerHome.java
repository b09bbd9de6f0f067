/*
 * Loads the seller home list for a given state value and stores it as a List of SellerHomeInfo for
 * getHomeInfo. The reply must carry state err_0x0000 and a data array, and each element is parsed
 * through a TypeToken so the list keeps its element type. Any other outcome calls onFailed with a
 * message, and both hooks are empty for a subclass to override.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.SellerHomeInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卖手首页
 * 
 */
public class TaskSellerHome extends BaseTask<Context> {

	private List<SellerHomeInfo> home_info;

	public TaskSellerHome(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 卖手首页
	 * 
	 */
    public void onGetHomeList(String state) throws BuyerException {
		HttpServiceClient.getSellerHomeList(state, StringHandler);
	}

	/**
	 * 卖手首页返回值
	 * 
	 */
	public List<SellerHomeInfo> getHomeInfo() {
		return home_info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// Transport failures give system_error_msg, while a reply with a non-success state gives
		// request_empty below.
		onFailed(mContext.getString(R.string.system_error_msg));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<SellerHomeInfo> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
				// getJSONArray throws if data is an object or missing, so a reply of the wrong
				// shape leaves home_info unchanged and reports system_error_msg.
				JSONArray jo = new JSONObject(string).getJSONArray("data");
				Type type = new TypeToken<List<SellerHomeInfo>>() {
				}.getType();
				home_info = SellerHomeInfo.getList(type, jo.toString());
				onSuccess();
				return;
				
			} else {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			}
		} catch (Exception e) {
			onFailed(mContext.getString(R.string.system_error_msg));
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String error) {
	}
}
