/*
 * Robolectric as the app's host: starts the stand-in API server, points the app's own API host
 * setting and the event log agent's address (Constants.URL_EVENT) at it, launches the manifest's launcher activity, follows the screens the app starts and
 * lets the main looper run until the answers have arrived. Used by AppStart and by the tests.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.utils.PreferenceUtilVersion;
import com.garrinex.libs.BaseApplication;
import com.garrinex.libs.net.RestClient;
import com.garrinex.libs.utils.ActivityUtil;
import com.garrinex.libs.utils.DES;
import com.garrinex.log.android.client.DHAndroidLogAgent;
import com.garrinex.log.android.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Collections;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppHost {

	public final StandInServer server;

	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	public AppHost() throws IOException {
		keepAnswers();
		server = StandInServer.start(0, Paths.get(System.getProperty("standin.data", "stubs/server/data.json")));
		String host = "localhost:" + server.port();
		DebugUtil.setApiHost(host);
		DebugUtil.setNewApiHost(host);
		Constants.URL_EVENT = "https://" + host + "/track/clicklogsdk.jsp";
	}

	public void stop() {
		server.stop();
		endProcess();
	}

	/**
	 * Robolectric gives each test a new application but keeps the classes loaded: what the app
	 * keeps in static fields for the life of its process starts fresh here, as in a new process.
	 */
	public static void endProcess() {
		try {
			for (Field field : BuyerApplication.class.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					Object value = field.get(null);
					if (value instanceof Map) {
						((Map<?, ?>) value).clear();
					} else if (!field.getType().isPrimitive()) {
						field.set(null, null);
					} else if (field.getType() == boolean.class) {
						field.setBoolean(null, false);
					} else {
						field.setInt(null, 0);
					}
				}
			}
			BaseApplication.cart_num = null;
			set(PreferenceUtil.class, "preferences", null);
			set(PreferenceUtilVersion.class, "preferences", null);
			set(AuthInfo.class, "instance", null);
			set(ActivityUtil.ScreenManager.class, "instance", null);
			Timer timer = (Timer) get(DHAndroidLogAgent.class, "timer");
			if (timer != null) {
				timer.cancel();
			}
			set(DHAndroidLogAgent.class, "TIMER_STARTED", false);
			set(DHAndroidLogAgent.class, "APP_STARTED", false);
			Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
			subscriptions.setAccessible(true);
			((List<?>) subscriptions.get(EventBus.getDefault())).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Starts the activity the manifest names as launcher, then each screen it hands on to. */
	public Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		String launcher = found.get(0).activityInfo.name;
		main.setClassName(RuntimeEnvironment.getApplication(), launcher);
		Activity activity = start(main);
		while (activity.isFinishing()) {
			Activity next = follow(activity);
			if (next == null) {
				break;
			}
			activity = next;
		}
		return activity;
	}

	/** Builds the screen of an intent and runs it to resumed. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/** Builds the next screen that this one started, or null when it started none. */
	public <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : this.<T>start(next);
	}

	/** An account on the stand-in, its password kept as the app sends it (DES, as TaskLogin does). */
	public void addAccount(String email, String password) throws Exception {
		server.state().addAccount(email, DES.encrypt(password, DebugUtil.getApiSecurity()), email);
	}

	/** Logs in as a person does: the login screen, the e-mail and password typed, Sign in tapped. */
	public LoginActivity2 logIn(String email, String password) throws Exception {
		LoginActivity2 login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
		((TextView) login.findViewById(R.id.lg_email)).setText(email);
		((TextView) login.findViewById(R.id.lg_password)).setText(password);
		login.findViewById(R.id.lg_login).performClick();
		settle();
		return login;
	}

	/**
	 * Runs the main looper until no request is open (at the stand-in or still on its way from the
	 * app's HTTP client) and nothing happened for a little while.
	 */
	public void settle() throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		long quietSince = System.currentTimeMillis();
		int seen = server.requestCount();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (server.requestCount() != seen || server.openRequests() > 0 || appRequests() > 0) {
				seen = server.requestCount();
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 600) {
				break;
			}
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Requests the app's HTTP client (RestClient) is still sending or reading, or has queued. */
	private static int appRequests() {
		ThreadPoolExecutor pool = appPool();
		return pool.getActiveCount() + pool.getQueue().size();
	}

	private static ThreadPoolExecutor appPool() {
		try {
			Field pool = AsyncHttpClient.class.getDeclaredField("threadPool");
			pool.setAccessible(true);
			return (ThreadPoolExecutor) pool.get(RestClient.client);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a person sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Saves a picture of the screen (the caller runs in GraphicsMode NATIVE). */
	public static void savePicture(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The person leaves the screen: it is paused, stopped and destroyed. */
	public void leave(Activity activity) throws InterruptedException {
		controllers.remove(activity).pause().stop().destroy();
		settle();
	}

	/**
	 * Hands what a finished screen set with setResult to the screen that started it for a
	 * result, as Android does when the person comes back.
	 */
	public void back(Activity finished, Activity caller) throws InterruptedException {
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	/**
	 * A person's tap: a touch down and up at the middle of the view, where it shows on its
	 * laid-out window, handed to the window's root as the screen does; the main looper then runs
	 * what the tap posted. Fails when the view does not show there with a size of its own.
	 */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight()) {
			throw new AssertionError("Not on the screen to tap: " + view + " at " + x + "," + y);
		}
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays a view out on a screen tall enough for all of its rows, as a person scrolling sees them. */
	public static View layOut(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 20000);
		return view;
	}

	/**
	 * The texts of the visible views under a view of its own window (a popup, a dialog), in
	 * layout order; Robolectric does not attach such windows, so visibility is read per view.
	 */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collectVisible(view, out);
		return out;
	}

	private static void collectVisible(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectVisible(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * The app's HTTP client (RestClient.client) hands each answer to the main looper through a
	 * Handler that holds the answer's handler only weakly; a garbage collection while the message
	 * waits in the paused looper drops the answer silently. This gives the client a thread pool
	 * that keeps every request (and so its handler) for the rest of the test; its active count
	 * tells whether a request is still in flight.
	 */
	public static ThreadPoolExecutor keepAnswers() {
		final List<Runnable> kept = Collections.synchronizedList(new ArrayList<Runnable>());
		ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(), new ThreadFactory() {
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "app-http");
						t.setDaemon(true);
						return t;
					}
				}) {
			@Override
			protected <V> RunnableFuture<V> newTaskFor(Runnable runnable, V value) {
				kept.add(runnable);
				return super.newTaskFor(runnable, value);
			}
		};
		RestClient.client.setThreadPool(pool);
		return pool;
	}

	/** A fresh install for the test that calls it: what the app keeps for a process starts fresh. */
	public static void freshInstall() {
		endProcess();
	}

	/** Waits (at most 20 s) until the app called the API more than before times, then settles. */
	public void settleAfter(String apiName, int before) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (server.calls(apiName).size() <= before && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		settle();
	}

	/** Settles, then lets the main looper's clock run a second (views revealed after a delay). */
	public void settleLater() throws InterruptedException {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Settles, lets the main looper's clock move on by the time given (the app's delayed work,
	 * such as a list shown half a second after its data came), then settles again.
	 */
	public void settleAfter(long millis) throws InterruptedException {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		settle();
	}

	/** Gives the account of this e-mail the data file's sample orders (one per status), in its order. */
	public List<State.Order> addSampleOrders(String email) {
		return OrderApi.addSampleOrders(server, server.state().account(email));
	}
}
