/*
 * Shows the page given by the intent's "url" extra in a WebView with JavaScript and DOM storage on
 * and caching off, and lets the user switch to a fixed rules page and back. The where field
 * records whether the rules page is showing. The title bar's rules button sets it, loads the rules
 * page and hides itself. The hardware back key and the title-bar back button either rebuild the
 * original url with the current session key and restore the button, or leave the activity when
 * where is empty. Page scripts reach webLinkShare through the "order" object to open a share
 * chooser.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewCouponActivity extends WebViewActivity {

	private int title;
	private WebView text;
	private String url;
	/**
	 * Non-empty only while the rules page is showing: set to "rules" by the rules button and
	 * cleared to null when going back.
	 */
	private String where;
	private String rules = "https://m.garrinex.com/newpacks/newpacks-rules.html";

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Without extras, url stays null and no page is loaded below.
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			title = bundle.getInt("title");
			url = bundle.getString("url");
		}
		super.onCreate(savedInstanceState);
		dontSlid = true;
		text = (WebView) findViewById(R.id.agreement_text);
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Here title is the page's string, which hides the int field of the same name. The
				// check below tests the url field, the address the activity was opened with, not
				// the page that sent the title. So when the start page is a local asset, no page
				// title is ever shown.
				super.onReceivedTitle(view, title);
				// 本地资源页面不使用网页标题
				if (url == null || url.indexOf("file:///android_asset") <= -1) {
					if (getTitleBarType() == 1) {
						setTitleBar1TitleorSearchText(title, 0,
								Gravity.CENTER);
					} else {
						setActivityTitle(title);
					}
				}
			}
		};
		text.setWebChromeClient(wvcc);
		WebSettings webSettings = text.getSettings();
		text.setBackgroundColor(res.getColor(R.color.white));

		if (bundle != null) {
			text.loadUrl(url);

		}
		webSettings.setJavaScriptEnabled(true);
		// 开启Web Storage和DOM存储功能
		webSettings.setDomStorageEnabled(true);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存

		text.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Following a link to exactly this address exits the activity; the match is
				// character for character, including the http scheme.
				if (("http://m.garrinex.com/index.html").equals(url)) {
					exitActivity();
				}

				// Any other link opens in this same WebView, and returning true stops the system
				// from handling it.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}
		});

		// Page scripts call order.webLinkShare(json) through this binding.
		text.addJavascriptInterface(this, "order");
		BuyerApplication.sendTrack("APP_U0001_NEWEXCOUPON", "null", "null", "null","null", "version="+ BuyerApplication.getVersionName());
	}

	 @Override
		protected int getLayout() {
			return R.layout.webview_newcoupon;
		}

	@Override
	protected int getActivityTitle() {
		return R.string.app_name;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a back press is handled; auto-repeats from a held key go to
		// super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// On the rules page, back returns to the original page instead of closing.
			if (!TextUtils.isEmpty(where)) {
				String login_url = "";
				// Any old session parameter is removed through withoutSession before the current
				// key is added.
				if (url.indexOf("session=") > -1) {
					login_url = withoutSession(url);
				} else {
					login_url = login_url + url;
				}
				if (BuyerApplication.getLoginDto() != null) {
					if (login_url.indexOf("?") > -1) {
						login_url = login_url + "&session="
								+ BuyerApplication.getLoginDto().getSessionkey();
					} else {
						login_url = login_url + "?session="
								+ BuyerApplication.getLoginDto().getSessionkey();
					}
				}
				text.loadUrl(login_url);
				where = null;
				showRight(true);
			} else {
				exitActivity();
			}
			// The back event is consumed in both branches.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected void ensureUi() {
		setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_NEWEXCOUPON_RULES", "null", "null", "null","null", "version="+ BuyerApplication.getVersionName());
				// These are the same steps as the back-key handling in onKeyDown, so a change to
				// one must be made in the other too.
				if (!TextUtils.isEmpty(where)) {
					String login_url = "";
					if (url.indexOf("session=") > -1) {
						login_url = withoutSession(url);
					} else {
						login_url = login_url + url;
					}
					if (BuyerApplication.getLoginDto() != null) {
						if (login_url.indexOf("?") > -1) {
							login_url = login_url + "&session="
									+ BuyerApplication.getLoginDto().getSessionkey();
						} else {
							login_url = login_url + "?session="
									+ BuyerApplication.getLoginDto().getSessionkey();
						}
					}
					text.loadUrl(login_url);
					where = null;
					showRight(true);
				} else {
					exitActivity();
				}
			}
		});
		setTitleBar1Title(0, 0, null);
		setTitleBar1CartText(res.getString(R.string.app_name), R.color.titlebar_done);
		showRight(true);
	}

	/**
	 * With true, shows the rules button. Its click marks the rules page as showing, centres its
	 * title, loads the rules address and hides the button again. With false, clears and hides the
	 * button.
	 */
	private void showRight(boolean show) {
		if (show) {
			setTitleBar1Text(res.getString(R.string.coupon_rules_text), R.color.titlebar_done, View.VISIBLE,
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							where = "rules";
							setTitleBar1TitleorSearchText(res.getString(R.string.coupon_rules_text), 0, Gravity.CENTER);
							text.loadUrl(rules);
							showRight(false);
						}
					});
		} else {
			setTitleBar1Text("", 0, View.GONE, null);
		}

		// The cart icon is GONE while the rules button shows and INVISIBLE on the rules page,
		// where it still takes up space.
		setTitleBar1Cart(R.drawable.titlebar_scan_new, (show) ? View.GONE : View.INVISIBLE, null);
	}

	/**
	 * 用来与网页进行交互
	 */
	@JavascriptInterface
	public void webLinkShare(String jsonStr) {
		// If jsonStr is not valid JSON or lacks "des", the error is printed and the chooser still
		// opens with null text.
		String des = null;
		try {
			JSONObject jsostr = new JSONObject(jsonStr.toString());
			des = jsostr.getString("des");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				res.getString(R.string.coupon_invite_message));
		intent.putExtra(Intent.EXTRA_TEXT, des);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		// The system chooser lists apps that accept plain text and is titled with the
		// coupon_invite_title string.
		startActivity(Intent.createChooser(intent, res.getText(R.string.coupon_invite_title)));
	}

}
