/* Stand-in for the AppsFlyer SDK's event parameter names (no registry here serves the SDK); the values follow the "af_" keys the app itself writes. */
package com.appsflyer;

public final class AFInAppEventParameterName {

	public static final String DATE_A = "af_date_a";
	public static final String CUSTOMER_USER_ID = "af_customer_user_id";
	public static final String CONTENT_TYPE = "af_content_type";
	public static final String SEARCH_STRING = "af_search_string";

	private AFInAppEventParameterName() {
	}
}
