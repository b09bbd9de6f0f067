// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recently purchased (PurchaseActivity, PurchaseFragment): the items of the buyer's paid orders
 * within one of the data file's time spans (recentPurchase.timeQuanta), newest purchase first,
 * with the top-level categories they fall in.
 */
final class PurchaseApi {
	private PurchaseApi() {
	}

	static void register(StandInServer s) {
		// PurchaseFilterInfo list: each time span with the categories of the items bought in it.
		s.on("order-RecentPurchase-getRecentPurchaseCategories.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonArray spans = new JsonArray();
				for (JsonObject q : quanta(c)) {
					Map<String, JsonObject> cates = new LinkedHashMap<String, JsonObject>();
					for (JsonObject item : bought(c, q, null).keySet()) {
						JsonObject top = c.catalog().category(c.catalog().parentOf(Json.str(item, "cid")));
						cates.put(Json.str(top, "cid"), Json.obj("cateDispId", Json.str(top, "cid"), "dispName", Json.str(top, "name")));
					}
					spans.add(Json.obj("timeQuantum", Json.str(q, "timeQuantum"), "timeQuantumText", Json.str(q, "timeQuantumText"),
							"isDefault", q.has("isDefault") && q.get("isDefault").getAsBoolean(), "categoryList", Json.arr(cates.values())));
				}
				return spans;
			}
		});

		// PurchaseListInfo: one page (pageNo from 1) of the items of a span ("timeQuantum"), in a
		// top-level category when "cateDispId" is given.
		s.on("order-RecentPurchase-getRecentPurchaseItems.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject span = null;
				for (JsonObject q : quanta(c)) {
					if (Json.str(q, "timeQuantum").equals(c.param("timeQuantum"))) {
						span = q;
					}
				}
				if (span == null) {
					throw new ApiError(ApiError.ERROR, "Unknown time span.");
				}
				Map<JsonObject, Integer> bought = bought(c, span, c.param("cateDispId"));
				List<JsonObject> items = new ArrayList<JsonObject>();
				for (Map.Entry<JsonObject, Integer> e : bought.entrySet()) {
					JsonObject i = e.getKey();
					int rate = c.catalog().discountRate(i);
					JsonObject seller = c.catalog().seller(Json.str(i, "supplierId"));
					items.add(Json.obj("itemCode", Json.str(i, "itemCode"), "title", Json.str(i, "title"),
							"imageUrl", Json.array(i, "images").get(0).getAsString(),
							"price", Json.money(c.catalog().discountedPrice(i)), "measure", Json.str(i, "measure"),
							"promoType", rate > 0 ? "0" : null, "discountRate", rate > 0 ? String.valueOf(rate) : null,
							"minOrder", String.valueOf(Json.integer(i, "minOrder", 1)), "purchaseTimes", String.valueOf(e.getValue()),
							"sellername", seller == null ? null : Json.str(seller, "storeName")));
				}
				return Json.obj("totalCount", items.size(),
						"items", Json.arr(Catalog.page(items, c.intParam("pageNo", 1), c.intParam("pageSize", 20))));
			}
		});
	}

	static List<JsonObject> quanta(Call c) {
		return Json.objects(Json.array(Json.object(c.catalog().root(), "recentPurchase"), "timeQuanta"));
	}

	/**
	 * The items of the buyer's orders paid within the span, in a top-level category when one is
	 * given (not "0"), newest payment first, with how many orders bought each.
	 */
	static Map<JsonObject, Integer> bought(Call c, JsonObject span, String cateDispId) throws ApiError {
		long since = System.currentTimeMillis() - Json.integer(span, "days", 0) * 24L * 3600 * 1000;
		List<State.Order> paid = new ArrayList<State.Order>();
		for (State.Order o : c.account().data.orders) {
			if (o.paidFor() && o.paid >= since) {
				paid.add(o);
			}
		}
		Collections.sort(paid, new Comparator<State.Order>() {
			public int compare(State.Order a, State.Order b) {
				return Long.compare(b.paid, a.paid);
			}
		});
		Map<JsonObject, Integer> items = new LinkedHashMap<JsonObject, Integer>();
		for (State.Order o : paid) {
			for (String code : OrderApi.itemCodes(o)) {
				JsonObject i = c.catalog().item(code);
				if (i != null && (cateDispId == null || "0".equals(cateDispId)
						|| cateDispId.equals(c.catalog().parentOf(Json.str(i, "cid"))))) {
					items.put(i, items.containsKey(i) ? items.get(i) + 1 : 1);
				}
			}
		}
		return items;
	}
}
