/*
 * Asks the server to remove one item from the favorites by its item code and reports only success
 * or failure, keeping no result data. A reply with state err_0x0000 calls onSuccess. A null parse
 * or any other state calls onFailed with a message, and a transport failure gives
 * system_error_msg.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

/**
 * 删除收藏
 * 
 */
public class TaskRemoveFavoritesItem extends BaseTask<Context> {

	public TaskRemoveFavoritesItem(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 删除收藏
	 * 
	 * @param itemCode
	 * @throws BuyerException
	 */
    public void onRemoveFavoritesItem(String itemCode) throws BuyerException {
		HttpServiceClient.removeFavoritesItem(itemCode, StringHandler);
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
				onSuccess();
				return;
				
			} else {
				onFailed(mContext.getString(R.string.system_error_msg));
				return;
			}
		}  catch (Exception e) {
			onFailed(mContext.getString(R.string.system_error_msg));
		}
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		onFailed(mContext.getString(R.string.system_error_msg));
	}

	protected void onSuccess() {
	}

	protected void onFailed(String error) {
	}
}
