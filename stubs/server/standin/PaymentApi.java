// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Payment (PaymentActivity, PaymentProcessingActivity, PaymentSuccActivity) and one-step buy
 * (OneStepBuy1Activity and its fragments) on the buyer's State.Owner.cards and its one-step-buy
 * setting.
 * <p>
 * Payment is a billing service that cannot be had here: pay-CardPay-payment.do checks the orders,
 * the card and its security code, then always answers DECLINED, and the orders stay awaiting
 * payment. Only a test may stand in for the billing service's "accepted" (by replacing that
 * handler with StandInServer.on); getOrderStatus then reports what the orders' state says.
 * <p>
 * Cards are checked as a card service would: the number's check digit (Luhn), its brand from the
 * leading digits and length (VISA, MASTERCARD, AMEX), a month and year not past, a security code
 * of 3 digits (4 for AMEX). The app sees a card's number masked but for its last four digits.
 * One-step buy can be turned on once the buyer has an address and a card that has not expired.
 */
final class PaymentApi {
	/** The billing service did not take the payment. */
	static final String DECLINED = "0x0801";
	/** Orders that are not awaiting payment (OrderApi's canProceedToPay uses the same). */
	static final String NOT_PAYABLE = "0x60011";

	private PaymentApi() {
	}

	static void register(StandInServer s) {
		// NMyPayWayDto: the saved cards, the card of the last payment tried; no third-party ways.
		s.on("pay-Account-get.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				JsonArray cards = new JsonArray();
				for (State.Card card : o.cards) {
					cards.add(card(o, card));
				}
				State.Card last = find(o, o.lastPayCard);
				return Json.obj("cards", cards, "myLastPay", last == null ? null
						: Json.obj("card", card(o, last), "cardOrThirdpay", 1));
			}
		});

		// Saves a card (cardNo, expireMonth, expireYear, cvv) after the card service's checks.
		s.on("pay-Card-add.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				String number = String.valueOf(c.param("cardNo")).replace(" ", "");
				String type = type(number);
				if (type == null || !luhn(number)) {
					throw new ApiError(ApiError.ERROR, "The card number is not valid.");
				}
				int month = c.intParam("expireMonth", 0);
				int year = c.intParam("expireYear", 0);
				if (year > 0 && year < 100) {
					year += 2000;
				}
				if (month < 1 || month > 12 || year < 2000) {
					throw new ApiError(ApiError.ERROR, "The expiry date is not valid.");
				}
				if (expired(month, year)) {
					throw new ApiError(ApiError.ERROR, "This card has expired.");
				}
				checkCvv(c, type);
				for (State.Card card : o.cards) {
					if (card.number.equals(number)) {
						throw new ApiError(ApiError.ERROR, "This card is already saved.");
					}
				}
				State.Card card = new State.Card(c.state().newId("4000"), number, type,
						(month < 10 ? "0" : "") + month, String.valueOf(year));
				o.cards.add(card);
				return card(o, card);
			}
		});

		s.on("pay-Card-delete.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				State.Card card = find(o, c.param("cardId"));
				if (card == null) {
					throw new ApiError(ApiError.ERROR, "This card is no longer saved.");
				}
				o.cards.remove(card);
				return new JsonObject();
			}
		});

		// Pays orders (orderId: one, or the comma-separated ids of a checkout) with a saved card.
		s.on("pay-CardPay-payment.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Card card = checkPayment(c);
				card.lastUsed = System.currentTimeMillis();
				c.account().data.lastPayCard = card.cardId;
				throw new ApiError(DECLINED, "The payment was declined by the card issuer.");
			}
		});

		// "paid" when every order of orderId has been paid, else "unpaid".
		s.on("pay-CardPay-getOrderStatus.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				for (State.Order order : orders(c)) {
					if (order.paid <= 0) {
						return Json.text("unpaid");
					}
				}
				return Json.text("paid");
			}
		});

		// A guest's password (pwd, as the app encrypts it), so the guest can sign in later.
		s.on("user-Visitor-modify.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				if (c.param("pwd") == null) {
					throw new ApiError(ApiError.ERROR, "Please enter a password.");
				}
				a.pwd = c.param("pwd");
				return new JsonObject();
			}
		});

		// OneStepBuyDto: useOneStepBuy 0 (cannot be turned on yet: no address or no valid card),
		// 1 (can be), 2 (on), 3 (off); its address and card.
		s.on("pay-OneStepBuy-ActiveOneStepBuy.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				State.Address address = oneStepAddress(o);
				State.Card card = find(o, o.oneStepBuyCard);
				if (o.oneStepBuy == null || address == null) {
					return Json.obj("useOneStepBuy", o.addresses.isEmpty() || validCards(o).isEmpty() ? "0" : "1");
				}
				return Json.obj("useOneStepBuy", "on".equals(o.oneStepBuy) ? "2" : "3",
						"shippingAddress", address(c, o, address), "cards", card == null ? null : card(o, card));
			}
		});

		// The cards one-step buy can use (not expired), its own card marked defaultCard "1".
		s.on("pay-OneStepBuy-getCardList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				JsonArray list = new JsonArray();
				for (State.Card card : validCards(o)) {
					list.add(card(o, card));
				}
				return list;
			}
		});

		// Sets one-step buy's address (shippingInfoId) and card (cardNo, as the app was shown it),
		// and turns it on (switchState 1) or off (0); on needs both.
		s.on("pay-OneStepBuy-OneStepBuySwitch.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				String addressId = o.oneStepBuyAddress;
				String cardId = o.oneStepBuyCard;
				if (c.param("shippingInfoId") != null) {
					State.Address a = null;
					for (State.Address each : o.addresses) {
						a = each.id.equals(c.param("shippingInfoId")) ? each : a;
					}
					if (a == null) {
						throw new ApiError(ApiError.ERROR, "This address is no longer in your address book.");
					}
					addressId = a.id;
				}
				if (c.param("cardNo") != null) {
					State.Card card = null;
					for (State.Card each : validCards(o)) {
						card = masked(each.number).equals(c.param("cardNo")) ? each : card;
					}
					if (card == null) {
						throw new ApiError(ApiError.ERROR, "This card cannot be used.");
					}
					cardId = card.cardId;
				}
				boolean on = "1".equals(c.param("switchState"));
				if (on && (addressId == null || find(o, cardId) == null)) {
					throw new ApiError(ApiError.ERROR, "Please choose an address and a card for 1-Step Buy.");
				}
				o.oneStepBuyAddress = addressId;
				o.oneStepBuyCard = cardId;
				o.oneStepBuy = on ? "on" : "off";
				return new JsonObject();
			}
		});

		// The app's module switches (ModuleSetDto) from the data file's "modules": its
		// oneStepBuy_switch shows the 1-Step Buy entries of the menu and the account tab.
		s.on("dhnew.App.Home.ModuleActivity", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonObject modules = Json.object(c.catalog().root(), "modules").deepCopy();
				modules.remove("_comment");
				return modules;
			}
		});

		// The buyer's addresses, as CheckoutApi gives them; only while no other file
		// answers this name (CheckoutApi's handler replaces it when registered later).
		if (!s.handles("user-Shipping-getShippingAddressList.do")) {
			s.on("user-Shipping-getShippingAddressList.do", new StandInServer.Handler() {
				public JsonElement handle(Call c) {
					JsonArray list = new JsonArray();
					for (State.Address a : c.owner().addresses) {
						list.add(address(c, c.owner(), a));
					}
					return list;
				}
			});
		}
	}

	/** The card and orders of a payment, checked; the card service's checks of the CVV too. */
	static State.Card checkPayment(Call c) throws ApiError {
		State.Owner o = c.account().data;
		for (State.Order order : orders(c)) {
			if (!State.Order.AWAITING_PAYMENT.equals(order.status)) {
				throw new ApiError(NOT_PAYABLE, "This order does not need to be paid.");
			}
		}
		State.Card card = find(o, c.param("cardId"));
		if (card == null) {
			throw new ApiError(ApiError.ERROR, "Please choose a card.");
		}
		if (expired(Integer.parseInt(card.expireMonth), Integer.parseInt(card.expireYear))) {
			throw new ApiError(ApiError.ERROR, "This card has expired.");
		}
		checkCvv(c, card.type);
		return card;
	}

	/** The logged-in buyer's orders named by orderId (one or comma-separated), or an error. */
	static List<State.Order> orders(Call c) throws ApiError {
		State.Owner o = c.account().data;
		List<State.Order> list = new ArrayList<State.Order>();
		for (String id : c.listParam("orderId")) {
			State.Order found = null;
			for (State.Order order : o.orders) {
				found = order.orderId.equals(id) ? order : found;
			}
			if (found == null) {
				throw new ApiError(ApiError.ERROR, "No such order.");
			}
			list.add(found);
		}
		if (list.isEmpty()) {
			throw new ApiError(ApiError.ERROR, "No such order.");
		}
		return list;
	}

	static void checkCvv(Call c, String type) throws ApiError {
		String cvv = String.valueOf(c.param("cvv"));
		if (!cvv.matches("AMEX".equals(type) ? "\\d{4}" : "\\d{3}")) {
			throw new ApiError(ApiError.ERROR, "The security code is not valid.");
		}
	}

	static State.Card find(State.Owner o, String cardId) {
		for (State.Card card : o.cards) {
			if (card.cardId.equals(cardId)) {
				return card;
			}
		}
		return null;
	}

	static List<State.Card> validCards(State.Owner o) {
		List<State.Card> list = new ArrayList<State.Card>();
		for (State.Card card : o.cards) {
			if (!expired(Integer.parseInt(card.expireMonth), Integer.parseInt(card.expireYear))) {
				list.add(card);
			}
		}
		return list;
	}

	/** One-step buy's address, or the default (first) one when that has gone; null without any. */
	static State.Address oneStepAddress(State.Owner o) {
		for (State.Address a : o.addresses) {
			if (a.id.equals(o.oneStepBuyAddress)) {
				return a;
			}
		}
		return o.addresses.isEmpty() ? null : o.addresses.get(0);
	}

	/** CardDto. */
	static JsonObject card(State.Owner o, State.Card card) {
		String name = "AMEX".equals(card.type) ? "American Express" : "MASTERCARD".equals(card.type) ? "MasterCard" : "Visa";
		return Json.obj("cardId", card.cardId, "cardNo", masked(card.number), "cardType", card.type,
				"cardTypeName", name, "isExpire", expired(Integer.parseInt(card.expireMonth), Integer.parseInt(card.expireYear)),
				"checkCVV", 1, "expireMonth", card.expireMonth, "expireYear", card.expireYear, "lastDate", card.lastUsed,
				"defaultCard", card.cardId.equals(o.oneStepBuyCard) ? "1" : "0");
	}

	/** NShippingInfoDto, as CheckoutApi makes it; defaultAddress "1" for the first. */
	static JsonObject address(Call c, State.Owner o, State.Address a) {
		JsonObject country = c.catalog().country(a.fields.get("country"));
		JsonObject dto = Json.obj("shippingInfoId", a.id, "countryname", Json.str(country, "name"),
				"callingcode", Json.str(country, "callingCode"), "defaultAddress", o.addresses.indexOf(a) == 0 ? "1" : "0");
		for (java.util.Map.Entry<String, String> e : a.fields.entrySet()) {
			dto.addProperty(e.getKey(), e.getValue());
		}
		return dto;
	}

	/** All but the last four digits starred. */
	static String masked(String number) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < number.length() - 4; i++) {
			b.append('*');
		}
		return b.append(number.substring(number.length() - 4)).toString();
	}

	/** VISA (4, 13/16/19 digits), MASTERCARD (51-55 or 2221-2720, 16), AMEX (34/37, 15), else null. */
	static String type(String number) {
		if (!number.matches("\\d{13,19}")) {
			return null;
		}
		int two = Integer.parseInt(number.substring(0, 2));
		int four = Integer.parseInt(number.substring(0, 4));
		int n = number.length();
		if (number.startsWith("4") && (n == 13 || n == 16 || n == 19)) {
			return "VISA";
		}
		if ((two >= 51 && two <= 55 || four >= 2221 && four <= 2720) && n == 16) {
			return "MASTERCARD";
		}
		if ((two == 34 || two == 37) && n == 15) {
			return "AMEX";
		}
		return null;
	}

	static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** A card is good to the end of its month. */
	static boolean expired(int month, int year) {
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		return year < thisYear || year == thisYear && month < now.get(Calendar.MONTH) + 1;
	}
}
