/*
 * Exercises the product page against the server's catalog and account state. A test reaches the
 * page from home, from favourites, from a scan, or straight by intent. It acts through taps on ids
 * or on visible text, then checks both what the page shows and what host.server recorded: calls,
 * cart lines, favourites and coupons. Helpers follow every activity start with host.settle(), find
 * views by their shown text, and hand a finished screen's result to the screen that started it.
 * That lets flows through the login, country, shipping, size and coupon screens run in order.
 * Changes to the account need a login, through host.logIn or the login screen.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinex.buyermob.activity.CustomMadeActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.ViewPicActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.fragment.SellerStroeListFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.AppHost;
import standin.Json;
import standin.State;

/** The product page (ItemActivity) and the screens it opens, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ItemTest {

	/**
	 * The account added in setUp. logInOn types these same values into the login screen.
	 */
	private static final String EMAIL = "ann@example.com";
	private static final String PWD = "secret12";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// The account exists on the server from the start, but the app stays logged out until a
		// test logs in.
		host.addAccount(EMAIL, PWD);
		com.garrinex.buyermob.utils.BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void homeTileOpensTheProductPageAndTheVisitIsKept() throws Exception {
		Activity home = launch();
		((ViewGroup) home.findViewById(R.id.ll_colom_1)).getChildAt(0).performClick();
		ItemActivity page = follow(home);
		String code = page.getIntent().getStringExtra("item_id");
		JsonObject item = host.server.catalog().item(code);
		List<String> seen = AppHost.texts(page);
		assertTrue(seen.toString(), seen.contains(Json.str(item, "title")));
		// Wholesale tiers: one row per range of the data file, the open last one as "N+".
		List<JsonObject> tiers = Json.objects(Json.array(item, "wholesale"));
		assertEquals(tiers.size(), ((ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_item_wholesale)).getChildAt(0)).getChildCount());
		// The open last tier is labelled with its min followed by "+". Json.integer falls back to
		// 0 when min is absent.
		assertTrue(seen.contains(Json.integer(tiers.get(tiers.size() - 1), "min", 0) + "+"));
		// Options, reviews, shipping to the first country, the store, its coupons, "you may like".
		JsonObject attr = Json.objects(Json.array(item, "attributes")).get(0);
		assertTrue(seen.contains(Json.str(attr, "name") + ":"));
		assertTrue(seen.contains(Json.array(attr, "values").get(0).getAsString()));
		assertTrue(seen.contains("Reviews (" + Json.array(item, "reviews").size() + ")"));
		assertTrue(seen.toString(), seen.contains("To United States"));
		assertTrue(seen.contains(Json.str(host.server.catalog().seller(Json.str(item, "supplierId")), "storeName")));
		assertTrue(page.findViewById(R.id.ll_item_coupons).isShown());
		assertTrue(page.findViewById(R.id.prv_item_yml).isShown());
		// The visit is kept: on the stand-in (home's "recently viewed") and in the app's history.
		String device = host.server.calls("item-Item-getItemBaseInfo.do").get(0).params.get("deviceId");
		assertEquals(code, host.server.state().visitor(device).viewed.getFirst());
		assertEquals(code, ReceViewDao.getRecentHis(1).get(0).getRh_item_id());
	}

	@Test
	public void addToCartPutsTheChosenOptionInTheCartAndTheCountGrows() throws Exception {
		Activity home = launch();
		host.logIn(EMAIL, PWD);
		host.settle();
		((ViewGroup) home.findViewById(R.id.ll_colom_1)).getChildAt(0).performClick();
		ItemActivity page = follow(home);
		TextView cartCount = (TextView) page.findViewById(R.id.title_bar_cart);
		// Before anything is added, the cart badge is empty text rather than "0".
		assertEquals("", cartCount.getText().toString());
		// The first value of each option row is chosen so that a full sku is selected. The value
		// returned is from the last row and is looked for in that sku's attrs.
		String value = chooseFirstOptions(page);
		page.findViewById(R.id.btn_item_add_to_cart).performClick();
		host.settle();
		assertEquals(page.getString(R.string.item_add_to_cart_success), ShadowToast.getTextOfLatestToast());
		List<State.CartLine> cart = account().data.cart;
		assertEquals(1, cart.size());
		JsonObject sku = skuOf(cart.get(0));
		assertTrue(Json.object(sku, "attrs").toString().contains("\"" + value + "\""));
		// The quantity added is the item's minOrder (1 when absent), but never below 1. For
		// example, a minOrder of 2 gives 2, and a minOrder of 0 gives 1.
		assertEquals(Math.max(1, Json.integer(host.server.catalog().item(cart.get(0).itemCode), "minOrder", 1)), cart.get(0).quantity);
		assertEquals("1", cartCount.getText().toString());
	}

	@Test
	public void buyNowOpensTheOrderPreviewForTheItem() throws Exception {
		launch();
		host.logIn(EMAIL, PWD);
		host.settle();
		ItemActivity page = open("100001");
		tapText(page, "Navy");
		tapText(page, "M");
		page.findViewById(R.id.btn_item_buy_now).performClick();
		host.settle();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(OrderPreviewActivity.class.getName(), next.getComponent().getClassName());
		// Buy now carries no cart line ids: cart_items_id is empty, the line goes to data.buyNow,
		// and the cart stays empty.
		assertEquals("", next.getStringExtra("cart_items_id"));
		State.CartLine line = account().data.buyNow;
		// Navy in M is sku 100001-03. The quantity is 2, the item's minimum order.
		assertEquals("100001-03", line.skuId);
		assertEquals(2, line.quantity);
		assertTrue(account().data.cart.isEmpty());
	}

	@Test
	public void favouriteFromTheFavouritesListHandsBackRefresh() throws Exception {
		Activity home = launch();
		host.logIn(EMAIL, PWD);
		host.settle();
		// The favourite is seeded on the account after login, so the favourites screen lists it.
		account().data.favoriteItems.add("100004");
		AdapterView<?> banners = (AdapterView<?>) home.findViewById(R.id.home_banner_list);
		// Position 2 of the banner grid opens the favourites screen for a logged-in buyer.
		banners.performItemClick(banners.getChildAt(2), 2, 2);
		NewFavoriteActivity favourites = follow(home);
		// The list's row tap: the item's uri goes to the screen, which opens the page for a result.
		favourites.onMyItemSelected(ContentUris.withAppendedId(SellerStroeListFragment.HOME_URI, 100004));
		// The page is started for a result, so its intent is taken from the for-result queue and
		// started directly.
		ShadowActivity.IntentForResult started = shadowOf(favourites).getNextStartedActivityForResult();
		ItemActivity page = start(started.intent);
		// With the item favourited the count reads 1. The first tap removes it on the server and
		// shows 0, and the second tap adds it back.
		assertEquals("1", text(page, R.id.tv_item_favorite_count));
		page.findViewById(R.id.ll_item_favorite).performClick();
		host.settle();
		assertFalse(account().data.favoriteItems.contains("100004"));
		assertEquals("0", text(page, R.id.tv_item_favorite_count));
		page.findViewById(R.id.ll_item_favorite).performClick();
		host.settle();
		assertTrue(account().data.favoriteItems.contains("100004"));
		// Back goes through onKeyDown, so the page's own back handling sets RESULT_OK with
		// refresh=true, even though the favourite ends as it began.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("refresh", false));
		// The favourites screen takes it (its list reloads through the favourites endpoints).
		shadowOf(favourites).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		host.settle();
		assertFalse(favourites.isFinishing());
	}

	@Test
	public void wrongScannedIdShowsTheAppsError() throws Exception {
		Activity home = launch();
		home.findViewById(R.id.title_bar_scan).performClick();
		Activity scanner = follow(home);
		((EditText) scanner.findViewById(R.id.et_scan_input)).setText("987654");
		scanner.findViewById(R.id.bt_scan_ok).performClick();
		// The scanner finishes with a result, which is handed to home. Home then starts the page
		// with that id.
		returnResult(scanner, home);
		ItemActivity page = follow(home);
		assertEquals("987654", page.getIntent().getStringExtra("item_id"));
		List<String> seen = AppHost.texts(page);
		assertTrue(seen.toString(), seen.contains("This item does not exist or is no longer sold."));
		// For an unknown item, add-to-cart is hidden while the page stays open with the error
		// text.
		assertFalse(page.findViewById(R.id.btn_item_add_to_cart).isShown());
		assertFalse(page.isFinishing());
	}

	// ---------------------------------------------------------------- the page's screens

	@Test
	public void pageOpensGalleryDescriptionSpecificsReviewsAndStore() throws Exception {
		ItemActivity page = open("100001");
		AdapterView<?> gallery = (AdapterView<?>) page.findViewById(R.id.gallery_item_images);
		// Tapping the second image starts the viewer with both images, showing its index as 2/2.
		gallery.performItemClick(gallery.getChildAt(1), 1, 1);
		ViewPicActivity pic = follow(page);
		assertEquals(2, ((String[]) pic.getIntent().getSerializableExtra("images")).length);
		assertEquals("2/2", text(pic, R.id.ImageIndexTextView));

		page.findViewById(R.id.ll_item_description).performClick();
		follow(page);
		// The description is fetched by a request that carries the item code as itemcode.
		assertEquals("100001", host.server.calls("item-Item-getDescription.do").get(0).params.get("itemcode"));

		page.findViewById(R.id.ll_item_specifics).performClick();
		assertTrue(AppHost.texts(follow(page)).containsAll(java.util.Arrays.asList("Material", "100% cotton", "Fit")));

		page.findViewById(R.id.ll_item_reviews).performClick();
		List<String> reviews = AppHost.texts(follow(page));
		assertTrue(reviews.toString(), reviews.containsAll(java.util.Arrays.asList("2 reviews", "Good weight, washes well.", "t***k")));

		// A "you may like" tile opens that item's page.
		ViewGroup liked = (ViewGroup) page.findViewById(R.id.products_list_col1);
		liked.getChildAt(0).performClick();
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull(host.server.catalog().item(next.getStringExtra("item_id")));

		page.findViewById(R.id.ll_item_seller).performClick();
		SellerStoreActivity store = follow(page);
		// The store screen's texts are checked only after 1000 ms of main-looper time and a
		// settle.
		idle(1000);
		assertTrue(AppHost.texts(store).contains("Brightwater Trading"));
	}

	@Test
	public void shippingToAnotherCountryByAnotherWay() throws Exception {
		ItemActivity page = open("100001");
		page.findViewById(R.id.ll_item_shipping).performClick();
		Activity shipping = follow(page);
		assertTrue(AppHost.texts(shipping).contains("via Express Courier"));
		// Russia, a quick pick of the country list, is not served by the item's ways.
		shipping.findViewById(R.id.rl_item_shipping_country).performClick();
		Activity countries = follow(shipping);
		// Picking a country finishes the list with a result, which is handed back. The shipping
		// screen then shows costs for that country.
		tapText(countries, "Russia");
		returnResult(countries, shipping);
		assertTrue(AppHost.texts(shipping).contains("This item cannot be shipped to Russia."));
		assertFalse(AppHost.texts(shipping).contains("via Express Courier"));
		shipping.findViewById(R.id.rl_item_shipping_country).performClick();
		countries = follow(shipping);
		tapText(countries, "Germany");
		returnResult(countries, shipping);
		// The latest shipCostAndWay request carries the chosen country's code.
		assertEquals("DE", last("item-Item-shipCostAndWay.do").params.get("country"));
		tapText(shipping, "via Express Courier");
		// Choosing a way finishes the shipping screen, and its result updates the page's shipping
		// line.
		returnResult(shipping, page);
		List<String> seen = AppHost.texts(page);
		// Express to Germany: 11.00 a piece, for the minimum order of 2.
		assertTrue(seen.toString(), seen.contains("US $22.00 via Express Courier"));
		assertTrue(seen.contains("To Germany"));
	}

	@Test
	public void quantityPicksTheWholesaleTier() throws Exception {
		ItemActivity page = open("100001");
		// White in L completes a sku, so the sku price field is filled.
		tapText(page, "White");
		tapText(page, "L");
		// 6.80 less the item's 15%: 5.78 from 2 pieces; from 20 pieces 6% off first: 5.43.
		assertEquals(page.getString(R.string.currency_uint) + "5.78", text(page, R.id.tv_item_sku_price));
		page.findViewById(R.id.ll_item_quantity).performClick();
		// The quantity dialog is reached through its content field, whose root view holds the
		// buttons.
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content).getRootView();
		((EditText) picker.findViewById(R.id.dialog_content)).setText("20");
		picker.findViewById(R.id.dialog_button_right).performClick();
		assertEquals("20", text(page, R.id.tv_item_quantity));
		// Worked: 6.80 × 0.94 = 6.392, then × 0.85 = 5.433, shown as 5.43.
		assertEquals(page.getString(R.string.currency_uint) + "5.43", text(page, R.id.tv_item_sku_price));
		// The open last tier, from 100 pieces 12% off: 5.08, struck through from 5.98.
		page.findViewById(R.id.ll_item_quantity).performClick();
		picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content).getRootView();
		((EditText) picker.findViewById(R.id.dialog_content)).setText("100");
		picker.findViewById(R.id.dialog_button_right).performClick();
		// Worked: 6.80 × 0.88 = 5.984, shown struck through as 5.98, and × 0.85 = 5.0864, shown as
		// 5.08.
		assertEquals(page.getString(R.string.currency_uint) + "5.08", text(page, R.id.tv_item_sku_price));
		assertEquals(page.getString(R.string.currency_uint) + "5.98 / piece", text(page, R.id.tv_item_itemPrice));
	}

	@Test
	public void customSizeIsMeasuredSavedAndSentWithTheCart() throws Exception {
		launch();
		host.logIn(EMAIL, PWD);
		host.settle();
		// Item 100002 has a Custom size value, which opens the measuring form.
		ItemActivity page = open("100002");
		tapText(page, "Custom size");
		CustomMadeActivity made = follow(page);
		android.support.v7.widget.RecyclerView form = (android.support.v7.widget.RecyclerView) made.findViewById(R.id.recycler_view);
		// The submit button is the last entry of the RecyclerView form, so the form is scrolled to
		// the end and the looper idled before the button is found.
		form.scrollToPosition(form.getAdapter().getItemCount() - 1);
		idle(400);
		made.findViewById(R.id.btn_custom_made_size_submit).performClick();
		// Nothing filled in: the app's own message, no request.
		assertTrue(dialogTexts().toString(), dialogTexts().contains(made.getString(R.string.custom_made_input_all)));
		assertTrue(host.server.calls("item-Item-saveCustomInfo.do").isEmpty());
		form.scrollToPosition(0);
		idle(400);
		String[] sizes = { "90", "70", "95" };
		for (int i = 0; i < sizes.length; i++) {
			// The inputs are taken at adapter positions 1, 2 and 3. Each is scrolled into view
			// first so that its view holder exists.
			form.scrollToPosition(i + 1);
			idle(100);
			((EditText) form.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.edt_custom_made_input_size)).setText(sizes[i]);
		}
		((android.widget.RadioButton) made.findViewById(R.id.rb_cus_size_unit_cm)).performClick();
		form.scrollToPosition(form.getAdapter().getItemCount() - 1);
		idle(400);
		made.findViewById(R.id.btn_custom_made_size_submit).performClick();
		host.settle();
		returnResult(made, page);
		// The returned sizes are shown on the page as name:value unit pairs joined by commas.
		assertTrue(AppHost.texts(page).toString(), AppHost.texts(page).contains("Bust:90 cm,Waist:70 cm,Hips:95 cm"));
		page.findViewById(R.id.btn_item_add_to_cart).performClick();
		host.settle();
		State.CartLine line = account().data.cart.get(0);
		// The cart line has the custom sku 100002-04. attrCm joins each attribute id and its size
		// with "_" and the pairs with "-", and the unit is cm from the radio button.
		assertEquals("100002-04", line.skuId);
		assertEquals("88001_90-88002_70-88003_95", line.attrCm);
		assertEquals("cm", line.unit);
	}

	@Test
	public void storeCouponIsTakenAfterLoggingIn() throws Exception {
		launch();
		ItemActivity page = open("100001");
		page.findViewById(R.id.tv_item_coupons_more).performClick();
		Activity coupons = follow(page);
		String four = coupons.getString(R.string.uint) + "4.00";
		List<String> seen = AppHost.texts(coupons);
		assertTrue(seen.toString(), seen.containsAll(java.util.Arrays.asList(four, coupons.getString(R.string.uint) + "10.00", "All taken")));
		// Tapping a coupon while logged out starts the login screen from the coupon screen.
		tapText(coupons, four);
		LoginActivity2 login = follow(coupons);
		logInOn(login);
		// Once login returns, the coupon is bound: the account holds BRIGHT4, the bind request's
		// source is APP_ItemPage, and the coupon's row is disabled.
		returnResult(login, coupons);
		assertTrue(account().data.coupons.contains("BRIGHT4"));
		assertEquals("APP_ItemPage", last("coupon-Coupon-bindCouponToBuyer.do").params.get("couponSource"));
		// rowOf climbs from the coupon's text to the row that takes the tap, and that row's
		// enabled state is checked.
		assertFalse(rowOf(byText(coupons, four)).isEnabled());
		// The page's own strip takes a coupon at once when logged in.
		ItemActivity other = open("100004");
		// Now logged in, the 8.00 coupon in item 100004's strip is claimed at once, and the strip
		// shows "Received".
		tapText(other, other.getString(R.string.uint) + "8.00");
		assertTrue(account().data.coupons.contains("NORDVALE8"));
		assertTrue(AppHost.texts(other).contains("Received"));
	}

	// ---------------------------------------------------------------- rules of the page

	@Test
	public void loggedOutCartBuyAndFavouriteLeadToLoginThenGoThrough() throws Exception {
		launch();
		ItemActivity page = open("100001");
		tapText(page, "White");
		tapText(page, "M");
		// While logged out, each of the three actions starts login for a result. The first two
		// queued intents are discarded, leaving add-to-cart's intent queued. follow starts login
		// from it, and returnResult answers it, after which the add goes through as 100001-01
		// (White, M).
		for (int id : new int[] { R.id.btn_item_buy_now, R.id.ll_item_favorite, R.id.btn_item_add_to_cart }) {
			page.findViewById(id).performClick();
			host.settle();
			Intent next = shadowOf(page).peekNextStartedActivityForResult().intent;
			assertEquals(LoginActivity2.class.getName(), next.getComponent().getClassName());
			if (id != R.id.btn_item_add_to_cart) {
				shadowOf(page).getNextStartedActivityForResult();
			}
		}
		// Nothing reached the cart while logged out.
		assertTrue(host.server.calls("cart-Cart-addToCart.do").isEmpty());
		LoginActivity2 login = follow(page);
		logInOn(login);
		returnResult(login, page);
		assertEquals("100001-01", account().data.cart.get(0).skuId);
	}

	@Test
	public void optionsMustBeChosenAndSoldOutOnesCannotBe() throws Exception {
		launch();
		host.logIn(EMAIL, PWD);
		host.settle();
		ItemActivity page = open("100001");
		page.findViewById(R.id.btn_item_add_to_cart).performClick();
		// With no option chosen, add-to-cart only toasts the select tip.
		assertEquals(page.getString(R.string.item_select_sku_tip), ShadowToast.getTextOfLatestToast());
		// Navy in L has no stock: with Navy chosen, L is not taken.
		tapText(page, "Navy");
		tapText(page, "L");
		page.findViewById(R.id.btn_item_buy_now).performClick();
		assertEquals(page.getString(R.string.item_select_sku_tip), ShadowToast.getTextOfLatestToast());
		// Neither action sent a request, since no full sku was chosen.
		host.settle();
		assertTrue(host.server.calls("cart-Cart-addToCart.do").isEmpty());
		assertTrue(host.server.calls("order-Order2-buyItNow.do").isEmpty());
		// The stand-in's refusal (more than the stock) is shown as its message.
		tapText(page, "M");
		page.findViewById(R.id.ll_item_quantity).performClick();
		View picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content).getRootView();
		((EditText) picker.findViewById(R.id.dialog_content)).setText("150");
		picker.findViewById(R.id.dialog_button_right).performClick();
		page.findViewById(R.id.btn_item_add_to_cart).performClick();
		host.settle();
		page.findViewById(R.id.btn_item_add_to_cart).performClick();
		host.settle();
		assertEquals("Only 150 left; your cart already has 150.", ShadowToast.getTextOfLatestToast());
		assertEquals(150, account().data.cart.get(0).quantity);
	}

	// ---------------------------------------------------------------- helpers

	private ItemActivity open(String code) throws Exception {
		// Opens the page straight by item code, without passing through home.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemActivity.class);
		intent.putExtra("item_id", code);
		return start(intent);
	}

	private Activity launch() throws Exception {
		Activity home = host.launch();
		host.settle();
		return home;
	}

	/**
	 * The generic return lets callers assign to the screen class they expect. A different class
	 * fails with ClassCastException at the assignment.
	 */
	private <T extends Activity> T start(Intent intent) throws Exception {
		T activity = host.start(intent);
		host.settle();
		return activity;
	}

	/**
	 * Starts the screen the given activity started, then settles so the new screen's requests are
	 * handled before checks.
	 */
	private <T extends Activity> T follow(Activity from) throws Exception {
		T activity = host.follow(from);
		host.settle();
		return activity;
	}

	private State.Account account() {
		return host.server.state().account(EMAIL);
	}

	private JsonObject skuOf(State.CartLine line) {
		// Finds the catalog sku whose skuId equals the cart line's, or returns null when none
		// does.
		for (JsonObject sku : Json.objects(Json.array(host.server.catalog().item(line.itemCode), "skus"))) {
			if (Json.str(sku, "skuId").equals(line.skuId)) {
				return sku;
			}
		}
		return null;
	}

	private standin.StandInServer.Received last(String api) {
		List<standin.StandInServer.Received> calls = host.server.calls(api);
		// The most recent request to the API. At least one must have been made.
		return calls.get(calls.size() - 1);
	}

	/** Taps the first value of every option row; returns the last value tapped. */
	private String chooseFirstOptions(ItemActivity page) throws Exception {
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.ll_item_sku);
		String value = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Each option row keeps its values in a flowLayout. The first chip's tv_arr text is
			// the value taken.
			ViewGroup chips = (ViewGroup) ((ViewGroup) page.findViewById(R.id.ll_item_sku)).getChildAt(i).findViewById(R.id.flowLayout);
			value = ((TextView) chips.getChildAt(0).findViewById(R.id.tv_arr)).getText().toString();
			chips.getChildAt(0).performClick();
			// Settling after each tap means the next row is read only after the page has handled
			// the choice.
			host.settle();
		}
		// The value from the last row, or null when the page has no option rows.
		return value;
	}

	/**
	 * Types the account's email and password into the login screen and taps login. The settle lets
	 * the login request finish.
	 */
	private void logInOn(LoginActivity2 login) throws Exception {
		((TextView) login.findViewById(R.id.lg_email)).setText(EMAIL);
		((TextView) login.findViewById(R.id.lg_password)).setText(PWD);
		login.findViewById(R.id.lg_login).performClick();
		host.settle();
	}

	/** Hands the result of a finished screen to the one that started it, as the system does. */
	private void returnResult(Activity from, Activity to) throws Exception {
		// The screen must already be finishing. Its result code and intent go to the starter.
		assertTrue(from.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
		// When the starter has no pending for-result request, the finished screen's own intent
		// serves as the request.
		shadowOf(to).receiveResult(started != null ? started.intent : from.getIntent(), shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
		host.settle();
	}

	private void idle(long ms) throws Exception {
		// Advances the main looper's clock by ms, running work due in that time, and then settles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		host.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> dialogTexts() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		List<String> out = new java.util.ArrayList<String>();
		collect(d.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Empty texts are skipped. The walk is depth-first, in child order.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private static View byText(Activity a, String text) {
		return find(a.getWindow().getDecorView(), text);
	}

	private static View find(View v, String text) {
		// A view that is not shown is skipped together with all its children, so only visible text
		// matches. The first match in depth-first order is returned.
		if (!v.isShown()) {
			return null;
		}
		// The text is trimmed before comparing, so labels with padding spaces still match.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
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

	/** The view that takes a tap on this one: itself or the nearest parent with a listener. */
	private static View rowOf(View v) {
		// Walks up through parents until a view with a click listener is found, or returns null
		// past the root.
		while (v != null && !v.hasOnClickListeners()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return v;
	}

	private void tapText(Activity a, String text) throws Exception {
		View v = byText(a, text);
		// When the text is missing, the test fails with the screen's visible texts in the message.
		assertNotNull(text + " in " + AppHost.texts(a), v);
		rowOf(v).performClick();
		host.settle();
	}
}
