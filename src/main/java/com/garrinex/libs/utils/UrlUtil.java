package com.garrinex.libs.utils;

/**
 * 
 * @description 配置URL link配置
 */
public class UrlUtil {
	private static String getSSLApiRoot(String domain) {
		return "https://" + domain;
	}

	public static String getSSLApiUrl(String domain, String url) {
		return getSSLApiRoot(domain) + url;
	}

	public static String getHTTPSUrl(String domain) {
		return getSSLApiRoot(domain);
	}

	private static String getApiRoot(String domain) {
		return "https://" + domain;
	}

	private static String getWebViewApiRoot(String domain) {
		return "https://" + domain;
	}

	public static String getWebViewApiRoot(String domain, String url) {
		return getWebViewApiRoot(domain) + url;
	}

	public static String getApiUrl(String domain, String url) {
		return getApiRoot(domain) + url;
	}

	public static String getApiUrl(String url) {
		// The single argument is treated as the domain, so nothing follows the host.
		return getApiRoot(url);
	}

	public static String getParamUrl(String domain, String url, String id) {
		// Joins with a slash before the id, so path /items and id 7 end the result in /items/7.
		return new StringBuilder(getApiUrl(domain, url)).append('/').append(id)
				.toString();
	}
}
