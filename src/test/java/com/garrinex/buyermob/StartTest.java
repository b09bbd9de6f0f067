/*
 * Launches the app through AppHost and checks which screen the launcher opens. With a saved user
 * type, it lands on the home screen, and the home screen shows the name of the first category in
 * the server catalog. On a fresh install it opens the guide instead.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garrinex.buyermob.activity.GuideActivity;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.AppHost;

/** The app's start: the launcher, and the home tab on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// freshInstall runs before the host is built, so each test starts as a fresh install; the
		// guide test relies on this.
		AppHost.freshInstall();
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void launcherShowsHomeTabWithStandInData() throws Exception {
		// The saved user type is the only difference between the two tests, and with it the
		// launcher skips the guide.
		BaseUtil.saveUserType("1");
		Activity screen = host.launch();
		assertTrue(screen.getClass().getName(), screen instanceof NewHomeActivity);
		List<String> texts = AppHost.texts(screen);
		// The browse-by-category tiles show the data file's categories.
		String category = host.server.catalog().categories().get(0).get("name").getAsString();
		assertTrue(texts.toString(), texts.contains(category));
	}

	@Test
	public void freshInstallStartsOnTheGuide() throws Exception {
		assertTrue(host.launch() instanceof GuideActivity);
	}
}
