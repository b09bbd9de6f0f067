/*
 * Robolectric tests of the cart reminder that each log a user in through the host, optionally put
 * a line in that account's server-side cart, then push the app to the background and run Remind's
 * timer task. Each test then checks the notifications Robolectric recorded. The first test also
 * replays the notification's tap to see which screen opens.
 */
package com.garrinex.buyermob.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import standin.AppHost;
import standin.State;

/** The cart reminder: a day after the app went to the background with items in the cart. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	private AppHost host;
	private Context app;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		BaseUtil.saveUserType("1");
		host.addAccount("ann@example.com", "secret12");
		host.logIn("ann@example.com", "secret12");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The app leaves the screen for another app, and the reminder's day passes. */
	private void dayInTheBackground() throws Exception {
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		// Robolectric's ActivityManager shadow reports only the tasks set here, so the top running
		// activity belongs to another package.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		// A null permission means any receiver registered for this action may get the broadcast.
		app.sendOrderedBroadcast(new Intent("com.garrinex.buyer.back"), null);
		host.settle();
		// The task is run at once rather than after a day, so no clock is advanced; mTimerTask
		// must be set by now or this throws NullPointerException.
		Remind.mTimerTask.run();
		host.settle();
	}

	private List<Notification> notifications() {
		// Robolectric's record of the notifications posted so far.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void itemsLeftInTheCartBringAReminderThatOpensTheCart() throws Exception {
		List<State.CartLine> cart = host.server.state().account("ann@example.com").data.cart;
		// The line goes straight into the account's server-side data, so the cart is not empty
		// when the task runs.
		cart.add(new State.CartLine(host.server.state().newId("7000"), "100005", "100005-01", 1));
		dayInTheBackground();
		assertEquals(1, notifications().size());
		// getSavedIntent gives the intent the PendingIntent wraps, so the tap is replayed without
		// sending it.
		Intent tapped = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		Activity screen = host.follow(host.start(tapped));
		assertTrue(screen instanceof NewCartActivity);
	}

	@Test
	public void emptyCartBringsNoReminder() throws Exception {
		// No cart line is added, so the cart stays as the server starts it.
		dayInTheBackground();
		assertEquals(0, notifications().size());
	}
}
