/* Stand-in for the AppsFlyer SDK's event names (no registry here serves the SDK). */
package com.appsflyer;

public final class AFInAppEventType {

	public static final String SEARCH = "af_search";

	private AFInAppEventType() {
	}
}
