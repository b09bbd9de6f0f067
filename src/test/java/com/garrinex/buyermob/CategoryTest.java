/*
 * Checks the categories tab under Robolectric against the catalog that host.server serves: the
 * parent list, the sub-category panel a parent opens, the results screen a sub-category starts,
 * the way in from a category tile on the home page, and recovery after a failed load. Each test
 * starts from a fresh install with no one logged in. Each time the tab is opened the count of
 * earlier categories calls is taken first, so settleAfter waits for the call this tab makes. List
 * rows are read through the adapter's getView, so every row's texts are taken whether it is laid
 * out or not.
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
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.CategoryListActivity;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.utils.BaseUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.Json;
import standin.StandInServer;

/** The categories tab (CategoryListActivity): parent categories, their sub-categories, results. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/**
	 * The API name the categories are fetched under; tests count its recorded calls and replace
	 * its handler.
	 */
	private static final String CATEGORIES = "dhnew.cms.data.Get";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		AppHost.freshInstall();
		host = new AppHost();
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private CategoryListActivity categoriesTab() throws Exception {
		Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainControllerActivity.class);
		// Count of earlier categories calls, so settleAfter waits for one made by this tab.
		int before = host.server.calls(CATEGORIES).size();
		// The controller is started with to_index set to index_categories, and follow gives the
		// tab it opens.
		CategoryListActivity categories = host.follow(host.start(tab.putExtra("to_index", "index_categories")));
		host.settleAfter(CATEGORIES, before);
		host.settleLater();
		return categories;
	}

	/**
	 * Names of catalog entries in order, to compare with the texts of list rows.
	 */
	private static List<String> names(List<JsonObject> categories) {
		List<String> names = new ArrayList<String>();
		for (JsonObject c : categories) {
			names.add(Json.str(c, "name"));
		}
		return names;
	}

	/** The rows' texts of a list. */
	private static List<String> rows(Activity screen, int list) {
		List<String> texts = new ArrayList<String>();
		ListView rows = (ListView) screen.findViewById(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row afresh, so rows off screen are read
			// too.
			texts.addAll(textsOf(rows.getAdapter().getView(i, null, rows)));
		}
		return texts;
	}

	/**
	 * Depth-first, so a row's texts come in view order; views that show no text add nothing.
	 */
	private static List<String> textsOf(View row) {
		List<String> texts = new ArrayList<String>();
		if (row instanceof TextView) {
			texts.add(((TextView) row).getText().toString());
		} else if (row instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
				texts.addAll(textsOf(((ViewGroup) row).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void aCategoryShowsItsSubCategoriesAndOneOpensItsResults() throws Exception {
		List<JsonObject> parents = host.server.catalog().categories();
		CategoryListActivity categories = categoriesTab();
		assertEquals(names(parents), rows(categories, R.id.parent_list));
		// Kept in the share database too.
		assertEquals(parents.size(), BuyerApplication.getShareData().getShareDataAll(new CategoryParent()).size());

		ListView parentList = (ListView) categories.findViewById(R.id.parent_list);
		// Tapping the second parent opens the sliding panel with that entry's subs array.
		parentList.performItemClick(parentList.getChildAt(1), 1, 1);
		host.settleLater();
		List<JsonObject> subs = Json.objects(Json.array(parents.get(1), "subs"));
		assertTrue(categories.findViewById(R.id.slidingLayer).isShown());
		assertEquals(names(subs), rows(categories, R.id.sub_list));

		ListView subList = (ListView) categories.findViewById(R.id.sub_list);
		subList.performItemClick(subList.getChildAt(0), 0, 0);
		// The sub-category starts the results screen with the sub's cid and name as extras.
		Intent results = shadowOf(categories).getNextStartedActivity();
		assertEquals(NewCommodityActivity.class.getName(), results.getComponent().getClassName());
		assertEquals(Json.str(subs.get(0), "cid"), results.getStringExtra("cid"));
		assertEquals(Json.str(subs.get(0), "name"), results.getStringExtra("title"));
	}

	@Test
	public void aCategoryTileOnHomeOpensTheTabOnThatCategory() throws Exception {
		JsonObject chosen = host.server.catalog().categories().get(2);
		Activity home = host.launch();
		// Waits for the first home data call, so the category tiles are in place.
		host.settleAfter("home-Home-getHomeDatas_Sep2016.do", 0);
		ViewGroup modules = (ViewGroup) home.findViewById(R.id.ll_home_custome);
		RecyclerView tiles = (RecyclerView) modules.findViewById(R.id.recyv_viewd_category_display);
		// The third tile matches catalog entry 2. The first follow reaches the controller and the
		// second the categories tab opened on that category.
		tiles.getChildAt(2).findViewById(R.id.iv_cate_pic).performClick();
		int before = host.server.calls(CATEGORIES).size();
		CategoryListActivity categories = host.follow(host.follow(home));
		host.settleAfter(CATEGORIES, before);
		host.settleLater();
		assertTrue(categories.findViewById(R.id.slidingLayer).isShown());
		assertEquals(names(Json.objects(Json.array(chosen, "subs"))), rows(categories, R.id.sub_list));
	}

	@Test
	public void failedLoadSaysSoAndTryAgainLoads() throws Exception {
		final String api = CATEGORIES;
		// Keeps the handler already set up, so the wrapper can pass calls on after the failure.
		final StandInServer.Handler categories = host.server.handler(api);
		// A one-element array lets the anonymous handler count down: the first call sees 1 and
		// throws, and every later call sees 0 or less and is passed on.
		final int[] failures = { 1 };
		host.server.on(api, new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				if (failures[0]-- > 0) {
					throw new ApiError(ApiError.ERROR, "Categories are resting.");
				}
				return categories.handle(c);
			}
		});
		CategoryListActivity tab = categoriesTab();
		// The error's message reaches the person as a toast, and a try-again button shows.
		assertEquals("Categories are resting.", ShadowToast.getTextOfLatestToast());
		assertTrue(tab.findViewById(R.id.bt_try_again).isShown());
		int before = host.server.calls(api).size();
		// Try again makes a new categories call; once it answers, the button hides and the parents
		// are listed.
		tab.findViewById(R.id.bt_try_again).performClick();
		host.settleAfter(api, before);
		assertFalse(tab.findViewById(R.id.bt_try_again).isShown());
		assertEquals(names(host.server.catalog().categories()), rows(tab, R.id.parent_list));
	}
}
