/* Stand-in for Google Play services' App Indexing API (no registry here serves Play services): start/end are ignored, nothing is reported. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

	public static final Api<Void> API = new Api<Void>();

	public static final AppIndex AppIndexApi = new AppIndex();

	private AppIndex() {
	}

	public void start(GoogleApiClient client, Action action) {
	}

	public void end(GoogleApiClient client, Action action) {
	}
}
