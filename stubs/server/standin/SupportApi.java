// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Settings and support: the newest app version (from the data file's "appVersion") and the
 * buyer's feedback, which needs a topic or a text.
 */
final class SupportApi {
	private SupportApi() {
	}

	static void register(StandInServer s) {
		s.on("dhnew.App.VersionInfo.Get", new StandInServer.Handler() {
			public JsonElement handle(Call c) {
				JsonObject info = new JsonObject();
				info.add("content", Json.object(c.catalog().root(), "appVersion"));
				return info;
			}
		});

		s.on("order-OrderReviews-feedBack.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				if (c.param("id") == null && c.param("remark") == null) {
					throw new ApiError(ApiError.ERROR, "Please tell us what the feedback is about.");
				}
				return new JsonObject();
			}
		});
	}
}
