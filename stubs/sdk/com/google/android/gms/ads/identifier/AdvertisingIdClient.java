/* Stand-in for Google Play services' advertising-id lookup, which no registry here serves: there is no advertising id, so the Info it returns has none. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context) {
		return new Info(null);
	}

	public static final class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
