// Stand-in for the marketplace's API server, built for the app's tests; not a copy of any real server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in for the marketplace's API server: HTTPS on 127.0.0.1 with the self-signed
 * localhost certificate kept beside this file (localhost.p12, password "changeit", which is
 * also the test JVM's trust store).
 * <ul>
 * <li>{@code /apiWeb/mobileapp.do?method=NAME} (the app's dhnew.* names) answers
 * {"code","err_msg","info"}, which the app reads as Info;</li>
 * <li>{@code /mobileApiWeb/NAME.do} answers {"state","message","data"} (ResultDto);</li>
 * <li>{@code /page/...} answers the web page a handler registered under that path makes;</li>
 * <li>{@code /img/...} serves one placeholder PNG; {@code /track/...} records what the event log
 * agent or click tracker sends.</li>
 * <li>{@code /mobileApiWeb/NAME.do} answers {"state","code","message","data"} (ResultDto);</li>
 * <li>{@code /img/...} serves one placeholder PNG, or a file the app uploaded; {@code /track/...}
 * records what the event log agent or click tracker sends.</li>
 * </ul>
 * GET and POST, parameters from the query and a form-encoded or multipart body (its files go to
 * {@link Call#files}). The app's signing fields (app_key, sign, v, format, client...) are
 * accepted and not checked. A name without a handler
 * answers ERROR. Answers are computed by the handlers from the data file and the state;
 * "{host}" in them becomes the host the app used. The app's API host setting must be
 * "localhost:PORT" (see {@link #host()}).
 */
public final class StandInServer {

	/** Placeholder for "host:port" in the data file and in answers. */
	public static final String HOST = "{host}";

	/** Computes the "data" (or "info") of an answer, or throws an error state. */
	public interface Handler {
		JsonElement handle(Call call) throws ApiError;
	}

	/** A request as received: API name (or path for /track/), parameters and body (text). */
	public static final class Received {
		public final String name;
		public final Map<String, String> params;
		public final String body;
		public final long time = System.currentTimeMillis();

		Received(String name, Map<String, String> params, String body) {
			this.name = name;
			this.params = Collections.unmodifiableMap(new LinkedHashMap<String, String>(params));
			this.body = body;
		}

		@Override
		public String toString() {
			return name + " " + params;
		}
	}

	private static final byte[] PNG = placeholderPng();

	private final HttpsServer server;
	private final ExecutorService executor;
	private final Catalog catalog;
	private final State state = new State();
	private final Map<String, Handler> handlers = new ConcurrentHashMap<String, Handler>();
	private final List<Received> calls = Collections.synchronizedList(new ArrayList<Received>());
	private final List<Received> events = Collections.synchronizedList(new ArrayList<Received>());
	private final AtomicInteger requestCount = new AtomicInteger();
	private final AtomicInteger openRequests = new AtomicInteger();

	private StandInServer(int port, Path dataFile) throws IOException {
		catalog = new Catalog(dataFile);
		AccountApi.register(this);
		HomeApi.register(this);
		CatalogApi.register(this);
		ItemApi.register(this);
		SupportApi.register(this);
		CartApi.register(this);
		ProfileApi.register(this);
		SearchApi.register(this);
		CheckoutApi.register(this);
		PaymentApi.register(this);
		MainApi.register(this);
		ProfileListsApi.register(this);
		PromoApi.register(this);
		OrderApi.register(this);
		PurchaseApi.register(this);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				requestCount.incrementAndGet();
				openRequests.incrementAndGet();
				try {
					serve(ex);
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
					openRequests.decrementAndGet();
				}
			}
		});
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	/** Starts on 127.0.0.1 at the port (0: a free one) with the catalog of the data file. */
	public static StandInServer start(int port, Path dataFile) throws IOException {
		return new StandInServer(port, dataFile);
	}

	/** Starts on a free port with the default data file. */
	public static StandInServer start() throws IOException {
		return start(0, defaultDataFile());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for the app's API host setting: "localhost:PORT". */
	public String host() {
		return "localhost:" + port();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public Catalog catalog() {
		return catalog;
	}

	public State state() {
		return state;
	}

	/** Adds or replaces the handler of an API name (either form). */
	public void on(String apiName, Handler handler) {
		handlers.put(apiName, handler);
	}

	/** Whether an API name (either form) has a handler. */
	boolean handles(String apiName) {
		return handlers.containsKey(apiName);
	}

	/** The handler of an API name, or null (a test that replaces one can hand on to it). */
	public Handler handler(String apiName) {
		return handlers.get(apiName);
	}

	/** Requests of any kind (API, image, tracker) received so far. */
	public int requestCount() {
		return requestCount.get();
	}

	/** Requests being answered right now. */
	public int openRequests() {
		return openRequests.get();
	}

	/** API calls received so far, oldest first. */
	public List<Received> calls() {
		synchronized (calls) {
			return new ArrayList<Received>(calls);
		}
	}

	public List<Received> calls(String apiName) {
		List<Received> list = new ArrayList<Received>();
		for (Received r : calls()) {
			if (r.name.equals(apiName)) {
				list.add(r);
			}
		}
		return list;
	}

	/** What arrived under /track/ (event log agent, click tracker), oldest first. */
	public List<Received> events() {
		synchronized (events) {
			return new ArrayList<Received>(events);
		}
	}

	/** stubs/server/data.json beside the key store, or the file named by -Dstandin.data. */
	public static Path defaultDataFile() {
		String p = System.getProperty("standin.data");
		return p != null ? Paths.get(p) : keyStoreFile().resolveSibling("data.json");
	}

	// ---------------------------------------------------------------- serving

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] raw = readBody(ex);
		String body = new String(raw, StandardCharsets.UTF_8);
		Map<String, String> params = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		String query = ex.getRequestURI().getRawQuery();
		// The app ends every URL with "?", also after a query of its own ("...do?a=1?").
		while (query != null && query.endsWith("?")) {
			query = query.substring(0, query.length() - 1);
		}
		parseForm(query, params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(body, params);
		} else if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type, params);
			if (type.contains("boundary=")) {
				parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
			}
		}

		if (path.startsWith("/img/")) {
			byte[] uploaded = state.upload(path.substring("/img/".length()));
			send(ex, 200, uploaded != null && uploaded[0] != (byte) 0x89 ? "image/jpeg" : "image/png",
					uploaded != null ? uploaded : PNG);
			return;
		}
		if (path.startsWith("/track/")) {
			events.add(new Received(path, params, body));
			send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/page/") && handlers.containsKey(path)) {
			page(ex, path, params, body);
			return;
		}
		String name;
		boolean oldForm;
		if (path.equals("/apiWeb/mobileapp.do")) {
			name = params.get("method");
			oldForm = true;
		} else if (path.startsWith("/mobileApiWeb/")) {
			name = path.substring("/mobileApiWeb/".length());
			oldForm = false;
		} else {
			send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		calls.add(new Received(String.valueOf(name), params, body));

		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = host();
		}
		JsonObject answer;
		synchronized (state) {
			answer = answer(name, oldForm, params, files, ex);
		}
		String json = Json.GSON.toJson(answer).replace(HOST, host);
		send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private JsonObject answer(String name, boolean oldForm, Map<String, String> params, Map<String, byte[]> files,
			HttpExchange ex) {
		String code = ApiError.OK;
		String message = "OK";
		JsonElement data = null;
		try {
			Handler h = name == null ? null : handlers.get(name);
			if (h == null) {
				throw new ApiError(ApiError.ERROR, "The stand-in does not know the API '" + name + "'.");
			}
			String session = first(params.get("sessionKey"), params.get("session"),
					ex.getRequestHeaders().getFirst("XToken"), cookie(ex, "cookiesare"));
			String device = first(params.get("deviceId"), params.get("device_id"),
					ex.getRequestHeaders().getFirst("XDevice"));
			data = h.handle(new Call(this, name, oldForm, params, files, session, device == null ? "unknown" : device));
		} catch (ApiError e) {
			code = e.code;
			message = e.getMessage();
		} catch (RuntimeException e) {
			e.printStackTrace();
			code = ApiError.ERROR;
			message = "Stand-in failure: " + e;
		}
		if (oldForm) {
			return Json.obj("code", code, "err_msg", ApiError.OK.equals(code) ? "" : message, "info", data);
		}
		// The app reads the outcome from "state" in some places and from "code" in others.
		return Json.obj("state", code, "code", code, "message", message, "data", data);
	}

	/** A web page the app opens (a handler under its path answers the HTML text). */
	private void page(HttpExchange ex, String path, Map<String, String> params, String body) throws IOException {
		calls.add(new Received(path, params, body));
		String html;
		try {
			synchronized (state) {
				html = handlers.get(path).handle(new Call(this, path, false, params,
						Collections.<String, byte[]>emptyMap(), first(params.get("session"), cookie(ex, "cookiesare")), "unknown")).getAsString();
			}
		} catch (ApiError e) {
			html = "<html><body>" + e.getMessage() + "</body></html>";
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		send(ex, 200, "text/html;charset=UTF-8", html.replace(HOST, host != null ? host : host()).getBytes(StandardCharsets.UTF_8));
	}

	private static String first(String... values) {
		for (String v : values) {
			if (v != null && v.length() > 0) {
				return v;
			}
		}
		return null;
	}

	/** A cookie's value ("cookiesare" is where HttpUtil.setSession keeps a token). */
	private static String cookie(HttpExchange ex, String name) {
		List<String> headers = ex.getRequestHeaders().get("Cookie");
		if (headers != null) {
			for (String h : headers) {
				for (String c : h.split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0 && c.substring(0, eq).trim().equals(name)) {
						return c.substring(eq + 1).trim();
					}
				}
			}
		}
		return null;
	}

	private static byte[] readBody(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A multipart/form-data body: text parts into the parameters, file parts into files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
			Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd > 0 && headersEnd < next) {
				String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
				byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
				String name = headerValue(headers, "name");
				if (name != null) {
					if (headerValue(headers, "filename") != null) {
						files.put(name, content);
					} else {
						params.put(name, new String(content, StandardCharsets.UTF_8));
					}
				}
			}
			at = next;
		}
	}

	private static String headerValue(String headers, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	/** Text parts as parameters; a file part gives its file name under its own name. */
	private static void parseMultipart(String body, String type, Map<String, String> into) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
		for (String part : body.split(Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			String value = part.substring(end + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			into.put(name.group(1), file.find() ? file.group(1) : value);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	// ---------------------------------------------------------------- TLS and the picture

	/** -Dstandin.keystore, else the test JVM's trust store (the same file), else stubs/server/. */
	static Path keyStoreFile() {
		String p = System.getProperty("standin.keystore");
		if (p == null) {
			String trust = System.getProperty("javax.net.ssl.trustStore");
			if (trust != null && new File(trust).isFile()) {
				p = trust;
			}
		}
		return Paths.get(p != null ? p : "stubs/server/localhost.p12").toAbsolutePath();
	}

	private static SSLContext sslContext() throws IOException {
		try {
			char[] password = System.getProperty("standin.keystorePassword", "changeit").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = Files.newInputStream(keyStoreFile());
			try {
				ks.load(in, password);
			} finally {
				in.close();
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, password);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("stand-in TLS setup failed", e);
		}
	}

	/** A 64x64 grey PNG with a darker frame, written without AWT (plain zlib and CRC). */
	private static byte[] placeholderPng() {
		int size = 64;
		byte[] raw = new byte[size * (1 + size * 3)];
		int p = 0;
		for (int y = 0; y < size; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				boolean frame = x < 2 || y < 2 || x >= size - 2 || y >= size - 2 || x == y || x == size - 1 - y;
				int v = frame ? 0xB0 : 0xE8;
				raw[p++] = (byte) v;
				raw[p++] = (byte) v;
				raw[p++] = (byte) (v + 4);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		chunk(png, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	// ---------------------------------------------------------------- alone

	/** Runs alone: {@code StandInServer [port [data file]]}, port 8443 by default. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
		Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
		StandInServer s = start(port, data);
		System.out.println("Stand-in API server on https://" + s.host() + "/ (data " + data
				+ "); set the app's API host to " + s.host());
		// The worker threads are daemons; keep the JVM alive.
		Thread.currentThread().join();
	}
}
