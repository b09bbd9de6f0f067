// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The buyer's own lists: favourite items and stores (NewFavoriteActivity, FavoritesListFragment,
 * FavoritesStoreFragment), coupons (MyCouponActivity, MyCouponListFragment, the coupon page of
 * WebViewCouponActivity) and message topics (MessageTopicListActivity, MessageSenandRecActivity).
 * <p>
 * Coupons: type "1" platform, "2" store ("0" all); status "1" unused, "2" used (State.Owner.usedCoupons),
 * "3" expired (the data file's "expires" is past). A coupon runs from its "starts" day, or from a
 * year before it expires. Messages: every new account gets the data file's "messages"; a topic
 * the buyer starts goes to a seller and its tab is "seller".
 */
final class ProfileListsApi {
	/** A coupon's end this close counts as expiring soon (timeState "2"). */
	static final long EXPIRING_MS = 7L * 24 * 3600 * 1000;
	/** Items shown under each favourite store. */
	static final int STORE_ITEMS = 4;
	static final String[] MESSAGE_TYPES = { "seller", "platform", "system" };

	private ProfileListsApi() {
	}

	static void register(final StandInServer s) {
		s.state().onNewAccount(new State.AccountListener() {
			public void added(State.Account a) {
				for (JsonObject m : Json.objects(Json.array(s.catalog().root(), "messages"))) {
					a.data.messages.add(notice(s, a, m));
				}
			}
		});

		// ---------------------------------------------------------------- favourites

		s.on("favorite-Favorite-getFavoriteInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				return Json.obj("itemNum", o.favoriteItems.size(), "storeNum", o.favoriteStores.size());
			}
		});

		// FavoritesListInfo, newest first. "itemCodes" are rows the buyer took off the list on the
		// screen: they leave the favourites before the page is made.
		s.on("favorite-Favorite-getFavoriteList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				o.favoriteItems.removeAll(c.listParam("itemCodes"));
				List<String> codes = new ArrayList<String>(o.favoriteItems);
				Collections.reverse(codes);
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String code : Catalog.page(codes, c.intParam("pageNum", 1), c.intParam("pageSize", 10))) {
					rows.add(favoriteRow(c, code));
				}
				return Json.obj("favoriteProductDTOList", rows, "totalSize", String.valueOf(codes.size()));
			}
		});

		// FavoritesStoreListInfo, newest first: pageNum from 1, pageIndex the rows the app holds.
		// "supplierIds" (page 1 only) are stores the buyer unfollowed on the screen.
		s.on("favorite-Favorite-getStoreFavList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				if (c.intParam("pageNum", 1) == 1) {
					o.favoriteStores.removeAll(c.listParam("supplierIds"));
				}
				List<String> ids = new ArrayList<String>(o.favoriteStores);
				Collections.reverse(ids);
				int from = Math.max(0, c.intParam("pageIndex", 0));
				int size = c.intParam("pageSize", 10);
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String id : ids.subList(Math.min(from, ids.size()), Math.min(from + size, ids.size()))) {
					rows.add(storeRow(c, id));
				}
				return Json.obj("totalRecord", ids.size(), "result", rows);
			}
		});

		// ---------------------------------------------------------------- coupons

		// MyCouponListInfo: the buyer's coupons of a type and status, latest expiry last.
		s.on("coupon-Coupon-getMyCouponsOfAllType.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Owner o = c.account().data;
				String type = c.param("couponType");
				String status = c.param("couponStatus");
				List<JsonObject> all = new ArrayList<JsonObject>();
				for (String code : o.coupons) {
					JsonObject cp = c.catalog().coupon(code);
					if (cp == null) {
						continue;
					}
					JsonObject row = couponRow(c, cp);
					if ((type == null || "0".equals(type) || type.equals(Json.str(row, "couponType")))
							&& (status == null || status.equals(Json.str(row, "couponStatus")))) {
						all.add(row);
					}
				}
				Collections.sort(all, new Comparator<JsonObject>() {
					public int compare(JsonObject a, JsonObject b) {
						return Long.compare(a.get("endDate").getAsLong(), b.get("endDate").getAsLong());
					}
				});
				return Json.obj("resultList", Catalog.page(all, c.intParam("pageNum", 1), c.intParam("pageSize", 20)),
						"page", Json.obj("totalRecord", all.size()));
			}
		});

		// Binds a coupon of any type by its code; data is the coupon as the list shows it.
		s.on("coupon-Coupon-bindAllTypeCouponToBuyerByCouponCode.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonObject cp = c.catalog().coupon(c.param("couponCode"));
				if (cp == null) {
					throw new ApiError(ApiError.ERROR, "The coupon code is not valid. Please check it and try again.");
				}
				String code = Json.str(cp, "code");
				if (a.data.coupons.contains(code)) {
					throw new ApiError(ApiError.COUPON_RECEIVED, "This coupon code has already been used on your account.");
				}
				if (ItemApi.endOfDay(Json.str(cp, "expires")) < System.currentTimeMillis()) {
					throw new ApiError(ApiError.ERROR, "This coupon has expired.");
				}
				int total = Json.integer(cp, "total", 0);
				if (total > 0 && ItemApi.used(c, cp) >= total) {
					throw new ApiError(ApiError.COUPON_OUT, "All of these coupons have been taken.");
				}
				a.data.coupons.add(code);
				return couponRow(c, cp);
			}
		});

		// The coupon page a "buyer-coupon" banner opens (WebViewCouponActivity): the platform
		// coupons, with the ones this buyer holds marked.
		s.on("/page/coupons.html", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				StringBuilder h = new StringBuilder("<html><head><title>Coupons</title></head><body><h3>Coupons</h3><ul>");
				for (JsonObject cp : Json.objects(Json.array(c.catalog().root(), "coupons"))) {
					if (!"platform".equals(Json.str(cp, "type"))
							|| ItemApi.endOfDay(Json.str(cp, "expires")) < System.currentTimeMillis()) {
						continue;
					}
					boolean held = c.loggedIn() && c.owner().coupons.contains(Json.str(cp, "code"));
					h.append("<li>").append(Json.str(cp, "title")).append(": <b>").append(Json.str(cp, "code")).append("</b>")
							.append(held ? " (in your account)" : "").append("</li>");
				}
				return Json.text(h.append("</ul></body></html>").toString());
			}
		});

		// ---------------------------------------------------------------- messages

		// MessageTopic rows of one tab, latest reply first.
		s.on("msg-Msg-getMsgList.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				List<State.Message> list = new ArrayList<State.Message>();
				for (State.Message m : a.data.messages) {
					if (m.type.equals(c.param("type"))) {
						list.add(m);
					}
				}
				Collections.sort(list, new Comparator<State.Message>() {
					public int compare(State.Message x, State.Message y) {
						return Long.compare(y.lastReply(), x.lastReply());
					}
				});
				JsonArray rows = new JsonArray();
				for (State.Message m : Catalog.page(list, c.intParam("pageNum", 1), c.intParam("pageSize", 20))) {
					boolean mine = a.userid.equals(m.senderId);
					rows.add(Json.obj("tdMessageTopicId", Long.parseLong(m.id), "title", m.subject,
							"senderNickname", m.senderName, "receiverNickname", m.receiverName,
							"recieverOrganizationid", m.receiverId, "lastreplytime", String.valueOf(m.lastReply()),
							"recivereaded", mine || m.read ? 1 : 0, "senderreaded", !mine || m.read ? 1 : 0,
							"reciveMarked", !mine && m.marked ? 1 : 0, "senderMarked", mine && m.marked ? 1 : 0));
				}
				return rows;
			}
		});

		// Unread topics per tab.
		s.on("msg-Msg-getMsgCtInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				JsonObject counts = new JsonObject();
				for (String type : MESSAGE_TYPES) {
					int n = 0;
					for (State.Message m : c.account().data.messages) {
						n += m.type.equals(type) && !m.read ? 1 : 0;
					}
					counts.addProperty(type, n);
				}
				return counts;
			}
		});

		s.on("msg-Msg-updateMark.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				topic(c).marked = "1".equals(c.param("marked"));
				return new JsonObject();
			}
		});

		// data.topic (MessageTopicInfo) and data.messageList (MessageDetail), only the messages
		// after l_infotime when it is sent. Reading a topic marks it read.
		s.on("msg-Msg-getDetailTopic.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				State.Message m = topic(c);
				m.read = true;
				long after = Long.MIN_VALUE;
				try {
					after = Long.parseLong(c.param("l_infotime").trim());
				} catch (RuntimeException e) {
					// the whole topic
				}
				JsonArray lines = new JsonArray();
				for (State.MessageLine l : m.lines) {
					if (l.time > after) {
						lines.add(Json.obj("createtime", l.time, "lastreplytime", String.valueOf(m.lastReply()),
								"senderid", l.senderId, "senderNickname", l.senderName, "attatchment", l.attachment,
								"content", l.content));
					}
				}
				boolean mine = a.userid.equals(m.senderId);
				JsonObject item = m.itemCode == null ? null : c.catalog().item(m.itemCode);
				JsonArray images = Json.array(item, "images");
				JsonObject topic = Json.obj("title", m.subject, "senderNickname", m.senderName, "pdate", m.created,
						"canReply", m.canReply, "lastreplytime", m.lastReply(), "msgtype", 3,
						"itemcode", item == null ? null : m.itemCode, "productName", Json.str(item, "title"),
						"imageUrl", images.size() > 0 ? images.get(0).getAsString() : null,
						"recieverid", m.receiverId, "senderid", m.senderId, "currentUserId", a.userid,
						"reciveMarked", !mine && m.marked ? 1 : 0, "senderMarked", mine && m.marked ? 1 : 0);
				return Json.obj("topic", topic, "messageList", lines);
			}
		});

		// The buyer writes in a topic: text ("content") and/or a picture ("img").
		s.on("msg-Msg-replyMsg.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				State.Message m = topic(c);
				if (!m.canReply) {
					throw new ApiError(ApiError.ERROR, "This message cannot be answered.");
				}
				m.lines.add(line(c, a, m));
				return new JsonObject();
			}
		});

		// The buyer writes to a seller ("receiverId": the seller's supplier id): a new topic in
		// the seller tab; data is its id.
		s.on("msg-Msg-sendMsg.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonObject seller = c.catalog().seller(String.valueOf(c.param("receiverId")));
				if (seller == null) {
					throw new ApiError(ApiError.ERROR, "This seller cannot be reached.");
				}
				String store = Json.str(seller, "storeName");
				String title = c.param("title") != null ? c.param("title") : store;
				State.Message m = new State.Message(c.state().newId("9000"), title, c.param("content"));
				m.type = "seller";
				m.senderId = a.userid;
				m.senderName = a.nick;
				m.receiverId = Json.str(seller, "supplierId");
				m.receiverName = store;
				m.itemCode = c.catalog().item(String.valueOf(c.param("proid"))) != null ? c.param("proid") : null;
				m.canReply = true;
				m.read = true;
				m.created = System.currentTimeMillis();
				m.lines.add(line(c, a, m));
				a.data.messages.add(m);
				return Json.text(m.id);
			}
		});
	}

	// ---------------------------------------------------------------- favourites

	/** FavoritesInfo: itemType "2" with the percent off (promoType "0"), "1" without. */
	static JsonObject favoriteRow(Call c, String code) {
		JsonObject item = c.catalog().item(code);
		if (item == null) {
			return Json.obj("productno", code, "productname", "This item is no longer available.", "state", "0");
		}
		int rate = c.catalog().discountRate(item);
		List<JsonObject> ways = ItemApi.shipping(c.catalog(), item, Json.str(c.catalog().countries().get(0), "id"),
				ItemApi.minOrder(item), null);
		JsonArray images = Json.array(item, "images");
		return Json.obj("productno", code, "productname", Json.str(item, "title"),
				"imgurl", images.size() > 0 ? images.get(0).getAsString() : null,
				"itemType", rate > 0 ? "2" : "1", "discount", rate > 0 ? String.valueOf(rate) : null,
				"promoType", rate > 0 ? "0" : null, "finalPrice", "US $" + Json.money(c.catalog().discountedPrice(item)),
				"measure", Json.str(item, "measure"),
				"freeShipping", !ways.isEmpty() && "0.00".equals(Json.str(ways.get(0), "shipcost")),
				"minOrder", ItemApi.minOrder(item) + " " + Json.str(item, ItemApi.minOrder(item) > 1 ? "plural" : "measure"));
	}

	/** FavoritesStoreInfo with the store's first items (NewCommodityProDto). */
	static JsonObject storeRow(Call c, String supplierId) {
		JsonObject seller = c.catalog().seller(supplierId);
		if (seller == null) {
			return Json.obj("supplierId", supplierId, "haveStore", false);
		}
		JsonArray products = new JsonArray();
		for (JsonObject item : Catalog.page(c.catalog().sellerItems(supplierId), 1, STORE_ITEMS)) {
			JsonArray images = Json.array(item, "images");
			products.add(Json.obj("itemcode", Json.str(item, "itemCode"), "title", Json.str(item, "title"),
					"imageurl", images.size() > 0 ? images.get(0).getAsString() : null));
		}
		boolean promo = false;
		for (JsonObject cp : Json.objects(Json.array(c.catalog().root(), "coupons"))) {
			promo |= supplierId.equals(Json.str(cp, "supplierId"));
		}
		return Json.obj("supplierId", supplierId, "supplierSeq", Json.str(seller, "supplierSeq"),
				"storeName", Json.str(seller, "storeName"), "storeLogo", Json.str(seller, "logo"),
				"feedbackPercent", Json.str(seller, "positiveRate"), "haveStore", true, "hasStorePromo", promo,
				"productList", products);
	}

	// ---------------------------------------------------------------- coupons

	/** MyCouponInfo of a coupon the buyer holds (or is binding). */
	static JsonObject couponRow(Call c, JsonObject cp) {
		String code = Json.str(cp, "code");
		long end = ItemApi.endOfDay(Json.str(cp, "expires"));
		String starts = Json.str(cp, "starts");
		long start = starts != null ? LocalDate.parse(starts).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
				: LocalDate.parse(Json.str(cp, "expires")).minusYears(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
		long now = System.currentTimeMillis();
		String status = c.owner().usedCoupons.contains(code) ? "2" : end < now ? "3" : "1";
		boolean store = "store".equals(Json.str(cp, "type"));
		JsonObject seller = store ? c.catalog().seller(Json.str(cp, "supplierId")) : null;
		return Json.obj("couponcode", code, "campaignid", code, "ampaignname", Json.str(cp, "title"),
				"amount", Math.round(Json.num(cp, "amount", 0)), "orderAmo", Math.round(Json.num(cp, "minOrder", 0)),
				"startDate", start, "endDate", end, "validDay", Math.max(0, (end - now) / (24L * 3600 * 1000)),
				"canUse", "1".equals(status) && start <= now, "couponType", store ? "2" : "1", "plateForm", store ? null : "2",
				"couponStatus", status, "timeState", start > now ? "1" : end - now < EXPIRING_MS ? "2" : "0",
				"sellerName", Json.str(seller, "storeName"), "supplierSeq", Json.str(seller, "supplierSeq"),
				"type", store ? "seller" : "category", "allcategory", "1");
	}

	// ---------------------------------------------------------------- messages

	/** A topic of the data file's "messages" as a new account receives it, unread. */
	static State.Message notice(StandInServer s, State.Account a, JsonObject m) {
		State.Message msg = new State.Message(s.state().newId("9000"), Json.str(m, "title"), Json.str(m, "content"));
		msg.type = Json.str(m, "type");
		JsonObject seller = Json.str(m, "supplierId") == null ? null : s.catalog().seller(Json.str(m, "supplierId"));
		msg.senderId = seller != null ? Json.str(seller, "supplierId") : "garrinex";
		msg.senderName = seller != null ? Json.str(seller, "storeName") : Json.str(m, "from");
		msg.receiverId = a.userid;
		msg.receiverName = a.nick;
		msg.itemCode = Json.str(m, "itemCode");
		msg.canReply = !"system".equals(msg.type);
		msg.created = Instant.parse(Json.str(m, "date")).toEpochMilli();
		msg.lines.add(new State.MessageLine(msg.senderId, msg.senderName, msg.body, null, msg.created));
		return msg;
	}

	/** The buyer's topic "topicId". */
	static State.Message topic(Call c) throws ApiError {
		for (State.Message m : c.account().data.messages) {
			if (m.id.equals(c.param("topicId"))) {
				return m;
			}
		}
		throw new ApiError(ApiError.ERROR, "This message does not exist.");
	}

	/** What the buyer sent: "content" and/or the picture "img" (kept as a stand-in picture URL). */
	static State.MessageLine line(Call c, State.Account a, State.Message m) throws ApiError {
		String content = c.param("content");
		String picture = c.param("img") == null ? null
				: "https://" + StandInServer.HOST + "/img/msg-" + m.id + "-" + (m.lines.size() + 1) + ".jpg";
		if (content == null && picture == null) {
			throw new ApiError(ApiError.ERROR, "Please write a message or add a picture.");
		}
		long last = m.lines.isEmpty() ? 0 : m.lines.get(m.lines.size() - 1).time;
		return new State.MessageLine(a.userid, a.nick, content, picture, Math.max(System.currentTimeMillis(), last + 1));
	}
}
