/*
 * Shows a payment-failure screen. onCreate copies the order numbers and amounts from the launching
 * Intent's extras and sends a tracking event. It then calls initView, which binds the views, fills
 * them and wires both buttons to onClick. Retry just closes the screen, while contacting support
 * opens a web view on a support URL built from the app language and the logged-in buyer id. The
 * remaining overrides give the base activity its layout, title and title-bar settings.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.libs.BaseActivity;

public class PaymentErrorActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	private TextView tv_pay_order_number;//错误界面订单号
	private TextView tv_pay_total;//错误界面订单总价
	private TextView tv_pay_should;
	
	private String orderNo;//错误界面订单号
	private String payment_total="0";//错误界面订单总价
	
	private String you_should_pay;//应付总额
	private String total_pay;
	
	private Button bt_pay_again;
	private Button bt_pay_customer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		dontSlid=true;
		Bundle bundle=getIntent().getExtras();
		// Extras are optional. Without them orderNo, total_pay and you_should_pay stay null, so
		// the order line and both amount views come out empty.
		if(bundle!=null){
			orderNo=bundle.getString("orderNo");
			payment_total=bundle.getString("payment_total");
			you_should_pay=bundle.getString("you_should_pay");
			total_pay=bundle.getString("total_pay");
		}
		// parseDouble throws on null or non-numeric text, and a missing "payment_total" key yields
		// null. The empty catch then leaves the string exactly as it was read.
		try{
		payment_total=FormatDateUtil.formatDouble(Double.parseDouble(payment_total));
		}catch(Exception e){
			
		}
		BuyerApplication.sendTrack("APP_U0008_ERROR", "null", "null", "null", "null", "null");
		initView();
	}
	private void initView(){
		tv_pay_order_number=(TextView)findViewById(R.id.tv_pay_order_number);
		tv_pay_total=(TextView)findViewById(R.id.tv_pay_total);
		tv_pay_should=(TextView)findViewById(R.id.tv_pay_should);
		
		bt_pay_again=(Button)findViewById(R.id.bt_pay_again);
		bt_pay_customer=(Button)findViewById(R.id.bt_pay_customer);
		bt_pay_again.setOnClickListener(this);
		bt_pay_customer.setOnClickListener(this);
		// Builds the order line from a comma-separated list, so "123,456," gives " #123, #456".
		// Empty segments after the first are skipped, but the first segment always gets a "#",
		// even when it is empty.
		StringBuffer totalPrice=new StringBuffer();
		if(orderNo!=null){
			String[] ors=orderNo.split(",");
			for (int i = 0; i < ors.length; i++) {
				if (i == 0) {
					totalPrice.append(" #" + ors[i]);
				} else {
					if (!"".equals(ors[i])) {
						totalPrice.append(", #" + ors[i]);
					}
				}
			}
		}
		tv_pay_order_number.setText(totalPrice.toString());
		tv_pay_total.setText(total_pay);
		tv_pay_should.setText(you_should_pay);
		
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
		return R.layout.payment_error;
	}
	
	@Override
	protected int getActivityTitle() {
		return R.string.pay_error_title;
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
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.bt_pay_again:
			// Retry only closes this screen and returns to whatever launched it.
			exitActivity();
			break;
		case R.id.bt_pay_customer:
			intent.setClass(this, WebViewNtalkActivity.class);
			// The title extra is passed as a string resource id, not as text.
			intent.putExtra("title", R.string.setting_contactUs_Customer);
			
			StringBuffer link_sb=new StringBuffer();
			link_sb.append("https://");
			// The buyer id is read from the login record, so this path expects a logged-in user.
			link_sb.append("support.shop.example/contact/mobilContactUs.do?language="
					+ BuyerApplication.getBuyerAppLanguage()
					+ "&buyerId=" + BuyerApplication.getLoginDto().getUser().getUserid());
			
			intent.putExtra("url", link_sb.toString());
		
			
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
