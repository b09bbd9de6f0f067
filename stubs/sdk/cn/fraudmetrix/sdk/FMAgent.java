/* Stand-in for the fraudmetrix device-fingerprint SDK, which no registry here serves: it collects nothing and yields an empty black box. */
package cn.fraudmetrix.sdk;

import android.content.Context;

public final class FMAgent {

	private FMAgent() {
	}

	/** Returns the device black box; with no fingerprinting here it is empty. */
	public static String onEvent(Context context) {
		return "";
	}
}
