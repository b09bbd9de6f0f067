/*
 * Shows the user's orders split into categories: a horizontal tab strip on top and one order
 * fragment below for the selected category. The starting tab comes from the "from" intent extra,
 * and each tab's name from order_menus doubles as its fragment's tag. A tab tap scrolls the strip,
 * swaps the fragment and sends a tracking event. Order counts per tab are fetched at start and
 * again whenever an EventBus event with one of this activity's two tags arrives; the registration
 * in onCreate is paired with unregistering in onDestroy.
 */
package com.garrinex.buyermob.activity.sideslip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.HamburgerMenuActivity;
import com.garrinex.buyermob.activity.NewCartActivity;
import com.garrinex.buyermob.activity.NewSearchActivity;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.fragment.OrderCommonFragment;
import com.garrinex.buyermob.task.TaskOrderCount;
import com.garrinex.buyermob.view.OrderLinearLayout;
import com.garrinex.libs.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderMainActiviy extends BaseActivity implements
		View.OnClickListener, OrderLinearLayout.onItemClickListener {

	private static final String tag = OrderMainActiviy.class.getSimpleName();
	
	String[] orderNames;
	/**
	 * Index of the tab selected at start, read from the "from" extra with default 0. It selects
	 * the tab and also picks the name of the first fragment.
	 */
	private int from;
	OrderLinearLayout ll_tab;

	HorizontalScrollView scrollView;
	
	/**
	 * Screen width in pixels, read once at creation and compared with tab edges in
	 * changeScrollPosition.
	 */
	int displayWidth;
	
	/**
	 * Name of the selected tab, which is also the tag of its fragment; refreshOrder finds the
	 * fragment by it.
	 */
	String currentName;
	
	FragmentManager fManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = getIntent().getIntExtra("from", 0);
		EventBus.getDefault().register(this);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		displayWidth = wm.getDefaultDisplay().getWidth();
		fManager = getSupportFragmentManager();
		BuyerApplication.sendDHTrackPageStart("APP_U0009_0007");
		initView();
		getOrderCount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so losing the login closes this screen.
		if (BuyerApplication.getLoginDto() == null) {
			exitActivity();
		}
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_order_main;
	}

	@Override
	protected String getFlurryKey() {
		return null;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.menu_order;
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();

		dontSlid = true;
		setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");

				exitActivity();
			}
		});

		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
				Intent intent = new Intent(OrderMainActiviy.this, HamburgerMenuActivity.class);
				startActivity(intent);

				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});

		setTitleBar1Place(View.GONE);
		setTitleBar1Title(0, 0, null);
		setTitleBar1TitleorSearchText(null, 0, Gravity.CENTER);
		setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(OrderMainActiviy.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});

		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
				Intent in = new Intent(OrderMainActiviy.this, NewCartActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
	}

	@Subscriber(tag = "OrderMainActiviy_refreshOrder")
	public void refreshOrder(String orderStatus) {
		getOrderCount();
		fManager = getSupportFragmentManager();
		Fragment fragment = fManager.findFragmentByTag(currentName);
		OrderCommonFragment orderCommonFragment = (OrderCommonFragment) fragment;
		orderCommonFragment.refreshOrder(orderStatus);
	}

	@Subscriber(tag = "OrderMainActiviy_refreshOrderCount")
	public void refreshOrderCount(Object object) {
		getOrderCount();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		BuyerApplication.sendDHTrackPageEnd("APP_U0009_0007");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	private void initView() {
		scrollView = (HorizontalScrollView) findViewById(R.id.order_sv);
		orderNames = getResources().getStringArray(R.array.order_menus);

		ll_tab = (OrderLinearLayout) findViewById(R.id.ll_tab);

		String[] orderTitles = getResources().getStringArray(R.array.order_scroll_view);
		ll_tab.setData(orderNames, orderTitles, getResources().obtainTypedArray(R.array.order_image_normal), getResources().obtainTypedArray(R.array.order_image_selected));
		ll_tab.setOnItemClickListener(this);
		ll_tab.setItemSelect(from);

		// from must be a valid index into order_menus, since it is used directly here.
		currentName = orderNames[from];

		changeFragment(currentName);

	}

	private void getOrderCount() {
		Map<String, String> params = new HashMap<String, String>();
		// Sends an empty parameter map. On success the returned map of counts goes to the tab
		// strip; a failed request leaves the earlier counts as they were.
		TaskOrderCount count = new TaskOrderCount(this, null, params) {
			@Override
			protected void onSuccess(Map<String, Double> order_countMap) {
				ll_tab.showItemCount(order_countMap);
			}

			@Override
			protected void onFailed(String error) {
			}

		};
		try {
			count.doPostWork2("order-MyOrders-getOrderCount.do");
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scrolls the strip so the tapped tab is fully on screen. Example: a tab at x = -50 scrolls by
	 * -80, the extra 30 px leaving a margin on the left. A tab at x = 300 that is 120 wide on a
	 * 360 px screen ends at 420 and scrolls right by 60.
	 */
	public void changeScrollPosition(View rlLayout) {


		int[] location = new int[2];
		rlLayout.getLocationOnScreen(location);
		int width = rlLayout.getWidth();
		// This local from shadows the field of the same name and holds only the tab's left edge on
		// screen.
		int from = location[0];
		int to = location[0] + width;
		if (from < 0) {
			int start = Math.abs(from);
			scrollView.smoothScrollBy(-start - 30, 0);

		}
		if (to > displayWidth) {
			int start = to - displayWidth;
			scrollView.smoothScrollBy(start, 0);

		}
	}
	
	/**
	 * Adds a fragment for the named tab only when none with that tag is found, replacing whatever
	 * the container held. If one is found, the transaction is never committed and the display does
	 * not change.
	 */
	private void changeFragment(String orderName) {
		FragmentTransaction transaction = fManager.beginTransaction();
		
		Fragment curOrderFragment = fManager.findFragmentByTag(orderName);
		//首次进入，加载Fragment
		if (curOrderFragment == null) {
			OrderCommonFragment orderFragment = new OrderCommonFragment(orderName);
			transaction.replace(R.id.fl_content, orderFragment,orderName);
			
			// commitAllowingStateLoss lets the switch go through even after the activity's state
			// may have been saved.
			transaction.commitAllowingStateLoss();
		} 

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	public void onItemClick(Object object, View view, int position) {
		changeScrollPosition(view);
		currentName = orderNames[position];
		changeFragment(currentName);
		switch (position) {
		case 0:
			BuyerApplication.sendFireBaseTrack("myorder_awaiting_payment");
			break;
		case 1:
			BuyerApplication.sendFireBaseTrack("myorder_awaiting_shipment");
			break;
		case 2:
			BuyerApplication.sendFireBaseTrack("myorder_shipped");
			break;
		case 3:
			BuyerApplication.sendFireBaseTrack("myorder_awaiting_reviews");
			break;
		case 4:
			BuyerApplication.sendFireBaseTrack("myorder_refunddispute");
			break;
		case 5:
			BuyerApplication.sendFireBaseTrack("myorder_completed");
			break;
		case 6:
			BuyerApplication.sendFireBaseTrack("myorder_canceled");
			break;
		}
	}

}
