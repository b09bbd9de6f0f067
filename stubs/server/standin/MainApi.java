// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The main screens: what the first screens of the deals and stores tabs load (the deals tab's
 * category titles with its first list, answered by search-Recommend-getRecomByLike.do with
 * pageType=ExcDeals, and the featured stores) and the menu's e-mail confirmation.
 */
final class MainApi {
	/** The deals tab's first title: the recommendations (MobileExclusiveActivity's "hot"). */
	static final String DEALS_FIRST = "hot";

	private MainApi() {
	}

	static void register(StandInServer s) {
		// The menu's "confirm your e-mail": "1" when a confirmation mail went out, "0" when the
		// address is confirmed already.
		s.on("home-Common-sendConfirmEDMEmail.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return Json.text(c.account().emailConfirmed ? "0" : "1");
			}
		});

		// ShopsListInfo: the tab shown (labelIndex 1 purchased from, 2 recommended, 3 following;
		// none asked: purchased from when the buyer has orders, else recommended) and one page
		// of stores (ShopsInfo) with their products picked by prodWinType (1 new arrivals, 2 on
		// discount, 3 best selling).
		s.on("store-SellerView-getFeaturedStore.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				State.Owner o = c.owner();
				String label = c.param("labelIndex");
				if (label == null) {
					label = o.orders.isEmpty() ? "2" : "1";
				}
				List<JsonObject> sellers = new ArrayList<JsonObject>();
				if ("1".equals(label) || "3".equals(label)) {
					Set<String> ids = new LinkedHashSet<String>(o.favoriteStores);
					if ("1".equals(label)) {
						ids.clear();
						for (JsonObject i : cat.items(o.orderedItemCodes())) {
							ids.add(Json.str(i, "supplierId"));
						}
					}
					for (String id : ids) {
						if (cat.seller(id) != null) {
							sellers.add(cat.seller(id));
						}
					}
				} else {
					sellers.addAll(Json.objects(Json.array(cat.root(), "sellers")));
					Collections.sort(sellers, new Comparator<JsonObject>() {
						public int compare(JsonObject a, JsonObject b) {
							return Double.compare(Json.num(b, "positiveRate", 0), Json.num(a, "positiveRate", 0));
						}
					});
				}
				List<JsonObject> stores = new ArrayList<JsonObject>();
				for (JsonObject seller : sellers) {
					stores.add(store(c, seller, c.param("prodWinType")));
				}
				List<JsonObject> page = Catalog.page(stores, c.intParam("pageNum", 1), c.intParam("pageSize", 8));
				return Json.obj("labelIndex", label, "result",
						Json.obj("page", Json.obj("totalRecord", stores.size()), "resultList", page));
			}
		});
	}

	static JsonObject store(Call c, JsonObject seller, String prodWinType) {
		Catalog cat = c.catalog();
		String id = Json.str(seller, "supplierId");
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject i : cat.sellerItems(id)) {
			if (!"2".equals(prodWinType) || cat.discountRate(i) > 0) {
				items.add(i);
			}
		}
		String sort = "1".equals(prodWinType) ? "newArrival" : "3".equals(prodWinType) ? "bestSelling" : null;
		List<JsonObject> sorted = new ArrayList<JsonObject>();
		for (JsonObject i : cat.list(null, sort)) {
			if (items.contains(i)) {
				sorted.add(i);
			}
		}
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject i : Catalog.page(sorted, 1, 4)) {
			products.add(Json.obj("itemcode", Json.str(i, "itemCode"), "itemImgUrl", cat.card(i).get("imgUrl"),
					"measureName", Json.str(i, "measure"), "minPrice", Json.money(cat.discountedPrice(i))));
		}
		boolean coupon = false;
		for (JsonObject cp : Json.objects(Json.array(cat.root(), "coupons"))) {
			coupon |= id.equals(Json.str(cp, "supplierId"));
		}
		return Json.obj("supplierId", id, "supplierSeq", Json.str(seller, "supplierSeq"), "supplierName",
				Json.str(seller, "storeName"), "supplierLogoUrl", Json.str(seller, "logo"), "hasCoupon",
				coupon ? "1" : "0", "isFocus", c.owner().favoriteStores.contains(id) ? "1" : "0", "prodList", products);
	}

	/**
	 * The deals tab reads its titles (DealCategory: the recommendations first, then the top
	 * categories) and the list (DealPromoDto) beside the recommendations' resultList.
	 */
	static void addDeals(Call c, JsonObject answer, List<JsonObject> items) {
		Catalog cat = c.catalog();
		List<JsonObject> titles = new ArrayList<JsonObject>();
		titles.add(Json.obj("categoryId", DEALS_FIRST, "categoryName", "Just for You"));
		for (JsonObject p : cat.categories()) {
			titles.add(Json.obj("categoryId", Json.str(p, "cid"), "categoryName", Json.str(p, "name")));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : Catalog.page(items, c.intParam("pageNum", 1), c.intParam("pageSize", 20))) {
			int rate = cat.discountRate(i);
			list.add(Json.obj("productno", Json.str(i, "itemCode"), "imgurl", cat.card(i).get("imgUrl"),
					"measure", Json.str(i, "measure"), "finalPrice", Json.money(cat.discountedPrice(i)),
					"discount", rate > 0 ? String.valueOf(rate) : null, "itemType", rate > 0 ? "2" : null,
					"promoType", rate > 0 ? "0" : null));
		}
		answer.add("categoryTitles", Json.arr(titles));
		answer.add("itemList", Json.arr(list));
	}
}
