// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonElement;

/** The menu's e-mail confirmation. */
final class MainApi {
	private MainApi() {
	}

	static void register(StandInServer s) {
		// The menu's "confirm your e-mail": "1" when a confirmation mail went out, "0" when the
		// address is confirmed already.
		s.on("home-Common-sendConfirmEDMEmail.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				return Json.text(c.account().emailConfirmed ? "0" : "1");
			}
		});
	}
}
