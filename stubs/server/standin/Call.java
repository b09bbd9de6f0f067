// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One API call as a handler sees it: the API name, the parameters (query and form body
 * together), and whose call it is. The app proves a login with the session key it got from the
 * login answer: "sessionKey" in /mobileApiWeb/ calls, "session" in some mobileapp.do calls, the
 * XToken header or the "cookiesare" cookie. Without a known session the call belongs to the
 * visitor of its device ("deviceId"/"device_id" parameter or XDevice header).
 */
public final class Call {
	public final String name;
	/** True for /apiWeb/mobileapp.do?method=..., whose answers use code/err_msg/info. */
	public final boolean oldForm;
	public final Map<String, String> params;
	/** The files of a multipart body, by part name (empty for other bodies). */
	public final Map<String, byte[]> files;
	public final String sessionKey;
	public final String deviceId;
	final StandInServer server;
	private final State.Account account;
	private final State.Owner owner;

	Call(StandInServer server, String name, boolean oldForm, Map<String, String> params, Map<String, byte[]> files,
			String sessionKey, String deviceId) {
		this.server = server;
		this.name = name;
		this.oldForm = oldForm;
		this.params = Collections.unmodifiableMap(params);
		this.files = Collections.unmodifiableMap(files);
		this.sessionKey = sessionKey;
		this.deviceId = deviceId;
		this.account = server.state().session(sessionKey);
		this.owner = account != null ? account.data : server.state().visitor(deviceId);
	}

	public Catalog catalog() {
		return server.catalog();
	}

	public State state() {
		return server.state();
	}

	public String param(String key) {
		String v = params.get(key);
		return v == null || v.length() == 0 ? null : v;
	}

	public int intParam(String key, int def) {
		try {
			return Integer.parseInt(param(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** A comma-separated parameter as a list (empty when absent). */
	public List<String> listParam(String key) {
		List<String> list = new ArrayList<String>();
		String v = param(key);
		if (v != null) {
			for (String s : v.split(",")) {
				if (s.trim().length() > 0) {
					list.add(s.trim());
				}
			}
		}
		return list;
	}

	/** The logged-in account, or the not-logged-in error that makes the app log in again. */
	public State.Account account() throws ApiError {
		if (account == null) {
			throw new ApiError(ApiError.NOT_LOGGED_IN, "Please sign in.");
		}
		return account;
	}

	public boolean loggedIn() {
		return account != null;
	}

	/** The buyer the call is for: the account's data when logged in, else the device's visitor. */
	public State.Owner owner() {
		return owner;
	}

	/** URL of one of the stand-in's own /mobileApiWeb/ APIs, with the host placeholder. */
	public String apiUrl(String apiName) {
		return "https://" + StandInServer.HOST + "/mobileApiWeb/" + apiName;
	}
}
