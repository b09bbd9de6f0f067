package com.garrinex.buyermob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.VIPClubHomeActivity;
import com.garrinex.buyermob.activity.VipClubListActivity;
import com.garrinex.buyermob.utils.BaseUtil;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.State;

/** The VIP club, the tab bar's last tab: its page for a VIP, a buyer on the way there and a visitor. */
@RunWith(RobolectricTestRunner.class)
public class VipClubTest {

	private static final String EMAIL = "ria@mail.example";
	private static final String PASSWORD = "club-2026";

	private AppHost host;
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		BaseUtil.saveUserType("1");
		host.addAccount(EMAIL, PASSWORD);
		account = host.server.state().account(EMAIL);
	}

	@After
	public void tearDown() {
		ShadowChoreographer.setPaused(false);
		host.stop();
	}

	/**
	 * The club's tab. Its page moves the spend label on every layout pass
	 * (VIPClubHomeActivity.progressIndicater), so frames are stepped with the clock here rather
	 * than run until none is left.
	 */
	private VIPClubHomeActivity club() throws Exception {
		Activity home = host.launch();
		ShadowChoreographer.setPaused(true);
		VIPClubHomeActivity club = PromoSteps.tab(host, home, 5);
		frames();
		return club;
	}

	private <T extends Activity> T follow(Activity from) throws Exception {
		T next = host.follow(from);
		frames();
		return next;
	}

	private void frames() throws Exception {
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		host.settle();
	}

	private static GridView grid(Activity list) {
		return ((PullToRefreshGridView) list.findViewById(R.id.vip_club_list)).getRefreshableView();
	}

	@Test
	public void vipSeesTheClubsPicksForThemAndOpensThem() throws Exception {
		synchronized (host.server.state()) {
			account.viplevelid = "1";
			// Viewed earbuds and a bought tent: electronics and sports come first. The pot of an
			// order canceled after payment and the lights of an unpaid one count for nothing.
			account.data.view("100006");
			State.Order order = new State.Order("O1", State.Order.COMPLETED);
			order.paid = System.currentTimeMillis();
			order.lines.add(new State.CartLine("L1", "100012", "100012-01", 1));
			account.data.orders.add(order);
			State.Order canceled = new State.Order("O2", State.Order.CANCELED);
			canceled.paid = order.paid;
			canceled.lines.add(new State.CartLine("L2", "100008", "100008-01", 3));
			account.data.orders.add(canceled);
			State.Order unpaid = new State.Order("O3", State.Order.AWAITING_PAYMENT);
			unpaid.lines.add(new State.CartLine("L3", "100010", "100010-01", 9));
			account.data.orders.add(unpaid);
		}
		host.logIn(EMAIL, PASSWORD);
		VIPClubHomeActivity club = club();
		List<String> shown = AppHost.texts(club);
		String usd = club.getString(R.string.currency_uint);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hello! " + EMAIL, "Electronics", "Sports & Outdoors",
				// spent: the tent at 18% off; the speakers of the editor's picks at the VIP price (5% off)
				club.getString(R.string.uint) + "59.04", usd + "56.09")));
		assertEquals(View.VISIBLE, club.findViewById(R.id.ll_recently_purchased).getVisibility());

		club.findViewById(R.id.tv_editorpick_viewall).performClick();
		VipClubListActivity picks = follow(club);
		assertTrue(AppHost.texts(picks).contains(picks.getString(R.string.club_vip_title_picks)));
		assertEquals(4, grid(picks).getCount());
		grid(picks).performItemClick(grid(picks).getChildAt(0), 0, 0);
		Intent item = shadowOf(picks).getNextStartedActivity();
		assertEquals(ItemActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("100007", item.getStringExtra("item_id"));
	}

	@Test
	public void recommendationsListShowsOneCategoryAtATime() throws Exception {
		synchronized (host.server.state()) {
			account.viplevelid = "1";
		}
		host.logIn(EMAIL, PASSWORD);
		VIPClubHomeActivity club = club();
		club.findViewById(R.id.tv_recom_viewall).performClick();
		VipClubListActivity all = follow(club);
		// No liking yet: the categories in catalog order, the first one's items (3 apparel).
		assertEquals(3, grid(all).getCount());
		PromoSteps.tap(all.getWindow().getDecorView(), "Home & Garden");
		frames();
		assertEquals(3, grid(all).getCount());
		assertEquals("103", host.server.calls("promo-VipClub-getAllRecom.do").get(2).params.get("categoryId"));
	}

	@Test
	public void visitorIsAskedToSignInAndABuyerOnTheWaySeesWhatIsSpent() throws Exception {
		VIPClubHomeActivity club = club();
		assertEquals(0, host.server.calls("promo-VipClub-getVipClubHome.do").size());
		assertEquals(View.VISIBLE, club.findViewById(R.id.in_notlogin_user).getVisibility());
		club.findViewById(R.id.tv_vip_sigin_buttom).performClick();
		assertEquals(LoginActivity2.class.getName(), shadowOf(club).getNextStartedActivity().getComponent().getClassName());

		ShadowChoreographer.setPaused(false);
		host.logIn(EMAIL, PASSWORD);
		club = club();
		assertEquals(View.VISIBLE, club.findViewById(R.id.in_notvip_user).getVisibility());
		assertEquals(View.GONE, club.findViewById(R.id.in_vip_user).getVisibility());
		assertTrue(AppHost.texts(club).contains(club.getString(R.string.uint) + "0"));
	}
}
