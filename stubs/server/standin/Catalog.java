// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The catalog of the data file (categories, items, sellers, coupons, deals, banners, countries)
 * and what is computed from it: prices after discounts, list cards, filters, sorting, relatedness.
 * Image and link URLs in the file carry "{host}", which the server replaces when it answers.
 */
public final class Catalog {
	private final JsonObject root;
	private final List<JsonObject> items;

	public Catalog(Path dataFile) throws IOException {
		Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8);
		try {
			root = new JsonParser().parse(r).getAsJsonObject();
		} finally {
			r.close();
		}
		items = Json.objects(root.getAsJsonArray("items"));
	}

	/** The whole data file, for sections no accessor covers yet. */
	public JsonObject root() {
		return root;
	}

	public List<JsonObject> items() {
		return Collections.unmodifiableList(items);
	}

	public JsonObject item(String itemCode) {
		for (JsonObject i : items) {
			if (i.get("itemCode").getAsString().equals(itemCode)) {
				return i;
			}
		}
		return null;
	}

	public List<JsonObject> items(Collection<String> itemCodes) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String code : itemCodes) {
			JsonObject i = item(code);
			if (i != null) {
				list.add(i);
			}
		}
		return list;
	}

	/** Top-level categories, each with its "subs". */
	public List<JsonObject> categories() {
		return Json.objects(root.getAsJsonArray("categories"));
	}

	/** A top-level or sub category by id. */
	public JsonObject category(String cid) {
		for (JsonObject p : categories()) {
			if (cid.equals(Json.str(p, "cid"))) {
				return p;
			}
			for (JsonObject s : Json.objects(Json.array(p, "subs"))) {
				if (cid.equals(Json.str(s, "cid"))) {
					return s;
				}
			}
		}
		return null;
	}

	/** The top-level category of a category id (itself when it is one). */
	public String parentOf(String cid) {
		for (JsonObject p : categories()) {
			if (cid.equals(Json.str(p, "cid"))) {
				return cid;
			}
			for (JsonObject s : Json.objects(Json.array(p, "subs"))) {
				if (cid.equals(Json.str(s, "cid"))) {
					return Json.str(p, "cid");
				}
			}
		}
		return null;
	}

	/** True when no category is asked for ("", null or the app's "0") or the item is in it. */
	public boolean inCategory(JsonObject item, String cid) {
		if (cid == null || cid.length() == 0 || "0".equals(cid)) {
			return true;
		}
		String own = Json.str(item, "cid");
		return cid.equals(own) || cid.equals(parentOf(own));
	}

	public JsonObject seller(String supplierId) {
		for (JsonObject s : Json.objects(root.getAsJsonArray("sellers"))) {
			if (supplierId.equals(Json.str(s, "supplierId"))) {
				return s;
			}
		}
		return null;
	}

	/** A seller by the store number the app's store pages use (supplierSeq). */
	public JsonObject sellerBySeq(String supplierSeq) {
		for (JsonObject s : Json.objects(root.getAsJsonArray("sellers"))) {
			if (supplierSeq != null && supplierSeq.equals(Json.str(s, "supplierSeq"))) {
				return s;
			}
		}
		return null;
	}

	/** The items a seller lists, in catalog order. */
	public List<JsonObject> sellerItems(String supplierId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : items) {
			if (supplierId.equals(Json.str(i, "supplierId"))) {
				list.add(i);
			}
		}
		return list;
	}

	public JsonObject coupon(String code) {
		for (JsonObject c : Json.objects(Json.array(root, "coupons"))) {
			if (code != null && code.equalsIgnoreCase(Json.str(c, "code"))) {
				return c;
			}
		}
		return null;
	}

	/** Countries in data order (the first is where a buyer without an address ships to). */
	public List<JsonObject> countries() {
		return Json.objects(Json.array(root, "countries"));
	}

	public JsonObject country(String id) {
		for (JsonObject c : countries()) {
			if (id != null && id.equalsIgnoreCase(Json.str(c, "id"))) {
				return c;
			}
		}
		return null;
	}

	public JsonObject deals() {
		return Json.object(root, "deals");
	}

	/** The discount of today's deal on the item, 0 when it is not on deal. */
	public int dealRate(String itemCode) {
		for (JsonObject d : Json.objects(Json.array(deals(), "items"))) {
			if (itemCode.equals(Json.str(d, "itemCode"))) {
				return Json.integer(d, "discountRate", 0);
			}
		}
		return 0;
	}

	/** Percent off now: the deal's when the item is on deal, else the item's own. */
	public int discountRate(JsonObject item) {
		int deal = dealRate(Json.str(item, "itemCode"));
		return deal > 0 ? deal : Json.integer(item, "discountRate", 0);
	}

	public double price(JsonObject item) {
		return Json.num(item, "price", 0);
	}

	public double discountedPrice(JsonObject item) {
		return Math.round(price(item) * (100 - discountRate(item))) / 100.0;
	}

	/**
	 * An item as the app's list cards read it (NProductDto and PersonalRecDto): code, first image,
	 * prices as text, the percent-off badge (promoType "0") and the unit under both names the two
	 * DTOs use ("unit", "measure"), plus the category id.
	 */
	public JsonObject card(JsonObject item) {
		int rate = discountRate(item);
		String image = Json.array(item, "images").size() > 0 ? Json.array(item, "images").get(0).getAsString() : null;
		return Json.obj("itemCode", Json.str(item, "itemCode"), "imgUrl", image,
				"originalPrice", Json.money(price(item)), "discountPrice", Json.money(discountedPrice(item)),
				"discountRate", rate > 0 ? String.valueOf(rate) : null, "promoType", rate > 0 ? "0" : null,
				"unit", Json.str(item, "measure"), "measure", Json.str(item, "measure"),
				"category", Json.str(item, "cid"));
	}

	public List<JsonObject> cards(List<JsonObject> items) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : items) {
			list.add(card(i));
		}
		return list;
	}

	/**
	 * Items of a category (all when none), in catalog order, or sorted: "bestSelling" by units
	 * sold, "newArrival" by listing date, newest first.
	 */
	public List<JsonObject> list(String category, String sort) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : items) {
			if (inCategory(i, category)) {
				list.add(i);
			}
		}
		if ("bestSelling".equals(sort)) {
			Collections.sort(list, bySold());
		} else if ("newArrival".equals(sort)) {
			Collections.sort(list, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Json.str(b, "listed").compareTo(Json.str(a, "listed"));
				}
			});
		}
		return list;
	}

	/**
	 * Items ranked by how close they are to the seed items: same sub-category first, then same
	 * top-level category, then the preferred category; ties (and everything when there are no
	 * seeds) by units sold. Seeds and excluded items are left out.
	 */
	public List<JsonObject> related(Collection<String> seeds, final String preferredCategory, Collection<String> exclude) {
		final Set<String> subs = new HashSet<String>();
		final Set<String> parents = new HashSet<String>();
		for (JsonObject s : items(seeds)) {
			subs.add(Json.str(s, "cid"));
			parents.add(parentOf(Json.str(s, "cid")));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject i : items) {
			String code = Json.str(i, "itemCode");
			if (!seeds.contains(code) && (exclude == null || !exclude.contains(code))) {
				list.add(i);
			}
		}
		final Comparator<JsonObject> bySold = bySold();
		Collections.sort(list, new Comparator<JsonObject>() {
			int score(JsonObject i) {
				String cid = Json.str(i, "cid");
				boolean preferred = preferredCategory != null && !"0".equals(preferredCategory)
						&& preferredCategory.length() > 0 && inCategory(i, preferredCategory);
				return (subs.contains(cid) ? 4 : 0) + (parents.contains(parentOf(cid)) ? 2 : 0) + (preferred ? 1 : 0);
			}

			public int compare(JsonObject a, JsonObject b) {
				int d = score(b) - score(a);
				return d != 0 ? d : bySold.compare(a, b);
			}
		});
		return list;
	}

	private static Comparator<JsonObject> bySold() {
		return new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Json.integer(b, "sold", 0) - Json.integer(a, "sold", 0);
			}
		};
	}

	/** One page (pageNum from 1) of a list; past the end gives an empty list. */
	public static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
		int from = Math.max(0, (pageNum - 1) * pageSize);
		if (pageSize <= 0 || from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}
}
