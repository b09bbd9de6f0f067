/*
 * Sends shipping-address requests with a caller-supplied parameter map and parses the "data" array
 * of a successful ResultDto response into addressList. doAllAddress and setDefaultAddress post to
 * fixed endpoints with defaultPost2, while doPostWork and doGetWork take the URL. Because it is
 * built with a Loading, BaseTask registers it as the auto-login listener, and onRequestAgain
 * resends with the refreshed session key. Results reach subclasses through onSuccess, after which
 * getAddressList can be read, or through onFailed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.newdto.NShippingInfoDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskAddress extends BaseTask<Context> implements TaskDb {

	private static final String tag = "TaskAddressAll";
	private Map<String, String> mParams;
	/**
	 * Stays null until a response with a data array is parsed, and otherwise keeps its last value.
	 */
	List<NShippingInfoDto> addressList;

	public TaskAddress(Context mContext, Loading loading,
					   Map<String, String> params) {
		super(mContext, loading);
		this.mParams = params;
	}

	public void doPostWork(String url) throws BuyerException {
		HttpServiceClient.defaultPost(url, mParams, StringHandler);
	}

	public void doAllAddress() throws BuyerException {
		String url = "user-Shipping-getShippingAddressList.do";
		HttpServiceClient.defaultPost2(url, mParams, StringHandler);
	}

	public void setDefaultAddress() throws BuyerException {
		String url = "user-Shipping-setDefaultShippingAddress.do";
		HttpServiceClient.defaultPost2(url, mParams, StringHandler);
	}

	public void doGetWork(String url) throws BuyerException {
		HttpServiceClient.defaultGet(url, mParams, StringHandler);
	}

	@Override
	public void dbSave() {

	}

	@Override
	protected void onExecuteFailed(String exCode) {
		super.onExecuteFailed(exCode);
		// The code argument is null for transport failures.
		onFailed(exCode,null);
	}

	public List<NShippingInfoDto> getAddressList() {
		return addressList;
	}

	@Override
	public void onRequestAgain() {
		LoginDto loginDto = BuyerApplication.getLoginDto();
		if (loginDto != null) {
			// Writes into the map passed to the constructor, so the caller's map also gains the
			// session entry.
			mParams.put("session", loginDto.getSessionkey());
			MyLoger.e(tag, "onRequestAgain");
			try {
				// The retry posts to a fixed method name, not to whichever call started the task.
				doPostWork("dhnew.User.Addresses.Get");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onExecuteSuccessToString(String s) {
		super.onExecuteSuccessToString(s);
		try {
			ResultDto<NShippingInfoDto> infoResult = (ResultDto<NShippingInfoDto>) ResultDto.get(ResultDto.class,s);
			// A null result falls to the else branch, where getMessage throws; that and a null
			// state are reported by the outer catch as the system error message.
			if (infoResult != null
					&& ((ResultDto<NShippingInfoDto>) infoResult)
							.getState().equals(ErrorCode.err_0x0000)) {
				try {
					JSONObject obj = new JSONObject(s);
					JSONArray jo = null;
					try {
						// A response without a data array still counts as success, with
						// addressList left unchanged.
						jo = obj.getJSONArray("data");
					}catch (JSONException e1){
						e1.printStackTrace();
						onSuccess();
						return;
					}
					if (jo != null){
						addressList = NShippingInfoDto.getList(
								new TypeToken<List<NShippingInfoDto>>() {
								}.getType(), jo.toString());
					}
					// Reached only after a data array was parsed.
					if (addressList != null) onSuccess();
				}catch (Exception e){
					// Errors while building the list are reported as failure.
					onFailed(mContext.getString(R.string.system_error_msg), null);
					e.printStackTrace();
				}
			}else{
				// The server message is passed with a null code.
				onFailed(infoResult.getMessage(), null);
			}
		} catch (Exception e) {
			MyLoger.e(tag, "error", e);
			onFailed(mContext.getString(R.string.system_error_msg), null);
		}
	}

	protected void onSuccess() {

	}

	protected void onFailed(String errorMsg, String code) {

	}

}
