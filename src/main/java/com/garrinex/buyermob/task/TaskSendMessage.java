/*
 * Sends a message with an attached file through HttpServiceClient.sendMessageWithFile, using the
 * params and file given at construction. The reply is not parsed: any successful response body
 * goes straight to onSuccess. A transport failure is logged under the class tag and reported as
 * system_error_msg.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.io.File;
import java.util.Map;

/**
 * 发送消息
 * 
 */
public class TaskSendMessage extends BaseTask {
	private static final String tag = "TaskSendMessage";

	private File uploadFile;
	private Map<String, String> params;

	public TaskSendMessage(Context mContext, Loading mLoading, Map<String, String> params, File upload) {
		super(mContext, mLoading);
		this.params = params;
		this.uploadFile = upload;
	}

	public void sendMsgWithImg(String string) throws BuyerException {
		// The string argument goes first to sendMessageWithFile, while params and uploadFile are
		// fixed per instance, so sending another file needs a new task.
		HttpServiceClient.sendMessageWithFile(string, params, StringHandler, uploadFile);
	}

	@Override
	protected void onExecuteFailed(String string) {
		super.onExecuteFailed(string);
		LogUtil.error(tag, string);
		onFailed(ResourceUtil.getResources().getString(R.string.system_error_msg));
	}

	@Override
	protected void onExecuteSuccessToString(String string) {
		super.onExecuteSuccessToString(string);
		onSuccess(string);
	}

	protected void onSuccess(String responseBody) {
	}

	protected void onFailed(String error) {
	}

}
