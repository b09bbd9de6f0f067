// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkout and addresses: the order preview (OrderPreviewActivity), its coupons
 * (CouponSelectActivity), the address book (AddressSelectActivity, AddressActivity,
 * AddressAddActivity, SelectZoneActivity) and placing the order.
 * <p>
 * What is placed: the buy-it-now line (ItemApi) while one waits, else the cart lines chosen at
 * "check out" (CartApi's toPlaceOrder, State.Owner.checkoutLines). They make one order per seller;
 * the preview's order id is the seller's id. Each line ships to the default address's country
 * (else the country chosen on the product page, else the first country) by its chosen method while
 * that method ships there, else by the cheapest. Money: the subtotal is at list prices (the
 * wholesale tier's), the saving is the discount or deal, shipping the data file's cost per unit
 * times the quantity; a platform coupon and a store coupon of the seller may each take their
 * amount off an order whose items (less the other coupon) reach the coupon's minimum. Placing
 * makes the orders, awaiting payment, shipped to the default address; the lines leave the cart
 * and the coupons count as used.
 * <p>
 * Addresses belong to the buyer or the guest (visitor) of the call, the default first; at most
 * the data file's checkout.maxAddresses.
 */
final class CheckoutApi {
	/** The preview closes on this state (OrderPreviewActivity.showMyDialog). */
	static final String NOTHING_TO_PLACE = "0x0304";
	/** Placing refused because stock or prices moved: the app reloads the preview. */
	static final String ORDER_CHANGED = "0x0403";

	private CheckoutApi() {
	}

	static void register(StandInServer s) {
		// ---------------------------------------------------------------- the order preview

		// NOrderReviewDto of what is being placed.
		s.on("order-Order2-getPlaceOrderInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return preview(c, c.account().data).answer(c);
			}
		});

		// Another shipping method (its name, shipType) for a line (cartItemId).
		s.on("order-Order-changeOrderShippingMethod.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				State.CartLine l = placingLine(o, c.param("cartItemId"));
				String country = shipTo(c, o, l);
				for (JsonObject way : ways(c, l, country)) {
					if (Json.str(way, "expressType").equals(c.param("shipType"))) {
						l.shipType = c.param("shipType");
						l.country = country;
						return new JsonObject();
					}
				}
				throw new ApiError(ApiError.ERROR, "This item cannot be shipped by " + c.param("shipType") + ".");
			}
		});

		// A new quantity of a line: at least the minimum order, at most the stock.
		s.on("order-Order-updateCartItem.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.CartLine l = placingLine(c.account().data, c.param("cartItemId"));
				JsonObject item = c.catalog().item(l.itemCode);
				int quantity = c.intParam("quantity", 0);
				if (quantity < ItemApi.minOrder(item)) {
					throw new ApiError(ApiError.ERROR, "The minimum order is " + ItemApi.minOrder(item) + ".");
				}
				if (quantity > ItemApi.stock(c, l)) {
					throw new ApiError(ApiError.ERROR, "Only " + ItemApi.stock(c, l) + " left.");
				}
				l.quantity = quantity;
				return new JsonObject();
			}
		});

		// Remarks to the sellers: "remarks" and "cartItemId", two comma lists in the same order.
		s.on("order-Order-saveRemarks.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				List<String> ids = c.listParam("cartItemId");
				String[] texts = String.valueOf(c.param("remarks")).split(",", -1);
				if (ids.isEmpty() || texts.length != ids.size()) {
					throw new ApiError(ApiError.ERROR, "The remarks do not match the items.");
				}
				for (int i = 0; i < ids.size(); i++) {
					placingLine(o, ids.get(i)).remark = texts[i];
				}
				return new JsonObject();
			}
		});

		// NCheckOut: one order per seller, awaiting payment; amount is what they cost together.
		s.on("order-Order-submitToPayment.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				Preview p = preview(c, o);
				if (p.address == null) {
					throw new ApiError(ApiError.ERROR, "Please add a shipping address.");
				}
				for (State.CartLine l : p.lines()) {
					JsonObject item = c.catalog().item(l.itemCode);
					int stock = ItemApi.stock(c, l);
					if (l.quantity > stock || l.quantity < ItemApi.minOrder(item)) {
						throw new ApiError(ORDER_CHANGED, stock == 0 ? Json.str(item, "title") + " is sold out."
								: l.quantity > stock ? "Only " + stock + " of " + Json.str(item, "title") + " left."
										: "The minimum order of " + Json.str(item, "title") + " is " + ItemApi.minOrder(item) + ".");
					}
					if (p.way(l) == null) {
						throw new ApiError(ApiError.ERROR, Json.str(item, "title") + " cannot be shipped to "
								+ Json.str(c.catalog().country(p.country(l)), "name") + ".");
					}
				}
				List<String> ids = new ArrayList<String>();
				long now = System.currentTimeMillis();
				for (Group g : p.groups.values()) {
					State.Order order = new State.Order(c.state().newId("9000"), State.Order.AWAITING_PAYMENT);
					order.orderNo = c.state().newId("26");
					order.created = now;
					order.contact.putAll(p.address.fields);
					for (State.CartLine l : g.lines) {
						l.country = p.country(l);
						l.shipType = Json.str(p.way(l), "expressType");
						o.cart.remove(l);
						order.lines.add(l);
					}
					for (JsonObject cp : new JsonObject[] { g.platform, g.store }) {
						if (cp != null) {
							order.coupons.add(Json.str(cp, "code"));
							o.usedCoupons.add(Json.str(cp, "code"));
						}
					}
					order.couponAmount = g.couponAmount();
					o.orders.add(order);
					ids.add(order.orderId);
				}
				o.buyNow = null;
				o.checkoutLines.clear();
				o.checkout.platformCoupons.clear();
				o.checkout.storeCoupons.clear();
				double amount = p.total();
				JsonObject cur = currency(c);
				boolean local = cur.has("rate");
				return Json.obj("amount", amount, "orderIds", String.join(",", ids),
						"localAmount", local ? Json.money(amount * Json.num(cur, "rate", 1)) : null,
						"localCurrencyFlag", local ? Json.str(cur, "code") : null,
						"localCurrencyText", local ? Json.str(cur, "symbol") : null,
						"localCurrencyLayout", local && cur.get("after").getAsBoolean() ? 1 : 0);
			}
		});

		// ---------------------------------------------------------------- coupons at checkout

		// The buyer's coupons for one order (orderId): couponList (platform), sellerCouponList
		// (the seller's), orderTotal (its items). A coupon applied to another order is left out.
		s.on("order-Order2-getOrderAvailableCouponList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				Group g = group(preview(c, o), c.param("orderId"));
				JsonArray platform = new JsonArray();
				JsonArray store = new JsonArray();
				for (String code : o.coupons) {
					JsonObject cp = c.catalog().coupon(code);
					if (cp == null || !usable(o, cp) || elsewhere(o, g.id, code)) {
						continue;
					}
					if (!isStore(cp)) {
						platform.add(couponDto(cp));
					} else if (g.id.equals(Json.str(cp, "supplierId"))) {
						store.add(couponDto(cp));
					}
				}
				return Json.obj("couponList", platform, "sellerCouponList", store, "orderTotal", (long) g.sale);
			}
		});

		// Applies the order's coupons: couponCode (platform) and sellerCouponCode (store); a code
		// left out takes that coupon off.
		s.on("order-Order2-bindCoupon.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				Group g = group(preview(c, o), c.param("orderId"));
				JsonObject platform = c.param("couponCode") == null ? null : held(c, o, g, c.param("couponCode"), false);
				JsonObject store = c.param("sellerCouponCode") == null ? null : held(c, o, g, c.param("sellerCouponCode"), true);
				double platformOff = Json.num(platform, "amount", 0);
				double storeOff = Json.num(store, "amount", 0);
				if (platform != null && g.sale - storeOff < Json.num(platform, "minOrder", 0)
						|| store != null && g.sale - platformOff < Json.num(store, "minOrder", 0)) {
					throw new ApiError(ApiError.ERROR, "This order does not reach the coupon's minimum.");
				}
				put(o.checkout.platformCoupons, g.id, platform);
				put(o.checkout.storeCoupons, g.id, store);
				return new JsonObject();
			}
		});

		// A coupon code typed at checkout: bound to the buyer, then listed for the order.
		s.on("order-Order2-useCoupon.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				JsonObject cp = c.catalog().coupon(c.param("couponCode"));
				if (cp == null) {
					throw new ApiError(ApiError.ERROR, "The coupon code is not valid. Please check it and try again.");
				}
				String code = Json.str(cp, "code");
				if (o.coupons.contains(code)) {
					throw new ApiError(ApiError.COUPON_RECEIVED, "You already have this coupon.");
				}
				if (ItemApi.endOfDay(Json.str(cp, "expires")) < System.currentTimeMillis()) {
					throw new ApiError(ApiError.ERROR, "This coupon has expired.");
				}
				int total = Json.integer(cp, "total", 0);
				if (total > 0 && ItemApi.used(c, cp) >= total) {
					throw new ApiError(ApiError.COUPON_OUT, "All of these coupons have been taken.");
				}
				if (isStore(cp) && c.param("orderId") != null && !Json.str(cp, "supplierId").equals(c.param("orderId"))) {
					throw new ApiError(ApiError.ERROR, "This coupon is for another store's items.");
				}
				o.coupons.add(code);
				return new JsonObject();
			}
		});

		// ---------------------------------------------------------------- addresses

		// NShippingInfoDto list, the default first.
		s.on("user-Shipping-getShippingAddressList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return addressList(c, c.owner());
			}
		});

		// Adds an address, or changes the one of shippingInfoId; data is [the address].
		s.on("user-Shipping-saveShippingAddress.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				State.Address a;
				if (c.param("shippingInfoId") != null) {
					a = address(o, c.param("shippingInfoId"));
				} else {
					if (o.addresses.size() >= Json.integer(rules(c), "maxAddresses", 10)) {
						throw new ApiError(ApiError.ERROR, "Your address book is full.");
					}
					a = new State.Address(c.state().newId("5000"));
				}
				for (String key : new String[] { "firstname", "lastname", "addressline1", "city", "state", "postalcode", "tel" }) {
					if (c.param(key) == null || c.param(key).trim().isEmpty()) {
						throw new ApiError(ApiError.ERROR, "Please fill in " + key + ".");
					}
				}
				JsonObject country = c.catalog().country(c.param("country"));
				if (country == null) {
					throw new ApiError(ApiError.ERROR, "Please choose a country.");
				}
				for (String key : new String[] { "firstname", "lastname", "addressline1", "addressline2", "city", "state",
						"postalcode", "tel", "vatNumber" }) {
					a.fields.put(key, c.param(key) == null ? "" : c.param(key).trim());
				}
				a.fields.put("country", Json.str(country, "id"));
				if (c.param("callingcode") != null) {
					a.fields.put("callingcode", c.param("callingcode").trim());
				}
				if (!o.addresses.contains(a)) {
					o.addresses.add(a);
				}
				JsonArray one = new JsonArray();
				one.add(shippingInfo(c, o, a));
				return one;
			}
		});

		// The next address becomes the default when the default goes.
		s.on("user-Shipping-deleteShippingAddress.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				o.addresses.remove(address(o, c.param("shippingInfoId")));
				return new JsonObject();
			}
		});

		// The chosen address becomes the default (first); data is the list.
		s.on("user-Shipping-setDefaultShippingAddress.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				State.Address a = address(o, c.param("shippingInfoId"));
				o.addresses.remove(a);
				o.addresses.add(0, a);
				return addressList(c, o);
			}
		});

		// VatnumList: the countries whose addresses carry a VAT number.
		s.on("user-Shipping-getVatNumberCountry.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return Json.obj("content", Json.array(rules(c), "vatCountries"));
			}
		});

		// info.zones (Zone) of a country (country_id), in data order.
		s.on("dhnew.Zones.Get", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject country = c.catalog().country(c.param("country_id"));
				if (country == null) {
					throw new ApiError(ApiError.ERROR, "Unknown country.");
				}
				JsonArray zones = new JsonArray();
				for (JsonObject z : Json.objects(Json.array(country, "zones"))) {
					zones.add(Json.obj("zone_id", Json.str(z, "id"), "zone_name", Json.str(z, "name"),
							"country_id", Json.str(country, "id")));
				}
				return Json.obj("zones", zones);
			}
		});
	}

	// ---------------------------------------------------------------- what is placed

	/** One seller's order of the preview, computed. */
	static final class Group {
		final String id;
		final List<State.CartLine> lines = new ArrayList<State.CartLine>();
		double items;
		double save;
		double sale;
		double shipping;
		JsonObject platform;
		JsonObject store;

		Group(String id) {
			this.id = id;
		}

		double couponAmount() {
			return Json.num(platform, "amount", 0) + Json.num(store, "amount", 0);
		}
	}

	static final class Preview {
		State.Address address;
		final Map<String, Group> groups = new LinkedHashMap<String, Group>();
		final Map<State.CartLine, String> countries = new LinkedHashMap<State.CartLine, String>();
		final Map<State.CartLine, List<JsonObject>> ways = new LinkedHashMap<State.CartLine, List<JsonObject>>();

		List<State.CartLine> lines() {
			List<State.CartLine> all = new ArrayList<State.CartLine>();
			for (Group g : groups.values()) {
				all.addAll(g.lines);
			}
			return all;
		}

		String country(State.CartLine l) {
			return countries.get(l);
		}

		/** The way a line ships: its chosen method while offered, else the cheapest; or null. */
		JsonObject way(State.CartLine l) {
			List<JsonObject> offered = ways.get(l);
			for (JsonObject w : offered) {
				if (Json.str(w, "expressType").equals(l.shipType)) {
					return w;
				}
			}
			return offered.isEmpty() ? null : offered.get(0);
		}

		double total() {
			double t = 0;
			for (Group g : groups.values()) {
				t += g.sale + g.shipping - g.couponAmount();
			}
			return round(t);
		}

		JsonObject answer(Call c) {
			JsonArray orders = new JsonArray();
			double items = 0;
			double save = 0;
			double shipping = 0;
			double platform = 0;
			double store = 0;
			for (Group g : groups.values()) {
				JsonArray rows = new JsonArray();
				for (State.CartLine l : g.lines) {
					JsonObject chosen = way(l);
					JsonArray methods = new JsonArray();
					for (JsonObject w : ways.get(l)) {
						methods.add(Json.obj("shippingTypeId", Json.str(w, "expressType"), "carriersName", Json.str(w, "expressType"),
								"freightCycle", Json.str(w, "deliveryTime"),
								"freightAmountRealFinal", Json.num(w, "shipcost", 0), "selected", w == chosen));
					}
					JsonObject item = CartApi.line(c, l);
					item.addProperty("leadingTime", Json.integer(rules(c), "leadingDays", 0));
					rows.add(Json.obj("cartItemDTO", item, "shippingMethodList", methods));
				}
				orders.add(Json.obj("orderId", g.id, "supplier", CartApi.supplier(c, g.id), "orderItemDTOList", rows,
						"couponDTO", g.platform == null ? null : couponDto(g.platform),
						"sellerCouponDTO", g.store == null ? null : couponDto(g.store)));
				items += g.items;
				save += g.save;
				shipping += g.shipping;
				platform += Json.num(g.platform, "amount", 0);
				store += Json.num(g.store, "amount", 0);
			}
			JsonObject cur = currency(c);
			boolean local = cur.has("rate");
			return Json.obj("shippingInfo", address == null ? null : shippingInfo(c, null, address), "orders", orders,
					"orderSummary", Json.obj("itemsSubtotal", round(items), "shippingCost", round(shipping),
							"couponAmount", platform, "selleCouponAmount", store, "orderSave", round(save),
							"shipCostSave", 0, "totalPrice", total()),
					"localRate", local ? Json.num(cur, "rate", 1) : 1.0, "localCurrencyFlag", local ? Json.str(cur, "code") : "USD",
					"localCurrencyText", local ? Json.str(cur, "symbol") : "US $",
					"localCurrencyLayout", local && cur.get("after").getAsBoolean() ? 1 : 0);
		}
	}

	/** The lines being placed: the waiting buy-it-now line, else the chosen cart lines still there. */
	static List<State.CartLine> placing(State.Owner o) {
		List<State.CartLine> lines = new ArrayList<State.CartLine>();
		if (o.buyNow != null) {
			lines.add(o.buyNow);
			return lines;
		}
		for (State.CartLine l : o.cart) {
			if (o.checkoutLines.contains(l.lineId)) {
				lines.add(l);
			}
		}
		return lines;
	}

	static State.CartLine placingLine(State.Owner o, String lineId) throws ApiError {
		for (State.CartLine l : placing(o)) {
			if (l.lineId.equals(lineId)) {
				return l;
			}
		}
		throw new ApiError(CartApi.LINE_GONE, "This item is no longer in your order.");
	}

	/** Where a line goes: the default address's country, else the product page's, else the first. */
	static String shipTo(Call c, State.Owner o, State.CartLine l) {
		if (!o.addresses.isEmpty()) {
			return o.addresses.get(0).fields.get("country");
		}
		return l.country != null ? l.country : Json.str(c.catalog().countries().get(0), "id");
	}

	static List<JsonObject> ways(Call c, State.CartLine l, String country) {
		return ItemApi.shipping(c.catalog(), c.catalog().item(l.itemCode), country, l.quantity, l.stockCountry);
	}

	/** Computes what is being placed; coupons no longer usable come off. */
	static Preview preview(Call c, State.Owner o) throws ApiError {
		List<State.CartLine> lines = placing(o);
		if (lines.isEmpty()) {
			throw new ApiError(NOTHING_TO_PLACE, "Your cart has changed. Please check out again.");
		}
		Catalog cat = c.catalog();
		Preview p = new Preview();
		p.address = o.addresses.isEmpty() ? null : o.addresses.get(0);
		for (State.CartLine l : lines) {
			JsonObject item = cat.item(l.itemCode);
			String supplierId = Json.str(item, "supplierId");
			Group g = p.groups.get(supplierId);
			if (g == null) {
				g = new Group(supplierId);
				p.groups.put(supplierId, g);
			}
			g.lines.add(l);
			String country = shipTo(c, o, l);
			p.countries.put(l, country);
			p.ways.put(l, ways(c, l, country));
			JsonObject sku = ItemApi.sku(item, l.skuId);
			double unit = ItemApi.unitPrice(cat, item, sku, l.quantity);
			int off = 0;
			for (JsonObject t : Json.objects(Json.array(item, "wholesale"))) {
				if (l.quantity >= Json.integer(t, "min", 1)) {
					off = Json.integer(t, "off", 0);
				}
			}
			double list = ItemApi.listPrice(item, sku, off);
			g.items += list * l.quantity;
			g.save += (list - unit) * l.quantity;
			g.sale += unit * l.quantity;
			g.shipping += Json.num(p.way(l), "shipcost", 0);
		}
		for (Group g : p.groups.values()) {
			g.items = round(g.items);
			g.save = round(g.save);
			g.sale = round(g.sale);
			g.shipping = round(g.shipping);
			g.platform = applied(c, o, o.checkout.platformCoupons, g);
			g.store = applied(c, o, o.checkout.storeCoupons, g);
			double platformOff = Json.num(g.platform, "amount", 0);
			double storeOff = Json.num(g.store, "amount", 0);
			if (g.platform != null && g.sale - storeOff < Json.num(g.platform, "minOrder", 0)) {
				o.checkout.platformCoupons.remove(g.id);
				g.platform = null;
			}
			if (g.store != null && g.sale - platformOff < Json.num(g.store, "minOrder", 0)) {
				o.checkout.storeCoupons.remove(g.id);
				g.store = null;
			}
		}
		for (String id : new ArrayList<String>(o.checkout.platformCoupons.keySet())) {
			if (!p.groups.containsKey(id)) {
				o.checkout.platformCoupons.remove(id);
			}
		}
		for (String id : new ArrayList<String>(o.checkout.storeCoupons.keySet())) {
			if (!p.groups.containsKey(id)) {
				o.checkout.storeCoupons.remove(id);
			}
		}
		return p;
	}

	static Group group(Preview p, String orderId) throws ApiError {
		Group g = orderId == null ? null : p.groups.get(orderId);
		if (g == null) {
			throw new ApiError(ApiError.ERROR, "This order is no longer being placed.");
		}
		return g;
	}

	// ---------------------------------------------------------------- coupons

	static boolean isStore(JsonObject coupon) {
		return "store".equals(Json.str(coupon, "type"));
	}

	/** Held, not spent, begun and not expired. */
	static boolean usable(State.Owner o, JsonObject cp) {
		long now = System.currentTimeMillis();
		return o.coupons.contains(Json.str(cp, "code")) && !o.usedCoupons.contains(Json.str(cp, "code"))
				&& start(cp) <= now && ItemApi.endOfDay(Json.str(cp, "expires")) >= now;
	}

	/** True when the coupon is applied to another order of this checkout. */
	static boolean elsewhere(State.Owner o, String orderId, String code) {
		for (Map<String, String> m : Arrays.asList(o.checkout.platformCoupons, o.checkout.storeCoupons)) {
			for (Map.Entry<String, String> e : m.entrySet()) {
				if (!e.getKey().equals(orderId) && e.getValue().equalsIgnoreCase(code)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The coupon applied to an order under a map, while still usable there; or null. */
	static JsonObject applied(Call c, State.Owner o, Map<String, String> map, Group g) {
		JsonObject cp = c.catalog().coupon(map.get(g.id));
		if (cp == null || !usable(o, cp) || isStore(cp) && !g.id.equals(Json.str(cp, "supplierId"))) {
			map.remove(g.id);
			return null;
		}
		return cp;
	}

	/** A coupon the buyer may apply to the order, of the kind asked. */
	static JsonObject held(Call c, State.Owner o, Group g, String code, boolean store) throws ApiError {
		JsonObject cp = c.catalog().coupon(code);
		if (cp == null || !usable(o, cp) || elsewhere(o, g.id, code) || isStore(cp) != store
				|| store && !g.id.equals(Json.str(cp, "supplierId"))) {
			throw new ApiError(ApiError.ERROR, "This coupon cannot be used on this order.");
		}
		return cp;
	}

	static void put(Map<String, String> map, String orderId, JsonObject coupon) {
		if (coupon == null) {
			map.remove(orderId);
		} else {
			map.put(orderId, Json.str(coupon, "code"));
		}
	}

	/** A coupon runs from its "starts" day, else from a year before it expires. */
	static long start(JsonObject cp) {
		String starts = Json.str(cp, "starts");
		LocalDate day = starts != null ? LocalDate.parse(starts) : LocalDate.parse(Json.str(cp, "expires")).minusYears(1);
		return day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
	}

	/** NCouponDto: type "1" (platform, all categories) or "2" (store). */
	static JsonObject couponDto(JsonObject cp) {
		return Json.obj("couponcode", Json.str(cp, "code"), "campaignid", Json.str(cp, "code"),
				"ampaignname", Json.str(cp, "title"), "amount", Math.round(Json.num(cp, "amount", 0)),
				"orderAmo", Math.round(Json.num(cp, "minOrder", 0)), "startDate", start(cp),
				"endDate", ItemApi.endOfDay(Json.str(cp, "expires")), "canUse", true,
				"type", isStore(cp) ? "2" : "1", "allcategory", "1");
	}

	// ---------------------------------------------------------------- addresses

	static State.Address address(State.Owner o, String id) throws ApiError {
		for (State.Address a : o.addresses) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		throw new ApiError(ApiError.ERROR, "This address is no longer in your address book.");
	}

	static JsonArray addressList(Call c, State.Owner o) {
		JsonArray list = new JsonArray();
		for (State.Address a : o.addresses) {
			list.add(shippingInfo(c, o, a));
		}
		return list;
	}

	/**
	 * NShippingInfoDto; callingcode the one saved with the address, else its country's; defaultAddress
	 * "1" for the first of the owner's (always, without one).
	 */
	static JsonObject shippingInfo(Call c, State.Owner o, State.Address a) {
		JsonObject country = c.catalog().country(a.fields.get("country"));
		JsonObject dto = Json.obj("shippingInfoId", a.id, "countryname", Json.str(country, "name"),
				"callingcode", Json.str(country, "callingCode"),
				"defaultAddress", o == null || o.addresses.indexOf(a) == 0 ? "1" : "0");
		for (Map.Entry<String, String> e : a.fields.entrySet()) {
			dto.addProperty(e.getKey(), e.getValue());
		}
		return dto;
	}

	// ---------------------------------------------------------------- data

	/** The data file's checkout rules (vatCountries, leadingDays, maxAddresses). */
	static JsonObject rules(Call c) {
		return Json.object(c.catalog().root(), "checkout");
	}

	/** The currency of the app's language ("language"), or an empty object for US dollars. */
	static JsonObject currency(Call c) {
		return Json.object(Json.object(c.catalog().root(), "currencies"), String.valueOf(c.param("language")));
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}
}
