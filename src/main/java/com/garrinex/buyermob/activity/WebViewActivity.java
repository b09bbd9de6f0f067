/*
 * Shows a web page in a WebView set up from the launch extras, and lets the page's scripts open
 * native screens. onCreate reads the url and related extras, derives an activity id from the url's
 * file name, and chooses title bar visibility from urlType. It then loads the page with JavaScript
 * and DOM storage on and exposes the activity to scripts as "order". Script calls store their
 * arguments in fields and post a numbered message to the handler, which reads those fields on the
 * main thread, so each store must come before its send. Login, share and invite screens report
 * back through onActivityResult, which reloads the page with the session or resumes the
 * interrupted action.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.presenter.SharedLinkPresenter;
import com.garrinex.buyermob.fragment.RateAppDialogFragment;
import com.garrinex.buyermob.model.InviteInfoDto;
import com.garrinex.buyermob.model.newdto.NDeepLinkDto;
import com.garrinex.buyermob.model.newdto.NGuidanceDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.log.android.client.DHAndroidLogAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page links to another host leave the app, and deep links of type web-in get the login session
 * only when they share this page's host.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	/**
	 * Shown page view; reLoadThisPage later reloads it with a session parameter.
	 */
	private WebView text;
	/**
	 * String resource id from the "title" extra, 0 when absent, returned by getActivityTitle.
	 */
	private int title;
	/**
	 * Non-empty means back leads through the confirm dialog to the order tab instead of closing.
	 */
	private String where;
	private String url;
	/**
	 * Sent as the activityid of the tracking event in handler case 8.
	 */
	private String urlId;
	/**
	 * Non-null hides the title bar; "1" and "2" pick the tracking in handler cases 7 and 8, and
	 * null lets kp_go2Main run whatever open_ holds.
	 */
	private String urlType;
	private String linktype1;
	/**
	 * Link type and target set by webLink or webLinkCommon and read by kp_go2Main and
	 * initDeepLink.
	 */
	private String linktype2;
	private String linkurl;
	/**
	 * Non-empty shows the share button, and its value is placed before the inviter parameter in
	 * the shared text.
	 */
	private String shareUrl;
	private Context context;
	/**
	 * Counts main-screen launches from kp_go2Main; once above 0 with urlType set, later calls open
	 * nothing but web-out links.
	 */
	private int open_ = 0;
	private String activityid;
	private String activityid_ext;
	/**
	 * Coupon code from toLogin, added to the reloaded url after login returns.
	 */
	private String couponCode;
	private String item_id;
	private String store_id;
	/**
	 * Equals "kp" when webClose should continue to the main screen rather than just close.
	 */
	private String kp;
	private String title_;
	/**
	 * Set only by webLinkCommon; linkBusiness picks the coupon screen and extension picks the list
	 * screen or closing this page.
	 */
	private String linkBusiness;
	private String extension;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so the fields are already set while the base class
		// runs.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getInt("title");
			where = bundle.getString("where");
			url = bundle.getString("url");
			urlId = bundle.getString("urlId");
			urlType = bundle.getString("urlType");
			shareUrl = bundle.getString("shareUrl");
			try {
				activityid = bundle.getString("activityid");
				activityid_ext = bundle.getString("activityid_ext");
			} catch (Exception e) {
				// optional extras
			}
			// Builds the id from the last path segment without its extension, e.g.
			// ".../sale/summer.html" with no ext gives "WEB-IN_SUMMER". A null url throws at
			// toUpperCase, and "a.b/c" throws because the last dot comes before the segment start;
			// both keep the extra's value.
			try {
				url.toUpperCase();
				activityid = "WEB-IN_" + url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).toUpperCase() + (activityid_ext == null ? "" : activityid_ext);
			} catch (Exception e) {
				// keep the activity id from the extras
			}
		}
		context = this;
		super.onCreate(savedInstanceState);
		dontSlid = true;
		// Pages launched with a urlType show no title bar at all.
		if (urlType != null) {
			findViewById(R.id.title_bar_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.title_bar_view).setVisibility(View.VISIBLE);
		}
		text = (WebView) this.findViewById(R.id.agreement_text);
		// Copies each loaded page's title into the title bar, except for pages packaged in the
		// app's assets, which keep the launch title.
		WebChromeClient wvcc = new WebChromeClient() {  
			@Override  
			public void onReceivedTitle(WebView view, String title) {  
				super.onReceivedTitle(view, title);
				if (null != url && url.indexOf("file:///android_asset") > -1) {
					return;
				} else {
					if (getTitleBarType() == 1) {
						setTitleBar1TitleorSearchText(title, 0, Gravity.CENTER);
					} else {
						setActivityTitle(title); // set app title with webview page title
					}
				}
			}  
		};  
		text.setWebChromeClient(wvcc);
		WebSettings webSettings = text.getSettings();
		text.setBackgroundColor(res.getColor(R.color.white));
		// Without extras the url is null, so nothing is loaded.
		if (bundle != null) {
			DHAndroidLogAgent.setCookie(text);
			text.loadUrl(url);
		}
		String ua = webSettings.getUserAgentString();
		// Appends a marker and the app version to the user agent so the page's server can tell the
		// request came from the native app.
		webSettings.setUserAgentString(ua + "/AndroidNative/version="+BuyerApplication.getVersionName());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		text.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String home = pageHost();
				// This one exact url closes the activity instead of being loaded.
				if ("http://m.garrinex.com/index.html".equals(url)) {
					exitActivity();
				} else if (home != null && !home.equalsIgnoreCase(Uri.parse(url).getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// Same-host links load in this view, so the page keeps its settings and script
				// bridge.
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}
		});
		// Every @JavascriptInterface method below becomes callable from page scripts; WebView runs
		// them on a background thread, hence the handler.
		text.addJavascriptInterface(this, "order");
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// Type 0 gets the classic bar; type 1 gets either back and share, when a share url exists,
		// or back, menu, search and cart.
		if (getTitleBarType() == 0) {
			setTitleBarBackGround(R.drawable.titlebar_bg);
			setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(where)) {
						goBack();
					} else {
						exitActivity();
						BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
					}
				}
			});
		} else {
			if (!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("")) {
				setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
						exitActivity();
					}
				});
				
				setTitleBar1Scan(R.drawable.share_store, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 0 lets sharing send a logged-out user to login; the retry after login
						// passes 1.
						shareThisPage(0);
						BuyerApplication.sendFireBaseTrack("share_campaignlp");
					}
				});
			} else {
				setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
						exitActivity();
					}
				});
				
				setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack( "APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
						Intent intent = new Intent(WebViewActivity.this, HamburgerMenuActivity.class);
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
					}
				});
				setTitleBar1Place(View.GONE);
				setTitleBar1Title(0, 0, null);
				
				setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(WebViewActivity.this, NewSearchActivity.class);
						startActivity(in);
						BuyerApplication.sendFireBaseTrack("search");
					}
				});
				
				setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack( "APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
						Intent intent = new Intent();
						intent.setClass(context, NewCartActivity.class);
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("cart");
					}
				});
			}
		}
	}

	/**
	 * A logged-in user gets invite text from the presenter for page type LP and a share chooser.
	 * E.g. content "Look! ", shareUrl S and short id "ab12" share "Look! S?invitorid=ab12".
	 * Without a short id nothing is shared. A logged-out user is sent to login only when fromType
	 * is not 1, so the retry cannot loop.
	 */
	private void shareThisPage(int fromType) {
		if (BuyerApplication.getLoginDto() != null) {
			java.util.Map<String, String> params = new HashMap<String, String>();
			params.put("pageType", "LP");
			new SharedLinkPresenter(this, params, new SharedLinkPresenter.TransDataListener() {

				@Override
				public void transData(InviteInfoDto iid) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					if (iid != null && !TextUtils.isEmpty(iid.getShortid())) {
						intent.putExtra(Intent.EXTRA_TITLE, iid.getMessageTitle());
						intent.putExtra(Intent.EXTRA_SUBJECT, iid.getMessageContent());
						intent.putExtra(Intent.EXTRA_TEXT, iid.getMessageContent() + shareUrl + "?invitorid=" + iid.getShortid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Returning from the chooser lands on share_back, which may offer the
						// rating dialog.
						startActivityForResult(Intent.createChooser(intent, iid.getMessageTitle()), share_back);
					}
				}
			});
		} else if (fromType != 1){
			Intent intent = new Intent(WebViewActivity.this, LoginActivity2.class);
			startActivityForResult(intent, share);
			BuyerApplication.sendFireBaseTrack("signin_share");
		}
	}

	@Override
	protected int getTitleBarType() {
		// Type 1 only when the "page_type" extra is "home", as goInviteFriends sets it.
		return (getIntent().getStringExtra("page_type") != null && getIntent().getStringExtra("page_type").equals("home")) ? 1 : 0;
	}

	
	/**
	 * Asks whether to leave for the orders; "yes" calls goOrder, "no" keeps this page open.
	 */
	private void goBack() {
		showDialog(null, res.getString(R.string.order_webview_title), res.getString(R.string.no), res.getString(R.string.yes),
				new com.garrinex.libs.listener.DialogListener() {

					@Override
					public void leftBtnClick() {

					}

					@Override
					public void RightBtnClick() {
						goOrder();

					}
				});
	}

	@Override
	protected int getLayout() {

		return R.layout.agreement;
	}

	@Override
	protected int getActivityTitle() {

		return title;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0 handles a held key once; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// back key: offer the order list when opened from an order, otherwise close
			if (!TextUtils.isEmpty(where)) {
				goBack();
			} else {
				exitActivity();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@JavascriptInterface
	public void goOrder() {
		// Does nothing when the page was not opened from an order, even when a script calls it.
		if (!TextUtils.isEmpty(where)) {
			handler.sendEmptyMessage(1);
		}
	}

	@JavascriptInterface
	public void goHome() {
		handler.sendEmptyMessage(2);
	}


	@JavascriptInterface
	public void goComment() {
		handler.sendEmptyMessage(3);		
	}


	@JavascriptInterface
	public void toItemDetail(String itemId) {
		this.item_id = itemId;
		handler.sendEmptyMessage(4);		
	}
	

	@JavascriptInterface
	public void toStoreDetail(String storeId) {
		this.store_id = storeId;
		handler.sendEmptyMessage(5);		
	}

	@JavascriptInterface
	public void toLogin(String couponCode) {
		this.couponCode = couponCode;
		handler.sendEmptyMessage(6);		
	}
	
	@JavascriptInterface
	public void webClose(String kp , String linktype1) {
		this.kp = kp;
		this.linktype1 = linktype1;
		handler.sendEmptyMessage(7);		
	}
	
	@JavascriptInterface
	public void webLink(String linktype2 , String linkurl) {
		// The empty title makes title_ non-null, so kp_go2Main still copies it.
		webLink(linktype2, linkurl, "");	
	}
	
	@JavascriptInterface
	public void webLink(String linktype2 , String linkurl, String title) {
		this.linktype2 = linktype2;
		this.linkurl = linkurl;
		this.title_ = title;
		handler.sendEmptyMessage(8);		
	}
	
	@JavascriptInterface
	public void webLinkCommon(String json){
		NDeepLinkDto banner = null;
		String des = null, founction = null;
		try {
			JSONObject jo = new JSONObject(json.toString());
			banner = (NDeepLinkDto) NDeepLinkDto.get(NDeepLinkDto.class, jo.toString());
			des = jo.getString("des");
			founction = jo.getString("founction");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        if (TextUtils.equals("home", des)) {
            if (TextUtils.equals("newCoupon", founction)) {
            	handler.sendEmptyMessage(9);
            }
        } else if (banner != null) {
            this.linktype2 = banner.getDes();
            this.linkurl = banner.getWebUrl();
            this.linkBusiness = banner.getLinkBusiness();
            this.extension = banner.getExtension();
            this.title_ = banner.getTitle();
        	handler.sendEmptyMessage(10);
		}
	}

	@JavascriptInterface
	public void webLinkShareEncourage(String description) {
		InviteInfoDto iid = null;
		try {
			JSONObject jo = new JSONObject(description.toString());
			iid = (InviteInfoDto) InviteInfoDto.get(InviteInfoDto.class, jo.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (iid != null && !TextUtils.isEmpty(iid.getInviteurl())) {
			intent.putExtra(Intent.EXTRA_TITLE, iid.getMessageTitle());
			intent.putExtra(Intent.EXTRA_SUBJECT, iid.getMessageContent());
			intent.putExtra(Intent.EXTRA_TEXT, iid.getMessageContent() + iid.getInviteurl());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(Intent.createChooser(intent, iid.getMessageTitle()), share_back);
			BuyerApplication.sendTrack("APP_MYINVITES_sharenow", "null", "null", "null", "null", "null");
		}
		BuyerApplication.sendFireBaseTrack("invite_friends_share_now");
	}

	/**
	 * Created while the activity is built on the main thread, so messages run there. Codes: 1
	 * order tab, 2 home tab, 3 rating dialog, 4 item, 5 store, 6 login, 7 close, 8 start-up link,
	 * 9 home and close, 10 deep link.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Shared by cases 1, 2 and 9; case 6 retargets it at the login screen.
			Intent intent = new Intent(WebViewActivity.this, MainControllerActivity.class);
			switch (msg.what) {
			case 1:
				intent.putExtra("to_index", "index_order");
				startActivity(intent);
				break;
			case 2:
				intent.putExtra("to_index", "index_home");
				startActivity(intent);
				break;
			case 3:
				showDialog(res.getString(R.string.comment_title), res.getString(R.string.comment_massage), res.getString(R.string.comment_button_left), res.getString(R.string.comment_button_right),
						new com.garrinex.libs.listener.DialogListener() {

							@Override
							public void leftBtnClick() {
							}

							@Override
							public void RightBtnClick() {
								// Opens the app's store listing for rating.
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.garrinex.buyermob"));
								startActivity(i);
							}
						});
				break;
			case 4:
				Intent intent2 = new Intent(context, ItemActivity.class);
				intent2.putExtra("item_id", item_id);
				// Tags the item visit with the activity id derived in onCreate.
				intent2.putExtra("d1track", "activityid=" + activityid);
				startActivity(intent2);
				break;
			case 5:
				Intent intent3 = new Intent(context, SellerStoreActivity.class);
				intent3.putExtra("seller_id", store_id);
				startActivity(intent3);
				break;
			case 6:
				intent.setClass(context, LoginActivity2.class);
				// The login result reloads the page with the session and couponCode.
				startActivityForResult(intent, REQUEST_CODE_LOGIN);
				break;
			case 7:
				// Only "kp" closes go on to the main screen; the skip event depends on urlType
				// and, for "2", on linktype1.
				if("kp".equals(kp)){
					if("1".equals(urlType)){
						BuyerApplication.sendTrack("APP_U0001_STARTAD_ONE_SKIP","null", "null", "null", "null", "null");
						BuyerApplication.sendFireBaseTrack("opening_screen_ad_skip");
					}else if("2".equals(urlType)){
						if("skip".equalsIgnoreCase(linktype1)){
							BuyerApplication.sendTrack("APP_U0001_STARTAD_MUL_SKIP","null", "null", "null", "null", "null");
							BuyerApplication.sendFireBaseTrack("opening_screen_ad_skip");
						}else if("expstart".equalsIgnoreCase(linktype1)){
							BuyerApplication.sendTrack("APP_U0001","null", "null", "null", "null", "prepage=expstart");
						}
					}
					kp_go2Main(0);
				}else{
					exitActivity();
				}
				break;
			case 8:
				// Only urlType "1" acts on the link; other pages ignore it.
				if("1".equals(urlType)){
					BuyerApplication.sendTrack("APP_U0001_STARTAD_ONE_BUTTON","null", "null", "null", "null", "activityid="+urlId);
					kp_go2Main(1);
					BuyerApplication.sendFireBaseTrack("opening_screen_ad_click");
				}
				break;

			case 9:
				intent.putExtra("to_index", "index_home");
				startActivity(intent);
				exitActivity();
				break;

			case 10:
				// deep link
				WebViewActivity.this.initDeepLink();
				break;
			}
		}
	};
	
	/**
	 * Request codes that onActivityResult matches to pick the follow-up action.
	 */
	private static final int REQUEST_CODE_LOGIN = 1;
	private static final int CO_REQUEST_CODE_MESSAGE = 0;
	private static final int share = 100;
	private static final int invite = 101;
	private static final int share_back = 102;

	/**
	 * Opens web-out links in a browser and stops; if that fails it goes on like other links. With
	 * fromButton 1 the link is stored as guidance for the next screen. Users without a user type
	 * get the guide screen, others the main screen, and this page closes.
	 */
	private void kp_go2Main(int fromButton){
		if("web-out".equals(linktype2)){//以浏览器打开
			try {
				Intent ia = new Intent(Intent.ACTION_VIEW);
				ia.setData(Uri.parse(linkurl));
				startActivity(ia);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(open_<=0||urlType==null){
			if (fromButton == 1) {
				NGuidanceDto guidanceDto = new NGuidanceDto();
				guidanceDto.setLinkType(linktype2);
				guidanceDto.setLinkUrl(linkurl);
				guidanceDto.setLinkBusiness(linkBusiness);
				if (title_ != null) {
					guidanceDto.setTitle_(title_);
				}
				BuyerApplication.setGuidanceDto(guidanceDto);
			}
			Intent intent = new Intent();
			if(BaseUtil.getUserType()==null){
				intent.setClass(context, GuideActivity.class);
				startActivity(intent);
				exitActivity();
			}else{
				intent.setClass(context, MainControllerActivity.class);
				open_ ++;
				startActivity(intent);
				exitActivity();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case REQUEST_CODE_LOGIN:
			reLoadThisPage(couponCode);
			break;
		case share:
			shareThisPage(1);
			reLoadThisPage(null);
			break;
		case invite:
			goInviteFriends(1);
			break;
		case share_back:
			if (TextUtils.equals("Y", PreferenceUtil.getFeedBackSwitch().toUpperCase())) {
				RateAppDialogFragment fragment = new RateAppDialogFragment();
				fragment.show(getSupportFragmentManager(), "RATEAPPDIALOGFRAGMENT");
			}
			break;
		}
	}
	
	/** The host of this page's url; null without one. */
	private String pageHost() {
		// Null also when the url has no parsable host.
		return url == null ? null : Uri.parse(url).getHost();
	}

	/** The url without its session parameter; the other parameters stay. */
	static String withoutSession(String url) {
		// E.g. "p?a=1&session=x&b=2": the first replace turns "&session=x&" into "&", giving
		// "p?a=1&b=2". "p?session=x" gives "p?", and the second replace drops the trailing "?".
		return url.replaceAll("([?&])session=[^&]*&?", "$1").replaceAll("[?&]$", "");
	}

	/**
	 * Logged-out users are left as they are. E.g. "p?session=old" with coupon "C" becomes "p",
	 * then "p?session=K", then "p?session=K&couponCode=C"; couponCode is always joined with "&"
	 * since a session now precedes it.
	 */
	private void reLoadThisPage(String couponCode) {
		if (BuyerApplication.getLoginDto() != null) {
			String login_url;
			if (url.indexOf("session=")>-1) {
				login_url = withoutSession(url);
			} else {
				login_url = "" + url;
			}
			
			if (login_url.indexOf("?") > -1) {
				login_url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
			} else {
				login_url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
			}
			if (!TextUtils.isEmpty(couponCode)) {
				login_url += "&couponCode=" + couponCode;
			}
			text.loadUrl(login_url);
		}
	}
	
	
	/******************* start of deep link  *******************/
	private void initDeepLink() {
		// Picks the screen by linktype2, ignoring case; an unknown type opens nothing, but the
		// closeOldPage check below still runs.
		if ("lp".equalsIgnoreCase(linktype2)) {//跳转lp
			Intent intent = new Intent(context, LPActivity.class);
			intent.putExtra("url", linkurl);
			if (title_ != null)intent.putExtra("title", title_);
			intent.putExtra("img_url", "");
			startActivity(intent);
		} else if ("web-in".equalsIgnoreCase(linktype2)) {//展示wap
			// The session goes only to the host of this page.
			String home = pageHost();
			// Hosts compare ignoring case; a null host on either side keeps the session off the
			// url.
			boolean ownHost = home != null && linkurl != null && home.equalsIgnoreCase(Uri.parse(linkurl).getHost());
			if (!TextUtils.isEmpty(linkBusiness) && TextUtils.equals(linkBusiness, "buyer-coupon")) {//创建优惠券
				
				Intent intent2 = new Intent(context, WebViewCouponActivity.class);
				String url = this.linkurl;
				// 需要登录信息
				if (BuyerApplication.getLoginDto() != null && ownHost) {
					if (url.indexOf("?") > -1) {
						url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
					} else {
						url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
					}
				}
				// Passed as an int so the new page's getInt("title") reads it as a resource id.
				intent2.putExtra("title", R.string.app_name);
				intent2.putExtra("url", url);
				startActivity(intent2);
			} else {
				// No page_type extra, so the new page uses title bar type 0.
				Intent intent = new Intent(context, WebViewActivity.class);
				String url = this.linkurl;
				// 需要登录信息
				if (BuyerApplication.getLoginDto() != null && ownHost) {
					if (url.indexOf("?") > -1) {
						url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
					} else {
						url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
					}
				}
				intent.putExtra("title", R.string.app_name);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		} else if ("spin2".equalsIgnoreCase(linktype2)) {
			Intent intent = new Intent(context, SpinActivity.class);
			startActivity(intent);
		} else if ("app-list".equalsIgnoreCase(linktype2)) {
			// Only an exact "daily-deals" extension picks the plain list; others open the titled
			// list at linkurl.
			if (!TextUtils.isEmpty(extension) && TextUtils.equals(extension, "daily-deals")) {
				Intent intent_dd = new Intent(this, DailyDealsActivity.class);
				startActivity(intent_dd);
			} else {
				Intent intent_dd = new Intent(this, DailyDealsAndBestActivity.class);
				if (title_ != null)intent_dd.putExtra("title", title_);
				intent_dd.putExtra("url", linkurl);
				startActivity(intent_dd);
			}
		} else if ("web-out".equalsIgnoreCase(linktype2)) {//以浏览器打开
			try {
				Intent ia = new Intent(Intent.ACTION_VIEW);
				ia.setData(Uri.parse(linkurl));
				startActivity(ia);
				// Returning skips the closeOldPage check; a failed launch falls through to it.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("invitefriends".equalsIgnoreCase(linktype2)) {//邀请好友
			goInviteFriends(0);
		} else if ("spin2".equalsIgnoreCase(linktype2)) {
			Intent intent = new Intent(context, SpinActivity.class);
			startActivity(intent);
		} else if ("mycoupons".equalsIgnoreCase(linktype2)) {//我的优惠券
			Intent intent = new Intent(context, MyCouponActivity.class);
			startActivity(intent);
		} 
		// Case-sensitive, unlike the link type matches above.
		if ("closeOldPage".equals(extension)) {
			exitActivity();
		}
	}
	
	/**
	 * The invite page opens with the home-style title bar and the session key; the fixed url has
	 * no "?", so "?session=" is added. Logged-out users go to login only when fromType is not 1,
	 * and the invite result retries with 1.
	 */
	private void goInviteFriends(int fromType) {
		if (BuyerApplication.getLoginDto() != null) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("page_type", "home");
			String url;
			url = "https://m.garrinex.com/activities/promotion/app-invitefriend.html";
			// 需要登录信息
			if (BuyerApplication.getLoginDto() != null) {
				if (url.indexOf("?") > -1) {
					url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
				} else {
					url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
				}
			}
			intent.putExtra("title", R.string.app_name);
			intent.putExtra("url", url);
			startActivity(intent);
		} else if (fromType != 1){
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, invite);
		}
	}
	
	

	/******************* end of deep link  *******************/
}
