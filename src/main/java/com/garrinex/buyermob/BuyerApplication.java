/*
 * Keeps app-wide state in static fields of the application class and offers static helpers around
 * that state. On creation it records the manifest channel, reports the app launch to the log agent
 * with the current user id or an empty string, and registers two activity lifecycle callbacks. The
 * logged-in user is loaded lazily: getLoginDto parses stored auth JSON on its first call, caches
 * the result, and wipes the stored auth if the user is missing or has the nick "0". The database
 * provider and the tracking helpers read the user through getLoginDto, so they see the cached
 * login.
 */
package com.garrinex.buyermob;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.model.ModuleSetDto;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.model.newdto.NGuidanceDto;
import com.garrinex.buyermob.model.newdto.NUnreadDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.task.TaskTrack;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.BaseApplication;
import com.garrinex.log.android.AutoTrack.lifeCycleCallBacks;
import com.garrinex.log.android.client.DHAndroidLogAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BuyerApplication extends BaseApplication {


	/**
	 * Shared by getBuyerData and getShareData, so whichever of them runs first fixes the name the
	 * provider is built with; later calls to either method return that same instance.
	 */
	public static DataBaseProvider dataProvider;

	public static NUnreadDto nUnreadDto;

	private static int logintime;

	private static ModuleSetDto moduleSetDto;

	public static HashMap<String, Object> hashMap = new HashMap<String, Object>();

	public static NGuidanceDto guidanceDto;

	private static CategoryParent selectedParentCategory;

	/**
	 * Changed only through setOpenItemActivityNum, which adds one, and clearOpenItemRecord, which
	 * sets it back to 0.
	 */
	private static int openItemActivityNum = 0;

	public static String d1code;


	private final static String USER_AGENT_FORMAT = "garrinex-buyer Android/%s /%s";

	/**
	 * Filled once, when the application is created, with the "channel" value read from the
	 * manifest meta-data.
	 */
	public final static Map<String, String> QUDAO_MAP = new HashMap<String, String>();

	public static boolean shop_login = false;

	public static LoginDto loginDto;


	/**
	 * Replaced by a new TaskTrack on every sendTrack call, so it holds only the most recent one.
	 */
	static TaskTrack track;


	public static boolean is_language = false;


	@Override
	public void onCreate() {
		super.onCreate();
		// channel
		QUDAO_MAP.put("channel", getChannelId());
		// Calling getLoginDto here loads and caches any stored login early; with no stored login
		// the launch is reported with an empty user id.
		DHAndroidLogAgent.launchApp(getInstance(), getLoginDto() != null ? getLoginDto().getUser().getUserid() : "");
		// From here on both callbacks receive lifecycle events for every activity of the app.
		registerActivityLifecycleCallbacks(lifeCycleCallBacks.getInstance());
		registerActivityLifecycleCallbacks(new MainControllerActivity.TabBar());
	}

	/**
	 * Builds the user agent from the app version and the device info.
	 *
	 * @return
	 */
	public static final String getUserAgent() {
		// With version name "5.1" and version 20 this gives "garrinex-buyer Android//5.1.20 /"
		// followed by the device info.
		return String.format(USER_AGENT_FORMAT, "/" + getVersionName() + "."
				+ getVersion(), getDeviceInfo());
	}

	/**
	 * The provider is named after the stored login's buyer name, or "0" when nobody is logged in;
	 * the name is chosen only on the first call, because the instance is then cached.
	 */
	public static DataBaseProvider getBuyerData() {
		if (dataProvider == null) {
			if (getLoginDto() == null) {
				dataProvider = new DataBaseProvider("0");
			} else {
				dataProvider = new DataBaseProvider(getLoginDto().getLeyu_buyername());
			}
		}
		return dataProvider;
	}


	/**
	 * If this runs before getBuyerData, the provider is built with "0", and getBuyerData returns
	 * that same instance even after a login.
	 */
	public static DataBaseProvider getShareData() {
		if (dataProvider == null) {
			dataProvider = new DataBaseProvider("0");
		}
		return dataProvider;
	}


	public static void setLogintimes(int logintimes) {
		logintime = logintimes;
	}

	public static int getLogintimes() {
		return logintime;
	}

	public static String getD1code() {
		return d1code;
	}

	public static void setD1code(String code) {
		d1code = code;
	}

	/**
	 * Loads only while loginDto is null: it reads and parses the stored auth JSON, then keeps the
	 * result only if it has a user whose nick is not "0". A value set through setLoginDto is
	 * returned as it is, without this check.
	 */
	public static LoginDto getLoginDto() {
		if (loginDto == null) {
			try {
				String loginjson = AuthInfo.getInstance().loadAuthPref(getInstance());
				if (!TextUtils.isEmpty(loginjson)) {
					loginDto = LoginDto.get(LoginDto.class, loginjson);
				}
				if (loginDto != null) {
					// For a valid login, it logs that the session key loaded and stores the user
					// id as the buyer id in preferences.
					if (loginDto.getUser() != null && !"0".equals(loginDto.getUser().getNick())) {
						LogUtil.getInstance();
						LogUtil.error("======Login======", 0, "User-Sessionkey>>>>>>>loaded");
						PreferenceUtil.setBuyerId(loginDto.getUser().getUserid());
					} else {
						// With no user, or with the nick "0", the stored auth is wiped, so later
						// calls find nothing to parse and return null.
						AuthInfo.getInstance().clearAuthPref(getInstance());
						loginDto = null;
					}
				}
			} catch (Exception e) {
				// Any failure while reading, parsing or clearing leaves loginDto null, so the next
				// call tries the load again.
				loginDto = null;
				e.printStackTrace();
			}
		}
		return loginDto;
	}

	public static void setLoginDto(LoginDto st) {
		loginDto = st;
	}

	public static NGuidanceDto getGuidanceDto() {
		return guidanceDto;
	}

	public static void setGuidanceDto(NGuidanceDto dto) {
		guidanceDto = dto;
	}

	public static void sendTrack(String... params) {
		// A new TaskTrack with a null second argument is built on each call; a BuyerException from
		// onTrack is printed and not passed on.
		track = new TaskTrack(getInstance().getApplicationContext(), null);
		try {
			track.onTrack(params);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Reads the CHANNEL string from the application's manifest meta-data; it returns null when the
	 * package lookup fails or the entry is absent.
	 */
	public static final String getChannelId() {
		String channel = null;
		try {
			ApplicationInfo appInfo = getInstance().getPackageManager()
					.getApplicationInfo(getInstance().getPackageName(), PackageManager.GET_META_DATA);
			channel = appInfo.metaData.getString("CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static final boolean isTablet() {

		return BaseUtil.isPad();
	}

	/**
	 * Uses the same meta-data lookup as getChannelId, reading the flurry_key entry instead, and
	 * returns null when the lookup fails.
	 */
	public static final String getFlurryKey() {
		String key = null;
		try {
			ApplicationInfo appInfo = getInstance().getPackageManager()
					.getApplicationInfo(getInstance().getPackageName(), PackageManager.GET_META_DATA);
			key = appInfo.metaData.getString("flurry_key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return key;
	}


	/**
	 * Returns the ModuleSetDto last passed to setInviteFriends, or null before any such call.
	 */
	public static final ModuleSetDto showInviteFriends() {
		return moduleSetDto;
	}


	public static final void setInviteFriends(ModuleSetDto b) {
		// The cached dto is replaced even by null; only the preference writes below are skipped.
		moduleSetDto = b;
		// The switches are stored only when non-empty, so an earlier stored value survives a null
		// or empty one.
		if (b!= null && !TextUtils.isEmpty(b.getOneStepBuy_switch())){
			PreferenceUtil.setOneStepBuy(b.getOneStepBuy_switch());
		}
		if (b!= null && !TextUtils.isEmpty(b.getFeedBack_switch())){
			PreferenceUtil.setFeedBackSwitch(b.getFeedBack_switch());
		}
		if (b!= null && !TextUtils.isEmpty(b.getSuggest_switch())){
			PreferenceUtil.setFeedBackSuggestSwitch(b.getSuggest_switch());
		}
	}


	/**
	 * getBuyerAppLanguage
	 *
	 * @return
	 */
	public static String getBuyerAppLanguage() {
		// A setting of "1" means follow the device. The device locale's language is returned if it
		// is listed in R.array.app_languages, otherwise "en"; for example, a device language
		// missing from the array gives "en". Any other setting is returned unchanged.
		if (TextUtils.equals("1",getAppLanguage())) {
			String[] languages = mInstance.getResources().getStringArray(R.array.app_languages);
            for (String language : languages) {
                if (TextUtils.equals(Locale.getDefault().getLanguage(), language)) {
                    return language;
                }
            }
            return "en";
		} else {
			return getAppLanguage();
		}

	}

	public static NUnreadDto getnUnreadDto() {
		return nUnreadDto;
	}

	public static void setnUnreadDto(NUnreadDto unreadDto) {
		BuyerApplication.nUnreadDto = unreadDto;
	}


	public static void setSelectedParentCategory(CategoryParent category) {
		BuyerApplication.selectedParentCategory = category;
	}

	public static CategoryParent getSelectedParentCategory() {

		return selectedParentCategory;
	}


	/**
	 * Counts one more opened item activity.
	 */
	public static void setOpenItemActivityNum() {
		openItemActivityNum++;
	}

	/**
	 * Resets the opened item activity count.
	 */
	public static void clearOpenItemRecord() {
		openItemActivityNum = 0;
	}


	public static void sendDHTrack(HashMap<String, String> map, String TrackName) {
		// With a non-empty map the event is sent with its parameters; with a null or empty map it
		// is sent by name only, and nothing is sent if the name is empty too.
		if (map != null && !map.isEmpty()) {
			DHAndroidLogAgent.onEvent(getInstance(), getLoginDto() != null ? getLoginDto().getUser().getUserid() : "", TrackName, map);
		} else {
			if (!TextUtils.isEmpty(TrackName)) {
				DHAndroidLogAgent.onEvent(getInstance(), getLoginDto() != null ? getLoginDto().getUser().getUserid() : "", TrackName);
			}

		}
	}

	public static void sendDHTrackValue(String key, String val) {
		// The value is set only when both the key and the value are non-empty.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
			DHAndroidLogAgent.setValue(key, val);
		}
	}

	public static void sendDHTrackPageStart(String name) {
		// The page start is reported only for a non-empty name, with the logged-in user id or ""
		// as in sendDHTrack.
		if (!TextUtils.isEmpty(name)) {
			DHAndroidLogAgent.onPageStart(getInstance(), getLoginDto() != null ? getLoginDto().getUser().getUserid() : "", name);
		}
	}

	public static void sendDHTrackPageEnd(String name) {
		if (!TextUtils.isEmpty(name)) {
			// The page end follows the same rules as sendDHTrackPageStart: it needs a non-empty
			// name and takes the user id or "".
			DHAndroidLogAgent.onPageEnd(getInstance(), getLoginDto() != null ? getLoginDto().getUser().getUserid() : "", name);
		}
	}

	public static void sendFireBaseTrack(String name, Bundle bundle) {
		// Gets the app's FirebaseAnalytics instance on every call, then logs the event with the
		// given bundle as its parameters.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getInstance());
		mFirebaseAnalytics.logEvent(name, bundle);
	}

	public static void sendFireBaseTrack(String name) {
		// An empty Bundle sends the event without parameters.
		sendFireBaseTrack(name, new Bundle());
	}

}
