/*
 * Robolectric tests of the menu that the tab screens open from their title bar. setUp gives each
 * test a fresh install and a new AppHost, and tearDown stops that host. The tests check four
 * things: that every tab's title bar starts the menu, that each entry starts its screen or tab,
 * that logged-out entries go to login and resume after a successful one, and that a logged-in menu
 * shows the summary counts. The helper open builds a new menu for every tap, so each menu reads
 * the login state current at that moment and its started-activity queue holds only that tap's
 * intent.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrinex.buyermob.activity.HamburgerMenuActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.MipcaActivityCapture;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.activity.PersonalRecActivity;
import com.garrinex.buyermob.activity.PurchaseActivity;
import com.garrinex.buyermob.activity.ReviewActivity;
import com.garrinex.buyermob.activity.WebViewActivity;
import com.garrinex.buyermob.activity.WebViewNtalkActivity;
import com.garrinex.buyermob.activity.sideslip.FeedBackActivity;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.utils.BaseUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;
import standin.State;

/** The menu (HamburgerMenuActivity) opened from the title bar of the tab screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static final String EMAIL = "ann@example.com";
	private static final String SUMMARY = "home-Common-getSummaryInfo.do";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		AppHost.freshInstall();
		host = new AppHost();
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** A new menu as the tab screens open it (no back button), running. */
	private HamburgerMenuActivity menu() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HamburgerMenuActivity.class);
		// have_back is false because the tab screens open the menu that way; the first test checks
		// that the back button stays hidden as a result.
		return Robolectric.buildActivity(HamburgerMenuActivity.class, intent.putExtra("have_back", false)).setup().get();
	}

	/** Taps an entry of a new menu and returns the intent of the screen it opens. */
	private Intent open(int entry) {
		HamburgerMenuActivity menu = menu();
		menu.findViewById(entry).performClick();
		// This takes the earliest intent the menu started. Because the menu is brand new, that
		// intent can only come from this tap. If the tap started nothing, the result is null and
		// the assertion helpers fail on it.
		return shadowOf(menu).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		// The intent is matched by its component's class name only, so extras are checked
		// separately, as assertTab does for to_index.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void assertTab(String toIndex, Intent intent) {
		assertOpens(MainControllerActivity.class, intent);
		assertEquals(toIndex, intent.getStringExtra("to_index"));
	}

	@Test
	public void menuOpensFromEachTabAndEveryEntryOpensItsScreen() throws Exception {
		Activity home = host.launch();
		for (String tab : new String[] { "index", "index_categories", "index_deals", "index_stores", "index_account" }) {
			// The launched home activity already is the "index" tab. Each other tab is reached by
			// starting MainControllerActivity with its to_index extra and following that intent to
			// a running screen.
			Activity screen = tab.equals("index") ? home : host.follow(host.start(new Intent(home, MainControllerActivity.class).putExtra("to_index", tab)));
			screen.findViewById(R.id.title_bar_hamburger).performClick();
			// Only the intent is checked here; none of these menus is started.
			assertOpens(HamburgerMenuActivity.class, shadowOf(screen).getNextStartedActivity());
		}
		home.findViewById(R.id.title_bar_hamburger).performClick();
		// Following home's started intent gives the menu the title bar really opened, not one
		// built by menu(), so its text and hidden back button are checked as a tab screen shows
		// them.
		HamburgerMenuActivity shown = host.follow(home);
		assertTrue(AppHost.texts(shown).contains(shown.getString(R.string.hamburger_messages)));
		assertFalse(shown.findViewById(R.id.title_bar_back).isShown());

		assertTab("index", open(R.id.rl_menu_home));
		assertTab("index_categories", open(R.id.rl_menu_categories));
		assertTab("index_account", open(R.id.rl_menu_account));
		assertOpens(PersonalRecActivity.class, open(R.id.rl_menu_viewed));
		assertOpens(ReviewActivity.class, open(R.id.rl_menu_review));
		assertOpens(PurchaseActivity.class, open(R.id.rl_menu_recent));
		assertOpens(SettingActivity.class, open(R.id.rl_menu_setting));
		assertOpens(FeedBackActivity.class, open(R.id.rl_menu_feedback));
		assertEquals(Intent.ACTION_VIEW, open(R.id.rl_menu_rate_app).getAction());
		assertOpens(NewCartActivity.class, open(R.id.title_bar_cart));
		assertOpens(NewSearchActivity.class, open(R.id.title_bar_scan));
		assertOpens(MipcaActivityCapture.class, open(R.id.title_bar_search));
		// Each default passed to getBooleanExtra is the opposite of the expected value, so a
		// missing extra fails the assertion: sign-in must send true and join-free must send false.
		assertTrue(open(R.id.tv_menu_sign_in).getBooleanExtra("login_or_register", false));
		assertFalse(open(R.id.tv_menu_join_free).getBooleanExtra("login_or_register", true));
		// Logged out, the buyer's own entries ask to log in first.
		for (int entry : new int[] { R.id.rl_menu_order, R.id.rl_menu_message, R.id.rl_menu_favorite,
				R.id.rl_menu_customer, R.id.rl_menu_invite }) {
			assertOpens(LoginActivity2.class, open(entry));
		}
		host.addAccount(EMAIL, "secret1");
		// This comes after the logged-out loop so that the same five entries, tapped on new menus,
		// now open their own screens instead of login.
		host.logIn(EMAIL, "secret1");
		assertOpens(OrderMainActiviy.class, open(R.id.rl_menu_order));
		assertOpens(MessageTopicListActivity.class, open(R.id.rl_menu_message));
		assertOpens(NewFavoriteActivity.class, open(R.id.rl_menu_favorite));
		assertOpens(WebViewNtalkActivity.class, open(R.id.rl_menu_customer));
		assertOpens(WebViewActivity.class, open(R.id.rl_menu_invite));
	}

	@Test
	public void aLoginAskedForByAnEntryOpensItsScreenAfterwards() throws Exception {
		HamburgerMenuActivity menu = menu();
		menu.findViewById(R.id.rl_menu_favorite).performClick();
		Intent login = shadowOf(menu).getNextStartedActivity();
		assertOpens(LoginActivity2.class, login);
		// Login cancelled: the menu stays and opens nothing.
		shadowOf(menu).receiveResult(login, Activity.RESULT_CANCELED, null);
		// After a cancelled login, nothing is queued and the menu is not finishing.
		assertTrue(shadowOf(menu).getNextStartedActivity() == null && !menu.isFinishing());
		host.addAccount(EMAIL, "secret1");
		host.logIn(EMAIL, "secret1");
		// The login only happens now, and the same login intent is answered with RESULT_OK, so the
		// menu resumes the favorites entry it was asked for.
		shadowOf(menu).receiveResult(login, Activity.RESULT_OK, null);
		assertOpens(NewFavoriteActivity.class, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void loggedInTheMenuShowsTheSummaryCounts() throws Exception {
		host.addAccount(EMAIL, "secret1");
		State.Account ann = host.server.state().account(EMAIL);
		// Only these two: a new account also gets the data file's welcome messages.
		ann.data.messages.clear();
		ann.data.messages.add(new State.Message("m1", "Shipped", "Your parcel left."));
		ann.data.messages.add(new State.Message("m2", "Coupon", "A coupon for you."));
		ann.data.cart.add(new State.CartLine("l1", "100001", "100001-01", 2));
		host.logIn(EMAIL, "secret1");
		// The number of summary calls is counted before launch, so settleAfter waits for a call
		// made after this count rather than for an earlier one.
		int before = host.server.calls(SUMMARY).size();
		Activity home = host.launch();
		host.settleAfter(SUMMARY, before);
		host.settleLater();
		// The account tab shows the unread messages.
		View account = ((android.view.ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4);
		// "2" is the two messages set above; the cart line does not change this count.
		assertEquals("2", ((TextView) account.findViewById(R.id.img_tip)).getText().toString());
		home.findViewById(R.id.title_bar_hamburger).performClick();
		HamburgerMenuActivity menu = host.follow(home);
		assertEquals("2", ((TextView) menu.findViewById(R.id.tv_menu_message_num)).getText().toString());
		assertTrue(menu.findViewById(R.id.tv_menu_message_num).isShown());
		// The join-or-sign-in block is hidden once logged in.
		assertFalse(menu.findViewById(R.id.menu_join_or_sign).isShown());
		// The e-mail is not confirmed yet: the entry sends the confirmation mail.
		assertTrue(menu.findViewById(R.id.rl_menu_edm).isShown());
		menu.findViewById(R.id.rl_menu_edm).performClick();
		// A starting count of 0 waits for any call to the confirmation endpoint, since none has
		// been made in this test.
		host.settleAfter("home-Common-sendConfirmEDMEmail.do", 0);
		assertEquals(menu.getString(R.string.edm_send_success), ShadowToast.getTextOfLatestToast());
	}
}
