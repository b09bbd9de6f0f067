/*
 * Performs a GET through HttpServiceClient.getNtalk and passes the raw response body to onSuccess
 * without parsing it. On failure it passes the message to onFailed. The type parameter T is not
 * used by any member here.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.log.MyLoger;

import java.util.Map;

public class TaskNtalk<T> extends BaseTask<Context> implements TaskDb {

	private static final String tag = "TaskString";

	private Map<String, String> mParams;

	public TaskNtalk(Context mContext, Loading loadingPanel, Map<String, String> params) {
		super(mContext, loadingPanel);
		this.mParams = params;
	}

	public void doGetWork(String url) throws BuyerException {
		HttpServiceClient.getNtalk(url, mParams, StringHandler);
	}

	@Override
	protected void onExecuteFailed(String msg) {
		super.onExecuteFailed(msg);
		onFailed(msg);
	}

	@Override
	protected void onExecuteSuccessToString(String responseBody) {
		super.onExecuteSuccessToString(responseBody);

		// Exceptions thrown by a subclass's onSuccess are only logged. onFailed is not called for
		// them, so the caller gets no failure callback.
		try {
			onSuccess(responseBody);
		} catch (Exception e) {
			MyLoger.e(tag, "error", e);
		}
	}

	protected void onSuccess(String responseBody) {
	}

	protected void onFailed(String msg) {
	}

	@Override
	public void dbSave() {
	}
}
