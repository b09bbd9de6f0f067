/*
 * Checks, while the screen is visible, whether an accepted payment has settled, and hands over to
 * the success or error screen once the server says so. onStart posts pollStatus to the handler,
 * and getOrderStatus sends one status request. Its answer either posts the next run five seconds
 * later or calls showSucc or showError, which set finished and leave. started gates each re-post
 * so nothing is queued after onStop, and finished keeps onStart from polling again once a result
 * screen has been opened. A guest can also submit a new password, checked and encrypted by
 * PaymentSuccActivity.guestPwdParams.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Shown after the billing service accepted a payment: polls pay-CardPay-getOrderStatus.do while
 * visible. "paid" opens PaymentSuccActivity, "processing" keeps polling, any other status opens
 * PaymentErrorActivity (PaymentActivity is still below it). A guest can set a password here
 * (PaymentProcessingSetPwdTask).
 */
public class PaymentProcessingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Milliseconds for postDelayed: after a "processing" answer or a failed request, the next
	 * check starts five seconds later.
	 */
	private static final int POLL_DELAY = 5000;

	/** read by PaymentProcessingSetPwdTask, which is not a subclass of BaseActivity */
	Resources res = ResourceUtil.getResources();
	View ll_guest_setpwd;
	View bt_pay_continue;

	private TextView tv_pay_order_number;
	private TextView tv_pay_total;
	private EditText et_guest_pwd;
	private EditText et_guest_pwd_confirm;
	private Button bt_guest_setpwd;

	private String orderId;
	private String orderNo;
	private String payment_total = "0";
	private String other_payment_total;

	private TaskString<String> task_status;
	private PaymentProcessingSetPwdTask task_pwd;
	/**
	 * Set by showSucc and showError; once true, onStart no longer posts a check and onFailed stops
	 * re-posting.
	 */
	private boolean finished = false;
	/**
	 * True between onStart and onStop; the answer handlers post the next check only while it
	 * holds, so a reply that arrives after onStop queues nothing.
	 */
	private boolean started = false;
	/**
	 * Created with the activity, so pollStatus runs on the UI thread and can start the next task
	 * directly.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderId");
			orderNo = bundle.getString("orderNo");
			// A missing amount keeps the default "0", so getTotalText still has a number to show.
			if (bundle.getString("payment_total") != null) {
				payment_total = bundle.getString("payment_total");
			}
			other_payment_total = bundle.getString("other_payment_total");
		}
		initView();
	}

	private void initView() {
		tv_pay_order_number = (TextView) findViewById(R.id.tv_pay_order_number);
		tv_pay_total = (TextView) findViewById(R.id.tv_pay_total);
		ll_guest_setpwd = (LinearLayout) findViewById(R.id.ll_guest_setpwd);
		et_guest_pwd = (EditText) findViewById(R.id.et_guest_pwd);
		et_guest_pwd_confirm = (EditText) findViewById(R.id.et_guest_pwd_confirm);
		bt_guest_setpwd = (Button) findViewById(R.id.bt_guest_setpwd);
		bt_pay_continue = (Button) findViewById(R.id.bt_pay_continue);
		bt_guest_setpwd.setOnClickListener(this);
		bt_pay_continue.setOnClickListener(this);

		tv_pay_order_number.setText(PaymentActivity.formatOrderNo(orderNo));
		tv_pay_total.setText(getTotalText());
		// a guest gets the password form; the others look as the task leaves the screen
		if ("1".equals(BaseUtil.getUserGuest())) {
			ll_guest_setpwd.setVisibility(View.VISIBLE);
		} else {
			ll_guest_setpwd.setVisibility(View.GONE);
			bt_pay_continue.setBackgroundResource(R.drawable.button_yellow_android);
		}
	}

	/**
	 * Builds the amount line: a parsed amount is formatted by FormatDateUtil.formatDouble, and
	 * text that does not parse as a double (for example "abc") is shown as it came; both get the
	 * currency string in front.
	 */
	private String getTotalText() {
		String total = payment_total;
		try {
			total = FormatDateUtil.formatDouble(Double.parseDouble(payment_total));
		} catch (Exception e) {
		}
		return res.getString(R.string.currency_uint) + total;
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		// polls only while visible, as MessageSenandRecActivity does
		if (!finished) {
			// Posted rather than called, so the first request runs after onStart has returned; the
			// running-task check in getOrderStatus keeps a repeated onStart from sending a second
			// request.
			handler.post(pollStatus);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		started = false;
		// Drops a queued check; a request already on its way still answers, but its handlers see
		// started false and post nothing.
		handler.removeCallbacks(pollStatus);
	}

	private Runnable pollStatus = new Runnable() {
		@Override
		public void run() {
			getOrderStatus();
		}
	};

	/** one request; the next one is posted when this one answers "processing" or fails */
	private void getOrderStatus() {
		// Only one status request at a time; a run while one is pending does nothing.
		if (task_status != null && task_status.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// The server is sent the order id, or the order number when the intent carried no id.
		map.put("orderId", orderId != null ? orderId : orderNo);
		task_status = new TaskString<String>(this, null, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sp == null) {
					onFailed(res.getString(R.string.request_empty));
				} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000)) {
					String status = null;
					try {
						// The status string sits in "data"; a body that is not JSON leaves status
						// null, which falls through to the error screen.
						status = new JSONObject(s).optString("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if ("paid".equals(status)) {
						showSucc();
					} else if ("processing".equals(status)) {
						// Re-posts only while visible; if the screen comes back and finished is
						// still false, onStart resumes polling.
						if (started) {
							handler.postDelayed(pollStatus, POLL_DELAY);
						}
					} else {
						showError();
					}
				} else {
					// A non-success state is treated as a final answer, not retried as a failed
					// request is.
					showError();
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				if (!finished && started) {
					handler.postDelayed(pollStatus, POLL_DELAY);
				}
			}
		};
		try {
			task_status.doPostWork2(ApiConfig.NEW_API_APP_ORDER_GETORDERSTATUS);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void showSucc() {
		// Set before the next screen starts, so a later onStart of this activity does not resume
		// polling.
		finished = true;
		Intent intent = new Intent(this, PaymentSuccActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("payment_total", payment_total);
		intent.putExtra("other_payment_total", other_payment_total);
		startActivity(intent);
		// Tells, by tag, the order screen to refresh its counts and the payment screen that the
		// order is paid.
		EventBus.getDefault().post(new Object(), "OrderMainActiviy_refreshOrderCount");
		EventBus.getDefault().post(new Object(), "PaymentActivity_paid");
		exitActivity();
	}

	private void showError() {
		finished = true;
		Intent intent = new Intent(this, PaymentErrorActivity.class);
		intent.putExtra("orderNo", orderNo);
		intent.putExtra("payment_total", payment_total);
		intent.putExtra("total_pay", getTotalText());
		// The amount to pay again is other_payment_total when given, otherwise the same text as
		// total_pay.
		intent.putExtra("you_should_pay", TextUtils.isEmpty(other_payment_total) ? getTotalText() : other_payment_total);
		startActivity(intent);
		exitActivity();
	}

	/** user-Visitor-modify.do with the new password, DES-encrypted as register sends it */
	private void setGuestPwd() {
		if (task_pwd != null && task_pwd.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		String pwd = et_guest_pwd.getText().toString().trim();
		// null means a check failed and its toast has been shown, so nothing is sent.
		Map<String, String> map = PaymentSuccActivity.guestPwdParams(pwd, et_guest_pwd_confirm.getText().toString().trim());
		if (map == null) {
			return;
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		// The plain password goes to the task alongside the encrypted parameters.
		task_pwd = new PaymentProcessingSetPwdTask(this, this, load, map, pwd);
		try {
			task_pwd.doPostWorkHTTPS(ApiConfig.NEW_API_GUEST_VISITOR_MODIFY);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_guest_setpwd:
			setGuestPwd();
			break;
		case R.id.bt_pay_continue:
			Intent intent = new Intent(this, MainControllerActivity.class);
			// Opens the main screen on its "index" target and closes this one.
			intent.putExtra("to_index", "index");
			startActivity(intent);
			exitActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_payment_processing;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.payment_processing_title;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}
}
