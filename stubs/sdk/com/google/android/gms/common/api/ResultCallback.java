/* Stand-in for Google Play services' ResultCallback (no registry here serves Play services). */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
	void onResult(R result);
}
