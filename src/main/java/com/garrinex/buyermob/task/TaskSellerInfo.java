/*
 * Fetches a seller's profile by id and keeps the parsed SellerInfo for getSeller_info. Besides
 * success and failure, a reply with state 0x0701 has its own path: the server's message goes to
 * showShopNoDialog, an empty hook a subclass can override, and neither onSuccess nor onFailed is
 * called.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.SellerInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 卖手信息
 * 
 */
public class TaskSellerInfo extends BaseTask<Context> {

	private SellerInfo seller_info;

	public TaskSellerInfo(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 卖手信息
	 * 
	 * @param seller_id
	 *            卖手ID
	 * @throws BuyerException
	 */
	public void onGetSellerInfo(String seller_id) throws BuyerException {
		HttpServiceClient.getSellerInfo(seller_id, StringHandler);
	}

	/**
	 * 卖手信息返回值
	 * 
	 * @return
	 */
	public SellerInfo getSeller_info() {
		return seller_info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		onFailed(mContext.getString(R.string.request_empty));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<SellerInfo> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
					JSONObject jo = new JSONObject(string).getJSONObject("data");
					seller_info = (SellerInfo) SellerInfo.get(SellerInfo.class, jo.toString());
					onSuccess();
					return;
				
			}else if(infoResult.getState().equals("0x0701")){
				showShopNoDialog(infoResult.getMessage());
			}else {
				// Any other state reports request_empty, and the server's own message is dropped
				// here.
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
	/**
	 * Empty by default, so without an override a 0x0701 reply produces no callback at all.
	 */
	protected void showShopNoDialog(String tip){
		
	}
}
