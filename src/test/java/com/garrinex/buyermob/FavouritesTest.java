/*
 * Tests the favourites screen opened from the account tab. Each test seeds favourite item codes
 * and store ids into buyer() on the server, opens the screen, and checks the texts shown, the
 * started intents and the server's lists. Removals and unfollows are checked only after the back
 * button and answered(), which is when the test expects them to reach the server. The one
 * exception is an unavailable item, which is gone after settled() alone. itemRow finds a row by
 * item code among the list's laid-out children.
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

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.PersonalRecActivity;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.view.FavoritesItemView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;

/** Job 1: the favourite items and stores (NewFavoriteActivity) from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AccountListsTestBase {

	@Test
	public void favouritesListItemsAndStoresAndRemoveAnItem() throws Exception {
		// Two items and one store are seeded, so the tab labels must read "Items( 2 )" and
		// "Stores( 1 )", with the spacing inside the parentheses exactly as shown.
		buyer().favoriteItems.add("100006");
		buyer().favoriteItems.add("100001");
		buyer().favoriteStores.add("s1002");
		Activity favourites = open(accountTab(), R.id.rl_profile_favorites);
		assertTrue(favourites instanceof NewFavoriteActivity);
		List<String> texts = texts(favourites);
		assertTrue(texts.toString(), texts.contains("Items( 2 )") && texts.contains("Stores( 1 )"));
		assertTrue(texts.toString(), texts.contains("Larkfield Cotton Crew Tee") && texts.contains("US $5.78"));
		assertTrue(texts.toString(), texts.contains("Auralis Wireless Earbuds with Case"));
		assertTrue(texts.toString(), texts.contains("Nordvale Electronics"));

		// Tapping the heart on the earbuds row does not drop the row; the row shows its undo
		// control instead. The removal is asserted only after the back tap and answered().
		FavoritesItemView earbuds = itemRow(favourites, "100006");
		earbuds.findViewById(R.id.favorites).performClick();
		assertTrue(shown(earbuds, R.id.undo));
		favourites.findViewById(R.id.title_bar_back).performClick();
		answered();
		// Of the two seeded codes, only 100001 is left once the screen is left.
		assertEquals("[100001]", buyer().favoriteItems.toString());
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void undoKeepsTheItemAndAnUnavailableItemGoesAtOnce() throws Exception {
		buyer().favoriteItems.add("100001");
		buyer().favoriteItems.add("999999");
		Activity favourites = open(accountTab(), R.id.rl_profile_favorites);
		// 999999 is seeded alongside a real item, and its row is expected to show the unavailable
		// message.
		assertTrue(texts(favourites).toString(), texts(favourites).contains("This item is no longer available."));

		FavoritesItemView tee = itemRow(favourites, "100001");
		tee.findViewById(R.id.favorites).performClick();
		// Undo straight after the heart hides the undo control again, and the final assertion
		// shows the tee survives leaving the screen.
		tee.findViewById(R.id.undo).performClick();
		assertFalse(shown(tee, R.id.undo));

		// The unavailable row, unlike an ordinary one, is removed on the server without leaving.
		// After settled() the list already holds only 100001 and the message is gone.
		itemRow(favourites, "999999").findViewById(R.id.favorites).performClick();
		settled(favourites);
		assertEquals("[100001]", buyer().favoriteItems.toString());
		assertFalse(texts(favourites).contains("This item is no longer available."));

		favourites.findViewById(R.id.title_bar_back).performClick();
		answered();
		assertEquals("[100001]", buyer().favoriteItems.toString());
	}

	@Test
	public void unfollowingAStoreTakesEffectOnLeaving() throws Exception {
		buyer().favoriteStores.add("s1002");
		buyer().favoriteStores.add("s1003");
		Activity favourites = open(accountTab(), R.id.rl_profile_favorites);
		RecyclerView stores = (RecyclerView) favourites.findViewById(R.id.stores_list_item);
		View follow = null;
		// Only rows the RecyclerView has laid out are scanned, matching on the store name text. If
		// several rows match, the last one wins.
		for (int i = 0; i < stores.getChildCount(); i++) {
			View row = stores.getChildAt(i);
			if (row.findViewById(R.id.favorites_store_name) != null
					&& "Juniper Home Goods".equals(((android.widget.TextView) row.findViewById(R.id.favorites_store_name)).getText().toString())) {
				follow = row.findViewById(R.id.favorites_store_follow);
			}
		}
		AppHost.tap(follow);
		favourites.findViewById(R.id.title_bar_back).performClick();
		answered();
		// Of s1002 and s1003, only s1002 remains after the unfollow and the back tap.
		assertEquals("[s1002]", buyer().favoriteStores.toString());
	}

	@Test
	public void emptyFavouritesOfferGoShopping() throws Exception {
		Activity favourites = open(accountTab(), R.id.rl_profile_favorites);
		// With nothing seeded, the empty layout with its go-shopping button is shown.
		assertTrue(shown(favourites, R.id.favorites_empty_ll));
		favourites.findViewById(R.id.favorites_goshopping).performClick();
		Intent next = shadowOf(favourites).getNextStartedActivity();
		assertEquals(MainControllerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("index", next.getStringExtra("to_index"));
	}

	@Test
	public void recommendationsFollowTheFavourites() throws Exception {
		// The recommendation module depends on the favourite 100006. It is seeded before logIn()
		// and the launch so home loads with it.
		buyer().favoriteItems.add("100006");
		BaseUtil.saveUserType("1");
		logIn();
		Activity home = host.launch();
		// The module is found through the parent of its see-more view, and then the see-more
		// inside its recommo_view is tapped.
		View module = (View) home.findViewById(R.id.favorate_see_more).getParent();
		module.findViewById(R.id.recommo_view).findViewById(R.id.see_more).performClick();
		Activity recommended = settled(host.follow(home));
		assertTrue(recommended instanceof PersonalRecActivity);
		assertTrue(texts(recommended).toString(), texts(recommended).contains(recommended.getString(R.string.inspired_by_your_favorite)));
		// Another pair of audio (the favourite's own kind) comes first.
		android.widget.GridView grid = ((PullToRefreshGridView) recommended.findViewById(R.id.grid_view_products)).getRefreshableView();
		// The first product of the grid's adapter must be 100007, and "64.00" must appear among
		// the screen's texts.
		assertEquals("100007", ((PersonalRecDto) grid.getAdapter().getItem(0)).getItemCode());
		assertTrue(texts(recommended).toString(), texts(recommended).contains("64.00"));
	}

	/** A finger's tap on a view inside a list (down and up at its centre). */
	static FavoritesItemView itemRow(Activity favourites, String itemCode) {
		// Scans the favourites list's current children for a FavoritesItemView whose item id
		// equals itemCode and returns that row.
		ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.favorites_list)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof FavoritesItemView && itemCode.equals(((FavoritesItemView) row).getItemId())) {
				return (FavoritesItemView) row;
			}
		}
		// A row that is not among the laid-out children is not found either, and the test fails
		// here with the code in the message.
		throw new AssertionError("no row for " + itemCode);
	}
}
