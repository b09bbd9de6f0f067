/*
 * Saves order remarks by posting the caller's map to a fixed endpoint, then checks the state of
 * the parsed ResultDto. Either accepted code calls onSuccess. Other states call onFailed with the
 * server's message and state. An unreadable reply calls onFailed with the request_empty text and a
 * null state.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.Map;

public class TaskOrderRemark extends BaseTask<Context> {

	private Map<String, String> map;
	private ResultDto<?> info;

	public TaskOrderRemark(Context mContext, Loading loadingPanel,
			Map<String, String> map) {
		super(mContext, loadingPanel);
		this.map = map;
	}

	public void onOrderRemark() throws BuyerException {
		HttpServiceClient.defaultPost2("order-Order-saveRemarks.do", map,
				StringHandler);
	}

	public ResultDto<?> getInfo() {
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
		try {
			info = ResultDto.get(ResultDto.class, responseBody);
		} catch (Exception e) {
			e.printStackTrace();
			// Resetting to null sends a parse failure to the request_empty branch. Otherwise an
			// earlier reply would be reused here and returned by getInfo.
			info = null;
		}
		if (info == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else if (TextUtils.equals(info.getState(), ErrorCode.err_0x0000)
				|| TextUtils.equals(info.getState(), ErrorCode.err_0x0002)) {
			onSuccess();
		} else {
			onFailed(info.getMessage(), info.getState());
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String msg, String state) {
	}

}
