/*
 * Exercises the personal recommendation grid screen in three uses: recently viewed, "you may like"
 * and "inspired by your favourites". The first test logs in, opens the first Electronics deal and
 * favours it. It then opens each list from the account tab or the home screen and checks the first
 * grid entry's item code and the requests the server recorded. The second test never logs in, so
 * its recently viewed list is empty. grid() unwraps the pull-to-refresh view, and first() reads
 * the adapter's entry 0, so both expect the screen to have loaded.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.PersonalRecActivity;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.HomeCustomeItemRecView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** Recently viewed, "you may like" and "inspired by your favourites", from what the buyer did. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationTest {

	private static final String EMAIL = "lena@mail.example";
	private static final String PASSWORD = "seen-it-1";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		BaseUtil.saveUserType("1");
		// The account exists for both tests, but only the first logs in.
		host.addAccount(EMAIL, PASSWORD);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static GridView grid(Activity rec) {
		// The pull-to-refresh view wraps the actual GridView; getRefreshableView returns the one
		// whose adapter and children the checks use.
		return ((PullToRefreshGridView) rec.findViewById(R.id.grid_view_products)).getRefreshableView();
	}

	private static String first(Activity rec) {
		// Reads the adapter's data rather than a view, so the code is checked without relying on
		// what a row displays.
		return ((PersonalRecDto) grid(rec).getAdapter().getItem(0)).getItemCode();
	}

	private PersonalRecActivity open(Activity from, View seeMore) throws Exception {
		seeMore.performClick();
		PersonalRecActivity rec = host.follow(from);
		host.settleAfter(600);
		return rec;
	}

	@Test
	public void viewedAndFavouredItemsLeadTheRecommendations() throws Exception {
		host.logIn(EMAIL, PASSWORD);
		// The buyer opens the USB-C cable from the deals tab and favours it.
		Activity deals = PromoSteps.tab(host, host.launch(), 2);
		PromoSteps.tap(deals.getWindow().getDecorView(), "Electronics");
		host.settle();
		GridView dealGrid = ((PullToRefreshGridView) deals.findViewById(R.id.deal_pull_gridV)).getRefreshableView();
		// Position 0 of the Electronics deals is the USB-C cable, item 100004 in the checks below.
		dealGrid.performItemClick(dealGrid.getChildAt(0), 0, 0);
		ItemActivity item = host.follow(deals);
		item.findViewById(R.id.ll_item_favorite).performClick();
		host.settle();

		// Switches to the account tab using the deals screen's own tab bar.
		Activity account = PromoSteps.tab(host, deals, 4);
		PersonalRecActivity viewed = open(account, account.findViewById(R.id.rl_profile_recently_viewed));
		assertTrue(AppHost.texts(viewed).contains(viewed.getString(R.string.recently_viewed)));
		// Exactly one viewed item: the cable opened above.
		assertEquals(1, grid(viewed).getCount());
		assertEquals("100004", first(viewed));
		grid(viewed).performItemClick(grid(viewed).getChildAt(0), 0, 0);
		// Tapping the entry opens the item screen with that same id.
		assertEquals("100004", shadowOf(viewed).getNextStartedActivity().getStringExtra("item_id"));

		// "You may like" and "inspired by your favourites" start with the cable's neighbour, the
		// car phone mount (same sub-category).
		PersonalRecActivity like = open(account, account.findViewById(R.id.you_may_like_list).findViewById(R.id.see_more));
		assertEquals("100005", first(like));
		java.util.List<standin.StandInServer.Received> likes = host.server.calls("search-Recommend-getRecomByLike.do");
		// The latest getRecomByLike request must carry the cable's id, which ties the list to the
		// viewed item.
		assertEquals("100004", likes.get(likes.size() - 1).params.get("itemID"));

		Activity home = host.launch();
		View module = PromoSteps.text(home.getWindow().getDecorView(), home.getString(R.string.inspired_by_your_favorite));
		// Climbs from the heading text to its enclosing module, so that the See more link found
		// belongs to this module and not to another module using the same id.
		while (!(module instanceof HomeCustomeItemRecView)) {
			module = (View) module.getParent();
		}
		PersonalRecActivity favoured = open(home, module.findViewById(R.id.see_more));
		// Opening the favourites list sends exactly one getFavoriteRecList request.
		assertEquals(1, host.server.calls("search-Recommend-getFavoriteRecList.do").size());
		assertEquals("100005", first(favoured));
	}

	@Test
	public void nothingViewedShowsTheEmptyView() throws Exception {
		Activity account = PromoSteps.tab(host, host.launch(), 4);
		PersonalRecActivity viewed = open(account, account.findViewById(R.id.rl_profile_recently_viewed));
		// With nothing viewed, the grid has no entries and the empty view shows instead.
		assertEquals(0, grid(viewed).getCount());
		assertEquals(View.VISIBLE, viewed.findViewById(R.id.empty_view).getVisibility());
	}
}
