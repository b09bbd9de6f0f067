/*
 * Covers the order list, order detail, cancel, receive, buy-again, pay and tracking flows against
 * sample orders the AppHost adds to one account. Tests read statuses from `orders` after acting in
 * the app, and also set them to change what the server answers. A typical test runs openOrders,
 * optionally tab, then openFirstOrder, clicks a button, and answers the resulting question with
 * confirm. Each order index lines up with a tab: 0 awaits payment, 1 awaits shipment, 2 is
 * shipped.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.activity.AddReviewActivity;
import com.garrinex.buyermob.activity.OrderPreviewActivity;
import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.activity.ProfileActivity;
import com.garrinex.buyermob.activity.TrackOrderActivity;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.State;

/** My orders, order detail and tracking, on the stand-in's sample orders of a logged-in buyer. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	private static final String EMAIL = "dana@example.com";

	private AppHost host;
	/**
	 * Returned by addSampleOrders; tests address orders by index, so the order of this list
	 * matters.
	 */
	private List<State.Order> orders;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount(EMAIL, "secret12");
		orders = host.addSampleOrders(EMAIL);
		BaseUtil.saveUserType("1");
		// The login happens before any launch; openOrders launches the app later, already logged
		// in.
		host.logIn(EMAIL, "secret12");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** From the start: the account tab, then My Orders. */
	private OrderMainActiviy openOrders() throws Exception {
		Activity home = host.launch();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.main_controller_tabbar);
		// Child 4 is the fifth view of the tab bar, counted from zero.
		bar.getChildAt(4).performClick();
		ProfileActivity account = host.follow(home);
		account.findViewById(R.id.rl_profile_orders).performClick();
		return host.follow(account);
	}

	/** Taps the tab of OrderMainActiviy at this position and waits for its orders. */
	private void tab(OrderMainActiviy screen, int position) throws Exception {
		ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.ll_tab);
		// Positions follow the tab order the first test asserts: 0 Awaiting Payment, 1 Awaiting
		// Shipment, 2 Shipped, 3 Awaiting Reviews, 4 Refund & Dispute, 5 Completed, 6 Canceled.
		tabs.getChildAt(position).findViewById(R.id.rl_item).performClick();
		host.settle();
	}

	/** Opens the first order of the screen's tab. */
	private DetailActiviy openFirstOrder(OrderMainActiviy screen) throws Exception {
		// findViewById returns the first ll_content in the view tree, which is the top order row
		// of the current tab.
		screen.findViewById(R.id.ll_content).performClick();
		return host.follow(screen);
	}

	/** Answers the question showing last with "Yes" (the app puts it on the negative button). */
	private String confirm() throws Exception {
		AlertDialog dialog = null;
		// Keeps the last AlertDialog still showing. ProgressDialog is excluded because it is also
		// an AlertDialog; callers must have a question showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
				dialog = (AlertDialog) d;
			}
		}
		// The message is read before the click, while the dialog is still showing.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();
		return message;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void myOrdersShowTabsWithCountsAndTheTabsOrders() throws Exception {
		OrderMainActiviy screen = openOrders();
		List<String> texts = AppHost.texts(screen);
		// Each status tab with its badge (none for an empty tab), then the first tab's order.
		assertEquals(Arrays.asList("My Orders", "Awaiting Payment", "1", "Awaiting Shipment", "1", "Shipped", "1",
				"Awaiting Reviews", "1", "Refund & Dispute", "Completed", "Canceled", "Nordvale Electronics",
				"Awaiting Payment", "Voltana Braided USB-C Cable 2 m"), texts.subList(0, 15));
		// The first fifteen texts are fixed; index 15 is the order price, checked only by its
		// ending so its currency prefix does not matter.
		assertTrue(texts.toString(), texts.get(15).endsWith("24.00"));
		assertEquals(Arrays.asList("Proceed to Pay", "Cancel Order"), texts.subList(16, texts.size()));

		// Position 2 is the Shipped tab.
		tab(screen, 2);
		texts = AppHost.texts(screen);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Auralis Wireless Earbuds with Case", "Shipped",
				"Track Items", "Order Received")));
		assertFalse(texts.contains("Voltana Braided USB-C Cable 2 m"));

		// Position 4 is Refund & Dispute, which has no sample order.
		tab(screen, 4);
		assertTrue(AppHost.texts(screen).toString(),
				AppHost.texts(screen).contains("You have no orders in refund or dispute."));
	}

	@Test
	public void orderDetailCancelsTheOrderOnTheStandInAndInTheList() throws Exception {
		OrderMainActiviy list = openOrders();
		DetailActiviy detail = openFirstOrder(list);
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Awaiting Payment", "Dana Reyes",
				"42 Harbor Lane,San Diego,California,United States,92101", "Voltana Braided USB-C Cable 2 m",
				"Nordvale Electronics", orders.get(0).orderNo, "Standard Post", "Proceed to Pay", "Cancel Order")));
		// The detail total ends in "24", whereas the list shows "24.00".
		assertTrue(text(detail, R.id.tv_order_total), text(detail, R.id.tv_order_total).endsWith("24"));

		detail.findViewById(R.id.btn_cancel).performClick();
		assertEquals("Do you want to cancel this order?", confirm());
		// Read from the shared order object after the server handled the cancel.
		assertEquals(State.Order.CANCELED, orders.get(0).status);
		assertEquals("The order has been canceled.", ShadowToast.getTextOfLatestToast());
		assertEquals("Canceled", text(detail, R.id.tv_status));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom).getVisibility());
		// The list it came from: the tab is empty now and its badge gone.
		texts = AppHost.texts(list);
		assertTrue(texts.toString(), texts.contains("You have no orders awaiting payment."));
		// Index 2 held the "1" badge of Awaiting Payment; now the next tab title moves up into
		// that slot.
		assertEquals("Awaiting Shipment", texts.get(2));
	}

	@Test
	public void aPaidOrderWarnsOfTheRefundBeforeItIsCanceled() throws Exception {
		OrderMainActiviy list = openOrders();
		tab(list, 1);
		DetailActiviy detail = openFirstOrder(list);
		detail.findViewById(R.id.btn_cancel).performClick();
		// The first answer only confirms the intent to cancel. The status stays unchanged until
		// the refund warning that follows is also answered.
		confirm();
		assertEquals(State.Order.AWAITING_SHIPMENT, orders.get(1).status);
		assertTrue(confirm().startsWith("This order has been paid. If you cancel it, US $"));
		assertEquals(State.Order.CANCELED, orders.get(1).status);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_refund).getVisibility());
	}

	@Test
	public void receivingAShippedOrderCompletesItAndOffersAReview() throws Exception {
		OrderMainActiviy list = openOrders();
		tab(list, 2);
		DetailActiviy detail = openFirstOrder(list);
		detail.findViewById(R.id.btn_receive).performClick();
		assertEquals("Have you received all the items of this order?", confirm());
		assertEquals(State.Order.COMPLETED, orders.get(2).status);
		assertEquals("The order is marked as received.", ShadowToast.getTextOfLatestToast());
		// Receiving is followed by a second question; answering it starts AddReviewActivity.
		assertEquals("Would you like to review the items now?", confirm());
		assertEquals(AddReviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyAgainPreviewsTheOrdersItemsAndPlacesThemAsANewOrder() throws Exception {
		State.Owner buyer = host.server.state().account(EMAIL).data;
		// Gives the buyer a saved address copied from order 3's contact, with its own id "5001".
		State.Address home = new State.Address("5001");
		home.fields.putAll(orders.get(3).contact);
		buyer.addresses.add(home);
		OrderMainActiviy list = openOrders();
		tab(list, 5);
		DetailActiviy detail = openFirstOrder(list);
		detail.findViewById(R.id.btn_re_order).performClick();
		host.settle();
		// The buy-again request puts both items of the completed order in the cart.
		assertEquals(Arrays.asList("100009", "100010"), buyer.cartItemCodes());
		OrderPreviewActivity preview = host.follow(detail);
		// 8.40 + 2 x 6.55 (today's deal, 45% off the lights) + 2 x 1.50 shipping of the lights.
		List<String> texts = AppHost.texts(preview);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Juniper Bamboo Utensil Set 6 pcs", "US $8.4",
				"Glowhaven Warm LED String Lights 10 m", "US $6.55", "Standard Post US $3.0", "Total:", "US $24.5")));

		preview.findViewById(R.id.order_perview_order_buttom).performClick();
		host.settle();
		// Orders are appended, so the last entry is the one just placed.
		State.Order placed = buyer.orders.get(buyer.orders.size() - 1);
		assertEquals(State.Order.AWAITING_PAYMENT, placed.status);
		assertEquals(2, placed.lines.size());
		assertTrue(buyer.cart.isEmpty());
	}

	@Test
	public void payOpensThePaymentScreenOnlyWhileTheOrderAwaitsPayment() throws Exception {
		OrderMainActiviy list = openOrders();
		DetailActiviy detail = openFirstOrder(list);
		detail.findViewById(R.id.btn_pay).performClick();
		host.settle();
		// getNextStartedActivity removes the intent it returns, so the null check at the end sees
		// only starts made after this point.
		Intent payment = shadowOf(detail).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(orders.get(0).orderId, payment.getStringExtra("orderId"));
		assertEquals("24.0", payment.getStringExtra("payment_total"));

		// Paid meanwhile (another device): the stand-in refuses and the screen shows the new status.
		orders.get(0).status = State.Order.AWAITING_SHIPMENT;
		// Same button, but now the server's status for the order is awaiting shipment.
		detail.findViewById(R.id.btn_pay).performClick();
		host.settle();
		assertEquals("This order does not need to be paid.", ShadowToast.getTextOfLatestToast());
		assertEquals("Awaiting Shipment", text(detail, R.id.tv_status));
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void trackingShowsTheParcelsStepsSoFar() throws Exception {
		OrderMainActiviy list = openOrders();
		tab(list, 2);
		list.findViewById(R.id.btn_track).performClick();
		TrackOrderActivity track = host.follow(list);
		// The screen shows its content half a second after the answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> texts = AppHost.texts(track);
		// Shipped 7 days ago: the newest step first, then the earlier ones of the data file.
		assertEquals(Arrays.asList(orders.get(2).trackingNo, "Air Parcel"), texts.subList(1, 3));
		assertEquals("United States , Cleared customs", texts.get(4));
		assertTrue(texts.toString(), texts.contains("Germany , Handed over to the airline"));
		assertFalse(texts.toString(), texts.contains("United States , Out for delivery"));
	}
}
