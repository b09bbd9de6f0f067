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
		/** Codes of bound coupons already spent on an order. */
		public final Set<String> usedCoupons = new LinkedHashSet<String>();
		public final List<Message> messages = new ArrayList<Message>();
		/** Category ids chosen in the first-run guide. */
		public final List<String> interests = new ArrayList<String>();
		/** Measurements saved on the custom-made screen, most recent first. */
		public final List<CustomSize> customSizes = new ArrayList<CustomSize>();
		/** Product reviews written on this buyer's orders, oldest first (OrderApi). */
		public final List<Review> reviews = new ArrayList<Review>();
		/** Experience earned by reviews; spins left per lottery token or day; prizes won, newest first. */
		public int experience;
		public final Map<String, Integer> spins = new LinkedHashMap<String, Integer>();
		public final LinkedList<String> prizes = new LinkedList<String>();
		/** The line of the last "buy it now" (not in the cart), for the place-order step; or null. */
		public CartLine buyNow;
		public String buyerType = "C";
		/** Cards saved for paying (PaymentApi), oldest first; the card of the last payment tried. */
		public final List<Card> cards = new ArrayList<Card>();
		public String lastPayCard;
		/** One-step buy (PaymentApi): null never set up, else "on" or "off"; its address and card ids. */
		public String oneStepBuy;
		public String oneStepBuyAddress;
		public String oneStepBuyCard;
		public String gender;
		/** Birthday as the app sends it ("1990-5-20"), or null. */
		public String birth;
		public String clientId;
		public long lastActivity;
		/** Shipping addresses, the default first (CheckoutApi). */
		public final List<Address> addresses = new ArrayList<Address>();
		/** Cart line ids chosen at "check out" (toPlaceOrder), placed unless a buy-it-now line waits. */
		public final List<String> checkoutLines = new ArrayList<String>();
		public final Checkout checkout = new Checkout();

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

		/** Codes of the items of the orders paid for, in order. */
		public List<String> paidItemCodes() {
			List<String> codes = new ArrayList<String>();
			for (Order o : orders) {
				if (!o.paidFor()) {
					continue;
				}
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

	/** A shipping address of a buyer (CheckoutApi); the fields under the app's names (NShippingInfoDto). */
	public static final class Address {
		public final String id;
		/** firstname, lastname, addressline1, addressline2, city, state, postalcode, country (id), tel, vatNumber. */
		public final Map<String, String> fields = new LinkedHashMap<String, String>();

		public Address(String id) {
			this.id = id;
		}
	}

	/** What is being checked out (CheckoutApi): the coupons applied to each seller's order. */
	public static final class Checkout {
		/** Platform and store coupon codes by the preview's order id (the seller id). */
		public final Map<String, String> platformCoupons = new LinkedHashMap<String, String>();
		public final Map<String, String> storeCoupons = new LinkedHashMap<String, String>();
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
		/** The status an order is in: its tab in My Orders and what can be done with it (OrderApi). */
		public static final String AWAITING_PAYMENT = "awaitingPayment";
		public static final String AWAITING_SHIPMENT = "awaitingShipment";
		public static final String SHIPPED = "shipped";
		public static final String COMPLETED = "completed";
		public static final String DISPUTE = "dispute";
		public static final String CANCELED = "canceled";

		public final String orderId;
		public final List<CartLine> lines = new ArrayList<CartLine>();
		/** One of the constants above. */
		public String status;
		/** The number the buyer sees (the id when null). */
		public String orderNo;
		/** When it was placed, paid, shipped and completed or canceled (milliseconds; 0: not yet). */
		public long created;
		public long paid;
		public long shipped;
		public long closed;
		public String trackingNo;
		/** The buyer's overall score of the order once reviewed ("1", "0", "-1"), else null. */
		public String transScore;
		/** Ship to: firstname, lastname, tel, addressline1, addressline2, city, state, country (id), postalcode. */
		public final Map<String, String> contact = new LinkedHashMap<String, String>();

		public Order(String orderId, String status) {
			this.orderId = orderId;
			this.status = status;
		}

		/** Paid and not canceled since (a canceled order's payment goes back). */
		public boolean paidFor() {
			return paid > 0 && !CANCELED.equals(status);
		}

		/** Codes of the coupons spent on it at checkout and what they took off (CheckoutApi). */
		public final List<String> coupons = new ArrayList<String>();
		public double couponAmount;
	}

	/** One product's review in an order: stars, text and the URLs of its pictures. */
	public static final class Review {
		public final String orderId;
		public final String itemCode;
		public final int score;
		public final String content;
		public final List<String> pictures = new ArrayList<String>();
		public final long created;

		public Review(String orderId, String itemCode, int score, String content, long created) {
			this.orderId = orderId;
			this.itemCode = itemCode;
			this.score = score;
			this.content = content;
			this.created = created;
		}
	}

	public static final class Message {
		public final String id;
		public final String subject;
		public final String body;
		public boolean read;
		/** The topic's tab ("seller", "platform", "system"), who wrote it and to whom. */
		public String type = "system";
		public String senderId;
		public String senderName;
		public String receiverId;
		public String receiverName;
		/** The item it is about, or null. */
		public String itemCode;
		public boolean marked;
		public boolean canReply;
		public long created;
		/** What was written in it, oldest first. */
		public final List<MessageLine> lines = new ArrayList<MessageLine>();

		public Message(String id, String subject, String body) {
			this.id = id;
			this.subject = subject;
			this.body = body;
		}

		public long lastReply() {
			return lines.isEmpty() ? created : lines.get(lines.size() - 1).time;
		}
	}

	/** One message of a topic: text and/or a picture. */
	public static final class MessageLine {
		public final String senderId;
		public final String senderName;
		public final String content;
		public final String attachment;
		public final long time;

		public MessageLine(String senderId, String senderName, String content, String attachment, long time) {
			this.senderId = senderId;
			this.senderName = senderName;
			this.content = content;
			this.attachment = attachment;
			this.time = time;
		}
	}

	/** Told of each new account (what the data file gives every new buyer). */
	public interface AccountListener {
		void added(Account a);
	}

	/** A card saved with the billing service (PaymentApi): the full number stays here, the app sees it masked. */
	public static final class Card {
		public final String cardId;
		public final String number;
		/** VISA, MASTERCARD or AMEX. */
		public final String type;
		/** "MM" and "YYYY". */
		public final String expireMonth;
		public final String expireYear;
		/** When it was last used to pay (milliseconds; 0: never). */
		public long lastUsed;

		public Card(String cardId, String number, String type, String expireMonth, String expireYear) {
			this.cardId = cardId;
			this.number = number;
			this.type = type;
			this.expireMonth = expireMonth;
			this.expireYear = expireYear;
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
		/** Set when the buyer confirmed the e-mail address (outside the app). */
		public boolean emailConfirmed;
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
	private final List<AccountListener> accountListeners = new ArrayList<AccountListener>();
	/** Files the app uploaded (review pictures), by the name they are served under in /img/. */
	private final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private int nextId = 1;

	/** A new id for anything the stand-in creates (accounts, cart lines, orders...). */
	public synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	public synchronized Account addAccount(String uname, String pwd, String nick) {
		Account a = new Account(newId("8000"), uname, pwd, nick);
		accounts.put(key(uname), a);
		for (AccountListener l : accountListeners) {
			l.added(a);
		}
		return a;
	}

	public synchronized void onNewAccount(AccountListener l) {
		accountListeners.add(l);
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

	/** Keeps an uploaded file and gives the name it is served under in /img/. */
	public synchronized String addUpload(byte[] bytes, String extension) {
		String name = newId("upload-") + "." + extension;
		uploads.put(name, bytes);
		return name;
	}

	public synchronized byte[] upload(String name) {
		return uploads.get(name);
	}

	private static String key(String uname) {
		return uname.trim().toLowerCase(Locale.ROOT);
	}
}
