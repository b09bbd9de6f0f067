// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The product page and its screens (ItemActivity, ItemDescriptionActivity, ItemReviewsActivity,
 * ItemShippingActivity, ItemCountryActivity, CustomMadeActivity), store coupons
 * (StoreCouponsActivity), the store pages (SellerStoreActivity, SellerStroeListFragment),
 * favourites, add to cart and buy it now.
 * <p>
 * Attribute and value ids are derived from the item code and the attribute's place in the data
 * file (see {@link #valueId}); a SKU's skuAttrVals are its value ids joined by "_" in attribute
 * order. Prices: a SKU's price less the wholesale tier's "off" percent, then less the item's
 * discount (or today's deal). Shipping: the data file's cost per unit to a country times the
 * quantity. A buyer without an address ships to the first country of the data file.
 */
final class ItemApi {
	/** ItemReviewsActivity pages by 10 without sending a page size. */
	static final int REVIEW_PAGE_SIZE = 10;

	private ItemApi() {
	}

	static void register(StandInServer s) {
		// NItemBaseDto; the visit goes into the buyer's recently viewed.
		s.on("item-Item-getItemBaseInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject item = item(c, c.param("itemcode"));
				c.owner().view(code(item));
				return baseInfo(c, item);
			}
		});

		// The SKU chooser: data.itemAttrList (NItemAttrDto) and data.itemSkuRelAttrList.
		s.on("item-Item-getDetailItemDto.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject item = item(c, c.param("itemcode"));
				JsonArray attrs = new JsonArray();
				List<JsonObject> lines = Json.objects(Json.array(item, "attributes"));
				for (int line = 0; line < lines.size(); line++) {
					JsonObject a = lines.get(line);
					JsonArray vals = new JsonArray();
					List<String> names = values(a);
					for (int v = 0; v < names.size(); v++) {
						boolean custom = names.get(v).equals(Json.str(a, "custom"));
						vals.add(Json.obj("attrId", attrId(item, line), "attrValueId", valueId(item, line, v),
								"attrValName", names.get(v), "customSize", custom ? "1" : null,
								"picUrl", custom ? Json.str(a, "sketch") : null));
					}
					attrs.add(Json.obj("attrId", attrId(item, line), "attrName", Json.str(a, "name"),
							"itemAttrvalList", vals));
				}
				JsonArray skus = new JsonArray();
				for (JsonObject sku : Json.objects(Json.array(item, "skus"))) {
					int stock = Json.integer(sku, "stock", 0);
					skus.add(Json.obj("skuId", Json.str(sku, "skuId"), "skuMd5", skuMd5(item, sku),
							"skuAttrVals", skuAttrVals(item, sku), "skuSaleStatus", stock > 0 ? 1 : 0,
							"inventoryNum", stock, "inventoryLocation", sellerCountry(c.catalog(), item),
							"wholesaleQtyRangeList", tiers(c.catalog(), item, sku)));
				}
				return Json.obj("itemAttrList", attrs, "itemSkuRelAttrList", skus);
			}
		});

		// NReviewSummaryInfoDto: counts per star, their share in percent, the average.
		s.on("item-Item-getReviewSummaryInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return reviewSummary(item(c, c.param("itemcode")));
			}
		});

		// data.result: one page (pageNum from 1) of NReviewDto, newest first.
		s.on("item-Item-loadReviewPage.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject item = item(c, c.param("itemcode"));
				List<JsonObject> reviews = Json.objects(Json.array(item, "reviews"));
				List<JsonObject> all = new ArrayList<JsonObject>();
				for (int i = 0; i < reviews.size(); i++) {
					JsonObject r = reviews.get(i);
					String date = Json.str(r, "date");
					all.add(Json.obj("reviewid", Long.parseLong(code(item)) * 100 + i + 1,
							"buyerNickname", Json.str(r, "buyer"), "content", Json.str(r, "text"),
							"score", Json.integer(r, "rating", 0), "createdDateText", date,
							"createddate", LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
							"productid", code(item), "supplierid", Json.str(item, "supplierId"),
							"cateDispId", Json.str(item, "cid")));
				}
				Collections.sort(all, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(b.get("createddate").getAsLong(), a.get("createddate").getAsLong());
					}
				});
				return Json.obj("result", Catalog.page(all, c.intParam("pageNum", 1), REVIEW_PAGE_SIZE));
			}
		});

		// "data" is the description page itself (HTML text).
		s.on("item-Item-getDescription.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject item = item(c, c.param("itemcode"));
				StringBuilder h = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head><body>");
				h.append("<h3>").append(html(Json.str(item, "title"))).append("</h3>");
				h.append("<p>").append(html(Json.str(item, "description"))).append("</p>");
				for (JsonElement img : Json.array(item, "images")) {
					h.append("<img src=\"").append(img.getAsString()).append("\" width=\"100%\"/>");
				}
				return Json.text(h.append("</body></html>").toString());
			}
		});

		// The item's ways to a country for a quantity (OneBuyShippingMethod), cheapest first;
		// none when the item does not go there.
		s.on("item-Item-shipCostAndWay.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject item = item(c, c.param("itemcode"));
				if (c.param("country") == null) {
					throw new ApiError(ApiError.ERROR, "Please choose a country.");
				}
				int quantity = Math.max(1, c.intParam("quantity", minOrder(item)));
				return Json.arr(shipping(c.catalog(), item, c.param("country"), quantity, c.param("stockCountry")));
			}
		});

		// TaskItemCountry (ItemCountryActivity): NCountry, by name.
		s.on("biz-WordBook-countrylist.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject k : c.catalog().countries()) {
					list.add(Json.obj("countryid", Json.str(k, "id"), "callingcode", Json.str(k, "callingCode"),
							"name", Json.str(k, "name")));
				}
				Collections.sort(list, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Json.str(a, "name").compareTo(Json.str(b, "name"));
					}
				});
				return Json.arr(list);
			}
		});

		// CustomMadeActivity: the category's measurement templates and directions, and the
		// buyer's saved measurements for it (records, CustomMadeHistoryDto).
		s.on("item-Item-getCustomInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				String catePubId = c.param("catePubId");
				JsonObject made = Json.object(Json.object(c.catalog().root(), "customMade"), String.valueOf(catePubId));
				JsonArray templates = new JsonArray();
				List<JsonObject> list = Json.objects(Json.array(made, "templates"));
				for (int i = 0; i < list.size(); i++) {
					JsonObject t = list.get(i);
					templates.add(Json.obj("attrvalCustomId", t.get("id"), "attrvalCustomName", Json.str(t, "name"),
							"catePubId", catePubId, "catePubAttrvalId", c.param("attrValId"), "sortval", i + 1,
							"stringSorrtVal", String.valueOf((char) ('A' + i))));
				}
				JsonArray records = new JsonArray();
				for (State.CustomSize cs : c.owner().customSizes) {
					if (cs.catePubId.equals(catePubId)) {
						records.add(customSize(cs));
					}
				}
				return Json.obj("templateList", templates, "direction", Json.array(made, "direction"), "records", records);
			}
		});

		// Saves measurements ("templateId_size-templateId_size"), or renews the record "id".
		s.on("item-Item-saveCustomInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				String catePubId = c.param("catePubId");
				String unit = c.param("unit");
				String attrCm = c.param("attrCm");
				List<JsonObject> templates = Json.objects(Json.array(
						Json.object(Json.object(c.catalog().root(), "customMade"), String.valueOf(catePubId)), "templates"));
				if (templates.isEmpty()) {
					throw new ApiError(ApiError.ERROR, "This category has no custom sizes.");
				}
				if (unit == null || attrCm == null) {
					throw new ApiError(ApiError.ERROR, "Please fill in every measurement.");
				}
				StringBuilder disp = new StringBuilder();
				for (JsonObject t : templates) {
					String size = null;
					for (String pair : attrCm.split("-")) {
						String[] idSize = pair.split("_");
						if (idSize.length == 2 && idSize[0].trim().equals(Json.str(t, "id"))) {
							size = idSize[1].trim();
						}
					}
					double value;
					try {
						value = size == null ? 0 : Double.parseDouble(size);
					} catch (NumberFormatException e) {
						value = 0;
					}
					if (value <= 0) {
						throw new ApiError(ApiError.ERROR, "Please fill in every measurement.");
					}
					disp.append(disp.length() > 0 ? "," : "").append(Json.str(t, "name")).append(":").append(size)
							.append(" ").append(unit);
				}
				State.Owner o = c.owner();
				State.CustomSize cs = null;
				for (Iterator<State.CustomSize> it = o.customSizes.iterator(); it.hasNext();) {
					State.CustomSize old = it.next();
					if (String.valueOf(old.oid).equals(c.param("id")) && old.catePubId.equals(catePubId)) {
						cs = old;
						it.remove();
					}
				}
				if (cs == null) {
					cs = new State.CustomSize(Long.parseLong(c.state().newId("6000")), catePubId);
				}
				cs.attrCm = attrCm;
				cs.unit = unit;
				cs.attrDisp = disp.toString();
				o.customSizes.add(0, cs);
				return customSize(cs);
			}
		});

		// data.resultList: the store's coupons (ItemActCoupon), marked when this buyer holds one.
		s.on("coupon-Coupon-getSellerCoupon.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonArray list = new JsonArray();
				for (JsonObject cp : Json.objects(Json.array(c.catalog().root(), "coupons"))) {
					if ("store".equals(Json.str(cp, "type")) && Json.str(cp, "supplierId").equals(c.param("supplierid"))) {
						list.add(Json.obj("couponCode", Json.str(cp, "code"), "couponAmount", Json.money(Json.num(cp, "amount", 0)),
								"minOrderAmount", Json.money(Json.num(cp, "minOrder", 0)), "usedNumber", used(c, cp),
								"totalNumber", Json.integer(cp, "total", 0), "endDate", endOfDay(Json.str(cp, "expires")),
								"ifBuyerBind", c.owner().coupons.contains(Json.str(cp, "code"))));
					}
				}
				return Json.obj("resultList", list);
			}
		});

		// Binds a coupon to the logged-in buyer: COUPON_RECEIVED when already held, COUPON_OUT
		// when all issued (total 0: no limit).
		s.on("coupon-Coupon-bindCouponToBuyer.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonObject cp = c.catalog().coupon(c.param("couponCode"));
				if (cp == null) {
					throw new ApiError(ApiError.ERROR, "This coupon does not exist.");
				}
				String code = Json.str(cp, "code");
				if (a.data.coupons.contains(code)) {
					throw new ApiError(ApiError.COUPON_RECEIVED, "You have already received this coupon.");
				}
				int total = Json.integer(cp, "total", 0);
				if (total > 0 && used(c, cp) >= total) {
					throw new ApiError(ApiError.COUPON_OUT, "All of these coupons have been taken.");
				}
				a.data.coupons.add(code);
				return new JsonObject();
			}
		});

		// FavoriteDao / the item page: comma lists of item codes.
		s.on("favorite-Favorite-favorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				List<String> codes = c.listParam("itemCode");
				if (codes.isEmpty()) {
					throw new ApiError(ApiError.ERROR, "No item to add.");
				}
				for (String code : codes) {
					item(c, code);
				}
				a.data.favoriteItems.addAll(codes);
				return new JsonObject();
			}
		});
		s.on("favorite-Favorite-unFavorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				c.account().data.favoriteItems.removeAll(c.listParam("itemCodes"));
				return new JsonObject();
			}
		});

		// Into the cart: the same item, SKU and custom size add up in one line.
		s.on("cart-Cart-addToCart.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.CartLine line = orderLine(c);
				int stock = stock(c, line);
				List<State.CartLine> cart = c.owner().cart;
				for (State.CartLine l : cart) {
					if (l.itemCode.equals(line.itemCode) && same(l.skuId, line.skuId) && same(l.attrCm, line.attrCm)) {
						if (l.quantity + line.quantity > stock) {
							throw new ApiError(ApiError.ERROR, "Only " + stock + " left; your cart already has " + l.quantity + ".");
						}
						l.quantity += line.quantity;
						l.country = first(line.country, l.country);
						l.shipType = first(line.shipType, l.shipType);
						l.stockCountry = first(line.stockCountry, l.stockCountry);
						l.unit = first(line.unit, l.unit);
						l.remark = first(line.remark, l.remark);
						return new JsonObject();
					}
				}
				if (line.quantity > stock) {
					throw new ApiError(ApiError.ERROR, "Only " + stock + " left.");
				}
				cart.add(line);
				return new JsonObject();
			}
		});

		// Buy it now: the line waits (State.Owner.buyNow) for the place-order step.
		s.on("order-Order2-buyItNow.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.CartLine line = orderLine(c);
				int stock = stock(c, line);
				if (line.quantity > stock) {
					throw new ApiError(ApiError.ERROR, "Only " + stock + " left.");
				}
				c.owner().buyNow = line;
				return new JsonObject();
			}
		});

		// Store pages, by supplierseq. SellerInfo: sellerDto (NSupplierInfoDto) and ntalkerDto.
		s.on("store-Store-getStoreInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject seller = c.catalog().sellerBySeq(c.param("supplierseq"));
				if (seller == null) {
					throw new ApiError(ApiError.STORE_CLOSED, "This store is closed.");
				}
				return Json.obj("sellerDto", supplierInfo(c, seller), "ntalkerDto", ntalker(seller));
			}
		});

		// SellerHomeInfo: the store's windows of the data file, items as SellerCommodity.
		s.on("store-Store-getDisplayWinList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject seller = c.catalog().sellerBySeq(c.param("supplierseq"));
				if (seller == null) {
					throw new ApiError(ApiError.STORE_CLOSED, "This store is closed.");
				}
				JsonArray wins = new JsonArray();
				for (JsonObject w : Json.objects(Json.array(seller, "windows"))) {
					JsonArray items = new JsonArray();
					for (JsonElement code : Json.array(w, "items")) {
						JsonObject item = c.catalog().item(code.getAsString());
						if (item != null) {
							items.add(commodity(c.catalog(), item));
						}
					}
					wins.add(Json.obj("displayWinName", Json.str(w, "name"), "itemWinList", items));
				}
				return wins;
			}
		});

		// SellerProductInfo: the store's items; pageNum counts from 0 (SellerStroeListFragment).
		s.on("store-Store-getAllProduct.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject seller = c.catalog().sellerBySeq(c.param("supplierseq"));
				if (seller == null) {
					throw new ApiError(ApiError.STORE_CLOSED, "This store is closed.");
				}
				List<JsonObject> all = new ArrayList<JsonObject>();
				for (JsonObject item : c.catalog().sellerItems(Json.str(seller, "supplierId"))) {
					all.add(commodity(c.catalog(), item));
				}
				int pageSize = c.intParam("pageSize", 10);
				return Json.obj("itemWinDtos", Catalog.page(all, Math.max(0, c.intParam("pageNum", 0)) + 1, pageSize),
						"totalRecord", all.size());
			}
		});

		// Following a store (isFocus): into and out of the buyer's favourite stores.
		s.on("favorite-Favorite-storeFavorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				if (c.catalog().seller(String.valueOf(c.param("supplierId"))) == null) {
					throw new ApiError(ApiError.ERROR, "No such store.");
				}
				a.data.favoriteStores.add(c.param("supplierId"));
				return new JsonObject();
			}
		});
		s.on("favorite-Favorite-unStoreFavorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				c.account().data.favoriteStores.remove(c.param("supplierId"));
				// The favourites screen sends a comma list of the stores it drops.
				c.account().data.favoriteStores.removeAll(c.listParam("supplierIds"));
				return new JsonObject();
			}
		});
	}

	// ---------------------------------------------------------------- item

	/** The item of a code, or the error the item page shows (also for a code that is no number). */
	static JsonObject item(Call c, String itemCode) throws ApiError {
		JsonObject item = itemCode == null || !itemCode.trim().matches("\\d{1,18}") ? null : c.catalog().item(itemCode.trim());
		if (item == null) {
			throw new ApiError(ApiError.ERROR, "This item does not exist or is no longer sold.");
		}
		return item;
	}

	static String code(JsonObject item) {
		return Json.str(item, "itemCode");
	}

	static int minOrder(JsonObject item) {
		return Math.max(1, Json.integer(item, "minOrder", 1));
	}

	/** NItemBaseDto of an item for the calling buyer. */
	static JsonObject baseInfo(Call c, JsonObject item) {
		Catalog cat = c.catalog();
		String code = code(item);
		double min = Double.MAX_VALUE;
		double max = 0;
		int stock = 0;
		for (JsonObject sku : Json.objects(Json.array(item, "skus"))) {
			double p = salePrice(cat, item, listPrice(item, sku, firstOff(item)));
			min = Math.min(min, p);
			max = Math.max(max, p);
			stock += Json.integer(sku, "stock", 0);
		}
		if (min == Double.MAX_VALUE) {
			min = max = cat.discountedPrice(item);
		}
		int rate = cat.discountRate(item);
		JsonObject seller = cat.seller(Json.str(item, "supplierId"));
		List<JsonObject> ways = shipping(cat, item, Json.str(cat.countries().get(0), "id"), minOrder(item), null);
		JsonArray specs = new JsonArray();
		for (JsonObject sp : Json.objects(Json.array(item, "specifics"))) {
			specs.add(Json.obj("attrName", Json.str(sp, "name"), "attrValue", Json.str(sp, "value")));
		}
		JsonArray attrNames = new JsonArray();
		for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
			attrNames.add(Json.str(a, "name"));
		}
		JsonObject cur = Json.object(Json.object(cat.root(), "currencies"), String.valueOf(c.param("language")));
		boolean local = cur.has("rate");
		String cid = Json.str(item, "cid");
		return Json.obj("itemCode", Long.parseLong(code), "productName", Json.str(item, "title"),
				"oriImgList", Json.array(item, "images"), "thumbList", Json.array(item, "images"),
				"favorited", c.owner().favoriteItems.contains(code) ? 1 : 0, "favoritedCount", favoritedCount(c, code),
				"minPrice", min, "maxPrice", max, "lot", 1,
				"measureName", Json.str(item, "measure"), "plural", Json.str(item, "plural"),
				"promoDto", rate == 0 ? null : Json.obj("promName", cat.dealRate(code) > 0 ? Json.str(cat.deals(), "title") : null,
						"discountRate", rate, "promoTypeId", 0, "promoMinPrice", min, "promoMaxPrice", max),
				"userType", c.owner().buyerType, "minOrder", minOrder(item), "defInventoryQty", stock,
				"isinventory", stock > 0, "istate", true, "itemSaleNum", Json.integer(item, "sold", 0),
				"cateDispId", cid, "catePubId", cid, "productId", code, "prodLineId", cid,
				"skuAttrNameList", attrNames, "specification", specs,
				"supplierInfo", seller == null ? null : supplierInfo(c, seller),
				"ntalker", seller == null ? null : ntalker(seller),
				"shipCostAndWay", ways.isEmpty() ? null : ways.get(0),
				"isfreeShipping", !ways.isEmpty() && "0.00".equals(Json.str(ways.get(0), "shipcost")),
				"htmlurl", c.apiUrl("item-Item-getDescription.do") + "?itemcode=" + code,
				"rate", local ? Json.num(cur, "rate", 1) : 1.0, "localCurrencyFlag", local ? Json.str(cur, "code") : "USD",
				"localCurrencyText", local ? Json.str(cur, "symbol") : "US $",
				"localCurrencyLayout", local && cur.get("after").getAsBoolean() ? 1 : 0);
	}

	static int favoritedCount(Call c, String itemCode) {
		int n = 0;
		for (State.Account a : c.state().accounts()) {
			if (a.data.favoriteItems.contains(itemCode)) {
				n++;
			}
		}
		return n;
	}

	static List<String> values(JsonObject attribute) {
		List<String> list = new ArrayList<String>();
		for (JsonElement v : Json.array(attribute, "values")) {
			list.add(v.getAsString());
		}
		return list;
	}

	/** Id of the item's attribute line (from 0): item code * 10 + line + 1. */
	static long attrId(JsonObject item, int line) {
		return Long.parseLong(code(item)) * 10 + line + 1;
	}

	/** Id of a value (index in its line's values): item code * 1000 + line * 100 + index + 1. */
	static long valueId(JsonObject item, int line, int index) {
		return Long.parseLong(code(item)) * 1000 + line * 100 + index + 1;
	}

	/** The SKU's value ids joined by "_" in attribute order ("" for an item without attributes). */
	static String skuAttrVals(JsonObject item, JsonObject sku) {
		StringBuilder b = new StringBuilder();
		List<JsonObject> lines = Json.objects(Json.array(item, "attributes"));
		for (int line = 0; line < lines.size(); line++) {
			String v = Json.str(Json.object(sku, "attrs"), Json.str(lines.get(line), "name"));
			b.append(line > 0 ? "_" : "").append(valueId(item, line, values(lines.get(line)).indexOf(v)));
		}
		return b.toString();
	}

	static String skuMd5(JsonObject item, JsonObject sku) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((code(item) + ":" + Json.str(sku, "skuId")).getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) {
				b.append(String.format(Locale.ROOT, "%02x", x & 0xff));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static JsonObject sku(JsonObject item, String skuId) {
		for (JsonObject sku : Json.objects(Json.array(item, "skus"))) {
			if (Json.str(sku, "skuId").equals(skuId)) {
				return sku;
			}
		}
		return null;
	}

	/** True when the SKU's value of some attribute is that attribute's custom-made one. */
	static boolean customMade(JsonObject item, JsonObject sku) {
		for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
			String custom = Json.str(a, "custom");
			if (custom != null && custom.equals(Json.str(Json.object(sku, "attrs"), Json.str(a, "name")))) {
				return true;
			}
		}
		return false;
	}

	static String sellerCountry(Catalog cat, JsonObject item) {
		return Json.str(cat.seller(Json.str(item, "supplierId")), "country");
	}

	// ---------------------------------------------------------------- prices

	private static double round2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static int firstOff(JsonObject item) {
		List<JsonObject> tiers = Json.objects(Json.array(item, "wholesale"));
		return tiers.isEmpty() ? 0 : Json.integer(tiers.get(0), "off", 0);
	}

	/** A SKU's price (the item's when it has none) less a wholesale percent off. */
	static double listPrice(JsonObject item, JsonObject sku, int off) {
		return round2(Json.num(sku, "price", Json.num(item, "price", 0)) * (100 - off) / 100);
	}

	/** A list price less the item's discount (or today's deal). */
	static double salePrice(Catalog cat, JsonObject item, double listPrice) {
		return round2(listPrice * (100 - cat.discountRate(item)) / 100);
	}

	/** What one unit of a SKU costs the buyer at a quantity (its wholesale tier, then the discount). */
	static double unitPrice(Catalog cat, JsonObject item, JsonObject sku, int quantity) {
		int off = 0;
		for (JsonObject t : Json.objects(Json.array(item, "wholesale"))) {
			if (quantity >= Json.integer(t, "min", 1)) {
				off = Json.integer(t, "off", 0);
			}
		}
		return salePrice(cat, item, listPrice(item, sku, off));
	}

	/** NWholesaleQtyRangeDto list of a SKU: endQty 0 on the open last tier. */
	static JsonArray tiers(Catalog cat, JsonObject item, JsonObject sku) {
		JsonArray list = new JsonArray();
		for (JsonObject t : Json.objects(Json.array(item, "wholesale"))) {
			double list1 = listPrice(item, sku, Json.integer(t, "off", 0));
			list.add(Json.obj("startQty", Json.integer(t, "min", 1), "endQty", Json.integer(t, "max", 0),
					"originalPrice", Json.money(list1), "promDiscountPrice", Json.money(salePrice(cat, item, list1))));
		}
		return list;
	}

	// ---------------------------------------------------------------- shipping

	/**
	 * OneBuyShippingMethod of each way the item ships to a country, cheapest first: the cost per
	 * unit of the data file times the quantity; expressType is the method's name.
	 */
	static List<JsonObject> shipping(Catalog cat, JsonObject item, String countryId, int quantity, String stockCountry) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		JsonObject country = cat.country(countryId);
		if (country == null) {
			return list;
		}
		String id = Json.str(country, "id");
		for (JsonObject way : Json.objects(Json.array(item, "shipping"))) {
			JsonObject costs = Json.object(way, "cost");
			if (!costs.has(id)) {
				continue;
			}
			JsonObject method = null;
			for (JsonObject m : Json.objects(Json.array(cat.root(), "shippingMethods"))) {
				if (Json.str(m, "id").equals(Json.str(way, "method"))) {
					method = m;
				}
			}
			double cost = round2(Json.num(costs, id, 0) * quantity);
			String days = Json.str(method, "days");
			String[] range = days.split("-");
			list.add(Json.obj("expressType", Json.str(method, "name"), "shipcost", Json.money(cost),
					"shipcostShow", cost == 0 ? "Free Shipping" : "US $" + Json.money(cost),
					"countryId", id, "countryName", Json.str(country, "name"),
					"stockCountryId", stockCountry != null ? stockCountry : sellerCountry(cat, item),
					"deliveryTime", days + " days", "shipTimeMin", range[0], "shipTimeMax", range[range.length - 1]));
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(Json.num(a, "shipcost", 0), Json.num(b, "shipcost", 0));
			}
		});
		return list;
	}

	// ---------------------------------------------------------------- reviews

	static JsonObject reviewSummary(JsonObject item) {
		long[] stars = new long[6];
		long total = 0;
		long sum = 0;
		for (JsonObject r : Json.objects(Json.array(item, "reviews"))) {
			int rating = Math.max(1, Math.min(5, Json.integer(r, "rating", 5)));
			stars[rating]++;
			total++;
			sum += rating;
		}
		float average = total == 0 ? 0 : Math.round(sum * 10f / total) / 10f;
		return Json.obj("reviewCount", total, "reviewCountFive", stars[5], "reviewCountFour", stars[4],
				"reviewCountThree", stars[3], "reviewCountTwo", stars[2], "reviewCountOne", stars[1],
				"widthFive", share(stars[5], total), "widthFour", share(stars[4], total), "widthThree", share(stars[3], total),
				"widthTwo", share(stars[2], total), "widthOne", share(stars[1], total),
				"widthAverageNum", average, "widthAverageScore", Math.round(average * 20),
				"averageTitle", String.format(Locale.US, "%.1f", average));
	}

	private static long share(long n, long total) {
		return total == 0 ? 0 : Math.round(n * 100.0 / total);
	}

	// ---------------------------------------------------------------- custom made, coupons

	static JsonObject customSize(State.CustomSize cs) {
		return Json.obj("oid", cs.oid, "attrCm", cs.attrCm, "attrDisp", cs.attrDisp, "unit", cs.unit);
	}

	/** Issued so far: the data file's count plus the accounts that hold the coupon. */
	static int used(Call c, JsonObject coupon) {
		int n = Json.integer(coupon, "used", 0);
		for (State.Account a : c.state().accounts()) {
			if (a.data.coupons.contains(Json.str(coupon, "code"))) {
				n++;
			}
		}
		return n;
	}

	/** The last millisecond (UTC) of a "yyyy-MM-dd" day. */
	static long endOfDay(String date) {
		return LocalDate.parse(date).plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() - 1;
	}

	// ---------------------------------------------------------------- stores

	/** NSupplierInfoDto; isFocus "1" when the buyer follows the store. */
	static JsonObject supplierInfo(Call c, JsonObject seller) {
		String id = Json.str(seller, "supplierId");
		long orders = 0;
		for (JsonObject item : c.catalog().sellerItems(id)) {
			orders += Json.integer(item, "sold", 0);
		}
		int years = Period.between(LocalDate.parse(Json.str(seller, "since")), LocalDate.now(ZoneOffset.UTC)).getYears() + 1;
		return Json.obj("supplierid", id, "suppliername", Json.str(seller, "storeName"),
				"contactpersondomainname", Json.str(seller, "storeName"), "systemuserid", id,
				"supplierSeq", seller.get("supplierSeq"), "showpercentum", Json.str(seller, "positiveRate"),
				"cofirmorderAccumulated", orders, "year", Math.max(1, years), "ishaveStore", true,
				"isFocus", c.owner().favoriteStores.contains(id) ? "1" : "0");
	}

	/** NNtalkerDto: the seller is never online here, so "contact" opens the message screen. */
	static JsonObject ntalker(JsonObject seller) {
		return Json.obj("isonLine", false, "ntalker_sellerid", Json.str(seller, "supplierId"));
	}

	/** SellerCommodity: sale prices (maxPrice 0 for one price), type 2 with the percent off. */
	static JsonObject commodity(Catalog cat, JsonObject item) {
		double min = Double.MAX_VALUE;
		double max = 0;
		for (JsonObject sku : Json.objects(Json.array(item, "skus"))) {
			double p = salePrice(cat, item, listPrice(item, sku, firstOff(item)));
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		if (min == Double.MAX_VALUE) {
			min = max = cat.discountedPrice(item);
		}
		int rate = cat.discountRate(item);
		List<JsonObject> ways = shipping(cat, item, Json.str(cat.countries().get(0), "id"), minOrder(item), null);
		JsonArray images = Json.array(item, "images");
		return Json.obj("itemcode", code(item), "itemName", Json.str(item, "title"),
				"itemImgUrl", images.size() > 0 ? images.get(0).getAsString() : null, "measureName", Json.str(item, "measure"),
				"minPrice", min, "maxPrice", max > min ? max : 0, "soldNum", Json.integer(item, "sold", 0),
				"minOrder", minOrder(item), "isfreeShipping", !ways.isEmpty() && "0.00".equals(Json.str(ways.get(0), "shipcost")),
				"type", rate > 0 ? 2 : null, "itemWinPromoDto", rate > 0 ? Json.obj("discountRate", rate, "promoTypeId", 0) : null);
	}

	// ---------------------------------------------------------------- cart, buy it now

	/**
	 * The line that addToCart / buyItNow asks for, checked: login, item, SKU (the only one when
	 * the item has no attributes), minimum order, measurements for a custom-made SKU, and the
	 * shipping way when both country and shipType are sent.
	 */
	static State.CartLine orderLine(Call c) throws ApiError {
		c.account();
		JsonObject item = item(c, c.param("itemcode"));
		List<JsonObject> skus = Json.objects(Json.array(item, "skus"));
		JsonObject sku = sku(item, c.param("skuId"));
		if (sku == null) {
			if (c.param("skuId") == null && skus.size() == 1 && Json.array(item, "attributes").size() == 0) {
				sku = skus.get(0);
			} else if (c.param("skuId") == null) {
				throw new ApiError(ApiError.ERROR, "Please choose the item's options.");
			} else {
				throw new ApiError(ApiError.ERROR, "This option of the item does not exist.");
			}
		}
		if (Json.integer(sku, "stock", 0) <= 0) {
			throw new ApiError(ApiError.ERROR, "This option is sold out.");
		}
		int quantity = c.intParam("quantity", minOrder(item));
		if (quantity < minOrder(item)) {
			throw new ApiError(ApiError.ERROR, "The minimum order is " + minOrder(item) + " "
					+ Json.str(item, minOrder(item) > 1 ? "plural" : "measure") + ".");
		}
		if (customMade(item, sku) && c.param("attrCm") == null) {
			throw new ApiError(ApiError.ERROR, "Please enter your measurements for the custom size.");
		}
		String country = c.param("country");
		String shipType = c.param("shipType");
		if (country != null && shipType != null) {
			boolean ships = false;
			for (JsonObject way : shipping(c.catalog(), item, country, quantity, null)) {
				ships |= shipType.equals(Json.str(way, "expressType"));
			}
			if (!ships) {
				throw new ApiError(ApiError.ERROR, "This item cannot be shipped to " + country + " by " + shipType + ".");
			}
		}
		State.CartLine line = new State.CartLine(c.state().newId("7000"), code(item), Json.str(sku, "skuId"), quantity);
		line.country = country;
		line.shipType = shipType;
		line.stockCountry = c.param("stockCountry");
		line.attrCm = c.param("attrCm");
		line.unit = c.param("unit");
		line.remark = c.param("remark");
		return line;
	}

	static int stock(Call c, State.CartLine line) {
		return Json.integer(sku(c.catalog().item(line.itemCode), line.skuId), "stock", 0);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	private static String first(String a, String b) {
		return a != null ? a : b;
	}

	private static String html(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
