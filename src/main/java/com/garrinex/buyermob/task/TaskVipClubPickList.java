/*
 * Requests one page of VIP club picks for a buyer and category. The reply's data object is decoded
 * into a VipClubPickListInfo that getPickInfo returns, and then onSuccess is called. Every other
 * outcome ends in onFailed.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.VipClubPickListInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;

import org.json.JSONObject;

public class TaskVipClubPickList extends BaseTask<Context> {
	private VipClubPickListInfo info ;
	public TaskVipClubPickList(Context context, Loading msg) {
		super(context, msg);
	}
	public void onGetClubPickList(String buyer_id, String cate_id,int page_num,int page_size) throws BuyerException{
		HttpServiceClient.getVipClubPickList(buyer_id,cate_id, page_num,page_size,StringHandler);	
	}
	/**
	 * Null until a successful reply; a later failure keeps the previous page.
	 */
	public VipClubPickListInfo getPickInfo(){
		return info;
	}
	@Override
	protected void onExecuteFailed(String content) {
		super.onExecuteFailed(content);
		// Transport error content is discarded in favour of a generic localized message.
		onFailed(mContext.getString(R.string.system_error_msg));
	}
	@Override
	protected void onExecuteSuccessToString(String content) {
		super.onExecuteSuccessToString(content);
		// Any exception here ends in the system-error message, including a null state, a missing
		// data object or one thrown by onSuccess.
		try {
			ResultDto<VipClubPickListInfo> results = ResultDto.get(ResultDto.class, content);
			if (results == null) {
				onFailed(mContext.getString(R.string.request_empty));
			} else if (results != null && results.getState().equals(ErrorCode.err_0x0000)) {// success
				
				Class<VipClubPickListInfo> rClass;
				JSONObject jo_data;
				rClass = VipClubPickListInfo.class;
				jo_data = new JSONObject(content);
				jo_data = jo_data.getJSONObject("data");
				info= VipClubPickListInfo.get(rClass, jo_data.toString());
				
				onSuccess();
				
	        }else{
	        	// Non-success states also discard the server's own message.
	        	onFailed(mContext.getString(R.string.system_error_msg));
	        }
	    } catch (Exception e) {
	    	onFailed(mContext.getString(R.string.system_error_msg));
	    } 
	}
	protected void onSuccess(){}
	protected void onFailed(String msg){};
}
