/*
 * Walks checkout and the address book under Robolectric. Tests put the buyer's cart, addresses and
 * coupons into host.server's state, log in, open the cart from the home screen and check out, then
 * work the order preview, the coupon screen, the address picker and the address form. A screen
 * opened for a result is started by hand from the intent its caller recorded, and its result code
 * and intent are handed back with receiveResult and then settled. Texts are gathered from visible
 * views only, with the list screens laid out first so their rows exist, and assertInOrder checks
 * the expected texts in that order. setUp clears a static VAT list by reflection before the host
 * is built and does not log in; the helpers that need a login do it themselves.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.activity.AddressAddActivity;
import com.garrinex.buyermob.activity.AddressSelectActivity;
import com.garrinex.buyermob.activity.CouponSelectActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.activity.sideslip.AddressActivity;
import com.garrinex.buyermob.dao.VatNumberDao;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.AppHost;
import standin.State;

/**
 * Checkout and addresses, from the cart's Check Out (or the buy-it-now line the product page
 * leaves) and from the account tab's address book, on the stand-in's prices: tee 100001 (Brightwater
 * Trading) 6.80 less 15% = 5.78, free Standard Post to the US, Express 9.50 each; car mount 100005
 * (Nordvale Electronics) 9.90, Standard Post 1.10 each to the US, 0.90 to the UK.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
	private static final String TEE = "Larkfield Cotton Crew Tee";
	private static final String MOUNT = "Voltana Magnetic Car Phone Mount";

	/**
	 * Runs the app and its server; stopped in tearDown.
	 */
	private AppHost host;
	/**
	 * The account's data on the server side, set up before logging in and read back after each
	 * step.
	 */
	private State.Owner buyer;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// The app keeps the VAT countries in a static field for the life of its process.
		Field vat = VatNumberDao.class.getDeclaredField("vatNums");
		vat.setAccessible(true);
		vat.set(null, null);
		host = new AppHost();
		host.addAccount("ann@example.com", "secret1");
		BaseUtil.saveUserType("1");
		home = host.launch();
		buyer = host.server.state().account("ann@example.com").data;
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- the jobs

	@Test
	public void previewFromTheCartShowsSellersAddressShippingAndTotalsAndReprices() throws Exception {
		address("Ann", "US", "Austin");
		put("100001", 3);
		put("100005", 2);
		OrderPreviewActivity preview = checkOut();
		// Subtotal is at list price: 3 x 6.80 + 2 x 9.90 = 40.20. Savings are the tee's 3 x 1.02 =
		// 3.06, shipping is 2 x 1.10 = 2.20, and the total is 40.20 + 2.20 - 3.06 = 39.34.
		assertInOrder(texts(preview), "Ship to", "Ann Lee", "1 Elm St", "Austin,Texas,78701", "United States",
				"Brightwater Trading", TEE, "US $5.78", "3", "Standard Post US $0.0",
				"Nordvale Electronics", MOUNT, "US $9.9", "2", "Standard Post US $2.2",
				"Subtotal", "US $40.2", "Shipping", "US $2.2", "Savings", "-US $3.06", "Total:", "US $39.34");

		// The tee by Express Courier: 3 x 9.50.
		tap(preview, row(preview, TEE).findViewById(R.id.commodity_ship));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup is laid out first so the shipping-way rows exist for performItemClick.
		ListView ways = (ListView) AppHost.layOut(popup.getContentView()).findViewById(R.id.items);
		assertInOrder(texts(ways), "Standard Post", "15-30 days", "Express Courier", "28.5", "3-7 days");
		ways.performItemClick(ways.getChildAt(1), 1, 1);
		host.settle();
		// The chosen way is stored on the cart line itself, the first one in buyer.cart.
		assertEquals("Express Courier", buyer.cart.get(0).shipType);
		// Shipping is 28.50 + 2.20 = 30.70 and the total 40.20 + 30.70 - 3.06 = 67.84.
		assertInOrder(texts(preview), TEE, "Express Courier US $28.5", "Shipping", "US $30.7", "Total:", "US $67.84");

		// Seven mounts: 69.30 and 7.70 shipping.
		tap(preview, row(preview, MOUNT).findViewById(R.id.filter_order));
		// filter_order opened the quantity dialog that quantity fills and confirms.
		quantity("7");
		assertEquals(7, buyer.cart.get(1).quantity);
		// Subtotal 20.40 + 69.30 = 89.70, shipping 28.50 + 7.70 = 36.20, total 89.70 + 36.20 -
		// 3.06 = 122.84.
		assertInOrder(texts(preview), MOUNT, "7", "Standard Post US $7.7", "Subtotal", "US $89.7", "Shipping", "US $36.2",
				"Total:", "US $122.84");
	}

	@Test
	public void buyNowPreviewsTheProductPagesLineAlone() throws Exception {
		address("Ann", "US", "Austin");
		put("100001", 3);
		logIn();
		// What the product page's Buy now leaves on the stand-in, and how it opens the preview.
		State.CartLine line = new State.CartLine("7900", "100005", "100005-01", 2);
		line.country = "US";
		line.shipType = "Air Parcel";
		buyer.buyNow = line;
		// With an empty cart_items_id the preview shows the buy-now line instead of the cart: the
		// mount alone, 19.80 plus 7.80 Air Parcel = 27.60.
		Intent intent = new Intent(home, OrderPreviewActivity.class).putExtra("cart_items_id", "");
		OrderPreviewActivity preview = host.start(intent);
		List<String> seen = texts(preview);
		assertInOrder(seen, "Nordvale Electronics", MOUNT, "2", "Air Parcel US $7.8", "Total:", "US $27.6");
		assertFalse(seen.toString(), seen.contains(TEE));
	}

	@Test
	public void couponsAppliedAndRemovedChangeTheTotalByTheirValue() throws Exception {
		address("Ann", "US", "Austin");
		buyer.coupons.addAll(Arrays.asList("NORDVALE8", "WELCOME5", "SAVE12"));
		put("100005", 7);
		OrderPreviewActivity preview = checkOut();
		// Seven mounts with their shipping: 69.30 + 7.70 = 77.
		assertInOrder(texts(preview), "Total:", "US $77");

		CouponSelectActivity coupons = openCoupons(preview);
		RecyclerView list = (RecyclerView) coupons.findViewById(R.id.coupous);
		// Rows in order: store heading, the 8-off coupon, no store coupon, platform heading, the
		// 5-off coupon, the 12-off coupon, no platform coupon.
		assertInOrder(texts(coupons), "Store Coupons", "US $8 off", "Orders over US $60", "Don't use a store coupon",
				"Platform Coupons", "US $5 off", "Orders over US $30", "US $12 off", "Orders over US $120",
				"Don't use a platform coupon");
		// 69.30 does not reach SAVE12's 120: its row cannot be ticked.
		assertNull(list.getChildAt(5).findViewById(R.id.select_icon));
		list.getChildAt(1).performClick(); // NORDVALE8
		list.getChildAt(4).performClick(); // WELCOME5
		closeCoupons(preview, coupons);
		// The store coupon is kept in the checkout state under the mount seller's key.
		assertEquals("NORDVALE8", buyer.checkout.storeCoupons.get("s1002"));
		// 77 - 8 - 5 = 64.
		assertInOrder(texts(preview), "Store coupon: US $8", "Platform coupon: US $5", "Store coupons", "-US $8",
				"Platform coupons", "-US $5", "Total:", "US $64");

		coupons = openCoupons(preview);
		// Called for the layout it does, so getChildAt finds the rows of the coupon screen just
		// opened.
		texts(coupons);
		((RecyclerView) coupons.findViewById(R.id.coupous)).getChildAt(2).performClick(); // no store coupon
		closeCoupons(preview, coupons);
		assertNull(buyer.checkout.storeCoupons.get("s1002"));
		List<String> seen = texts(preview);
		// Without the store coupon: 77 - 5 = 72.
		assertInOrder(seen, "Store coupon: US $0", "Platform coupon: US $5", "Total:", "US $72");
		assertFalse(seen.toString(), seen.contains("-US $8"));
	}

	@Test
	public void choosingAnotherAddressShipsThereAtItsShippingCost() throws Exception {
		address("Ann", "US", "Austin");
		State.Address bob = address("Bob", "GB", "Leeds");
		put("100001", 3);
		put("100005", 2);
		OrderPreviewActivity preview = checkOut();
		preview.findViewById(R.id.order_preview_address_item).performClick();
		// The address row starts the picker for a result; the test starts it by hand from the
		// recorded intent.
		IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
		AddressSelectActivity select = host.start(request.intent);
		ListView list = (ListView) select.findViewById(R.id.order_preview_address_list);
		assertInOrder(texts(select), "Ann,Lee", "United States", "Bob,Lee", "United Kingdom", "+ Add a New Address");
		// Tapping the second address finishes the picker, and the server puts that address first
		// in the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.settle();
		assertTrue(select.isFinishing());
		assertEquals(bob, buyer.addresses.get(0));
		// Handing the picker's result back makes the preview reload with the chosen address.
		shadowOf(preview).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		host.settle();
		// To the UK: 3 x 1.20 + 2 x 0.90.
		assertInOrder(texts(preview), "Bob Lee", "Leeds,Texas,78701", "United Kingdom", "Standard Post US $3.6",
				"Standard Post US $1.8", "Shipping", "US $5.4", "Total:", "US $42.54");
	}

	@Test
	public void addressAddedInTheAccountsAddressBookWithCountryAndRegion() throws Exception {
		AddressActivity book = openAddressBook();
		assertTrue(texts(book).contains("You have no shipping address yet."));
		book.findViewById(R.id.add_address).performClick();
		AddressAddActivity form = host.follow(book);
		fill(form, "Cara", "Diaz", "9 Rose Lane", "Glasgow", "G1 1AA", "7700900123");
		pick(form, R.id.ll_country, "United Kingdom");
		pick(form, R.id.ll_state, "Scotland");
		// Picking the country fills the calling code 44 on its own.
		assertInOrder(texts(form), "Country", "United Kingdom", "State/Province/Region", "Scotland", "Country Code", "44");
		((EditText) form.findViewById(R.id.vat_num)).setText("GB123456789");
		tap(form, form.findViewById(R.id.title_bar_text)); // Done
		assertTrue(form.isFinishing());
		assertEquals(1, buyer.addresses.size());
		// The saved fields in the map's order; addressline2 is empty because it was never typed.
		assertEquals("{firstname=Cara, lastname=Diaz, addressline1=9 Rose Lane, addressline2=, city=Glasgow, state=Scotland, "
				+ "postalcode=G1 1AA, tel=7700900123, vatNumber=GB123456789, country=GB, callingcode=44}", buyer.addresses.get(0).fields.toString());
		// Coming back to the address book makes it reload and list the new address.
		back(form, book);
		assertInOrder(texts(book), "Cara Diaz", "7700900123", "9 Rose Lane", "Glasgow,Scotland,G1 1AA", "United Kingdom");
	}

	@Test
	public void addressEditedAndDeletedInTheAddressBook() throws Exception {
		address("Ann", "US", "Austin");
		State.Address bob = address("Bob", "US", "Dallas");
		AddressActivity book = openAddressBook();
		ListView list = (ListView) book.findViewById(R.id.address_list);
		list.getChildAt(1).performClick();
		AddressAddActivity form = host.follow(book);
		// The edit form opens filled from the second address.
		assertInOrder(texts(form), "Edit Address", "Bob", "Lee", "United States", "Texas", "Dallas");
		((EditText) form.findViewById(R.id.city)).setText("Houston");
		((EditText) form.findViewById(R.id.country_code)).setText("1787");
		tap(form, form.findViewById(R.id.title_bar_text));
		// The edit changes the same Address object held in buyer.addresses.
		assertEquals("Houston", bob.fields.get("city"));
		assertEquals("1787", bob.fields.get("callingcode"));
		back(form, book);
		assertInOrder(texts(book), "Ann Lee", "Bob Lee", "Houston,Texas,78701");

		list.getChildAt(1).performClick();
		form = host.follow(book);
		// Deleting from the form asks first with a confirm dialog.
		tap(form, form.findViewById(R.id.rl_add_delete));
		AlertDialog confirm = latestDialog();
		assertEquals("Delete this address?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // OK
		host.settle();
		assertFalse(buyer.addresses.contains(bob));
		back(form, book);

		// The default address: held down, it asks first.
		((ListView) book.findViewById(R.id.address_list)).getChildAt(0).performLongClick();
		confirm = latestDialog();
		// A long press on the default address asks under its own title, and Delete is the positive
		// button.
		assertEquals("Delete the Default Address", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Delete
		host.settle();
		assertTrue(buyer.addresses.isEmpty());
		assertFalse(texts(book).contains("Ann Lee"));
	}

	@Test
	public void placingTheOrderMakesOrdersAwaitingPaymentAndOpensPayment() throws Exception {
		State.Address ann = address("Ann", "US", "Austin");
		put("100001", 3);
		put("100005", 2);
		OrderPreviewActivity preview = checkOut();
		EditText remark = (EditText) row(preview, TEE).findViewById(R.id.commodity_remark);
		remark.requestFocus();
		remark.setText("Please gift wrap");
		remark.clearFocus();
		tap(preview, preview.findViewById(R.id.order_perview_order_buttom));

		// The remark typed and left makes a saveRemarks call carrying its text when the order is
		// placed.
		assertEquals("Please gift wrap", host.server.calls("order-Order-saveRemarks.do").get(0).params.get("remarks"));
		// One order per seller, the tee's first and the mount's second, and the cart is emptied.
		assertEquals(2, buyer.orders.size());
		assertTrue(buyer.cart.isEmpty());
		State.Order tee = buyer.orders.get(0);
		assertEquals(State.Order.AWAITING_PAYMENT, tee.status);
		assertEquals("Please gift wrap", tee.lines.get(0).remark);
		assertEquals("Standard Post", tee.lines.get(0).shipType);
		assertEquals(ann.fields.get("addressline1"), tee.contact.get("addressline1"));
		assertEquals("100005", buyer.orders.get(1).lines.get(0).itemCode);
		Intent pay = shadowOf(preview).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		// Payment gets both order ids joined by a comma and the preview's total of 39.34.
		assertEquals(tee.orderId + "," + buyer.orders.get(1).orderId, pay.getStringExtra("orderNo"));
		assertEquals("39.34", pay.getStringExtra("payment_total"));
		assertTrue(preview.isFinishing());
	}

	// ---------------------------------------------------------------- the rules the jobs rest on

	@Test
	public void withoutAnAddressPlacingAsksForOneAndTheNewAddressIsShippedTo() throws Exception {
		put("100005", 2);
		OrderPreviewActivity preview = checkOut();
		assertTrue(texts(preview).contains("Add a shipping address"));
		// Placing without an address opens a dialog and makes no submit call.
		tap(preview, preview.findViewById(R.id.order_perview_order_buttom));
		assertEquals("Please add a shipping address before you place the order.",
				shadowOf(latestDialog()).getMessage().toString());
		assertTrue(host.server.calls("order-Order-submitToPayment.do").isEmpty());

		// The address row now starts the add form for a result.
		preview.findViewById(R.id.order_preview_address_item).performClick();
		IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
		AddressAddActivity form = host.start(request.intent);
		fill(form, "Cara", "Diaz", "9 Rose Lane", "Austin", "78701", "5125550100");
		pick(form, R.id.ll_country, "United States");
		pick(form, R.id.ll_state, "Texas");
		tap(form, form.findViewById(R.id.title_bar_text));
		shadowOf(preview).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		host.settle();
		assertInOrder(texts(preview), "Ship to", "Cara Diaz", "9 Rose Lane", "Austin,Texas,78701", "United States");
	}

	@Test
	public void addressFormNamesTheEmptyAndTheInvalidFields() throws Exception {
		AddressActivity book = openAddressBook();
		book.findViewById(R.id.add_address).performClick();
		AddressAddActivity form = host.follow(book);
		tap(form, form.findViewById(R.id.title_bar_text));
		// The message names every empty field in the form's order; the double spaces and trailing
		// blank lines belong to the text checked.
		assertEquals("Please enter  First Name, Last Name, Street Address, City, Country, State/Province/Region, "
				+ "ZIP/Postal Code, Country Code and  Phone Number \n\n", shadowOf(latestDialog()).getMessage().toString());

		// A US phone number has 10 digits.
		fill(form, "Cara", "Diaz", "9 Rose Lane", "Austin", "78701", "5550100");
		pick(form, R.id.ll_country, "United States");
		pick(form, R.id.ll_state, "Texas");
		tap(form, form.findViewById(R.id.title_bar_text));
		assertEquals("Please enter a valid  Phone Number \n\n", shadowOf(latestDialog()).getMessage().toString());
		// A refused form saves nothing and makes no save call.
		assertTrue(buyer.addresses.isEmpty());
		assertTrue(host.server.calls("user-Shipping-saveShippingAddress.do").isEmpty());
	}

	@Test
	public void vatNumberIsAskedForTheCountriesThatNeedOne() throws Exception {
		AddressActivity book = openAddressBook();
		book.findViewById(R.id.add_address).performClick();
		AddressAddActivity form = host.follow(book);
		// The VAT row stays hidden until a country that needs one is picked.
		assertFalse(form.findViewById(R.id.rl_vat).isShown());
		fill(form, "Cara", "Diaz", "9 Rose Lane", "Berlin", "10115", "301234567");
		pick(form, R.id.ll_country, "Germany");
		pick(form, R.id.ll_state, "Berlin");
		assertTrue(form.findViewById(R.id.rl_vat).isShown());
		tap(form, form.findViewById(R.id.title_bar_text));
		assertEquals("Please enter  VAT Number \n\n", shadowOf(latestDialog()).getMessage().toString());

		pick(form, R.id.ll_country, "United States");
		assertFalse(form.findViewById(R.id.rl_vat).isShown());
		// Switching to the United States hides the VAT row again and clears the region picked for
		// Germany.
		assertEquals("", ((TextView) form.findViewById(R.id.state)).getText().toString());

		// A quick pick above the list gives the calling code as a row of the list does.
		form.findViewById(R.id.ll_country).performClick();
		IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = host.start(request.intent);
		// The quick pick with id de is tapped, and its result fills the calling code 49.
		picker.findViewById(R.id.de).performClick();
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		host.settle();
		assertEquals("49", ((TextView) form.findViewById(R.id.country_code)).getText().toString());
	}

	@Test
	public void guestCheckingOutIsAskedForAValidEmail() throws Exception {
		// The guest's cart lives under the visitor record of the first device the server knows.
		State.Owner guest = host.server.state().visitor(host.server.state().visitorDevices().iterator().next());
		guest.cart.add(new State.CartLine("7101", "100005", "100005-01", 2));
		NewCartActivity cart = openCart();
		tap(cart, cart.findViewById(R.id.btn_check_out));
		Activity login = host.follow(cart);
		// From the login screen the guest option starts the address form for a result, and for a
		// guest the form shows an email field.
		tap(login, login.findViewById(R.id.lg_guest));
		AddressAddActivity form = host.start(shadowOf(login).getNextStartedActivityForResult().intent);
		assertTrue(form.findViewById(R.id.ll_email).isShown());
		fill(form, "Cara", "Diaz", "9 Rose Lane", "Austin", "78701", "5125550100");
		pick(form, R.id.ll_country, "United States");
		pick(form, R.id.ll_state, "Texas");
		((EditText) form.findViewById(R.id.et_email)).setText("cara@example");
		tap(form, form.findViewById(R.id.title_bar_text));
		// The malformed email is refused with the app's email error, and no address is saved.
		assertEquals(form.getString(R.string.error_email), shadowOf(latestDialog()).getMessage().toString());
		assertTrue(guest.addresses.isEmpty());
	}

	@Test
	public void itemSoldOutBeforePlacingSaysSoAndReloadsThePreview() throws Exception {
		address("Ann", "US", "Austin");
		put("100001", 3);
		OrderPreviewActivity preview = checkOut();
		// The stock of the tee's first sku is cut to 2 after the preview loaded, below the 3
		// ordered.
		host.server.catalog().item("100001").getAsJsonArray("skus").get(0).getAsJsonObject().addProperty("stock", 2);
		tap(preview, preview.findViewById(R.id.order_perview_order_buttom));
		AlertDialog told = latestDialog();
		assertEquals("Only 2 of " + TEE + " left.", shadowOf(told).getMessage().toString());
		// Confirming the dialog reloads the preview with a second getPlaceOrderInfo call; no order
		// is made and nothing is started.
		told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals(2, host.server.calls("order-Order2-getPlaceOrderInfo.do").size());
		assertTrue(buyer.orders.isEmpty());
		assertNull(shadowOf(preview).getNextStartedActivity());
	}

	@Test
	public void couponCodeTypedAtCheckoutIsAddedOrRefused() throws Exception {
		address("Ann", "US", "Austin");
		put("100005", 4);
		CouponSelectActivity coupons = openCoupons(checkOut());
		assertTrue(texts(coupons).contains("You have no coupons for this order."));
		EditText code = (EditText) coupons.findViewById(R.id.et_input);
		// AB-12 is answered with a message from the app's own strings, NOPE1 with the server's
		// wording, and WELCOME5 is added to the account.
		code.setText("AB-12");
		tap(coupons, coupons.findViewById(R.id.btn_coupon_add));
		assertEquals(coupons.getString(R.string.coupon_add_num_conform), ShadowToast.getTextOfLatestToast());
		code.setText("NOPE1");
		tap(coupons, coupons.findViewById(R.id.btn_coupon_add));
		assertEquals("The coupon code is not valid. Please check it and try again.", ShadowToast.getTextOfLatestToast());
		code.setText("WELCOME5");
		tap(coupons, coupons.findViewById(R.id.btn_coupon_add));
		// The refreshed coupon list shows only after a delay.
		later();
		assertEquals(coupons.getString(R.string.coupon_add_sucess), ShadowToast.getTextOfLatestToast());
		assertTrue(buyer.coupons.contains("WELCOME5"));
		assertInOrder(texts(coupons), "Platform Coupons", "US $5 off", "Orders over US $30");
		// Two useCoupon calls are recorded in all.
		assertEquals(2, host.server.calls("order-Order2-useCoupon.do").size());
	}

	// ---------------------------------------------------------------- helpers

	/** Types a count into the quantity dialog that is open and confirms it. */
	private void quantity(String count) throws Exception {
		// The latest dialog is the quantity dialog just opened.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_content)).setText(count);
		dialog.findViewById(R.id.dialog_button_right).performClick();
		host.settle();
	}

	private void logIn() throws Exception {
		host.logIn("ann@example.com", "secret1");
	}

	private State.Address address(String firstname, String country, String city) {
		// Every address shares lastname Lee, the street, state Texas, the postcode and the phone;
		// only first name, country and city vary, so the UK address still reads Leeds,Texas,78701.
		State.Address a = new State.Address(host.server.state().newId("5000"));
		a.fields.put("firstname", firstname);
		a.fields.put("lastname", "Lee");
		a.fields.put("addressline1", "1 Elm St");
		a.fields.put("city", city);
		a.fields.put("state", "Texas");
		a.fields.put("postalcode", "78701");
		a.fields.put("country", country);
		a.fields.put("tel", "5125550100");
		buyer.addresses.add(a);
		return a;
	}

	private State.CartLine put(String itemCode, int quantity) {
		// The sku id is the item code with -01 appended, the first sku of the item.
		State.CartLine l = new State.CartLine(host.server.state().newId("7000"), itemCode, itemCode + "-01", quantity);
		buyer.cart.add(l);
		return l;
	}

	private NewCartActivity openCart() throws Exception {
		home.findViewById(R.id.title_bar_cart).performClick();
		return host.follow(home);
	}

	/** Logs in, opens the cart from the home tab and checks out all of it. */
	private OrderPreviewActivity checkOut() throws Exception {
		logIn();
		NewCartActivity cart = openCart();
		tap(cart, cart.findViewById(R.id.btn_check_out));
		return host.follow(cart);
	}

	/** Logs in and opens the address book from the account tab. */
	private AddressActivity openAddressBook() throws Exception {
		logIn();
		((ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4).performClick();
		Activity account = host.follow(home);
		account.findViewById(R.id.rl_profile_address).performClick();
		return host.follow(account);
	}

	/** Taps the coupons of the preview's first order. */
	private CouponSelectActivity openCoupons(OrderPreviewActivity preview) throws Exception {
		// Lays out the preview so the coupon view of its first order exists.
		texts(preview);
		tap(preview, preview.findViewById(R.id.order_perview_seller_item_coupon));
		// The coupon screen is started by hand from the intent the preview recorded, then given
		// time to show its list.
		CouponSelectActivity coupons = host.start(shadowOf(preview).getNextStartedActivityForResult().intent);
		later();
		return coupons;
	}

	/** OK on the coupon screen, its answer handed back to the preview. */
	private void closeCoupons(OrderPreviewActivity preview, CouponSelectActivity coupons) throws Exception {
		tap(coupons, coupons.findViewById(R.id.select_ok));
		assertTrue(coupons.isFinishing());
		// A new intent for the coupon screen stands for the request, since the recorded one was
		// used up when the screen was opened.
		shadowOf(preview).receiveResult(new Intent(preview, CouponSelectActivity.class), shadowOf(coupons).getResultCode(),
				shadowOf(coupons).getResultIntent());
		host.settle();
	}

	private static void fill(Activity form, String first, String last, String street, String city, String zip, String phone) {
		((EditText) form.findViewById(R.id.first_middle)).setText(first);
		((EditText) form.findViewById(R.id.last_name)).setText(last);
		((EditText) form.findViewById(R.id.address1)).setText(street);
		((EditText) form.findViewById(R.id.city)).setText(city);
		((EditText) form.findViewById(R.id.zip_code)).setText(zip);
		((EditText) form.findViewById(R.id.phone_num)).setText(phone);
	}

	/** Opens the country or region picker of the form, taps a name and hands the choice back. */
	private void pick(Activity form, int field, String name) throws Exception {
		form.findViewById(field).performClick();
		IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
		Activity picker = host.start(request.intent);
		ListView list = (ListView) picker.findViewById(R.id.lv_itemship);
		AppHost.layOut(list);
		// A row of the list, not a quick pick of its header.
		View row = null;
		// Starts past the header views and stops at the first child that holds the name.
		for (int i = list.getHeaderViewsCount(); row == null && i < list.getChildCount(); i++) {
			row = findText(list.getChildAt(i), name) == null ? null : list.getChildAt(i);
		}
		assertNotNull(name + " in " + texts(list), row);
		// getPositionForView maps the child back to its adapter position for performItemClick.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		host.settle();
		// The picker's result is handed back so the form fills the chosen name.
		shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		host.settle();
	}

	/** The person leaves a screen and comes back to the one below it. */
	private void back(Activity from, Activity to) throws Exception {
		host.leave(from);
		// callActivityOnRestart runs the lower screen's onRestart, as on a real return, so it
		// reloads.
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(to);
		host.settle();
	}

	private void tap(Activity screen, View view) throws Exception {
		assertNotNull(texts(screen).toString(), view);
		view.performClick();
		host.settle();
	}

	/** Lets the main looper's delayed work run (the coupon list shows half a second after it loads). */
	private void later() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		host.settle();
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The row of the preview that shows an item. */
	private static View row(Activity preview, String title) {
		texts(preview);
		View v = findText(preview.getWindow().getDecorView(), title);
		assertNotNull(title, v);
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** What a person sees on the screen, scrolling down through its lists. */
	private static List<String> texts(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// Lays the window out when it holds the preview's order list or the coupon list, so their
		// rows exist before they are read.
		for (int id : new int[] { R.id.order_preview_order_list, R.id.coupous }) {
			if (root.findViewById(id) != null) {
				AppHost.layOut(root);
			}
		}
		return texts(root);
	}

	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Plain text views always count, and an edit field counts only when it has text. Each
		// non-blank line is trimmed and added as its own entry.
		if (view instanceof TextView && !(view instanceof EditText) || view instanceof EditText
				&& ((EditText) view).getText().length() > 0) {
			for (String line : ((TextView) view).getText().toString().split("\n")) {
				if (line.trim().length() > 0) {
					out.add(line.trim());
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static View findText(View root, String text) {
		// Checks each view's own visibility on the way down, so anything under a hidden parent is
		// skipped; the first match in child order is returned.
		if (root.getVisibility() != View.VISIBLE) {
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

	/**
	 * Each expected text is searched only after the previous match. For texts [Total:, x, Total:]
	 * and expected Total:, Total:, the first match is at 0, so from becomes 1; the second is found
	 * 1 further in, so from becomes 3.
	 */
	private static void assertInOrder(List<String> texts, String... expected) {
		int from = 0;
		for (String e : expected) {
			int at = texts.subList(from, texts.size()).indexOf(e);
			assertTrue(e + " after position " + from + " in " + texts, at >= 0);
			from += at + 1;
		}
	}
}
