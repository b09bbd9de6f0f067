/*
 * Shows the contact screen. Tapping a row dials the displayed phone number, opens a mail chooser
 * for one of two displayed addresses, or opens a customer-service web page, sending the user to
 * login first if nobody is signed in. A hidden row counts rapid taps and then opens the debug
 * preferences. The tap counter, timer and handler share count, firstTime and delayTimer: each tap
 * restarts a one-second timer, and the handler judges the count only when that timer fires.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ContactUsActivity";
	
	private static final int CO_REQUEST_CODE_MESSAGE = 0;
	private static final int CO_REQUEST_CODE_CUSTOMER = 1;
	
	private static final int DEBUG_CLICK = 100;
	
	private TextView tv_contactus_phone, tv_contactus_emai_bic, tv_contactus_emai_mr;
	private RelativeLayout ll_main_3;
	private RelativeLayout rl_contactus_phone,rl_contactus_emai_bic,rl_contactus_emai_mr;
	
	private Context context;
	
	private int count = 0;
	private long firstTime = 0;
	/**
	 * Milliseconds allowed between taps in one burst, and also the delay before the burst is
	 * judged.
	 */
	private long interval = 1000;
	private Timer delayTimer;
	private TimerTask timerTask;
	/**
	 * Runs on the thread that created the activity, so the timer's background thread hands over
	 * DEBUG_CLICK here before startActivity is called. Taps at 0, 400, 800, 1200, 1600 and 2000 ms
	 * reach count 6, and the debug screen opens about one second after the last tap.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case DEBUG_CLICK:
				// More than five quick taps open the debug settings
				if (count > 5) {
			    	Intent intent = new Intent(ContactUsActivity.this, DebugPreferenceActivity.class);
					startActivity(intent);
				}
				delayTimer.cancel();
				count = 0;
				break;
			}
		};
	};
	private String msg_test;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		
		context = this;

		SharedPreferences sharedPrefs = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE );
		int loginType = sharedPrefs.getInt("loginType", 100);
		String username = sharedPrefs.getString("username", "0");
		String password = sharedPrefs.getString("password", "0");
		String thirdType = sharedPrefs.getString("thirdType", "0");
		String thirdUid = sharedPrefs.getString("thirdUid", "0");
		String nickName = sharedPrefs.getString("nickName", "0");
		String email = sharedPrefs.getString("email", "0");
		msg_test = "loginType:" + loginType + ";username:" + username + ";password:" + password + ";"
				+ "thirdType:" + thirdType + ";thirdUid:" + thirdUid + ";nickName:" + nickName + ";email:" + email;
	}
	
	private void initView() {
		
		tv_contactus_phone = (TextView) findViewById(R.id.tv_contactus_phone);
		tv_contactus_emai_bic = (TextView) findViewById(R.id.tv_contactus_emai_bic);
		tv_contactus_emai_mr = (TextView) findViewById(R.id.tv_contactus_emai_mr);
		
		ll_main_3 = (RelativeLayout) findViewById(R.id.ll_main_3);
		
		rl_contactus_phone = 
				(RelativeLayout) findViewById(R.id.rl_contactus_phone);
		rl_contactus_emai_bic = 
				(RelativeLayout) findViewById(R.id.rl_contactus_emai_bic);
		rl_contactus_emai_mr = 
				(RelativeLayout) findViewById(R.id.rl_contactus_emai_mr);
		
		rl_contactus_phone.setOnClickListener(this);
		rl_contactus_emai_bic.setOnClickListener(this);
		rl_contactus_emai_mr.setOnClickListener(this);
		ll_main_3.setOnClickListener(this);
		
		LinearLayout ll_debug = (LinearLayout) findViewById(R.id.ll_debug);
		ll_debug.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long secondTime = System.currentTimeMillis();
				// A tap within interval of the previous one continues the burst; a slower tap
				// starts a new burst at 1.
				if (secondTime - firstTime <= interval) {
					count += 1;
				}else{
					count = 1;
				}
				delay();
				firstTime = secondTime;// 更新firstTime
			}

		});
	
	}
	
	/**
	 * Cancels any pending task and timer before scheduling a new one, so only the last tap of a
	 * burst triggers the handler.
	 */
	private void delay() {
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (delayTimer != null) {
			delayTimer.cancel();
		}
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = DEBUG_CLICK;
				handler.sendMessage(message);
			}
		};

		delayTimer = new Timer();
		delayTimer.schedule(timerTask, interval);
	}
	
	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				exitActivity();
			}
		});
	}
	@Override
	protected int getLayout() {
		return R.layout.activity_contactus;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.setting_contactUs;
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_contactus_phone:
			// Underscores in the displayed number are stripped before building the tel: URI, so
			// "800_123" dials "tel:800123". The CALL action dials straight away rather than
			// opening the dialer.
			Intent phoneIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:"+tv_contactus_phone.getText().toString().replaceAll("_", "")));
			startActivity(phoneIntent);
			break;
			
		case R.id.rl_contactus_emai_bic:
			// The displayed address becomes the single EXTRA_EMAIL recipient, and the chooser lets
			// the user pick a mail app.
			String[] tos = { tv_contactus_emai_bic.getText().toString() };
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.setType("plain/text");
			email.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
			startActivity(Intent.createChooser(email, "Please select"));
			break;
		case R.id.rl_contactus_emai_mr:
			String[] tos_sd = { tv_contactus_emai_mr.getText().toString() };
			Intent email_sd = new Intent(android.content.Intent.ACTION_SEND);
			email_sd.setType("plain/text");
			email_sd.putExtra(android.content.Intent.EXTRA_EMAIL, tos_sd);
			startActivity(Intent.createChooser(email_sd, "Please select"));
			break;
			
		case R.id.ll_main_3:
			// Without a login the user is sent to LoginActivity2 for a result. onActivityResult
			// then opens the same page only if a login now exists.
			if(BuyerApplication.getLoginDto() == null){
				Intent intent = new Intent(ContactUsActivity.this, LoginActivity2.class);
				startActivityForResult(intent, CO_REQUEST_CODE_CUSTOMER);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, WebViewNtalkActivity.class);
				intent.putExtra("title", R.string.setting_contactUs_Customer);
				StringBuffer link_sb = new StringBuffer();
				link_sb.append("https://");
				// The page address carries the app language and the logged-in user's id as query
				// parameters.
				link_sb.append("service.marketplace.example/contact/mobilContactUs.do?language="+BuyerApplication.getBuyerAppLanguage()+"&buyerId="+BuyerApplication.getLoginDto().getUser().getUserid());
				intent.putExtra("url",link_sb.toString());
				startActivity(intent);
			}
			break;
		
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CO_REQUEST_CODE_CUSTOMER:
			// The result code is not checked; only whether a login now exists decides if the
			// customer-service page opens.
			if (BuyerApplication.getLoginDto() != null) {
				Intent intent = new Intent();
				intent.setClass(this, WebViewNtalkActivity.class);
				intent.putExtra("title", R.string.setting_contactUs_Customer);
				StringBuffer link_sb = new StringBuffer();
				link_sb.append("https://");
				link_sb.append("service.marketplace.example/contact/mobilContactUs.do?language="+BuyerApplication.getBuyerAppLanguage()+"&buyerId="+BuyerApplication.getLoginDto().getUser().getUserid());
				intent.putExtra("url",link_sb.toString());
				startActivity(intent);
			}
			break;
		}
	}
}
