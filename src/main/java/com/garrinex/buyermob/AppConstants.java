/*
 * Declares five public static final String constants; as compile-time constants they are copied
 * into every class that reads them.
 */
package com.garrinex.buyermob;

public class AppConstants {

	public final static String CLIENT_ID_HEAD = "APH";
	public final static String LOGIN_PREF = "garrinex_login_pref";
	public final static String AUTH_LOGIN_JSON = "auth_login_json";
	public final static String INDEX_PREE = "garrinex_index_pref";
	public final static String INDEX_JSON = "index_json";
}
