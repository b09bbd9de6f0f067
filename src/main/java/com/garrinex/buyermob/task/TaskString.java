/*
 * Wraps an HTTP request whose reply comes back as a raw string. Callers build it with request
 * parameters, and optionally a file, then pick one of the do*Work methods. Each of those forwards
 * mParams and the inherited StringHandler to the matching HttpServiceClient call. The overridden
 * base-task hooks then route the outcome into the empty onSuccess and onFailed methods, which
 * callers override, often as anonymous subclasses.
 */
package com.garrinex.buyermob.task;

import android.content.Context;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TaskString<T> extends BaseTask<Context> implements TaskDb{
	private static Map<String, Boolean> runMap = new HashMap<>();
	private Map<String, String> mParams;
	private static final String tag = "TaskString";
	private File uploadFile;
	public TaskString(Context context, Loading msg,Map<String, String> params) {
		super(context, msg);
		mParams = params;
	}
	/**
	 * Same as the first constructor, but also sets the inherited dontListenerKeyBack flag.
	 */
	public TaskString(Context context, Loading msg,Map<String, String> params,boolean dontListenerKeyBack) {
		super(context, msg);
		mParams = params;
        this.dontListenerKeyBack=dontListenerKeyBack;
	}
	/**
	 * Only this constructor sets uploadFile; after the other two, doPostWithFile sends a null
	 * file.
	 */
	public TaskString(Context context, Loading msg2, Map<String, String> param1, File file) {
		super(context, msg2);
		mParams = param1;
		uploadFile=file;
	}
	
	public void doPostWork(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultPost(methodUrl, mParams, StringHandler);
	}
	public void doPostWork2(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultPost2(methodUrl, mParams, StringHandler);
	}
	public void doPostWork_URL(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultPost_URL(methodUrl, mParams, StringHandler);
	}
	public void doGetWork_URL(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultGet_URL(methodUrl, mParams, StringHandler);
	}
	public void doPostWorkHTTPS(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultPostHTTPS(methodUrl, mParams, StringHandler);
	}
	public void doGetWork(String methodUrl) throws BuyerException{
		HttpServiceClient.defaultGet(methodUrl, mParams, StringHandler);
	}
	public void doPostWithFile(String apiMothed) throws BuyerException{
		HttpServiceClient.sendMessageWithFile(apiMothed, mParams, StringHandler, uploadFile);
	}
	/**
	 * Logs the raw failure content, but subclasses receive a generic localized system-error
	 * message instead of it.
	 */
	@Override
	protected void onExecuteFailed(String content) {
		super.onExecuteFailed(content);
        LogUtil.error(tag,content);
		onFailed(ResourceUtil.getResources().getString(R.string.system_error_msg));
	}
	@Override
	protected void onExecuteSuccessToString(String content) {
		super.onExecuteSuccessToString(content);
		onSuccess(content);
	}
	/**
	 * Empty hooks for subclasses to override; nothing happens unless they are overridden.
	 */
	protected void onSuccess(String content){};
	protected void onFailed(String content){};
	protected void onNetWorkError(){}
	
	
	@Override
	public void dbSave() {}
}
