/*
 * Shows one web page, named by the intent, under a title also taken from the intent, with
 * JavaScript and DOM storage on. Every link the page follows loads in the same WebView. The
 * hardware back key walks the page history before it closes the screen.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

/**
 * The customer service contact page: shows the "url" extra under the "title" extra (a string id).
 * Links, the chat among them, open in the same page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewNtalkActivity extends BaseActivity {

	private WebView webView;
	private int title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title is read before super.onCreate, which builds the title bar from it.
		Bundle bundle = getIntent().getExtras();
		String url = null;
		if (bundle != null) {
			// getInt gives 0 when "title" is missing, and getActivityTitle then returns 0.
			title = bundle.getInt("title");
			url = bundle.getString("url");
		}
		super.onCreate(savedInstanceState);
		dontSlid = true;
		webView = (WebView) findViewById(R.id.agreement_text);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading keeps every link inside this WebView instead of
				// handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// Without a "url" extra the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history first; only on the first page does it leave the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
