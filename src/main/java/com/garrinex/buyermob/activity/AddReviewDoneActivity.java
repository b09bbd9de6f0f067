/*
 * Shows the screen reached after a review is sent. onCreate parses the "data" extra as JSON, fills
 * the text with the experience gained and still needed, and shows or hides the spin entry from the
 * isLotteryDrawOn flag. It also keeps lotteryToken for later and may open a rate-app dialog when
 * the stored feedback switch reads "Y". A tap on the spin entry passes the token to
 * AddReviewSpinActivity and closes this screen; the other button and the back arrow just close it,
 * and each of the three sends a track event first.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.RateAppDialogFragment;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseActivity;

import org.json.JSONObject;

public class AddReviewDoneActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private TextView tv_contents;
	private RelativeLayout ll_tospin;
	private Button bt_review_other;
	private String lotteryToken;
	Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dontSlid = true;
		context = this;
		// getExtras() is dereferenced directly, so the starting Intent must carry a Bundle holding
		// a "data" string, whose JSON wraps the fields in an inner "data" object.
		String data = getIntent().getExtras().getString("data");
		// This has to run before the try block, which writes to tv_contents and ll_tospin.
		initView();

		try {
			JSONObject jo = new JSONObject(data).getJSONObject("data");
			String obtainExperience = jo.getString("obtainExperience");
			String upgradeNeedExperience = jo.getString("upgradeNeedExperience");
			tv_contents.setText(res.getString(R.string.add_review_done_content,
					obtainExperience, upgradeNeedExperience));
			boolean hasLotteryDraw = jo.getBoolean("isLotteryDrawOn");
			if (hasLotteryDraw) {
				ll_tospin.setVisibility(View.VISIBLE);
			} else {
				ll_tospin.setVisibility(View.GONE);
			}
			
			// The token is read last, so if parsing fails or any earlier key is missing, the catch
			// skips this line and lotteryToken stays null, and a spin tap then forwards null.
			lotteryToken = jo.getString("lotteryToken");
			
		} catch (Exception e) {
		}
		
		// toUpperCase makes the match case-insensitive, so "y" also opens the dialog; a null
		// switch value would throw here.
		if (TextUtils.equals("Y", PreferenceUtil.getFeedBackSwitch().toUpperCase())) {
			new RateAppDialogFragment().show(getSupportFragmentManager(),
					"RATEAPPDIALOGFRAGMENT");
		}
	}

	private void initView() {
		tv_contents = (TextView) findViewById(R.id.tv_contents);
		ll_tospin = (RelativeLayout) findViewById(R.id.ll_tospin);
		bt_review_other = (Button) findViewById(R.id.bt_review_other);

		ll_tospin.setOnClickListener(this);
		bt_review_other.setOnClickListener(this);

	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		setTitleBarBackGround(R.drawable.titlebar_bg);
		setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_REVIEW_done_back", "null",
						"null", "null", "null", "null");

				exitActivity();
			}
		});
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_add_review_done;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.done;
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
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_tospin:
			BuyerApplication.sendTrack("APP_REVIEW_done_coupon", "null", "null",
					"null", "null", "null");

			Intent intent = new Intent(context, AddReviewSpinActivity.class);
			intent.putExtra("lotteryToken", lotteryToken);
			startActivity(intent);
			// The spin screen is started before this one closes, so the token is handed over
			// first.
			exitActivity();
			break;
		case R.id.bt_review_other:
			BuyerApplication.sendTrack("APP_REVIEW_done_other", "null", "null",
					"null", "null", "null");
			exitActivity();
			break;
		}

	}

}
