/*
 * Loads the tracking entries for one order. onGetTrackList posts the order id. The reply is
 * checked for a success state, and its data array is parsed into a TrackInfo list that getInfo
 * exposes once onSuccess fires.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.TrackInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskTrackItem extends BaseTask<Context> {
	private String order_id;
	private List<TrackInfo> info_list;
	public TaskTrackItem(Context context, Loading msg,String order_id) {
		super(context, msg);
		this.order_id = order_id ;
	}

	public void onGetTrackList() throws BuyerException {
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderId", order_id);
		HttpServiceClient.defaultPost2("order-MyOrders-getOrderTrack.do",param, StringHandler);
	}
	/**
	 * Null until a successful reply has been parsed.
	 */
	public List<TrackInfo> getInfo(){
		return info_list;
	}

	@Override
	protected void onExecuteFailed(String content) {
		super.onExecuteFailed(content);
        // Transport failures pass the raw content and a null error code.
        onFailed(content, null);
	}

	@Override
	protected void onExecuteSuccessToString(String content) {
		super.onExecuteSuccessToString(content);
        ResultDto<String> results = null;
		try {
			results = ResultDto.get(ResultDto.class, content);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (results == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
        } else if (results.getState() == null || results.getState().equals(ErrorCode.err_0x0000)) {// success

            // Unlike the sibling tasks, a null state counts as success here, as does err_0x0000.
            try {

				JSONObject jo_o = new JSONObject(content);
				JSONArray jo_arr = jo_o.getJSONArray("data");
				info_list = TrackInfo.getList( new TypeToken<List<TrackInfo>>(){}.getType(),jo_arr.toString());
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// info_list is not cleared before parsing, so on a reused task a failed parse keeps
			// the earlier list and still reports success.
			if (info_list == null) {
				onFailed(ResourceUtil.getString(R.string.request_empty),null);
			} else {
				try {
					// Any exception thrown by the subclass's onSuccess is silently dropped.
					onSuccess();
                } catch (Exception e) {
                }
			}
        } else {
            // Server-side errors carry both the message and the state code, so callers can branch
            // on the code.
            onFailed(results.getMessage(), results.getState());
        }
	}
	protected void onFailed(String content,String code){};
	protected void onSuccess(){};
}
