// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Deals and promotions: the app-only deals tab (MobileExclusiveActivity), today's deals
 * (DailyDealsFragment), the VIP club (VIPClubHomeActivity, VipClubListActivity), the stores tab
 * (ShopHomeActivity, ShopListFragment) and the share links (SharedLinkPresenter).
 * <p>
 * Data file: "appDeals" (the tab name of the recommendations and the app-only items, shown at
 * their current discount), "deals" (today's deals), "vipClub" (contact, the spend that makes a
 * VIP, the VIP discount, the editor's picks), "featuredStores" (store numbers in order) and
 * "invite" (the texts of a share).
 */
final class PromoApi {
	/** Tab 0 of the deals tab: the recommendations, whatever the category. */
	static final String RECOMMEND_TAB = "hot";

	private PromoApi() {
	}

	static void register(StandInServer s) {
		// One category of the app-only deals (DealPromoDto in data.itemList), paged.
		s.on("promo-AppExcDeals-getAppExcDeals.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject item : appDeals(c.catalog())) {
					if (c.catalog().inCategory(item, c.param("categoryId"))) {
						list.add(dealPromo(c.catalog(), item));
					}
				}
				return Json.obj("itemList", Catalog.page(list, c.intParam("pageNum", 1), c.intParam("pageSize", 20)));
			}
		});

		// Today's deals: the title, the count-down to their end and their sub-categories (the
		// category the home tab's deal cards carry; "All" is the app's own).
		s.on("search-Product-getDailyDealsCates.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonObject deals = HomeApi.dailyDeals(c.catalog(), Integer.MAX_VALUE);
				return Json.obj("title", Json.str(deals, "title"), "timeCountdown", deals.get("countDown"),
						"cateList", subCategories(c.catalog(), dailyDealItems(c.catalog())));
			}
		});

		// Today's deals of a category ("0": all) as list cards, paged, with the total.
		s.on("search-Product-getDailyDeals.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<JsonObject> list = new ArrayList<JsonObject>();
				for (JsonObject item : dailyDealItems(c.catalog())) {
					if (c.catalog().inCategory(item, c.param("cateId"))) {
						list.add(c.catalog().card(item));
					}
				}
				return Json.obj("currencyText", "US $", "resultList",
						Catalog.page(list, c.intParam("pageNum", 1), c.intParam("pageSize", 20)),
						"page", Json.obj("totalRecord", list.size()));
			}
		});

		// NVipClubDto: the buyer's club state, the two categories the buyer likes best, the
		// editor's picks and what the buyer bought.
		s.on("promo-VipClub-getVipClubHome.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				JsonObject club = Json.object(cat.root(), "vipClub");
				List<JsonObject> ranked = rankedCategories(c);
				JsonArray bought = new JsonArray();
				for (JsonObject item : cat.items(c.owner().paidItemCodes())) {
					bought.add(vipItem(cat, club, item));
				}
				return Json.obj("vipState", vipState(c, club), "telphone", Json.str(club, "telephone"),
						"mailAddress", Json.str(club, "mail"),
						"mainCategory", vipCategory(cat, club, ranked.get(0)),
						"otherCategory", ranked.size() > 1 ? vipCategory(cat, club, ranked.get(1)) : null,
						"editorPicks", Json.obj("categoryName", "Editor's Picks", "itemList", vipItems(cat, club, editorPicks(cat, null))),
						"recentPurchase", bought);
			}
		});

		// VipClubRecommendListInfo: the categories by the buyer's liking, one category's items.
		s.on("promo-VipClub-getAllRecom.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				List<JsonObject> ranked = rankedCategories(c);
				String cid = c.param("categoryId") != null ? c.param("categoryId") : Json.str(ranked.get(0), "cid");
				JsonArray titles = new JsonArray();
				for (JsonObject p : ranked) {
					titles.add(Json.obj("categoryId", Json.str(p, "cid"), "categoryName", Json.str(p, "name")));
				}
				List<JsonObject> items = cat.list(cid, "bestSelling");
				return Json.obj("totalRecord", String.valueOf(items.size()), "categoryTitles", titles,
						"itemList", vipItems(cat, Json.object(cat.root(), "vipClub"), page(c, items)));
			}
		});

		// VipClubPickListInfo: the editor's picks of a category (none: all), and their categories.
		s.on("promo-VipClub-getAllEditorPicks.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				List<JsonObject> picks = editorPicks(cat, c.param("categoryId"));
				JsonArray cates = new JsonArray();
				cates.add(Json.obj("categoryId", "0", "categoryName", "All Categories"));
				for (JsonElement d : dealCategories(cat, editorPicks(cat, null))) {
					cates.add(d);
				}
				return Json.obj("totalRecord", String.valueOf(picks.size()), "potenCategory", cates,
						"itemList", vipItems(cat, Json.object(cat.root(), "vipClub"), page(c, picks)));
			}
		});

		// ShopsListInfo: stores of a tab (labelIndex 1 bought from, 2 recommended, 3 followed;
		// none: recommended), each with a strip of its items (prodWinType 1 newest, 2 app-only,
		// 3 best selling).
		s.on("store-SellerView-getFeaturedStore.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				Catalog cat = c.catalog();
				String label = c.param("labelIndex") == null ? "2" : c.param("labelIndex");
				List<JsonObject> sellers = new ArrayList<JsonObject>();
				if ("1".equals(label)) {
					for (JsonObject item : cat.items(c.account().data.paidItemCodes())) {
						JsonObject seller = cat.seller(Json.str(item, "supplierId"));
						if (!sellers.contains(seller)) {
							sellers.add(seller);
						}
					}
				} else if ("3".equals(label)) {
					for (String id : c.account().data.favoriteStores) {
						sellers.add(cat.seller(id));
					}
				} else {
					for (JsonElement seq : Json.array(cat.root(), "featuredStores")) {
						sellers.add(cat.sellerBySeq(seq.getAsString()));
					}
				}
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject seller : sellers) {
					rows.add(storeRow(c, seller, c.param("prodWinType")));
				}
				return Json.obj("labelIndex", label, "result", Json.obj("page", Json.obj("totalRecord", rows.size()),
						"resultList", Catalog.page(rows, c.intParam("pageNum", 1), c.intParam("pageSize", 8))));
			}
		});

		// Following a store from the stores tab: the same favourite stores as the store page's.
		s.on("store-SellerView-addSellerFavorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				if (c.catalog().seller(String.valueOf(c.param("supplierId"))) == null) {
					throw new ApiError(ApiError.ERROR, "No such store.");
				}
				a.data.favoriteStores.add(c.param("supplierId"));
				return new JsonObject();
			}
		});
		s.on("store-SellerView-deleteSellerFavorite.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				c.account().data.favoriteStores.remove(c.param("supplierId"));
				return new JsonObject();
			}
		});

		// InviteInfoDto of the logged-in buyer: the buyer's short id and the link to share
		// (a store's page for pageType "store", else the invitation).
		s.on("user-InviteFriends-getShareInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonObject invite = Json.object(c.catalog().root(), "invite");
				String shortid = "i" + a.userid;
				String url = "https://" + StandInServer.HOST + "/invite/" + shortid;
				String title = Json.str(invite, "title");
				String content = Json.str(invite, "content") + " ";
				if ("store".equals(c.param("pageType"))) {
					JsonObject seller = c.catalog().sellerBySeq(c.param("supplierseq"));
					if (seller == null) {
						throw new ApiError(ApiError.STORE_CLOSED, "This store is closed.");
					}
					title = Json.str(seller, "storeName");
					url = "https://" + StandInServer.HOST + "/store/" + Json.str(seller, "supplierSeq") + "?invitorid=" + shortid;
					content = title + ": " + url;
				}
				return Json.obj("shortid", shortid, "inviteurl", url, "messageTitle", title,
						"messageContent", content);
			}
		});
	}

	/**
	 * The deals tab's first page (getRecomByLike with pageType "ExcDeals"): the tabs (the
	 * recommendations, then the categories of the app-only deals) and the items ranked for the
	 * buyer, as DealPromoDto.
	 */
	static JsonObject exclusiveRecommendations(Call c, List<JsonObject> ranked) {
		Catalog cat = c.catalog();
		JsonArray titles = new JsonArray();
		titles.add(Json.obj("categoryId", RECOMMEND_TAB, "categoryName", Json.str(Json.object(cat.root(), "appDeals"), "firstTab")));
		for (JsonElement d : dealCategories(cat, appDeals(cat))) {
			titles.add(d);
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject item : page(c, ranked)) {
			items.add(dealPromo(cat, item));
		}
		return Json.obj("categoryTitles", titles, "itemList", items);
	}

	static List<JsonObject> appDeals(Catalog cat) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement code : Json.array(Json.object(cat.root(), "appDeals"), "items")) {
			JsonObject item = cat.item(code.getAsString());
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	static List<JsonObject> dailyDealItems(Catalog cat) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject d : Json.objects(Json.array(cat.deals(), "items"))) {
			JsonObject item = cat.item(Json.str(d, "itemCode"));
			if (item != null) {
				list.add(item);
			}
		}
		return list;
	}

	/** DealCategory of each top-level category the items are in, in catalog order. */
	static JsonArray dealCategories(Catalog cat, List<JsonObject> items) {
		JsonArray list = new JsonArray();
		for (JsonObject p : cat.categories()) {
			for (JsonObject item : items) {
				if (cat.inCategory(item, Json.str(p, "cid"))) {
					list.add(Json.obj("categoryId", Json.str(p, "cid"), "categoryName", Json.str(p, "name")));
					break;
				}
			}
		}
		return list;
	}

	/** DealCategory of each sub-category the items are in, in catalog order. */
	static JsonArray subCategories(Catalog cat, List<JsonObject> items) {
		JsonArray list = new JsonArray();
		for (JsonObject p : cat.categories()) {
			for (JsonObject sub : Json.objects(Json.array(p, "subs"))) {
				for (JsonObject item : items) {
					if (Json.str(sub, "cid").equals(Json.str(item, "cid"))) {
						list.add(Json.obj("categoryId", Json.str(sub, "cid"), "categoryName", Json.str(sub, "name")));
						break;
					}
				}
			}
		}
		return list;
	}

	/** DealPromoDto: the price after the item's discount; itemType 2 promoType 0 is "N% off". */
	static JsonObject dealPromo(Catalog cat, JsonObject item) {
		int rate = cat.discountRate(item);
		JsonArray images = Json.array(item, "images");
		return Json.obj("productno", Json.str(item, "itemCode"), "measure", Json.str(item, "measure"),
				"imgurl", images.size() > 0 ? images.get(0).getAsString() : null,
				"finalPrice", "US $" + Json.money(cat.discountedPrice(item)),
				"itemType", rate > 0 ? "2" : null, "promoType", rate > 0 ? "0" : null,
				"discount", rate > 0 ? String.valueOf(rate) : null);
	}

	// ---------------------------------------------------------------- VIP club

	/**
	 * NVipStateDto: spent is what the buyer's orders paid for cost; a VIP ("1": the account's level)
	 * stays one for the calendar year; rest is what is still to spend to join.
	 */
	static JsonObject vipState(Call c, JsonObject club) {
		double spent = 0;
		for (State.Order o : c.owner().orders) {
			if (!o.paidFor()) {
				continue;
			}
			for (State.CartLine l : o.lines) {
				JsonObject item = c.catalog().item(l.itemCode);
				spent += item == null ? 0 : c.catalog().discountedPrice(item) * l.quantity;
			}
		}
		spent = Math.round(spent * 100) / 100.0;
		LocalDate year = LocalDate.now(ZoneOffset.UTC).withDayOfYear(1);
		return Json.obj("buyerId", c.loggedIn() ? c.owner().id : null, "viplevel", c.loggedIn() ? accountLevel(c) : "0",
				"vipnowmoneytotal", spent, "rest", Math.max(0, Json.num(club, "spendToJoin", 0) - spent),
				"vipstartdate", year.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
				"vipenddate", ItemApi.endOfDay(year.plusYears(1).minusDays(1).toString()),
				"vipemail", Json.str(club, "mail"));
	}

	private static String accountLevel(Call c) {
		try {
			return c.account().viplevelid;
		} catch (ApiError e) {
			return "0";
		}
	}

	/**
	 * Top-level categories ranked by what the buyer viewed, favoured, bought and chose in the
	 * guide (one point each), ties in catalog order.
	 */
	static List<JsonObject> rankedCategories(Call c) {
		final Catalog cat = c.catalog();
		final Map<String, Integer> score = new LinkedHashMap<String, Integer>();
		List<String> codes = new ArrayList<String>(c.owner().viewed);
		codes.addAll(c.owner().favoriteItems);
		codes.addAll(c.owner().paidItemCodes());
		for (JsonObject item : cat.items(codes)) {
			String p = cat.parentOf(Json.str(item, "cid"));
			score.put(p, (score.containsKey(p) ? score.get(p) : 0) + 1);
		}
		for (String cid : c.owner().interests) {
			score.put(cid, (score.containsKey(cid) ? score.get(cid) : 0) + 1);
		}
		List<JsonObject> list = new ArrayList<JsonObject>(cat.categories());
		Collections.sort(list, new Comparator<JsonObject>() {
			int of(JsonObject p) {
				Integer s = score.get(Json.str(p, "cid"));
				return s == null ? 0 : s;
			}

			public int compare(JsonObject a, JsonObject b) {
				return of(b) - of(a);
			}
		});
		return list;
	}

	static JsonObject vipCategory(Catalog cat, JsonObject club, JsonObject category) {
		List<JsonObject> items = cat.list(Json.str(category, "cid"), "bestSelling");
		return Json.obj("categoryName", Json.str(category, "name"), "itemList", vipItems(cat, club, Catalog.page(items, 1, 6)));
	}

	/** The editor's picks of the data file, of a category (null or "0": all). */
	static List<JsonObject> editorPicks(Catalog cat, String cid) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement code : Json.array(Json.object(cat.root(), "vipClub"), "editorPicks")) {
			JsonObject item = cat.item(code.getAsString());
			if (item != null && cat.inCategory(item, cid)) {
				list.add(item);
			}
		}
		return list;
	}

	static JsonArray vipItems(Catalog cat, JsonObject club, List<JsonObject> items) {
		JsonArray list = new JsonArray();
		for (JsonObject item : items) {
			list.add(vipItem(cat, club, item));
		}
		return list;
	}

	/**
	 * The NItemBaseDto fields the club's cards read: prices of the SKUs, the discount as the
	 * share still paid (promoDto.discountRate 0.85 is 15% off) and the VIP price, a further
	 * vipDiscount percent off the sale price.
	 */
	static JsonObject vipItem(Catalog cat, JsonObject club, JsonObject item) {
		double min = Double.MAX_VALUE;
		double max = 0;
		for (JsonObject sku : Json.objects(Json.array(item, "skus"))) {
			double p = ItemApi.listPrice(item, sku, 0);
			min = Math.min(min, p);
			max = Math.max(max, p);
		}
		if (min == Double.MAX_VALUE) {
			min = max = cat.price(item);
		}
		int rate = cat.discountRate(item);
		double share = (100 - Json.num(club, "vipDiscount", 0)) / 100;
		double saleMin = ItemApi.salePrice(cat, item, min);
		double saleMax = ItemApi.salePrice(cat, item, max);
		return Json.obj("itemCode", Long.parseLong(Json.str(item, "itemCode")), "productName", Json.str(item, "title"),
				"oriImgList", Json.array(item, "images"), "measureName", Json.str(item, "measure"),
				"minPrice", min, "maxPrice", max, "cateDispId", Json.str(item, "cid"),
				"promoDto", rate == 0 ? null : Json.obj("discountRate", (100 - rate) / 100.0, "promoTypeId", 0,
						"promoMinPrice", saleMin, "promoMaxPrice", saleMax),
				"itemVipDto", Json.obj("discount", share, "minVipPrice", Math.round(saleMin * share * 100) / 100.0,
						"maxVipPrice", Math.round(saleMax * share * 100) / 100.0));
	}

	// ---------------------------------------------------------------- stores

	/** ShopsInfo of a store for the calling buyer, with up to 6 items of the strip's kind. */
	static JsonObject storeRow(Call c, JsonObject seller, String prodWinType) {
		Catalog cat = c.catalog();
		String id = Json.str(seller, "supplierId");
		List<JsonObject> items = cat.sellerItems(id);
		if ("2".equals(prodWinType)) {
			items.retainAll(appDeals(cat));
		} else {
			final boolean newest = !"3".equals(prodWinType);
			Collections.sort(items, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return newest ? Json.str(b, "listed").compareTo(Json.str(a, "listed"))
							: Json.integer(b, "sold", 0) - Json.integer(a, "sold", 0);
				}
			});
		}
		JsonArray prods = new JsonArray();
		for (JsonObject item : Catalog.page(items, 1, 6)) {
			JsonArray images = Json.array(item, "images");
			prods.add(Json.obj("itemcode", Json.str(item, "itemCode"),
					"itemImgUrl", images.size() > 0 ? images.get(0).getAsString() : null,
					"measureName", Json.str(item, "measure"), "minPrice", Json.money(cat.discountedPrice(item))));
		}
		boolean coupons = false;
		for (JsonObject cp : Json.objects(Json.array(cat.root(), "coupons"))) {
			coupons |= "store".equals(Json.str(cp, "type")) && id.equals(Json.str(cp, "supplierId"));
		}
		return Json.obj("supplierId", id, "supplierName", Json.str(seller, "storeName"),
				"supplierSeq", Json.str(seller, "supplierSeq"), "systemuserId", id,
				"supplierLogoUrl", Json.str(seller, "logo"), "hasCoupon", coupons ? "1" : "0",
				"isFocus", c.owner().favoriteStores.contains(id) ? "1" : "0",
				"ntalker", ItemApi.ntalker(seller), "prodList", prods);
	}

	static List<JsonObject> page(Call c, List<JsonObject> all) {
		return Catalog.page(all, c.intParam("pageNum", 1), c.intParam("pageSize", 20));
	}
}
