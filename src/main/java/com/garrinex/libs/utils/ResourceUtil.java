package com.garrinex.libs.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.garrinex.libs.BaseApplication;

/**
 * Resources of the application context, for code that has no Context at hand. Usable once the
 * application's onCreate has run.
 */
public class ResourceUtil {

	public static Resources getResources() {
		return BaseApplication.getInstance().getResources();
	}

	public static Configuration getConfiguration() {
		return getResources().getConfiguration();
	}

	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	public static String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}

	@SuppressWarnings("deprecation")
	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	@SuppressWarnings("deprecation")
	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}
}
