// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

/**
 * Accounts, sessions and visitors: register, login (the password compared exactly as the app
 * sends it, which is already encrypted by the app), logout, the guest visitor, the device
 * bookkeeping the app sends at start, and the buyer's guide choices.
 */
final class AccountApi {
	private AccountApi() {
	}

	static void register(StandInServer s) {
		s.on("dhnew.User.Register", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				String uname = c.param("uname");
				String pwd = c.param("pwd");
				if (uname == null || pwd == null) {
					throw new ApiError(ApiError.ERROR, "Email and password are required.");
				}
				if (c.state().account(uname) != null) {
					throw new ApiError(ApiError.ACCOUNT_EXISTS, "This email is already registered.");
				}
				// Without a nickname (the login screen's register page sends none) the account is
				// called by its e-mail's name part.
				String nick = c.param("nick") != null ? c.param("nick") : uname.trim().replaceFirst("@.*", "");
				State.Account a = c.state().addAccount(uname.trim(), pwd, nick);
				return loginInfo(c, a);
			}
		});

		StandInServer.Handler login = new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				State.Account a = c.state().account(c.param("uname"));
				if (a == null) {
					throw new ApiError(ApiError.NO_ACCOUNT, "No account with this email.");
				}
				if (!a.pwd.equals(c.params.get("pwd"))) {
					throw new ApiError(ApiError.WRONG_PASSWORD, "The password is not correct.");
				}
				return loginInfo(c, a);
			}
		};
		s.on("dhnew.User.Login", login);

		s.on("dhnew.User.Logout", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				c.account();
				c.state().closeSession(c.sessionKey);
				return new JsonObject();
			}
		});

		// The guest checkout entry: the device's visitor is kept by device id.
		s.on("user-Visitor-enter.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				c.owner().lastActivity = System.currentTimeMillis();
				return new JsonObject();
			}
		});

		StandInServer.Handler device = new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				c.owner().lastActivity = System.currentTimeMillis();
				if (c.param("clientid") != null) {
					c.owner().clientId = c.param("clientid");
				}
				return new JsonObject();
			}
		};
		s.on("dhnew.App.Activity.Last", device);
		s.on("dhnew.App.ClientUser.Save", device);

		// First-run guide: buyer type (B or C), chosen categories, gender.
		s.on("user-Attention-savaOrUpdateUserAtten.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				State.Owner o = c.owner();
				if (c.param("userType") != null) {
					o.buyerType = c.param("userType");
				}
				if (c.param("gender") != null) {
					o.gender = c.param("gender");
				}
				if (c.param("birth") != null) {
					o.birth = c.param("birth");
				}
				// The buyer-type and gender steps send no categories: the chosen ones stay.
				if (c.param("categorieIds") != null) {
					o.interests.clear();
					o.interests.addAll(c.listParam("categorieIds"));
				}
				return new JsonObject();
			}
		});
		s.on("user-Attention-getUserAttention.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				// The birthday also as milliseconds, at noon UTC, so that it is the same day anywhere.
				State.Owner o = c.owner();
				Long birth = o.birth == null ? null : LocalDate.parse(o.birth, DateTimeFormatter.ofPattern("y-M-d"))
						.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
				return Json.obj("userAttention", Json.obj("gender", o.gender, "birth", birth, "birthFormat", o.birth,
						"buyerType", o.buyerType), "userCategoryList", Json.arr(o.interests));
			}
		});
	}

	/**
	 * Opens a session and answers what TaskLogin/RegisterActivity read as LoginDto. With
	 * merge_cart_flag=1 the device visitor's cart moves into the account's.
	 */
	static JsonObject loginInfo(Call c, State.Account a) {
		String device = c.param("device_id");
		if ("1".equals(c.param("merge_cart_flag")) && device != null) {
			a.data.mergeCart(c.state().visitor(device));
		}
		String key = c.state().openSession(a);
		return Json.obj("sessionkey", key, "leyu_buyername", a.nick != null ? a.nick : a.uname,
				"user", Json.obj("userid", a.userid, "uname", a.uname, "nick", a.nick, "email", a.email(),
						"viplevelid", a.viplevelid, "gender", a.data.gender));
	}
}
