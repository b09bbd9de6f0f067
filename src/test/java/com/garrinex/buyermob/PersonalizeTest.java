/*
 * Drives the personalize screen, reached from the account tab, through its four choices and checks
 * each one both in the server's stored buyer data and on screen. setUp registers and logs in one
 * account with user type "1" before each test, and tearDown stops the host. buyer() reads that
 * account's record from the server state, so assertions see what the app sent. The test's steps
 * must run in this order: they share one open screen, and the purpose step reloads the gender and
 * birthday saved before it.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.garrinex.buyermob.activity.UserConfigActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.State;

/** Personalize (UserConfigActivity) of the account tab: gender, birthday, purpose and interests. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizeTest {
	/**
	 * Both the login name and the key that buyer() looks up in the server state.
	 */
	private static final String EMAIL = "ann@example.com";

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

	/**
	 * Looks the account up anew on every call, so each assertion reads the record as it stands
	 * after the latest save.
	 */
	private State.Owner buyer() {
		return host.server.state().account(EMAIL).data;
	}

	/**
	 * Each row tap is followed by settleAfter(600), so the dialog, picker or sub-page the row
	 * opens exists before the next line looks for it.
	 */
	private void tap(UserConfigActivity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		host.settleAfter(600);
	}

	@Test
	public void choicesAreSavedAndShownAgainFromTheServer() throws Exception {
		Activity home = host.launch();
		((ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4).performClick();
		Activity account = host.follow(home);
		account.findViewById(R.id.rl_profile_personalize).performClick();
		UserConfigActivity screen = host.follow(account);
		host.settleAfter(600);
		// Before any change, the purpose row shows the personal-use option.
		assertTrue(AppHost.texts(screen).contains("For myself (personal use)"));

		tap(screen, R.id.account_config_gender_ll);
		// Item 1 of the gender list is stored as "1" and is later shown as "Male".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		host.settle();
		assertEquals("1", buyer().gender);
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		tap(screen, R.id.account_config_birth_ll);
		DatePickerDialog picker = null;
		// The loop keeps the last DatePickerDialog among the fragments; if there is none, picker
		// stays null and the next call throws.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			picker = f instanceof DatePickerDialog ? (DatePickerDialog) f : picker;
		}
		// The month passed is zero-based: 4 here is saved as 5, giving "1990-5-20", which is shown
		// as "May 20, 1990".
		picker.onDayOfMonthSelected(1990, 4, 20);
		picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		host.settle();
		assertEquals("1990-5-20", buyer().birth);

		// Purpose: wholesale; back on the list, which reads everything again from the server.
		tap(screen, R.id.account_config_purpose_ll);
		// Option b, then the confirm button, stores buyerType "B", which is shown as the wholesale
		// text.
		tap(screen, R.id.guide_options_b);
		tap(screen, R.id.guide_options_button);
		assertEquals("B", buyer().buyerType);
		List<String> texts = AppHost.texts(screen);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Male", "May 20, 1990", "For my business (wholesale)")));

		tap(screen, R.id.account_config_category_ll);
		GridView grid = (GridView) screen.findViewById(R.id.guide_category_list);
		// Picking grid positions 0 and 2 saves interest codes "101" and "103" in that order, and
		// the row then reads "2 categories".
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		tap(screen, R.id.guide_category_list_button);
		assertEquals(Arrays.asList("101", "103"), buyer().interests);
		assertTrue(AppHost.texts(screen).contains("2 categories"));
	}
}
