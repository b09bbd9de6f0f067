// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.List;

/**
 * Category trees, the item list behind home tabs and tiles, and the recommendation lists. Paging
 * uses the app's pageNum/pageSize; "itemID" is the app's own recent-history item codes.
 */
final class CatalogApi {
	private CatalogApi() {
	}

	static void register(StandInServer s) {
		// TaskCategoryParent reads the whole answer as CategoryParent: code, err_msg and
		// info.item_cats (cid, name, imagenor, imagecur, secCategories of cid/name).
		s.on("dhnew.cms.data.Get", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				String url = c.param("url");
				if (SearchApi.isLandingPage(url)) {
					return SearchApi.landingPage(c, url);
				}
				if (url == null || !url.contains("mb-app-categories")) {
					throw new ApiError(ApiError.ERROR, "The stand-in has no CMS page for " + url + ".");
				}
				JsonArray cats = new JsonArray();
				for (JsonObject p : c.catalog().categories()) {
					JsonArray subs = new JsonArray();
					for (JsonObject sub : Json.objects(Json.array(p, "subs"))) {
						subs.add(Json.obj("cid", Json.str(sub, "cid"), "name", Json.str(sub, "name")));
					}
					cats.add(Json.obj("cid", Json.str(p, "cid"), "name", Json.str(p, "name"),
							"imagenor", Json.str(p, "image"), "imagecur", Json.str(p, "image"), "secCategories", subs));
				}
				return Json.obj("item_cats", cats);
			}
		});

		// The first-run guide's category list (WelcomeDto), "1" on the ones the buyer chose.
		s.on("home-Home-getCategories.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonArray list = new JsonArray();
				for (JsonObject p : c.catalog().categories()) {
					String cid = Json.str(p, "cid");
					list.add(Json.obj("oid", cid, "categoryName", Json.str(p, "name"), "categoryCode",
							Json.str(p, "code"), "imgUrl", Json.str(p, "image"),
							"isSelect", c.owner().interests.contains(cid) ? "1" : "0"));
				}
				return list;
			}
		});

		// Home tab lists and the best selling / new arrivals pages: category filter, optional
		// "sort" (in the URL the stand-in handed out), else ordered by closeness to itemID.
		s.on(HomeApi.LIST_API, new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				List<JsonObject> all = cat.list(c.param("category"), c.param("sort"));
				final List<String> seeds = c.listParam("itemID");
				if (c.param("sort") == null && !seeds.isEmpty()) {
					final List<JsonObject> rank = cat.related(seeds, null, null);
					Collections.sort(all, new Comparator<JsonObject>() {
						int pos(JsonObject i) {
							return seeds.contains(Json.str(i, "itemCode")) ? -1 : rank.indexOf(i);
						}

						public int compare(JsonObject a, JsonObject b) {
							return pos(a) - pos(b);
						}
					});
				}
				return listAnswer(c, cat.cards(all), true);
			}
		});

		// Related to the items in itemID (the app's recent history), the preferred category next.
		s.on("search-Recommend-getRecomByVisit.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<String> seeds = c.listParam("itemID");
				return listAnswer(c, c.catalog().cards(c.catalog().related(seeds, c.param("category"), null)), false);
			}
		});

		// "You may like": the app's history and the buyer's own views, the chosen interests next.
		s.on("search-Recommend-getRecomByLike.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				List<String> seeds = new ArrayList<String>(c.listParam("itemID"));
				for (String v : c.owner().viewed) {
					if (!seeds.contains(v)) {
						seeds.add(v);
					}
				}
				String preferred = c.param("category");
				if ((preferred == null || "0".equals(preferred)) && !c.owner().interests.isEmpty()) {
					preferred = c.owner().interests.get(0);
				}
				List<JsonObject> ranked = c.catalog().related(seeds, preferred, null);
				if ("ExcDeals".equals(c.param("pageType"))) {
					// The deals tab: its category tabs and the items as deal cards.
					return PromoApi.exclusiveRecommendations(c, ranked);
				}
				return listAnswer(c, c.catalog().cards(ranked), false);
			}
		});

		// The items this buyer viewed, most recent first.
		s.on("search-Recommend-getRecomByViewed.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return listAnswer(c, c.catalog().cards(c.catalog().items(c.owner().viewed)), false);
			}
		});

		// These three answer the list itself as data. Seeds: the buyer's cart, orders or
		// favourites; the app's itemID when the buyer has none.
		s.on("search-Recommend-getHomeRecByCardList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return seeded(c, c.owner().cartItemCodes());
			}
		});
		s.on("search-Recommend-getHomeRecByPurchase.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return seeded(c, c.owner().paidItemCodes());
			}
		});
		s.on("search-Recommend-getFavoriteRecList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				return seeded(c, new ArrayList<String>(c.owner().favoriteItems));
			}
		});
	}

	static JsonElement seeded(Call c, List<String> own) {
		List<String> seeds = own.isEmpty() ? c.listParam("itemID") : own;
		List<JsonObject> list = c.catalog().related(seeds, c.param("category"), own);
		return Json.arr(Catalog.page(c.catalog().cards(list), c.intParam("pageNum", 1), c.intParam("pageSize", 20)));
	}

	/** {"resultList": one page, "page": {"totalRecord": n}} (page only where the app reads it). */
	static JsonObject listAnswer(Call c, List<JsonObject> cards, boolean withPage) {
		List<JsonObject> page = Catalog.page(cards, c.intParam("pageNum", 1), c.intParam("pageSize", 20));
		return Json.obj("resultList", page, "page", withPage ? Json.obj("totalRecord", cards.size()) : null);
	}
}
