/*
 * Shows an item's HTML description in a WebView. onCreate configures the view and reads the "item"
 * extra; only when extras are present does initData post the item's fields to the description
 * endpoint. On a success state, the raw response's "data" string is loaded as HTML. Any other
 * outcome shows the generic error dialog. The WebViewClient returns true for every URL, so tapping
 * a link inside the page goes nowhere.
 */
package com.garrinex.buyermob.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ItemDescriptionActivity extends BaseActivity {

	private WebView webView;
	private NItemBaseDto itemDto;
	private TaskString<String> task;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.webView = (WebView) findViewById(R.id.agreement_text);
		dontSlid = true;
		// Color 0 is fully transparent, letting the layout background show through.
		this.webView.setBackgroundColor(0);

		WebSettings settings = this.webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Wide viewport plus overview mode scale the page to fit the screen width, and pinch zoom
		// is enabled.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras, no request is made and the page stays blank.
			this.itemDto = (NItemBaseDto) bundle.get("item");
			initData();
		}

		this.webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
		});
	}

	private void initData() {
		Map<String, String> map = new HashMap<String, String>();
		// Appending "" turns a null value into the text "null"; the fields below are put as they
		// are, nulls included.
		map.put("itemcode", this.itemDto.getItemCode() + "");
		map.put("htmlurl", this.itemDto.getHtmlurl() + "");
		map.put("productName", this.itemDto.getProductName());
		map.put("cateDispId", this.itemDto.getCateDispId());
		map.put("counterfeittypeid", this.itemDto.getCounterfeittypeId());
		map.put("productid", this.itemDto.getProductId());
		map.put("prodLineId", this.itemDto.getProdLineId());
		// Skips the request while an earlier one is still running, even though the map is already
		// built.
		if (this.task != null && this.task.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Loading load = new Loading();
		load.setMessage(R.string.show_loading_message);
		task = new TaskString<String>(ItemDescriptionActivity.this, load, map) {
			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					// A parse exception is only printed; sp stays null and the code below reports
					// request_empty.
					sp = ResultDto.get(ResultDto.class, s);

				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 返回结果不正确
				if (sp == null) {
					onFailed(ResourceUtil.getString(R.string.request_empty));
				} else {
					// The response counts as successful when its state equals err_0x0000 or is
					// blank.
					if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
						try {
							// The raw string is parsed again to read "data" as text; a missing or
							// non-string value lands in onFailed("").
							JSONObject job = new JSONObject(s);
							String desc = job.getString("data");
							webView.getSettings().setDefaultTextEncodingName("utf-8");
							// A null base URL means relative links and resources in the
							// description have no base to resolve against.
							webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
						} catch (Exception e) {
							onFailed("");
						}
					} else {
						onFailed(sp.getMessage());
					}
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// The error text is passed to the superclass, but the dialog always shows the
				// generic system error message.
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			}
		};
		try {
			// A BuyerException here is only printed, so no dialog appears for it.
			task.doPostWork2("item-Item-getDescription.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();

		setTitleBarBackGround(R.drawable.titlebar_bg);

		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BuyerApplication.sendTrack("APP_TOP_BACK","null","null","null","null", "clkloc=other");
				// Leaves without setting a result; nothing is returned to the caller.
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
		return R.string.item_title_description;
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
