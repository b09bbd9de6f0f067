/*
 * Exercises the app's web page screen. A home gallery banner opens in WebViewActivity, and sharing
 * it uses the server's share info and is followed by a rating dialog. The invitation page, reached
 * from the account tab, has script entry points that start item, store, list, web and home
 * screens. script calls one of those entry points directly, settles the looper and returns the
 * next started intent. loaded reads the WebView's last URL, and each test launches home with one
 * account added, logging in only where a session is needed.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.garrinex.buyermob.activity.DailyDealsActivity;
import com.garrinex.buyermob.activity.DailyDealsAndBestActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.WebViewActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiError;
import standin.AppHost;
import standin.Call;
import standin.StandInServer;

/** Web pages: a home banner's page and its share, the invitation page and its links into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static final String EMAIL = "omar@mail.example";
	private static final String PASSWORD = "web-page-7";
	/** The home gallery's web page banner (the data file's sixth). */
	private static final int WEB_BANNER = 5;

	private AppHost host;
	private Activity home;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		BaseUtil.saveUserType("1");
		host.addAccount(EMAIL, PASSWORD);
		home = host.launch();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Taps the home gallery's web page banner (a tap: a fling would spin the looper). */
	private WebViewActivity bannerPage() throws Exception {
		AdapterView<?> gallery = (AdapterView<?>) home.findViewById(R.id.gallery);
		// performItemClick with no view and with position and id both WEB_BANNER fires the
		// gallery's item listener directly.
		gallery.performItemClick(null, WEB_BANNER, WEB_BANNER);
		return host.follow(home);
	}

	private static String loaded(Activity page) {
		// The page's WebView has the id agreement_text, and its last loaded URL includes any
		// session query the app appended.
		return shadowOf((WebView) page.findViewById(R.id.agreement_text)).getLastLoadedUrl();
	}

	/** The page's script calls the app (JavascriptInterface "order"); the app answers on its handler. */
	private Intent script(WebViewActivity page, Runnable call) throws Exception {
		// The call runs on the test thread while the app answers on its handler, so settle must
		// run before the started intent is read.
		call.run();
		host.settle();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void bannerPageIsSharedWithTheBuyersLinkAndThenAsksForARating() throws Exception {
		// The data's module switches turn feedback on (the app's default is off); the app reads
		// them at its start.
		synchronized (host.server.state()) {
			// The switch is changed under the state lock and home is launched again, because the
			// launch in setUp read the switches before the change.
			host.server.catalog().root().getAsJsonObject("modules").addProperty("feedBack_switch", "Y");
		}
		home = host.launch();
		host.logIn(EMAIL, PASSWORD);
		WebViewActivity page = bannerPage();
		String url = "https://" + host.server.host() + "/page/autumn-sale.html";
		// Once logged in, the banner URL gets the session key appended as the session query
		// parameter.
		assertEquals(url + "?session=" + BuyerApplication.getLoginDto().getSessionkey(), loaded(page));

		// The title bar's scan button shares here: it asks the server for share info with pageType
		// LP, then starts a chooser for result.
		page.findViewById(R.id.title_bar_scan).performClick();
		host.settle();
		assertEquals("LP", host.server.calls("user-InviteFriends-getShareInfo.do").get(0).params.get("pageType"));
		ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
		// The chooser also sits in the plain started queue, so it is drained here; the later
		// getNextStartedActivity then returns the rating's view intent.
		shadowOf(page).getNextStartedActivity();
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared link uses the page URL without the session, with invitorid set to the
		// account's user id prefixed by i.
		String shortid = "i" + host.server.state().account(EMAIL).userid;
		assertEquals("Sign up with my link and get a welcome coupon: " + url + "?invitorid=" + shortid,
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Back from sharing, the rating dialog shows: the module switches turned feedback on.
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		host.settle();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.rate_app_title), shadowOf(rate).getTitle().toString());
		// Accepting the rating opens an ACTION_VIEW intent and records the current app version as
		// rated in preferences.
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		assertEquals(BuyerApplication.getVersion(), PreferenceUtil.getRatedAppVersion());
	}

	@Test
	public void invitationPageLinksLeadIntoTheAppsScreens() throws Exception {
		host.logIn(EMAIL, PASSWORD);
		// Tab 4 is the account tab, and its invite row opens the invitation page with the session
		// in its URL.
		Activity account = PromoSteps.tab(host, home, 4);
		account.findViewById(R.id.rl_profile_invite).performClick();
		final WebViewActivity page = host.follow(account);
		assertTrue(loaded(page), loaded(page).contains("app-invitefriend.html?session="));

		// toItemDetail and toStoreDetail take the id the script passes and start the item or store
		// screen with it as the item_id or seller_id extra.
		Intent item = script(page, new Runnable() {
			public void run() {
				page.toItemDetail("100003");
			}
		});
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("100003", item.getStringExtra("item_id"));
		Intent store = script(page, new Runnable() {
			public void run() {
				page.toStoreDetail("21003");
			}
		});
		assertEquals(SellerStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("21003", store.getStringExtra("seller_id"));
		// An app-list link with a webUrl opens the list screen for that URL; with only the
		// daily-deals extension it opens the daily deals screen instead.
		final String list = "https://" + host.server.host() + "/mobileApiWeb/search-Recommend-getItems.do?sort=newArrival";
		Intent arrivals = script(page, new Runnable() {
			public void run() {
				page.webLinkCommon("{\"des\":\"app-list\",\"webUrl\":\"" + list + "\",\"title\":\"New in\"}");
			}
		});
		assertEquals(DailyDealsAndBestActivity.class.getName(), arrivals.getComponent().getClassName());
		assertEquals(list, arrivals.getStringExtra("url"));
		Intent deals = script(page, new Runnable() {
			public void run() {
				page.webLinkCommon("{\"des\":\"app-list\",\"extension\":\"daily-deals\"}");
			}
		});
		assertEquals(DailyDealsActivity.class.getName(), deals.getComponent().getClassName());
		// A page within the app: the session goes along only to the invitation page's own host.
		final String rules = "https://" + android.net.Uri.parse(loaded(page)).getHost() + "/activities/rules.html";
		Intent ownHost = script(page, new Runnable() {
			public void run() {
				page.webLinkCommon("{\"des\":\"web-in\",\"webUrl\":\"" + rules + "\"}");
			}
		});
		assertEquals(rules + "?session=" + BuyerApplication.getLoginDto().getSessionkey(), ownHost.getStringExtra("url"));
		// A URL on another host is passed through unchanged, with no session added.
		Intent otherHost = script(page, new Runnable() {
			public void run() {
				page.webLinkCommon("{\"des\":\"web-in\",\"webUrl\":\"https://x.example/p.html\"}");
			}
		});
		assertEquals("https://x.example/p.html", otherHost.getStringExtra("url"));
		// goHome starts MainControllerActivity with to_index index_home, which TabsTest shows
		// routes to the home tab.
		Intent home = script(page, new Runnable() {
			public void run() {
				page.goHome();
			}
		});
		assertEquals(MainControllerActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("index_home", home.getStringExtra("to_index"));

		// The invitation's own share, then a coupon link that goes home and leaves the page.
		Intent chooser = script(page, new Runnable() {
			public void run() {
				page.webLinkShareEncourage("{\"inviteurl\":\"https://x.example/i/1\",\"messageTitle\":\"Hi\",\"messageContent\":\"Join me \"}");
			}
		});
		// The shared text is messageContent followed directly by inviteurl, so the trailing space
		// in the content is the only separator.
		assertEquals("Join me https://x.example/i/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// A home link with the newCoupon founction routes to the home tab and also finishes the
		// web page.
		Intent homeTab = script(page, new Runnable() {
			public void run() {
				page.webLinkCommon("{\"des\":\"home\",\"founction\":\"newCoupon\"}");
			}
		});
		assertEquals("index_home", homeTab.getStringExtra("to_index"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void visitorIsAskedToSignInToShareAndAFailedShareInfoSaysWhy() throws Exception {
		// Without a login, the share button starts the login screen and makes no share-info call.
		WebViewActivity page = bannerPage();
		page.findViewById(R.id.title_bar_scan).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, host.server.calls("user-InviteFriends-getShareInfo.do").size());

		host.logIn(EMAIL, PASSWORD);
		// The share-info handler now throws, so the ApiError's message reaches the buyer as a
		// toast and no chooser starts.
		host.server.on("user-InviteFriends-getShareInfo.do", new StandInServer.Handler() {
			public JsonElement handle(Call c) throws ApiError {
				throw new ApiError(ApiError.ERROR, "Sharing is paused.");
			}
		});
		page.findViewById(R.id.title_bar_scan).performClick();
		host.settle();
		assertEquals("Sharing is paused.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}
}
