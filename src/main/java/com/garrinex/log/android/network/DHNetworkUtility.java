package com.garrinex.log.android.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP transport of the event log agent.
 */
public class DHNetworkUtility {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Sends a GET request to url with the already URL-encoded data as the "data" query
	 * parameter (no parameter when data is null). True when the server answers 200.
	 */
	public static boolean Get(String url, String data) throws IOException {
		String address = url;
		if (data != null) {
			address = url + (url.indexOf('?') >= 0 ? "&" : "?") + "data=" + data;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
					// the answer body carries nothing the agent reads
				}
				in.close();
			}
			return code == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
