/*
 * Exercises the one-step-buy screen for a buyer whose account data lives in the host server's
 * State. setUp creates and logs in the account and gives it one Springfield address with id
 * "50001". Each test adds cards, and may preset the oneStepBuy fields, before open() reaches
 * OneStepBuy1Activity through the account tab. Checks read the screen through AppHost.texts,
 * mostly with assertInOrder, and read back the buyer's oneStepBuy, oneStepBuyAddress and
 * oneStepBuyCard after taps. tap and show run the main looper forward so delayed page content is
 * present before each assertion.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ToggleButton;

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.OneStepBuy1Activity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.SmoothCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.AppHost;
import standin.State;

/**
 * One-step buy, opened from the account tab's "One-step buy" row (shown because the stand-in's
 * module switches turn it on) by a logged-in buyer with an address in Springfield and a Visa
 * card on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneStepBuyTest {
	/**
	 * Three years past the current year, computed when the class loads, so cards built with it are
	 * never expired whenever the suite runs; the expected "Expires MM/" texts append the same
	 * value.
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3);

	private AppHost host;
	/**
	 * The account data the screen reads and writes on the server; tests change it directly before
	 * open() and assert its fields afterwards.
	 */
	private State.Owner buyer;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount("ola@example.com", "secret1");
		BaseUtil.saveUserType("1");
		host.launch();
		host.logIn("ola@example.com", "secret1");
		buyer = host.server.state().account("ola@example.com").data;
		// The id "50001" is what oneStepBuyAddress must hold once this address is chosen.
		State.Address a = new State.Address("50001");
		a.fields.put("firstname", "Ola");
		a.fields.put("lastname", "Berg");
		a.fields.put("addressline1", "12 Harbour Road");
		a.fields.put("city", "Springfield");
		a.fields.put("state", "IL");
		a.fields.put("postalcode", "62701");
		a.fields.put("country", "US");
		a.fields.put("tel", "2175550100");
		buyer.addresses.add(a);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void oneStepBuyIsTurnedOnWithAnAddressAndACard() throws Exception {
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		OneStepBuy1Activity osb = open();
		assertEquals(Arrays.asList("1-Step Buy",
				"Buy with one tap: your order goes to the address and is paid with the card you choose here.",
				"Activate 1-Step Buy"), AppHost.texts(osb));

		// Activation runs three pages, each reached by one tap: activate, then the address list,
		// then the card list, picking row 0 each time.
		tap(osb, osb.findViewById(R.id.bt_osb_activate));
		assertInOrder(AppHost.texts(osb), "Choose the shipping address for 1-Step Buy", "Ola Berg", "12 Harbour Road",
				"Springfield,IL,62701", "United States", "2175550100");
		tap(osb, item(osb, R.id.osb_address_list, 0));
		assertInOrder(AppHost.texts(osb), "Choose the card for 1-Step Buy", "VISA ****1111", "Expires 12/" + YEAR);
		tap(osb, item(osb, R.id.osb_card_list, 0));

		assertEquals("on", buyer.oneStepBuy);
		assertEquals("50001", buyer.oneStepBuyAddress);
		assertEquals("40001", buyer.oneStepBuyCard);
		// The setting: on, with its address and card.
		List<String> texts = AppHost.texts(osb);
		assertInOrder(texts, "1-Step Buy", "On", "Shipping address", "Ola Berg", "12 Harbour Road", "Springfield,IL,62701",
				"United States", "2175550100", "Payment card", "VISA ****1111", "Expires 12/" + YEAR);
	}

	@Test
	public void withoutACardItCannotBeActivated() throws Exception {
		// Only an expired card.
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "01", "2020"));
		OneStepBuy1Activity osb = open();
		assertTrue(AppHost.texts(osb).contains("Add a shipping address and a card first to use 1-Step Buy."));
		tap(osb, osb.findViewById(R.id.bt_osb_activate));
		// With no usable card, the tap never builds the address list, so findViewById finds no
		// such view and returns null.
		assertNull(osb.findViewById(R.id.osb_address_list));
		assertNull(buyer.oneStepBuy);
	}

	@Test
	public void theCardIsChangedAndTheSettingTurnedOff() throws Exception {
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		buyer.cards.add(new State.Card("40002", "5555555555554444", "MASTERCARD", "07", YEAR));
		// Preset as already on, so open() lands on the settings page instead of the activation
		// page.
		buyer.oneStepBuy = "on";
		buyer.oneStepBuyAddress = "50001";
		buyer.oneStepBuyCard = "40001";
		// Set up before: the screen opens on the setting.
		OneStepBuy1Activity osb = open();
		assertInOrder(AppHost.texts(osb), "On", "Ola Berg", "VISA ****1111");

		tap(osb, osb.findViewById(R.id.osb_config_card_ll));
		// The card in use is ticked.
		assertTrue(((SmoothCheckBox) item(osb, R.id.osb_card_list, 0).findViewById(R.id.osb_card_list_item_check)).isChecked());
		assertFalse(((SmoothCheckBox) item(osb, R.id.osb_card_list, 1).findViewById(R.id.osb_card_list_item_check)).isChecked());
		// Row 1 is the MasterCard with id "40002", the second card added.
		tap(osb, item(osb, R.id.osb_card_list, 1));
		assertEquals("40002", buyer.oneStepBuyCard);
		assertInOrder(AppHost.texts(osb), "On", "Ola Berg", "MASTERCARD ****4444", "Expires 07/" + YEAR);

		tap(osb, osb.findViewById(R.id.osb_config_toggle));
		assertEquals("off", buyer.oneStepBuy);
		assertFalse(((ToggleButton) osb.findViewById(R.id.osb_config_toggle)).isChecked());
		// The icon is hidden once the setting is off.
		assertEquals(View.GONE, osb.findViewById(R.id.osb_config_card_icon).getVisibility());
		// Off, the address and card cannot be changed.
		tap(osb, osb.findViewById(R.id.osb_config_address_ll));
		assertNull(osb.findViewById(R.id.osb_address_list));
		// And it is still off the next time.
		assertInOrder(AppHost.texts(open()), "Off", "Ola Berg", "MASTERCARD ****4444");
	}

	// ---------------------------------------------------------------- steps

	/** The account tab, then its "One-step buy" row. */
	private OneStepBuy1Activity open() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainControllerActivity.class);
		// The "to_index" extra with "index_account" makes MainControllerActivity open on the
		// account tab.
		Activity profile = host.follow(host.start(intent.putExtra("to_index", "index_account")));
		assertTrue(AppHost.texts(profile).contains("One-step buy"));
		profile.findViewById(R.id.rl_profile_1step).performClick();
		OneStepBuy1Activity osb = host.follow(profile);
		show();
		return osb;
	}

	private void tap(Activity osb, View view) throws Exception {
		view.performClick();
		// Lets the request started by the click finish before running the looper for the delayed
		// content.
		host.settle();
		show();
		// A step that goes back to the first page reads the state again, which may go on to the setting.
		host.settle();
		show();
	}

	/** The pages show their content half a second after their answer. */
	private static void show() {
		// 600 ms covers the half-second delay with room to spare.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static View item(Activity osb, int list, int position) {
		// getChildAt counts only the RecyclerView's attached child views, so position equals the
		// adapter position only while the list sits scrolled to its top.
		return ((RecyclerView) osb.findViewById(list)).getChildAt(position);
	}

	private static void assertInOrder(List<String> texts, String... expected) {
		// A greedy forward scan: each expected text must appear after the previous match, and a
		// repeated expected text needs its own later occurrence. For texts [A, B, A], expecting
		// (A, A) matches indexes 0 and 2, while (B, A, B) fails on the last B.
		int at = 0;
		for (String e : expected) {
			while (at < texts.size() && !texts.get(at).equals(e)) {
				at++;
			}
			assertTrue("'" + e + "' in order in " + texts, at < texts.size());
			at++;
		}
	}
}
