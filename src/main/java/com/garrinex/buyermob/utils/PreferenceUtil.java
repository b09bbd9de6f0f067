/*
 * Stores the app's persisted settings and buyer state as static getters and setters over one
 * SharedPreferences file named after the package. Every method goes through getPreferences, which
 * opens the file on first use and caches it in a static field, so all callers share one instance.
 * Each setter writes with commit(), a synchronous write whose result is ignored, and each getter
 * supplies its own default when the key is absent. Favorite item codes and store ids are each kept
 * as one comma-separated string with a trailing comma, which the favorites getters strip before
 * returning.
 */
package com.garrinex.buyermob.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;

public class PreferenceUtil {

	private static final String CONFIG_DEBUG_KEY = "CONFIG_DEBUG_KEY";
	private static final String COMMODITY_LIST_TYPE = "COMMODITY_LIST_TYPE";
	private static final String FAVORITES_CODE = "FAVORITES_CODE";
	private static final String FAVORITES_STORE = "FAVORITES_STORE";
	private static final String EMAIL_SUFFIX = "EMAIL_SUFFIX";
	private static final String BUYER_ID_KEY = "BUYER_ID_KEY";
	private static final String API_HOST_KEY = "API_HOST_KEY";
	private static final String NEW_API_HOST_KEY = "NEW_API_HOST_KEY";
	private static final String API_HOST_SECURITY = "API_HOST_SECURITY";
	public static final String HOME_GUIDE = "HOME_GUIDE";
	public static final String ACCOUNT_GUIDE = "ACCOUNT_GUIDE";
	public static final String ACCOUNT_POINT = "ACCOUNT_POINT";
	public static final String HAVE_RATE_APP_VERSION = "HAVE_RATED_APP_VERSION";
	private static SharedPreferences preferences;

	@SuppressLint("InlinedApi")
	public static SharedPreferences getPreferences() {
		// The field is null until the first call; multi-process mode makes the file be rechecked
		// for changes written by other processes.
		if (preferences == null) {
			preferences = BuyerApplication.getInstance().getApplicationContext()
					.getSharedPreferences(BuyerApplication.getInstance().getPackageName(), Context.MODE_MULTI_PROCESS);
		}
		return preferences;
	}

	public static int getCommodityListType() {
		// Defaults to 1 when no type has been stored.
		return getPreferences().getInt(COMMODITY_LIST_TYPE, 1);
	}

	public static void setCommodityListType(int type) {
		getPreferences().edit().putInt(COMMODITY_LIST_TYPE, type).commit();
	}

	public static String getBuyerId() {
		// Returns "0" until a buyer id has been stored.
		return getPreferences().getString(BUYER_ID_KEY, "0");
	}

	public static void setBuyerId(String user_id) {
		getPreferences().edit().putString(BUYER_ID_KEY, user_id).commit();
	}

	public static void setApiHost(String host) {
		getPreferences().edit().putString(API_HOST_KEY, host).commit();
	}

	public static String getApiHost() {
		// Falls back to a built-in host until setApiHost stores one; getNewApiHost follows the
		// same rule with its own key.
		return getPreferences().getString(API_HOST_KEY, "api.buyer.example");
	}

	public static void setNewApiHost(String new_host) {
		getPreferences().edit().putString(NEW_API_HOST_KEY, new_host).commit();
	}

	public static String getNewApiHost() {
		return getPreferences().getString(NEW_API_HOST_KEY, "m.buyer.example");
	}

	public static void setDebug(boolean debug) {
		getPreferences().edit().putBoolean(CONFIG_DEBUG_KEY, debug).commit();
	}

	public static boolean getDebug() {
		return getPreferences().getBoolean(CONFIG_DEBUG_KEY, false);
	}

	public static void setApiHostSecurity(String security) {
		getPreferences().edit().putString(API_HOST_SECURITY, security).commit();
	}

	public static String getApiHostSecurity() {
		// Returns the built-in default until setApiHostSecurity stores a value.
		return getPreferences().getString(API_HOST_SECURITY, "YOUR_API_SECURITY_KEY");
	}

	public static String[] getEmailSuffix() {
		// Splits on '#'; String.split drops the trailing empty piece left by the final '#', so
		// "@a.com#@b.com#" yields ["@a.com", "@b.com"]. With nothing stored the result is a
		// one-element array holding an empty string.
		return getPreferences().getString(EMAIL_SUFFIX,"").split("#");
	}

	public static void setEmailSuffix(String[] suffixs) {
		// Each suffix gets a leading '@' and a trailing '#', e.g. {"a.com", "b.com"} becomes
		// "@a.com#@b.com#"; an empty array stores an empty string.
		StringBuilder sb = new StringBuilder();
		for (String value : suffixs) {
			sb.append("@").append(value).append('#');
		}
		getPreferences().edit().putString(EMAIL_SUFFIX, sb.toString()).commit();
	}

	public static String getFavoritesCode() {
		String temp = getPreferences().getString(FAVORITES_CODE, null);
		// Drops the trailing comma, so "12,34," returns "12,34"; a missing or empty value returns
		// null.
		return !TextUtils.isEmpty(temp) ? temp.substring(0, temp.length() - 1) : null;
	}

	/**
	 * Keeps the trailing-comma format: with "12," stored, adding "34" writes "12,34,". Presence is
	 * an exact match against one of the stored entries, so a code already in the list is not
	 * appended again.
	 */
	public static void addFavotitesCode(String code) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(getFavoritesCode())) {
			// Wrapping both sides in commas makes only whole entries match: with "12,34" stored,
			// code "3" searches for ",3," in ",12,34," and is not found, so it is appended.
			if (TextUtils.indexOf("," + getFavoritesCode() + ",", "," + code + ",") == -1)
				sb.append(getFavoritesCode()).append(",").append(code).append(",");
			else
				sb.append(getFavoritesCode()).append(",");
		} else {
			// Nothing is stored yet, so the list starts with just this code.
			sb.append(code).append(",");
		}
		getPreferences().edit().putString(FAVORITES_CODE, sb.toString()).commit();
	}

	public static void removeFavoritesCode(String code) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(getFavoritesCode())) {
			// Rebuilds the list from every entry not equal to the code, so all copies of it go;
			// e.g. "12,34" without "12" writes "34,".
			String[] codes = getFavoritesCode().split(",");
			for (int i = 0; i < codes.length; i++) {
				if (!TextUtils.equals(codes[i], code)) {
					sb.append(codes[i]).append(",");
				}
			}
		}
		// When no entry remains, null is written, which SharedPreferences treats as removing the
		// key, so getFavoritesCode then returns null.
		getPreferences().edit().putString(FAVORITES_CODE, TextUtils.isEmpty(sb.toString()) ? null : sb.toString()).commit();
	}

	public static void clearFavoritesCode() {
		// Writing null removes the key.
		getPreferences().edit().putString(FAVORITES_CODE, null).commit();
	}

	public static String getFavoritesStore() {
		String temp = getPreferences().getString(FAVORITES_STORE, null);
		// Same trailing-comma stripping as getFavoritesCode.
		return !TextUtils.isEmpty(temp) ? temp.substring(0, temp.length() - 1) : null;
	}

	/** Whether the id is one of the stored store ids: a whole entry, not part of another id. */
	public static boolean hasFavoritesStore(String id) {
		return TextUtils.indexOf("," + getFavoritesStore() + ",", "," + id + ",") != -1;
	}

	/**
	 * Same rules as addFavotitesCode, with hasFavoritesStore doing the whole-entry check.
	 */
	public static void addFavotitesStore(String id) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(getFavoritesStore())) {
			if (!hasFavoritesStore(id))
				sb.append(getFavoritesStore()).append(",").append(id).append(",");
			else
				sb.append(getFavoritesStore()).append(",");
		} else {
			sb.append(id).append(",");
		}
		getPreferences().edit().putString(FAVORITES_STORE, sb.toString()).commit();
	}

	/**
	 * Mirrors removeFavoritesCode: keeps every id not equal to the given one and writes null once
	 * none remain.
	 */
	public static void removeFavoritesStore(String id) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(getFavoritesStore())) {
			String[] codes = getFavoritesStore().split(",");
			for (int i = 0; i < codes.length; i++) {
				if (!TextUtils.equals(codes[i], id)) {
					sb.append(codes[i]).append(",");
				}
			}
		}
		getPreferences().edit().putString(FAVORITES_STORE, TextUtils.isEmpty(sb.toString()) ? null : sb.toString()).commit();
	}

	public static void clearFavoritesStore() {
		getPreferences().edit().putString(FAVORITES_STORE, null).commit();
	}

	public static boolean get_show_guide(String key) {
		// Reads a boolean flag under the caller's key, false when unset; set_show writes the same
		// key.
		return getPreferences().getBoolean(key, false);
	}

	public static void set_show(String key, boolean is) {
		getPreferences().edit().putBoolean(key, is).commit();
	}

	public static final String API_ONESTEPBUY = "ONE_STEP_BUY";
	// 设置一键下单
	public static void setOneStepBuy(String setp) {
		getPreferences().edit().putString(API_ONESTEPBUY, setp).commit();
	}
	// 获取一键下单状态
	public static String getOneStepBuy() {
		// Defaults to "n" until a value is stored.
		return getPreferences().getString(API_ONESTEPBUY, "n");
	}

	public static final String IS_NEW_BUYER = "IS_NEW_BUYER";
	public static boolean isNewBuyer() {
		// Defaults to true, so a buyer counts as new until false is written through setIsNewBuyer.
		boolean is = getPreferences().getBoolean(IS_NEW_BUYER, true);
		return is;
	}
	public static void setIsNewBuyer(boolean isNewBuyer) {
		getPreferences().edit().putBoolean(IS_NEW_BUYER, isNewBuyer).commit();
	}

	public static final String BUYER_TYPE = "BUYER_TYPE";
	public static String getBuyerType(){
		// Defaults to "C" when no type is stored.
		return getPreferences().getString(BUYER_TYPE, "C");
	}
	public static void setBuyerType(String buyerType){
		getPreferences().edit().putString(BUYER_TYPE, buyerType).commit();
	}

	/**
	 * 是否需要二次邮箱验证
	 */
	public static final String BUYER_NEED_EMAIL_CONFIRM = "NEED_EMAIL_CONFIRMED";
	public static boolean isNeedEmailConfirm(){
		// Defaults to true, so confirmation counts as needed until false is stored.
		return getPreferences().getBoolean(BUYER_NEED_EMAIL_CONFIRM, true);
	}
	public static void setNeedEmailConfirm(boolean confirmed){
		getPreferences().edit().putBoolean(BUYER_NEED_EMAIL_CONFIRM, confirmed).commit();
	}

	public static final String FEED_BACK_SWITCH = "FEED_BACK_SWITCH";
	public static String getFeedBackSwitch(){
		// Both feedback switches default to "n" when unset.
		return getPreferences().getString(FEED_BACK_SWITCH, "n");
	}
	public static void setFeedBackSwitch(String swith){
		getPreferences().edit().putString(FEED_BACK_SWITCH, swith).commit();
	}

	public static final String FEED_BACK_SUGGEST_SWITCH = "FEED_BACK_SUGGEST_SWITCH";
	public static String getFeedBackSuggestSwitch(){
		return getPreferences().getString(FEED_BACK_SUGGEST_SWITCH, "n");
	}
	public static void setFeedBackSuggestSwitch(String swith){
		getPreferences().edit().putString(FEED_BACK_SUGGEST_SWITCH, swith).commit();
	}

	public static int getRatedAppVersion(){
		// Returns 0 until setRateAppVersion stores the value from BuyerApplication.getVersion().
		int versionCode = getPreferences().getInt(HAVE_RATE_APP_VERSION, 0);
		return versionCode;
	}

	public static void setRateAppVersion(){
		getPreferences().edit().putInt(HAVE_RATE_APP_VERSION, BuyerApplication.getVersion()).commit();
	}
}
