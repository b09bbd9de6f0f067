// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The home screen (NewHomeActivity, HomeCustomsRecView) and the summary counts of the title and
 * tab bars.
 */
final class HomeApi {
	/** The list API behind the promotion tabs and the "best selling"/"new arrivals" tiles. */
	static final String LIST_API = "search-Recommend-getItems.do";

	private HomeApi() {
	}

	static void register(StandInServer s) {
		// data: customs (home sections), baners (gallery), activities (grid of 4s), subbaners
		// (two wide tiles), others (buyer kind), promos (tabs with the URL of their item list).
		s.on("home-Home-getHomeDatas_Sep2016.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonObject banners = Json.object(c.catalog().root(), "banners");
				JsonArray promos = new JsonArray();
				for (JsonObject p : Json.objects(Json.array(c.catalog().root(), "promos"))) {
					promos.add(Json.obj("promoName", Json.str(p, "promoName"), "category", Json.str(p, "category"),
							"dateUrl", c.apiUrl(LIST_API)));
				}
				State.Owner o = c.owner();
				return Json.obj("customs", customs(c), "baners", Json.array(banners, "main"),
						"activities", Json.array(banners, "activities"), "subbaners", Json.array(banners, "sub"),
						"others", Json.obj("isNewBuyer", o.orders.isEmpty(), "buyerType", o.buyerType),
						"promos", promos);
			}
		});

		// NUnreadDto: cart lines, bound coupons, unread messages, an unconfirmed e-mail.
		s.on("home-Common-getSummaryInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.owner();
				return Json.obj("cartSize", o.cart.size(), "couponAvailNum", o.coupons.size(),
						"msgUnreadNum", o.unreadMessages(), "needEDMEmailConfirm",
						c.loggedIn() && !c.account().emailConfirmed);
			}
		});
	}

	/**
	 * The sections of the data file's homeModules, in order. A module with "api" is fetched by the
	 * app from that URL; the others carry their "data" here, computed for this buyer. A module
	 * with nothing to show is left out.
	 */
	static JsonArray customs(Call c) {
		JsonArray customs = new JsonArray();
		Catalog cat = c.catalog();
		State.Owner o = c.owner();
		for (JsonObject m : Json.objects(Json.array(cat.root(), "homeModules"))) {
			String key = Json.str(m, "key");
			int showNum = Json.integer(m, "showNum", 4);
			JsonObject entry = Json.obj("key", key, "showNum", m.get("showNum"));
			if (Json.str(m, "api") != null) {
				entry.addProperty("url", c.apiUrl(Json.str(m, "api")));
			} else if ("browseCate".equals(key)) {
				List<JsonObject> cates = new ArrayList<JsonObject>();
				for (JsonObject p : cat.categories()) {
					cates.add(Json.obj("cateDispId", Json.str(p, "cid"), "dispName", Json.str(p, "name"),
							"url", Json.str(p, "image")));
				}
				entry.add("data", Json.arr(Catalog.page(cates, 1, showNum)));
			} else if ("dailyDeals".equals(key)) {
				entry.add("data", dailyDeals(cat, showNum));
			} else if ("bestSaleNewArri".equals(key)) {
				entry.add("data", Json.obj("bestSelling", cat.card(cat.list(null, "bestSelling").get(0)),
						"newArrival", cat.card(cat.list(null, "newArrival").get(0)),
						"bestSellingUrl", c.apiUrl(LIST_API) + "?sort=bestSelling",
						"newArrivalUrl", c.apiUrl(LIST_API) + "?sort=newArrival"));
			} else if ("recomfavorate".equals(key)) {
				if (o.favoriteItems.isEmpty()) {
					continue;
				}
				List<String> favs = new ArrayList<String>(o.favoriteItems);
				JsonObject latest = cat.item(favs.get(favs.size() - 1));
				entry.add("data", Json.obj("favorite", latest == null ? null : cat.card(latest),
						"recommends", cat.cards(Catalog.page(cat.related(favs, null, null), 1, showNum))));
			} else {
				continue;
			}
			customs.add(entry);
		}
		return customs;
	}

	/**
	 * HomeDailyDealsDto: the deal title, milliseconds until today's deals end (endHourUtc), the
	 * biggest discount ("up to N% off") and the deal items as list cards.
	 */
	static JsonObject dailyDeals(Catalog cat, int showNum) {
		JsonObject deals = cat.deals();
		List<JsonObject> items = new ArrayList<JsonObject>();
		int maxRate = 0;
		for (JsonObject d : Json.objects(Json.array(deals, "items"))) {
			JsonObject item = cat.item(Json.str(d, "itemCode"));
			if (item != null) {
				items.add(item);
				maxRate = Math.max(maxRate, Json.integer(d, "discountRate", 0));
			}
		}
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long now = end.getTimeInMillis();
		end.set(Calendar.HOUR_OF_DAY, Json.integer(deals, "endHourUtc", 0));
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		if (end.getTimeInMillis() <= now) {
			end.add(Calendar.DAY_OF_MONTH, 1);
		}
		return Json.obj("title", Json.str(deals, "title"), "countDown", end.getTimeInMillis() - now,
				"minRate", maxRate, "resultList", cat.cards(Catalog.page(items, 1, showNum)));
	}
}
