/*
 * Holds the application-wide state the activities use. onCreate stores the instance in a static
 * field and starts the analytics and ForeSee libraries. The static helpers read version, device,
 * foreground and language data through that instance, so they work only after onCreate. The chosen
 * language is kept in shared preferences that BaseActivity.initLanguage reads, and the cart count
 * sits in a static field paired with a single listener that setCart_num notifies.
 */
package com.garrinex.libs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.garrinex.libs.listener.UnReadCountListener;
import com.flurry.android.FlurryAgent;
import com.foresee.sdk.ForeSee;

import java.util.List;

public class BaseApplication extends MultiDexApplication {
	/**
	 * Set in onCreate; every static helper here dereferences it.
	 */
	public static BaseApplication mInstance;
	private int StartType;

	public String deviceId;

	/**
	 * Cart count as text; null until setCart_num is first called.
	 */
	public static String cart_num;

	/**
	 * Only one listener is kept; each getCart_num call with a non-null listener replaces it.
	 */
	public UnReadCountListener unReadCountListener;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		activateStrictMode();

		// Core libraries
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		// A failure in ForeSee.start is only printed, so startup continues.
		try {
			ForeSee.start(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(9)
	private void activateStrictMode() {
	}

	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	public static Application getInstance() {
		return mInstance;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Unbinding a connection that was never bound throws IllegalArgumentException, which is logged
	 * instead of thrown.
	 */
	public void killService() {
		try {
			unbindService(conn);
		} catch (IllegalArgumentException e) {
			Log.e(BaseApplication.class.toString(), e.toString());
		}
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder ibinder) {
		}

	};

	/**
	 * 默认为0
	 * 
	 * @return
	 */
	public int getStartType() {
		return StartType;
	}

	public void setStartType(int startType) {
		this.StartType = startType;
	}

	/**
	 * 获取应用程序版本名称信息
	 */
	public static final String getVersionName() {
		String mVersionName = null;
		try {
			PackageInfo pi = mInstance.getPackageManager().getPackageInfo(
					mInstance.getPackageName(), 0);
			mVersionName = pi.versionName;
			return mVersionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(BaseApplication.class.toString(), e.toString());
		}
		return null;
	}

	/**
	 * 获取应用程序版本号
	 */
	public static final int getVersion() {
		// Returns 0 when the package lookup fails, just as getVersionName returns null in that
		// case.
		int v = 0;
		try {
			PackageInfo pi = mInstance.getPackageManager().getPackageInfo(
					mInstance.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(BaseApplication.class.toString(), e.toString());
		}
		return v;
	}

	/**
	 * Example: SDK 23 and model "X" give "(23 X)".
	 */
	public static final String getDeviceInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append(Build.VERSION.SDK_INT);
		builder.append(" ");
		builder.append(Build.MODEL);
		builder.append(")");

		return builder.toString();
	}

	/**
	 * android系统版本
	 */
	public static final String getSdkInfo() {
		return Build.VERSION.RELEASE;
	}

	/*
	 * * 获取本机imei
	 */
	public static final String getImei() {
		TelephonyManager tm = (TelephonyManager) mInstance
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * 检测程序是否位于前台
	 *
	 * @return 如果位于前台，返回true，否则返回false
	 */
	public static boolean isRunningForeground() {
		// Checks the top activity of the most recent task and returns true only when its package
		// equals this app's package.
		ActivityManager am = (ActivityManager) getInstance()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		ComponentName cn = rti.get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getInstance().getPackageName())) {
			return true;
		}
		return false;
	}

	@SuppressLint("InlinedApi")
	public static String getAppLanguage() {
		// The preferences file is named after the package and opened in multi-process mode; the
		// default "1" means follow the system language.
		SharedPreferences sharedPreferences = mInstance.getApplicationContext().getSharedPreferences(mInstance.getPackageName(), Context.MODE_MULTI_PROCESS);
		String language = sharedPreferences.getString("APP_LANGUAGE", "1");
		return language;
	}

	@SuppressLint("InlinedApi")
	public static void setAppLanguage(String language) {
		SharedPreferences sharedPreferences = mInstance.getApplicationContext().getSharedPreferences(mInstance.getPackageName(), Context.MODE_MULTI_PROCESS);
		// commit writes synchronously, but the new value only takes effect when
		// BaseActivity.initLanguage runs again.
		sharedPreferences.edit().putString("APP_LANGUAGE", language).commit();
	}

	public static String getCart_num(UnReadCountListener listener) {
		if (listener != null) {
			mInstance.unReadCountListener = listener;
		}
		return cart_num;
	}

	/**
	 * Expects a listener to have been stored through getCart_num before this is called, since the
	 * listener is invoked directly.
	 */
	public static void setCart_num(String cartnum) {
		BaseApplication.cart_num = cartnum;
		mInstance.unReadCountListener.updateCartNum(cartnum);
	}

}
