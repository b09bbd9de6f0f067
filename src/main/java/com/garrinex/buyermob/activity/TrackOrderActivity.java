/*
 * Shows one TrackOrderFragment in the track_order_content container and passes it the order id
 * from the intent extra "order_track_id". The title bar's back action logs a tracking event and
 * exits. Its home action opens MainControllerActivity with "to_index" set to "index".
 * updateContent adds or re-shows the fragment for a URI. currentUri and currentContentFragmentTag
 * record what is on screen and go through the saved-state bundle so recreation restores them.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.TrackOrderFragment;
import com.garrinex.libs.BaseActivity;
import com.flurry.android.FlurryAgent;

public class TrackOrderActivity extends BaseActivity {
	private String currentContentFragmentTag = TrackOrderFragment.TAG;
	private Uri currentUri = TrackOrderFragment.HOME_URI;
	private static final String STATE_URI = "state:uri";
	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is set if base setup reaches updateContent; null
		// when the extra is absent.
		order_id = getIntent().getStringExtra("order_track_id");
		if (savedInstanceState != null) {
			// Reads back the values written in onSaveInstanceState.
			currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState
					.getString(STATE_FRAGMENT_TAG);
		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
		
		super.onSaveInstanceState(outState);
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
		setRightAction(R.drawable.order_home, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TrackOrderActivity.this,
						MainControllerActivity.class);
				intent.putExtra("to_index", "index");
				startActivity(intent);
				BuyerApplication.sendTrack("APP_MYORDERS_click_hom", "null", "null", "null", "null", "null");
				FlurryAgent.logEvent("APP_MYORDERS_click_hom",BuyerApplication.QUDAO_MAP);
			}
		});
		// Shows the recorded URI: HOME_URI on a fresh start, the restored one after recreation.
		updateContent(currentUri, null);
		
	}

	public void updateContent(Uri uri, Object ext) {
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction tr = fm.beginTransaction();
		// The old fragment is hidden only when the URI changes; for the same URI it is reused and
		// shown again.
		if (!currentUri.equals(uri)) {
			final Fragment f = fm.findFragmentByTag(currentContentFragmentTag);
			if (f != null) {
				tr.hide(f);
			}
		}
		Fragment next = null;
		String currentFragmentTag = null;
		if (TrackOrderFragment.HOME_URI.equals(uri)) {
			currentFragmentTag = TrackOrderFragment.TAG;
			next = fm.findFragmentByTag(TrackOrderFragment.TAG);
			if (next != null) {
				next.setArguments(null);
			} else {
				next = new TrackOrderFragment();
			}
			// setOrder_id is called only with a non-null, non-empty id.
			if(!TextUtils.isEmpty(order_id)){
				((TrackOrderFragment) next).setOrder_id(order_id);
			}
		}

		// For any URI other than HOME_URI, next stays null, so nothing is committed and the
		// recorded URI and tag keep their old values.
		if (next != null) {
			if (next.isAdded()) {
				tr.show(next);
			} else {
				tr.replace(R.id.track_order_content, next, currentFragmentTag);
			}
			// commitAllowingStateLoss lets the commit run even after state was saved, at the cost
			// of possibly losing it on restore.
			if (!isFinishing()) {
				tr.commitAllowingStateLoss();
			}

			currentUri = uri;
			currentContentFragmentTag = currentFragmentTag;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_track_order;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.track_title;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

}
