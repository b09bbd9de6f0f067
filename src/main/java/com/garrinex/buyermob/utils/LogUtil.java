package com.garrinex.buyermob.utils;

import android.util.Log;

/**
 * Log output of the app, written only while the debug setting (DebugUtil.getDEBUG(), the "show
 * log" switch of the debug settings) is on. The int argument is the id of the log point; it is
 * printed in front of the message.
 */
public class LogUtil {

	private static LogUtil instance;

	private LogUtil() {
	}

	public static synchronized LogUtil getInstance() {
		if (instance == null) {
			instance = new LogUtil();
		}
		return instance;
	}

	public static void error(String tag, String msg) {
		if (DebugUtil.getDEBUG()) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, int id, String msg) {
		if (DebugUtil.getDEBUG()) {
			Log.e(tag, format(id, msg));
		}
	}

	public static void warn(String tag, int id, String msg) {
		if (DebugUtil.getDEBUG()) {
			Log.w(tag, format(id, msg));
		}
	}

	public static void info(String tag, int id, String msg) {
		if (DebugUtil.getDEBUG()) {
			Log.i(tag, format(id, msg));
		}
	}

	private static String format(int id, String msg) {
		return "[0x" + Integer.toHexString(id) + "] " + msg;
	}
}
