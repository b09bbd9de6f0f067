/* Stand-in for the AppsFlyer attribution SDK, which no registry here serves: events are dropped, nothing is sent. */
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public class AppsFlyerLib {

	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	/** No install is ever registered here, so there is no AppsFlyer id. */
	public String getAppsFlyerUID(Context context) {
		return null;
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
	}
}
