/* Stand-in for Twitter Kit's TwitterException (no registry here serves Twitter Kit). */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

	public TwitterException(String message) {
		super(message);
	}
}
