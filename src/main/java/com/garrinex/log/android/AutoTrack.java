package com.garrinex.log.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garrinex.log.android.client.DHAndroidLogAgent;

/**
 * Automatic page tracking for the event log agent.
 */
public class AutoTrack {

	/**
	 * Registered once on the application. A screen that does not report its own page (no page is
	 * open in the agent, DHAndroidLogAgent.ifTrack is false when it resumes) is reported under its
	 * class name: the page starts when it resumes and ends when it pauses.
	 */
	public static class lifeCycleCallBacks implements Application.ActivityLifecycleCallbacks {

		private static lifeCycleCallBacks instance;

		/** Page id started by this callback and not ended yet, or null. */
		private String autoPageId;

		private lifeCycleCallBacks() {
		}

		public static synchronized lifeCycleCallBacks getInstance() {
			if (instance == null) {
				instance = new lifeCycleCallBacks();
			}
			return instance;
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (!DHAndroidLogAgent.ifTrack) {
				autoPageId = activity.getClass().getSimpleName();
				DHAndroidLogAgent.onPageStart(activity.getApplicationContext(),
						DHAndroidLogAgent.USER_ID, autoPageId);
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
			if (autoPageId != null && autoPageId.equals(activity.getClass().getSimpleName())) {
				DHAndroidLogAgent.onPageEnd(activity.getApplicationContext(),
						DHAndroidLogAgent.USER_ID, autoPageId);
				autoPageId = null;
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
