/* Stand-in for the ForeSee survey SDK, which no registry here serves: no survey is ever offered, nothing is sent. */
package com.foresee.sdk;

import android.app.Application;

public final class ForeSee {

	private ForeSee() {
	}

	public static void start(Application application) {
	}

	public static void addCPPValue(String key, String value) {
	}

	public static void checkIfEligibleForSurvey() {
	}
}
