package com.garrinex.buyermob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.garrinex.buyermob.activity.ProfileActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
	/** The account tab, kept to bring it back to the front (resume) later. */
	ActivityController<ProfileActivity> account;

	@Before
	public void setUp() throws Exception {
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
		host.settle();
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
