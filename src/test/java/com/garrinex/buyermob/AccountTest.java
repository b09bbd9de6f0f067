/*
 * Robolectric tests that drive the buyer app's sign-in, registration, guest entry, account tab,
 * membership page and sign-out through an AppHost and its server. Each test gets a fresh host in
 * setUp and stops it in tearDown. A test opens screens by tapping views and following the activity
 * they start with host.follow, types into fields and taps buttons. It then calls host.settle so
 * the server's answers are handled before anything is checked. The checks look at both sides: the
 * server's accounts, sessions and recorded calls, and the app's login
 * (BuyerApplication.getLoginDto and the AuthInfo preference). The private helpers at the end hold
 * the repeated steps.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.activity.AddressAddActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.MemberActivity;
import com.garrinex.buyermob.activity.MyCouponActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.sideslip.AddressActivity;
import com.garrinex.buyermob.activity.sideslip.MessageTopicListActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.utils.AuthInfo;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;
import com.garrinex.libs.utils.DES;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AppHost;
import standin.State;
import standin.StandInServer.Received;

/** Sign-in, registration, the guest entry, the account tab, membership and signing out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Recreated for every test, so each test starts from the accounts and recorded calls a new
	 * AppHost gives.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		// Saved before any screen is built, as AccountListsTestBase also does before it logs in.
		BaseUtil.saveUserType("1");
	}

	@After
	public void tearDown() {
		// Runs after a failed test too, so the host is always stopped before the next test builds
		// its own.
		host.stop();
	}

	// ------------------------------------------------------------------ the jobs

	@Test
	public void registerOnTheLoginScreenCreatesTheAccountLogsInAndGivesTheSignUpCoupon() throws Exception {
		Activity profile = accountTab();
		LoginActivity2 login = openLogin(profile);
		// Opened from the account tab rather than from the cart, the login screen keeps the guest
		// entry hidden; theCartOffersTheGuestEntry checks the other case.
		assertFalse(login.findViewById(R.id.lg_guest).isShown());
		login.findViewById(R.id.lg_register).performClick();
		// The register button switches the same activity to its register layout; no new screen is
		// started.
		assertTrue(login.findViewById(R.id.register_lay).isShown());
		register(login, "ann@example.com", "abc123", "abc123");

		State.Account a = host.server.state().account("ann@example.com");
		// Encrypting the plain password with the same DES key gives exactly what the server
		// stored, so the app sent the password encrypted this way.
		assertEquals(DES.encrypt("abc123", DebugUtil.getApiSecurity()), a.pwd);
		assertEquals(a.userid, BuyerApplication.getLoginDto().getUser().getUserid());
		// The stored auth preference has to contain the new user id, which is what the restart
		// test relies on.
		assertTrue(AuthInfo.getInstance().loadAuthPref(login).contains(a.userid));
		// The sign-up coupon step: the stand-in gave the account its coupon, the app shows it.
		assertEquals(1, host.server.calls("coupon-Coupon-registCoupon.do").size());
		assertTrue(a.data.coupons.contains("WELCOME5"));
		// The coupon is shown in a PopupWindow, not an activity, so it is read from the latest
		// popup Robolectric recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<String> coupon = AppHost.texts(popup.getContentView());
		// The expected line is built from the string resource with " 30.00", so a change in the
		// resource's wording does not break the check.
		assertTrue(coupon.toString(), coupon.contains(login.getString(R.string.pay_suc_coupon_mininum, " 30.00")));
		popup.getContentView().findViewById(R.id.bt_continue_shopping).performClick();
		// Continuing from the coupon popup closes the login screen.
		assertTrue(login.isFinishing());

		// host.back brings the account tab to the front again now that the login screen has
		// finished.
		host.back(login, profile);
		assertTrue(AppHost.texts(profile).contains("ann"));
		// With a login the sign-in button on the tab is hidden.
		assertFalse(profile.findViewById(R.id.account_user_login_button).isShown());
	}

	@Test
	public void signInStoresTheLoginAndItIsStillThereAfterARestart() throws Exception {
		host.addAccount("bo@example.com", "abc123");
		Activity profile = accountTab();
		LoginActivity2 login = openLogin(profile);
		signIn(login, "bo@example.com", "abc123");
		assertTrue(login.isFinishing());
		// The first recorded login call; its pwd parameter must be the DES-encrypted password, not
		// the typed text.
		Received call = host.server.calls("dhnew.User.Login").get(0);
		assertEquals(DES.encrypt("abc123", DebugUtil.getApiSecurity()), call.params.get("pwd"));
		host.back(login, profile);
		assertTrue(AppHost.texts(profile).contains("bo@example.com"));

		// A restart: the cached login is gone and the app reads the stored one back.
		BuyerApplication.setLoginDto(null);
		// The in-memory login is null here, so the address the new tab shows can only come from
		// the stored login.
		Activity again = accountTab();
		assertTrue(AppHost.texts(again).contains("bo@example.com"));
		// The level image appears only once the tab has loaded the account's data with the
		// restored login.
		assertTrue(again.findViewById(R.id.account_user_login_lv).isShown());
	}

	@Test
	public void anExpiredSessionLogsInAgainWithTheStoredLogin() throws Exception {
		host.addAccount("cy@example.com", "abc123");
		// Logs in directly through the host, without going through the screens of this test.
		host.logIn("cy@example.com", "abc123");
		// Final so the Callable below can read it.
		final String old = BuyerApplication.getLoginDto().getSessionkey();
		// The server drops the session, so the app's next request with this key fails and the app
		// has to log in again.
		host.server.state().closeSession(old);

		final Activity profile = accountTab();
		// Settles round after round, at most five, until the app holds a session key different
		// from the old one.
		settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !old.equals(BuyerApplication.getLoginDto().getSessionkey());
			}
		});
		List<Received> logins = host.server.calls("dhnew.User.Login");
		// Two login calls: the one from host.logIn and the automatic one, which is the only one
		// sent with autologin "1".
		assertEquals(2, logins.size());
		assertEquals("1", logins.get(1).params.get("autologin"));
		String renewed = BuyerApplication.getLoginDto().getSessionkey();
		assertNotEquals(old, renewed);
		assertNotNull(host.server.state().session(renewed));
		// The renewed key has to be both known to the server and saved in the app's auth
		// preference.
		assertTrue(AuthInfo.getInstance().loadAuthPref(profile).contains(renewed));
		// With the new session the account tab loads the level again.
		assertTrue(accountTab().findViewById(R.id.account_user_login_lv).isShown());
	}

	@Test
	public void theCartOffersTheGuestEntry() throws Exception {
		Activity profile = accountTab();
		profile.findViewById(R.id.title_bar_cart).performClick();
		NewCartActivity cart = host.follow(profile);
		// Checking out without a login opens the login screen from the cart.
		cart.findViewById(R.id.btn_check_out).performClick();
		LoginActivity2 login = host.follow(cart);
		assertTrue(login.findViewById(R.id.lg_guest).isShown());
		login.findViewById(R.id.lg_guest).performClick();
		host.settle();
		// The guest entry makes exactly one visitor call.
		assertEquals(1, host.server.calls("user-Visitor-enter.do").size());
		Intent address = shadowOf(login).getNextStartedActivity();
		assertEquals(AddressAddActivity.class.getName(), address.getComponent().getClassName());
		// The guest goes on to the add-address screen, marked as coming from the login screen.
		assertEquals("login", address.getStringExtra("from"));
		// Entering as a guest does not create a login.
		assertNull(BuyerApplication.getLoginDto());
		// The cart stays open in this JVM and would take the sign-out event of a later test.
		EventBus.getDefault().unregister(cart);
	}

	@Test
	public void googleTwitterAndFacebookSignInWithoutAnAccountLeaveTheBuyerSignedOut() throws Exception {
		LoginActivity2 login = openLogin(accountTab());
		login.findViewById(R.id.lg_google).performClick();
		IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
		assertNotNull(google);
		// The Google sign-in screen is answered with a cancel, as if the buyer backed out.
		shadowOf(login).receiveResult(google.intent, Activity.RESULT_CANCELED, null);
		login.findViewById(R.id.twitter_login_button).performClick();
		login.findViewById(R.id.lg_facebook).performClick();
		IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
		// Facebook's own login activity is started; it is found by class name.
		assertEquals("com.facebook.LoginActivity", facebook.intent.getComponent().getClassName());
		shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
		host.settle();

		// After the Facebook cancel the app shows a toast that starts with "facebook:".
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("facebook:"));
		assertTrue(host.server.calls("dhnew.User.ThirdSiteLogin").isEmpty());
		assertNull(BuyerApplication.getLoginDto());
		// No third-party sign-in call was made and no login was stored, so the login screen stays
		// open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void theAccountTabShowsNameLevelAndCountsAndOpensTheBuyersScreens() throws Exception {
		host.addAccount("dee@example.com", "abc123");
		State.Account a = host.server.state().account("dee@example.com");
		// The experience and the coupon are set before logging in, so the account data the tab
		// loads includes them.
		a.exp = 600;
		a.data.coupons.add("SAVE12");
		// Only these two: a new account also gets the data file's welcome messages.
		a.data.messages.clear();
		a.data.messages.add(new State.Message("m1", "Shipped", "Your order is on its way."));
		a.data.messages.add(new State.Message("m2", "Welcome", "Thanks for joining."));
		host.logIn("dee@example.com", "abc123");

		Activity profile = accountTab();
		List<String> texts = AppHost.texts(profile);
		assertTrue(texts.toString(), texts.contains("dee@example.com"));
		// 600 of 1,500 experience is shown with a thousands separator, as "600/1,500".
		assertTrue(texts.toString(), texts.contains(profile.getString(R.string.member_e, "600/1,500")));
		ImageView level = (ImageView) profile.findViewById(R.id.account_user_login_lv);
		// With 600 experience the tab shows the level-2 icon, compared by the resource id the
		// drawable was created from.
		assertEquals(R.drawable.icon_account_user_lv_2, shadowOf(level.getDrawable()).getCreatedFromResId());
		// The text helper returns null for a hidden view, so these checks also prove the counts
		// are shown: 2 messages and 1 coupon.
		assertEquals("2", text(profile, R.id.tv_message_num));
		assertEquals("1", text(profile, R.id.tv_coupon_num));

		// Rows and screens are paired by index; each row must start the screen at the same index.
		int[] rows = { R.id.rl_profile_orders, R.id.rl_profile_messages, R.id.rl_profile_favorites,
				R.id.rl_profile_coupons, R.id.rl_profile_address, R.id.rl_profile_setting };
		Class<?>[] screens = { OrderMainActiviy.class, MessageTopicListActivity.class, NewFavoriteActivity.class,
				MyCouponActivity.class, AddressActivity.class, SettingActivity.class };
		for (int i = 0; i < rows.length; i++) {
			profile.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each round sees only the
			// screen its own tap started.
			assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Runs on a screen 1200dp high; the other tests keep the default size.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void theMembershipPageShowsLevelExperiencePrivilegesAndWaysToEarn() throws Exception {
		host.addAccount("eve@example.com", "abc123");
		host.server.state().account("eve@example.com").exp = 600;
		host.logIn("eve@example.com", "abc123");
		Activity profile = accountTab();
		// Tapping the level area opens the membership page.
		profile.findViewById(R.id.account_user_login_y).performClick();
		MemberActivity member = host.follow(profile);
		// The page shows its content half a second after the answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		List<String> texts = AppHost.texts(member);
		assertTrue(texts.toString(), texts.contains(member.getString(R.string.member_lv, "D2")));
		// With 600 of 1,500 experience the page shows level D2 and names D3 as the next level.
		assertTrue(texts.toString(), texts.contains(member.getString(R.string.member_exp, "600/1,500", "D3")));
		// 900 is the difference between 1,500 and 600.
		assertTrue(texts.toString(), texts.contains("900"));
		assertTrue(texts.toString(), texts.contains("Priority customer service"));
		assertTrue(texts.toString(), texts.contains("A review with photos"));
	}

	@Test
	public void signOutInSettingsClearsTheLoginAndTheAccountTabOffersSignIn() throws Exception {
		host.addAccount("fay@example.com", "abc123");
		host.logIn("fay@example.com", "abc123");
		// Kept to check afterwards that the server no longer knows this session.
		String session = BuyerApplication.getLoginDto().getSessionkey();
		Activity profile = accountTab();
		profile.findViewById(R.id.rl_profile_setting).performClick();
		SettingActivity setting = host.follow(profile);
		setting.findViewById(R.id.btn_setting_signout).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(setting.getString(R.string.signout_msg), shadowOf(ask).getMessage());
		// In this dialog the negative button is the one that signs out.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle();

		// After signing out the server no longer has the session and the stored login is an empty
		// string.
		assertNull(host.server.state().session(session));
		assertEquals("", AuthInfo.getInstance().loadAuthPref(setting));
		assertEquals(setting.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
		// Signed out, the settings screen hides its sign-out button.
		assertFalse(setting.findViewById(R.id.btn_setting_signout).isShown());
		setting.findViewById(R.id.title_bar_back).performClick();
		host.back(setting, profile);
		// Back on the account tab the sign-in button shows again and the address is gone.
		assertTrue(profile.findViewById(R.id.account_user_login_button).isShown());
		assertFalse(AppHost.texts(profile).contains("fay@example.com"));
		// The login is read through BuyerApplication's static methods, so it is cleared by hand
		// and confirmed null before the test ends.
		BuyerApplication.setLoginDto(null);
		assertNull(BuyerApplication.getLoginDto());
	}

	// ------------------------------------------------------------------ checks and error paths

	@Test
	public void theRegisterPageChecksItsFieldsAndATakenEmail() throws Exception {
		host.addAccount("taken@example.com", "abc123");
		LoginActivity2 login = openLogin(accountTab());
		login.findViewById(R.id.lg_register).performClick();
		// The word that joins the missing field names comes from a resource, so the expected
		// message is built from the same resource.
		String and = login.getString(R.string.and);
		// With every field empty, one message names both the e-mail and the password.
		register(login, "", "", "");
		assertEquals(login.getString(R.string.error_empty, "E-mail " + and + " Password"), dialogMessage());
		// An address without a dot after the "@" is refused.
		register(login, "ann@example", "abc123", "abc123");
		assertEquals(login.getString(R.string.error_email), dialogMessage());
		// A password made only of letters is refused, while abc123 passes.
		register(login, "ann@example.com", "abcdef", "abcdef");
		assertEquals(login.getString(R.string.error_pwd), dialogMessage());
		register(login, "ann@example.com", "abc123", "abc124");
		assertEquals(login.getString(R.string.error_re_pwd), dialogMessage());
		// None of the four rejected forms reached the server.
		assertTrue(host.server.calls("dhnew.User.Register").isEmpty());
		register(login, "taken@example.com", "abc123", "abc123");
		// For a taken address the server's own message is shown as it is, and no login is stored.
		assertEquals("This email is already registered.", dialogMessage());
		assertNull(BuyerApplication.getLoginDto());
		assertFalse(login.isFinishing());
	}

	@Test
	public void signInWithAnEmptyFieldOrAWrongPasswordShowsTheMessageAndStoresNothing() throws Exception {
		host.addAccount("gil@example.com", "abc123");
		LoginActivity2 login = openLogin(accountTab());
		// Empty e-mail and empty password are each caught on the screen, so no login call is made
		// for them.
		signIn(login, "", "abc123");
		assertEquals(login.getString(R.string.error_email_empty), dialogMessage());
		signIn(login, "gil@example.com", "");
		assertEquals(login.getString(R.string.error_pwd_empty), dialogMessage());
		assertTrue(host.server.calls("dhnew.User.Login").isEmpty());
		// Only the wrong password reaches the server; its answer is shown in a dialog under the
		// login error title.
		signIn(login, "gil@example.com", "abc124");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.login_error_title), shadowOf(error).getTitle());
		assertEquals("The password is not correct.", shadowOf(error).getMessage());
		assertFalse(login.isFinishing());
		assertNull(BuyerApplication.getLoginDto());
		// A failed sign-in leaves the auth preference empty.
		assertTrue(TextUtils.isEmpty(AuthInfo.getInstance().loadAuthPref(login)));
	}

	@Test
	public void whenLoggingInAgainFailsTheAppAsksForTheLogin() throws Exception {
		host.addAccount("hal@example.com", "abc123");
		host.logIn("hal@example.com", "abc123");
		// The session is closed, so the tab has to log in again with the stored login.
		host.server.state().closeSession(BuyerApplication.getLoginDto().getSessionkey());
		// Meanwhile the password was changed elsewhere.
		host.server.state().account("hal@example.com").pwd = DES.encrypt("xyz789", DebugUtil.getApiSecurity());
		// The stored password no longer matches, so that second login fails.
		final Activity profile = accountTab();
		settleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so the check below still finds
				// it.
				return shadowOf(profile).peekNextStartedActivity() != null;
			}
		});
		assertEquals(LoginActivity2.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedOutTheAccountTabOffersSignInAndGoesOnToTheRowAfterwards() throws Exception {
		host.addAccount("ivy@example.com", "abc123");
		Activity profile = accountTab();
		// Signed out, the tab shows the sign-in button and hides the level area and the coupon
		// count.
		assertTrue(profile.findViewById(R.id.account_user_login_button).isShown());
		assertFalse(profile.findViewById(R.id.account_user_login_y).isShown());
		assertFalse(profile.findViewById(R.id.tv_coupon_num).isShown());
		// Without a login, tapping Orders opens the login screen first.
		profile.findViewById(R.id.rl_profile_orders).performClick();
		LoginActivity2 login = host.follow(profile);
		signIn(login, "ivy@example.com", "abc123");
		host.back(login, profile);
		// Once signed in and back on the tab, the app goes on to the orders screen the buyer
		// tapped.
		assertEquals(OrderMainActiviy.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// Membership needs a login too: coming back without one closes the page.
		BuyerApplication.setLoginDto(null);
		// Both the in-memory and the stored login are removed, so the membership page finds none.
		AuthInfo.getInstance().clearAuthPref(profile);
		profile.findViewById(R.id.rl_profile_2Vip).performClick();
		MemberActivity member = host.follow(profile);
		// The membership page itself opens the login screen.
		LoginActivity2 ask = host.follow(member);
		ask.findViewById(R.id.lg_cancel).performClick();
		host.back(ask, member);
		// Cancelling that login closes the membership page.
		assertTrue(member.isFinishing());
	}

	// ------------------------------------------------------------------ steps

	/** The launcher with to_index=index_account, as the menu and message links open the tab. */
	private Activity accountTab() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainControllerActivity.class);
		// host.start builds the launcher and host.follow builds the screen it starts in turn.
		return host.follow(host.start(intent.putExtra("to_index", "index_account")));
	}

	private LoginActivity2 openLogin(Activity profile) throws Exception {
		// The sign-in button on the account tab opens the login screen.
		profile.findViewById(R.id.account_user_login_button).performClick();
		return host.follow(profile);
	}

	private void register(LoginActivity2 login, String email, String pwd, String again) throws Exception {
		type(login, R.id.reg_email, email);
		// The e-mail field offers its suggestions a moment after typing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		type(login, R.id.reg_password, pwd);
		type(login, R.id.reg_re_password, again);
		login.findViewById(R.id.btn_register).performClick();
		// Settles so the server's answer has been handled before the caller checks anything.
		host.settle();
	}

	private void signIn(LoginActivity2 login, String email, String pwd) throws Exception {
		type(login, R.id.lg_email, email);
		type(login, R.id.lg_password, pwd);
		login.findViewById(R.id.lg_login).performClick();
		// Settles so the server's answer has been handled before the caller checks anything.
		host.settle();
	}

	/** The login again is a second round of requests: settles until it has ended (or 5 rounds). */
	private void settleUntil(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so nothing runs if it already holds. After
		// five rounds the method returns without failing and leaves it to the caller's asserts.
		for (int i = 0; i < 5 && !done.call(); i++) {
			host.settle();
		}
	}

	/**
	 * Sets the text directly, with no key events; the field's TextWatchers still see the change.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// Null for a hidden view, so an equality check on the result also fails when the view is
		// not shown.
		return v.isShown() ? v.getText().toString() : null;
	}

	private static String dialogMessage() {
		// The message of the newest dialog, turned into a String; each failed register or sign-in
		// attempt above shows a new dialog.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
