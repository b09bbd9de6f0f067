/*
 * Drives the first-run guide from a fresh install and checks what it stores on the server. tap
 * clicks a view, then either runs the main looper or waits until a named API has been called once
 * more. choose clicks a category cell by position. Checks read the visitor record the server keeps
 * under BaseUtil.getUUID(): buyerType, gender and the interest codes sent through the SAVE
 * endpoint. The tests also check which screen follows the guide, and that a failed save leaves the
 * guide to be shown again at the next launch.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garrinex.buyermob.activity.GuideActivity;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.State;
import standin.StandInServer;

/** The first-run guide: buyer type, gender (or skip), interest categories, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Because of freshInstall, each launch in these tests starts on the guide, as the first
		// assertions rely on.
		AppHost.freshInstall();
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private State.Owner buyer() {
		return host.server.state().visitor(BaseUtil.getUUID());
	}

	/**
	 * The single endpoint that receives the buyer type step and the category step alike.
	 */
	private static final String SAVE = "user-Attention-savaOrUpdateUserAtten.do";

	/** Taps a view; with an API name, waits until the app has called it once more. */
	private void tap(GuideActivity guide, int id, String api) throws Exception {
		// The call count is taken before the click, so settleAfter waits for a call made after it.
		// With a null api, only queued main-looper work runs, which suits taps that send no
		// request.
		int before = api == null ? 0 : host.server.calls(api).size();
		guide.findViewById(id).performClick();
		if (api == null) {
			shadowOf(Looper.getMainLooper()).idle();
		} else {
			// First the new call is awaited, then settleLater runs what its handling leaves,
			// before the caller asserts.
			host.settleAfter(api, before);
			host.settleLater();
		}
	}

	private void tap(GuideActivity guide, int id) throws Exception {
		tap(guide, id, null);
	}

	private void choose(GuideActivity guide, int position) throws Exception {
		GridView grid = (GridView) guide.findViewById(R.id.guide_category_list);
		// position serves as both the adapter position and the row id, and the clicked view is the
		// laid-out child at that position.
		grid.performItemClick(grid.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void consumerSkipsGenderChoosesACategoryAndLandsOnHome() throws Exception {
		GuideActivity guide = (GuideActivity) host.launch();
		// Skip is hidden on the buyer-type step. It appears only on the consumer's gender step.
		assertFalse(guide.findViewById(R.id.guide_title_skip).isShown());
		tap(guide, R.id.guide_options_c);
		tap(guide, R.id.guide_options_button, SAVE);
		// The gender step, with its skip.
		assertTrue(guide.findViewById(R.id.guide_info_gender_f).isShown());
		tap(guide, R.id.guide_title_skip, "home-Home-getCategories.do");
		// The categories come from the stand-in.
		List<String> texts = AppHost.texts(guide);
		for (String name : Arrays.asList("Apparel", "Electronics", "Home & Garden", "Sports & Outdoors")) {
			assertTrue(texts.toString(), texts.contains(name));
		}
		// The categories' done button stays hidden until a category is chosen.
		assertFalse(guide.findViewById(R.id.guide_category_list_button).isShown());
		// Cell 1 is the second category, whose code the server stores as "102".
		choose(guide, 1);
		tap(guide, R.id.guide_category_list_button, SAVE);
		assertEquals("C", buyer().buyerType);
		assertEquals(Arrays.asList("102"), buyer().interests);
		assertTrue(host.follow(guide) instanceof MainControllerActivity);
		// A later start skips the guide.
		assertTrue(host.launch() instanceof NewHomeActivity);
	}

	@Test
	public void businessBuyerGoesStraightToCategoriesAndSavesEachChoice() throws Exception {
		GuideActivity guide = (GuideActivity) host.launch();
		// Next does nothing before a choice.
		tap(guide, R.id.guide_options_button);
		// Next without a chosen buyer type sends nothing to SAVE.
		assertTrue(host.server.calls(SAVE).isEmpty());
		tap(guide, R.id.guide_options_b);
		tap(guide, R.id.guide_options_button, "home-Home-getCategories.do");
		assertFalse(guide.findViewById(R.id.guide_title_skip).isShown());
		// For a business buyer the gender views are not in the layout at all, so findViewById
		// returns null.
		assertNull(guide.findViewById(R.id.guide_info_gender_f));
		// Worked example: cell 0 picks 101, cell 3 is tapped twice and so is chosen and then
		// unchosen, and cell 2 picks 103. The saved interests are therefore ["101", "103"], in the
		// order chosen.
		choose(guide, 0);
		choose(guide, 3);
		choose(guide, 3);
		choose(guide, 2);
		tap(guide, R.id.guide_category_list_button, SAVE);
		assertEquals("B", buyer().buyerType);
		assertEquals(Arrays.asList("101", "103"), buyer().interests);
	}

	@Test
	public void genderChosenIsSaved() throws Exception {
		GuideActivity guide = (GuideActivity) host.launch();
		tap(guide, R.id.guide_options_c);
		tap(guide, R.id.guide_options_button, SAVE);
		tap(guide, R.id.guide_info_gender_m);
		tap(guide, R.id.guide_info_button, "home-Home-getCategories.do");
		// Choosing male is stored as gender "1".
		assertEquals("1", buyer().gender);
		assertTrue(guide.findViewById(R.id.guide_category_list).isShown());
	}

	@Test
	public void failedSaveKeepsTheGuideAndSaysSo() throws Exception {
		GuideActivity guide = (GuideActivity) host.launch();
		tap(guide, R.id.guide_options_b);
		tap(guide, R.id.guide_options_button, "home-Home-getCategories.do");
		choose(guide, 0);
		// Replacing the SAVE handler with one that throws ApiError makes the final save fail. The
		// guide then toasts the system error, starts no screen, and a later launch opens the guide
		// again.
		host.server.on(SAVE, new StandInServer.Handler() {
			public com.google.gson.JsonElement handle(Call c) throws ApiError {
				throw new ApiError(ApiError.ERROR, "down");
			}
		});
		tap(guide, R.id.guide_category_list_button, SAVE);
		assertEquals(guide.getString(R.string.system_error_msg), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(host.launch() instanceof GuideActivity);
	}
}
