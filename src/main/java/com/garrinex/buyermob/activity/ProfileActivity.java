/*
 * Shows the buyer's account screen. Depending on login state it shows a login prompt or the user's
 * name, gender icon and membership level, plus rows that open orders, messages, favorites,
 * addresses, coupons and other screens, unread and coupon badges, and a "you may like"
 * recommendation strip. Rows that need a session start the login screen with a request code naming
 * the destination, and onActivityResult opens that destination once BuyerApplication.getLoginDto()
 * is non-null. changeButtonVisiable, refreshUnReadCount and refreshUserLv rebuild the header and
 * badges each time the screen resumes or a child screen returns. YouMayLikePresenter fetches
 * recommendations and answers through the PersonalRecIF callbacks, which fill or hide
 * youMayLikeView.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.presenter.YouMayLikePresenter;
import com.garrinex.buyermob.activity.sideslip.AddressActivity;
import com.garrinex.buyermob.activity.sideslip.FeedBackActivity;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.activity.viewinterface.PersonalRecIF;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.newdto.NUnreadDto;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.task.TaskSummaryInfo.TransSummaryDataListener;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.PersonalRecommendView;
import com.garrinex.buyermob.view.PersonalRecommendView.SeeMoreOnClickListener;
import com.garrinex.buyermob.view.PersonalRecommendView.TrackListener;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements OnClickListener, PersonalRecIF {

	private static final int GO_MENU = 23;

	public static final String TAG = "ProfileActivity";

	/**
	 * Request codes for startActivityForResult. They differ from GO_MENU (23) and from the 0
	 * passed by the login button, so onActivityResult can tell which flow returned and which
	 * screen to open next.
	 */
	private static final int favorite = 100;
	private static final int address = 101;
	private static final int message = 102;
	private static final int coupon = 103;
	private static final int order = 104;
	private static final int login = 105;
	private static final int chat = 106;
	private static final int invite = 107;
	private static final int setting = 108;
	private static final int config = 109;

	protected static final int DOWN_ERROR = 22;

	private RelativeLayout rl_profile_messages, rl_profile_orders,
			rl_profile_review, rl_profile_recent, rl_profile_favorites,
			rl_profile_coupons, rl_profile_address, rl_profile_setting,
			rl_profile_2Vip, rl_profile_recently_viewed, rl_profile_invite,
			rl_profile_feedback, rl_profile_rate_app, rl_profile_1step,rl_profile_personalize;
	private TextView tv_profile_login;
	private ImageView iv_user_gender, iv_user_lv;
	private LinearLayout rl_user_login_n, rl_user_login_y;
	private TextView tv_username, tv_email;
	private TaskString task_lv;
	private Context context;
	private boolean have_back;
	private View view_have_rate_app, v_line_invite;// 评价app的提示点点点
	private TextView  tv_message_num, tv_coupon_num;
	private PersonalRecommendView youMayLikeView;
	private TaskString task;
	private YouMayLikePresenter youMayLikePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		dontSlid = true;
		context = this;
		initView();
		// The invite row and its divider line are shown together only when the invite module
		// config exists and its status is exactly "y"; a null config or any other status hides
		// both.
		if (BuyerApplication.showInviteFriends() != null) {
			if ("y".equals(BuyerApplication.showInviteFriends().getModulestatus())) {
				rl_profile_invite.setVisibility(View.VISIBLE);
				v_line_invite.setVisibility(View.VISIBLE);
			} else {
				rl_profile_invite.setVisibility(View.GONE);
				v_line_invite.setVisibility(View.GONE);
			}
		} else {
			rl_profile_invite.setVisibility(View.GONE);
			v_line_invite.setVisibility(View.GONE);
		}
		// Recommendations are requested only when the app language is not "tr". onResume applies
		// the same check before calling youMayLikePresenter, which is never created otherwise.
		if(!BuyerApplication.getBuyerAppLanguage().equals("tr"))
		{
			youMayLikePresenter=new YouMayLikePresenter(this);
			youMayLikePresenter.setPageSize(16);
			youMayLikePresenter.setPageType("MyAccount");
			// Requests the first page (0) of 16 items for the "MyAccount" page type; the answer
			// arrives later through loadMore or hideView.
			youMayLikePresenter.getData(0);
		}
		// Page-start tracking for APP_U0009; onDestroy sends the matching page end.
		BuyerApplication.sendDHTrackPageStart("APP_U0009");
	}
	
	private void initView()
	{
		rl_profile_messages = (RelativeLayout) findViewById(R.id.rl_profile_messages);
		rl_profile_orders = (RelativeLayout) findViewById(R.id.rl_profile_orders);
		rl_profile_review = (RelativeLayout) findViewById(R.id.rl_profile_review);
		rl_profile_recent = (RelativeLayout) findViewById(R.id.rl_profile_recent);
		rl_profile_favorites = (RelativeLayout) findViewById(R.id.rl_profile_favorites);
		rl_profile_coupons = (RelativeLayout) findViewById(R.id.rl_profile_coupons);
		rl_profile_address = (RelativeLayout) findViewById(R.id.rl_profile_address);
		rl_profile_invite = (RelativeLayout) findViewById(R.id.rl_profile_invite);
		rl_profile_2Vip = (RelativeLayout) findViewById(R.id.rl_profile_2Vip);
		rl_profile_recently_viewed = (RelativeLayout) findViewById(R.id.rl_profile_recently_viewed);
		rl_profile_setting = (RelativeLayout) findViewById(R.id.rl_profile_setting);
		rl_profile_1step=(RelativeLayout)findViewById(R.id.rl_profile_1step);
		// The one-step-buy row is made visible only for English with the one-step preference set
		// to "y"; otherwise its visibility is left as the layout inflated it.
		if (TextUtils.equals(BuyerApplication.getBuyerAppLanguage(), "en")&& TextUtils.equals("y",PreferenceUtil.getOneStepBuy())){
			rl_profile_1step.setVisibility(View.VISIBLE);
		}
		rl_profile_personalize = (RelativeLayout) findViewById(R.id.rl_profile_personalize);
		rl_user_login_n = (LinearLayout) findViewById(R.id.account_user_login_n);
		tv_profile_login = (TextView) findViewById(R.id.account_user_login_button);
		rl_profile_feedback = (RelativeLayout) findViewById(R.id.rl_profile_feedback);
		rl_profile_rate_app = (RelativeLayout) findViewById(R.id.rl_profile_rate_app);
		view_have_rate_app = findViewById(R.id.view_have_rate_app);
		// The rate-app dot shows while the app version last recorded as rated is lower than the
		// running version, so each new version shows it again until the user taps the rate row.
		if (PreferenceUtil.getRatedAppVersion() < BuyerApplication.getVersion()) {
			view_have_rate_app.setVisibility(View.VISIBLE);
		} else {
			view_have_rate_app.setVisibility(View.INVISIBLE);
		}
		rl_user_login_y = (LinearLayout) findViewById(R.id.account_user_login_y);
		iv_user_gender = (ImageView) findViewById(R.id.account_user_login_gender);
		iv_user_lv = (ImageView) findViewById(R.id.account_user_login_lv);
		tv_username = (TextView) findViewById(R.id.account_user_login_name);
		tv_email = (TextView) findViewById(R.id.account_user_login_email);
		tv_message_num = (TextView) findViewById(R.id.tv_message_num);
		tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
		v_line_invite = findViewById(R.id.v_line_invite);
		rl_profile_messages.setOnClickListener(this);
		rl_profile_orders.setOnClickListener(this);
		rl_profile_review.setOnClickListener(this);
		rl_profile_favorites.setOnClickListener(this);
		rl_profile_coupons.setOnClickListener(this);
		rl_profile_address.setOnClickListener(this);
		rl_profile_invite.setOnClickListener(this);
		rl_profile_setting.setOnClickListener(this);
		rl_profile_2Vip.setOnClickListener(this);
		rl_profile_recently_viewed.setOnClickListener(this);
		tv_username.setOnClickListener(this);
		tv_profile_login.setOnClickListener(this);
		rl_profile_personalize.setOnClickListener(this);
		rl_profile_1step.setOnClickListener(this);
		rl_user_login_y.setOnClickListener(this);
		rl_profile_recent.setOnClickListener(this);
		rl_profile_rate_app.setOnClickListener(this);
		rl_profile_feedback.setOnClickListener(this);
		// Runs after every header view above has been looked up, because it writes the name,
		// gender icon and level into them.
		changeButtonVisiable();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		youMayLikeView = (PersonalRecommendView) findViewById(R.id.you_may_like_list);
		youMayLikeView.setTitle(res.getString(R.string.you_may_like));
		// "See more" opens the full recommendation list with title 3 and page type "Home", then
		// sends the view-more tracking events.
		youMayLikeView.setSeeMoreOnClickListener(new SeeMoreOnClickListener() {
			
			@Override
			public void onClick() {
				Intent intentSM = new Intent(ProfileActivity.this, PersonalRecActivity.class);
				intentSM.putExtra("title", 3);
				intentSM.putExtra("pageType", "Home");
				ProfileActivity.this.startActivity(intentSM);
				BuyerApplication.sendTrack("APP_U0009_0010_YML_more", "null", "null",
						"null", "null", "null");
				BuyerApplication.sendFireBaseTrack("account_youmaylike_view_more");
			}
		});
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// Defaults to true when the starting intent has no extra, and is forwarded unchanged to
		// the hamburger menu.
		have_back = getIntent().getBooleanExtra("have_back", true);
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_HAMMENU","null","null","null","null","clkloc=other");
						Intent intent = new Intent(ProfileActivity.this,HamburgerMenuActivity.class);
						intent.putExtra("have_back", have_back);
						// Started with GO_MENU so the return can be recognised and the
						// recommendation reload skipped on the following onResume.
						startActivityForResult(intent, GO_MENU);
						BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
					}
				});
		setTitleBar1Place(4);
		setTitleBar1Title(0, 0, null);
		setTitleBar1TitleorSearchText(null, 0, 0x11);
		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ProfileActivity.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(ProfileActivity.this, NewCartActivity.class);
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null",
						"clkloc=other");
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});

	}

	@Override
	protected int getLayout() {
		return R.layout.activity_profile;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.profile_title;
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
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	public void onClick(View v) {

		// Read once per click; null means no user is signed in, and the gated rows below branch on
		// it.
		LoginDto loginDto = BuyerApplication.getLoginDto();
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.account_user_login_button:
			BuyerApplication.sendTrack("APP_U0009_0011");
			FlurryAgent.logEvent("my dhagte_sign in", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0011");
			// Disabled until onActivityResult re-enables it, so further taps cannot start more
			// login screens before a result comes back.
			tv_profile_login.setEnabled(false);
			// Request code 0 matches no case in onActivityResult, so a sign-in from here only
			// refreshes the header and badges.
			go2Login(0);
			BuyerApplication.sendFireBaseTrack("signin_account");
			break;
		// Tapping the signed-in header and tapping the membership row both open MemberActivity.
		case R.id.account_user_login_y:
		case R.id.rl_profile_2Vip: // 会员积分
			intent.setClass(this, MemberActivity.class);
			startActivity(intent);
			BuyerApplication.sendFireBaseTrack("account_membership");
			break;
		case R.id.rl_profile_recently_viewed: // 最近浏览
			intent.setClass(this, PersonalRecActivity.class);
			intent.putExtra("title", 1);
			startActivity(intent);
			BuyerApplication.sendTrack("APP_U0009_0010_recentviewed", "null", "null", "null", "null", "null");
			BuyerApplication.sendFireBaseTrack("account_recentlyviewed");
			BuyerApplication.sendDHTrack(null,"APP_U0009_0010_recentviewed");
			break;
		case R.id.rl_profile_messages:// 消息
			BuyerApplication.sendTrack("APP_U0009_0002");
			FlurryAgent.logEvent("my dhagte_message", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0002");
			// Signed out: login starts with the message code and onActivityResult opens the topic
			// list after a successful sign-in. Signed in: the list opens directly. Orders,
			// favorites and addresses follow the same pattern.
			if (loginDto == null) {
				go2Login(message);
			} else {
				intent.setClass(context, MessageTopicListActivity.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("account_messages");
			break;
		case R.id.rl_profile_orders:// 订单
			BuyerApplication.sendTrack("APP_U0009_0007");
			FlurryAgent.logEvent("my dhagte_my orders", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0007");
			if (loginDto == null) {
				go2Login(order);
			} else {
				intent.setClass(context, OrderMainActiviy.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("account_myorders");
			break;
		case R.id.rl_profile_review:// 评价
			intent.setClass(this, ReviewActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_profile_recent:// 最近购买
			intent.setClass(context, PurchaseActivity.class);
			startActivity(intent);
			BuyerApplication.sendFireBaseTrack("account_recentlypurchased");
			break;
		case R.id.rl_profile_favorites:// 收藏夹
			BuyerApplication.sendTrack("APP_U0009_0005");
			FlurryAgent.logEvent("my dhagte_my favorites", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0005");
			if (loginDto == null) {

				go2Login(favorite);
			} else {
				intent.setClass(context, NewFavoriteActivity.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("account_myfavorites");
			break;
		case R.id.rl_profile_coupons:// 优惠券
			BuyerApplication.sendTrack("APP_U0009_0009");
			FlurryAgent.logEvent("my dhagte_my coupons", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0009");
			intent.setClass(context, MyCouponActivity.class);
			// Coupons open without a login check; SINGLE_TOP reuses an instance already on top of
			// the task instead of stacking another.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			BuyerApplication.sendFireBaseTrack("account_mycoupons");
			break;
		case R.id.rl_profile_1step:// 一步购设置
			intent.setClass(this, OneStepBuy1Activity.class);
			startActivity(intent);
			BuyerApplication.sendTrack("APP_U0009_0010_1stepbuyset", "null", "null", "null", "null", "null");
			BuyerApplication.sendFireBaseTrack("account_1step");
			BuyerApplication.sendDHTrack(null,"APP_U0009_0010_1stepbuyset");
			break;
		case R.id.rl_profile_address:
			BuyerApplication.sendTrack("APP_U0009_0008");
			FlurryAgent.logEvent("my dhagte_address book", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0008");
			if (loginDto == null) {
				go2Login(address);
			} else {
				intent.setClass(context, AddressActivity.class);
				startActivity(intent);
			}
			BuyerApplication.sendFireBaseTrack("account_shippingaddress");
			break;
		case R.id.rl_profile_personalize:
			// The config result code has no case in onActivityResult, so returning from this
			// screen only refreshes the header.
			startActivityForResult(new Intent(context, UserConfigActivity.class),
					config);
			BuyerApplication.sendFireBaseTrack("account_personalize");
			BuyerApplication.sendDHTrack(null,"APP_U0009_person");
			break;
		case R.id.rl_profile_invite:
			// fromType 0 marks a user tap, which may open login when signed out.
			goInviteFriends(0);
			BuyerApplication.sendFireBaseTrack("account_invitefriends");
			BuyerApplication.sendDHTrack(null,"APP_U0009_invite");
			break;
		case R.id.rl_profile_feedback:
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_profile_rate_app:// 评价
			// Launch failures, such as no app handling the store link, are caught and printed; the
			// rated version below is recorded either way.
			try {
				Intent i = new Intent("android.intent.action.VIEW");
				i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrinex.buyermob"));
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Storing the current version keeps the dot hidden here and in later onResume checks
			// until the app version increases.
			PreferenceUtil.setRateAppVersion();
			view_have_rate_app.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_profile_setting:
			BuyerApplication.sendTrack("APP_U0009_0010");
			FlurryAgent.logEvent("my dhagte_setting", BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendDHTrack(null,"APP_U0009_0010");
			startActivityForResult(new Intent(context, SettingActivity.class),
					setting);
			BuyerApplication.sendFireBaseTrack("account_setting");
			break;
		}
	}

	/**
	 * Opens the login screen for a result; the request code carries the destination to open after
	 * sign-in, and SINGLE_TOP avoids a second copy when login is already on top.
	 */
	private void go2Login(int requestCode) {
		Intent intent = new Intent(this, LoginActivity2.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every returning screen, including a cancelled login. The login button is
		// re-enabled and the header is rebuilt from the current session.
		tv_profile_login.setEnabled(true);
		changeButtonVisiable();

		LoginDto loginDto = BuyerApplication.getLoginDto();
		Intent intent = new Intent();

		// The session is read again after the child screen closes. A gated destination opens only
		// if the user is now signed in, so a cancelled login leaves the profile screen showing.
		switch (requestCode) {
		case message:
			if (loginDto != null) {
				intent.setClass(context, MessageTopicListActivity.class);
				startActivity(intent);
			}
			break;
		case favorite:
			if (loginDto != null) {
				intent.setClass(context, NewFavoriteActivity.class);
				startActivity(intent);
			}
			break;
		case address:
			if (loginDto != null) {
				intent.setClass(context, AddressActivity.class);
				startActivity(intent);
			}
			break;

		case coupon:
			if (loginDto != null) {
				intent.setClass(context, MyCouponActivity.class);
				startActivity(intent);
			}
			break;

		case order:
			if (loginDto != null) {
				intent.setClass(context, OrderMainActiviy.class);
				startActivity(intent);
			}
			break;
		case invite:
			// fromType 1 tells goInviteFriends not to reopen login if the user returned still
			// signed out, which would otherwise loop.
			goInviteFriends(1);
			break;
		case setting:
			// When the settings screen left is_language set, the app is exited and
			// MainControllerActivity is started at the "index" tab. The flag is then cleared so
			// this happens once.
			if (BuyerApplication.is_language) {
				exitApp();
				Intent intent1 = new Intent(this,MainControllerActivity.class);
				intent1.putExtra("to_index", "index");
				startActivity(intent1);
				BuyerApplication.is_language = false;
			}
			break;
		case GO_MENU:
			// The menu returned, so the next onResume skips reloading recommendations; onResume
			// resets the flag to true afterwards.
			is_refresh_yml  = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Switches between the signed-out prompt and the signed-in header. For a signed-in user it
	 * fills name and gender icon, records whether the profile is complete, and starts the level
	 * request.
	 */
	private void changeButtonVisiable() {
		if (BuyerApplication.getLoginDto() == null) {
			rl_user_login_n.setVisibility(View.VISIBLE);
			rl_user_login_y.setVisibility(View.GONE);
		} else {
			tv_username.setText(BuyerApplication.getLoginDto().getUser()
					.getNick());
			// Gender "1" selects the male icon; any other value, including empty, selects the
			// female icon.
			if (TextUtils.equals("1", BaseUtil.getUserGender())) {
				iv_user_gender.setImageDrawable(res
						.getDrawable(R.drawable.icon_account_user_m));
			} else {
				iv_user_gender.setImageDrawable(res
						.getDrawable(R.drawable.icon_account_user_f));
			}

			// ACCOUNT_POINT is stored as true only when both date of birth and gender are
			// non-empty, and false when either is empty.
			if ((!TextUtils.isEmpty(BuyerApplication.getLoginDto().getUser()
					.getDob()))
					&& (!TextUtils.isEmpty(BuyerApplication.getLoginDto()
							.getUser().getGender()))) {

				PreferenceUtil.set_show("ACCOUNT_POINT", true);
			} else {
				PreferenceUtil.set_show("ACCOUNT_POINT", false);
			}
			rl_user_login_n.setVisibility(View.GONE);
			rl_user_login_y.setVisibility(View.VISIBLE);
			// The level request is made only for a signed-in user; signed out, the level icon and
			// progress text are left as they were.
			refreshUserLv();
		}
	}

	/**
	 * Requests unread message and available coupon counts and shows each as a badge, hiding a
	 * badge whose count is zero or less.
	 */
	public void refreshUnReadCount() {
		TaskSummaryInfo task = new TaskSummaryInfo(this,
				new TransSummaryDataListener() {
					@Override
					public void transSummaryData(NUnreadDto unreadDto) {
						if (unreadDto.getMsgUnreadNum() > 0) {
							tv_message_num.setVisibility(View.VISIBLE);
							// Counts above 99 are capped for display: 7 shows "7", 150 shows
							// "99+".
							tv_message_num
							    .setText(unreadDto.getMsgUnreadNum() > 99 ? "99+" : ""
										+ unreadDto.getMsgUnreadNum());
						} else {
							tv_message_num.setVisibility(View.GONE);
						}

						if (unreadDto.getCouponAvailNum() > 0) {
							tv_coupon_num.setVisibility(View.VISIBLE);
							tv_coupon_num.setText(unreadDto.getCouponAvailNum() > 99 ? "99+" : "" + unreadDto.getCouponAvailNum());
						} else {
							tv_coupon_num.setVisibility(View.GONE);
						}
					}
				});
		// The request is started with a null argument; the badges update when transSummaryData is
		// called.
		task.getData(null);
	}

	private void refreshUserLv() {
		// refreshUserLv is reached from onResume and onActivityResult through
		// changeButtonVisiable, so a request still running is left to finish and no second one
		// starts.
		if (task_lv != null && task_lv.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		try {
			Map<String, String> map = new HashMap<String, String>();
			// Anonymous TaskString posting an empty parameter map; the response JSON string is
			// handled in onSuccess.
			task_lv = new TaskString<String>(ProfileActivity.this, null, map) {
				@Override
				protected void onSuccess(String s) {
					super.onSuccess(s);
					// 此处应该是获取等级的数据，然后对不同的等级图片设置资源id
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, s);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// A body that fails to parse leaves sp null and is reported through onFailed
					// with the empty-request message.
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
					} else {
						// A state that is neither the success code nor empty counts as an error
						// and reports the server message; an empty state is treated like success.
						if ((!TextUtils.equals(sp.getState(),
								ErrorCode.err_0x0000))
								&& (!"".equals(sp.getState()))) {
							onFailed(sp.getMessage());
						} else {
							try {
								JSONObject jo = new JSONObject(s)
										.getJSONObject("data");

								// Level ids "D1" to "D6" pick the matching badge icon and make it
								// visible. Any other non-empty id hides the icon, and an empty id
								// leaves its visibility unchanged.
								if (!TextUtils.isEmpty(jo
										.getString("expLevelId"))) {
									iv_user_lv.setVisibility(View.VISIBLE);
									if (TextUtils.equals("D1",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_1);
									} else if (TextUtils.equals("D2",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_2);
									} else if (TextUtils.equals("D3",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_3);
									} else if (TextUtils.equals("D4",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_4);
									} else if (TextUtils.equals("D5",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_5);
									} else if (TextUtils.equals("D6",
											jo.getString("expLevelId"))) {
										iv_user_lv
												.setImageResource(R.drawable.icon_account_user_lv_6);
									} else {
										iv_user_lv.setVisibility(View.GONE);
									}
								}
								// levelNumList holds the experience thresholds. With "D3",
								// thresholds [100, 500, 2000, 5000] and expValue 1200, lv is 3 and
								// 1200 < list[2] = 2000, so the text is the member_e string with
								// 1,200/2,000. If expValue reached the last threshold, the
								// full-experience text is shown instead. Otherwise the next
								// threshold, list[lv], is the target.
								if (jo.getJSONArray("levelNumList").length() > 0) {
									// Strips the leading letter of the level id: "D3" becomes 3,
									// used as a 1-based index into levelNumList.
									int lv = Integer.valueOf(jo.getString(
											"expLevelId").substring(1));
									if (jo.getInt("expValue") < jo
											.getJSONArray("levelNumList")
											.getInt(lv - 1)) {
										tv_email.setText(res.getString(R.string.member_e, BaseUtil
														.formatNumberByComma(jo
																.getInt("expValue"))
														+ "/"
														+ BaseUtil
																.formatNumberByComma(jo
																		.getJSONArray(
																				"levelNumList")
																		.getInt(lv - 1))));
									} else if (jo.getInt("expValue") >= jo
											.getJSONArray("levelNumList")
											.getInt(jo.getJSONArray(
													"levelNumList").length() - 1)) {
										tv_email.setText(res.getString(R.string.member_expFull));
									} else {
										tv_email.setText(res.getString(R.string.member_e,
												BaseUtil.formatNumberByComma(jo
														.getInt("expValue"))
														+ "/"
														+ BaseUtil.formatNumberByComma(jo
																.getJSONArray(
																		"levelNumList")
																.getInt(lv))));
									}
								} else {
									// With no thresholds the progress text is hidden but keeps its
									// space in the layout.
									tv_email.setVisibility(View.INVISIBLE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
				}
			};
			// Posts to the user dimension endpoint; construction and send errors are caught by the
			// enclosing try.
			task_lv.doPostWork2("user-User-getUserDim.do");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Badges and header are rebuilt on each resume, so changes made in other screens, such as
		// logging out or reading messages, show on return.
		refreshUnReadCount();
		changeButtonVisiable();
		// Recommendations reload on each resume except the first one after returning from the
		// hamburger menu. The else branch restores the flag, and for "tr" it just keeps the flag
		// true.
		if(is_refresh_yml && !BuyerApplication.getBuyerAppLanguage().equals("tr"))
		{
			youMayLikePresenter.getData(0);
		}else {
			is_refresh_yml = true;
		}
		// Same rate-dot check as initView, repeated because the rated version may have been stored
		// while the screen was paused.
		if (PreferenceUtil.getRatedAppVersion() < BuyerApplication.getVersion()) {
			view_have_rate_app.setVisibility(View.VISIBLE);
		} else {
			view_have_rate_app.setVisibility(View.INVISIBLE);
		}

	}
	/**
	 * Cleared only by the GO_MENU result and restored in onResume, so it suppresses exactly one
	 * reload.
	 */
	private boolean is_refresh_yml = true;

	@Override
	public void loadMore(List<PersonalRecDto> recDtos) {
		 // An empty page hides the strip instead of showing an empty list.
		 if (recDtos.size() <= 0) {
			 hideView(3);
			 return;
		 }
		youMayLikeView.setData(recDtos);
		youMayLikeView.setVisibility(View.VISIBLE);
		// Each item visit is tracked with its item code and its position, sent as
		// "pos=<position>~prepage=YMLACC".
		youMayLikeView.setTrackListener(new TrackListener() {
			
			@Override
			public void tracked(int poc, PersonalRecDto itemDto) {
				BuyerApplication.sendTrack("APP_U0009_0010_YML", "null", itemDto.getItemCode(),
						"null", "null", "pos=" + poc + "~prepage=YMLACC");
				BuyerApplication.sendFireBaseTrack("account_youmaylike_visit_items");
			}
		});
	}

	@Override
	public void refreshed(List<PersonalRecDto> recDtos) {
	}

	@Override
	public void completeEND() {
		
	}

	@Override
	public void hideView(int tt) {
		// The type argument is ignored; any call hides the recommendation strip.
		youMayLikeView.setVisibility(View.GONE);
	}
	/**
	 * Opens the invite-friends web page with the session key appended when signed in; otherwise
	 * starts login with the invite code, unless called back from that login.
	 */
	private void goInviteFriends(int fromType) {
		if (BuyerApplication.getLoginDto() != null) {
			final Intent intent = new Intent(this,	WebViewActivity.class);
			intent.putExtra("page_type", "home");
			String url = "https://m.shop.example/activities/promotion/app-invitefriend.html";
			if (BuyerApplication.getLoginDto() != null) {
				// The session is appended with "&" if the URL already has a query string and with
				// "?" if not, keeping the URL well formed.
				if (url.indexOf("?") > -1) {
					url = url + "&session=" + BuyerApplication.getLoginDto().getSessionkey();
				} else {
					url = url + "?session=" + BuyerApplication.getLoginDto().getSessionkey();
				}
			}
			intent.putExtra("title", R.string.app_name);
			intent.putExtra("url", url);
			startActivity(intent);
		} else {
			//跳转登录页面
			if (fromType == 1) {//这个fromType主要是防止invite跳转
				// Returning from the invite login still signed out stops here, instead of opening
				// login again.
				return;
			}
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, invite);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the page tracking begun in onCreate.
		BuyerApplication.sendDHTrackPageEnd("APP_U0009");
	}
}
