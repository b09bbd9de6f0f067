/*
 * Fetches the buyer's summary counters and spreads them across app state. getData posts the given
 * parameters through an anonymous TaskString. On a successful envelope it parses the data object
 * into an NUnreadDto and stores it in BuyerApplication, the email-confirm preference and the cart
 * count, then hands it to the listener.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NUnreadDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseApplication;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.Map;

import org.json.JSONObject;

public class TaskSummaryInfo {

	private Context mContext;
	private TransSummaryDataListener dataListener;

	public interface TransSummaryDataListener {
        void transSummaryData(NUnreadDto dataDto);
	}

	public TaskSummaryInfo(Context context,
			TransSummaryDataListener dataListener) {
		this.dataListener = dataListener;
		this.mContext = context;
	}

	public void getData(Map<String, String> mParams) {
		TaskString<String> task = new TaskString<String>(mContext, null,
				mParams) {
			@Override
			protected void onSuccess(String result) {
				super.onSuccess(result);
				Log.e("=========", "========" + result);
				ResultDto<String> results = null;
				Class<NUnreadDto> rClass;

				try {
					results = ResultDto.get(ResultDto.class, result);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// A null envelope, including one whose parse threw above, is reported as an empty
				// response.
				if (results == null) {
					onFailed(ResourceUtil
							.getString(R.string.request_empty));
				} else if (TextUtils.equals(results.getState(),
						ErrorCode.err_0x0000)
						|| "".equals(results.getState())) { // success
					// Both err_0x0000 and an empty state count as success; a null state fails both
					// checks and falls to onFailed with the server message.
					try {
						rClass = NUnreadDto.class;
						JSONObject jo;
						jo = new JSONObject(result).getJSONObject("data");
						NUnreadDto mdata = (NUnreadDto) NUnreadDto.get(rClass, jo.toString());
						// Any exception while parsing or storing is printed and swallowed, so
						// neither the listener nor onFailed is told.
						BuyerApplication.setnUnreadDto(mdata);
						PreferenceUtil.setNeedEmailConfirm(mdata.isNeedEDMEmailConfirm());
						BaseApplication.setCart_num(mdata.getCartSize()+"");//购物车数量
						if (dataListener != null)
							dataListener.transSummaryData(mdata);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					onFailed(results.getMessage());
				}
			}

			// Only delegates to TaskString's empty hook, so failures have no visible effect here.
			@Override
			protected void onFailed(String content) {
				super.onFailed(content);
			}
		};
		try {
            task.doPostWork2("home-Common-getSummaryInfo.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * onSuccess reads this field when the reply arrives, so a listener set after getData is still
	 * called.
	 */
	public void setSummaryDataListener(TransSummaryDataListener dataListener){
		this.dataListener= dataListener;
	}
}
