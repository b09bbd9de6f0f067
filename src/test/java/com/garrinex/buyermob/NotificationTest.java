/*
 * Feeds push payloads straight into PushReceiver.onReceive and checks what Robolectric's shadow
 * NotificationManager then holds. Each test gets a fresh AppHost in setUp, which tearDown stops,
 * and user type "1" is saved before any push. The link test takes the saved intent out of the
 * posted notification's content intent and starts it through the host to reach the screen it
 * opens.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrinex.buyermob.activity.WebViewActivity;
import com.garrinex.buyermob.receiver.PushReceiver;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppHost;

/** Notifications: a push message posts one, and tapping it lands on the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private AppHost host;
	private Context app;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		app = RuntimeEnvironment.getApplication();
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The push service hands a payload to the app's receiver, as the Getui SDK does. */
	private void push(String payload) {
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		// Only a non-null payload becomes the "payload" byte array, encoded in the platform
		// charset; push(null) sends the action with no payload extra at all.
		if (payload != null) {
			extras.putByteArray("payload", payload.getBytes());
		}
		new PushReceiver().onReceive(app, new Intent().putExtras(extras));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushWithALinkOpensThePageWhenTapped() throws Exception {
		// Built on host.server.host(), so the expected url extra can be compared exactly with what
		// the opened screen receives.
		String url = "https://" + host.server.host() + "/promotion/spring.html";
		push("{\"messagetype\":\"1\",\"murl\":\"" + url + "\",\"content\":\"Spring sale\"}");
		assertEquals(1, shadowOf(notifications()).size());
		Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("Spring sale", shadowOf(posted).getContentText().toString());

		// getSavedIntent unwraps the PendingIntent; host.start followed by host.follow yields the
		// screen that intent leads to.
		Intent tapped = shadowOf(posted.contentIntent).getSavedIntent();
		Activity screen = host.follow(host.start(tapped));
		assertTrue(screen instanceof WebViewActivity);
		assertEquals(url, screen.getIntent().getStringExtra("url"));
	}

	@Test
	public void eachPushKeepsItsOwnNotification() throws Exception {
		for (int i = 1; i <= 6; i++) {
			push("{\"messagetype\":\"1\",\"content\":\"Sale " + i + "\"}");
		}
		// Six pushes with different contents and no murl; a count of 6 shows that no push replaced
		// an earlier one.
		assertEquals(6, shadowOf(notifications()).size());
	}

	@Test
	public void unreadablePayloadPostsNothing() {
		push("not json");
		push(null);
		assertEquals(0, shadowOf(notifications()).size());
	}
}
