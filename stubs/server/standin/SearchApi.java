// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Search (NewSearchActivity, NewCommodityActivity and its filter panel, FindSimilarActivity) and
 * the landing pages (LPActivity).
 * <p>
 * A keyword matches an item when every word of it is part of the item's title, its category or
 * parent category name, or one of its attribute values (case ignored). Filters: category (cid),
 * attribute values (at: value codes "attribute-value", several of one attribute widen, of
 * different attributes narrow), price range on the sale price (ftype=price, minPrice, maxPrice),
 * free shipping to the first country of the data file (fs=1), minimum order at most minOrder,
 * one piece at a time (singleonly=1), today's deals (mobileonlydeal=1). Sorting (sinfo): 1 best
 * match (words found in the title first, then units sold), 2 sale price (stype up/down), 3 units
 * sold, 6 review score then review count. Paging: pageNum from 1, pageSize.
 */
final class SearchApi {
	private static final AtomicInteger SEARCHES = new AtomicInteger();

	private SearchApi() {
	}

	static void register(StandInServer s) {
		// data.wordList (PopularWordDto): the data file's hot keywords that find something, the
		// ones whose items sold most first; "count" of them.
		s.on("search-Search-hotKeyword.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				final Catalog cat = c.catalog();
				final Map<String, Integer> sold = new LinkedHashMap<String, Integer>();
				for (JsonElement w : Json.array(cat.root(), "hotKeywords")) {
					int n = 0;
					for (JsonObject i : matching(cat, w.getAsString())) {
						n += Json.integer(i, "sold", 0);
					}
					if (n > 0) {
						sold.put(w.getAsString(), n);
					}
				}
				List<String> words = new ArrayList<String>(sold.keySet());
				Collections.sort(words, new Comparator<String>() {
					public int compare(String a, String b) {
						return sold.get(b) - sold.get(a);
					}
				});
				JsonArray list = new JsonArray();
				for (String w : Catalog.page(words, 1, c.intParam("count", 6))) {
					list.add(Json.obj("keyword", w));
				}
				return Json.obj("wordList", list);
			}
		});

		// data.resultList (SuggestionsDto): hot keywords, category names and title words that
		// hold the typed text, the typed part in <strong>; the best one a second time with the
		// category most of its items are in.
		s.on("search-Search-suggest.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				String typed = c.param("key") == null ? "" : c.param("key").trim();
				List<String> words = new ArrayList<String>();
				for (JsonElement w : Json.array(cat.root(), "hotKeywords")) {
					words.add(w.getAsString());
				}
				for (JsonObject p : cat.categories()) {
					words.add(Json.str(p, "name"));
					for (JsonObject sub : Json.objects(Json.array(p, "subs"))) {
						words.add(Json.str(sub, "name"));
					}
				}
				for (JsonObject i : cat.items()) {
					for (String w : Json.str(i, "title").split(" ")) {
						if (w.length() > 2 && Character.isLetter(w.charAt(0))) {
							words.add(w.toLowerCase(Locale.US));
						}
					}
				}
				JsonArray list = new JsonArray();
				List<String> seen = new ArrayList<String>();
				for (String w : words) {
					int at = w.toLowerCase(Locale.US).indexOf(typed.toLowerCase(Locale.US));
					if (typed.length() == 0 || at < 0 || seen.contains(w.toLowerCase(Locale.US))
							|| matching(cat, w).isEmpty()) {
						continue;
					}
					seen.add(w.toLowerCase(Locale.US));
					String marked = w.substring(0, at) + "<strong>" + w.substring(at, at + typed.length()) + "</strong>"
							+ w.substring(at + typed.length());
					if (list.size() == 0) {
						JsonObject top = topCategory(cat, matching(cat, w));
						list.add(Json.obj("key", marked, "cid", Json.str(top, "cid"), "cateName", Json.str(top, "name")));
					}
					list.add(Json.obj("key", marked));
					if (list.size() >= 8) {
						break;
					}
				}
				return Json.obj("resultList", list);
			}
		});

		// data.catalogLists (CateDto): the sub-categories of a keyword's items, most items first.
		s.on("search-Search-highFreqCidList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				Catalog cat = c.catalog();
				JsonArray list = new JsonArray();
				for (Map.Entry<String, Integer> e : countBy(cat, matching(cat, c.param("key")), false).entrySet()) {
					list.add(Json.obj("catalogid", e.getKey(), "catalogname", Json.str(cat.category(e.getKey()), "name")));
				}
				return Json.obj("catalogLists", list);
			}
		});

		// One page of results with what the filter panel offers for them (categoryList,
		// attrResult), paging, and for no result the nearest keyword's items (zeroResultList).
		s.on("search-Search-search.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return search(c);
			}
		});

		// data: true when the item has similar items (see similar()).
		s.on("search-Search-canFindSimilar.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return new JsonPrimitive(!similar(c.catalog(), bySeoName(c, c.param("seoName"))).isEmpty());
			}
		});

		// data.productList and data.page: the similar items of "itemcode".
		s.on("search-Search-findSimilar.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				Catalog cat = c.catalog();
				JsonObject item = cat.item(String.valueOf(c.param("itemcode")));
				if (item == null) {
					item = bySeoName(c, c.param("seoName"));
				}
				List<JsonObject> list = similar(cat, item);
				int pageNum = c.intParam("pageNum", 1);
				int pageSize = c.intParam("pageSize", 10);
				return Json.obj("productList", products(c, Catalog.page(list, pageNum, pageSize)),
						"page", page(list.size(), pageNum, pageSize));
			}
		});
	}

	// ---------------------------------------------------------------- search

	private static JsonObject search(Call c) throws ApiError {
		Catalog cat = c.catalog();
		String key = c.param("key");
		String cid = c.param("cid");
		if (key == null && cid == null) {
			throw new ApiError(ApiError.ERROR, "Please enter a keyword or choose a category.");
		}
		List<JsonObject> found = key == null ? cat.list(null, null) : matching(cat, key);
		// What the panel offers: the categories of the items the other filters leave, and the
		// attributes of those in the chosen category.
		List<JsonObject> beforeCategory = new ArrayList<JsonObject>();
		for (JsonObject i : found) {
			if (passes(c, i)) {
				beforeCategory.add(i);
			}
		}
		List<JsonObject> inCategory = new ArrayList<JsonObject>();
		for (JsonObject i : beforeCategory) {
			if (cat.inCategory(i, cid)) {
				inCategory.add(i);
			}
		}
		List<String> at = c.listParam("at");
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject i : inCategory) {
			if (hasValues(i, at)) {
				result.add(i);
			}
		}
		sort(cat, result, key, c.param("sinfo"), c.param("stype"));

		int pageNum = c.intParam("pageNum", 1);
		int pageSize = c.intParam("pageSize", 10);
		JsonObject data = Json.obj("productList", products(c, Catalog.page(result, pageNum, pageSize)),
				"categoryList", categoryTree(cat, beforeCategory), "attrResult", attributes(inCategory, at, cid),
				"page", page(result.size(), pageNum, pageSize), "uuid", "s" + SEARCHES.incrementAndGet(),
				"isVipBuyer", false, "canStoreSearch", false, "openStoreSearch", false);
		if (result.isEmpty() && key != null) {
			data.add("zeroResultList", zeroResult(c, key));
		}
		return data;
	}

	/** Items of the keyword, in catalog order (none for no keyword). */
	static List<JsonObject> matching(Catalog cat, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (key == null || key.trim().length() == 0) {
			return list;
		}
		for (JsonObject i : cat.items()) {
			String text = searchText(cat, i);
			boolean all = true;
			for (String w : words(key)) {
				all &= text.contains(w);
			}
			if (all) {
				list.add(i);
			}
		}
		return list;
	}

	private static List<String> words(String key) {
		List<String> list = new ArrayList<String>();
		for (String w : key.toLowerCase(Locale.US).split("\\s+")) {
			if (w.length() > 0) {
				list.add(w);
			}
		}
		return list;
	}

	private static String searchText(Catalog cat, JsonObject item) {
		StringBuilder sb = new StringBuilder(Json.str(item, "title"));
		String cid = Json.str(item, "cid");
		sb.append(' ').append(Json.str(cat.category(cid), "name"));
		sb.append(' ').append(Json.str(cat.category(cat.parentOf(cid)), "name"));
		for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
			for (JsonElement v : Json.array(a, "values")) {
				sb.append(' ').append(v.getAsString());
			}
		}
		return sb.toString().toLowerCase(Locale.US);
	}

	/** The filters other than category and attributes. */
	private static boolean passes(Call c, JsonObject item) {
		Catalog cat = c.catalog();
		double price = cat.discountedPrice(item);
		if ("price".equals(c.param("ftype"))) {
			if (c.param("minPrice") != null && price < Double.parseDouble(c.param("minPrice"))) {
				return false;
			}
			if (c.param("maxPrice") != null && price > Double.parseDouble(c.param("maxPrice"))) {
				return false;
			}
		}
		int minOrder = ItemApi.minOrder(item);
		if (c.param("minOrder") != null && minOrder > c.intParam("minOrder", Integer.MAX_VALUE)) {
			return false;
		}
		if ("1".equals(c.param("singleonly")) && minOrder != 1) {
			return false;
		}
		if ("1".equals(c.param("fs")) && !freeShipping(cat, item)) {
			return false;
		}
		if ("1".equals(c.param("mobileonlydeal")) && cat.dealRate(Json.str(item, "itemCode")) == 0) {
			return false;
		}
		return true;
	}

	/** Value code of an attribute value: "color-navy", "finish-black-ash". */
	static String valueCode(String attribute, String value) {
		return (attribute + "-" + value).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
	}

	static String attributeCode(String attribute) {
		return attribute.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
	}

	/** True when, for each attribute some codes name, the item has one of those values. */
	private static boolean hasValues(JsonObject item, List<String> codes) {
		Map<String, Boolean> byAttribute = new LinkedHashMap<String, Boolean>();
		for (String code : codes) {
			String attr = code.substring(0, Math.max(0, code.indexOf('-')));
			boolean has = false;
			for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
				for (JsonElement v : Json.array(a, "values")) {
					has |= valueCode(Json.str(a, "name"), v.getAsString()).equals(code);
				}
			}
			Boolean before = byAttribute.get(attr);
			byAttribute.put(attr, (before != null && before) || has);
		}
		return !byAttribute.containsValue(Boolean.FALSE);
	}

	private static void sort(final Catalog cat, List<JsonObject> list, String key, String sinfo, final String stype) {
		Comparator<JsonObject> order;
		if ("2".equals(sinfo)) {
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					int d = Double.compare(cat.discountedPrice(a), cat.discountedPrice(b));
					return "down".equals(stype) ? -d : d;
				}
			};
		} else if ("6".equals(sinfo)) {
			order = new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					int d = Double.compare(score(b), score(a));
					return d != 0 ? d : Json.array(b, "reviews").size() - Json.array(a, "reviews").size();
				}
			};
		} else {
			final List<String> words = key == null ? new ArrayList<String>() : words(key);
			final boolean bestSelling = "3".equals(sinfo);
			order = new Comparator<JsonObject>() {
				int inTitle(JsonObject i) {
					int n = 0;
					for (String w : words) {
						n += Json.str(i, "title").toLowerCase(Locale.US).contains(w) ? 1 : 0;
					}
					return bestSelling ? 0 : n;
				}

				public int compare(JsonObject a, JsonObject b) {
					int d = inTitle(b) - inTitle(a);
					return d != 0 ? d : Json.integer(b, "sold", 0) - Json.integer(a, "sold", 0);
				}
			};
		}
		Collections.sort(list, order);
	}

	/** Average review rating, 0 without reviews. */
	static double score(JsonObject item) {
		double sum = 0;
		List<JsonObject> reviews = Json.objects(Json.array(item, "reviews"));
		for (JsonObject r : reviews) {
			sum += Json.integer(r, "rating", 0);
		}
		return reviews.isEmpty() ? 0 : sum / reviews.size();
	}

	static boolean freeShipping(Catalog cat, JsonObject item) {
		List<JsonObject> ways = ItemApi.shipping(cat, item, Json.str(cat.countries().get(0), "id"), 1, null);
		return !ways.isEmpty() && Json.num(ways.get(0), "shipcost", 1) == 0;
	}

	/** Item counts per sub-category (or top-level category), most first. */
	private static Map<String, Integer> countBy(Catalog cat, List<JsonObject> items, boolean parents) {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JsonObject i : items) {
			String cid = parents ? cat.parentOf(Json.str(i, "cid")) : Json.str(i, "cid");
			counts.put(cid, counts.containsKey(cid) ? counts.get(cid) + 1 : 1);
		}
		List<String> ids = new ArrayList<String>(counts.keySet());
		Collections.sort(ids, new Comparator<String>() {
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		Map<String, Integer> sorted = new LinkedHashMap<String, Integer>();
		for (String id : ids) {
			sorted.put(id, counts.get(id));
		}
		return sorted;
	}

	private static JsonObject topCategory(Catalog cat, List<JsonObject> items) {
		Map<String, Integer> counts = countBy(cat, items, false);
		return counts.isEmpty() ? null : cat.category(counts.keySet().iterator().next());
	}

	/** CategoryFilterListDto: top-level categories with counts, their sub-categories inside. */
	private static JsonArray categoryTree(Catalog cat, List<JsonObject> items) {
		Map<String, Integer> subs = countBy(cat, items, false);
		JsonArray tree = new JsonArray();
		for (Map.Entry<String, Integer> p : countBy(cat, items, true).entrySet()) {
			JsonArray children = new JsonArray();
			for (JsonObject sub : Json.objects(Json.array(cat.category(p.getKey()), "subs"))) {
				Integer n = subs.get(Json.str(sub, "cid"));
				if (n != null) {
					children.add(Json.obj("catalogid", Json.str(sub, "cid"), "catalogname", Json.str(sub, "name"),
							"count", String.valueOf(n)));
				}
			}
			tree.add(Json.obj("catalogid", p.getKey(), "catalogname", Json.str(cat.category(p.getKey()), "name"),
					"count", String.valueOf(p.getValue()), "subCatalog", children));
		}
		return tree;
	}

	/**
	 * CategoriesFilterAttrDto: the attributes of the items, each value with its item count and
	 * "checked" when the buyer chose it.
	 */
	private static JsonObject attributes(List<JsonObject> items, List<String> chosen, String cid) {
		Map<String, Map<String, Integer>> attrs = new LinkedHashMap<String, Map<String, Integer>>();
		for (JsonObject i : items) {
			for (JsonObject a : Json.objects(Json.array(i, "attributes"))) {
				Map<String, Integer> values = attrs.get(Json.str(a, "name"));
				if (values == null) {
					values = new LinkedHashMap<String, Integer>();
					attrs.put(Json.str(a, "name"), values);
				}
				for (JsonElement v : Json.array(a, "values")) {
					Integer n = values.get(v.getAsString());
					values.put(v.getAsString(), n == null ? 1 : n + 1);
				}
			}
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Map<String, Integer>> a : attrs.entrySet()) {
			JsonArray values = new JsonArray();
			String checked = null;
			for (Map.Entry<String, Integer> v : a.getValue().entrySet()) {
				String code = valueCode(a.getKey(), v.getKey());
				values.add(Json.obj("atcode", code, "name", v.getKey(), "count", String.valueOf(v.getValue()),
						"checked", chosen.contains(code)));
				if (chosen.contains(code)) {
					checked = v.getKey();
				}
			}
			list.add(Json.obj("name", a.getKey(), "atcode", attributeCode(a.getKey()), "hasImage", "0",
					"isChecked", checked != null ? "1" : "0", "checkedName", checked, "subAttr", values));
		}
		return Json.obj("catalogid", cid, "matchCatalogid", cid, "resultList", list);
	}

	/** NewCommodityPageDto: the next page number is this one's on the last page. */
	static JsonObject page(int total, int pageNum, int pageSize) {
		int pages = Math.max(1, (total + pageSize - 1) / pageSize);
		return Json.obj("pageNum", pageNum, "nextPageNo", pageNum < pages ? pageNum + 1 : pageNum,
				"totalRecord", total);
	}

	/**
	 * For a keyword without results: the word of it that finds most items as the new keyword,
	 * with those items; null when no word finds any.
	 */
	private static JsonObject zeroResult(Call c, String key) {
		String best = null;
		List<JsonObject> bestItems = new ArrayList<JsonObject>();
		for (String w : words(key)) {
			List<JsonObject> items = matching(c.catalog(), w);
			if (items.size() > bestItems.size()) {
				best = w;
				bestItems = items;
			}
		}
		if (best == null) {
			return null;
		}
		sort(c.catalog(), bestItems, best, "1", null);
		return Json.obj("newKeyword", best, "totalItems", String.valueOf(bestItems.size()),
				"zeroProductinfoList", products(c, Catalog.page(bestItems, 1, 8)));
	}

	/** NewCommodityProDto of each item. */
	static JsonArray products(Call c, List<JsonObject> items) {
		Catalog cat = c.catalog();
		JsonArray list = new JsonArray();
		for (JsonObject i : items) {
			String code = Json.str(i, "itemCode");
			int rate = cat.discountRate(i);
			int minOrder = ItemApi.minOrder(i);
			JsonArray images = Json.array(i, "images");
			JsonObject seller = cat.seller(Json.str(i, "supplierId"));
			int reviews = Json.array(i, "reviews").size();
			list.add(Json.obj("itemcode", code, "title", Json.str(i, "title"), "seoName", seoName(i),
					"imageurl", images.size() > 0 ? images.get(0).getAsString() : null,
					"price", "US $" + Json.money(cat.discountedPrice(i)), "measure", Json.str(i, "measure"),
					"minOrder", minOrder + " " + Json.str(i, minOrder > 1 ? "plural" : "measure"),
					"quantitysold", String.valueOf(Json.integer(i, "sold", 0)),
					"quantityreviews", String.valueOf(reviews),
					"reviewslevel", reviews > 0 ? String.valueOf(Math.round(score(i) * 20)) : null,
					"promoType", rate > 0 ? "0" : null, "discountRate", rate > 0 ? String.valueOf(rate) : null,
					"freeShipping", freeShipping(cat, i) ? "1" : "0", "hasCoupon", hasCoupon(cat, i) ? "1" : "0",
					"hasMobilePrice", cat.dealRate(code) > 0 ? "1" : "0",
					"sellername", Json.str(seller, "storeName"), "openFindSimilar", true, "dataType", "1"));
		}
		return list;
	}

	static String seoName(JsonObject item) {
		return Json.str(item, "title").trim().replace(' ', '-');
	}

	/** True when the item's store has a coupon that is not all given out (total 0: no limit). */
	private static boolean hasCoupon(Catalog cat, JsonObject item) {
		for (JsonObject cp : Json.objects(Json.array(cat.root(), "coupons"))) {
			if ("store".equals(Json.str(cp, "type")) && Json.str(item, "supplierId").equals(Json.str(cp, "supplierId"))
					&& (Json.integer(cp, "total", 0) == 0 || Json.integer(cp, "used", 0) < Json.integer(cp, "total", 0))) {
				return true;
			}
		}
		return false;
	}

	/** The item whose seoName (or title) this is. */
	private static JsonObject bySeoName(Call c, String seoName) throws ApiError {
		for (JsonObject i : c.catalog().items()) {
			if (seoName != null && (seoName.equals(seoName(i)) || seoName.equals(Json.str(i, "title")))) {
				return i;
			}
		}
		throw new ApiError(ApiError.ERROR, "This item does not exist or is no longer sold.");
	}

	/**
	 * Similar items: the others of the item's sub-category, then those of its top-level category
	 * that share an attribute with it (a colour, a size...), each group by units sold.
	 */
	static List<JsonObject> similar(final Catalog cat, JsonObject item) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (item == null) {
			return list;
		}
		final String cid = Json.str(item, "cid");
		List<String> names = new ArrayList<String>();
		for (JsonObject a : Json.objects(Json.array(item, "attributes"))) {
			names.add(Json.str(a, "name"));
		}
		for (JsonObject i : cat.list(cat.parentOf(cid), "bestSelling")) {
			boolean shares = false;
			for (JsonObject a : Json.objects(Json.array(i, "attributes"))) {
				shares |= names.contains(Json.str(a, "name"));
			}
			if (i != item && (cid.equals(Json.str(i, "cid")) || shares)) {
				list.add(i);
			}
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return (cid.equals(Json.str(b, "cid")) ? 1 : 0) - (cid.equals(Json.str(a, "cid")) ? 1 : 0);
			}
		});
		return list;
	}

	// ---------------------------------------------------------------- landing pages

	/** True for the address of a landing page: ".../lp/ID.html". */
	static boolean isLandingPage(String url) {
		return url != null && url.contains("/lp/");
	}

	/**
	 * LPDto of the landing page the URL names (the data file's landingPages by activityId):
	 * activityId, title, img_url and its items as ProductLPDto.
	 */
	static JsonObject landingPage(Call c, String url) throws ApiError {
		Catalog cat = c.catalog();
		String id = url.substring(url.lastIndexOf('/') + 1).replaceAll("\\..*$", "");
		for (JsonObject lp : Json.objects(Json.array(cat.root(), "landingPages"))) {
			if (id.equals(Json.str(lp, "activityId"))) {
				JsonArray items = new JsonArray();
				for (JsonElement code : Json.array(lp, "items")) {
					JsonObject i = cat.item(code.getAsString());
					if (i == null) {
						continue;
					}
					int rate = cat.discountRate(i);
					JsonArray images = Json.array(i, "images");
					items.add(Json.obj("item_id", code.getAsString(), "item_title", Json.str(i, "title"),
							"img_url", images.size() > 0 ? images.get(0).getAsString() : null,
							"price_prom", "US $" + Json.money(cat.discountedPrice(i)),
							"price_range", rate > 0 ? "US $" + Json.money(cat.price(i)) : null,
							"unit", Json.str(i, "measure"), "promoTypeId", rate > 0 ? "0" : null,
							"discountRate", rate > 0 ? String.valueOf(rate) : null,
							"min_order", String.valueOf(ItemApi.minOrder(i)), "is_vip_pro", "0"));
				}
				return Json.obj("activityId", id, "title", Json.str(lp, "title"), "img_url", Json.str(lp, "image"),
						"items", items);
			}
		}
		throw new ApiError(ApiError.ERROR, "This page is no longer available.");
	}
}
