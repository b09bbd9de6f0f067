package com.garrinex.libs.log;

import android.util.Log;

/**
 * Error log lines of the app, over android.util.Log.
 */
public class MyLoger {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
