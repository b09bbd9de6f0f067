/*
 * Drives the cart screen of a logged-in buyer under Robolectric. Each test puts cart or
 * saved-for-later lines straight into the server state that AppHost runs, opens the cart from the
 * home screen's title-bar cart, then taps views and checks both what is shown and what the server
 * state or its recorded calls hold. setUp needs its steps in order: the account is added before
 * launch, the user type is saved, the app is launched and logged in, and only then is the
 * account's data read. Helpers find views by their visible text and climb to their rows. Every tap
 * is followed by host.settle, so the calls it starts and the redraws are finished before anything
 * is asserted.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.CartNewItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.AppHost;
import standin.State;

/**
 * The cart: reached from the home tab's title-bar cart by a logged-in buyer, on the stand-in's
 * prices (tee 100001: 6.80 less 15% = 5.78 at 2-19 pieces, 5.43 at 20-99; car mount 100005: 9.90;
 * pot 100008 on today's deal: 27.65 instead of 39.50).
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
	private static final String TEE = "Larkfield Cotton Crew Tee";
	private static final String MOUNT = "Voltana Magnetic Car Phone Mount";
	private static final String POT = "Juniper Enamel Cast Iron Pot 4 L";

	/**
	 * Runs the app and its server; stopped in tearDown so no test inherits another's screens.
	 */
	private AppHost host;
	/**
	 * The logged-in account's data on the server side: tests change its cart, saved list and
	 * coupons directly and read them back to see what the app's calls did.
	 */
	private State.Owner buyer;
	/**
	 * The first screen launched; openCart taps its title-bar cart.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount("ann@example.com", "secret1");
		BaseUtil.saveUserType("1");
		home = host.launch();
		host.logIn("ann@example.com", "secret1");
		buyer = host.server.state().account("ann@example.com").data;
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void cartListsItemsBySellerWithPricesAndTotal() throws Exception {
		// Three lines from three sellers, put in this order, so the pot's seller, put last, is
		// listed first.
		put("100001", "100001-01", 3, buyer.cart);
		put("100005", "100005-01", 2, buyer.cart);
		put("100008", "100008-01", 1, buyer.cart);
		List<String> texts = AppHost.texts(openCart());
		// Sellers in the order of their newest line, each with its items, unit price and quantity.
		assertInOrder(texts, "Juniper Home Goods", POT, "US $27.65", "1", "Nordvale Electronics", MOUNT, "US $9.9",
				"2", "Brightwater Trading", TEE, "Color: White, Size: M", "US $5.78", "3");
		// The pot is on today's deal: 39.50 less 30%.
		assertTrue(texts.toString(), hasPrefix(texts, "Sale until") && hasSuffix(texts, "US $ 11.85 off each"));
		// 3 x 5.78 + 2 x 9.90 + 27.65
		assertInOrder(texts, "3", "items", "US $64.79", "Check Out");
	}

	@Test
	public void changingAQuantityRepricesTheLineAndTheTotal() throws Exception {
		State.CartLine tee = put("100001", "100001-01", 3, buyer.cart);
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// Typing 20 and confirming sends the new quantity. settle lets the update call and the
		// redraw finish before the line is read.
		quantityDialog(cart, TEE, "20").findViewById(R.id.dialog_button_right).performClick();
		host.settle();
		// tee is the same object held in buyer.cart, so the server's update shows up here.
		assertEquals(20, tee.quantity);
		View row = row(cart, TEE);
		assertEquals("20", text(row, R.id.tv_count));
		// 20 pieces are on the 6% wholesale tier: 6.80 x 0.94 x 0.85 = 5.43
		assertEquals("US $5.43", text(row, R.id.tv_price));
		assertEquals("US $128.4", text(cart, R.id.tv_total)); // 20 x 5.43 + 2 x 9.90
	}

	@Test
	public void removingAnItemTakesItOutOfTheCartAndTheTotal() throws Exception {
		State.CartLine tee = put("100001", "100001-01", 3, buyer.cart);
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// The seller's edit link switches the group into editing, which is where the next tap
		// finds the row's delete button.
		tap(cart, group(cart, "Brightwater Trading").findViewById(R.id.tv_item_edit));
		tap(cart, row(cart, TEE).findViewById(R.id.btn_delete));
		assertFalse(buyer.cart.contains(tee));
		List<String> texts = AppHost.texts(cart);
		assertFalse(texts.toString(), texts.contains(TEE) || texts.contains("Brightwater Trading"));
		// Only the mounts are left: 2 x 9.90 = 19.80, shown without its trailing zero.
		assertEquals("US $19.8", text(cart, R.id.tv_total));
	}

	@Test
	public void savingForLaterAndMovingBackToTheCart() throws Exception {
		State.CartLine tee = put("100001", "100001-01", 3, buyer.cart);
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		tap(cart, group(cart, "Brightwater Trading").findViewById(R.id.tv_item_edit));
		tap(cart, row(cart, TEE).findViewById(R.id.btn_save4later));
		assertEquals(tee, buyer.savedForLater.get(0));
		assertFalse(buyer.cart.contains(tee));
		// The mount stays in the cart, the tee moves below the Saved for Later heading with a Move
		// to Cart button, and the total falls to the mount's 19.8.
		assertInOrder(AppHost.texts(cart), MOUNT, "Saved for Later", TEE, "Move to Cart", "US $19.8");

		tap(cart, row(cart, TEE).findViewById(R.id.btn_move_cart));
		assertTrue(buyer.savedForLater.isEmpty());
		assertTrue(buyer.cart.contains(tee));
		List<String> texts = AppHost.texts(cart);
		// Back in the cart the total is 3 x 5.78 + 2 x 9.90 = 37.14.
		assertInOrder(texts, "Brightwater Trading", TEE, "US $37.14");
		assertFalse(texts.toString(), texts.contains("Move to Cart"));
	}

	@Test
	public void takingASellersCouponInTheCart() throws Exception {
		put("100001", "100001-01", 3, buyer.cart);
		NewCartActivity cart = openCart();
		View link = group(cart, "Brightwater Trading").findViewById(R.id.tv_item_coupon);
		assertEquals("Coupons", ((TextView) link).getText().toString());
		// The Coupons link opens a popup window, not a new screen; couponPanel lays it out so its
		// buttons can be searched by text.
		tap(cart, link);
		View panel = couponPanel();
		View get = findText(panel, "Get");
		assertNotNull(AppHost.texts(cart).toString(), get);
		tap(cart, get);
		// Taking the coupon binds it to the account, and the panel's button then reads Received
		// instead of Get.
		assertTrue(buyer.coupons.contains("BRIGHT4"));
		assertNull(findText(panel, "Get"));
		assertNotNull(findText(panel, "Received"));
	}

	@Test
	public void checkingOutTheChosenItemsOpensTheOrderPreview() throws Exception {
		put("100001", "100001-01", 3, buyer.cart);
		State.CartLine mount = put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// Unchoose the tee: the total is the mount's alone.
		tap(cart, row(cart, TEE).findViewById(R.id.select_seller_item));
		assertEquals("US $19.8", text(cart, R.id.tv_total));
		// Check Out sends only the chosen lines: the preview's cart_items_id extra and the
		// place-order call's cartIds both carry the mount's line id alone.
		tap(cart, cart.findViewById(R.id.btn_check_out));
		Activity preview = host.follow(cart);
		assertTrue(preview instanceof OrderPreviewActivity);
		assertEquals(mount.lineId, preview.getIntent().getStringExtra("cart_items_id"));
		assertEquals(mount.lineId, host.server.calls("order-Order2-toPlaceOrder.do").get(0).params.get("cartIds"));
	}

	@Test
	public void emptyCartGoesShoppingOnTheHomeTab() throws Exception {
		NewCartActivity cart = openCart();
		List<String> texts = AppHost.texts(cart);
		assertTrue(texts.toString(), texts.contains("Your cart is empty"));
		assertFalse(texts.toString(), texts.contains("Check Out"));
		// Go shopping starts the controller with to_index set to index, and the controller in turn
		// opens the home tab; follow walks each of the two hops.
		cart.findViewById(R.id.btn_goshopping).performClick();
		Activity controller = host.follow(cart);
		assertTrue(controller instanceof MainControllerActivity);
		assertEquals("index", controller.getIntent().getStringExtra("to_index"));
		assertTrue(host.follow(controller) instanceof NewHomeActivity);
	}

	// ---------------------------------------------------------------- the rules the jobs rest on

	@Test
	public void soldOutItemShowsSoldOutAndIsLeftOutOfTheTotal() throws Exception {
		put("100001", "100001-04", 2, buyer.cart); // Navy L: no stock
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// The price cell reads Sold out, and the footer counts 1 item at 19.8, the mount's 2 x
		// 9.90 alone.
		assertEquals("Sold out", text(row(cart, TEE), R.id.tv_price));
		assertInOrder(AppHost.texts(cart), "1", "item", "US $19.8");
	}

	@Test
	public void quantityDialogKeepsToTheMinimumOrderAndTheStock() throws Exception {
		put("100001", "100001-01", 3, buyer.cart); // at least 2, 320 in stock
		NewCartActivity cart = openCart();
		// 1 is below the tee's minimum of 2, so the dialog's message shows and ends with =2).
		Dialog dialog = quantityDialog(cart, TEE, "1");
		View message = dialog.findViewById(R.id.dialog_message);
		assertTrue(message.getVisibility() == View.VISIBLE);
		assertTrue(text(message, R.id.dialog_message_text), text(message, R.id.dialog_message_text).endsWith("=2)"));
		// Confirming a count below the minimum leaves the dialog open.
		dialog.findViewById(R.id.dialog_button_right).performClick();
		host.settle();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("999");
		// A count over the stock is cut to the 320 in stock as it is typed.
		assertEquals("320", ((EditText) dialog.findViewById(R.id.dialog_content)).getText().toString());
		((EditText) dialog.findViewById(R.id.dialog_content)).setText("99999999999"); // too long for an int
		// An over-long number ends as 320 as well, rather than failing.
		assertEquals("320", ((EditText) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// Cancel closes the dialog, and no quantity update reaches the server.
		dialog.findViewById(R.id.dialog_button_left).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(host.server.calls("cart-Cart-updateCartItem.do").isEmpty());
	}

	@Test
	public void quantityOfAnItemRemovedElsewhereReloadsTheCart() throws Exception {
		State.CartLine tee = put("100001", "100001-01", 3, buyer.cart);
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// The line goes away on the server after the cart has loaded, so the next quantity change
		// refers to a line that is gone.
		buyer.cart.remove(tee);
		quantityDialog(cart, TEE, "4").findViewById(R.id.dialog_button_right).performClick();
		host.settle();
		// The failed update makes the app fetch the cart list a second time, and the reloaded cart
		// holds only the mount at 19.8.
		assertEquals(2, host.server.calls("cart-Cart-getCartList.do").size());
		List<String> texts = AppHost.texts(cart);
		assertFalse(texts.toString(), texts.contains(TEE));
		assertEquals("US $19.8", text(cart, R.id.tv_total));
	}

	@Test
	public void deletingTheLastItemFromTheMenuLeavesTheEmptyCart() throws Exception {
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// A long press on the row opens a list dialog; its first entry is tapped next.
		row(cart, MOUNT).findViewById(R.id.ll_sub_item).performLongClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		((ListView) menu.findViewById(R.id.listView)).performItemClick(null, 0, 0); // Delete
		host.settle();
		assertTrue(buyer.cart.isEmpty());
		List<String> texts = AppHost.texts(cart);
		assertTrue(texts.toString(), texts.contains("Your cart is empty") && !texts.contains("Check Out"));
	}

	@Test
	public void soldOutSavedItemCanOnlyBeDeleted() throws Exception {
		State.CartLine navy = put("100001", "100001-04", 2, buyer.savedForLater);
		NewCartActivity cart = openCart();
		View row = row(cart, TEE);
		assertEquals("Sold out", text(row, R.id.tv_price));
		// A sold-out saved line offers Delete in place of Move to Cart on the same button. Tapping
		// it removes the line without any move-to-cart call.
		assertEquals("Delete", text(row, R.id.btn_move_cart));
		tap(cart, row.findViewById(R.id.btn_move_cart));
		assertFalse(buyer.savedForLater.contains(navy));
		assertTrue(host.server.calls("cart-Cart-moveToCart.do").isEmpty());
		assertFalse(AppHost.texts(cart).contains(TEE));
	}

	@Test
	public void savedItemsComeTenToAPage() throws Exception {
		// Twelve saved lines of the mount with quantities 1 to 12.
		for (int i = 0; i < 12; i++) {
			put("100005", "100005-01", i + 1, buyer.savedForLater);
		}
		NewCartActivity cart = openCart();
		ListView saved = (ListView) cart.findViewById(R.id.save_later_list);
		assertEquals(10, savedRows(saved));
		// The more row loads the second page; the second recorded saved-list call asks for pageNo
		// 2.
		tap(cart, cart.findViewById(R.id.rl_more));
		assertEquals(12, savedRows(saved));
		assertEquals("2", host.server.calls("cart-Cart-getSave4LaterList.do").get(1).params.get("pageNo"));
	}

	@Test
	public void couponsHeldOrAllTakenAreNotTakenAgain() throws Exception {
		// Held before the cart opens, so the panel shows this coupon as Received and offers no
		// Get.
		buyer.coupons.add("BRIGHT4");
		put("100001", "100001-01", 3, buyer.cart);
		NewCartActivity cart = openCart();
		tap(cart, group(cart, "Brightwater Trading").findViewById(R.id.tv_item_coupon));
		View panel = couponPanel();
		assertNull(findText(panel, "Get"));
		tap(cart, findText(panel, "Received")); // BRIGHT4
		tap(cart, findText(panel, "All taken")); // BRIGHT10: 50 of 50 issued
		// Neither the Received entry nor the All taken entry binds a coupon when tapped.
		assertTrue(host.server.calls("coupon-Coupon-bindCouponToBuyer.do").isEmpty());
	}

	@Test
	public void checkoutTheStandInRefusesDoesNotOpenThePreview() throws Exception {
		State.CartLine tee = put("100001", "100001-01", 1, buyer.cart); // below the minimum of 2
		NewCartActivity cart = openCart();
		tap(cart, cart.findViewById(R.id.btn_check_out));
		// The refusal reaches the person as a toast with the server's message, and no screen is
		// started.
		assertEquals("The minimum order of " + TEE + " is 2.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
		// Emptied on another device meanwhile: the cart reloads.
		buyer.cart.remove(tee);
		tap(cart, cart.findViewById(R.id.btn_check_out));
		// The second Check Out finds the cart emptied and reloads it to the empty state instead of
		// opening the preview.
		assertNull(shadowOf(cart).getNextStartedActivity());
		assertTrue(AppHost.texts(cart).contains("Your cart is empty"));
	}

	@Test
	public void nothingChosenChecksNothingOut() throws Exception {
		put("100005", "100005-01", 2, buyer.cart);
		NewCartActivity cart = openCart();
		// Every line starts chosen, so select all here unchooses the mount; the total becomes US
		// $0.
		tap(cart, cart.findViewById(R.id.select_all));
		assertEquals("US $0", text(cart, R.id.tv_total));
		tap(cart, cart.findViewById(R.id.btn_check_out));
		// With nothing chosen, Check Out neither calls the server nor starts the preview.
		assertTrue(host.server.calls("order-Order2-toPlaceOrder.do").isEmpty());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void signingOutAfterGoingShoppingClearsTheCartLeftOpen() throws Exception {
		put("100005", "100005-01", 2, buyer.savedForLater);
		NewCartActivity cart = openCart();
		assertTrue(AppHost.texts(cart).contains(MOUNT));
		cart.findViewById(R.id.btn_goshopping).performClick();
		// The first follow reaches the controller and the second the home tab, while the cart
		// screen stays alive underneath.
		host.follow(host.follow(cart));
		SettingActivity settings = host.start(new Intent(cart, SettingActivity.class));
		tap(settings, settings.findViewById(R.id.btn_setting_signout));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Yes
		host.settle();
		// Signing out clears the login, and the cart left open no longer shows the saved mount.
		assertNull(BuyerApplication.getLoginDto());
		assertFalse(AppHost.texts(cart).contains(MOUNT));
	}

	// ---------------------------------------------------------------- helpers

	private State.CartLine put(String itemCode, String skuId, int quantity, List<State.CartLine> into) {
		// Makes a line with a fresh id from the server state and appends it to the given list,
		// cart or saved-for-later; the app sees it on its next load.
		State.CartLine l = new State.CartLine(host.server.state().newId("7000"), itemCode, skuId, quantity);
		into.add(l);
		return l;
	}

	/** Taps the home tab's title-bar cart and opens the cart screen. */
	private NewCartActivity openCart() throws Exception {
		home.findViewById(R.id.title_bar_cart).performClick();
		// follow hands back the screen the click started, cast to the cart screen.
		return host.follow(home);
	}

	private void tap(Activity screen, View view) throws Exception {
		// A missing view fails with the texts on screen, which shows what was there instead.
		assertNotNull(AppHost.texts(screen).toString(), view);
		view.performClick();
		host.settle();
	}

	/** Taps the quantity of an item and types a count into the dialog that opens. */
	private Dialog quantityDialog(NewCartActivity cart, String title, String count) throws Exception {
		tap(cart, row(cart, title).findViewById(R.id.tv_count));
		// The latest dialog is the one the count tap just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.dialog_content)).setText(count);
		return dialog;
	}

	private View couponPanel() {
		// The coupon panel is the newest popup window of the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View panel = popup.getContentView();
		// Measured and laid out at 480 by 800 so its rows are in place before findText walks them.
		panel.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		panel.layout(0, 0, 480, 800);
		return panel;
	}

	/** The row of the cart or of the saved-for-later list that shows an item. */
	private static View row(Activity screen, String title) {
		// The first view on screen whose whole text equals the title.
		View v = findText(screen.getWindow().getDecorView(), title);
		assertNotNull(AppHost.texts(screen).toString(), v);
		// Climbs until the parent is a seller group's item view or a list, so the returned view is
		// a whole item row and its buttons are reachable by findViewById.
		while (!(v.getParent() instanceof CartNewItem) && !(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The cart's row of a seller. */
	private static View group(Activity screen, String seller) {
		View v = findText(screen.getWindow().getDecorView(), seller);
		assertNotNull(AppHost.texts(screen).toString(), v);
		// Climbs until the parent is the list, so the returned view is the seller's whole row,
		// edit and coupon links included.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View findText(View root, String text) {
		// isShown checks the view and all its ancestors, so text in hidden parts is skipped. The
		// search is depth-first and returns the first match in child order, or null.
		if (!root.isShown()) {
			return null;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = findText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(View parent, int id) {
		// Casts without a check: the id must name a TextView under the parent.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Rows of saved items shown (the list's header rows and its "Saved for Later" row left out). */
	private static int savedRows(ListView saved) {
		int n = 0;
		for (int i = 0; i < saved.getAdapter().getCount(); i++) {
			// Counts only adapter positions whose view type is 1, the saved item rows.
			if (saved.getAdapter().getItemViewType(i) == 1) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Matches one text at a time; hasPrefix and hasSuffix are checked separately, so in the first
	 * test they may match different texts.
	 */
	private static boolean hasPrefix(List<String> texts, String prefix) {
		for (String t : texts) {
			if (t.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasSuffix(List<String> texts, String suffix) {
		for (String t : texts) {
			if (t.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	private static void assertInOrder(List<String> texts, String... expected) {
		// Each expected text is searched only after the previous match. For texts [a, b, a] and
		// expected a, a: the first a is at 0, so from becomes 1; the second a is found 1 further
		// in, so from becomes 3.
		int from = 0;
		for (String e : expected) {
			int at = texts.subList(from, texts.size()).indexOf(e);
			assertTrue(e + " after position " + from + " in " + texts, at >= 0);
			from += at + 1;
		}
	}
}
