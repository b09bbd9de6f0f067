/*
 * Opens settings and support screens from the home tab's menu and checks what they do. The tests
 * cover the version check and cache clearing, a language change that restarts the app, the debug
 * host setting, feedback checks and sending, the contact page after login, and the register form's
 * agreement. Each test launches home as user type "1". openFromMenu opens the menu, keeps it in a
 * field, and follows the chosen entry. Dialogs are read through the latest AlertDialog.
 */
package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.activity.AgreementActivity;
import com.garrinex.buyermob.activity.ContactUsActivity;
import com.garrinex.buyermob.activity.DebugPreferenceActivity;
import com.garrinex.buyermob.activity.LanguageActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.NewHomeActivity;
import com.garrinex.buyermob.activity.WebViewNtalkActivity;
import com.garrinex.buyermob.activity.sideslip.FeedBackActivity;
import com.garrinex.buyermob.activity.sideslip.SettingActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.DebugUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Scanner;

import standin.AppHost;

/** Settings and support, from the home tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppHost host;
	private Activity home;
	private Activity menu;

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

	private <T extends Activity> T openFromMenu(int entry) throws Exception {
		home.findViewById(R.id.title_bar_hamburger).performClick();
		// The menu is kept because the language test later delivers the settings result to it.
		menu = host.follow(home);
		menu.findViewById(entry).performClick();
		return host.follow(menu);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void versionCheckOffersTheNewerVersionAndCacheIsCleared() throws Exception {
		SettingActivity settings = openFromMenu(R.id.rl_menu_setting);
		// Skips the first shown text. It then expects the nine setting rows in order, with the
		// current version "v1.0" right after the version check row.
		assertEquals(Arrays.asList(settings.getString(R.string.setting_clearRecent), settings.getString(R.string.setting_clearCache),
				settings.getString(R.string.setting_versionCheck), "v1.0", settings.getString(R.string.setting_buyerProtection),
				settings.getString(R.string.setting_contactUs), settings.getString(R.string.setting_termsOfUse),
				settings.getString(R.string.setting_legal), settings.getString(R.string.setting_language)),
				AppHost.texts(settings).subList(1, 10));
		AppHost.tap(settings.findViewById(R.id.rl_setting_versioncheck));
		host.settle();
		// The server offers version 1.1, which the dialog names in its title.
		assertTrue(shadowOf(dialog()).getTitle().toString().contains("1.1"));
		dialog().dismiss();

		File cached = new File(settings.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		AppHost.tap(settings.findViewById(R.id.rl_setting_clearcache));
		// In this dialog the negative button is the one that clears the cache.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.settle();
		assertTrue(!cached.exists());
		// After clearing, the shown cache size reads 0B.
		assertEquals("0B", ((TextView) settings.findViewById(R.id.tv_setting_clearcache)).getText().toString());
	}

	@Test
	public void chosenLanguageIsTheOneTheAppThenAsksIn() throws Exception {
		SettingActivity settings = openFromMenu(R.id.rl_menu_setting);
		// Takes the request code the menu used to start settings, so a cancel result can be sent
		// back to the menu later.
		int settingsRequest = shadowOf(menu).getNextStartedActivityForResult().requestCode;
		AppHost.tap(settings.findViewById(R.id.rl_setting_language));
		LanguageActivity languages = host.follow(settings);
		ListView list = (ListView) languages.findViewById(R.id.setting_language_list);
		String[] codes = languages.getResources().getStringArray(R.array.app_languages);
		// List row 2 selects the code at index 1 of app_languages.
		list.performItemClick(null, 2, 2);
		assertEquals(codes[1], BuyerApplication.getBuyerAppLanguage());

		// Settings are built again, the old ones close, and the menu restarts the app on the home
		// tab, in the new language.
		shadowOf(settings).receiveResult(languages.getIntent(), Activity.RESULT_OK, null);
		assertEquals(codes[1], host.follow(settings).getResources().getConfiguration().locale.getLanguage());
		shadowOf(menu).callOnActivityResult(settingsRequest, Activity.RESULT_CANCELED, null);
		// The call count before the restart marks the first request the restarted app sends, and
		// that request must carry the new language code.
		int asked = host.server.calls().size();
		Activity again = host.follow(host.follow(menu));
		assertTrue(again.getClass().getName(), again instanceof NewHomeActivity);
		assertEquals(codes[1], again.getResources().getConfiguration().locale.getLanguage());
		assertEquals(codes[1], host.server.calls().get(asked).params.get("language"));
	}

	@Test
	public void debugScreenStoresTheHostTheAppThenCalls() throws Exception {
		SettingActivity settings = openFromMenu(R.id.rl_menu_setting);
		AppHost.tap(settings.findViewById(R.id.rl_setting_contactus));
		ContactUsActivity contact = host.follow(settings);
		DebugUtil.setApiHost("api.buyer.example");
		// Six taps on ll_debug, followed by a 1.3 s wait and settle, make the contact screen start
		// the debug preference screen.
		for (int i = 0; i < 6; i++) {
			AppHost.tap(contact.findViewById(R.id.ll_debug));
		}
		Thread.sleep(1300);
		host.settle();
		DebugPreferenceActivity debug = host.follow(contact);
		((android.preference.CheckBoxPreference) debug.findPreference("edit_host_state")).setChecked(true);
		((android.preference.EditTextPreference) debug.findPreference("edit_host")).setText(host.server.host());
		// Leaving the debug screen stores its choices, so the API host then reads back as the
		// server's host.
		host.leave(debug);
		assertEquals(host.server.host(), DebugUtil.getApiHost());
	}

	@Test
	public void feedbackIsSentOnlyWithAContentAndAValidEmail() throws Exception {
		FeedBackActivity feedback = openFromMenu(R.id.rl_menu_feedback);
		// Submitting with nothing filled in shows the no-content toast and sends nothing.
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals(feedback.getString(R.string.feed_back_activity_no_content_title), ShadowToast.getTextOfLatestToast());

		String topic = feedback.getResources().getStringArray(R.array.feedback_content_title)[1];
		// Finds the topic at index 1 of feedback_content_title among the touchable boxes by its
		// text, and selects it.
		for (android.view.View box : feedback.findViewById(R.id.flow_layout_feedback_comment).getTouchables()) {
			if (topic.equals(((TextView) box).getText().toString())) {
				box.performClick();
			}
		}
		((EditText) feedback.findViewById(R.id.edt_feedback_content_detail)).setText("The search is slow");
		((EditText) feedback.findViewById(R.id.edt_feedback_user_email)).setText("not-an-email");
		feedback.findViewById(R.id.btn_submit).performClick();
		// A malformed email stops the submit with the email error toast, before any call to the
		// server.
		assertEquals(feedback.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.calls("order-OrderReviews-feedBack.do").isEmpty());

		((EditText) feedback.findViewById(R.id.edt_feedback_user_email)).setText("ann@example.com");
		feedback.findViewById(R.id.btn_submit).performClick();
		host.settle();
		// The topic at index 1 is sent as id "2", and the detail text as remark.
		assertEquals("2", host.server.calls("order-OrderReviews-feedBack.do").get(0).params.get("id"));
		assertEquals("The search is slow", host.server.calls("order-OrderReviews-feedBack.do").get(0).params.get("remark"));
	}

	@Test
	public void contactUsOpensTheContactPageAfterLogin() throws Exception {
		host.addAccount("ann@example.com", "secret12");
		host.logIn("ann@example.com", "secret12");
		SettingActivity settings = openFromMenu(R.id.rl_menu_setting);
		AppHost.tap(settings.findViewById(R.id.rl_setting_contactus));
		ContactUsActivity contact = host.follow(settings);
		AppHost.tap(contact.findViewById(R.id.rl_contactus_phone));
		// The phone row starts an intent whose data is a tel: URI.
		assertEquals("tel:1-800-555-0199", shadowOf(contact).getNextStartedActivity().getDataString());
		AppHost.tap(contact.findViewById(R.id.ll_main_3));
		WebViewNtalkActivity page = host.follow(contact);
		// The contact page's URL carries the logged-in user's id as buyerId.
		assertTrue(page.getIntent().getStringExtra("url").contains("buyerId=" + BuyerApplication.getLoginDto().getUser().getUserid()));
		assertTrue(AppHost.texts(page).contains(page.getString(R.string.setting_contactUs_Customer)));
	}

	@Test
	public void agreementOfTheRegisterFormShowsTheBundledPage() throws Exception {
		((ViewGroup) home.findViewById(R.id.main_controller_tabbar)).getChildAt(4).performClick();
		// The fifth tab opens the account screen, from which login and then the register form
		// open.
		Activity account = host.follow(home);
		account.findViewById(R.id.account_user_login_button).performClick();
		LoginActivity2 login = host.follow(account);
		login.findViewById(R.id.lg_register).performClick();
		login.findViewById(R.id.reg_register_agree).performClick();
		AgreementActivity agreement = host.follow(login);
		assertTrue(AppHost.texts(agreement).contains("Membership agreement"));
		WebView page = (WebView) agreement.findViewById(R.id.agreement_text);
		// The agreement page loads the HTML bundled in the app's assets.
		assertEquals("file:///android_asset/agreement.html", shadowOf(page).getLastLoadedUrl());
		// The \A delimiter makes Scanner read the whole asset as one token.
		String html = new Scanner(agreement.getAssets().open("agreement.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(html.contains("agrees to the terms of use"));
	}
}
