// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The cart (NewCartActivity, CartNewAdapter, CartNewItem, SaveLaterAdapter) on the buyer's
 * State.Owner.cart and savedForLater; ItemApi puts the lines in (addToCart).
 * <p>
 * A line (NewCartItem) costs its SKU's price at the line's quantity (wholesale tier, then the
 * discount or today's deal, as on the product page); its amount is price times quantity. Lines are
 * shown newest first, grouped by seller (NewCartGroup) in the order of each seller's newest line,
 * with the seller's store coupons (CartCouponDto). A SKU without stock is not sellable. Coupons
 * are taken with coupon-Coupon-bindCouponToBuyer.do (ItemApi).
 */
final class CartApi {
	/** NewCartActivity counts ten saved items to a page. */
	static final int SAVED_PAGE_SIZE = 10;
	/** Cart states the app acts on (CartNewAdapter, CartNewItem). */
	static final String LINE_GONE = "0x0306";
	static final String CART_CHANGED = "0x0304";
	static final String NOT_IN_STOCK = "0x0401";
	static final String BELOW_MINIMUM = "0x0402";

	private CartApi() {
	}

	static void register(StandInServer s) {
		// NewCart of the caller (a visitor's cart too); prices in the language's currency as well.
		s.on("cart-Cart-getCartList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				State.Owner o = c.owner();
				Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
				for (int i = o.cart.size() - 1; i >= 0; i--) {
					State.CartLine l = o.cart.get(i);
					String supplierId = Json.str(c.catalog().item(l.itemCode), "supplierId");
					if (!groups.containsKey(supplierId)) {
						groups.put(supplierId, new ArrayList<JsonObject>());
					}
					groups.get(supplierId).add(line(c, l));
				}
				JsonArray list = new JsonArray();
				for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
					list.add(Json.obj("cartItemCount", g.getValue().size(), "cartItems", g.getValue(),
							"supplier", supplier(c, g.getKey()), "couponList", coupons(c, g.getKey())));
				}
				JsonObject cur = Json.object(Json.object(c.catalog().root(), "currencies"), String.valueOf(c.param("language")));
				boolean local = cur.has("rate");
				return Json.obj("cartItemCount", o.cart.size(), "isVipBuyer", false, "cartItemGroups", list,
						"localRate", local ? Json.num(cur, "rate", 1) : 1.0, "localCurrencyFlag", local ? Json.str(cur, "code") : "USD",
						"localCurrencyText", local ? Json.str(cur, "symbol") : "US $",
						"localCurrencyLayout", local && cur.get("after").getAsBoolean() ? 1 : 0);
			}
		});

		// A new quantity: data.cartItem is the line as it is now (its price follows the tier).
		s.on("cart-Cart-updateCartItem.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.CartLine l = find(c.owner().cart, c.param("cartItemId"));
				if (l == null) {
					throw new ApiError(LINE_GONE, "This item is no longer in your cart.");
				}
				JsonObject item = c.catalog().item(l.itemCode);
				int quantity = c.intParam("quantity", 0);
				if (quantity < ItemApi.minOrder(item)) {
					throw new ApiError(ApiError.ERROR, "The minimum order is " + ItemApi.minOrder(item) + ".");
				}
				if (quantity > ItemApi.stock(c, l)) {
					throw new ApiError(ApiError.ERROR, "Only " + ItemApi.stock(c, l) + " left.");
				}
				l.quantity = quantity;
				return Json.obj("cartItem", line(c, l));
			}
		});

		// Removes lines (cartItemId, comma-separated) from the cart or the saved-for-later list.
		s.on("cart-Cart-removeCartItems.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				List<String> ids = c.listParam("cartItemId");
				if (ids.isEmpty()) {
					throw new ApiError(ApiError.ERROR, "No item to remove.");
				}
				for (String id : ids) {
					State.CartLine l = find(o.cart, id);
					if (l == null) {
						l = find(o.savedForLater, id);
					}
					if (l == null) {
						throw new ApiError(ApiError.ERROR, "This item is not in your cart.");
					}
					o.cart.remove(l);
					o.savedForLater.remove(l);
				}
				return new JsonObject();
			}
		});

		// From the cart to the top of the saved-for-later list.
		s.on("cart-Cart-save4Later.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				State.CartLine l = find(o.cart, c.param("cartItemId"));
				if (l == null) {
					throw new ApiError(ApiError.ERROR, "This item is not in your cart.");
				}
				o.cart.remove(l);
				o.savedForLater.add(0, l);
				return new JsonObject();
			}
		});

		// Save4Later: one page (pageNo from 1) of the saved lines, newest first.
		s.on("cart-Cart-getSave4LaterList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<State.CartLine> saved = c.owner().savedForLater;
				List<JsonObject> all = new ArrayList<JsonObject>();
				for (State.CartLine l : saved) {
					all.add(line(c, l));
				}
				return Json.obj("pageCount", (saved.size() + SAVED_PAGE_SIZE - 1) / SAVED_PAGE_SIZE,
						"totalCount", saved.size(), "cartItems", Catalog.page(all, c.intParam("pageNo", 1), SAVED_PAGE_SIZE));
			}
		});

		// Back into the cart (same item, SKU and size: quantities add up); data.cartItem is the
		// line's seller (Supplier), under which the app shows it.
		s.on("cart-Cart-moveToCart.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				State.CartLine l = find(o.savedForLater, c.param("cartItemId"));
				if (l == null) {
					throw new ApiError(ApiError.ERROR, "This item is not in your saved list.");
				}
				int stock = ItemApi.stock(c, l);
				State.CartLine same = null;
				for (State.CartLine m : o.cart) {
					if (m.itemCode.equals(l.itemCode) && eq(m.skuId, l.skuId) && eq(m.attrCm, l.attrCm)) {
						same = m;
					}
				}
				int quantity = l.quantity + (same == null ? 0 : same.quantity);
				if (quantity > stock) {
					throw new ApiError(ApiError.ERROR, stock == 0 ? "This item is sold out." : "Only " + stock + " left.");
				}
				o.savedForLater.remove(l);
				if (same == null) {
					o.cart.add(l);
				} else {
					same.quantity = quantity;
				}
				return Json.obj("cartItem", supplier(c, Json.str(c.catalog().item(l.itemCode), "supplierId")));
			}
		});

		// Checkout of the chosen lines (cartIds): each must still be in the cart, in stock and at
		// least the minimum order; the order preview then opens with them.
		s.on("order-Order2-toPlaceOrder.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				List<String> ids = c.listParam("cartIds");
				if (ids.isEmpty()) {
					throw new ApiError(ApiError.ERROR, "Please choose the items to buy.");
				}
				for (String id : ids) {
					State.CartLine l = find(o.cart, id);
					if (l == null) {
						throw new ApiError(CART_CHANGED, "Your cart has changed.");
					}
					JsonObject item = c.catalog().item(l.itemCode);
					int stock = ItemApi.stock(c, l);
					if (l.quantity > stock) {
						throw new ApiError(NOT_IN_STOCK, stock == 0 ? Json.str(item, "title") + " is sold out."
								: "Only " + stock + " of " + Json.str(item, "title") + " left.");
					}
					if (l.quantity < ItemApi.minOrder(item)) {
						throw new ApiError(BELOW_MINIMUM, "The minimum order of " + Json.str(item, "title") + " is "
								+ ItemApi.minOrder(item) + ".");
					}
				}
				return new JsonObject();
			}
		});
	}

	/** NewCartItem of a line. */
	static JsonObject line(Call c, State.CartLine l) {
		Catalog cat = c.catalog();
		JsonObject item = cat.item(l.itemCode);
		JsonObject sku = ItemApi.sku(item, l.skuId);
		int stock = ItemApi.stock(c, l);
		double price = ItemApi.unitPrice(cat, item, sku, l.quantity);
		int off = 0;
		for (JsonObject t : Json.objects(Json.array(item, "wholesale"))) {
			if (l.quantity >= Json.integer(t, "min", 1)) {
				off = Json.integer(t, "off", 0);
			}
		}
		boolean deal = cat.dealRate(l.itemCode) > 0;
		StringBuilder skuInfo = new StringBuilder();
		for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
			String v = Json.str(Json.object(sku, "attrs"), Json.str(a, "name"));
			skuInfo.append(skuInfo.length() > 0 ? ", " : "").append(Json.str(a, "name")).append(": ").append(v);
		}
		JsonArray images = Json.array(item, "images");
		return Json.obj("cartItemId", l.lineId, "itemCode", l.itemCode, "prodName", Json.str(item, "title"),
				"imgURL", images.size() > 0 ? images.get(0).getAsString() : null,
				"skuInfo", skuInfo.length() > 0 ? skuInfo.toString() : null, "customInfo", customInfo(cat, item, l),
				"unit", Json.str(item, "measure"), "price", price, "quantity", l.quantity,
				"minQuantity", ItemApi.minOrder(item), "maxQuantity", stock,
				"amount", Math.round(price * l.quantity * 100) / 100.0, "sellStatus", stock > 0,
				"cheapen", deal ? Math.round((ItemApi.listPrice(item, sku, off) - price) * 100) / 100.0 : null,
				"endDate", deal ? dealEnd(cat) : null, "remark", l.remark);
	}

	/** The measurements of a custom-made line, each "Name: size unit;" (CustomTipsPopView). */
	static String customInfo(Catalog cat, JsonObject item, State.CartLine l) {
		if (l.attrCm == null) {
			return null;
		}
		JsonObject made = Json.object(Json.object(cat.root(), "customMade"), String.valueOf(Json.str(item, "cid")));
		StringBuilder b = new StringBuilder();
		for (String pair : l.attrCm.split("-")) {
			String[] idSize = pair.split("_");
			for (JsonObject t : Json.objects(Json.array(made, "templates"))) {
				if (idSize.length == 2 && idSize[0].trim().equals(Json.str(t, "id"))) {
					b.append(Json.str(t, "name")).append(": ").append(idSize[1].trim())
							.append(l.unit != null ? " " + l.unit : "").append(";");
				}
			}
		}
		return b.toString();
	}

	/** Supplier of a group. */
	static JsonObject supplier(Call c, String supplierId) {
		JsonObject seller = supplierId == null ? null : c.catalog().seller(supplierId);
		return Json.obj("supplierId", supplierId, "supplierName", Json.str(seller, "storeName"));
	}

	/** CartCouponDto of the seller's store coupons, marked when the buyer holds one. */
	static JsonArray coupons(Call c, String supplierId) {
		JsonArray list = new JsonArray();
		for (JsonObject cp : Json.objects(Json.array(c.catalog().root(), "coupons"))) {
			if ("store".equals(Json.str(cp, "type")) && Json.str(cp, "supplierId").equals(supplierId)) {
				list.add(Json.obj("couponCode", Json.str(cp, "code"), "couponAmount", Math.round(Json.num(cp, "amount", 0)),
						"minOrderAmount", Math.round(Json.num(cp, "minOrder", 0)), "endDate", ItemApi.endOfDay(Json.str(cp, "expires")),
						"totalNumber", Json.integer(cp, "total", 0), "usedNumber", ItemApi.used(c, cp),
						"ifBuyerBind", c.owner().coupons.contains(Json.str(cp, "code"))));
			}
		}
		return list;
	}

	/** When today's deals end (the data file's endHourUtc, today or tomorrow). */
	static long dealEnd(Catalog cat) {
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long now = end.getTimeInMillis();
		end.set(Calendar.HOUR_OF_DAY, Json.integer(cat.deals(), "endHourUtc", 0));
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		if (end.getTimeInMillis() <= now) {
			end.add(Calendar.DAY_OF_MONTH, 1);
		}
		return end.getTimeInMillis();
	}

	static State.CartLine find(List<State.CartLine> lines, String lineId) {
		for (State.CartLine l : lines) {
			if (l.lineId.equals(lineId)) {
				return l;
			}
		}
		return null;
	}

	private static boolean eq(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
