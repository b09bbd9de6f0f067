/* Stand-in for the Getui push SDK, which no registry here serves: no receipt is sent back, so feedback always reports failure. */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
