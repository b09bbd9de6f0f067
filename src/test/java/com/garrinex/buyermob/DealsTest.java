/*
 * Robolectric tests for three screens reached from the home tab: the deals tab with app-only deals
 * per category, today's deals with its countdown, and the best-selling list. setUp builds a fresh
 * AppHost, saves the user type and launches home. Each test then taps through the screens,
 * overriding host.server handlers where it needs failures, and checks grid counts, texts, request
 * parameters and started intents. tearDown cancels the static countdown timer before stopping the
 * host, so no timer outlives a test.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.DailyDealsActivity;
import com.garrinex.buyermob.activity.DailyDealsAndBestActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.MobileExclusiveActivity;
import com.garrinex.buyermob.fragment.DailyDealsFragment;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.widget.XListViewMultiColumn;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.Json;
import standin.StandInServer;

/** The deals tab (app-only deals), today's deals and the best-selling list, from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

	/**
	 * A new host is created for each test in setUp.
	 */
	private AppHost host;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// The user type is saved before launch, so home starts with it already set.
		BaseUtil.saveUserType("1");
		home = host.launch();
	}

	@After
	public void tearDown() throws Exception {
		// Today's deals count down on a timer the fragment keeps in a static field.
		java.lang.reflect.Field timer = DailyDealsFragment.class.getDeclaredField("mTimerTask");
		timer.setAccessible(true);
		if (timer.get(null) != null) {
			((java.util.TimerTask) timer.get(null)).cancel();
			timer.set(null, null);
		}
		host.stop();
	}

	private MobileExclusiveActivity dealsTab() throws Exception {
		// Tab index 2 of the home tabs is the deals tab.
		return PromoSteps.tab(host, home, 2);
	}

	private static GridView grid(Activity deals) {
		// The count comes from the GridView inside the pull-to-refresh wrapper, which holds the
		// adapter.
		return ((PullToRefreshGridView) deals.findViewById(R.id.deal_pull_gridV)).getRefreshableView();
	}

	@Test
	public void dealsTabListsAppOnlyDealsByCategoryAndOpensOne() throws Exception {
		MobileExclusiveActivity deals = dealsTab();
		// The first tab recommends (all 12 items, the buyer has seen none), then one tab per
		// category holding app-only deals.
		List<String> shown = AppHost.texts(deals);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Just for You", "Apparel", "Electronics",
				"Home & Garden", "Sports & Outdoors")));
		// The first tab recommends all 12 items.
		assertEquals(12, grid(deals).getCount());

		PromoSteps.tap(deals.getWindow().getDecorView(), "Electronics");
		host.settle();
		// The cable (US $3.20, 25% off today) is the only app-only deal in electronics.
		assertEquals(1, grid(deals).getCount());
		assertTrue(AppHost.texts(deals).contains("US $2.40"));
		// The first deals request is the Electronics tap, sent with categoryId 102.
		assertEquals("102", host.server.calls("promo-AppExcDeals-getAppExcDeals.do").get(0).params.get("categoryId"));

		// Tapping the first cell starts ItemActivity with the item's id and a track string of
		// position 0, the page and cid 102.
		grid(deals).performItemClick(grid(deals).getChildAt(0), 0, 0);
		Intent item = shadowOf(deals).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("100004", item.getStringExtra("item_id"));
		assertEquals("pos=0~prepage=MOBILE-EX~cid=102", item.getStringExtra("d1track"));
	}

	@Test
	public void categoryThatFailsShowsItsEmptyViewAndAStoredOneComesBackWithoutARequest() throws Exception {
		MobileExclusiveActivity deals = dealsTab();
		View root = deals.getWindow().getDecorView();
		PromoSteps.tap(root, "Electronics");
		host.settle();
		// From here on, every deals request fails, but Electronics has already loaded once.
		host.server.on("promo-AppExcDeals-getAppExcDeals.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				throw new ApiError(ApiError.ERROR, "Deals are resting.");
			}
		});
		PromoSteps.tap(root, "Apparel");
		host.settle();
		// The failed Apparel load leaves 0 rows and makes the empty view visible.
		assertEquals(0, grid(deals).getCount());
		assertEquals(View.VISIBLE, deals.findViewById(R.id.empty).getVisibility());

		PromoSteps.tap(root, "Electronics");
		host.settle();
		assertEquals(1, grid(deals).getCount());
		assertEquals(View.GONE, deals.findViewById(R.id.empty).getVisibility());
		// Returning to Electronics shows its row and hides the empty view, yet the count stays at
		// 2 (Electronics, then Apparel). The stored result was shown without a third request.
		assertEquals(2, host.server.calls("promo-AppExcDeals-getAppExcDeals.do").size());
	}

	@Test
	public void todaysDealsAndBestSellingFromTheHomeTabListAndOpen() throws Exception {
		// The home tab's deals module: "see more" opens today's deals on its first card's
		// category (the earbuds, in Audio).
		home.findViewById(R.id.daily_deals_view_more).performClick();
		DailyDealsActivity daily = host.follow(home);
		// Waits 600 ms of delayed work so the categories and first deals arrive before texts are
		// read.
		host.settleAfter(600);
		List<String> shown = AppHost.texts(daily);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Daily Deals", "All", "Audio", "Lighting",
				"Phone Accessories", "Kitchen", "US $17.40")));
		TextView countDown = (TextView) daily.findViewById(R.id.dd_time_text);
		String before = countDown.getText().toString();
		// The countdown must read HH:MM:SS and be non-zero. After a sleep just over a second and a
		// settle, its text must have changed.
		assertTrue(before, before.matches("\\d\\d:\\d\\d:\\d\\d") && !before.equals("00:00:00"));
		Thread.sleep(1100);
		host.settle();
		assertNotEquals(before, countDown.getText().toString());

		PromoSteps.tap(daily.getWindow().getDecorView(), "All");
		host.settle();
		XListViewMultiColumn list = (XListViewMultiColumn) daily.findViewById(R.id.dd_item_list);
		// The first request used 102002, the first card's Audio category; tapping All then sent 0.
		assertEquals(Arrays.asList("102002", "0"), params("search-Product-getDailyDeals.do", "cateId"));
		// Row 0 is the list's header: the first deal is at 1.
		list.performItemClick(null, 2, 0);
		assertEquals("100010", shadowOf(daily).getNextStartedActivity().getStringExtra("item_id"));

		// The home tab's best selling tile lists everything by units sold.
		home.findViewById(R.id.ll_best_selling).performClick();
		DailyDealsAndBestActivity best = host.follow(home);
		assertTrue(AppHost.texts(best).contains(best.getString(R.string.commodity_filter_title_bestSelling)));
		XListViewMultiColumn bestList = (XListViewMultiColumn) best.findViewById(R.id.list);
		// Position 1 on the best-selling list must open item 100004.
		bestList.performItemClick(null, 1, 0);
		assertEquals("100004", shadowOf(best).getNextStartedActivity().getStringExtra("item_id"));
	}

	/**
	 * Collects the key's value from each recorded call of the api, in the order the calls arrived.
	 */
	private List<String> params(String api, String key) {
		List<String> values = new java.util.ArrayList<String>();
		for (StandInServer.Received r : host.server.calls(api)) {
			values.add(r.params.get(key));
		}
		return values;
	}

	@Test
	public void dealsThatHaveEndedShowZerosAndAFailedListItsEmptyLayer() throws Exception {
		host.server.on("search-Product-getDailyDealsCates.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				// A countdown of 0 and a single Audio category; the deal list request itself
				// fails.
				return Json.obj("title", "Daily Deals", "timeCountdown", 0, "cateList", Json.arr(Arrays.asList(
						Json.obj("categoryId", "102002", "categoryName", "Audio"))));
			}
		});
		host.server.on("search-Product-getDailyDeals.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				throw new ApiError(ApiError.ERROR, "No deals.");
			}
		});
		home.findViewById(R.id.daily_deals_view_more).performClick();
		DailyDealsActivity daily = host.follow(home);
		host.settleAfter(600);
		// The ended countdown reads all zeros, and the failed list shows its empty layer with no
		// prices.
		assertEquals("00:00:00", ((TextView) daily.findViewById(R.id.dd_time_text)).getText().toString());
		assertEquals(View.VISIBLE, daily.findViewById(R.id.dd_item_empty).getVisibility());
		assertFalse(AppHost.texts(daily).contains("US $17.40"));
	}
}
