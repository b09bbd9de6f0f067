/*
 * Opens the intent's "url" extra in a WebView with JavaScript enabled, keeps every followed link
 * inside the same view and puts each page's title in the title bar. The title-bar back button logs
 * a tracking event and leaves the activity.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewScanActivity extends BaseActivity {

	private static final int CO_REQUEST_CODE_MESSAGE = 0;

	private WebView text;
	private String url;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getExtras();
		super.onCreate(savedInstanceState);
		dontSlid = true;
		text = (WebView) findViewById(R.id.agreement_text);
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
					// Every title received replaces the activity title, including titles of pages
					// reached by links.
					setActivityTitle(title);
			}
		};
		text.setWebChromeClient(wvcc);
		
		WebSettings webSettings = text.getSettings();

		text.setBackgroundColor(res.getColor(R.color.white));
		// With no extras, url stays null and nothing is loaded.
		if (bundle != null) {
			url = bundle.getString("url");
			
			text.loadUrl(url);
        }

		webSettings.setJavaScriptEnabled(true);
		text.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this view
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	protected void ensureUi() {
		// The parent's title bar setup runs first, and the background and back action set here
		// then apply over it.
		super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null","null", "clkloc=other");
				exitActivity();
			}
		});
		
	}
	
	@Override
	protected int getLayout() {
		return R.layout.agreement;
	}
	
	@Override
	protected int getActivityTitle() {
		// Returns 0 rather than a string resource; the shown title comes from each page through
		// onReceivedTitle.
		return 0;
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
