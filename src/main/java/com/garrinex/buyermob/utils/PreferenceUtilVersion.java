/*
 * Counts app launches per version name in its own preferences file, so that needShow can report
 * that a prompt is due once a version has been launched three times. save updates the stored
 * version name, launch count and shown flag; needShow reads the count and sets the shown flag
 * whenever it returns true, so it answers true at most once per version.
 */
package com.garrinex.buyermob.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.garrinex.buyermob.BuyerApplication;

public class PreferenceUtilVersion {
	private static final String PREF_NAME = "VERSION_PREFERENCE";
	private static final String PREF_VERSION = "VERSIONNAME";
	private static final String PREF_ISSHOW = "ISSHOW";
	private static final String PREF_STARTCOUNT = "STARTCOUNT";
	private static SharedPreferences preferences;

	@SuppressLint("InlinedApi")
	public final static SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = BuyerApplication.getInstance().getApplicationContext()
					.getSharedPreferences(PREF_NAME, Context.MODE_MULTI_PROCESS);
		}
		return preferences;
	}

	public static void save() {
		// Without version info nothing is recorded.
		if (BaseUtil.getVersionCode() == null)
			return;
		int count = PreferenceUtilVersion.getPreferences().getInt(PREF_STARTCOUNT, 0);
		String oldVersion = PreferenceUtilVersion.getPreferences().getString(PREF_VERSION, "0");
		boolean isShow = PreferenceUtilVersion.getPreferences().getBoolean(PREF_ISSHOW, false);
		// Same version: counting stops once the prompt was shown or the count passed 3. A new
		// version resets the count to 1 and clears the shown flag. Example: successive launches of
		// one version store 1, 2, 3, then 4, and needShow returns true once the count reaches 3.
		if (oldVersion.equals(BaseUtil.getVersionCode().versionName)) {
			if (isShow || count > 3)
				return;
			count += 1;
		} else {
			PreferenceUtilVersion.getPreferences().edit().putString(PREF_VERSION, BaseUtil.getVersionCode().versionName).commit();
			count = 1;
			PreferenceUtilVersion.getPreferences().edit().putBoolean(PREF_ISSHOW, false).commit();
		}
		PreferenceUtilVersion.getPreferences().edit().putInt(PREF_STARTCOUNT, count).commit();
	}

	public static boolean needShow() {

		int count = PreferenceUtilVersion.getPreferences().getInt(PREF_STARTCOUNT, 0);
		boolean isShow = PreferenceUtilVersion.getPreferences().getBoolean(PREF_ISSHOW, false);
		if (count > 2 && !isShow) {
			PreferenceUtilVersion.getPreferences().edit().putBoolean(PREF_ISSHOW, true).commit();
			return true;
		}
		return false;
	}

}
