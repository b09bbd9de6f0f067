package com.garrinex.buyermob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.ProfileActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.net.RestClient;
import com.garrinex.libs.utils.ActivityUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.AppHost;
import standin.State;

/**
 * Shared steps of the favourites, coupons and messages tests: a buyer logged in through the login
 * screen, the app started from its launcher and the account tab opened from the tab bar.
 */
abstract class AccountListsTestBase {
	static final String EMAIL = "ann@example.com";
	static final String PASSWORD = "secret12";

	AppHost host;
	/** The app's requests not yet come back (their answers are then on the main looper). */
	final AtomicInteger pending = new AtomicInteger();
	/** The account tab, kept to bring it back to the front (resume) later. */
	ActivityController<ProfileActivity> account;

	@Before
	public void setUp() throws Exception {
		// A fresh start, as a new process has: each test has a new application, but what the app
		// keeps in static fields (the tab bar's registration, the open screens, the login) stays.
		for (Field f : MainControllerActivity.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType().getSimpleName().equals("TabBar")) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		Field screens = ActivityUtil.ScreenManager.class.getDeclaredField("instance");
		screens.setAccessible(true);
		screens.set(null, null);
		BuyerApplication.setLoginDto(null);
		BuyerApplication.nUnreadDto = null;
		host = new AppHost();
		host.addAccount(EMAIL, PASSWORD);
		// The app's HTTP client on a pool the tests can watch (the client's own kind of pool):
		// it counts the requests from the moment they are handed to it, and keeps each one, for
		// the client's handler holds the answer's callback only weakly and a garbage collection
		// while the answer waits in the paused main looper would drop it.
		final List<Runnable> kept = Collections.synchronizedList(new ArrayList<Runnable>());
		RestClient.client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable request) {
				kept.add(request);
				pending.incrementAndGet();
				super.execute(request);
			}

			@Override
			protected void afterExecute(Runnable request, Throwable t) {
				pending.decrementAndGet();
			}
		});
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The buyer's data on the stand-in. */
	State.Owner buyer() {
		return host.server.state().account(EMAIL).data;
	}

	/** Logs in through the login screen and waits until the app holds the login. */
	void logIn() throws Exception {
		host.logIn(EMAIL, PASSWORD);
		answered();
	}

	/** Logs in, starts the app from its launcher and taps "Account" in the tab bar. */
	Activity accountTab() throws Exception {
		BaseUtil.saveUserType("1");
		logIn();
		Activity home = host.launch();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.main_controller_tabbar);
		bar.getChildAt(4).performClick();
		account = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		return settled(account.get());
	}

	/** The account tab comes to the front again (the screens over it were left). */
	Activity backToAccountTab() throws Exception {
		return settled(account.pause().stop().restart().start().resume().get());
	}

	/** Taps a view and builds the screen it started. */
	Activity open(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		return settled(host.follow(from));
	}

	/** Waits for the stand-in's answers, then lets the screens' short delays (content fade-in) pass. */
	<T extends Activity> T settled(T screen) throws Exception {
		answered();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		answered();
		// a frame: lists lay out what came last
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return screen;
	}

	/** Until every request the app made has come back and its answer was handled. */
	void answered() throws Exception {
		long deadline = System.currentTimeMillis() + 30000;
		do {
			host.settle();
			while (pending.get() > 0 && System.currentTimeMillis() < deadline) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// the last answers' callbacks may ask again
			shadowOf(Looper.getMainLooper()).idle();
		} while (pending.get() > 0 && System.currentTimeMillis() < deadline);
	}

	static List<String> texts(Activity screen) {
		return AppHost.texts(screen);
	}

	static boolean shown(Activity screen, int id) {
		return shown(screen.getWindow().getDecorView(), id);
	}

	static boolean shown(View root, int id) {
		View v = root.findViewById(id);
		return v != null && v.isShown();
	}
}
