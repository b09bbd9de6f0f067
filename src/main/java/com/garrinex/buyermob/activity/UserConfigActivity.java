/*
 * Switches one container, config_content, between a configuration list and two guide screens: an
 * options guide and a category guide. The guide fragments report progress through getNext, which
 * picks the next screen. back_state is true while a guide screen is shown. While it is true, both
 * the hardware back key and the custom title back view return to the list instead of closing the
 * activity. The shown URI and fragment tag are saved and restored across recreation, as in the
 * other content activities.
 */
package com.garrinex.buyermob.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.fragment.ConfigListFragment;
import com.garrinex.buyermob.fragment.GuideCategoryListFragment;
import com.garrinex.buyermob.fragment.GuideOptionsFragment;
import com.garrinex.buyermob.interf.OnNextListener;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.BaseFragment;

public class UserConfigActivity extends BaseActivity implements OnNextListener,
		BaseFragment.OnArticleSelectedListener {
	private String currentContentFragmentTag = ConfigListFragment.TAG;
	private Uri currentUri = ConfigListFragment.HOME_URI;
	private static final String STATE_URI = "state:uri";
	private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
	private ImageView back;
	private boolean back_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
			currentContentFragmentTag = savedInstanceState
					.getString(STATE_FRAGMENT_TAG);
		}
		super.onCreate(savedInstanceState);
		// Set after super.onCreate returns, overriding whatever value the base setup left in the
		// flag.
		dontSlid = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString(STATE_URI, currentUri.toString());
		outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Only the first event of a held back key is handled here; repeats, like all other keys,
		// go to the base class. When handled is true, the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(!back_state){
				exitActivity();
			}else {
				updateContent(ConfigListFragment.HOME_URI, null, true);
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// The standard title bar is off, so the layout's own back view supplies the same back
		// behaviour as onKeyDown, plus a tracking event when exiting.
		findViewById(R.id.config_title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!back_state) {
							BuyerApplication.sendTrack("APP_TOP_BACK", "null",
									"null","null", "null","clkloc=other");
							exitActivity();
						} else {
							updateContent(ConfigListFragment.HOME_URI, null,
									true);
						}

					}
				});

		updateContent(currentUri, null, true);
	}

	private void updateContent(Uri uri, Object ext, boolean is_config) {
		final FragmentManager fm = getSupportFragmentManager();
		final FragmentTransaction tr = fm.beginTransaction();

		// The current fragment is hidden only when the URI actually changes.
		if (!currentUri.equals(uri)) {
			final Fragment f = fm.findFragmentByTag(currentContentFragmentTag);
			if (f != null) {
				tr.hide(f);
			}
		}

		Fragment next = null;
		String currentFragmentTag = null;

		if (ConfigListFragment.HOME_URI.equals(uri)) {
			currentFragmentTag = ConfigListFragment.TAG;
			next = fm.findFragmentByTag(ConfigListFragment.TAG);
			if (next == null) {
				next = new ConfigListFragment();
			}
			// The list is the root screen, so back from it exits; both guide screens set the flag
			// so back returns to the list.
			back_state = false;
		} else if (GuideOptionsFragment.HOME_URI.equals(uri)) {
			currentFragmentTag = GuideOptionsFragment.TAG;
			next = fm.findFragmentByTag(GuideOptionsFragment.TAG);
			if (next == null) {
				next = new GuideOptionsFragment();
			}
			back_state = true;
		} else if (GuideCategoryListFragment.HOME_URI.equals(uri)) {
			currentFragmentTag = GuideCategoryListFragment.TAG;
			next = fm.findFragmentByTag(GuideCategoryListFragment.TAG);
			if (next == null) {
				next = new GuideCategoryListFragment();
			}
			back_state = true;
		} else {
			// Unknown URIs return before commit, so the queued hide is never applied and the
			// recorded state is untouched.
			return;
		}

		if (next != null) {
			if (next.isAdded()) {
				tr.show(next);
			} else {
				tr.replace(R.id.config_content, next, currentFragmentTag);
			}
			// ext must be a Boolean here, or the cast throws. Example: getNext(10, false) gives
			// arguments {options=false, is_config=true} for the options guide. Arguments are set
			// after the replace is queued but before the commit.
			if (null != ext) {
				Bundle arg=new Bundle();
				arg.putBoolean("options", (Boolean) ext);
				if (is_config) {
					arg.putBoolean("is_config", is_config);
				}
				next.setArguments(arg);
			}
			if (!isFinishing()) {
				tr.commitAllowingStateLoss();
			}

			// Recorded even when the commit was skipped because the activity is finishing.
			currentUri = uri;
			currentContentFragmentTag = currentFragmentTag;
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_config;
	}

	@Override
	protected int getActivityTitle() {
		// No title resource is used; the title bar is hidden.
		return 0;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected boolean getShowTitleBar() {
		return false;
	}

	@Override
	public void onArticleSelected(Uri articleUri) {

	}

	@Override
	protected String getFlurryKey() {
		return null;
	}

	@Override
	public void getNext(int type, boolean is_b) {
		// Type 10 opens the options guide and type 12 the category guide; is_b is passed as the
		// "options" argument. Type 11 marks NewHomeActivity.have_set and returns to the list.
		// Other types are ignored.
		if (10 == type) {//去猜您喜欢
			updateContent(GuideOptionsFragment.HOME_URI, is_b, true);
		} else if (11 == type) {
			NewHomeActivity.have_set=true;
			updateContent(ConfigListFragment.HOME_URI, null, true);
		} else if (12 == type) {//去分类
			updateContent(GuideCategoryListFragment.HOME_URI, is_b, true);
		}
	}
}
