/*
 * Loads a page of a seller's products by seller id and keeps the parsed SellerProductInfo for
 * getProductInfo. Failures pass the server's wording through: a transport failure forwards the
 * base class's string, and a non-success state forwards the reply's message. Only a null parse and
 * exceptions during parsing use local resource strings.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.SellerProductInfo;
import com.garrinex.buyermob.model.list.SellerCommodity;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

/**
 * 查看商品列表
 * 
 */
public class TaskSellerProduct extends BaseTask<Context> {

	private SellerProductInfo product_info;

	public TaskSellerProduct(Context context, Loading loading) {
		super(context, loading);
	}

	/**
	 * 查看商品列表
	 * 
	 * @param seller_id
	 * @param pageNum
	 * @param pageSize
	 * @throws BuyerException
	 */
    public void onGetProductList(String seller_id, int pageNum, int pageSize) throws BuyerException {
		HttpServiceClient.getSellerProductList(seller_id, pageNum, pageSize, StringHandler);
	}

	/**
	 * 查看商品列表返回值
	 * 
	 * @return
	 */
    public SellerProductInfo getProductInfo() {
		return product_info;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// The failure string is passed on unchanged, so onFailed receives whatever text the base
		// class was given.
		onFailed(string);
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			ResultDto<SellerCommodity> infoResult = ResultDto.get(ResultDto.class, string);
			if (infoResult == null) {
				onFailed(mContext.getString(R.string.request_empty));
				return;
			} else if (infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)) {
					// data must be a JSON object; a null state throws at the check above instead,
					// and both cases end with system_error_msg.
					JSONObject jo = new JSONObject(string).getJSONObject("data");
					product_info = (SellerProductInfo) SellerProductInfo.get(SellerProductInfo.class, jo.toString());
					onSuccess();
					return;
			} else {
				onFailed(infoResult.getMessage());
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
