/*
 * Drives the app's search flow against the local server that AppHost runs. It covers the search
 * screen with its popular, recent and suggested words, and the results screen with its category
 * strip, sort and refine drawer, paging and empty view. It also covers find similar and a banner's
 * landing page. Each test clears stored settings and searches, then launches home as user type
 * "1". Screens are reached by clicking views and following started activities with host.follow.
 * Shown text is read through the collect and find tree walks, and sent requests through searches
 * and lastSearch.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.FindSimilarActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LPActivity;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.dao.SearchDao;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.log.android.client.DHAndroidLogAgent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.StandInServer;

/** Search, results, find similar and landing pages, from the home tab on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SearchTest {

	/**
	 * Catalog titles as the server's data names them; the order assertions compare result lists
	 * against these.
	 */
	private static final String EARBUDS = "Auralis Wireless Earbuds with Case";
	private static final String SPEAKER = "Auralis Bookshelf Speaker Pair";
	private static final String JACKET = "Ridgeback Quilted Puffer Jacket";
	private static final String CAGE = "Trailmark Aluminium Bike Bottle Cage";
	private static final String CABLE = "Voltana Braided USB-C Cable 2 m";

	private AppHost host;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// Runs before the host is built so the app starts without anything a previous test stored.
		forgetSettings();
		host = new AppHost();
		BaseUtil.saveUserType("1");
		// The results screen's first-visit guide has been seen.
		BaseUtil.saveFilterMeng("2");
		home = host.launch();
	}

	@After
	public void tearDown() {
		host.stop();
		forgetSettings();
	}

	/**
	 * The app caches its settings and database statically, and Robolectric keeps them from test to
	 * test: each test starts, and leaves, without stored settings or recent searches.
	 */
	private static void forgetSettings() {
		// commit writes synchronously, so the cleared preferences hold before the next step runs.
		PreferenceUtil.getPreferences().edit().clear().commit();
		SearchDao.deleteAllSearchData();
	}

	// ---------------------------------------------------------------- job 1: the search screen

	@Test
	public void searchScreenShowsPopularAndRecentSearchesAndSuggestsWhileTyping() throws Exception {
		NewSearchActivity search = openSearch();
		List<String> texts = AppHost.texts(search);
		// The list's toString is the failure message, showing every shown text when a word is
		// missing.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Popular searches", "cable", "earbuds", "tent")));
		assertFalse(texts.contains("Recent searches"));

		// type settles after setting the text, so the suggestion request and its answer are done
		// before the list is read.
		type(search, "cab");
		ListView suggestions = (ListView) search.findViewById(R.id.lv_suggest_list);
		// Skips the first two shown texts. The next three are a suggested word, the category it is
		// suggested in, and the word again.
		assertEquals(Arrays.asList("cable", "in Phone Accessories", "cable"), AppHost.texts(search).subList(2, 5));
		// Clicking the first suggestion row searches its word; host.follow then takes the results
		// screen the search screen started.
		suggestions.getChildAt(0).findViewById(R.id.rl_recent_search_info).performClick();
		NewCommodityActivity results = host.follow(search);
		assertEquals("cable", results.getIntent().getStringExtra("key"));
		assertEquals(Arrays.asList(CABLE), titles(results));

		// A newly opened search screen lists the word just searched, with its category, under
		// recent searches.
		texts = AppHost.texts(openSearch());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Recent searches", "cable", "in Phone Accessories")));
	}

	@Test
	public void popularWordSearchesAndClearingForgetsRecentSearches() throws Exception {
		NewSearchActivity search = openSearch();
		// clickText finds the shown text "tent" and clicks it, its nearest clickable parent, or
		// the list row holding it.
		clickText(search, "tent");
		NewCommodityActivity results = host.follow(search);
		assertEquals(Arrays.asList("Trailmark Two-Person Dome Tent"), titles(results));

		search = openSearch();
		assertTrue(AppHost.texts(search).contains("Recent searches"));
		// Clearing hides the recent heading on this screen, and the check on a freshly opened
		// screen proves the stored list is gone as well.
		search.findViewById(R.id.imgbtn_clear_recent_search).performClick();
		assertFalse(AppHost.texts(search).contains("Recent searches"));
		assertFalse(AppHost.texts(openSearch()).contains("Recent searches"));
	}

	// ---------------------------------------------------------------- job 2: results

	@Test
	public void resultsOfAKeywordOpenTheItemPage() throws Exception {
		NewCommodityActivity results = search("black");
		// Best match: no title holds the word, so by units sold.
		assertEquals(Arrays.asList(EARBUDS, CAGE, JACKET, SPEAKER), titles(results));
		assertTrue(AppHost.texts(results).containsAll(Arrays.asList("US $17.40", "40% OFF", "2675 orders", "4.5 rating")));

		// Position 0 is the earbuds under best match, so the item page opens for 100006; the row
		// must already be laid out for itemView to find it.
		itemView(results, 0).findViewById(R.id.item_container).performClick();
		assertEquals("100006", openedItem(results));
	}

	@Test
	public void aCategoryFromTheCategoriesTabListsItsItems() throws Exception {
		// The categories tab, as the menu's "Categories" entry opens it.
		Activity main = host.start(new Intent(home, MainControllerActivity.class).putExtra("to_index", "index_categories"));
		// The main controller starts the categories screen itself, and host.follow picks it up.
		Activity categories = host.follow(main);
		clickText(categories, "Electronics");
		clickText(categories, "Audio");
		NewCommodityActivity results = host.follow(categories);
		// Checks the category id on the last search request sent, not only the titles on screen.
		assertEquals("102002", lastSearch().get("cid"));
		assertEquals(Arrays.asList(EARBUDS, SPEAKER), titles(results));
	}

	@Test
	public void categoryStripNarrowsAKeywordSearchAndHides() throws Exception {
		NewCommodityActivity results = search("black");
		// Keeps the strip before the click so its visibility can be checked after the screen has
		// reacted.
		RecyclerView strip = (RecyclerView) results.findViewById(R.id.wide_world_listview);
		// The strip holds only the sub-categories of these results, in this order.
		assertEquals(Arrays.asList("Audio", "Outerwear", "Cycling"), texts(results, R.id.tv_word));
		clickText(results, "Audio");
		assertEquals(Arrays.asList(EARBUDS, SPEAKER), titles(results));
		assertFalse(strip.isShown());
	}

	@Test
	public void searchingFromTheResultsTitleBarReplacesTheResults() throws Exception {
		NewCommodityActivity results = search("black");
		results.findViewById(R.id.title_bar_center).performClick();
		// Peeks the request rather than taking it, so host.follow can still start it; the same
		// intent is later needed to deliver the search screen's result.
		Intent asked = shadowOf(results).peekNextStartedActivityForResult().intent;
		NewSearchActivity search = host.follow(results);
		assertEquals("black", ((TextView) search.findViewById(R.id.autoTV_search_auto_text)).getText().toString());
		type(search, "tent");
		// Pressing Enter in the field submits the word. Opened from the results screen, the search
		// screen then finishes, as the isFinishing check shows.
		search.findViewById(R.id.autoTV_search_auto_text).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(search.isFinishing());
		// Delivers the result by hand, with RESULT_OK and the search screen's result intent. The
		// settle call lets the new search answer before the titles are read.
		shadowOf(results).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		host.settle();
		assertEquals(Arrays.asList("Trailmark Two-Person Dome Tent"), titles(results));
	}

	@Test
	public void sortPanelOrdersByPriceBothWays() throws Exception {
		NewCommodityActivity results = search("black");
		// sortBy opens the drawer from tv_sort, picks the choice and runs the drawer's frames, so
		// the drawer closes and the sorted search has answered.
		sortBy(results, R.id.sort_price_order_asc);
		assertEquals(Arrays.asList(CAGE, EARBUDS, JACKET, SPEAKER), titles(results));
		// The is_have_sort mark shows once a price sort is chosen.
		assertTrue(results.findViewById(R.id.is_have_sort).isShown());

		sortBy(results, R.id.sort_price_order_dec);
		assertEquals(Arrays.asList(SPEAKER, JACKET, EARBUDS, CAGE), titles(results));
		// Descending price order goes out as stype "down".
		assertEquals("down", lastSearch().get("stype"));
	}

	@Test
	public void refineByCategoryAndByAttributeValue() throws Exception {
		NewCommodityActivity results = search("black");
		openDrawer(results, R.id.tv_refine);
		results.findViewById(R.id.refine_commodity_category).performClick();
		host.settle();
		// The refine category list shows each category of the current results with its
		// sub-category under it.
		assertEquals(Arrays.asList("Electronics", "Audio", "Apparel", "Outerwear", "Sports & Outdoors", "Cycling"),
				texts(results, R.id.category_name));
		// "(2)" counts the Electronics results: the earbuds and the speaker.
		assertEquals("(2)", texts(results, R.id.category_pro_num).get(0));
		clickText(results, "Electronics");
		host.settle();
		assertEquals(Arrays.asList(EARBUDS, SPEAKER), titles(results));
		// The is_have_filter mark shows while a refinement is on.
		assertTrue(results.findViewById(R.id.is_have_filter).isShown());

		// The attributes of what is left: Color of the earbuds, Finish of the speaker.
		assertTrue(panelTexts(results).containsAll(Arrays.asList("Color", "Finish", "Any")));
		// panelTexts reads every shown text inside fl_filter_container, because an id of 0 matches
		// any view.
		clickText(results, "Color");
		assertTrue(panelTexts(results).containsAll(Arrays.asList("Black", "White")));
		clickText(results, "White");
		host.settle();
		assertEquals(Arrays.asList(EARBUDS), titles(results));
		// The chosen attribute value goes out as the at parameter "color-white".
		assertEquals("color-white", lastSearch().get("at"));
		assertTrue(panelTexts(results).contains("White"));
	}

	@Test
	public void refineByPriceRangeAndMinimumOrderChecksTheRange() throws Exception {
		NewCommodityActivity results = search("black");
		openDrawer(results, R.id.tv_refine);
		results.findViewById(R.id.refine_commodity_price).performClick();
		// Counts the search calls before the bad range, to prove that none is sent for it.
		int before = searches();
		// A minimum of 40 over a maximum of 10 is rejected: the price_input_nocorrectly view shows
		// and the call count stays the same.
		enter(results, R.id.price_input_min, "40");
		enter(results, R.id.price_input_max, "10");
		results.findViewById(R.id.price_done).performClick();
		host.settle();
		assertTrue(results.findViewById(R.id.price_input_nocorrectly).isShown());
		assertEquals(before, searches());

		enter(results, R.id.price_input_min, "10");
		enter(results, R.id.price_input_max, "40");
		results.findViewById(R.id.price_done).performClick();
		// drawerFrames closes the drawer and then settles, so the range search has answered before
		// the titles are read.
		drawerFrames(results);
		// Only the earbuds and the jacket fall between 10 and 40. The cage is the cheapest result
		// and the speaker the dearest, so both fall outside.
		assertEquals(Arrays.asList(EARBUDS, JACKET), titles(results));

		// The minimum order field turns a leading 0 into 1; the cage needs 2.
		openDrawer(results, R.id.tv_refine);
		results.findViewById(R.id.refine_commodity_price).performClick();
		// Emptying both fields and going back drops the price range, which is why the speaker
		// returns in the final list.
		enter(results, R.id.price_input_min, "");
		enter(results, R.id.price_input_max, "");
		results.findViewById(R.id.price_back).performClick();
		host.settle();
		results.findViewById(R.id.refine_commodity_min_order).performClick();
		enter(results, R.id.minorder_num_input, "0");
		// The field rewrites the typed 0 as 1 at once.
		assertEquals("1", ((TextView) results.findViewById(R.id.minorder_num_input)).getText().toString());
		results.findViewById(R.id.minorder_done).performClick();
		drawerFrames(results);
		assertEquals(Arrays.asList(EARBUDS, JACKET, SPEAKER), titles(results));
	}

	@Test
	public void galleryViewIsKeptForTheNextSearch() throws Exception {
		NewCommodityActivity results = search("black");
		// change_result_display switches to the gallery and stores list type 2 in preferences.
		results.findViewById(R.id.change_result_display).performClick();
		host.settle();
		assertEquals(2, PreferenceUtil.getCommodityListType());
		assertEquals(4, ((RecyclerView) results.findViewById(R.id.commodity_gallery_view)).getAdapter().getItemCount());
		// Gallery cells show the price together with its unit.
		assertTrue(AppHost.texts(results).contains("US $17.40 / pair"));

		// A new search opens a new results screen, which starts in gallery view from the stored
		// type and shows the two kitchen items.
		results = search("kitchen");
		RecyclerView gallery = (RecyclerView) results.findViewById(R.id.commodity_gallery_view);
		assertTrue(gallery.isShown());
		assertEquals(2, gallery.getAdapter().getItemCount());
	}

	@Test
	public void scrollingNearTheEndLoadsTheNextPageUntilTheLast() throws Exception {
		// A catalog with 12 more cables: a first page of 10 and a last one of 3.
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(StandInServer.defaultDataFile()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Each copy of item 100004, the cable, gets codes 100101 to 100112 and its own title. That
		// makes 13 items match "cable": one page of 10 and one of 3.
		for (int i = 1; i <= 12; i++) {
			JsonObject copy = host.server.catalog().item("100004").deepCopy();
			copy.addProperty("itemCode", String.valueOf(100100 + i));
			copy.addProperty("title", "Voltana Cable Pack " + i);
			data.getAsJsonArray("items").add(copy);
		}
		// The edited data goes to a temporary file that is deleted when the JVM exits.
		File file = File.createTempFile("standin", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// The first server is stopped before a new host is built. The property is set only around
		// the constructor and cleared in finally, even if it throws, so later hosts in this run do
		// not see it.
		host.server.stop();
		System.setProperty("standin.data", file.getPath());
		try {
			host = new AppHost();
		} finally {
			System.clearProperty("standin.data");
		}
		home = host.launch();
		// The first ask for page 2 fails: the list stays, and the next scroll asks again.
		final StandInServer.Handler searchApi = host.server.handler("search-Search-search.do");
		// A one-element array, because the anonymous handler can only capture final locals but
		// still needs a counter it can change.
		final int[] failures = { 1 };
		host.server.on("search-Search-search.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				// The post-decrement fails only the first page-2 call. The check is 1 > 0 and
				// leaves 0, then 0 > 0 is false. Other pages never touch the counter, because &&
				// stops first.
				if ("2".equals(c.param("pageNum")) && failures[0]-- > 0) {
					throw new ApiError(ApiError.ERROR, "Search is resting.");
				}
				return searchApi.handle(c);
			}
		});
		NewCommodityActivity results = search("cable");
		RecyclerView list = (RecyclerView) results.findViewById(R.id.commodity_list_view);
		assertEquals(10, list.getAdapter().getItemCount());
		// A very large scroll reaches the end of the list and asks for page 2. That call fails, so
		// the 10 rows stay.
		list.scrollBy(0, 100000);
		host.settle();
		assertEquals("2", lastSearch().get("pageNum"));
		assertEquals(10, list.getAdapter().getItemCount());
		// Scrolling back up and down again asks for page 2 once more. This time it succeeds,
		// giving 10 plus 3 rows.
		list.scrollBy(0, -100000);
		list.scrollBy(0, 100000);
		host.settle();
		assertEquals("2", lastSearch().get("pageNum"));
		assertEquals(13, list.getAdapter().getItemCount());
		// With all 13 items loaded, a further scroll to the end sends no search.
		int before = searches();
		list.scrollBy(0, 100000);
		host.settle();
		assertEquals(before, searches());
	}

	@Test
	public void noResultShowsTheEmptyViewWithItemsOfTheNearestKeyword() throws Exception {
		NewCommodityActivity results = search("cable unicorn");
		List<String> texts = AppHost.texts(results);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sorry, no items match your search.",
				"You may be interested in", "US $2.40 /piece")));
		// The filter tabs are hidden while the empty view shows.
		assertFalse(results.findViewById(R.id.filter_tab_view).isShown());
		clickText(results, "US $2.40 /piece");
		assertEquals("100004", openedItem(results));

		results = search("unicorn");
		assertTrue(AppHost.texts(results).contains("Sorry, no items match your search."));
		// For "unicorn" alone the similar_search section stays hidden, while the keyword holding
		// "cable" searched below shows it on this same screen.
		assertFalse(results.findViewById(R.id.similar_search).isShown());

		// Searched again from its title bar, the same screen shows the nearest keyword's items.
		results.findViewById(R.id.title_bar_center).performClick();
		Intent asked = shadowOf(results).peekNextStartedActivityForResult().intent;
		NewSearchActivity again = host.follow(results);
		type(again, "cable unicorn");
		again.findViewById(R.id.autoTV_search_auto_text).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(results).receiveResult(asked, Activity.RESULT_OK, shadowOf(again).getResultIntent());
		host.settle();
		assertTrue(results.findViewById(R.id.similar_search).isShown());

		// The empty view's page is logged from when it shows; the log is sent at the next start.
		AppHost.endProcess();
		DHAndroidLogAgent.launchApp(RuntimeEnvironment.getApplication(), "");
		// The regex needs pagestart and the zero-result defineid within one JSON object, because
		// [^}]* cannot cross a closing brace.
		Pattern start = Pattern.compile("\"currevent\":\"pagestart\"[^}]*\"defineid\":\"APP_U0002_zerores\"");
		// Polls the server's received events every 100 ms for up to 10 s. The last text read
		// becomes the failure message.
		long deadline = System.currentTimeMillis() + 10000;
		String events = EventLogTest.received(host);
		while (!start.matcher(events).find() && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			events = EventLogTest.received(host);
		}
		assertTrue(events, start.matcher(events).find());
	}

	@Test
	public void failedSearchOffersToTryAgain() throws Exception {
		// Every search fails with NO_DATA, so the empty view and its try-again button show.
		host.server.on("search-Search-search.do", new standin.StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				throw new standin.ApiError(standin.ApiError.NO_DATA, "");
			}
		});
		NewCommodityActivity results = search("black");
		assertTrue(results.findViewById(R.id.ll_empty).isShown());
		results.findViewById(R.id.bt_try_again).performClick();
		host.settle();
		// Two calls: the first search and the one the try-again button sends.
		assertEquals(2, searches());
	}

	// ---------------------------------------------------------------- job 3: find similar

	@Test
	public void findSimilarListsTheItemsLikeALongPressedResult() throws Exception {
		host.addAccount("lena@mail.example", "similar-3");
		host.logIn("lena@mail.example", "similar-3");
		NewCommodityActivity results = search("black");
		// A long press on the first row asks canFindSimilar once and shows the button inside that
		// row.
		itemView(results, 0).findViewById(R.id.item_container).performLongClick();
		host.settle();
		TextView button = (TextView) itemView(results, 0).findViewById(R.id.btn_find_similar);
		assertTrue(button.isShown() && button.isEnabled());
		assertEquals("Find similar", button.getText().toString());
		assertEquals(1, host.server.calls("search-Search-canFindSimilar.do").size());
		button.performClick();
		FindSimilarActivity similar = host.follow(results);
		// The pressed item first, then its sub-category, then its category's items with a colour.
		assertEquals(Arrays.asList(EARBUDS, SPEAKER, CABLE), texts(similar, R.id.commodity_proName));
		assertTrue(AppHost.texts(similar).containsAll(Arrays.asList("Similar items", "Items similar to")));

		RecyclerView list = (RecyclerView) similar.findViewById(R.id.recycler_view);
		// A heart stays when its row is bound again, and a second tap takes the item off.
		list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commodity_info_favorite).performClick();
		host.settle();
		list.getAdapter().notifyDataSetChanged();
		AppHost.layOut(list);
		list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commodity_info_favorite).performClick();
		host.settle();
		assertEquals(1, host.server.calls("favorite-Favorite-favorite.do").size());
		assertEquals(1, host.server.calls("favorite-Favorite-unFavorite.do").size());
		list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_container).performClick();
		assertEquals("100004", openedItem(similar));
	}

	@Test
	public void itemWithoutSimilarItemsGetsADisabledButton() throws Exception {
		NewCommodityActivity results = search("lights");
		itemView(results, 0).findViewById(R.id.item_container).performLongClick();
		host.settle();
		TextView button = (TextView) itemView(results, 0).findViewById(R.id.btn_find_similar);
		assertEquals("No similar items", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	// ---------------------------------------------------------------- job 4: landing page

	@Test
	public void homeBannerOpensTheLandingPageAndItsItems() throws Exception {
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.gallery);
		// Clicks the fourth banner, at position and id 3.
		gallery.performItemClick(null, 3, 3);
		LPActivity lp = host.follow(home);
		List<String> texts = AppHost.texts(lp);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Weekend Outdoors", "US $59.04", "US $72.00",
				"18% OFF", "US $4.60", "US $36.00")));
		ListView list = (ListView) lp.findViewById(R.id.lv_itemship);
		// The first item cell of the list's second row opens item 100012.
		list.getChildAt(1).findViewById(R.id.ll_item1).performClick();
		assertEquals("100012", openedItem(lp));
	}

	// ---------------------------------------------------------------- helpers

	private NewSearchActivity openSearch() throws Exception {
		// The title bar's centre on home opens the search screen.
		home.findViewById(R.id.title_bar_center).performClick();
		return host.follow(home);
	}

	private void type(Activity search, String text) throws Exception {
		((TextView) search.findViewById(R.id.autoTV_search_auto_text)).setText(text);
		host.settle();
	}

	/** Types a keyword on the search screen and presses Enter. */
	private NewCommodityActivity search(String keyword) throws Exception {
		NewSearchActivity search = openSearch();
		type(search, keyword);
		search.findViewById(R.id.autoTV_search_auto_text).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return host.follow(search);
	}

	private void openDrawer(Activity results, int button) throws Exception {
		results.findViewById(button).performClick();
		drawerFrames(results);
	}

	private void sortBy(Activity results, int choice) throws Exception {
		openDrawer(results, R.id.tv_sort);
		results.findViewById(choice).performClick();
		drawerFrames(results);
	}

	/** Runs the drawer's slide as the frames a screen draws would, then the answers. */
	private void drawerFrames(Activity results) throws Exception {
		// Sixty steps of 16 ms advance the main looper by about 960 ms. Calling computeScroll
		// after each step moves the drawer's slide as a drawn frame would, and settle then runs
		// the server answers.
		DrawerLayout drawer = (DrawerLayout) results.findViewById(R.id.filter_drawerlayout);
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
		host.settle();
	}

	private void enter(Activity a, int field, String text) {
		TextView view = (TextView) a.findViewById(field);
		// Empties the field first, so the text replaces what was there; an empty text leaves the
		// field empty.
		view.setText("");
		view.append(text);
	}

	private List<String> panelTexts(Activity results) {
		List<String> texts = new ArrayList<String>();
		collect(results.findViewById(R.id.fl_filter_container), 0, texts);
		return texts;
	}

	/** Result titles on the screen, in order. */
	private List<String> titles(Activity results) {
		return texts(results, R.id.commodity_proName);
	}

	private List<String> texts(Activity a, int id) {
		List<String> texts = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), id, texts);
		return texts;
	}

	/**
	 * Walks the tree depth-first, in child order, and skips hidden views with all their children.
	 * It adds the non-empty text of each TextView whose id matches, or of any TextView when id is
	 * 0.
	 */
	private static void collect(View v, int id, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && (id == 0 || v.getId() == id) && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** Clicks the shown view holding this text, or its nearest clickable parent. */
	private void clickText(Activity a, String text) throws Exception {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs to the nearest clickable parent but stops at a child of an AdapterView. Such a
		// row is clicked through performItemClick with its position and id. A text that is not
		// shown makes find return null, and this line then throws.
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
		host.settle();
	}

	/**
	 * Returns the first shown TextView, depth-first, whose whole text equals the given one, or
	 * null if there is none.
	 */
	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private View itemView(Activity results, int position) {
		RecyclerView list = (RecyclerView) results.findViewById(R.id.commodity_list_view);
		// The holder is null when that position is not laid out, so the call then throws.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	/** The item of the product page this screen started. */
	private static String openedItem(Activity from) {
		// Takes the next started intent off the queue, so each call checks exactly one start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), next.getComponent().getClassName());
		return next.getStringExtra("item_id");
	}

	private int searches() {
		// Counts every search call the server has received since this host started.
		return host.server.calls("search-Search-search.do").size();
	}

	private java.util.Map<String, String> lastSearch() {
		List<standin.StandInServer.Received> calls = host.server.calls("search-Search-search.do");
		// Parameters of the most recent search call; with no calls the index -1 throws.
		return calls.get(calls.size() - 1).params;
	}
}
