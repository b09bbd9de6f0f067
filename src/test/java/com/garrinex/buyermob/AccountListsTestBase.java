package com.garrinex.buyermob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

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

	@Before
	public void setUp() throws Exception {
		// A fresh start: the tab bar registers itself once per process (a static field), and each
		// test has a new application.
		Field tabBar = MainControllerActivity.class.getDeclaredField("tabBar");
		tabBar.setAccessible(true);
		tabBar.set(null, null);
		host = new AppHost();
		host.addAccount(EMAIL, PASSWORD);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The buyer's data on the stand-in. */
	State.Owner buyer() {
		return host.server.state().account(EMAIL).data;
	}

	/** Logs in, starts the app from its launcher and taps "Account" in the tab bar. */
	Activity accountTab() throws Exception {
		BaseUtil.saveUserType("1");
		host.logIn(EMAIL, PASSWORD);
		Activity home = host.launch();
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.main_controller_tabbar);
		bar.getChildAt(4).performClick();
		return settled(host.follow(home));
	}

	/** Taps a view and builds the screen it started. */
	Activity open(Activity from, int viewId) throws Exception {
		from.findViewById(viewId).performClick();
		return settled(host.follow(from));
	}

	/** Waits for the stand-in's answers, then lets the screens' short delays (content fade-in) pass. */
	<T extends Activity> T settled(T screen) throws Exception {
		host.settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		host.settle();
		return screen;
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
