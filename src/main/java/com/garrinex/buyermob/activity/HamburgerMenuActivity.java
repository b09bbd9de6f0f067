package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.sideslip.FeedBackActivity;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.newdto.NUnreadDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseApplication;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HamburgerMenuActivity extends BaseActivity implements OnClickListener {

	private static final int SCANNIN_GREQUEST_CODE = 1;
	private LinearLayout join_or_sign;
	private TextView tv_menu_join_free, tv_menu_sign_in;
	private RelativeLayout rl_menu_home;

	private RelativeLayout rl_menu_categories;
	private RelativeLayout rl_menu_viewed;
	private RelativeLayout rl_menu_order;
	private RelativeLayout rl_menu_message;
	private RelativeLayout rl_menu_favorites;
	private RelativeLayout rl_menu_account;
	private RelativeLayout customer_service;
	private RelativeLayout settings;
	private RelativeLayout rl_menu_1step;
	private TextView message_num;
	private RelativeLayout rl_menu_recent;
	private RelativeLayout rl_menu_review;
	private RelativeLayout rl_menu_invite;
	private RelativeLayout rl_menu_edm;
	private RelativeLayout rl_menu_app_rate;
	private View view_have_rated_app;
	private RelativeLayout rl_menu_feedback;

	private static final int message = 102;
	private static final int favorite = 100;
	private static final int order = 104;
	private static final int customerservice = 105;
	private static final int setting = 108;
	private static final int invite = 109;

	private boolean have_back;

	private String pageType = "other";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window background, so only the layout paints behind the menu.
		getWindow().setBackgroundDrawable(null);
		initView();
		// The enter animation here pairs with the exit animation set in finish().
		this.overridePendingTransition(R.anim.popup_enter_scale_topin, R.anim.alpha_out);
	}

	/**
	 * Login can finish while this screen is paused (go2Login), so the join/sign bar is shown or
	 * hidden again on every resume. initView only ever hides it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (BuyerApplication.getLoginDto() != null) {
			join_or_sign.setVisibility(View.GONE);
		} else {
			join_or_sign.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		join_or_sign = (LinearLayout) findViewById(R.id.menu_join_or_sign);
		if (BuyerApplication.getLoginDto() != null) {
			join_or_sign.setVisibility(View.GONE);
		}
		tv_menu_join_free = (TextView) findViewById(R.id.tv_menu_join_free);
		tv_menu_sign_in = (TextView) findViewById(R.id.tv_menu_sign_in);
		rl_menu_home = (RelativeLayout) findViewById(R.id.rl_menu_home);
		rl_menu_categories = (RelativeLayout) findViewById(R.id.rl_menu_categories);
		rl_menu_viewed = (RelativeLayout) findViewById(R.id.rl_menu_viewed);
		rl_menu_1step = (RelativeLayout) findViewById(R.id.rl_menu_1step);
		// The entry is made visible only for English with one-step buy set to "y". Otherwise it
		// keeps the visibility the layout gives it.
		if (TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")
				&& TextUtils.equals("y", PreferenceUtil.getOneStepBuy())) {
			rl_menu_1step.setVisibility(View.VISIBLE);
		}
		rl_menu_order = (RelativeLayout) findViewById(R.id.rl_menu_order);
		rl_menu_review = (RelativeLayout) findViewById(R.id.rl_menu_review);
		rl_menu_recent = (RelativeLayout) findViewById(R.id.rl_menu_recent);
		rl_menu_message = (RelativeLayout) findViewById(R.id.rl_menu_message);
		rl_menu_favorites = (RelativeLayout) findViewById(R.id.rl_menu_favorite);
		rl_menu_account = (RelativeLayout) findViewById(R.id.rl_menu_account);
		customer_service = (RelativeLayout) findViewById(R.id.rl_menu_customer);
		settings = (RelativeLayout) findViewById(R.id.rl_menu_setting);
		rl_menu_invite = (RelativeLayout) findViewById(R.id.rl_menu_invite);
		rl_menu_app_rate = (RelativeLayout) findViewById(R.id.rl_menu_rate_app);
		rl_menu_feedback = (RelativeLayout) findViewById(R.id.rl_menu_feedback);
		view_have_rated_app = findViewById(R.id.view_have_rate_app);
		// The marker shows until the stored rated version reaches the current app version. Tapping
		// "rate app" stores that version.
		if (PreferenceUtil.getRatedAppVersion() < BuyerApplication.getVersion())
			view_have_rated_app.setVisibility(View.VISIBLE);
		else
			view_have_rated_app.setVisibility(View.INVISIBLE);

		rl_menu_edm = (RelativeLayout) findViewById(R.id.rl_menu_edm);
		// The email confirm entry shows only when all three hold: logged in, language "en", and
		// confirmation still pending. Any other case hides it.
		if (BuyerApplication.getLoginDto() == null)
			rl_menu_edm.setVisibility(View.GONE);
		else if (!BuyerApplication.getBuyerAppLanguage().equals("en"))
			rl_menu_edm.setVisibility(View.GONE);
		else if (PreferenceUtil.isNeedEmailConfirm())
			rl_menu_edm.setVisibility(View.VISIBLE);
		else
			rl_menu_edm.setVisibility(View.GONE);

		message_num = (TextView) findViewById(R.id.tv_menu_message_num);
		NUnreadDto nUnreadDto = BuyerApplication.getnUnreadDto();
		if (nUnreadDto != null && nUnreadDto.getMsgUnreadNum() > 0) {
			int num = nUnreadDto.getMsgUnreadNum();
			// The badge is capped at three characters: 5 shows "5" and 150 shows "99+". A null
			// record or a count of 0 or less hides it.
			if (num <= 99)
				message_num.setText(num + "");
			else
				message_num.setText("99+");
			message_num.setVisibility(View.VISIBLE);
		} else {
			message_num.setVisibility(View.GONE);
		}

		tv_menu_sign_in.setOnClickListener(this);
		tv_menu_join_free.setOnClickListener(this);
		rl_menu_home.setOnClickListener(this);
		rl_menu_categories.setOnClickListener(this);
		rl_menu_viewed.setOnClickListener(this);
		rl_menu_order.setOnClickListener(this);
		rl_menu_message.setOnClickListener(this);
		rl_menu_favorites.setOnClickListener(this);
		rl_menu_account.setOnClickListener(this);
		customer_service.setOnClickListener(this);
		settings.setOnClickListener(this);
		rl_menu_1step.setOnClickListener(this);
		rl_menu_recent.setOnClickListener(this);
		rl_menu_invite.setOnClickListener(this);
		rl_menu_review.setOnClickListener(this);
		rl_menu_edm.setOnClickListener(this);
		rl_menu_app_rate.setOnClickListener(this);
		rl_menu_feedback.setOnClickListener(this);

	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected int getActivityTitle() {
		return 0;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_hamburger_menu;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// have_back defaults to true when the extra is missing. pageType falls back to "other" so
		// the clkloc tracking value is never "null".
		have_back = getIntent().getBooleanExtra("have_back", true);
		pageType = getIntent().getStringExtra("page_type");
		if(pageType == null){
			pageType = "other";
		}
		if (have_back)
			setTitleBar1Back(R.drawable.titlebar_back_new, 0, new OnClickListener() {
				@Override
				public void onClick(View v) {
					BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc="+pageType);
					exitActivity();
				}
			});
		setTitleBar1Menu(R.drawable.titlebar_close_new, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc="+pageType);
				exitActivity();
			}
		});

		// The search slot carries the scan icon and opens the scanner. The scan slot below carries
		// the search icon and opens search. Keep the icons and actions paired as they are.
		setTitleBar1Search(R.drawable.titlebar_scan_new, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_SCAN", "null", "null", "null", "null", "clkloc="+pageType);
				Intent intent = new Intent();
				intent.setClass(HamburgerMenuActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// This must stay distinct from the login request codes so onActivityResult can
				// tell a scan result apart.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				BuyerApplication.sendFireBaseTrack("scan");
			}
		});

		setTitleBar1Scan(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HamburgerMenuActivity.this, NewSearchActivity.class);
				startActivity(intent);
				exitActivity();
				BuyerApplication.sendFireBaseTrack("search");
			}
		});

		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc="+pageType);
				Intent intent = new Intent(HamburgerMenuActivity.this, NewCartActivity.class);
				startActivity(intent);
				exitActivity();
				BuyerApplication.sendFireBaseTrack("cart");

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String reslut;
		LoginDto loginDto = BuyerApplication.getLoginDto();
		Intent intent;
		// Request codes 100 to 109 come back from the login screen opened by go2Login. The target
		// screen opens only if a login now exists. A cancelled login leaves loginDto null and the
		// menu stays open.
		switch (requestCode) {
		// The menu closes after a scan whatever the result. An item opens only for RESULT_OK with
		// a non-empty "result" extra.
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				reslut = bundle.getString("result");
				if (reslut != null && !"".equals(reslut)) {
					intent = new Intent(this, ItemActivity.class);
					intent.putExtra("item_id", reslut);
					startActivity(intent);
				}
			}
			exitActivity();
			break;

		case favorite:
			if (loginDto != null) {
				intent = new Intent();
				intent.setClass(this, NewFavoriteActivity.class);
				startActivity(intent);
				exitActivity();
			}
			break;
		case message:
			if (loginDto != null) {
				intent = new Intent();
				intent.setClass(this, MessageTopicListActivity.class);
				startActivity(intent);
				exitActivity();
			}
			break;
		case order:
			if (loginDto != null) {
				intent = new Intent();
				intent.setClass(this, OrderMainActiviy.class);
				startActivity(intent);
				exitActivity();
			}
			break;
		// This URL is built the same way as in the rl_menu_customer click handler. Change both
		// together. A logged-in user is assumed to have a non-null user object.
		case customerservice:
			if (loginDto != null) {
				intent = new Intent();
				intent.setClass(this, WebViewNtalkActivity.class);
				intent.putExtra("title", R.string.setting_contactUs_Customer);
				StringBuffer link_sb = new StringBuffer();
				link_sb.append("https://");
				link_sb.append("dg.shop.example/contact/mobilContactUs.do?language=" + BuyerApplication.getBuyerAppLanguage() + "&buyerId="
						+ loginDto.getUser().getUserid());
				intent.putExtra("url", link_sb.toString());
				startActivity(intent);
				exitActivity();
			}
			break;
		// is_language is set while in settings. When it is set, the app is exited and restarted on
		// the home tab, and the flag is cleared so this happens once. The menu closes either way.
		case setting:
			if (BuyerApplication.is_language) {
				exitApp();
				Intent intent1 = new Intent(this, MainControllerActivity.class);
				intent1.putExtra("to_index", "index");
				startActivity(intent1);
				BuyerApplication.is_language = false;
			}
			exitActivity();
			break;
		case invite:
			// Invite runs again after login. The menu is not closed here.
			if (loginDto != null) {
				goInviteFriends();
			}
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		LoginDto loginDto = BuyerApplication.getLoginDto();
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_menu_sign_in:
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, LoginActivity2.class);
			// true opens the login form and false opens registration (join free).
			intent.putExtra("login_or_register", true);
			startActivity(intent);
			exitActivity();
			BuyerApplication.sendFireBaseTrack("signin_hamber_menu");
			break;
		case R.id.tv_menu_join_free:
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, LoginActivity2.class);
			intent.putExtra("login_or_register", false);
			startActivity(intent);
			exitActivity();
			BuyerApplication.sendFireBaseTrack("signin_hamber_menu");
			break;
		// home
		case R.id.rl_menu_home:
			BuyerApplication.sendTrack("APP_HAMBMENU_HOME", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_HOME");
			if (BuyerApplication.is_language)
				exitApp();
			intent.setClass(this, MainControllerActivity.class);
			intent.putExtra("to_index", "index");
			startActivity(intent);
			// Home closes the menu only when there is no back button (have_back false). Otherwise
			// the menu stays under the home screen.
			if (!have_back)
				exitActivity();
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_home");
			break;
		// categories
		case R.id.rl_menu_categories:
			BuyerApplication.sendTrack("APP_HAMBMENU_CATEGORY", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_CATEGORY");
			if (BuyerApplication.is_language)
				exitApp();
			intent.setClass(this, MainControllerActivity.class);
			intent.putExtra("to_index", "index_categories");
			startActivity(intent);
			exitActivity();
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_allcategories");
			break;

		// recently viewed items
		case R.id.rl_menu_viewed:
			intent.setClass(this, PersonalRecActivity.class);
			intent.putExtra("title", 1);
			startActivity(intent);
			BuyerApplication.sendTrack("APP_HAMBMENU_viewed", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_viewed");
			exitActivity();
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_recentlyviewed");
			break;
		case R.id.rl_menu_order:
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_ORDERS");
			BuyerApplication.sendTrack("APP_HAMBMENU_ORDERS", "null", "null", "null", "null", "null");
			// Logged-out users are sent to login with this feature's request code. The screen then
			// opens from onActivityResult.
			if (loginDto == null) {
				go2Login(order);
			} else {
				exitActivity();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, OrderMainActiviy.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_myorders");
			break;
		case R.id.rl_menu_review:
			intent.setClass(this, ReviewActivity.class);
			startActivity(intent);
			exitActivity();
			break;
		case R.id.rl_menu_recent:
			intent.setClass(this, PurchaseActivity.class);
			startActivity(intent);
			exitActivity();
			BuyerApplication.sendTrack("APP_HAMBMENU_recent_purchase", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_recent_purchase");
			BuyerApplication.sendFireBaseTrack("topbar_hbmenu_recentpur");
			break;
		case R.id.rl_menu_message:
			BuyerApplication.sendTrack("APP_HAMBMENU_MESSAGE", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_MESSAGE");
			if (loginDto == null) {
				go2Login(message);
			} else {
				exitActivity();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, MessageTopicListActivity.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_message");
			break;
		case R.id.rl_menu_favorite:
			BuyerApplication.sendTrack("APP_HAMBMENU_MYFAV", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_MYFAV");
			if (loginDto == null)
				go2Login(favorite);
			else {
				exitActivity();
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setClass(this, NewFavoriteActivity.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_myfavorites");
			break;
		// One-step buy, feedback and invite open on top without closing the menu.
		case R.id.rl_menu_1step:
			intent.setClass(this, OneStepBuy1Activity.class);
			startActivity(intent);
			BuyerApplication.sendTrack("APP_HAMBMENU_1stepbuyset", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_1stepbuyset");
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_1step");
			break;
		case R.id.rl_menu_account:
			BuyerApplication.sendTrack("APP_HAMBMENU_ACCOUNT", "null", "null", "null", "null", "null");
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_ACCOUNT");
			if (BuyerApplication.is_language)
				exitApp();
			intent.setClass(this, MainControllerActivity.class);
			intent.putExtra("to_index", "index_account");
			startActivity(intent);
			exitActivity();
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_account");
			break;
		case R.id.rl_menu_edm:
			sendEmailConfirm();
			break;
		case R.id.rl_menu_feedback:
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_menu_rate_app:
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrinex.buyermob"));
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();

			}
			// The version is recorded and the marker hidden even when the store intent throws,
			// because the exception is swallowed above.
			PreferenceUtil.setRateAppVersion();
			view_have_rated_app.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_menu_customer:
			// This URL matches the one built in onActivityResult for the customerservice request
			// code.
			if (loginDto == null) {
				go2Login(customerservice);
			} else {
				intent.setClass(this, WebViewNtalkActivity.class);
				intent.putExtra("title", R.string.setting_contactUs_Customer);
				StringBuffer link_sb = new StringBuffer();
				link_sb.append("https://");
				link_sb.append("dg.shop.example/contact/mobilContactUs.do?language=" + BuyerApplication.getBuyerAppLanguage() + "&buyerId="
						+ loginDto.getUser().getUserid());
				intent.putExtra("url", link_sb.toString());
				startActivity(intent);

				exitActivity();
			}
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_Customer");
			BuyerApplication.sendFireBaseTrack("topbar_hbmenu_cs");
			break;
		// Started for a result so onActivityResult can restart the app after a language change
		// made in settings.
		case R.id.rl_menu_setting:
			intent.setClass(this, SettingActivity.class);
			startActivityForResult(intent, setting);
			BuyerApplication.sendDHTrack(null, "APP_HAMBMENU_Settings");
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_settings");
			break;
		case R.id.rl_menu_invite:
			if (BuyerApplication.getLoginDto() != null) {
				goInviteFriends();
			} else {
				go2Login(invite);
			}
			BuyerApplication.sendFireBaseTrack("topbar_hambermenu_invitefriends");
			break;
		default:
			break;
		}
	}

	private TaskString<String> taskEdm;

	private void sendEmailConfirm() {
		// At most one confirm request is in flight. Taps while it is running are ignored.
		if (taskEdm == null || taskEdm.getStatus() != TaskString.RUNNING_STATUS) {
			taskEdm = new TaskString<String>(this, null, null) {
				@Override
				protected void onSuccess(String context) {
					super.onSuccess(context);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, context);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
					} else {
						// An empty state counts as success just like the success code. Any other
						// state is reported with the server message.
						if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
							onFailed(sp.getMessage());
						} else {
							try {
								JSONObject jo = new JSONObject(context);
								String data = jo.getString("data");
								// A data value of "1" means a mail was sent. Any other value is
								// shown as already confirmed.
								if (TextUtils.equals(data, "1")) {
									SuperToastsUtil.showNormalToasts(res.getString(R.string.edm_send_success));
								} else
									SuperToastsUtil.showNormalToasts(res.getString(R.string.edm_have_confirm));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				protected void onFailed(String context) {
					super.onFailed(context);
					SuperToastsUtil.showNormalToasts(context);
				}
			};
			try {
				taskEdm.doPostWork2("home-Common-sendConfirmEDMEmail.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	private void goInviteFriends() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("page_type", "home");
		String activitiesUrl = "https://m.shop.example/activities/promotion/app-invitefriend.html";
		String urlTmp = activitiesUrl;

		if (BuyerApplication.getLoginDto() != null) {
			// Picks "?" or "&" so the session key joins the query correctly. The base URL has no
			// query, so it gets "?session=". Without a login the URL is used bare.
			if (urlTmp.indexOf("?") > -1) {
				urlTmp += "&session=" + BuyerApplication.getLoginDto().getSessionkey();

			} else {
				urlTmp += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
			}
		}

		intent.putExtra("title", R.string.app_name);
		intent.putExtra("url", urlTmp);
		startActivity(intent);

	}

	/**
	 * Opens login with no extras, unlike the sign-in and join buttons. The request code picks the
	 * screen to open once login returns.
	 */
	private void go2Login(int request_code) {
		Intent intent = new Intent(this, LoginActivity2.class);
		startActivityForResult(intent, request_code);

	}

	private TaskString<String> task;

	/**
	 * On success the unread record and cart count are stored, then the menu closes. A server error
	 * or empty reply also closes it through onFailed. A parse error after a good state is only
	 * printed, and the menu stays open.
	 */
	public void refreshUnReadCount() {
		if (task == null || task.getStatus() != TaskString.RUNNING_STATUS) {
			try {
				Map<String, String> map = new HashMap<String, String>();
				task = new TaskString<String>(HamburgerMenuActivity.this, null, map) {
					@Override
					protected void onSuccess(String context) {
						super.onSuccess(context);
						ResultDto<String> sp = null;
						try {
							sp = ResultDto.get(ResultDto.class, context);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						if (sp == null) {
							onFailed(ResourceUtil.getString(R.string.request_empty));
						} else {
							// An empty state is treated as success here too.
							if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
								onFailed(sp.getMessage());
							} else {
								try {
									NUnreadDto unread = NUnreadDto.get(NUnreadDto.class, new JSONObject(context).getJSONObject("data").toString());
									BuyerApplication.setnUnreadDto(unread);
									BaseApplication.setCart_num(unread.getCartSize() + "");
									exitActivity();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}

					@Override
					protected void onFailed(String context) {
						super.onFailed(context);
						exitActivity();
					}
				};
				task.doPostWork2("home-Common-getSummaryInfo.do");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(R.anim.alpha_out, R.anim.popup_enter_scale_topout);
	}

}
