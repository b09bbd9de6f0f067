/*
 * Covers writing a review of a received order, the buyer's own review list, and the two prize
 * wheels. setUp seeds orders for the account and keeps them in the orders field, so tests can read
 * and change order 3 directly. openAddReview and openMyReviews walk from the home screen's account
 * tab to each screen. row() scrolls the review list so a row's view exists, and rate() fills in
 * one item row's stars and text. The review tests submit and then check the account data the
 * server stored. The wheel tests wait in real time in prizeWindow() for the result dialog, and
 * assertPrizeShown compares it with the prizes the server kept.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrinex.buyermob.activity.AddReviewActivity;
import com.garrinex.buyermob.activity.AddReviewDoneActivity;
import com.garrinex.buyermob.activity.AddReviewSpinActivity;
import com.garrinex.buyermob.activity.ProfileActivity;
import com.garrinex.buyermob.activity.ReviewActivity;
import com.garrinex.buyermob.activity.SpinActivity;
import com.garrinex.buyermob.activity.ViewPicReviewActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.State;

/** Writing a review of a received order, my reviews, and the prize wheels. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {
	private static final String EMAIL = "dana@example.com";

	private AppHost host;
	/**
	 * The seeded orders; changing an entry, as two tests do with order 3, changes what the server
	 * answers for it.
	 */
	private List<State.Order> orders;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount(EMAIL, "secret12");
		// Orders are seeded before logIn, so the order screens load them on first open.
		orders = host.addSampleOrders(EMAIL);
		BaseUtil.saveUserType("1");
		host.logIn(EMAIL, "secret12");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** From the start: the account tab, My Orders, Awaiting Reviews, Post Review. */
	private AddReviewActivity openAddReview() throws Exception {
		Activity home = host.launch();
		((ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4).performClick();
		ProfileActivity account = host.follow(home);
		account.findViewById(R.id.rl_profile_orders).performClick();
		OrderMainActiviy orders = host.follow(account);
		((ViewGroup) orders.findViewById(R.id.ll_tab)).getChildAt(3).findViewById(R.id.rl_item).performClick();
		// Settling lets the selected tab's list load, so btn_post_review exists when it is tapped.
		host.settle();
		orders.findViewById(R.id.btn_post_review).performClick();
		return host.follow(orders);
	}

	/** A picture in the phone's storage, as the gallery hands it over. */
	private static Uri picture() throws Exception {
		// A 120 by 90 bitmap; the viewer check later expects width 120, which shows that this very
		// picture is displayed.
		Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tent.png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(file);
	}

	/** The row of the review screen at this position (items first, then the transaction rating). */
	private static View row(AddReviewActivity review, int position) {
		ListView list = (ListView) review.findViewById(R.id.list);
		// setSelection scrolls the row into the created range; once the looper idles, its view is
		// the child at position minus the first visible position, so with position 2 and first
		// visible 1 it is child 1.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void rate(AddReviewActivity review, int position, int stars, String text) {
		((RatingBar) row(review, position).findViewById(R.id.rb_rating)).setRating(stars);
		((EditText) row(review, position).findViewById(R.id.msgContent)).setText(text);
	}

	@Test
	public void aReviewWithStarsTextAndAPictureEndsOnTheDoneScreen() throws Exception {
		AddReviewActivity review = openAddReview();
		// A picture for the first item, from the gallery.
		row(review, 0).findViewById(R.id.newwb_ll_topic).performClick();
		// The picture menu is a popup window, so it is found through the application's latest
		// popup.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.bt_photo_galley).performClick();
		Intent pick = shadowOf(review).getNextStartedActivity();
		// The gallery pick is answered by feeding the started intent back with RESULT_OK and the
		// picture's file Uri.
		shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
		host.settle();
		GridView thumbnails = (GridView) row(review, 0).findViewById(R.id.gv_photo);
		assertEquals(1, thumbnails.getCount());

		// Its thumbnail opens the picture viewer.
		thumbnails.performItemClick(thumbnails.getChildAt(0), 0, 0);
		ViewPicReviewActivity viewer = host.follow(review);
		// One second of looper time lets the viewer's pager load the image before it is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.ImageIndexTextView)).getText().toString());
		ImageView shown = (ImageView) ((ViewGroup) viewer.findViewById(R.id.ImageViewPager)).getChildAt(0);
		assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		rate(review, 0, 5, "Sturdy and well made.");
		rate(review, 1, 4, "Warm light.");
		// Row 2 is the transaction rating; the first smiley leads to transScore "1" on order 3.
		row(review, 2).findViewById(R.id.radio_smile01).performClick();
		review.findViewById(R.id.bt_submit).performClick();
		host.settle();
		AddReviewDoneActivity done = host.follow(review);
		// 2 items at 10 and a picture at 5; the next level is at 50.
		assertEquals("You earned 25 experience points. 25 more to reach the next level.",
				((TextView) done.findViewById(R.id.tv_contents)).getText().toString());
		assertTrue(AppHost.texts(done).contains("Spin the wheel to win a prize"));
		State.Account account = host.server.state().account(EMAIL);
		assertEquals("1", orders.get(3).transScore);
		// One review per rated item, in row order: the first carries the text and the single
		// picture, the second the 4 stars.
		assertEquals(2, account.data.reviews.size());
		assertEquals("Sturdy and well made.", account.data.reviews.get(0).content);
		assertEquals(1, account.data.reviews.get(0).pictures.size());
		assertEquals(4, account.data.reviews.get(1).score);
	}

	@Test
	public void unratedItemsAndTransactionGetTheAppsMessagesAndNothingIsSent() throws Exception {
		AddReviewActivity review = openAddReview();
		// Only item 1 gets stars; its empty text does not get the row marked, as the checks below
		// show.
		rate(review, 1, 3, "");
		review.findViewById(R.id.bt_submit).performClick();
		// The unrated first item and the unrated transaction are marked; the rated item is not.
		assertEquals(View.VISIBLE, row(review, 0).findViewById(R.id.tv_no_rate_tip).getVisibility());
		assertEquals("Please rate this item.",
				((TextView) row(review, 0).findViewById(R.id.tv_no_rate_tip)).getText().toString());
		assertTrue(row(review, 1).findViewById(R.id.tv_no_rate_tip).getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, row(review, 2).findViewById(R.id.tv_no_review_transaction).getVisibility());

		// Rating item 0 as well still leaves the transaction unrated, so the submit is held back
		// again and no addReviews request reaches the server.
		rate(review, 0, 2, "");
		review.findViewById(R.id.bt_submit).performClick();
		assertEquals(View.VISIBLE, row(review, 2).findViewById(R.id.tv_no_review_transaction).getVisibility());
		assertTrue(host.server.calls("order-OrderReviews-addReviews.do").isEmpty());

		// Reviewed meanwhile on another device: the stand-in's refusal is shown.
		orders.get(3).transScore = "0";
		// Now everything is rated and the submit goes out; with transScore "0" on order 3, the
		// server refuses it. The app shows the message in a dialog and opens no done screen.
		row(review, 2).findViewById(R.id.radio_smile02).performClick();
		review.findViewById(R.id.bt_submit).performClick();
		host.settle();
		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("This order has already been reviewed.", shadowOf(error).getMessage().toString());
		assertEquals(null, shadowOf(review).getNextStartedActivity());
	}

	/** From the start: the account tab, then My Reviews. */
	private ReviewActivity openMyReviews() throws Exception {
		Activity home = host.launch();
		((ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4).performClick();
		ProfileActivity profile = host.follow(home);
		profile.findViewById(R.id.rl_profile_review).performClick();
		ReviewActivity reviews = host.follow(profile);
		// The list shows half a second after its answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return reviews;
	}

	@Test
	public void myReviewsListTheReviewedOrdersAndTheirPictures() throws Exception {
		State.Account account = host.server.state().account(EMAIL);
		// The four changes are made while holding the state object's monitor, which keeps them
		// together for any code that locks the same object.
		synchronized (host.server.state()) {
			orders.get(3).transScore = "1";
			// Two reviews for order 3: item 100009 with 5 stars and one picture, and item 100010
			// with 4 stars.
			State.Review utensils = new State.Review(orders.get(3).orderId, "100009", 5, "Sturdy and well made.", 1);
			// The picture URL points at the server's own host.
			utensils.pictures.add("https://" + host.server.host() + "/img/review-1.png");
			account.data.reviews.add(utensils);
			account.data.reviews.add(new State.Review(orders.get(3).orderId, "100010", 4, "Warm light.", 2));
		}
		ReviewActivity reviews = openMyReviews();
		List<String> texts = AppHost.texts(reviews);
		// One reviewed order, with one picture, gives All(1) and With pictures(1) in the tab
		// labels.
		assertEquals(Arrays.asList("My Reviews", "Your review score: 1", "Post a review", "All(1)", "With pictures(1)",
				"Positive"), texts.subList(0, 6));
		// The seventh text is the order heading, which ends with the order number.
		assertTrue(texts.get(6), texts.get(6).endsWith(orders.get(3).orderNo));
		assertEquals(Arrays.asList("Juniper Bamboo Utensil Set 6 pcs", "Sturdy and well made."), texts.subList(7, 9));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Glowhaven Warm LED String Lights 10 m", "Warm light.")));
		// The picture of the first item's review.
		RecyclerView pictures = (RecyclerView) reviews.findViewById(R.id.review_order_list_detail_item_send_imgs);
		// The first review's picture list holds the one picture added above.
		assertEquals(1, pictures.getAdapter().getItemCount());
	}

	@Test
	public void myReviewsWithoutAnyReviewShowTheEmptyView() throws Exception {
		ReviewActivity reviews = openMyReviews();
		assertTrue(AppHost.texts(reviews).contains("You have not written any reviews yet."));
	}

	/** Waits (in real time: the wheel turns on its own thread) until the prize window shows. */
	private static Dialog prizeWindow() throws Exception {
		// Gives the wheel 30 seconds of real time in 100 ms steps; the main looper is idled each
		// round so that work posted from the wheel's thread runs.
		long deadline = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog d = ShadowDialog.getLatestDialog();
			// The prize window is recognised by its tv_welcome view; any other dialog shown
			// meanwhile is passed over.
			if (d != null && d.isShowing() && d.findViewById(R.id.tv_welcome) != null) {
				return d;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the wheel did not stop");
	}

	@Test
	public void aReviewsSpinDrawsAPrizeOfTheStandInsWheel() throws Exception {
		AddReviewActivity review = openAddReview();
		rate(review, 0, 5, "");
		rate(review, 1, 5, "");
		// Both items and the transaction must be rated for the submit to reach the done screen.
		row(review, 2).findViewById(R.id.radio_smile01).performClick();
		review.findViewById(R.id.bt_submit).performClick();
		host.settle();
		AddReviewDoneActivity done = host.follow(review);
		done.findViewById(R.id.ll_tospin).performClick();
		AddReviewSpinActivity wheel = host.follow(done);
		// After the review, the wheel offers two spins.
		assertEquals("Spins left: 2", ((TextView) wheel.findViewById(R.id.spin_title)).getText().toString());
		wheel.findViewById(R.id.ll_lottery).performClick();
		host.settle();
		Dialog prize = prizeWindow();
		// The draw used one spin.
		assertEquals("Spins left: 1", ((TextView) wheel.findViewById(R.id.spin_title)).getText().toString());
		assertPrizeShown(prize, host.server.state().account(EMAIL).data);
	}

	/** The prize window tells the prize the stand-in drew and kept for the buyer. */
	private static void assertPrizeShown(Dialog prize, State.Owner buyer) {
		String message = ((TextView) prize.findViewById(R.id.tv_welcome)).getText().toString();
		String button = ((TextView) prize.findViewById(R.id.spin_btn)).getText().toString();
		// No stored prize means a losing draw, shown with one of two messages and a Spin Again
		// button; otherwise the message must name the first stored prize and the button reads
		// Claim.
		if (buyer.prizes.isEmpty()) {
			assertTrue(message, message.equals("So close! Spin again.") || message.equals("No prize this time."));
			assertEquals("Spin Again", button);
		} else {
			// Only the stored prize from its thirteenth character on has to appear in the message.
			assertTrue(message, message.startsWith("Congratulations! You won ")
					&& message.contains(buyer.prizes.get(0).substring(12)));
			assertEquals("Claim", button);
		}
	}

	@Test
	public void theHomeBannersWheelGivesTheDaysSpinThenAsksForAReview() throws Exception {
		Activity home = host.launch();
		AdapterView<?> banners = (AdapterView<?>) home.findViewById(R.id.gallery);
		// Position 6 of the home banner gallery opens the daily wheel.
		banners.performItemClick(null, 6, 6);
		SpinActivity wheel = host.follow(home);
		// The daily wheel gives one spin.
		assertEquals("Spins left: 1", ((TextView) wheel.findViewById(R.id.spin_title)).getText().toString());
		wheel.findViewById(R.id.ll_lottery).performClick();
		host.settle();
		Dialog prize = prizeWindow();
		assertEquals("Spins left: 0", ((TextView) wheel.findViewById(R.id.spin_title)).getText().toString());
		assertPrizeShown(prize, host.server.state().account(EMAIL).data);

		// No spin left: the app says so without asking the stand-in.
		prize.findViewById(R.id.spin_cancel).performClick();
		// With zero spins left, the tap only shows the no-spins message; the server still has just
		// the one Shake request from the first spin.
		wheel.findViewById(R.id.ll_lottery).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("You have no spins left. Review an order to get more.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_welcome)).getText().toString());
		assertEquals(1, host.server.calls("order-OrderReviews-Shake.do").size());
	}
}
