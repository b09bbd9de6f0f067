// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Small helpers over Gson's tree: building answers and reading the data file. */
public final class Json {
	public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private Json() {
	}

	/** An object from key/value pairs; a null value leaves its key out. */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.add((String) kv[i], tree(kv[i + 1]));
			}
		}
		return o;
	}

	public static JsonElement tree(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		return GSON.toJsonTree(v);
	}

	public static JsonArray arr(Iterable<?> values) {
		JsonArray a = new JsonArray();
		for (Object v : values) {
			a.add(tree(v));
		}
		return a;
	}

	public static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (a != null) {
			for (JsonElement e : a) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	public static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public static double num(JsonObject o, String key, double def) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsDouble();
	}

	public static int integer(JsonObject o, String key, int def) {
		return (int) num(o, key, def);
	}

	public static JsonArray array(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	public static JsonObject object(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/** Money as the app shows it: two decimals, a dot, no currency sign ("12.50"). */
	public static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	public static JsonPrimitive text(String s) {
		return new JsonPrimitive(s);
	}
}
