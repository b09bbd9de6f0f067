package com.garrinex.buyermob;

import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.log.android.client.DHAndroidLogAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import standin.AppHost;
import standin.StandInServer;

/** The event log agent: what a run records is sent to its address at the next start. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The agent sends its events gzipped and in Base64, as the "data" parameter. */
	static String received(AppHost host) throws Exception {
		StringBuilder all = new StringBuilder();
		for (StandInServer.Received event : host.server.events()) {
			InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(event.params.get("data"), Base64.DEFAULT)));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			all.append(out.toString("UTF-8"));
		}
		return all.toString();
	}

	@Test
	public void launchAndPagesOfARunReachTheStandInAtTheNextStart() throws Exception {
		BaseUtil.saveUserType("1");
		host.launch();
		// The next start of the app: a new process, where BuyerApplication.onCreate launches the agent.
		AppHost.endProcess();
		DHAndroidLogAgent.launchApp(RuntimeEnvironment.getApplication(), "");
		long deadline = System.currentTimeMillis() + 10000;
		while (host.server.events().isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		String events = received(host);
		assertTrue(events, events.contains("launchapp"));
		assertTrue(events, events.contains("APP_U0001"));
	}
}
