/*
 * Marks one address as the default and keeps the address the server returns. It reads an Info
 * wrapper whose code and err_msg drive the outcome. Success needs code err_0x0000 or err_0x0002
 * plus an info object that parses. Failures report a message through the two-argument onFailed,
 * and a server-side rejection also passes the server's code.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.HostAddress;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * 设置默认地址
 * 
 */
public class TaskSetDefaultAddress extends BaseTask<Context> {
	private String id;// 地址id
	private Info<HostAddress> info;
	private HostAddress defaultAddress;

	public TaskSetDefaultAddress(Context context, Loading loading, String addr_id) {
		super(context, loading);
		this.id = addr_id;
	}

	public void onSet(String tag) throws BuyerException {
		HttpServiceClient.setDefaultAddress(id, tag, StringHandler);
	}

	public HostAddress getInfo() {
		return defaultAddress;
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		// The code is null here and in the local request_empty paths; only a server rejection
		// supplies one.
		onFailed(string, null);
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		try {
			info = Info.get(Info.class, string);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (info == null) {
			onFailed(ResourceUtil.getString(R.string.request_empty), null);
		} else if (TextUtils.equals(info.getCode(), ErrorCode.err_0x0000) || TextUtils.equals(info.getCode(), ErrorCode.err_0x0002)) {
			try {
				Class<?> c = HostAddress.class;
				JSONObject jo = new JSONObject(string).getJSONObject("info");
				// The address sits under the key info, not data, and onSuccess runs only if this
				// parse succeeds.
				defaultAddress = (HostAddress) HostAddress.get(c, jo.toString());
			} catch (Exception e) {
				e.printStackTrace();
				onFailed(ResourceUtil.getString(R.string.request_empty), null);
				return;
			}
			onSuccess();
		} else {
			onFailed(info.getErr_msg(), info.getCode());
		}
	}

	protected void onSuccess() {
	}

	protected void onFailed(String error, String code) {
	}
}
