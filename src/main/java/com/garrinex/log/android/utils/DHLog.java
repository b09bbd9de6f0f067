package com.garrinex.log.android.utils;

import android.util.Log;

import com.garrinex.log.android.client.DHAndroidLogAgent;

/**
 * Log output of the event log agent, under one tag. Debug and warning lines are written only
 * while DHAndroidLogAgent.DEBUG is on; errors always.
 */
public class DHLog {

	private static final String TAG = "DHAndroidLogAgent";

	public static void d(String msg) {
		if (DHAndroidLogAgent.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (DHAndroidLogAgent.DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
