/*
 * Shows the confirmation of a paid order and lets a guest set a password. onCreate reads the order
 * number and amounts from the intent, reports the payment to tracking and fills the views in
 * initView. The password button runs setGuestPwd. It builds its parameters through the static
 * guestPwdParams, the same check PaymentProcessingActivity uses. It starts PaymentSuccSetPwdTask
 * only when that check passed and no earlier task is still running.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.DES;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The order is paid: order number(s) and amount, the password form for a guest
 * (PaymentSuccSetPwdTask) and a way back to shopping.
 */
public class PaymentSuccActivity extends BaseActivity implements View.OnClickListener {

	/** read by PaymentSuccSetPwdTask, which is not a subclass of BaseActivity */
	Resources res = ResourceUtil.getResources();
	View ll_guest_setpwd;
	View bt_continue_shopping;

	private TextView tv_pay_succ_order_number;
	private TextView tv_pay_succ_total;
	private EditText et_guest_pwd;
	private EditText et_guest_pwd_confirm;
	private Button bt_guest_setpwd;

	private String orderNo;
	private String payment_total = "0";
	private String other_payment_total;

	private PaymentSuccSetPwdTask task_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderNo = bundle.getString("orderNo");
			// A missing amount keeps "0", which formats like any other number.
			if (bundle.getString("payment_total") != null) {
				payment_total = bundle.getString("payment_total");
			}
			other_payment_total = bundle.getString("other_payment_total");
		}
		// The order number goes in the last tracking field after "rfxnoarry="; with no extras it
		// reads "rfxnoarry=null".
		BuyerApplication.sendTrack(TrackCode.pay_success, "null", "null", "null", "null", "rfxnoarry=" + orderNo);
		BuyerApplication.sendFireBaseTrack("payment_pay_success");
		initView();
		// badges (cart, messages) of the other screens
		new TaskSummaryInfo(this, null).getData(new HashMap<String, String>());
	}

	private void initView() {
		tv_pay_succ_order_number = (TextView) findViewById(R.id.tv_pay_succ_order_number);
		tv_pay_succ_total = (TextView) findViewById(R.id.tv_pay_succ_total);
		ll_guest_setpwd = (LinearLayout) findViewById(R.id.ll_guest_setpwd);
		et_guest_pwd = (EditText) findViewById(R.id.et_guest_pwd);
		et_guest_pwd_confirm = (EditText) findViewById(R.id.et_guest_pwd_confirm);
		bt_guest_setpwd = (Button) findViewById(R.id.bt_guest_setpwd);
		bt_continue_shopping = (Button) findViewById(R.id.bt_continue_shopping);
		bt_guest_setpwd.setOnClickListener(this);
		bt_continue_shopping.setOnClickListener(this);

		tv_pay_succ_order_number.setText(PaymentActivity.formatOrderNo(orderNo));
		// Falls back to the raw text when payment_total is not a double. The currency string is
		// then put in front, and a non-empty other_payment_total is appended in brackets: a total
		// "20" with other text "x" shows the currency string, the formatted 20, then " (x)".
		String total = payment_total;
		try {
			total = FormatDateUtil.formatDouble(Double.parseDouble(payment_total));
		} catch (Exception e) {
		}
		total = res.getString(R.string.currency_uint) + total;
		if (!TextUtils.isEmpty(other_payment_total)) {
			total = total + " (" + other_payment_total + ")";
		}
		tv_pay_succ_total.setText(total);
		// a guest gets the password form; the others look as the task leaves the screen
		if ("1".equals(BaseUtil.getUserGuest())) {
			ll_guest_setpwd.setVisibility(View.VISIBLE);
		} else {
			ll_guest_setpwd.setVisibility(View.GONE);
			bt_continue_shopping.setBackgroundResource(R.drawable.button_yellow_android);
		}
	}

	/** user-Visitor-modify.do with the new password, DES-encrypted as register sends it */
	private void setGuestPwd() {
		// Ignores taps while a password request is still pending, so one form cannot be sent
		// twice.
		if (task_pwd != null && task_pwd.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		// Both fields are trimmed, so spaces around a password are not part of it.
		String pwd = et_guest_pwd.getText().toString().trim();
		Map<String, String> map = guestPwdParams(pwd, et_guest_pwd_confirm.getText().toString().trim());
		if (map == null) {
			return;
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task_pwd = new PaymentSuccSetPwdTask(this, this, load, map, pwd);
		try {
			task_pwd.doPostWorkHTTPS(ApiConfig.NEW_API_GUEST_VISITOR_MODIFY);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameters of a guest's new password (also for PaymentProcessingActivity), or null after
	 * the toast of a failed check.
	 */
	static Map<String, String> guestPwdParams(String pwd, String re_pwd) {
		if (!BaseUtil.checkPassword(pwd)) {
			SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.error_pwd));
			return null;
		}
		if (!pwd.equals(re_pwd)) {
			SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.error_re_pwd));
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("pwd", DES.encrypt(pwd, DebugUtil.getApiSecurity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_guest_setpwd:
			setGuestPwd();
			break;
		case R.id.bt_continue_shopping:
			// Returns to the main screen on its "index" target and removes this screen.
			Intent intent = new Intent(this, MainControllerActivity.class);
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
				// Back in the title bar only closes this screen.
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_payment_succ;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.payment_succ_title;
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
