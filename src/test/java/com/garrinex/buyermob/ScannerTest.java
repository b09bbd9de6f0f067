/*
 * Checks where a typed scan code leads from the home tab. An item code or a product link opens the
 * item page with its id. Another web link opens a web page, and plain text opens a text screen.
 * Each test starts an AppHost as user type "1" and launches home.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.MipcaActivityCapture;
import com.garrinex.buyermob.activity.ScanTextActivity;
import com.garrinex.buyermob.activity.WebViewScanActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** The scanner, from the home tab's title bar: the code is typed, as there is no camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

	private AppHost host;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		BaseUtil.saveUserType("1");
		home = host.launch();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Keeps the request intent so that the scanner's result code and intent can be handed back to
	 * home with receiveResult, which lets home react to the scan. The settle call runs the
	 * scanner's pending work first, so the result is already set.
	 */
	private MipcaActivityCapture scan(String code) throws Exception {
		home.findViewById(R.id.title_bar_scan).performClick();
		Intent request = shadowOf(home).getNextStartedActivity();
		MipcaActivityCapture scanner = host.start(request);
		((EditText) scanner.findViewById(R.id.et_scan_input)).setText(code);
		scanner.findViewById(R.id.bt_scan_ok).performClick();
		host.settle();
		shadowOf(home).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		return scanner;
	}

	@Test
	public void scannedItemIdOpensTheProduct() throws Exception {
		// Reads the code from the server's first catalog item, so it matches whatever data that
		// server has loaded.
		String itemCode = host.server.catalog().items().get(0).get("itemCode").getAsString();
		scan(itemCode);
		Intent item = shadowOf(home).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals(itemCode, item.getStringExtra("item_id"));
	}

	@Test
	public void productLinkOpensTheProductAndOtherCodesTheirScreens() throws Exception {
		scan("https://shop.example/product/blue-mug/100003.html");
		// The trailing number of a product link, 100003 here, is what arrives as item_id.
		assertEquals("100003", shadowOf(home).getNextStartedActivity().getStringExtra("item_id"));

		// Follows the scanner, not home, because the scanner starts the page itself for this link
		// and home starts nothing.
		Activity page = host.follow(scan("https://shop.example/help/returns.html"));
		assertTrue(page instanceof WebViewScanActivity);
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		Activity text = host.follow(scan("WIFI:guest"));
		assertTrue(text instanceof ScanTextActivity);
		assertTrue(AppHost.texts(text).contains("WIFI:guest"));
	}
}
