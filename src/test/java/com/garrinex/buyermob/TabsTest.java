/*
 * Checks the five-entry tab bar of the main screens and how MainControllerActivity routes by its
 * to_index extra. tab taps a bar entry, follows the screen it starts and waits for a new call to
 * that tab's first API from TAB_APIS. It then asserts that only the tapped entry has the checked
 * color. opened builds MainControllerActivity directly, drains the intents it started and maps
 * them to classes in start order.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.activity.CategoryListActivity;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.MobileExclusiveActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.activity.ProfileActivity;
import com.garrinex.buyermob.activity.ShopHomeActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.utils.BaseUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.Catalog;
import standin.Json;

/** The tab bar of the main screens and the "to_index" extra that picks a tab. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Every test starts from a fresh install with a saved user type, so launch goes straight
		// to the home screen.
		AppHost.freshInstall();
		host = new AppHost();
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static ViewGroup bar(Activity screen) {
		return (ViewGroup) screen.findViewById(R.id.main_controller_tabbar);
	}

	/** What each tab's first screen loads. */
	private static final String[] TAB_APIS = { "home-Home-getHomeDatas_Sep2016.do", "dhnew.cms.data.Get",
			"search-Recommend-getRecomByLike.do", "store-SellerView-getFeaturedStore.do",
			"search-Recommend-getRecomByLike.do" };

	/** Taps tab i on the screen's bar and returns the screen it opens, loaded. */
	private Activity tab(Activity screen, int i) throws Exception {
		// TAB_APIS is indexed by tab position, and tabs 2 and 4 share one recommendation call.
		// Counting calls before the tap lets settleAfter wait for a new one rather than a call an
		// earlier screen already made.
		int before = host.server.calls(TAB_APIS[i]).size();
		bar(screen).getChildAt(i).performClick();
		Activity next = host.follow(screen);
		host.settleAfter(TAB_APIS[i], before);
		host.settleLater();
		// A tab counts as checked when its label has the title bar color, and across all five
		// entries only the tapped one may.
		int checked = next.getResources().getColor(R.color.titlebar_color);
		for (int t = 0; t < 5; t++) {
			TextView name = (TextView) bar(next).getChildAt(t).findViewById(R.id.tabbaritem_tv);
			assertEquals(t == i, name.getCurrentTextColor() == checked);
		}
		return next;
	}

	private static void assertShows(Activity screen, String text) {
		List<String> texts = AppHost.texts(screen);
		assertTrue(text + " not in " + texts, texts.contains(text));
	}

	@Test
	public void barSwitchesTheFiveTabsEachShowingItsData() throws Exception {
		Catalog catalog = host.server.catalog();
		// The first related item for an empty list and null arguments is taken up front, so the
		// deals and account tabs can be checked for its discounted price as formatted by
		// Json.money.
		JsonObject liked = catalog.related(new ArrayList<String>(), null, null).get(0);
		String likedPrice = Json.money(catalog.discountedPrice(liked));

		Activity home = host.launch();
		Activity categories = tab(home, 1);
		assertTrue(categories instanceof CategoryListActivity);
		assertShows(categories, Json.str(catalog.categories().get(0), "name"));
		Activity deals = tab(categories, 2);
		assertTrue(deals instanceof MobileExclusiveActivity);
		assertShows(deals, Json.str(catalog.categories().get(1), "name"));
		assertShows(deals, "US $" + likedPrice);
		Activity stores = tab(deals, 3);
		assertTrue(stores instanceof ShopHomeActivity);
		assertShows(stores, "Nordvale Electronics");
		Activity account = tab(stores, 4);
		assertTrue(account instanceof ProfileActivity);
		// The account tab is checked for the bare price, without the US $ prefix asserted on the
		// deals tab.
		assertShows(account, likedPrice);
		Activity back = tab(account, 0);
		assertTrue(back instanceof NewHomeActivity);
		// The tab shown opens nothing when tapped again.
		bar(back).getChildAt(0).performClick();
		assertNull(shadowOf(back).getNextStartedActivity());
	}

	/** The screen MainControllerActivity hands on to for a "to_index" value, and the one after. */
	private List<Class<?>> opened(String toIndex) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainControllerActivity.class);
		if (toIndex != null) {
			intent.putExtra("to_index", toIndex);
		}
		// setup runs the full create, start and resume cycle, and MainControllerActivity only
		// routes, so it must already be finishing.
		MainControllerActivity main = Robolectric.buildActivity(MainControllerActivity.class, intent).setup().get();
		assertTrue(main.isFinishing());
		// Drained intents are inserted at the front, so started.get(0) is the tab screen opened
		// first and any screen put on top of it follows.
		List<Intent> started = new ArrayList<Intent>();
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			started.add(0, next); // the most recently started comes first
		}
		// The tab screen shows no back button.
		assertFalse(started.get(0).getBooleanExtra("have_back", true));
		List<Class<?>> screens = new ArrayList<Class<?>>();
		for (Intent next : started) {
			screens.add(classOf(next));
		}
		return screens;
	}

	private static Class<?> classOf(Intent intent) {
		try {
			// A class name the test classpath cannot load fails the test as an AssertionError
			// rather than a checked exception.
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void toIndexPicksTheTab() throws Exception {
		// null, the plain index values and an unknown value all fall back to the home tab.
		for (String home : Arrays.asList(null, "index", "index_home", "no_such_tab")) {
			assertEquals(Arrays.<Class<?>>asList(NewHomeActivity.class), opened(home));
		}
		assertEquals(Arrays.<Class<?>>asList(CategoryListActivity.class), opened("index_categories"));
		assertEquals(Arrays.<Class<?>>asList(MobileExclusiveActivity.class), opened("index_deals"));
		assertEquals(Arrays.<Class<?>>asList(ShopHomeActivity.class), opened("index_stores"));
		assertEquals(Arrays.<Class<?>>asList(ProfileActivity.class), opened("index_account"));
		// The orders screen goes on top of the account tab only when logged in.
		assertEquals(Arrays.<Class<?>>asList(ProfileActivity.class), opened("index_order"));
		// Logging in is what makes index_order add the orders screen after the account tab.
		host.addAccount("ann@example.com", "secret1");
		host.logIn("ann@example.com", "secret1");
		assertEquals(Arrays.<Class<?>>asList(ProfileActivity.class, OrderMainActiviy.class), opened("index_order"));
	}

	@Test
	public void aTabScreenOpenedWithABackButtonHasNoTabBar() throws Exception {
		// Started straight from an intent rather than through MainControllerActivity, the
		// categories screen has no tab bar view yet still loads the first category.
		Activity categories = host.start(new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class));
		assertNull(bar(categories));
		assertShows(categories, Json.str(host.server.catalog().categories().get(0), "name"));
	}
}
