/*
 * Turns a typed code into a route. onClick trims the input field and hands the text to
 * handleDecode, which either returns an item id to the caller as the "result" extra with
 * RESULT_OK, or opens a web or text screen and returns RESULT_CANCELED. Each way of leaving,
 * whether decode, cancel or the title bar's back, sets a result before exitActivity; empty input
 * leaves the screen open.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.libs.BaseActivity;

/**
 * The scanner. There is no camera here, so the code is typed in; handleDecode routes it as a
 * decoded code: an item id (digits, or a product link ".../product/.../ID.html") goes back to the
 * caller as the "result" extra, another link opens WebViewScanActivity and any other text opens
 * ScanTextActivity.
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {

	private EditText scanInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scanInput = (EditText) findViewById(R.id.et_scan_input);
		((Button) findViewById(R.id.bt_scan_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.bt_scan_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_scan_ok:
			handleDecode(scanInput.getText().toString().trim());
			break;
		case R.id.bt_scan_cancel:
			setResult(RESULT_CANCELED);
			exitActivity();
			break;
		default:
			break;
		}
	}

	/** Routes a decoded code. */
	public void handleDecode(String text) {
		// Empty input, already trimmed by onClick, does nothing: no result is set and the screen
		// stays open.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		String itemId = null;
		// Digits only are taken as the item id as typed, e.g. "12345" is returned as "12345".
		if (TextUtils.isDigitsOnly(text)) {
			itemId = text;
		} else if (text.startsWith("http://") || text.startsWith("https://")) {
			String last = Uri.parse(text).getLastPathSegment();
			if (text.contains("/product/") && last != null && last.endsWith(".html")) {
				itemId = last.substring(0, last.length() - ".html".length());
			} else {
				Intent intent = new Intent(this, WebViewScanActivity.class);
				intent.putExtra("url", text);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, ScanTextActivity.class);
			intent.putExtra("result", text);
			startActivity(intent);
		}
		// Only an item id counts as success. After opening a web or text screen the caller gets
		// RESULT_CANCELED, and this screen closes in both cases.
		if (itemId != null) {
			Intent data = new Intent();
			data.putExtra("result", itemId);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		exitActivity();
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
				setResult(RESULT_CANCELED);
				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_capture;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.scan_title;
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
