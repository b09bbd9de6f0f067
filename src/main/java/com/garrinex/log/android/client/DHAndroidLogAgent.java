package com.garrinex.log.android.client;

import android.app.ActivityManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.garrinex.log.android.data.DHDeviceManager;
import com.garrinex.log.android.db.DHDBManager;
import com.garrinex.log.android.event.DHEvent;
import com.garrinex.log.android.event.DHUserActivityHis;
import com.garrinex.log.android.network.DHSendDataManager;
import com.garrinex.log.android.utils.Constants;
import com.garrinex.log.android.utils.DHLog;
import com.garrinex.log.android.utils.DHutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only agent that stores analytics events in a local database and uploads them in batches,
 * either on a timer or right away. All state is shared across the process.
 */
public class DHAndroidLogAgent {
	public static boolean DEBUG = false;
	public static String USER_ID = "";

	protected static String SESSION_ID = ""; // SESSION ID;
	protected static int SESSION_TIMEOUT = 1800; // session timeout in seconds
	protected static long lastSessionTime = 0;

	private static int DHLOG_COLLECT_TYPE = 1; // defalut is timer 0 realtime;
												// 1 timer
	private static int DHLOG_COLLECT_CYCLE = 1; // collect cycle in minutes

	private static boolean TIMER_STARTED = false;
	private static Timer timer = null;

	private static final int DEFAULT_COUNT = 100;
	protected static long SESSION_START;
	private static String PAGE_ID = ""; // start pageid
	private static String PRE_PAGE_ID = ""; // pre pageid
	private static long PAGE_DURING = 0; // page visit period
	private static long PAGE_START_TIME = 0;

	private static DHUserActivityHis activity = new DHUserActivityHis();

	private static Context CONTEXT;

	protected static int isFirst;

	private static boolean APP_STARTED = false;

	public static boolean ifTrack = false;  
	public static long LAST_CLICK_TIME = 0;
	
	private DHAndroidLogAgent() {

	}

	public static void launchApp(Context context,String userId) {

		if (APP_STARTED) {
			return;
		}

		if (context == null) {
			DHLog.e("launchApp:context is null");
			return;
		}
		// Only ids longer than 10 characters replace USER_ID. A null or shorter id keeps the
		// previous value.
		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		

		loadConfig(context);

		CONTEXT = context;

		// Uploads events left over from earlier runs without blocking the caller.
		new Thread() {
			public void run() {

				postNativeData(CONTEXT);

			}
		}.start();
		
		onEvent(context,userId,"launchapp");

		DHDBManager dbManager = new DHDBManager(context);

		// The stored record replaces the in-memory activity. A first visit time is set only when
		// there is no record or its time is empty.
		activity = dbManager.queryActivity();
		int flag = 0;
		if (activity == null) {
			flag = 1;
		} else if (activity.getFirstVisitTime() == null
				|| "".equals(activity.getFirstVisitTime())) {
			flag = 1;
		}
		if (flag == 1) {
			if (activity == null) {
				activity = new DHUserActivityHis();
			}
			// The value is a double turned into text. For example, 1700000000 s is stored as
			// "1.7E9".
			activity.setFirstVisitTime(String.valueOf(Math.ceil(System
					.currentTimeMillis() / (long) 1000)));

			activity.setTotalClick(0);
			activity.setTotalPageViewCnt(0);
		}

		// Session counters restart on every launch, while totals carry over.
		activity.setSessionPageViewCnt(0);
		activity.setSessionClick(0);
		// Set last, so every later call returns at the top.
		APP_STARTED = true;

	}

	static void startTimer() {

		if (TIMER_STARTED) {
			return;
		}
		// Daemon timer, so it does not keep the process alive. A cancelled Timer cannot be
		// rescheduled, which is why a fresh one is created each start.
		timer = new Timer(true);
		TimerTask task = new TimerTask() {

			public void run() {

				if (isAppOnForeground(CONTEXT) && isScreenOn(CONTEXT)) {
					postNativeData(CONTEXT);

					// Persists the user activity with the current time in seconds on every upload
					// cycle.
					activity.setLastVisitTime(String.valueOf(Math.ceil(System
							.currentTimeMillis() / (long) 1000)));

					DHDBManager dbmanager = new DHDBManager(CONTEXT);
					dbmanager.insertUserActivty(activity);
				} else {

					// Leaving the foreground or turning the screen off stops both tasks.
					// TIMER_STARTED is cleared so a later event can start them again.
					if (timer != null) {

						timer.cancel();
						TIMER_STARTED = false;
					}

					return;
				}
			}
		};
		
		// The cycle is in minutes. With the default 1, the first upload runs after 60000 ms and
		// then every 60000 ms.
		timer.schedule(task, DHLOG_COLLECT_CYCLE * 60 * 1000, DHLOG_COLLECT_CYCLE * 60 * 1000);
		
		TimerTask task1 = new TimerTask() {

			@Override
			public void run() {
				if (isAppOnForeground(CONTEXT) && isScreenOn(CONTEXT)) {
					onEvent(CONTEXT,USER_ID,"ack");
				}

			}

		};
		
		// Heartbeat "ack" event every 30 s, starting at once, sent only while the app is in front
		// and the screen is on.
		timer.schedule(task1, 0,30 * 1000);
	
		TIMER_STARTED = true;
		DHLog.d("timer started");
	}

	/**
	 * An insert failure is only printed, and the event is lost.
	 */
	static void saveCurrentEvent(Context context, DHEvent event) {
		DHDBManager dbManager = new DHDBManager(context);
		ArrayList<DHEvent> events = new ArrayList<DHEvent>();
		events.add(event);
		try {
			dbManager.insertEvent(events);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static boolean postNativeData(Context context) {
		boolean result = true;

		try {
			// With no network, nothing is read or deleted, and the method reports true. Exceptions
			// are also reported as true. Only an empty table or a failed batch gives false.
			if (!DHutils.hasInternet(context)) {
				return true;
			}

			DHDBManager dbManager = new DHDBManager(context);

			DHSendDataManager manager = new DHSendDataManager(context);
			int count = dbManager.getCount();
			int repCount;
			// Up to 100 events go in one request. On failure the rows are kept for the next cycle.
			if (count > 0 && count <= DEFAULT_COUNT) {

				ArrayList<DHEvent> eventArray = dbManager.query(count);
				result = manager.sendEvents(eventArray);
				if (result) {
					DHLog.d("post data success");
					dbManager.delete(eventArray);
				} else {
					DHLog.d("post data failed");
				}
			} else if (count > DEFAULT_COUNT) {

				
				// Rounds the batch count up. For example, 250 stored events give 250 / 100 = 2, so
				// 3 rounds of up to 100 each.
				if (count / DEFAULT_COUNT == 0) {
					repCount = count / DEFAULT_COUNT;
				} else {
					repCount = count / DEFAULT_COUNT + 1;
				}

				// Each round sends the oldest batch and deletes it only after a successful send.
				// The first failure returns false, and batches already sent stay deleted.
				for (int i = 0; i < repCount; i++) {
					ArrayList<DHEvent> tmpArray = dbManager.query(DEFAULT_COUNT);
					if (tmpArray != null && tmpArray.size() > 0) {
						result = manager.sendEvents(tmpArray);
						if (result) {
							DHLog.d("post data success");
							dbManager.delete(tmpArray);
						} else {
							DHLog.d("post data failed");
							return false;
						}
					}
				}

			} else {
				// An empty table cancels the whole timer, both the upload and ack tasks. The next
				// stored event restarts it through startTimer.
				if (timer != null) {
					DHLog.d("stop timer");
					timer.cancel();
					TIMER_STARTED = false;
				}

				return false;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return true;
	}

	/**
	 * The event is stored before sending. A failed send, or having no network, leaves it in the
	 * table for postNativeData.
	 */
	static void postCurrentEvent(Context context, DHEvent event) {
		boolean postResult = true;
		ArrayList<DHEvent> events = new ArrayList<DHEvent>();
		events.add(event);

		DHDBManager dbManager = new DHDBManager(context);
		try {
			dbManager.insertEvent(events);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (DHutils.hasInternet(context)) {
			DHSendDataManager manager = new DHSendDataManager(context);
			postResult = manager.sendEvents(events);
			if (postResult) {

				DHLog.d("post data success");
				dbManager.delete(events);
			} else {
				DHLog.d("post data failed");
			}
		}

	}

	static void loadConfig(Context context) {
		new DHDeviceManager(context);
	}

	
	public static void onEvent(Context context, final String userId, final String eventId) {
		
		// The first event always sets the click time. After that, the "ack" and "launchapp" events
		// sent from this class do not move it.
		if(LAST_CLICK_TIME == 0) {
			LAST_CLICK_TIME = System.currentTimeMillis();
		}else if(eventId != "ack" && eventId != "launchapp") {
			LAST_CLICK_TIME = System.currentTimeMillis();
		}
		
		// A null context falls back to the last one seen. The context passed in becomes the one
		// used by timer tasks.
		if (context == null) {
			context = CONTEXT;
		}
		
		CONTEXT = context;
		
		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		

		final Context c = context;
		
		new Thread() {
			public void run() {

				DHEvent event = new DHEvent();
				event.setCurrentEvent("define");
				event.setDefineId(eventId);
				event.setEventTime(DHutils.getTime());
				event.setIsFirst("");
				event.setDuration("");
				event.setSessionId(SESSION_ID);
				event.setPageid(PAGE_ID);
				event.setPrepageid(PRE_PAGE_ID);
				// Seconds since SESSION_START. Before the first onPageStart, SESSION_START is 0,
				// so this holds seconds since the epoch.
				event.setDuration(String.valueOf(Math
						.ceil(System.currentTimeMillis() / (long) 1000
								- SESSION_START)));
				event.setUserid(USER_ID);
				JSONArray arr;
				// Each global value becomes a one-entry object. For example, {a=1, b=2} becomes
				// [{"a":"1"},{"b":"2"}]. When the map is empty, no params are set.
				if (values != null && values.size() > 0) {
					arr = new JSONArray();
					
					for (String key : values.keySet()) {
						String value = values.get(key);
						try {
							JSONObject obj = new JSONObject();
							
							obj.put(key, value);
							arr.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					event.setParams(arr.toString());
				}
				
				// Heartbeat and launch events are not counted as clicks.
				if(eventId != "ack" && eventId != "launchapp") {
					activity.addTotalClick();
					activity.addSessionClick();
				}
				event.setUserActivity(activity);

				// Type 1 stores the event and relies on the timer to upload it. Type 0 stores it
				// and sends it at once. Any other value drops the event.
				if (DHLOG_COLLECT_TYPE == 1) {

					saveCurrentEvent(c, event);
					startTimer();
				} else if (DHLOG_COLLECT_TYPE == 0) {
					postCurrentEvent(c, event);
				}
			}
		}.start();

	}

	
	public static void onEvent(Context context, final String userId,
			final String eventId, final Map<String, String> params) {
		if(LAST_CLICK_TIME == 0) {
			LAST_CLICK_TIME = System.currentTimeMillis();
		}else if(eventId != "ack" && eventId != "launchapp") {
			LAST_CLICK_TIME = System.currentTimeMillis();
		}
		
		if (context == null) {
			context = CONTEXT;
		}
		CONTEXT = context;
		
		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		
		final Context c = context;
		new Thread() {
			public void run() {
	
				DHEvent event = new DHEvent();
				event.setCurrentEvent("define");
				event.setDefineId(eventId);
				event.setEventTime(DHutils.getTime());
				event.setIsFirst("");
				event.setDuration("");
				event.setSessionId(SESSION_ID);
				event.setPageid(PAGE_ID);
				event.setPrepageid(PRE_PAGE_ID);
				event.setDuration(String.valueOf(Math
						.ceil(System.currentTimeMillis() / (long) 1000
								- SESSION_START)));
				event.setUserid(USER_ID);
				JSONArray arr;
	
				// Global values are appended after the call's params, but only when params is
				// non-empty. Otherwise the event carries no params at all.
				if (params != null && params.size() > 0) {
					arr = new JSONArray();
					for (String key : params.keySet()) {
						String value = params.get(key);
						try {
							JSONObject obj = new JSONObject();
							obj.put(key, value);
							arr.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
	
					if (values != null && values.size() > 0) {
						for (String key : values.keySet()) {
							String value = values.get(key);
							try {
								JSONObject obj = new JSONObject();
								obj.put(key, value);
								arr.put(obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
	
					event.setParams(arr.toString());
				}
	
				if(eventId != "ack" && eventId != "launchapp" ) {
					activity.addTotalClick();
					activity.addSessionClick();
				}
				event.setUserActivity(activity);
				if (DHLOG_COLLECT_TYPE == 1) {
					saveCurrentEvent(c, event);
					startTimer();
				} else if (DHLOG_COLLECT_TYPE == 0) {
					postCurrentEvent(c, event);
				}
			}
		}.start();
	}

	public static void onPageStart(Context context, String userId,
			final String pageId) {
		
		ifTrack = true;
	
		// Shifts the previous page id before recording the new one.
		PRE_PAGE_ID = PAGE_ID;
		PAGE_ID = pageId;
		PAGE_START_TIME = System.currentTimeMillis();

		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		
		long curTime = System.currentTimeMillis() / 1000;
		// A session id is created once, on the first page start after the id is empty, and is then
		// kept for the process.
		if ("".equals(SESSION_ID) || SESSION_ID == null) {
			SESSION_ID = generateSession(context);
		}
	
		activity.addTotalPVCnt();
		activity.addSessionPVCnt();
		final Context c = context;
		new Thread() {
			public void run() {

				DHEvent event = new DHEvent();
				event.setCurrentEvent("pagestart");
				event.setDefineId(PAGE_ID);
				event.setSessionId(SESSION_ID);
				event.setEventTime(DHutils.getTime());
				event.setPageid(PAGE_ID);
				// This carries the duration computed by the last matching onPageEnd, not the
				// duration of this page.
				event.setPagedur(String.valueOf(PAGE_DURING));
				event.setPrepageid(PRE_PAGE_ID);
				event.setUserActivity(activity);
				event.setDuration(String.valueOf(Math
						.ceil(System.currentTimeMillis() / (long) 1000
								- SESSION_START)));
				event.setUserid(USER_ID);
				JSONArray arr;
	
				if (values != null && values.size() > 0) {
					arr = new JSONArray();
					for (String key : values.keySet()) {
						String value = values.get(key);
						try {
							JSONObject obj = new JSONObject();
							
							obj.put(key, value);
							arr.put(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
	
					}
					event.setParams(arr.toString());
				}
				
				if (DHLOG_COLLECT_TYPE == 1 && c != null) {
					try {
						saveCurrentEvent(c, event);
					} 
					
					catch (Exception e) {
					
						e.printStackTrace();
					
					}
					startTimer();
				} else if (DHLOG_COLLECT_TYPE == 0) {
					postCurrentEvent(c, event);
				}
	
				// If the app has already left the foreground or the screen is off, the timer will
				// stop. So pending events are flushed and the activity is saved here.
				if (!isAppOnForeground(c) || !isScreenOn(c)) {
					try {

						postNativeData(c);

						activity.setLastVisitTime(String.valueOf(Math
								.ceil(System.currentTimeMillis() / (long) 1000)));

						DHDBManager dbmanager = new DHDBManager(c);
						dbmanager.insertUserActivty(activity);
						System.out.println("pageend;activity: " + activity.toString());
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public static void onPageEnd(Context context, String userId,
			final String pageId) {
		ifTrack = false;
		
		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		// A mismatched end clears all page state and records nothing.
		if (!PAGE_ID.equals(pageId)) {
			DHLog.e("The start pageid is not same as end pageid.");
			PAGE_ID = "";
			PRE_PAGE_ID = "";
			PAGE_DURING = 0;
			PAGE_START_TIME = 0;
			return;
		}

		lastSessionTime = System.currentTimeMillis() / 1000;

		// Rounded up to whole seconds, so 1500 ms gives 2.
		PAGE_DURING = (long) Math.ceil((System.currentTimeMillis() - PAGE_START_TIME) / (double)1000);
		// Negative only if the clock moved back, in which case no event is written.
		if (PAGE_DURING >= 0) {
			final Context c = context;

			new Thread() {
				public void run() {

					DHEvent event = new DHEvent();
					event.setCurrentEvent("pageend");
					event.setDefineId(PAGE_ID);
					event.setSessionId(SESSION_ID);
					event.setEventTime(DHutils.getTime());
					event.setPageid(PAGE_ID);
					event.setPagedur(String.valueOf(PAGE_DURING));
					event.setPrepageid(PRE_PAGE_ID);
					event.setUserActivity(activity);
					event.setDuration(String.valueOf(Math
							.ceil(System.currentTimeMillis() / (long) 1000
									- SESSION_START)));
					event.setUserid(USER_ID);
					JSONArray arr;

					if (values != null && values.size() > 0) {
						arr = new JSONArray();
						for (String key : values.keySet()) {
							String value = values.get(key);
							try {
								JSONObject obj = new JSONObject();
								obj.put(key, value);
								arr.put(obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						event.setParams(arr.toString());
					}
	
					if (DHLOG_COLLECT_TYPE == 1 && c != null) {
						try {
							saveCurrentEvent(c, event);
						} catch (Exception e) {
							e.printStackTrace();
						}
						startTimer();
					} else if (DHLOG_COLLECT_TYPE == 0) {
						postCurrentEvent(c, event);
					}

			
					if (!isAppOnForeground(c) || !isScreenOn(c)) {
						try {

							postNativeData(c);

							activity.setLastVisitTime(String
									.valueOf(Math.ceil(System
											.currentTimeMillis()
											/ (long) 1000)));

							DHDBManager dbmanager = new DHDBManager(c);
							dbmanager.insertUserActivty(activity);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}
			}.start();
		}

	}

	public static String getDeviceUUID(Context context) {
		DHDeviceManager dm = new DHDeviceManager(context);
		return dm.getDeviceUuid();
	}

	/**
	 * Hashes the local time together with the device UUID. The same id is also stored on the
	 * activity, and SESSION_START restarts here.
	 */
	private static String generateSession(Context context) {
		String sessionId = "";
		DHDeviceManager dm = new DHDeviceManager(context);
		String appid = "";
		if (appid != null) {
			String localDate = DHutils.getTime();
			sessionId = DHutils.md5(appid + localDate + dm.getDeviceUuid());
			activity.setSessionId(sessionId);
		} else {
			DHLog.e("app id is not available");
		}

		SESSION_START = System.currentTimeMillis() / (long) (1000);
		return sessionId;
	}

	/**
	 * True only when a process named after the package has foreground importance. A null process
	 * list or any exception gives false.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isAppOnForeground(Context context) {
		boolean result = false;

		try {
			ActivityManager activityManager = (ActivityManager) context
					.getApplicationContext().getSystemService(
							Context.ACTIVITY_SERVICE);
			String packageName = context.getApplicationContext()
					.getPackageName();
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	private static boolean isScreenOn(Context context) {
		boolean result = false;

		try {
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);

			result = pm.isScreenOn();
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * The message becomes the params, but non-empty global values replace it with their JSON
	 * array.
	 */
	public static void onException(Context context, final String userId,
			final String message) {
		

		if (context == null) {
			context = CONTEXT;
		}
		CONTEXT = context;
		
		if(userId != null && userId.length() > 10) {
			USER_ID = userId;
		}
		
		final Context c = context;
		new Thread() {
		public void run() {

			DHEvent event = new DHEvent();
			event.setCurrentEvent("exception");
			event.setEventTime(DHutils.getTime());
			event.setIsFirst("");
			event.setDuration("");
			event.setSessionId(SESSION_ID);
			event.setParams(message);
			event.setPageid(PAGE_ID);
			event.setUserActivity(activity);
			event.setDuration(String.valueOf(Math
					.ceil(System.currentTimeMillis() / (long) 1000
							- SESSION_START)));
			event.setUserid(USER_ID);
			JSONArray arr;
			if (values != null && values.size() > 0) {
				arr = new JSONArray();
				for (String key : values.keySet()) {
					String value = values.get(key);
					try {
						JSONObject obj = new JSONObject();
						obj.put(key, value);
						arr.put(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				event.setParams(arr.toString());
			}
	
			if (DHLOG_COLLECT_TYPE == 1) {

				saveCurrentEvent(c, event);
				startTimer();
			} else if (DHLOG_COLLECT_TYPE == 0) {
				postCurrentEvent(c, event);
			}
		}
	}.start();
}
	
	/**
	 * Runs on a separate thread because the work below sleeps while waiting for a fix.
	 */
	public static void updateLocation() {
		new Thread() {
			public void run() {
				updateLocation(CONTEXT);
			}
		}.start();
	}

	public static Location curLocation = null;
	public static boolean locationUpdated = false;
	/**
	 * Keeps the latest non-null fix and flags that one arrived.
	 */
	static LocationListener locationListener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {

			if (location != null) {
				curLocation = location;
				locationUpdated = true;
			}

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}
	};

	public static void updateLocation(Context context) {

		// Returns unless fine location is granted (0 is PERMISSION_GRANTED).
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {

			return;
		}

		locationUpdated = false;
		LocationManager locationManager = (LocationManager) context
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		// Tries GPS up to 10 times, one second apart. If no fix arrives, it then tries the network
		// provider the same way. Callbacks arrive on the main looper, so the caller must not be on
		// the main thread.
		int gpsTryTimes = 10;
		for (int i = 0; i < gpsTryTimes; i++) {
			// Minimum 600000 ms between updates and 1 m of movement.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					600000L, 1, locationListener, context.getMainLooper());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (locationUpdated) {
				break;
			}
		}
		if (!locationUpdated) {
			int networkTryTimes = 10;
			for (int i = 0; i < networkTryTimes; i++) {
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 600000L, 1,
						locationListener, context.getMainLooper());
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (locationUpdated) {
					return;
				}
			}
		}
	}

	public static void setTest(boolean isTest) {
		if(isTest) {
			Constants.URL_EVENT = Constants.TEST_URL;
		}else if(!isTest){
			Constants.URL_EVENT = Constants.BASE_URL;
		}
	}

	
	/**
	 * Clears session cookies, then writes the session id, total page views, last visit time and
	 * session page views for the web view.
	 */
	public static void setCookie(WebView webView) {
		  
		  CookieSyncManager cookieSyncManager = CookieSyncManager
		    .createInstance(webView.getContext());
		  CookieManager cookieManager = CookieManager.getInstance();
		  cookieManager.setAcceptCookie(true);
		  cookieManager.removeSessionCookie();
		  cookieManager.setCookie("http://m.marketplace.example", "session="+SESSION_ID+" ; Domain=.marketplace.example; path=/;"); 
		  cookieManager.setCookie("http://m.marketplace.example", "pvn="+activity.getTotalPageViewCnt()+" ; Domain=.marketplace.example; path=/;");
		  cookieManager.setCookie("http://m.marketplace.example", "lastvisittime="+activity.getLastVisitTime()+" ; Domain=.marketplace.example; path=/;");
		  cookieManager.setCookie("http://m.marketplace.example", "vnum="+activity.getSessionPageViewCnt()+" ; Domain=.marketplace.example; path=/;");
		  cookieSyncManager.sync();
	
	}
	
	public static void setCookie(WebView webView,Map<String, String> params) {
		  
		  CookieSyncManager cookieSyncManager = CookieSyncManager
		    .createInstance(webView.getContext());
		  CookieManager cookieManager = CookieManager.getInstance();
		  cookieManager.setAcceptCookie(true);
		  cookieManager.removeSessionCookie();
		  cookieManager.setCookie("http://m.marketplace.example", "session="+SESSION_ID+" ; Domain=.marketplace.example; path=/;"); 
		  cookieManager.setCookie("http://m.marketplace.example", "pvn="+activity.getTotalPageViewCnt()+" ; Domain=.marketplace.example; path=/;");
		  cookieManager.setCookie("http://m.marketplace.example", "lastvisittime="+activity.getLastVisitTime()+" ; Domain=.marketplace.example; path=/;");
		  cookieManager.setCookie("http://m.marketplace.example", "vnum="+activity.getSessionPageViewCnt()+" ; Domain=.marketplace.example; path=/;");
		  
		  
		  if (params != null && params.size() > 0) {
				
				// Extra cookies are written after the fixed ones, so a key with the same name
				// overwrites them.
				for (String key : params.keySet()) {
					String value = params.get(key);
					cookieManager.setCookie("http://m.marketplace.example", key+"="+value+" ; Domain=.marketplace.example; path=/;");
					

				}
				
			}
		  cookieSyncManager.sync();
	
	}
	
	public static String getImei() {
		DHDeviceManager dm = new DHDeviceManager(CONTEXT);
		return dm.getImei();
	}
	
	/**
	 * Global extra fields attached to every event. An entry stays in place for all later events
	 * until the same key is set again.
	 */
	static Map<String, String> values = new HashMap<String, String>();

	public static void setValue(String key, String value) {
		try {
			values.put(key, value);
		}catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
}
