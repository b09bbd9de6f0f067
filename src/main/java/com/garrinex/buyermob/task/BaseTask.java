/*
 * Runs one HTTP request for a subclass and turns loopj callbacks into overridable hooks.
 * StringHandler decodes the body as UTF-8 and logs headers and body. It checks the result code for
 * ErrorCode.err_0x0002 to trigger LoginDao.AutoLogin, then passes the text to
 * onExecuteSuccessToString. byteHandler passes raw bytes to onExecuteSuccessToByte and progress to
 * onExecuteOnProgress, and failures from either handler reach onExecuteFailed. A spinner opens in
 * onStart and closes in onFinish when a Loading is given and the context is an Activity that is
 * not finishing, while mIsRunning tracks whether a request is in flight.
 */
package com.garrinex.buyermob.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.dao.LoginDao;
import com.garrinex.buyermob.interf.RequestAgainListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.log.MyLoger;
import com.garrinex.libs.utils.ResourceUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

public abstract class BaseTask<T extends Context> implements
		RequestAgainListener {

	private static final String TAG = "BaseTask";

	public static boolean RUNNING_STATUS = true;

	protected T mContext;

	/** 进度对话框 */
	private ProgressDialog mProDialog;
	protected boolean dontListenerKeyBack;
	private Loading mLoading;
	private boolean mShowDialog;
	/**
	 * Receives the auto-login callback; only the Loading constructor sets it to this, so tasks
	 * built with the int constructor pass null to LoginDao.AutoLogin.
	 */
	private RequestAgainListener listener;

	private boolean mIsRunning = true;

	/**
	 * The dialog shows only when isShow is true; listener stays null with this constructor.
	 */
	public BaseTask(T t, int title, int message, boolean isShow) {
		mContext = t;
		mLoading = new Loading();
		mLoading.setTitle(title);
		mLoading.setMessage(message);
		mShowDialog = isShow;
	}

	/**
	 * @param loading
	 *            <p/>
	 *            如果传入loading, 则dialog 将显示
	 */
	public BaseTask(T t, Loading loading) {
		mContext = t;
		mLoading = loading;
		// Registering this task lets an auto-login call back into onRequestAgain, which subclasses
		// override to resend their request.
		listener = this;
		// A null Loading leaves mShowDialog false, so no dialog is shown.
		if (loading != null) {
			mShowDialog = true;
		}
	}

	/**
	 * 获取执行状态
	 * 
	 * @return
	 */
	public boolean getStatus() {
		return mIsRunning;
	}

	@Override
	public void onRequestAgain() {
	}

	/**
	 * @param exCode
	 *            the error message
	 */
	protected void onExecuteFailed(String exCode) {

		LogUtil.getInstance();
		LogUtil.warn("Request Return", R.id.failed_error, "Return Error>>");
	}

	/**
	 * @param s
	 *            返回的服务器数据
	 */
	protected void onExecuteSuccessToString(String s) {
		LogUtil.getInstance();
		LogUtil.warn("Request Return", R.id.tostring_success,
				"Return SuccessToString>>");
		
	}

	/**
	 * @param bytes
	 *            返回的服务器数据
	 */
	protected void onExecuteSuccessToByte(byte[] bytes) {
		LogUtil.getInstance();
		LogUtil.warn("Request Return", R.id.tobyte_success,
				"Return SuccessToByte>>");
	}

	/**
	 * @param current
	 *            当前执行进度
	 * @param target
	 *            目标执行进度
	 */
	protected void onExecuteOnProgress(int current, int target) {
		LogUtil.getInstance();
		LogUtil.warn("Request Return", R.id.onProgress_success,
				"Return OnProgress>>");
	}

	protected AsyncHttpResponseHandler StringHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFinish() {
			super.onFinish();

			// Cleared before the Activity check so getStatus reports false even when the Activity
			// is finishing.
			mIsRunning = false;

			if (mContext != null && mContext instanceof Activity
					&& !((Activity) mContext).isFinishing())
				end_progress();
		}

		@Override
		public void onStart() {
			super.onStart();
			if (BuyerApplication.getLoginDto() != null) {
			}
			mIsRunning = true;
			
			// Skipping a finishing Activity avoids showing a dialog on a window that is going
			// away.
			if (mContext != null && mContext instanceof Activity
					&& !((Activity) mContext).isFinishing())
				start_progress();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
							  byte[] responseBytes) {
			String response;
			try {
				// A decoding failure is caught below and skips the success hook entirely.
				response = new String(responseBytes, "UTF-8");
				show_return(headers, response);
				ResultDto resultDto = null;
				try {
					resultDto = ResultDto.get(ResultDto.class, response);
					if(resultDto!=null) {
						// Falls back to getState when the response carries no code field.
						String code = null;

						if(resultDto.getCode() != null) {
							code = resultDto.getCode();
						} else {
							code = resultDto.getState();
						}

						if (ErrorCode.err_0x0002.equals(code)) {
							if (BuyerApplication.getLoginDto() != null) {
								// Counter example: at 4 it becomes 5, which is not below 5, so the
								// stored login is cleared instead of retried; from 0 to 3 it
								// becomes 1 to 4 and AutoLogin runs.
								BuyerApplication.setLogintimes(BuyerApplication
										.getLogintimes() + 1);
								if (BuyerApplication.getLogintimes() < 5) {
									LoginDao.AutoLogin(mContext, listener);
								} else {
									BuyerApplication.setLoginDto(null);
								}
							}
							MyLoger.e(TAG, "执行了 自动登录");
						}
					}
				} catch (Exception e) {
					// Errors in the code check are swallowed so the subclass hook below still
					// receives the response.
					e.printStackTrace();
				}

				// Runs even when the auto-login path was taken, so subclasses also see that
				// response.
				onExecuteSuccessToString(response);
				mIsRunning = false;
			} catch (UnsupportedEncodingException e) {
				MyLoger.e(TAG, "error", e);
				mIsRunning = false;
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  byte[] responseBytes, Throwable error) {
			mIsRunning = false;
			return_fail(error);
		}

	};

	private void return_fail(Throwable error) {

		// A null error maps to the localized unknown-error text; otherwise subclasses receive the
		// full stack trace as the message.
		if (error == null) {

			onExecuteFailed(ResourceUtil.getString(R.string.error_unknow));
		} else {
			StringWriter sw = new StringWriter();
			error.printStackTrace(new PrintWriter(sw));
			onExecuteFailed(sw.toString());
		}
	}

	private void show_return(Header[] headers, String response) {
		int maxLogSize = 1000;
		for (int i = 0; i < headers.length; i++) {

			LogUtil.getInstance();
			LogUtil.info("Request Return", R.id.success_return_header,
					"Return Headers>>" + headers[i].toString());
		}
		if (!TextUtils.isEmpty(response)) {
			// Slices the body into pieces of at most maxLogSize; for 2500 characters i runs 0 to
			// 2, logging 0 to 1000, 1000 to 2000 and 2000 to 2500, with end clamped to the length.
			for (int i = 0; i <= response.length() / maxLogSize; i++) {
				LogUtil.getInstance();
				int start = i * maxLogSize;
				int end = (i + 1) * maxLogSize;
				end = end > response.length() ? response.length() : end;
				LogUtil.info("Request Return", R.id.success_return_body,
						"Return Body>>" + response.substring(start, end));
			}
		}
	}

	protected BinaryHttpResponseHandler byteHandler = new BinaryHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] binaryData,
							  Throwable error) {
			mIsRunning = false;
			return_fail(error);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			mIsRunning = false;

			// Only the byte count is logged for binary bodies, not their content.
			show_return(headers, "Size==" + binaryData.length);
			onExecuteSuccessToByte(binaryData);

		}

		@Override
		public void onProgress(int current, int target) {
			super.onProgress(current, target);
			onExecuteOnProgress(current, target);
		}
	};

	/**
	 * 对话框按键监听
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// With dontListenerKeyBack set, any key event closes the dialog without forwarding it.
			if (dontListenerKeyBack) {

				end_progress();

			} else if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back key-down closes the dialog and forwards the key to the activity; if the
				// context is not a BaseActivity the cast fails and the exception is ignored.
				end_progress();
				try {
					((BaseActivity) mContext).onKeyDown(keyCode, event);
				} catch (Exception e) {
				}

			}

			// Returning false leaves the event unconsumed for the dialog's own handling.
			return false;
		}
	};

	/**
	 * 开启进度指示
	 */
	private void start_progress() {

		if (mShowDialog && mLoading != null) {

			// A message id of 0 in Loading falls back to R.string.show_loading_message.
			mProDialog = new ProgressDialog(mContext);
			mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// 设置ProgressDialog提示信息
			mProDialog.setMessage(mContext.getResources()
					.getString(mLoading.getMessage() == 0 ? R.string.show_loading_message
							: mLoading.getMessage()));
			// 设置ProgressDialog 的进度条是否不明确
			mProDialog.setIndeterminate(false);
			// Not cancelable, so a back press closes it only through onKeyListener.
			mProDialog.setCancelable(false);
			mProDialog.setOnKeyListener(onKeyListener);
			try {
				// A failure to show is swallowed so the request proceeds without a dialog.
				mProDialog.show();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 取消进度指示
	 */
	private void end_progress() {
		try {
			if (mShowDialog && mLoading != null && mProDialog != null) {
				if (mProDialog.isShowing()) {
					mProDialog.cancel();
					// Nulling the field makes further end_progress calls no-ops until the next
					// start_progress.
					mProDialog = null;

				}
			}
		} catch (Exception e) {
		}

	}

}
