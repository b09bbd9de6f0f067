/* Stand-in for Twitter Kit's TwitterAuthClient (no registry here serves Twitter Kit): no Twitter account is signed in, so an email request fails at once. */
package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

	public TwitterAuthClient() {
	}

	public void requestEmail(TwitterSession session, Callback<String> callback) {
		callback.failure(new TwitterException("no account"));
	}
}
