/* Stand-in for Google Play services' sign-in API (no registry here serves Play services): no account is signed in, every result reports failure. */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

	/** Status code of a sign-in that did not happen (the user was not signed in). */
	private static final int SIGN_IN_REQUIRED = 4;

	public GoogleSignInApi() {
	}

	/** An intent no activity here answers; the caller gets no data back. */
	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		return notSignedIn();
	}

	public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
		return new OptionalPendingResult<GoogleSignInResult>(notSignedIn());
	}

	public PendingResult<Status> signOut(GoogleApiClient client) {
		return new PendingResult<Status>(new Status(0));
	}

	private static GoogleSignInResult notSignedIn() {
		return new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED));
	}
}
