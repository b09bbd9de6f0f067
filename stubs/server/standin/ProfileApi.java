// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The account tab and what follows a sign-up: the buyer's level (ProfileActivity), the membership
 * page (MemberShipFragment: MemberInfo) and the sign-up coupons (LoginActivity2: RegistCouponDto).
 * Levels, privileges and sign-up coupons come from the data file's "account" section; the
 * level is the highest one whose starting experience the account's experience reaches.
 */
final class ProfileApi {
	private ProfileApi() {
	}

	static void register(StandInServer s) {
		// The header of the account tab: level id, experience and where each level starts.
		s.on("user-User-getUserDim.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return userInfo(c, c.account());
			}
		});

		// MemberInfo: userInfo as above, the privileges (usable from their level on) and the
		// ways to earn experience.
		s.on("user-User-getPrimeInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonObject account = Json.object(c.catalog().root(), "account");
				int level = levelIndex(c, a.exp);
				List<JsonObject> privileges = new ArrayList<JsonObject>();
				for (JsonObject p : Json.objects(Json.array(account, "privileges"))) {
					int needs = levelIndex(c, Json.str(p, "level"));
					privileges.add(Json.obj("pregatIoc", Json.str(p, "icon"), "pregatInfo", Json.str(p, "info"),
							"pregatLevel", Json.str(p, "level"), "canUse", level >= needs));
				}
				List<JsonObject> ways = new ArrayList<JsonObject>();
				for (JsonObject w : Json.objects(Json.array(account, "expWays"))) {
					ways.add(Json.obj("name", Json.str(w, "name"), "value", Json.str(w, "value")));
				}
				return Json.obj("userInfo", userInfo(c, a), "pregatInfoList", Json.arr(privileges),
						"expGetWay", Json.arr(ways));
			}
		});

		// Binds the sign-up coupons the account does not hold yet and lists them; "end" when the
		// data file offers none.
		s.on("coupon-Coupon-registCoupon.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.account();
				JsonArray codes = Json.array(Json.object(c.catalog().root(), "account"), "signUpCoupons");
				List<JsonObject> given = new ArrayList<JsonObject>();
				long now = System.currentTimeMillis();
				for (JsonElement code : codes) {
					JsonObject cp = c.catalog().coupon(code.getAsString());
					if (cp != null && a.data.coupons.add(Json.str(cp, "code"))) {
						given.add(Json.obj("couponAmountCondition",
								Json.money(Json.num(cp, "amount", 0)) + "-" + Json.money(Json.num(cp, "minOrder", 0)),
								"couponStartTime", now, "couponExpireTime", ItemApi.endOfDay(Json.str(cp, "expires"))));
					}
				}
				return Json.obj("end", codes.size() == 0, "couponList", Json.arr(given));
			}
		});
	}

	/** MemberInfoUserDto and the getUserDim answer: expLevelId, expValue, levelNumList. */
	static JsonObject userInfo(Call c, State.Account a) {
		List<Integer> starts = new ArrayList<Integer>();
		for (JsonObject l : levels(c)) {
			starts.add(Json.integer(l, "exp", 0));
		}
		String id = Json.str(levels(c).get(levelIndex(c, a.exp)), "id");
		return Json.obj("expLevelId", id, "expValue", a.exp, "levelNumList", Json.arr(starts));
	}

	static List<JsonObject> levels(Call c) {
		return Json.objects(Json.array(Json.object(c.catalog().root(), "account"), "levels"));
	}

	/** Index of the highest level whose start the experience reaches. */
	static int levelIndex(Call c, int exp) {
		int index = 0;
		List<JsonObject> levels = levels(c);
		for (int i = 0; i < levels.size(); i++) {
			if (exp >= Json.integer(levels.get(i), "exp", 0)) {
				index = i;
			}
		}
		return index;
	}

	static int levelIndex(Call c, String id) {
		List<JsonObject> levels = levels(c);
		for (int i = 0; i < levels.size(); i++) {
			if (Json.str(levels.get(i), "id").equals(id)) {
				return i;
			}
		}
		return levels.size();
	}
}
