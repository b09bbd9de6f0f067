/*
 * Shows the member area only to a logged-in user. onResume checks BuyerApplication.getLoginDto();
 * without a login it starts LoginActivity2 for request 10004, and onActivityResult then closes the
 * screen if the user is still not logged in. When a login exists, both paths call updateContent,
 * which acts only on MemberShipFragment.HOME_URI. currentUri and currentContentFragmentTag record
 * which content fragment is shown, and they are saved and restored across recreation.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.MemberShipFragment;
import com.garrinex.libs.BaseActivity;

public class MemberActivity extends BaseActivity {

	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	private static final String STATE_URI = "state:uri";

	private String currentContentFragmentTag = MemberShipFragment.TAG;
	private Uri currentUri = MemberShipFragment.HOME_URI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The saved URI and tag are restored before super.onCreate, so they are in place before
		// the base class's setup runs.
		if (savedInstanceState != null) {
			currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
		}
		super.onCreate(savedInstanceState);
		dontSlid = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// currentUri is never null here: it starts at HOME_URI, and updateContent only replaces it
		// with a URI equal to HOME_URI.
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_member;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.member_title;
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

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected void ensureUi() {
		//默认显示返回按钮
		setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=store");
				exitActivity();
			}
		});
		//默认显示导航按钮
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=store");
				Intent intent = new Intent(MemberActivity.this, HamburgerMenuActivity.class);
				intent.putExtra("page_type", "member");
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
		//隐藏购物车地址按钮
		setTitleBar1Place(View.GONE);
		//设置标题栏中间的标题
		setTitleBar1Title(0, 0, null);
		//默认隐藏搜索框
		setTitleBar1TitleorSearchText(null, 0, 17);
		//默认显示搜索按钮
		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(MemberActivity.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});
		//默认显示购物车按钮
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=store");
				Intent in = new Intent(MemberActivity.this, NewCartActivity.class);
				in.putExtra("comefrom", "item");
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
	}



	private void updateContent(Uri uri) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();

		//隐藏上一个页面
		if (!currentUri.equals(uri)) {
			Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
			if (currentFragment != null) {
				tr.hide(currentFragment);
			}
		}

		if (MemberShipFragment.HOME_URI.equals(uri)) {
			String TAG = MemberShipFragment.TAG;
			Fragment fragment = fm.findFragmentByTag(TAG);
			// A fragment already registered under the tag, such as one the manager restored after
			// recreation, is reused; otherwise a new one is made.
			if (fragment == null) {
				fragment = new MemberShipFragment();
			}

			// An added fragment may only be hidden, so it is shown again; a new one is put into
			// member_ship_content under TAG so later lookups find it.
			if (fragment.isAdded()) {
				tr.show(fragment);
			} else {
				tr.replace(R.id.member_ship_content, fragment, TAG);
			}
			// No commit happens while finishing; commitAllowingStateLoss lets the change go
			// through without an exception even after state has been saved.
			if (!isFinishing()) {
				tr.commitAllowingStateLoss();
			}
			// The current URI and tag are updated even when the commit was skipped.
			currentUri = uri;
			currentContentFragmentTag = TAG;
		}

	}

	//判断是否登陆
	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to this screen. After login, onActivityResult runs before
		// onResume, so updateContent is called twice; the second call finds the fragment already
		// added and only shows it.
		if (BuyerApplication.getLoginDto() == null) {
			Intent i = new Intent(MemberActivity.this, LoginActivity2.class);
			startActivityForResult(i, 10004);
		} else {
			updateContent(currentUri);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10004:
				if (BuyerApplication.getLoginDto() == null) {
					exitActivity();
				} else {
					updateContent(currentUri);
				}
				break;
		}
	}




}
