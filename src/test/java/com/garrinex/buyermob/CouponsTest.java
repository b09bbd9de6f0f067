/*
 * Robolectric tests for the buyer's coupon list, which is opened from the account tab, and for the
 * coupon page that a home banner links to. Each test seeds coupon codes on buyer() or types them
 * in. It then drives the screen and checks the rows, toasts, dialogs and the calls recorded on
 * host.server; buyer() and host come from AccountListsTestBase. addCode, rows and choose all end
 * by settling the activity, so their results reflect finished requests. choose finds the filter's
 * drop-down by walking every window root with firstList.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.MyCouponActivity;
import com.garrinex.buyermob.activity.WebViewCouponActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.NewGallery;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ApiError;
import standin.Call;
import standin.Json;
import standin.StandInServer;

/** Job 2: the buyer's coupons (MyCouponActivity) and the coupon page (WebViewCouponActivity). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends AccountListsTestBase {

	@Test
	public void aCouponBoundByItsCodeIsListed() throws Exception {
		// Before any code is bound, the list shows its no-coupons text.
		Activity coupons = open(accountTab(), R.id.rl_profile_coupons);
		assertTrue(coupons instanceof MyCouponActivity);
		assertTrue(texts(coupons).toString(), texts(coupons).contains(coupons.getString(R.string.coupon_list_no_coupons)));

		// The code is typed in lower case, yet the next assertions expect WELCOME5 to be bound
		// with its success toast.
		addCode(coupons, "welcome5");
		assertEquals(coupons.getString(R.string.coupon_add_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals("[WELCOME5]", buyer().coupons.toString());
		List<String> texts = texts(coupons);
		assertTrue(texts.toString(), texts.contains(coupons.getString(R.string.coupon_list_item_type_wap_app)));
		// The order-over line is built as the currency unit followed by 30.
		assertTrue(texts.toString(), texts.contains(coupons.getString(R.string.coupon_list_item_order_over,
				coupons.getString(R.string.currency_uint) + 30)));
		// valid from a year before it expires (dates in the device's time zone)
		boolean validity = false;
		// Any one text matching the year range sets validity, and |= keeps it true once it is set.
		for (String t : texts) {
			validity |= t.matches("Valid .*2026 to .*2027");
		}
		assertTrue(texts.toString(), validity);
		assertFalse(texts.contains(coupons.getString(R.string.coupon_list_no_coupons)));
	}

	@Test
	public void theFiltersChooseTypeAndStatus() throws Exception {
		// Four codes are bound and SAVE12 is also marked used; AUTUMN6 is the expired one (see the
		// expired filter below). The default view shows 2 rows, leaving WELCOME5 and NORDVALE8.
		buyer().coupons.add("WELCOME5");
		buyer().coupons.add("NORDVALE8");
		buyer().coupons.add("SAVE12");
		buyer().coupons.add("AUTUMN6");
		buyer().usedCoupons.add("SAVE12");
		Activity coupons = open(accountTab(), R.id.rl_profile_coupons);
		assertEquals(2, rows(coupons).getCount());

		// Type choice 2 keeps only NORDVALE8, whose supplier line is checked next.
		choose(coupons, R.id.coupon_list_filter_type_ll, 2); // store coupons
		assertEquals(1, rows(coupons).getCount());
		assertTrue(texts(coupons).toString(), texts(coupons).contains(coupons.getString(R.string.item_supplier, "Nordvale Electronics")));

		// The type goes back to all first; otherwise the store filter would still narrow the used
		// list.
		choose(coupons, R.id.coupon_list_filter_type_ll, 0); // all types
		choose(coupons, R.id.coupon_list_filter_status_ll, 1); // used
		assertEquals(1, rows(coupons).getCount());
		assertTrue(texts(coupons).toString(), texts(coupons).contains(coupons.getString(R.string.coupon_list_item_used)));

		// Expired shows AUTUMN6, whose discount text reads currency + "6 " + the discount title.
		choose(coupons, R.id.coupon_list_filter_status_ll, 2); // expired
		assertTrue(texts(coupons).toString(), texts(coupons).contains(coupons.getString(R.string.coupon_list_item_expired)));
		assertTrue(texts(coupons).toString(), texts(coupons).contains(
				coupons.getString(R.string.currency_uint) + "6 " + coupons.getString(R.string.item_title_discount)));

		// No coupon is both a store coupon and expired, so the empty view appears instead of rows.
		choose(coupons, R.id.coupon_list_filter_type_ll, 2); // store coupons, expired: none
		assertTrue(shown(coupons, R.id.coupon_list_empty));
	}

	@Test
	public void aWrongOrTakenCodeGivesItsMessage() throws Exception {
		buyer().coupons.add("WELCOME5");
		Activity coupons = open(accountTab(), R.id.rl_profile_coupons);

		addCode(coupons, "");
		assertEquals(coupons.getString(R.string.coupon_add_fail), ShadowToast.getTextOfLatestToast());
		addCode(coupons, "SAVE-12");
		assertEquals(coupons.getString(R.string.coupon_add_num_conform), ShadowToast.getTextOfLatestToast());
		assertEquals(0, host.server.calls("coupon-Coupon-bindAllTypeCouponToBuyerByCouponCode.do").size());

		// Codes that reach the server come back as alert dialog messages, one per case: unknown,
		// already bound, expired.
		addCode(coupons, "NOSUCH9");
		assertEquals("The coupon code is not valid. Please check it and try again.", dialogMessage());
		addCode(coupons, "WELCOME5");
		assertEquals("This coupon code has already been used on your account.", dialogMessage());
		addCode(coupons, "AUTUMN6");
		assertEquals("This coupon has expired.", dialogMessage());
		// None of the rejected codes changed the bound list.
		assertEquals("[WELCOME5]", buyer().coupons.toString());
	}

	@Test
	public void theCouponBannerOpensTheCouponPage() throws Exception {
		// The user type is saved before logging in and launching, as DealsTest also does before
		// launch.
		BaseUtil.saveUserType("1");
		logIn();
		Activity home = host.launch();
		// the data file's banner that links to the coupon page
		List<JsonObject> banners = Json.objects(Json.array(Json.object(host.server.catalog().root(), "banners"), "main"));
		int coupon = 0;
		while (!"buyer-coupon".equals(Json.str(banners.get(coupon), "linkBusiness"))) {
			coupon++;
		}
		((NewGallery) home.findViewById(R.id.gallery)).performItemClick(null, coupon, coupon);
		Activity page = settled(host.follow(home));
		assertTrue(page instanceof WebViewCouponActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.agreement_text)).getLastLoadedUrl();
		// The page loads the server host's coupons page with a session parameter appended.
		assertTrue(url, url.startsWith("https://" + host.server.host() + "/page/coupons.html?session="));
	}

	@Test
	public void aPullWhileTheListLoadsEndsAndTheNextPullRefreshes() throws Exception {
		Activity account = accountTab();
		// The list's first request waits at the stand-in until the person has pulled.
		final CountDownLatch arrived = new CountDownLatch(1);
		final CountDownLatch pulled = new CountDownLatch(1);
		// The original handler is kept so the wrapper can still answer with the real list after it
		// stops waiting.
		final StandInServer.Handler list = host.server.handler("coupon-Coupon-getMyCouponsOfAllType.do");
		host.server.on("coupon-Coupon-getMyCouponsOfAllType.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				// arrived tells the test the request is in flight; the handler then blocks for up
				// to 10 seconds until pulled is released.
				arrived.countDown();
				try {
					pulled.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				return list.handle(c);
			}
		});
		account.findViewById(R.id.rl_profile_coupons).performClick();
		// The activity is built from the intent the click started, so its first list request
		// begins here.
		Activity coupons = Robolectric.buildActivity(MyCouponActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
		assertTrue(arrived.await(10, TimeUnit.SECONDS));
		// Idling the main looper runs pending view work so the pull view exists and is ready for
		// setRefreshing.
		shadowOf(Looper.getMainLooper()).idle();
		com.handmark.pulltorefresh.library.PullToRefreshListView pull =
				(com.handmark.pulltorefresh.library.PullToRefreshListView) coupons.findViewById(R.id.coupon_list_view);
		// The pull starts while the first load is still held, and only then is the handler
		// released. With no coupons bound, that load ends with 0 rows.
		pull.setRefreshing();
		pulled.countDown();
		assertEquals(0, rows(coupons).getCount());

		// pulled is already at zero, so this second request passes straight through and now
		// returns the one new coupon.
		buyer().coupons.add("WELCOME5");
		pull.setRefreshing();
		assertEquals(1, rows(coupons).getCount());
	}

	/**
	 * Sets the input, taps add and waits for the result, so a toast or dialog can be read right
	 * after.
	 */
	void addCode(Activity coupons, String code) throws Exception {
		((TextView) coupons.findViewById(R.id.et_input)).setText(code);
		coupons.findViewById(R.id.btn_coupon_add).performClick();
		settled(coupons);
	}

	/**
	 * Reads the newest alert's message and dismisses it, so the next add starts with no dialog
	 * open.
	 */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		return message;
	}

	ListView rows(Activity coupons) throws Exception {
		// Settling first makes the row count reflect any load that was still running.
		settled(coupons);
		return ((com.handmark.pulltorefresh.library.PullToRefreshListView) coupons.findViewById(R.id.coupon_list_view))
				.getRefreshableView();
	}

	/**
	 * Depth-first search in child order; a child that is itself a ListView wins before its
	 * descendants are searched. Returns null when there is none.
	 */
	static ListView firstList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView) child;
			}
			ListView inner = child instanceof ViewGroup ? firstList((ViewGroup) child) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Opens a filter's drop-down and taps one of its choices. */
	void choose(Activity coupons, int filter, int choice) throws Exception {
		coupons.findViewById(filter).performClick();
		ListView choices = null;
		// The drop-down is a window of its own: the newest window that holds a list.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View root = WindowManagerGlobal.getInstance().getRootView(name);
			ListView list = root instanceof ViewGroup ? firstList((ViewGroup) root) : null;
			choices = list != null && root != coupons.getWindow().getDecorView() ? list : choices;
		}
		// choice serves as both the child index and the position, so it counts from the top of the
		// drop-down.
		choices.performItemClick(choices.getChildAt(choice), choice, choice);
		settled(coupons);
	}
}
