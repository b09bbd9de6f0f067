// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The buyer's orders (OrderMainActiviy, OrderCommonFragment, DetailActiviy, TrackOrderActivity),
 * reviews (AddReviewActivity, ReviewActivity) and the prize wheel (AddReviewSpinActivity,
 * SpinActivity).
 * <p>
 * Orders live in State.Owner.orders (made at checkout, or the data file's sampleOrders for a test
 * buyer). Their tab follows their status: 1 awaiting payment, 2 awaiting shipment, 3 shipped, 4
 * completed and not reviewed yet, 5 refund and dispute, 6 completed, 7 canceled. Prices are the
 * catalog's for the line's quantity, shipping the line's method to the ship-to country. What can
 * be done with an order (orderOperateDTO) follows from its status, and the actions check it again.
 * Tracking steps are the data file's, dated from when the order shipped. A review earns the
 * experience of reviewRewards and lottery spins; a draw picks a prize of the data file by weight.
 */
final class OrderApi {
	static final String NOT_CANCELABLE = "0x6009";
	static final String NOT_SHIPPED = "0x60010";
	static final String NOT_PAYABLE = "0x60011";

	private OrderApi() {
	}

	static void register(StandInServer s) {
		// Tab badges: the number of orders in tabs 1 to 5.
		s.on("order-MyOrders-getOrderCount.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				int[] n = new int[8];
				for (State.Order o : c.account().data.orders) {
					for (int tab = 1; tab <= 7; tab++) {
						n[tab] += inTab(o, tab) ? 1 : 0;
					}
				}
				return Json.obj("awaitingPaymentCount", n[1], "awaitingShipmentCount", n[2], "shippedCount", n[3],
						"awaitingReviewsCount", n[4], "disputeCount", n[5]);
			}
		});

		// OrderListDto: one page (pageNo from 1) of the tab "rft", newest first.
		s.on("order-MyOrders-getOrderList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				List<State.Order> list = new ArrayList<State.Order>();
				for (State.Order o : c.account().data.orders) {
					if (inTab(o, c.intParam("rft", 1))) {
						list.add(o);
					}
				}
				Collections.sort(list, new Comparator<State.Order>() {
					public int compare(State.Order a, State.Order b) {
						return Long.compare(b.created, a.created);
					}
				});
				JsonArray orders = new JsonArray();
				for (State.Order o : Catalog.page(list, c.intParam("pageNo", 1), c.intParam("pageSize", 10))) {
					orders.add(info(c, o, false));
				}
				return Json.obj("totalCount", list.size(), "orders", orders);
			}
		});

		// OrderInfo with the ship-to contact and the price summary.
		s.on("order-MyOrders-getOrderDetail.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return info(c, order(c), true);
			}
		});

		// A paid order asks the buyer once more: its payment goes back.
		s.on("order-MyOrders-needCancelOrderTip.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Order o = order(c);
				boolean paid = State.Order.AWAITING_SHIPMENT.equals(o.status);
				return Json.obj("needCancelOrderTip", paid, "tip", paid ? "This order has been paid. If you cancel it, US $"
						+ Json.money(summary(c, o).total) + " will be refunded to your payment method." : "");
			}
		});

		s.on("order-MyOrders-cancelOrder.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Order o = order(c);
				if (!cancelable(o)) {
					throw new ApiError(NOT_CANCELABLE, "This order can no longer be canceled.");
				}
				o.status = State.Order.CANCELED;
				o.closed = System.currentTimeMillis();
				return new JsonObject();
			}
		});

		// Confirms receipt of a shipped order.
		s.on("order-MyOrders-completeOrder.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Order o = order(c);
				if (!State.Order.SHIPPED.equals(o.status)) {
					throw new ApiError(NOT_SHIPPED, "This order is not on its way to you.");
				}
				o.status = State.Order.COMPLETED;
				o.closed = System.currentTimeMillis();
				return new JsonObject();
			}
		});

		// Only an order awaiting payment can be paid; the local currency of the app's language.
		s.on("order-MyOrders-canProceedToPay.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Order o = order(c);
				if (!State.Order.AWAITING_PAYMENT.equals(o.status)) {
					throw new ApiError(NOT_PAYABLE, "This order does not need to be paid.");
				}
				JsonObject cur = Json.object(Json.object(c.catalog().root(), "currencies"), String.valueOf(c.param("language")));
				boolean local = cur.has("code");
				return Json.obj("canProceedToPay", true, "localRate", local ? Json.num(cur, "rate", 1) : null,
						"localCurrencyFlag", local ? Json.str(cur, "code") : null,
						"localCurrencyText", local ? Json.str(cur, "symbol") : null,
						"localCurrencyLayout", local && cur.get("after").getAsBoolean() ? 1 : 0);
			}
		});

		// Buy again: the order's lines go into the cart (same SKU: quantities add up) and are what
		// is placed next (the preview opens with no cart ids); sold-out lines are left out.
		s.on("order-Order-reorder.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Order o = order(c);
				State.Owner owner = c.account().data;
				JsonArray added = new JsonArray();
				for (State.CartLine l : o.lines) {
					if (ItemApi.stock(c, l) < l.quantity) {
						continue;
					}
					State.CartLine mine = owner.line(l.itemCode, l.skuId);
					if (mine == null) {
						mine = new State.CartLine(c.state().newId("7000"), l.itemCode, l.skuId, l.quantity);
						mine.country = l.country;
						mine.shipType = l.shipType;
						owner.cart.add(mine);
					} else {
						mine.quantity += l.quantity;
					}
					added.add(mine.lineId);
				}
				if (added.size() == 0) {
					throw new ApiError(ApiError.ERROR, "The items of this order are no longer available.");
				}
				owner.buyNow = null;
				owner.checkoutLines.clear();
				for (JsonElement id : added) {
					owner.checkoutLines.add(id.getAsString());
				}
				return Json.obj("cartItemIds", added);
			}
		});

		// TrackInfo of the order's parcel: the data file's steps reached so far, newest first.
		s.on("order-MyOrders-getOrderTrack.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return Json.arr(Collections.singletonList(track(c, order(c))));
			}
		});

		// A review picture (multipart part "img"): kept and served under /img/.
		s.on("order-OrderReviews-uploadReviewsPicture.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				c.account();
				byte[] img = c.files.get("img");
				if (img == null || img.length == 0) {
					throw new ApiError(ApiError.ERROR, "Please choose a picture.");
				}
				boolean png = img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P';
				boolean jpeg = img.length > 3 && img[0] == (byte) 0xFF && img[1] == (byte) 0xD8;
				if (!png && !jpeg) {
					throw new ApiError(ApiError.ERROR, "Only JPG and PNG pictures can be uploaded.");
				}
				return Json.text("https://" + StandInServer.HOST + "/img/" + c.state().addUpload(img, png ? "png" : "jpg"));
			}
		});

		// Reviews a completed order: stars (1-5), text and pictures per item, an overall score.
		s.on("order-OrderReviews-addReviews.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner owner = c.account().data;
				State.Order o = order(c, c.param("rfxId"));
				if (!State.Order.COMPLETED.equals(o.status) || o.transScore != null) {
					throw new ApiError(ApiError.ERROR, o.transScore != null ? "This order has already been reviewed."
							: "Only orders you have received can be reviewed.");
				}
				String trans = c.param("transScore");
				if (!"1".equals(trans) && !"0".equals(trans) && !"-1".equals(trans)) {
					throw new ApiError(ApiError.ERROR, "Please rate the transaction.");
				}
				List<State.Review> reviews = new ArrayList<State.Review>();
				int pictures = 0;
				for (String itemCode : itemCodes(o)) {
					JsonObject sent = null;
					for (JsonObject p : Json.objects(prods(c))) {
						sent = itemCode.equals(Json.str(p, "itemcode")) ? p : sent;
					}
					int score = sent == null ? 0 : Json.integer(sent, "score", 0);
					if (score < 1 || score > 5) {
						throw new ApiError(ApiError.ERROR, "Please rate every item.");
					}
					State.Review r = new State.Review(o.orderId, itemCode, score, Json.str(sent, "content"),
							System.currentTimeMillis());
					for (String url : String.valueOf(Json.str(sent, "imgUrl")).split(";")) {
						if (url.startsWith("http")) {
							r.pictures.add(url);
						}
					}
					pictures += r.pictures.size();
					reviews.add(r);
				}
				owner.reviews.addAll(reviews);
				o.transScore = trans;
				JsonObject rewards = Json.object(c.catalog().root(), "reviewRewards");
				int earned = reviews.size() * Json.integer(rewards, "perItem", 0) + pictures * Json.integer(rewards, "perPicture", 0);
				owner.experience += earned;
				JsonObject lottery = Json.object(c.catalog().root(), "lottery");
				int spins = Json.integer(lottery, "spinsPerReview", 0);
				String token = c.state().newId("lottery-");
				owner.spins.put(token, spins);
				return Json.obj("obtainExperience", String.valueOf(earned),
						"upgradeNeedExperience", String.valueOf(toNextLevel(c, owner.experience)),
						"isLotteryDrawOn", spins > 0, "lotteryToken", token);
			}
		});

		// ReviewInfo: the reviewed orders (reviewType 1: those with pictures), newest first.
		s.on("order-OrderReviews-getMyReviews.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				List<JsonObject> all = new ArrayList<JsonObject>();
				int withPictures = 0;
				long score = 0;
				for (State.Order o : a.data.orders) {
					if (o.transScore == null) {
						continue;
					}
					score += Integer.parseInt(o.transScore);
					JsonArray items = new JsonArray();
					boolean pictures = false;
					long last = 0;
					for (State.Review r : a.data.reviews) {
						if (!r.orderId.equals(o.orderId)) {
							continue;
						}
						JsonArray attachs = new JsonArray();
						for (String url : r.pictures) {
							attachs.add(Json.obj("url", url, "attachType", "1"));
						}
						pictures |= !r.pictures.isEmpty();
						last = Math.max(last, r.created);
						JsonObject item = c.catalog().item(r.itemCode);
						JsonArray images = Json.array(item, "images");
						items.add(Json.obj("productName", Json.str(item, "title"),
								"productImageUrl", images.size() > 0 ? images.get(0).getAsString() : null,
								"reviews", Json.arr(Collections.singletonList(Json.obj("reviewerId", a.userid,
										"score", r.score, "content", r.content, "reviewAttachs", attachs,
										"createdDate", r.created, "helpfulCount", 0, "helplessCount", 0)))));
					}
					withPictures += pictures ? 1 : 0;
					if (c.intParam("reviewType", 0) == 1 && !pictures) {
						continue;
					}
					all.add(Json.obj("rfxId", o.orderId, "rfxNo", orderNo(o), "buyerId", a.userid,
							"supplierId", Json.str(seller(c, o), "supplierId"), "buyerOrderPerform",
							Json.obj("score", o.transScore), "itemReviews", items, "at", last));
				}
				Collections.sort(all, new Comparator<JsonObject>() {
					public int compare(JsonObject x, JsonObject y) {
						return Long.compare(y.get("at").getAsLong(), x.get("at").getAsLong());
					}
				});
				return Json.obj("reviewCount", all.size(), "imgReviewCount", withPictures, "reviewScore", score,
						"reviews", Json.arr(Catalog.page(all, c.intParam("pageNo", 1), c.intParam("pageSize", 5))));
			}
		});

		// The wheel of a review's lottery token, and a draw on it.
		s.on("order-OrderReviews-showLotteryTurntable.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return wheel(c, lotteryKey(c), null);
			}
		});
		s.on("order-OrderReviews-drawPrize.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return draw(c, lotteryKey(c));
			}
		});

		// The wheel of the home banner: dailySpins a day for each buyer or visitor.
		s.on("order-OrderReviews-initShake.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return wheel(c, dayKey(c), null);
			}
		});
		s.on("order-OrderReviews-Shake.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return draw(c, dayKey(c));
			}
		});
	}

	// ---------------------------------------------------------------- sample orders

	/**
	 * Gives an account the data file's sampleOrders, dated from now, shipped to their contact;
	 * returns them in data order.
	 */
	static List<State.Order> addSampleOrders(StandInServer server, State.Account a) {
		Catalog cat = server.catalog();
		JsonObject samples = Json.object(cat.root(), "sampleOrders");
		long now = System.currentTimeMillis();
		long day = 24L * 3600 * 1000;
		List<State.Order> made = new ArrayList<State.Order>();
		synchronized (server.state()) {
			for (JsonObject s : Json.objects(Json.array(samples, "orders"))) {
				State.Order o = new State.Order(server.state().newId("9000"), Json.str(s, "status"));
				o.orderNo = server.state().newId("26");
				o.created = now - Json.integer(s, "placed", 0) * day;
				o.paid = s.has("paid") ? now - Json.integer(s, "paid", 0) * day : 0;
				o.shipped = s.has("shipped") ? now - Json.integer(s, "shipped", 0) * day : 0;
				o.closed = s.has("closed") ? now - Json.integer(s, "closed", 0) * day : 0;
				o.trackingNo = o.shipped > 0 ? "GX" + o.orderNo + "TR" : null;
				for (java.util.Map.Entry<String, JsonElement> e : Json.object(samples, "contact").entrySet()) {
					o.contact.put(e.getKey(), e.getValue().getAsString());
				}
				for (JsonObject l : Json.objects(Json.array(s, "lines"))) {
					State.CartLine line = new State.CartLine(server.state().newId("7000"), Json.str(l, "itemCode"),
							Json.str(l, "skuId"), Json.integer(l, "quantity", 1));
					line.country = o.contact.get("country");
					line.shipType = Json.str(method(cat, Json.str(l, "shipping")), "name");
					o.lines.add(line);
				}
				a.data.orders.add(o);
				made.add(o);
			}
		}
		return made;
	}

	// ---------------------------------------------------------------- orders

	static State.Order order(Call c) throws ApiError {
		return order(c, c.param("orderId"));
	}

	/** The logged-in buyer's order by id, or an error. */
	static State.Order order(Call c, String orderId) throws ApiError {
		for (State.Order o : c.account().data.orders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		throw new ApiError(ApiError.ERROR, "No such order.");
	}

	static boolean inTab(State.Order o, int tab) {
		switch (tab) {
		case 1:
			return State.Order.AWAITING_PAYMENT.equals(o.status);
		case 2:
			return State.Order.AWAITING_SHIPMENT.equals(o.status);
		case 3:
			return State.Order.SHIPPED.equals(o.status);
		case 4:
			return State.Order.COMPLETED.equals(o.status) && o.transScore == null;
		case 5:
			return State.Order.DISPUTE.equals(o.status);
		case 6:
			return State.Order.COMPLETED.equals(o.status);
		case 7:
			return State.Order.CANCELED.equals(o.status);
		default:
			return false;
		}
	}

	static boolean cancelable(State.Order o) {
		return State.Order.AWAITING_PAYMENT.equals(o.status) || State.Order.AWAITING_SHIPMENT.equals(o.status);
	}

	static String statusName(State.Order o) {
		if (State.Order.AWAITING_PAYMENT.equals(o.status)) {
			return "Awaiting Payment";
		} else if (State.Order.AWAITING_SHIPMENT.equals(o.status)) {
			return "Awaiting Shipment";
		} else if (State.Order.SHIPPED.equals(o.status)) {
			return "Shipped";
		} else if (State.Order.COMPLETED.equals(o.status)) {
			return "Completed";
		} else if (State.Order.DISPUTE.equals(o.status)) {
			return "Refund & Dispute";
		}
		return "Canceled";
	}

	static String orderNo(State.Order o) {
		return o.orderNo != null ? o.orderNo : o.orderId;
	}

	static List<String> itemCodes(State.Order o) {
		List<String> codes = new ArrayList<String>();
		for (State.CartLine l : o.lines) {
			if (!codes.contains(l.itemCode)) {
				codes.add(l.itemCode);
			}
		}
		return codes;
	}

	/** The seller of the order's (first) item. */
	static JsonObject seller(Call c, State.Order o) {
		JsonObject item = o.lines.isEmpty() ? null : c.catalog().item(o.lines.get(0).itemCode);
		return c.catalog().seller(String.valueOf(Json.str(item, "supplierId")));
	}

	/** Where the order goes: its contact's country, else its first line's, else the first country. */
	static String shipCountry(Call c, State.Order o) {
		String id = o.contact.get("country");
		if (id == null && !o.lines.isEmpty()) {
			id = o.lines.get(0).country;
		}
		return id != null ? id : Json.str(c.catalog().countries().get(0), "id");
	}

	static JsonObject method(Catalog cat, String id) {
		for (JsonObject m : Json.objects(Json.array(cat.root(), "shippingMethods"))) {
			if (Json.str(m, "id").equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** What the order costs, line by line. */
	static final class Summary {
		double items;
		double save;
		double shipping;
		double total;
		final List<JsonObject> lines = new ArrayList<JsonObject>();
	}

	static Summary summary(Call c, State.Order o) {
		Catalog cat = c.catalog();
		Summary sum = new Summary();
		String country = shipCountry(c, o);
		for (State.CartLine l : o.lines) {
			JsonObject item = cat.item(l.itemCode);
			JsonObject sku = ItemApi.sku(item, l.skuId);
			double unit = ItemApi.unitPrice(cat, item, sku, l.quantity);
			int off = 0;
			for (JsonObject t : Json.objects(Json.array(item, "wholesale"))) {
				if (l.quantity >= Json.integer(t, "min", 1)) {
					off = Json.integer(t, "off", 0);
				}
			}
			double list = ItemApi.listPrice(item, sku, off);
			double ship = 0;
			List<JsonObject> ways = ItemApi.shipping(cat, item, l.country != null ? l.country : country, l.quantity, null);
			for (JsonObject w : ways) {
				if (w.get("expressType").getAsString().equals(l.shipType)) {
					ship = Json.num(w, "shipcost", 0);
				}
			}
			if (l.shipType == null && !ways.isEmpty()) {
				ship = Json.num(ways.get(0), "shipcost", 0);
			}
			sum.items += list * l.quantity;
			sum.save += (list - unit) * l.quantity;
			sum.shipping += ship;
			StringBuilder attrs = new StringBuilder();
			for (java.util.Map.Entry<String, JsonElement> e : Json.object(sku, "attrs").entrySet()) {
				attrs.append(attrs.length() > 0 ? ", " : "").append(e.getKey()).append(": ").append(e.getValue().getAsString());
			}
			JsonArray images = Json.array(item, "images");
			sum.lines.add(Json.obj("orderProductId", l.lineId, "itemcode", l.itemCode, "productId", l.itemCode,
					"productName", Json.str(item, "title"), "imageurl", images.size() > 0 ? images.get(0).getAsString() : null,
					"price", Json.money(unit), "finalPrice", Json.money(unit * l.quantity), "quantity", String.valueOf(l.quantity),
					"measureName", Json.str(item, l.quantity > 1 ? "plural" : "measure"),
					"productAttrVal", attrs.length() > 0 ? attrs.toString() : null, "soldout", ItemApi.stock(c, l) <= 0));
		}
		sum.items = Math.round(sum.items * 100) / 100.0;
		sum.save = Math.round(sum.save * 100) / 100.0;
		sum.shipping = Math.round(sum.shipping * 100) / 100.0;
		sum.total = Math.round((sum.items - sum.save + sum.shipping) * 100) / 100.0;
		return sum;
	}

	/** OrderInfo; the detail adds the contact and the price summary. */
	static JsonObject info(Call c, State.Order o, boolean detail) {
		Summary sum = summary(c, o);
		JsonObject seller = seller(c, o);
		boolean completed = State.Order.COMPLETED.equals(o.status);
		JsonObject operate = Json.obj("proceedToPay", State.Order.AWAITING_PAYMENT.equals(o.status),
				"cancelOrder", cancelable(o), "hasReceived", State.Order.SHIPPED.equals(o.status),
				"trackInfoFilled", o.shipped > 0, "postReview", completed && o.transScore == null,
				"reOrder", !State.Order.AWAITING_PAYMENT.equals(o.status));
		String shipping = o.lines.isEmpty() ? null : o.lines.get(0).shipType;
		JsonObject info = Json.obj("orderBaseInfoDTO", Json.obj("orderId", o.orderId, "orderNo", orderNo(o),
				"orderStatus", o.status, "orderStatusName", statusName(o), "orderStartDate", date(o.created),
				"shippingType", shipping, "totalPrice", Json.money(sum.total)),
				"orderOperateDTO", operate, "prodList", Json.arr(sum.lines),
				"supplier", Json.obj("supplierName", Json.str(seller, "storeName"),
						"supplierSeq", Json.str(seller, "supplierSeq"), "systemUserId", Json.str(seller, "supplierId")),
				"ntalkerDTO", seller != null ? ItemApi.ntalker(seller) : null);
		if (detail) {
			JsonObject country = c.catalog().country(shipCountry(c, o));
			info.add("orderContactinfo", Json.obj("firstname", o.contact.get("firstname"), "lastname", o.contact.get("lastname"),
					"tel", o.contact.get("tel"), "addressline1", o.contact.get("addressline1"),
					"addressline2", o.contact.get("addressline2"), "city", o.contact.get("city"),
					"state", o.contact.get("state"), "countryEnName", Json.str(country, "name"),
					"postalcode", o.contact.get("postalcode")));
			info.add("orderSummary", Json.obj("itemsSubtotal", sum.items, "orderSave", sum.save, "discountTotal", sum.save,
					"shippingCost", sum.shipping, "totalPrice", sum.total, "couponAmount", 0, "selleCouponAmount", 0,
					"sellerAdjustment", 0, "refundTotal", State.Order.CANCELED.equals(o.status) && o.paid > 0 ? sum.total : 0));
		}
		return info;
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis > 0 ? millis : System.currentTimeMillis()));
	}

	/** TrackInfo: untrackable until shipped; then the steps reached, newest first. */
	static JsonObject track(Call c, State.Order o) {
		if (o.shipped <= 0) {
			return Json.obj("trackable", false, "untrackableStatus", statusName(o),
					"untrackableDesc", "The seller has not shipped this order yet.", "timeOfSubmission", o.created);
		}
		Catalog cat = c.catalog();
		String from = Json.str(cat.country(Json.str(seller(c, o), "country")), "name");
		String to = Json.str(cat.country(shipCountry(c, o)), "name");
		long now = System.currentTimeMillis();
		List<JsonObject> steps = new ArrayList<JsonObject>();
		for (JsonObject s : Json.objects(Json.array(Json.object(cat.root(), "tracking"), "steps"))) {
			long at = o.shipped + Json.integer(s, "after", 0) * 3600L * 1000;
			boolean delivered = State.Order.COMPLETED.equals(o.status) && at > o.closed;
			if (at <= now && !delivered) {
				steps.add(0, Json.obj("date", date(at), "address", "seller".equals(Json.str(s, "at")) ? from : to,
						"desc", Json.str(s, "desc")));
			}
		}
		if (State.Order.COMPLETED.equals(o.status)) {
			steps.add(0, Json.obj("date", date(o.closed), "address", to, "desc", "Delivered"));
		}
		return Json.obj("trackable", true, "trackingNumer", o.trackingNo != null ? o.trackingNo : "GX" + orderNo(o),
				"shippingMethod", o.lines.isEmpty() ? null : o.lines.get(0).shipType, "timeOfSubmission", o.created,
				"deliveredTime", State.Order.COMPLETED.equals(o.status) ? date(o.closed) : null, "items", Json.arr(steps));
	}

	// ---------------------------------------------------------------- reviews

	static JsonArray prods(Call c) throws ApiError {
		try {
			return new JsonParser().parse(String.valueOf(c.param("prodsJson"))).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new ApiError(ApiError.ERROR, "Please rate every item.");
		}
	}

	/** Experience still needed for the next level of reviewRewards (0 past the last). */
	static int toNextLevel(Call c, int experience) {
		for (JsonElement level : Json.array(Json.object(c.catalog().root(), "reviewRewards"), "levels")) {
			if (level.getAsInt() > experience) {
				return level.getAsInt() - experience;
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- the prize wheel

	static String lotteryKey(Call c) throws ApiError {
		String token = c.param("lotteryToken");
		if (token == null || !c.owner().spins.containsKey(token)) {
			throw new ApiError(ApiError.ERROR, "This prize draw is not open.");
		}
		return token;
	}

	/** Today's spins of the buyer or visitor, given on first use each day. */
	static String dayKey(Call c) {
		String key = "day:" + LocalDate.now(ZoneOffset.UTC);
		if (!c.owner().spins.containsKey(key)) {
			c.owner().spins.put(key, Json.integer(Json.object(c.catalog().root(), "lottery"), "dailySpins", 0));
		}
		return key;
	}

	/** AddReviewSpinResultDto: spins left, the wheel and rules pictures, the buyer's prizes. */
	static JsonObject wheel(Call c, String key, JsonObject prize) {
		JsonObject lottery = Json.object(c.catalog().root(), "lottery");
		int left = c.owner().spins.get(key);
		String message = prize != null ? message(prize)
				: left > 0 ? "You have " + left + (left == 1 ? " spin." : " spins.") : "You have no spins left.";
		return Json.obj("times", left, "lotteryUrl", Json.str(lottery, "wheel"), "ruleUrl", Json.str(lottery, "rules"),
				"reacords", Json.arr(c.owner().prizes), "message", message, "lotteryDrawOn", left > 0,
				"prizeWin", prize == null ? null : Json.obj("name", Json.str(prize, "name"), "type", Json.str(prize, "type"),
						"sort", Json.integer(prize, "sort", 0)));
	}

	/**
	 * Uses a spin: a prize of the data file picked by weight with a random seeded by the buyer,
	 * the key and the spins left; a coupon is bound to the buyer, points add to the experience.
	 */
	static JsonObject draw(Call c, String key) throws ApiError {
		State.Owner o = c.owner();
		int left = o.spins.get(key);
		if (left <= 0) {
			throw new ApiError(ApiError.ERROR, "You have no spins left.");
		}
		List<JsonObject> prizes = Json.objects(Json.array(Json.object(c.catalog().root(), "lottery"), "prizes"));
		int total = 0;
		for (JsonObject p : prizes) {
			total += Json.integer(p, "weight", 0);
		}
		int pick = new Random((o.id + ":" + key + ":" + left).hashCode()).nextInt(Math.max(1, total));
		JsonObject prize = prizes.get(prizes.size() - 1);
		for (JsonObject p : prizes) {
			pick -= Json.integer(p, "weight", 0);
			if (pick < 0) {
				prize = p;
				break;
			}
		}
		o.spins.put(key, left - 1);
		String type = Json.str(prize, "type");
		if ("COUPON".equals(type)) {
			o.coupons.add(Json.str(prize, "coupon"));
		} else if ("POINTS".equals(type)) {
			o.experience += Json.integer(prize, "points", 0);
		}
		if ("COUPON".equals(type) || "POINTS".equals(type)) {
			o.prizes.addFirst(LocalDate.now(ZoneOffset.UTC) + "  " + Json.str(prize, "name"));
		}
		return wheel(c, key, prize);
	}

	static String message(JsonObject prize) {
		String type = Json.str(prize, "type");
		if ("TRYAGAIN".equals(type)) {
			return "So close! Spin again.";
		} else if ("EMPTY".equals(type)) {
			return "No prize this time.";
		} else if ("COUPON".equals(type)) {
			return "Congratulations! You won a " + Json.str(prize, "name") + ". It is in My Coupons.";
		}
		return "Congratulations! You won " + Json.str(prize, "name") + ".";
	}
}
