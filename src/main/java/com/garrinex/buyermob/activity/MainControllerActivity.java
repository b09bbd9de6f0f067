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
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Info;
import com.garrinex.buyermob.model.ModuleSetDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.model.newdto.NUnreadDto;
import com.garrinex.buyermob.task.TaskSummaryInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.CheckSyncListerner;
import com.garrinex.buyermob.view.TBItem;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The launcher and the tab switcher. A first run goes to the guide. Otherwise the "to_index" extra
 * picks the tab (none, "index" or "index_home" is home) and that tab's screen is started without a
 * back button (have_back false). Each tab screen is its own activity, and the tab bar (TBItem) is
 * put at the bottom of the tab screen that shows. A tapped notification ("isNotification") opens
 * the screen its extras name.
 */
public class MainControllerActivity extends Activity {

	static final String[] TAB_IDS = { "index", "index_categories", "index_deals", "index_stores", "index_account", "index_vip" };

	static final Class<?>[] TAB_SCREENS = { NewHomeActivity.class, CategoryListActivity.class,
			MobileExclusiveActivity.class, ShopHomeActivity.class, ProfileActivity.class, VIPClubHomeActivity.class };

	static final int[] TAB_NAMES = { R.string.tabbar_home, R.string.tabbar_categories, R.string.tabbar_deals,
			R.string.tabbar_stores, R.string.tabbar_account, R.string.tabbar_vip };

	static final int[] TAB_ICONS_CHECKED = { R.drawable.tabbar_home_s, R.drawable.tabbar_categories_s,
			R.drawable.tabbar_deals_s, R.drawable.tabbar_stores_s, R.drawable.tabbar_account_s, R.drawable.tabbar_vip_s };

	static final int[] TAB_ICONS = { R.drawable.tabbar_home_n, R.drawable.tabbar_categories_n,
			R.drawable.tabbar_deals_n, R.drawable.tabbar_stores_n, R.drawable.tabbar_account_n, R.drawable.tabbar_vip_n };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseUtil.getUserType() == null) {
			startActivity(new Intent(this, GuideActivity.class));
		} else {
			loadModules();
			String index = getIntent().getStringExtra("to_index");
			if (getIntent().getBooleanExtra("isNotification", false)) {
				openNotification(getIntent());
			} else if ("index_order".equals(index)) {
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

	/**
	 * A tapped notification: the cart reminder (TYPE "-100") opens the cart, a push message its
	 * link, its order or, on the home tab, its promotion.
	 */
	private void openNotification(Intent notification) {
		BuyerApplication.sendTrack(TrackCode.push_, "null", "null", "null", "null", "null");
		String url = notification.getStringExtra("MSG_URL");
		String orderNumber = notification.getStringExtra("MSG_ORDERNUMBER");
		String promotion = notification.getStringExtra("MSG_PID");
		if ("-100".equals(notification.getStringExtra("TYPE"))) {
			startActivity(new Intent(this, NewCartActivity.class));
		} else if (!TextUtils.isEmpty(url)) {
			startActivity(new Intent(this, WebViewActivity.class).putExtra("title", R.string.app_name).putExtra("url", url));
		} else if (!TextUtils.isEmpty(orderNumber)) {
			startActivity(new Intent(this, DetailActiviy.class).putExtra("order_id", orderNumber));
		} else {
			showTab(this, 0);
			if (!TextUtils.isEmpty(promotion)) {
				sendBroadcast(new Intent("com.garrinex.buyer.push.promotion").putExtra("MSG_PID", promotion));
			}
		}
	}

	/**
	 * The app's module switches (ModuleSetDto): BuyerApplication keeps them, and the one-step-buy
	 * switch in the preferences, where the menu and the account tab read it.
	 */
	private void loadModules() {
		TaskString<String> task = new TaskString<String>(getApplicationContext(), null, new HashMap<String, String>()) {
			@Override
			protected void onSuccess(String s) {
				try {
					Info<String> info = Info.get(Info.class, s);
					if (info != null && (ErrorCode.err_0x0000.equals(info.getCode()) || "".equals(info.getCode()))) {
						JSONObject modules = new JSONObject(s).getJSONObject("info");
						BuyerApplication.setInviteFriends(ModuleSetDto.get(ModuleSetDto.class, modules.toString()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		try {
			task.doPostWork(ApiConfig.API_INVITEACTIVITY);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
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
		intent.putExtra("come_frome_home", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		from.startActivity(intent);
	}

	/**
	 * Puts the bar under the content of each tab screen started without a back button, with that
	 * screen's tab checked.
	 */
	public static class TabBar implements Application.ActivityLifecycleCallbacks {

		private static final String[] TRACKS = { TrackCode.APP_TABBAR_HOME, TrackCode.APP_TABBAR_CAT, null, null,
				TrackCode.APP_TABBAR_ACCOUNT, TrackCode.APP_TABBAR_VIP };

		@Override
		public void onActivityStarted(final Activity activity) {
			final int current = indexOf(activity.getClass());
			if (current < 0 || activity.getIntent().getBooleanExtra("have_back", true)) {
				return;
			}
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			View built = content.findViewById(R.id.main_controller_tabbar);
			if (built != null) {
				showCounts(activity, (TBItem) built.getTag());
				return;
			}
			if (content.getChildCount() == 0) {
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
				if (TAB_SCREENS[i] == ProfileActivity.class) {
					bar.setTag(item[0]);
				}
			}
			content.addView(page);
			showCounts(activity, (TBItem) bar.getTag());
		}

		/**
		 * Logged in, loads the summary counts (kept for the menu and the title bar's cart) and
		 * shows the unread messages on the account tab.
		 */
		private static void showCounts(Activity activity, final TBItem account) {
			if (BuyerApplication.getLoginDto() == null) {
				return;
			}
			new TaskSummaryInfo(activity, new TaskSummaryInfo.TransSummaryDataListener() {
				@Override
				public void transSummaryData(NUnreadDto dataDto) {
					account.SetTip(dataDto.getMsgUnreadNum());
				}
			}).getData(new HashMap<String, String>());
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
