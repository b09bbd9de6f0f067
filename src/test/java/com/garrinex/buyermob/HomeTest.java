/*
 * Checks the home tab against the catalog that host.server serves. home() launches and waits until
 * every API in MODULE_APIS has been called. module() finds a module by its title string, and
 * opened() takes the screen a click started and drops any other queued starts. One test compares
 * the visible texts with the catalog's banners, categories, deals and promos. Another taps each
 * module and checks the intent started. A third drags the list down and expects one more home
 * request. Each test begins from a fresh install with user type "1" saved.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.DailyDealsActivity;
import com.garrinex.buyermob.activity.DailyDealsAndBestActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.MyCouponActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.activity.PurchaseActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.widget.XListView;
import com.garrinex.libs.widget.XListViewMultiColumn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.Catalog;
import standin.Json;

/** The home tab (NewHomeActivity): its modules on the stand-in's data, their links, pull-down. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The home request, whose call count the pull-down test compares before and after the gesture.
	 */
	private static final String HOME_API = "home-Home-getHomeDatas_Sep2016.do";

	private AppHost host;
	private Catalog catalog;

	@Before
	public void setUp() throws Exception {
		AppHost.freshInstall();
		host = new AppHost();
		catalog = host.server.catalog();
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The APIs of the home modules and of the first promotion's list. */
	private static final String[] MODULE_APIS = { "search-Recommend-getRecomByVisit.do",
			"search-Recommend-getRecomByViewed.do", "search-Recommend-getHomeRecByCardList.do",
			"search-Recommend-getHomeRecByPurchase.do", "search-Recommend-getItems.do" };

	private NewHomeActivity home() throws Exception {
		NewHomeActivity home = (NewHomeActivity) host.launch();
		for (String api : MODULE_APIS) {
			// Waiting from a count of 0 means each API must have been called at least once since
			// the server started, in any order.
			host.settleAfter(api, 0);
		}
		host.settleLater();
		return home;
	}

	/** The home module whose title is the string. */
	private static View module(Activity home, int title) {
		ViewGroup modules = (ViewGroup) home.findViewById(R.id.ll_home_custome);
		for (int i = 0; i < modules.getChildCount(); i++) {
			// Custom modules and recommendation modules use different ids for their title, so both
			// are tried on every child.
			for (int id : new int[] { R.id.tv_custome_title, R.id.tv_recommend_title }) {
				TextView t = (TextView) modules.getChildAt(i).findViewById(id);
				// contentEquals compares the String with whatever CharSequence the TextView holds.
				if (t != null && home.getString(title).contentEquals(t.getText())) {
					return modules.getChildAt(i);
				}
			}
		}
		// Returns null when no module carries the title, and the caller then fails on the null
		// view.
		return null;
	}

	private static void tapTile(View module, int position, int id) {
		RecyclerView tiles = (RecyclerView) module.findViewById(R.id.recyv_viewd_category_display);
		// position indexes the RecyclerView's laid-out children rather than its adapter, so the
		// tile must be on screen.
		tiles.getChildAt(position).findViewById(id).performClick();
	}

	/** The screen the activity started last (the others are dropped). */
	private static Intent opened(Activity activity) {
		// Keeps the first intent that getNextStartedActivity gives and then drains the queue. The
		// next check therefore sees only starts made after this point.
		Intent last = shadowOf(activity).getNextStartedActivity();
		while (shadowOf(activity).getNextStartedActivity() != null) {
			continue;
		}
		return last;
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private String price(String itemCode) {
		// The expected price is derived from the catalog's discountedPrice and formatted by
		// Json.money, so it follows the catalog data rather than a fixed string.
		return Json.money(catalog.discountedPrice(catalog.item(itemCode)));
	}

	@Test
	public void homeShowsTheModulesOfTheStandIn() throws Exception {
		// One item view (100007) is recorded for the device before launch, which is why the
		// recently viewed module below holds exactly one tile.
		host.server.state().visitor(BaseUtil.getUUID()).view("100007");
		NewHomeActivity home = home();
		List<String> texts = AppHost.texts(home);
		JsonObject banners = Json.object(catalog.root(), "banners");
		// The gallery holds one page per entry of banners.main.
		assertEquals(Json.array(banners, "main").size(), ((AdapterView<?>) home.findViewById(R.id.gallery)).getCount());
		List<String> expected = new ArrayList<String>();
		for (JsonObject a : Json.objects(Json.array(banners, "activities"))) {
			expected.add(Json.str(a, "title"));
		}
		for (JsonObject c : catalog.categories()) {
			expected.add(Json.str(c, "name"));
		}
		expected.add(Json.str(catalog.deals(), "title"));
		expected.add(price("100006")); // the first deal, at the deal's discount
		expected.add(home.getString(R.string.recommendation));
		expected.add(home.getString(R.string.you_recent_viewed));
		for (JsonObject p : Json.objects(Json.array(catalog.root(), "promos"))) {
			expected.add(Json.str(p, "promoName"));
		}
		for (String e : expected) {
			assertTrue(e + " not in " + texts, texts.contains(e));
		}
		assertTrue(home.findViewById(R.id.home_banner_top).isShown());
		assertTrue(home.findViewById(R.id.home_banner_bottom).isShown());
		View viewed = module(home, R.string.you_recent_viewed);
		// One tile, for the single view recorded before launch.
		assertEquals(1, ((RecyclerView) viewed.findViewById(R.id.recyv_viewd_category_display)).getAdapter().getItemCount());
		// The first promotion's list: every item of the catalog.
		assertEquals(catalog.items().size(), ((XListViewMultiColumn) home.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void eachModuleOpensTheScreenItsLinkNames() throws Exception {
		host.server.state().visitor(BaseUtil.getUUID()).view("100007");
		NewHomeActivity home = home();
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.gallery);
		// A null view is passed because only the position is used. Gallery positions 0, 1 and 2
		// open daily deals, a list for category 101, and coupons.
		gallery.performItemClick(null, 0, 0);
		assertOpens(DailyDealsActivity.class, opened(home));
		gallery.performItemClick(null, 1, 1);
		Intent list = opened(home);
		assertOpens(DailyDealsAndBestActivity.class, list);
		assertTrue(list.getStringExtra("url").endsWith("getItems.do?category=101"));
		gallery.performItemClick(null, 2, 2);
		assertOpens(MyCouponActivity.class, opened(home));

		AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.home_banner_list);
		grid.performItemClick(null, 0, 0);
		Intent deals = opened(home);
		assertOpens(MainControllerActivity.class, deals);
		assertEquals("index_deals", deals.getStringExtra("to_index"));
		grid.performItemClick(null, 1, 1);
		assertOpens(LoginActivity2.class, opened(home)); // the stores tab asks a visitor to log in
		// Position 3 of the banner grid opens the purchase screen.
		grid.performItemClick(null, 3, 3);
		assertOpens(PurchaseActivity.class, opened(home));
		home.findViewById(R.id.home_banner_top).performClick();
		Intent best = opened(home);
		assertOpens(DailyDealsAndBestActivity.class, best);
		assertTrue(best.getStringExtra("url").endsWith("sort=bestSelling"));

		View browse = module(home, R.string.browse_by_category);
		tapTile(browse, 1, R.id.iv_cate_pic);
		Intent category = opened(home);
		assertEquals("index_categories", category.getStringExtra("to_index"));
		// A category tile also sets the application-wide selected parent category: tile 1 gives
		// the catalog's second category.
		assertEquals(Json.str(catalog.categories().get(1), "cid"), BuyerApplication.getSelectedParentCategory().getCid());
		browse.findViewById(R.id.tv_more).performClick();
		assertEquals("index_categories", opened(home).getStringExtra("to_index"));

		((ViewGroup) home.findViewById(R.id.ll_colom_1)).getChildAt(0).performClick();
		// The first child of the first deal column is the first deal, 100006.
		assertEquals("100006", opened(home).getStringExtra("item_id"));
		home.findViewById(R.id.daily_deals_view_more).performClick();
		assertOpens(DailyDealsActivity.class, opened(home));
		View recommended = module(home, R.string.recommendation);
		((ViewGroup) recommended.findViewById(R.id.products_list_col1)).getChildAt(0).performClick();
		Intent item = opened(home);
		assertOpens(ItemActivity.class, item);
		// The recommended item is not fixed, only required to exist in the catalog.
		assertTrue(catalog.item(item.getStringExtra("item_id")) != null);
		tapTile(module(home, R.string.you_recent_viewed), 0, R.id.iv_recent_pic);
		assertEquals("100007", opened(home).getStringExtra("item_id"));
		// The first promotion's list, first item.
		XListView promoted = (XListView) ((ViewGroup) home.findViewById(R.id.list)).getChildAt(0);
		// The row is built from the adapter just past the header views, rather than taken from the
		// list's children. Its first child is the tile of the catalog's first item.
		View row = promoted.getAdapter().getView(promoted.getHeaderViewsCount(), null, promoted);
		((ViewGroup) row).getChildAt(0).performClick();
		assertEquals(catalog.items().get(0).get("itemCode").getAsString(), opened(home).getStringExtra("item_id"));
	}

	@Test
	public void pullingDownReloadsTheHome() throws Exception {
		NewHomeActivity home = home();
		// With no view recorded yet, the recently viewed module is hidden.
		assertEquals(View.GONE, module(home, R.string.you_recent_viewed).getVisibility());
		host.server.state().visitor(BaseUtil.getUUID()).view("100007");
		String viewedApi = "search-Recommend-getRecomByViewed.do";
		// Both counts are taken before the gesture, so the waits below are for calls the reload
		// makes and not those made at launch.
		int before = host.server.calls(HOME_API).size();
		int viewedBefore = host.server.calls(viewedApi).size();
		XListView list = (XListView) ((ViewGroup) home.findViewById(R.id.list)).getChildAt(0);
		// A finger pulls the top of the list down and lets go.
		long t = SystemClock.uptimeMillis();
		// Worked numbers: the finger goes down at y=100, moves in steps of 20 px from 120 to 500
		// with event times t+y, and goes up at 500 at t+600. That is a 400 px drag that XListView
		// takes as a pull-down refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 500; y += 20) {
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.onTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
		host.settleAfter(HOME_API, before);
		host.settleAfter(viewedApi, viewedBefore);
		host.settleLater();
		// Exactly one more home request: the pull reloads once.
		assertEquals(before + 1, host.server.calls(HOME_API).size());
		// The reload picks up the view recorded after launch, so the module is now shown.
		assertEquals(View.VISIBLE, module(home, R.string.you_recent_viewed).getVisibility());
	}
}
