/*
 * Drives the stores screen, reached as tab 3 from home, and a store's own page against
 * host.server, checking both what the app shows and what it writes to the account state on the
 * server. Each test launches home with one account added. storesTab optionally logs in first, and
 * openStore and showTab tap and then wait. followed and image read results back from server state
 * and drawable resources. The tests cover following and unfollowing, a card's visit-store footer,
 * the bought-from and following sub-tabs, coupons, the products tab and a closed store's dialog.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.ShopHomeActivity;
import com.garrinex.buyermob.model.list.SellerCommodity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.StandInServer;

/** The stores tab (featured and followed stores) and a store's own page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class StoresTest {

	private static final String EMAIL = "noor@mail.example";
	private static final String PASSWORD = "stores-99";

	private AppHost host;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// The user type is saved before launch so the launcher goes straight to the home screen
		// rather than the guide.
		BaseUtil.saveUserType("1");
		host.addAccount(EMAIL, PASSWORD);
		home = host.launch();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * logIn runs before the tab is opened, so the tab's first load already carries the session;
	 * tests that pass false see a visitor's view.
	 */
	private ShopHomeActivity storesTab(boolean logIn) throws Exception {
		if (logIn) {
			host.logIn(EMAIL, PASSWORD);
		}
		return PromoSteps.tab(host, home, 3);
	}

	private static ListView list(Activity stores) {
		// The pull-to-refresh wrapper holds the real ListView, and rows and counts are read from
		// that inner list.
		return ((PullToRefreshListView) stores.findViewById(R.id.shops_list)).getRefreshableView();
	}

	/** Taps a store of the list and waits until its page has shown its content. */
	private SellerStoreActivity openStore(ShopHomeActivity stores, int row) throws Exception {
		// performItemClick with the visible child view, its position and id 0 mimics a tap; follow
		// then picks up the activity the tap started.
		list(stores).performItemClick(list(stores).getChildAt(row), row, 0);
		SellerStoreActivity store = host.follow(stores);
		host.settleAfter(600);
		return store;
	}

	/** The stores tab's own tabs: 0 bought from, 1 recommended, 2 following. */
	private void showTab(ShopHomeActivity stores, int tab) throws Exception {
		((ViewGroup) stores.findViewById(R.id.shops_header_tab)).getChildAt(tab).performClick();
		host.settleAfter(600);
	}

	private Set<String> followed() {
		// The state is locked while read, as every test here does, and the favorites are copied
		// into a new HashSet so the returned set does not change after the lock is released.
		synchronized (host.server.state()) {
			return new java.util.HashSet<String>(host.server.state().account(EMAIL).data.favoriteStores);
		}
	}

	private static int image(View row, int id) {
		// getCreatedFromResId gives the drawable resource id the ImageView was set from, so tests
		// can compare it with the active and inactive follow icon constants.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void storesTabListsFeaturedStoresAndFollowsAndUnfollowsOne() throws Exception {
		ShopHomeActivity stores = storesTab(true);
		List<String> shown = AppHost.texts(stores);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Nordvale Electronics", "Juniper Home Goods",
				"Brightwater Trading")));
		assertEquals(3, list(stores).getCount());

		View nordvale = list(stores).getChildAt(0);
		// Following the first row's store writes its id into the account's favorite stores on the
		// server, switches that row's icon to the active drawable and also stores the id in local
		// preferences.
		nordvale.findViewById(R.id.shops_item_follow).performClick();
		host.settle();
		assertEquals(java.util.Collections.singleton("s1002"), followed());
		assertEquals(R.drawable.shops_seller_follow_active, image(nordvale, R.id.shops_item_follow));
		assertTrue(PreferenceUtil.getFavoritesStore().contains("s1002"));

		// Opening the following sub-tab makes a second featured-store call whose labelIndex is 3,
		// although the sub-tab sits at position 2, so label index and tab position differ.
		showTab(stores, 2);
		assertEquals("3", host.server.calls("store-SellerView-getFeaturedStore.do").get(1).params.get("labelIndex"));
		assertEquals(1, list(stores).getCount());
		// The row view is kept so that, after unfollowing, its icon can still be checked as
		// inactive while the server's follow set is empty.
		View followedRow = list(stores).getChildAt(0);
		assertTrue(AppHost.texts(stores).contains("Nordvale Electronics"));
		followedRow.findViewById(R.id.shops_item_follow).performClick();
		host.settle();
		assertTrue(followed().isEmpty());
		assertEquals(R.drawable.shops_seller_follow_inactive, image(followedRow, R.id.shops_item_follow));
	}

	@Test
	public void visitStoreAfterACardsProductsOpensThatStore() throws Exception {
		ShopHomeActivity stores = storesTab(false);
		// Juniper's card (the second) shows its three products, then "Visit store".
		RecyclerView products = (RecyclerView) list(stores).getChildAt(1).findViewById(R.id.shops_item_products);
		View visit = products.getChildAt(products.getChildCount() - 1);
		assertEquals(Arrays.asList(stores.getString(R.string.shops_footer_visit_store)), AppHost.texts(visit));
		AppHost.tap(visit);
		// Tapping the footer only starts the store page, so it is read from the started intents
		// rather than followed; it carries the store's seller id as an extra.
		Intent store = shadowOf(stores).getNextStartedActivity();
		assertEquals(SellerStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("21003", store.getStringExtra("seller_id"));
	}

	@Test
	public void purchasedFromListsTheStoresOfOrdersPaidFor() throws Exception {
		// Paid: the pot, earbuds, utensils and lights; the cable is unpaid, the bottle cage canceled.
		host.addSampleOrders(EMAIL);
		ShopHomeActivity stores = storesTab(true);
		showTab(stores, 0);
		// Sub-tab 0 sends labelIndex 1 on the second featured-store call, and only the stores of
		// paid orders come back, so two rows show and the remaining store is absent.
		assertEquals("1", host.server.calls("store-SellerView-getFeaturedStore.do").get(1).params.get("labelIndex"));
		assertEquals(2, list(stores).getCount());
		List<String> shown = AppHost.texts(stores);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Juniper Home Goods", "Nordvale Electronics")));
		assertFalse(shown.toString(), shown.contains("Brightwater Trading"));
	}

	@Test
	public void visitorSignsInForTheFollowingTabAndNoneFollowedShowsEmpty() throws Exception {
		ShopHomeActivity stores = storesTab(false);
		// A visitor tapping the following sub-tab is sent to the login screen instead, and no
		// second featured-store call is made, so only the initial load is counted.
		showTab(stores, 2);
		Intent login = shadowOf(stores).getNextStartedActivity();
		assertEquals(LoginActivity2.class.getName(), login.getComponent().getClassName());
		assertEquals(1, host.server.calls("store-SellerView-getFeaturedStore.do").size());

		host.logIn(EMAIL, PASSWORD);
		// receiveResult hands the login screen's RESULT_OK back to the stores screen, which then
		// loads the following list; with nothing followed, the empty view shows and the list
		// container is hidden.
		shadowOf(stores).receiveResult(login, Activity.RESULT_OK, null);
		host.settleAfter(600);
		assertEquals(View.VISIBLE, stores.findViewById(R.id.shops_empty).getVisibility());
		assertEquals(View.GONE, stores.findViewById(R.id.shops_ll).getVisibility());
	}

	@Test
	public void storePageShowsItsInformationProductsAndCouponsAndFollowsTheStore() throws Exception {
		ShopHomeActivity stores = storesTab(true);
		// Row 2 is the third store, and the page receives that store's seller id in its intent.
		SellerStoreActivity store = openStore(stores, 2);
		assertEquals("21001", store.getIntent().getStringExtra("seller_id"));
		String feedback = store.getString(R.string.item_positive_feedback);
		List<String> shown = AppHost.texts(store);
		// The feedback line joins the rating with the localized string, and both coupon states,
		// get and out, are expected among the shown texts.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Brightwater Trading", "98.6% " + feedback,
				"Top Picks", "Outdoor", store.getString(R.string.store_coupon_statue_get),
				store.getString(R.string.store_coupon_statue_out))));

		// The first coupon (US $4 off) is taken, the store followed.
		RecyclerView coupons = (RecyclerView) store.findViewById(R.id.coupons_display_view);
		// The coupon tap and the follow tap each reach the server, so the looper is settled after
		// each one before state is read.
		coupons.getChildAt(0).findViewById(R.id.ll_coupon_info).performClick();
		host.settle();
		store.findViewById(R.id.seller_follow_ll).performClick();
		host.settle();
		synchronized (host.server.state()) {
			assertTrue(host.server.state().account(EMAIL).data.coupons.contains("BRIGHT4"));
		}
		assertEquals(java.util.Collections.singleton("s1001"), followed());
		// image searches inside the view it is given, and findViewById on a view matches the
		// view's own id, so passing the icon itself works.
		assertEquals(R.drawable.shops_seller_follow_active, image(store.findViewById(R.id.seller_follow_icon), R.id.seller_follow_icon));

		// The "Top Picks" window's first product opens its page.
		ListView products = (ListView) store.findViewById(R.id.seller_store_list);
		// The first product is at list position 1, and the click uses that position together with
		// child 1.
		products.performItemClick(products.getChildAt(1), 1, 0);
		Intent item = shadowOf(store).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("100012", item.getStringExtra("item_id"));
	}

	@Test
	public void productsTabListsOnlyTheStoresProducts() throws Exception {
		ShopHomeActivity stores = storesTab(false);
		SellerStoreActivity store = openStore(stores, 2);
		// The products tab refills the same list, so header views are skipped and only the adapter
		// items after them are read, in order, as SellerCommodity entries.
		store.findViewById(R.id.seller_tab_product).performClick();
		host.settleAfter(600);
		// Brightwater's five items, without the home tab's windows.
		ListView products = (ListView) store.findViewById(R.id.seller_store_list);
		List<String> codes = new ArrayList<String>();
		for (int i = products.getHeaderViewsCount(); i < products.getCount(); i++) {
			codes.add(((SellerCommodity) products.getItemAtPosition(i)).getItemcode());
		}
		assertEquals(Arrays.asList("100001", "100002", "100003", "100011", "100012"), codes);
	}

	@Test
	public void storeThatHasClosedSaysSoAndThePageCloses() throws Exception {
		ShopHomeActivity stores = storesTab(false);
		// The store-info handler is replaced before the tap, so the page's first load fails with
		// STORE_CLOSED; its message shows in an alert whose positive button finishes the page.
		host.server.on("store-Store-getStoreInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				throw new ApiError(ApiError.STORE_CLOSED, "This store is closed.");
			}
		});
		list(stores).performItemClick(list(stores).getChildAt(0), 0, 0);
		SellerStoreActivity store = host.follow(stores);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("This store is closed.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertTrue(store.isFinishing());
	}
}
