package com.garrinex.buyermob.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.CheckSyncListerner;
import com.garrinex.buyermob.view.TBItem;

/**
 * The launcher and the tab switcher. A first run goes to the guide. Otherwise the "to_index" extra
 * picks the tab (none, "index" or "index_home" is home) and that tab's screen is started without a
 * back button (have_back false). Each tab screen is its own activity, and the tab bar (TBItem) is
 * put at the bottom of the tab screen that shows.
 */
public class MainControllerActivity extends Activity {

	static final String[] TAB_IDS = { "index", "index_categories", "index_deals", "index_stores", "index_account" };

	static final Class<?>[] TAB_SCREENS = { NewHomeActivity.class, CategoryListActivity.class,
			MobileExclusiveActivity.class, ShopHomeActivity.class, ProfileActivity.class };

	static final int[] TAB_NAMES = { R.string.tabbar_home, R.string.tabbar_categories, R.string.tabbar_deals,
			R.string.tabbar_stores, R.string.tabbar_account };

	static final int[] TAB_ICONS_CHECKED = { R.drawable.tabbar_home_s, R.drawable.tabbar_categories_s,
			R.drawable.tabbar_deals_s, R.drawable.tabbar_stores_s, R.drawable.tabbar_account_s };

	static final int[] TAB_ICONS = { R.drawable.tabbar_home_n, R.drawable.tabbar_categories_n,
			R.drawable.tabbar_deals_n, R.drawable.tabbar_stores_n, R.drawable.tabbar_account_n };

	private static TabBar tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseUtil.getUserType() == null) {
			startActivity(new Intent(this, GuideActivity.class));
		} else {
			if (tabBar == null || tabBar.application != getApplication()) {
				tabBar = new TabBar(getApplication());
				getApplication().registerActivityLifecycleCallbacks(tabBar);
			}
			String index = getIntent().getStringExtra("to_index");
			if ("index_order".equals(index)) {
				showTab(this, 4);
				if (BuyerApplication.getLoginDto() != null) {
					startActivity(new Intent(this, OrderMainActiviy.class));
				}
			} else {
				int tab = TextUtils.isEmpty(index) || "index_home".equals(index) ? 0 : indexOf(index);
				showTab(this, tab < 0 ? 0 : tab);
			}
		}
		finish();
	}

	static int indexOf(String id) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i].equals(id)) {
				return i;
			}
		}
		return -1;
	}

	static void showTab(Activity from, int tab) {
		Intent intent = new Intent(from, TAB_SCREENS[tab]);
		intent.putExtra("have_back", false);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}

	/**
	 * Puts the bar under the content of each tab screen started without a back button, with that
	 * screen's tab checked.
	 */
	static class TabBar implements Application.ActivityLifecycleCallbacks {

		private static final String[] TRACKS = { TrackCode.APP_TABBAR_HOME, TrackCode.APP_TABBAR_CAT, null, null,
				TrackCode.APP_TABBAR_ACCOUNT };

		/** The application it is registered with (a test host may start a new one). */
		final Application application;

		TabBar(Application application) {
			this.application = application;
		}

		@Override
		public void onActivityStarted(final Activity activity) {
			final int current = indexOf(activity.getClass());
			if (current < 0 || activity.getIntent().getBooleanExtra("have_back", true)) {
				return;
			}
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			if (content.findViewById(R.id.main_controller_tabbar) != null || content.getChildCount() == 0) {
				return;
			}
			View screen = content.getChildAt(0);
			content.removeView(screen);
			LinearLayout page = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.activity_main_controller, content, false);
			((ViewGroup) page.findViewById(R.id.main_controller_content)).addView(screen);
			LinearLayout bar = (LinearLayout) page.findViewById(R.id.main_controller_tabbar);
			for (int i = 0; i < TAB_SCREENS.length; i++) {
				final int tab = i;
				final TBItem[] item = new TBItem[1];
				item[0] = new TBItem(activity, TAB_ICONS_CHECKED[i], TAB_ICONS[i], activity.getString(TAB_NAMES[i]), 0,
						i == current, new CheckSyncListerner() {
							@Override
							public void checkClick() {
								if (TRACKS[tab] != null) {
									BuyerApplication.sendTrack(TRACKS[tab], "null", "null", "null", "null", "null");
								}
								if (item[0].ischecked) {
									if (tab == 0) {
										activity.sendBroadcast(new Intent("com.garrinex.buyer.backtotop"));
									}
								} else {
									showTab(activity, tab);
									// This screen keeps its own tab checked for when it comes back.
									item[0].llt.post(new Runnable() {
										@Override
										public void run() {
											item[0].ischecked = false;
											item[0].onclick();
										}
									});
								}
							}
						});
				bar.addView(item[0].llt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			}
			content.addView(page);
		}

		private static int indexOf(Class<?> screen) {
			for (int i = 0; i < TAB_SCREENS.length; i++) {
				if (TAB_SCREENS[i] == screen) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
