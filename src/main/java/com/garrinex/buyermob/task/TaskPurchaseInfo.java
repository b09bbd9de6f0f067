/*
 * Requests one page of the buyer's purchase list, narrowed by a PurchaseFragment filter, and
 * stores the parsed PurchaseListInfo for getPurchase_info. A reply counts as success only when its
 * state is err_0x0000; then the data object is parsed and onSuccess fires, and otherwise onFailed
 * gets a message. Both hooks are empty, so a subclass supplies the reaction.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.PurchaseFragment;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.PurchaseListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 查看采购列表
 * 
 */
public class TaskPurchaseInfo extends BaseTask<Context> {

	private PurchaseListInfo info;

	public TaskPurchaseInfo(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 查看采购列表
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param filter
	 * @throws BuyerException
	 */
    public void onGetPurchaseInfo(int pageNum, int pageSize, PurchaseFragment.MyPurchaseFilter filter) throws BuyerException {
		HttpServiceClient.getPurchaseList(pageNum, pageSize, filter, StringHandler);
	}

	/**
	 * 查看采购列表返回值
	 * 
	 * @return
	 */
    public PurchaseListInfo getPurchase_info() {
		return info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// Transport failures and non-success states both report request_empty; only an exception
		// during parsing gives system_error_msg.
		onFailed(mContext.getString(R.string.request_empty));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<PurchaseListInfo> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
					// data must be a JSON object here; a missing key, or a null state in the check
					// above, throws and ends in the catch below.
					JSONObject jo = new JSONObject(string).getJSONObject("data");
					info = (PurchaseListInfo) PurchaseListInfo.get(PurchaseListInfo.class, jo.toString());
					onSuccess();
					return;
				
			} else {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			}
		}  catch (Exception e) {
			onFailed(mContext.getString(R.string.system_error_msg));
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String error) {
	}
}
