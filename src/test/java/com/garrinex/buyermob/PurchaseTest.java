/*
 * Checks the recently purchased screen, opened through the home tab's hamburger menu, against
 * orders seeded on the server. It tests which paid orders the screen lists for a chosen time range
 * and category, in what order, and where its buy-again and empty-state buttons lead. open() walks
 * from home through the menu to the list. pick() drives one of the two drop-down filters through
 * its popup. texts() lays the window out first so that rows further down are counted. Each test
 * starts from a fresh logged-in account; only the first seeds orders, so the second sees a buyer
 * who paid for nothing.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrinex.buyermob.activity.HamburgerMenuActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.PurchaseActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.AppHost;

/** Recently purchased (PurchaseActivity), opened from the menu of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private static final String EMAIL = "dana@example.com";
	/**
	 * Titles of products in the orders that addSampleOrders seeds; each filter step checks which
	 * of them are listed.
	 */
	private static final String POT = "Juniper Enamel Cast Iron Pot 4 L";
	private static final String EARBUDS = "Auralis Wireless Earbuds with Case";
	private static final String UTENSILS = "Juniper Bamboo Utensil Set 6 pcs";
	private static final String CABLE = "Voltana Braided USB-C Cable 2 m";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount(EMAIL, "secret12");
		BaseUtil.saveUserType("1");
		host.logIn(EMAIL, "secret12");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private PurchaseActivity open() throws Exception {
		Activity home = host.launch();
		home.findViewById(R.id.title_bar_hamburger).performClick();
		HamburgerMenuActivity menu = host.follow(home);
		menu.findViewById(R.id.rl_menu_recent).performClick();
		PurchaseActivity screen = host.follow(menu);
		// Settling here lets the list's first load finish before callers read it.
		host.settleAfter(600);
		return screen;
	}

	/** Opens one of the two drop-downs and picks the entry at this position. */
	private void pick(PurchaseActivity screen, int dropDown, int position) throws Exception {
		screen.findViewById(dropDown).performClick();
		// The drop-down opens as a popup window, so its list is found through the application's
		// latest popup rather than the activity's views.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup content is laid out so its RecyclerView has child rows; position indexes those
		// laid-out rows.
		View content = AppHost.layOut(popup.getContentView());
		((RecyclerView) content.findViewById(R.id.dd_cate_list)).getChildAt(position).performClick();
		host.settleAfter(600);
	}

	/** The screen's texts, its list laid out tall enough for every row. */
	private static List<String> texts(Activity screen) {
		// Without this layout pass the list creates only the rows that fit, and products lower
		// down would be missing from the texts.
		AppHost.layOut(screen.getWindow().getDecorView());
		return AppHost.texts(screen);
	}

	@Test
	public void listsThePaidItemsOfTheTimeAndCategoryChosenAndBuysAgain() throws Exception {
		// Seeded before open() so the screen's first load already sees these orders.
		host.addSampleOrders(EMAIL);
		PurchaseActivity screen = open();
		List<String> texts = texts(screen);
		// The last 30 days: the pot (paid 3 days ago) before the earbuds (9 days); not the
		// utensils (40 days), nor the unpaid cable.
		assertTrue(texts.indexOf(POT) >= 0 && texts.indexOf(POT) < texts.indexOf(EARBUDS));
		// The time filter starts at the last 30 days.
		assertTrue(texts.contains("Last 30 days"));
		assertFalse(texts.contains(UTENSILS) || texts.contains(CABLE));

		// Time entry 1 widens the range to six months, which brings in the utensils paid 40 days
		// ago.
		pick(screen, R.id.purchase_list_filter_time_ll, 1);
		texts = texts(screen);
		assertTrue(texts.contains("Last 6 months") && texts.contains(UTENSILS));

		// All, Home & Garden, Electronics.
		pick(screen, R.id.purchase_list_filter_cate_ll, 2);
		// With Electronics chosen, the earbuds remain while the pot and the utensils drop out.
		texts = texts(screen);
		assertTrue(texts.contains("Electronics") && texts.contains(EARBUDS));
		assertFalse(texts.contains(POT) || texts.contains(UTENSILS));

		ListView list = (ListView) screen.findViewById(android.R.id.list);
		// getChildAt also counts header views, so the first product row is at index
		// getHeaderViewsCount(); its buy button starts the item screen.
		list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item_purchase_buy).performClick();
		Intent item = shadowOf(screen).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		// 100006 is the id sent for the only row left, the earbuds.
		assertEquals("100006", item.getStringExtra("item_id"));
	}

	@Test
	public void aBuyerWhoPaidForNothingIsSentShopping() throws Exception {
		// No orders are seeded here, so nothing paid is listed.
		PurchaseActivity screen = open();
		assertTrue(texts(screen).contains("Last 30 days"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.purchase_list_empty_ll).getVisibility());
		screen.findViewById(R.id.purchase_list_empty_get).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// The shopping button goes back to the home screen by starting an activity with to_index
		// "index", and this screen finishes.
		assertEquals("index", next.getStringExtra("to_index"));
		assertTrue(screen.isFinishing());
	}
}
