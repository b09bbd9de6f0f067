/*
 * Fetches a page of reviews for a product code and keeps the parsed ReviewInfo for getReview_info,
 * which stays null until a reply with state err_0x0000 arrives. Results reach a subclass only
 * through the empty onSuccess and onFailed hooks.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ReviewInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 查看评价列表
 * 
 */
public class TaskReviewInfo extends BaseTask<Context> {

	private ReviewInfo review_info;

	public TaskReviewInfo(Context context) {
		// Unlike the other constructors, this one takes no Loading and hands null to the base
		// class in its place.
		super(context, null);
	}

	/**
	 * 查看评价列表
	 * 
	 * @param productCode
	 * @param pageNum
	 * @param pageSize
	 * @throws BuyerException
	 */
	public void onGetReviewInfo(int productCode, int pageNum, int pageSize) throws BuyerException {
		HttpServiceClient.getReviewList(productCode, pageNum, pageSize, StringHandler);
	}

	/**
	 * 查看评价列表返回值
	 * 
	 * @return
	 */
	public ReviewInfo getReview_info() {
		return review_info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// A transport failure and a non-success state both end with request_empty, while an
		// exception during parsing ends with system_error_msg.
		onFailed(mContext.getString(R.string.request_empty));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<ReviewInfo> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
				// The data field must be a JSON object; it is turned back into text and parsed as
				// a ReviewInfo.
				JSONObject jo = new JSONObject(string).getJSONObject("data");
				review_info = (ReviewInfo) ReviewInfo.get(ReviewInfo.class, jo.toString());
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
