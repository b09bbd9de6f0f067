package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garrinex.buyermob.activity.PaymentActivity;
import com.garrinex.buyermob.activity.PaymentErrorActivity;
import com.garrinex.buyermob.activity.PaymentProcessingActivity;
import com.garrinex.buyermob.activity.PaymentSuccActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.AppHost;
import standin.State;

/**
 * Paying for an order: PaymentActivity opened as an unpaid order's "Pay" opens it (DetailActiviy's
 * extras) or as placing an order does (OrderPreviewActivity's: the new orders' ids in orderNo), by
 * a logged-in buyer with an order of 3 tees (US $17.34) awaiting payment. The stand-in's billing
 * service declines every payment; the tests that need a payment taken stand in for the billing
 * service themselves (billingAccepts).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/** A year in which the cards here are still good. */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3);

	private AppHost host;
	private State.Owner buyer;
	private State.Order order;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.addAccount("pat@example.com", "secret1");
		BaseUtil.saveUserType("1");
		host.launch();
		host.logIn("pat@example.com", "secret1");
		buyer = host.server.state().account("pat@example.com").data;
		order = order("900001", "2601");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- the job

	@Test
	public void payingWithSavedCardsIsDeclinedAndTheOrderStaysUnpaid() throws Exception {
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		PaymentActivity pay = openFromOrder(order);
		assertInOrder(AppHost.texts(pay), "#2601", "US $17.34", "Visa **** 1111", "Expires 12/" + YEAR);

		addCard(pay, "5555 5555 5555 4444", "7", YEAR, "321");
		assertEquals(2, buyer.cards.size());
		assertInOrder(AppHost.texts(pay), "Visa **** 1111", "MasterCard **** 4444", "Expires 07/" + YEAR);

		// The Visa is swiped open and deleted: gone from the stand-in, and from the list.
		View visa = row(pay, "Visa **** 1111");
		swipeLeft(visa);
		visa.findViewById(R.id.holder).performClick();
		host.settle();
		assertEquals("MASTERCARD", buyer.cards.get(0).type);
		assertEquals(1, buyer.cards.size());
		assertFalse(AppHost.texts(pay).contains("Visa **** 1111"));
		// The Visa was the chosen card: the MasterCard is chosen in its place.
		assertTrue(selected(row(pay, "MasterCard **** 4444")));

		View master = row(pay, "MasterCard **** 4444");
		tap(master);
		((EditText) row(pay, "MasterCard **** 4444").findViewById(R.id.et_item_pay_cvv)).setText("321");
		pay.findViewById(R.id.bt_pay_now).performClick();
		host.settle();
		assertEquals("321", host.server.calls("pay-CardPay-payment.do").get(0).params.get("cvv"));

		PaymentErrorActivity error = host.follow(pay);
		assertInOrder(AppHost.texts(error), "Payment Failed", "#2601", "US $17.34", "US $17.34", "Pay Again");
		assertEquals(State.Order.AWAITING_PAYMENT, order.status);
		assertEquals(0, order.paid);
		// Pay again goes back to the payment screen.
		error.findViewById(R.id.bt_pay_again).performClick();
		assertTrue(error.isFinishing());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void ordersJustPlacedArePaidWhenTheBillingServiceTakesThePayment() throws Exception {
		State.Order second = order("900002", "2602");
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		billingAccepts();
		// As placing an order opens it: the new orders' ids in orderNo, no orderId.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
		intent.putExtra("orderNo", order.orderId + "," + second.orderId);
		intent.putExtra("payment_total", "34.68");
		intent.putExtra("where", "OrderPreviewActivity");
		PaymentActivity pay = host.start(intent);
		assertInOrder(AppHost.texts(pay), "#900001, #900002", "US $34.68", "Visa **** 1111");

		payWithCvv(pay, "123");
		PaymentProcessingActivity processing = host.follow(pay);
		PaymentSuccActivity success = host.follow(processing);
		assertInOrder(AppHost.texts(success), "Payment Successful", "Thank you! Your payment was successful.",
				"#900001, #900002", "US $34.68", "Continue Shopping");
		assertEquals(Arrays.asList(State.Order.AWAITING_SHIPMENT, State.Order.AWAITING_SHIPMENT),
				Arrays.asList(order.status, second.status));
		// The processing and payment screens close behind it.
		assertTrue(processing.isFinishing());
		assertTrue(pay.isFinishing());
	}

	// ---------------------------------------------------------------- the rules

	@Test
	public void aNewCardIsCheckedBeforeItIsSaved() throws Exception {
		PaymentActivity pay = openFromOrder(order);
		// Not a card number (check digit), and an American Express number of the wrong check digit.
		addCard(pay, "4111111111111112", "12", YEAR, "123");
		assertEquals("Please enter a valid card number", ShadowToast.getTextOfLatestToast());
		addCard(pay, "378282246310006", "12", YEAR, "1234");
		assertEquals("Please enter a valid card number", ShadowToast.getTextOfLatestToast());
		addCard(pay, "378282246310005", "", YEAR, "1234");
		assertEquals("Please enter the expiry date and the CVV", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.calls("pay-Card-add.do").isEmpty());
		// The card service refuses an expired card and says why.
		addCard(pay, "378282246310005", "1", "2020", "1234");
		assertEquals("This card has expired.", ShadowToast.getTextOfLatestToast());
		assertTrue(buyer.cards.isEmpty());
		addCard(pay, "378282246310005", "1", YEAR, "1234");
		assertEquals("AMEX", buyer.cards.get(0).type);
		assertTrue(AppHost.texts(pay).contains("American Express **** 0005"));
		assertEquals("", ((EditText) pay.findViewById(R.id.et_pay_card_no)).getText().toString());
	}

	@Test
	public void paymentNeedsACardAndItsCvv() throws Exception {
		PaymentActivity pay = openFromOrder(order);
		pay.findViewById(R.id.bt_pay_now).performClick();
		assertEquals("Please select a card", ShadowToast.getTextOfLatestToast());
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		pay = openFromOrder(order);
		pay.findViewById(R.id.bt_pay_now).performClick();
		assertEquals("Please enter the CVV of the card", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.calls("pay-CardPay-payment.do").isEmpty());
	}

	@Test
	public void theCardLastTriedIsChosenAndAnExpiredCardCannotBe() throws Exception {
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		buyer.cards.add(new State.Card("40002", "5555555555554444", "MASTERCARD", "12", YEAR));
		buyer.cards.add(new State.Card("40003", "4012888888881881", "VISA", "01", "2020"));
		PaymentActivity pay = openFromOrder(order);
		assertTrue(selected(row(pay, "Visa **** 1111")));
		assertTrue(AppHost.texts(row(pay, "Visa **** 1881")).contains("Expired"));
		tap(row(pay, "Visa **** 1881"));
		assertTrue(selected(row(pay, "Visa **** 1111")));
		assertFalse(selected(row(pay, "Visa **** 1881")));

		tap(row(pay, "MasterCard **** 4444"));
		payWithCvv(pay, "999");
		assertEquals("40002", host.server.calls("pay-CardPay-payment.do").get(0).params.get("cardId"));
		host.follow(pay).findViewById(R.id.bt_pay_again).performClick();
		// Declined, but next time the MasterCard is the one chosen.
		pay = openFromOrder(order);
		assertTrue(selected(row(pay, "MasterCard **** 4444")));
		assertFalse(selected(row(pay, "Visa **** 1111")));
	}

	@Test
	public void aPaymentTakenButRefusedLaterEndsOnTheErrorScreenAndOneInProcessIsAwaited() throws Exception {
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		// Taken for processing, then refused: the stand-in's status of the still unpaid order.
		host.server.on("pay-CardPay-payment.do", c -> new JsonObject());
		PaymentActivity pay = openFromOrder(order);
		payWithCvv(pay, "123");
		PaymentProcessingActivity processing = host.follow(pay);
		PaymentErrorActivity error = host.follow(processing);
		assertTrue(processing.isFinishing());
		assertInOrder(AppHost.texts(error), "Payment Failed", "#2601", "US $17.34");
		// Pay again is the payment screen, still below.
		assertFalse(pay.isFinishing());

		// Still in process: the screen waits, and looks again a few seconds later.
		host.server.on("pay-CardPay-getOrderStatus.do", c -> new JsonPrimitive(order.paid > 0 ? "paid" : "processing"));
		payWithCvv(pay, "123");
		processing = host.follow(pay);
		assertInOrder(AppHost.texts(processing), "Payment Processing", "Your payment is being processed.", "#2601", "US $17.34");
		assertNull(shadowOf(processing).getNextStartedActivity());
		order.paid = System.currentTimeMillis();
		order.status = State.Order.AWAITING_SHIPMENT;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		host.settle();
		assertEquals(3, host.server.calls("pay-CardPay-getOrderStatus.do").size());
		assertTrue(host.follow(processing) instanceof PaymentSuccActivity);
	}

	@Test
	public void aGuestSetsAPasswordOnceTheOrderIsPaid() throws Exception {
		// A guest account (made at guest checkout) without a password of its own yet.
		BaseUtil.saveUserGuest("1");
		buyer.cards.add(new State.Card("40001", "4111111111111111", "VISA", "12", YEAR));
		billingAccepts();
		PaymentActivity pay = openFromOrder(order);
		payWithCvv(pay, "123");
		PaymentSuccActivity success = host.follow(host.follow(pay));
		assertTrue(AppHost.texts(success).contains("Set Password"));
		password(success, "abc12", "abc13");
		assertEquals("The two passwords are not the same.", ShadowToast.getTextOfLatestToast());
		password(success, "abcde", "abcde");
		assertEquals("A password has 5 to 29 characters, at least one letter and one digit, and no spaces.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.calls("user-Visitor-modify.do").isEmpty());
		password(success, "abc12", "abc12");
		assertEquals("Your password is set.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, success.findViewById(R.id.ll_guest_setpwd).getVisibility());
		assertEquals("0", BaseUtil.getUserGuest());
		// The stand-in keeps it as a login sends it: the buyer can now sign in with it.
		assertTrue(host.logIn("pat@example.com", "abc12").isFinishing());
	}

	// ---------------------------------------------------------------- steps

	private State.Order order(String id, String no) {
		State.Order o = new State.Order(id, State.Order.AWAITING_PAYMENT);
		o.orderNo = no;
		o.created = System.currentTimeMillis();
		State.CartLine line = new State.CartLine("7" + id, "100001", "100001-01", 3);
		o.lines.add(line);
		buyer.orders.add(o);
		return o;
	}

	/** As an unpaid order's Pay opens it (DetailActiviy.payOrder), in English: no local amount. */
	private PaymentActivity openFromOrder(State.Order o) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
		intent.putExtra("orderId", o.orderId);
		intent.putExtra("orderNo", o.orderNo);
		intent.putExtra("payment_total", "" + 17.34);
		intent.putExtra("where", "DetailActiviy");
		return host.start(intent);
	}

	/**
	 * Stands in for the billing service taking the payment: the orders of the call are paid and
	 * await shipment, and the app is told "accepted".
	 */
	private void billingAccepts() {
		host.server.on("pay-CardPay-payment.do", c -> {
			for (String id : c.listParam("orderId")) {
				for (State.Order o : c.account().data.orders) {
					if (o.orderId.equals(id)) {
						o.status = State.Order.AWAITING_SHIPMENT;
						o.paid = System.currentTimeMillis();
					}
				}
			}
			return new JsonObject();
		});
	}

	private void addCard(PaymentActivity pay, String number, String month, String year, String cvv) throws Exception {
		((EditText) pay.findViewById(R.id.et_pay_card_no)).setText(number);
		((EditText) pay.findViewById(R.id.et_pay_expire_month)).setText(month);
		((EditText) pay.findViewById(R.id.et_pay_expire_year)).setText(year);
		((EditText) pay.findViewById(R.id.et_pay_card_cvv)).setText(cvv);
		pay.findViewById(R.id.bt_pay_add_card).performClick();
		host.settle();
	}

	/** The chosen card's CVV (in its row), then Pay Now. */
	private void payWithCvv(PaymentActivity pay, String cvv) throws Exception {
		ViewGroup list = (ViewGroup) pay.findViewById(R.id.lv_pay_cards);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (selected(list.getChildAt(i))) {
				((EditText) list.getChildAt(i).findViewById(R.id.et_item_pay_cvv)).setText(cvv);
			}
		}
		pay.findViewById(R.id.bt_pay_now).performClick();
		host.settle();
	}

	private void password(PaymentSuccActivity success, String pwd, String again) throws Exception {
		((EditText) success.findViewById(R.id.et_guest_pwd)).setText(pwd);
		((EditText) success.findViewById(R.id.et_guest_pwd_confirm)).setText(again);
		success.findViewById(R.id.bt_guest_setpwd).performClick();
		host.settle();
	}

	/** The row of the card list that shows a text. */
	private static View row(Activity pay, String text) {
		ViewGroup list = (ViewGroup) pay.findViewById(R.id.lv_pay_cards);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppHost.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + AppHost.texts(pay));
	}

	/** The row shows the selected mark (CardAdapter sets payment_selected as its background). */
	private static boolean selected(View row) {
		View radio = row.findViewById(R.id.tv_pay_card_radio);
		return shadowOf(radio.getBackground()).getCreatedFromResId() == R.drawable.payment_selected;
	}

	/** A finger down and up on the row (away from its CVV field). */
	private void tap(View row) throws Exception {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		host.settle();
	}

	/** A finger drawn from the right to the left across the row, which opens its delete area. */
	private void swipeLeft(View row) throws Exception {
		long t = SystemClock.uptimeMillis();
		int y = row.getHeight() / 2;
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 100; x -= 60) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void assertInOrder(List<String> texts, String... expected) {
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
