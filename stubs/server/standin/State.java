// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the stand-in keeps in memory: accounts, sessions, and per account or visitor (device) what a
 * buyer builds up. Handlers run one at a time (the server locks this object around each call);
 * a test reading or seeding it from another thread should synchronize on it too.
 */
public final class State {

	/** What belongs to one buyer, logged in or visiting. */
	public static final class Owner {
		public final String id;
		public final List<CartLine> cart = new ArrayList<CartLine>();
		public final List<CartLine> savedForLater = new ArrayList<CartLine>();
		public final Set<String> favoriteItems = new LinkedHashSet<String>();
		public final Set<String> favoriteStores = new LinkedHashSet<String>();
		/** Item codes, most recent first. */
		public final LinkedList<String> viewed = new LinkedList<String>();
		public final List<Order> orders = new ArrayList<Order>();
		/** Codes of the coupons bound to this buyer. */
		public final Set<String> coupons = new LinkedHashSet<String>();
		public final List<Message> messages = new ArrayList<Message>();
		/** Category ids chosen in the first-run guide. */
		public final List<String> interests = new ArrayList<String>();
		/** Measurements saved on the custom-made screen, most recent first. */
		public final List<CustomSize> customSizes = new ArrayList<CustomSize>();
		/** The line of the last "buy it now" (not in the cart), for the place-order step; or null. */
		public CartLine buyNow;
		public String buyerType = "C";
		public String gender;
		public String clientId;
		public long lastActivity;

		Owner(String id) {
			this.id = id;
		}

		public void view(String itemCode) {
			viewed.remove(itemCode);
			viewed.addFirst(itemCode);
		}

		public List<String> cartItemCodes() {
			List<String> codes = new ArrayList<String>();
			for (CartLine l : cart) {
				if (!codes.contains(l.itemCode)) {
					codes.add(l.itemCode);
				}
			}
			return codes;
		}

		public List<String> orderedItemCodes() {
			List<String> codes = new ArrayList<String>();
			for (Order o : orders) {
				for (CartLine l : o.lines) {
					if (!codes.contains(l.itemCode)) {
						codes.add(l.itemCode);
					}
				}
			}
			return codes;
		}

		public int unreadMessages() {
			int n = 0;
			for (Message m : messages) {
				if (!m.read) {
					n++;
				}
			}
			return n;
		}

		/** Moves the lines of another owner's cart into this one (same SKU: quantities add up). */
		public void mergeCart(Owner from) {
			for (CartLine l : from.cart) {
				CartLine mine = line(l.itemCode, l.skuId);
				if (mine == null) {
					cart.add(l);
				} else {
					mine.quantity += l.quantity;
				}
			}
			from.cart.clear();
		}

		public CartLine line(String itemCode, String skuId) {
			for (CartLine l : cart) {
				if (l.itemCode.equals(itemCode) && (skuId == null ? l.skuId == null : skuId.equals(l.skuId))) {
					return l;
				}
			}
			return null;
		}
	}

	public static final class CartLine {
		public final String lineId;
		public final String itemCode;
		public final String skuId;
		public int quantity;
		/** Shipping chosen on the item page (country id, method name) and where the SKU ships from. */
		public String country;
		public String shipType;
		public String stockCountry;
		/** Custom-made measurements ("templateId_size-..."), their unit and the buyer's remark. */
		public String attrCm;
		public String unit;
		public String remark;

		public CartLine(String lineId, String itemCode, String skuId, int quantity) {
			this.lineId = lineId;
			this.itemCode = itemCode;
			this.skuId = skuId;
			this.quantity = quantity;
		}
	}

	/** One set of custom-made measurements (CustomMadeHistoryDto). */
	public static final class CustomSize {
		public final long oid;
		public final String catePubId;
		public String attrCm;
		public String attrDisp;
		public String unit;

		public CustomSize(long oid, String catePubId) {
			this.oid = oid;
			this.catePubId = catePubId;
		}
	}

	public static final class Order {
		public final String orderId;
		public final List<CartLine> lines = new ArrayList<CartLine>();
		public String status;

		public Order(String orderId, String status) {
			this.orderId = orderId;
			this.status = status;
		}
	}

	public static final class Message {
		public final String id;
		public final String subject;
		public final String body;
		public boolean read;

		public Message(String id, String subject, String body) {
			this.id = id;
			this.subject = subject;
			this.body = body;
		}
	}

	public static final class Account {
		public final String userid;
		public final String uname;
		/** The password exactly as the app sent it at registration (the app encrypts it first). */
		public String pwd;
		public String nick;
		public String viplevelid = "0";
		/** Membership experience; the level is computed from it (ProfileApi). */
		public int exp;
		public final Owner data;

		Account(String userid, String uname, String pwd, String nick) {
			this.userid = userid;
			this.uname = uname;
			this.pwd = pwd;
			this.nick = nick;
			this.data = new Owner(userid);
		}

		public String email() {
			return uname.indexOf('@') > 0 ? uname : null;
		}
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	private final Map<String, Owner> visitors = new LinkedHashMap<String, Owner>();
	private int nextId = 1;

	/** A new id for anything the stand-in creates (accounts, cart lines, orders...). */
	public synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	public synchronized Account addAccount(String uname, String pwd, String nick) {
		Account a = new Account(newId("8000"), uname, pwd, nick);
		accounts.put(key(uname), a);
		return a;
	}

	public synchronized Account account(String uname) {
		return uname == null ? null : accounts.get(key(uname));
	}

	public synchronized Collection<Account> accounts() {
		return new ArrayList<Account>(accounts.values());
	}

	public synchronized String openSession(Account a) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, a);
		return key;
	}

	public synchronized Account session(String key) {
		return key == null ? null : sessions.get(key);
	}

	public synchronized void closeSession(String key) {
		sessions.remove(key);
	}

	/** The visitor of a device, made on first use. */
	public synchronized Owner visitor(String deviceId) {
		Owner o = visitors.get(deviceId);
		if (o == null) {
			o = new Owner("visitor-" + deviceId);
			visitors.put(deviceId, o);
		}
		return o;
	}

	public synchronized Collection<String> visitorDevices() {
		return new ArrayList<String>(visitors.keySet());
	}

	private static String key(String uname) {
		return uname.trim().toLowerCase(Locale.ROOT);
	}
}
