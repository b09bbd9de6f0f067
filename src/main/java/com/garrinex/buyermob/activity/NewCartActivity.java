/*
 * Shows the shopping cart screen, where the cart grouped by seller sits in the header of a
 * pull-to-refresh list of saved-for-later items that pages in through a "more" footer. Each resume
 * or pull refresh loads the cart and stores the parsed result in BuyerApplication.hashMap under
 * "new_cart". It then rebuilds the cart adapter and reloads page one of the saved list, so the two
 * requests run one after the other. The fields pageNo, totalPage and totalCount are shared by the
 * paging requests, the footer logic and the NewCartListener callbacks. A coupon code held across a
 * login round trip is applied after the next non-empty cart load.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CartNewAdapter;
import com.garrinex.buyermob.adapter.SaveLaterAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.NewCartListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newcart.NewCart;
import com.garrinex.buyermob.model.newcart.NewCartGroup;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.model.newcart.Save4Later;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.parser.CommonParser;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.CartCouponPopView;
import com.garrinex.buyermob.view.SmoothCheckBox;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.garrinex.libs.widget.XListView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车页面。
 */
public class NewCartActivity extends BaseActivity implements NewCartListener,
		OnClickListener, XListView.IXListViewListener,
		AbsListView.OnScrollListener {

	private static final String tag = NewCartActivity.class.getSimpleName();
	public TextView btn_check_out;

	private View ll_check_out;

	/**
	 * 1-based page of the saved list that was last requested. totalPage starts at
	 * Integer.MAX_VALUE, so the footer stays visible until the first response supplies the real
	 * page count.
	 */
	public int pageNo = 1;
	public int totalPage = Integer.MAX_VALUE;

	private ListView cartList;
	private ImageView iv_more;
	private RelativeLayout rl_more;
	private ImageView toTopBtn;
	public TextView tv_total;
	public TextView tv_other_total;
	public TextView tv_item_count;
	public TextView tv_item;
	private TextView tv_more;
	/**
	 * Number of saved items as reported by the server; save4Later increases it locally.
	 */
	public int totalCount;
	/**
	 * The checkout button opens order preview only while this is true.
	 */
	public boolean is_check;
	private View emptyView;
	private CartNewAdapter cartNewAdapter;
	private XListView saveLaterList;
	public View headerView;
	private View footerView;
	private SaveLaterAdapter saveLaterAdapter;
	/**
	 * Both task references are kept so that a new request can be skipped while the previous one of
	 * the same kind is still running.
	 */
	TaskString<String> saveLaterTask;
	TaskString<String> cartListTask;
	private String comefrom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subscribes userLogout on the event bus; onDestroy undoes this.
		EventBus.getDefault().register(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			comefrom = extras.getString("comefrom");
		}
		// initView looks up the activity's own views with findViewById, so it must come after
		// super.onCreate.
		super.onCreate(savedInstanceState);
		initView();
		initEmptyView();

		BuyerApplication.sendTrack("APP_U0006");
		FlurryAgent.logEvent("cart_PV", BuyerApplication.QUDAO_MAP);
		BuyerApplication.sendDHTrackPageStart("APP_U0006");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The cart is reloaded each time the screen returns to the foreground, for example after
		// login or order preview.
		getNewCartData();
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();

		setTitleBarBackGround(R.drawable.titlebar_bg);
		// top left
		setLeftAction(R.drawable.ic_titlebar_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null",
						"null", "null", "clkloc=other");
				exitActivity();
			}
		});
		setRightActionForPlace(true);
		setRightActionExpend(R.drawable.titlebar_back_new, 1,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						exitActivity();
					}
				});
		dontSlid = true;

	}

	private void initView() {
		// The cart ListView is inflated inside headerView, and headerView becomes the header of
		// saveLaterList, so both lists scroll as one. The footer is attached only through
		// showFooter.
		headerView = View.inflate(NewCartActivity.this, R.layout.cart_list,
				null);
		cartList = (ListView) headerView.findViewById(R.id.cart_list);

		footerView = View.inflate(NewCartActivity.this,
				R.layout.cart_later_footer, null);
		rl_more = (RelativeLayout) footerView.findViewById(R.id.rl_more);
		rl_more.setOnClickListener(this);
		tv_more = (TextView) footerView.findViewById(R.id.tv_load);
		iv_more = (ImageView) footerView.findViewById(R.id.iv_more);
		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_other_total = (TextView) findViewById(R.id.other_tv_total);
		tv_item_count = (TextView) findViewById(R.id.tv_item_count);
		tv_item = (TextView) findViewById(R.id.tv_item);
		// First adapter only; getNewCartData replaces it on every non-empty cart load.
		cartNewAdapter = new CartNewAdapter(NewCartActivity.this, tv_total,
				tv_other_total);
		cartList.setAdapter(cartNewAdapter);

		saveLaterList = (XListView) findViewById(R.id.save_later_list);
		saveLaterList.setOnScrollListener(this);
		saveLaterAdapter = new SaveLaterAdapter(NewCartActivity.this);
		saveLaterList.setIsFooterReady(true);
		saveLaterList.addHeaderView(headerView);
		saveLaterList.setAdapter(saveLaterAdapter);
		saveLaterList.setPullRefreshEnable(true);
		// Pull-to-load is off, so onLoadMore stays empty and further pages come from taps on the
		// rl_more footer.
		saveLaterList.setPullLoadEnable(false);
		saveLaterList.setXListViewListener(this);

		toTopBtn = (ImageView) findViewById(R.id.btn_top);
		toTopBtn.setVisibility(View.GONE);
		toTopBtn.setOnClickListener(this);

		ll_check_out = findViewById(R.id.ll_check_out);
		btn_check_out = (TextView) findViewById(R.id.btn_check_out);
		btn_check_out.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Guests are sent to login with hasGuest "1". A logged-in user reaches order
				// preview only while is_check is true. The cart_check_out event is sent on every
				// tap.
				if (BuyerApplication.getLoginDto() != null) {
					if (cartNewAdapter != null && is_check) {
						cartNewAdapter.go2OrderPreviewActivity();
						BuyerApplication.sendDHTrack(null, "APP_U0006_CHECKOUT");
					}
				} else {
					Intent in = new Intent(NewCartActivity.this,
							LoginActivity2.class);
					in.putExtra("hasGuest", "1");
					startActivity(in);
					BuyerApplication.sendFireBaseTrack("signin_buy");
				}
				BuyerApplication.sendFireBaseTrack("cart_check_out");
			}
		});
		final SmoothCheckBox selectAll = (SmoothCheckBox) ll_check_out
				.findViewById(R.id.select_all);
		ll_check_out.findViewById(R.id.select_all).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes the inverse of what the box reports at click time.
						cartNewAdapter.refreshSelected(!selectAll.isChecked());
					}
				});

		// The checkout bar stays hidden until a non-empty cart arrives.
		ll_check_out.setVisibility(View.GONE);
		toTopBtn.setVisibility(View.GONE);
	}

	private void initEmptyView() {
		// The empty view sits inside the header, so it shows above the saved list.
		emptyView = headerView.findViewById(R.id.empty_cart);
		emptyView.setVisibility(View.GONE);
		((ImageView) emptyView.findViewById(R.id.imageView))
				.setBackgroundResource(R.drawable.cart_empty);
		TextView emptyTv = (TextView) emptyView.findViewById(R.id.textView);
		emptyTv.setText(res.getText(R.string.empty_cart));
		Button bt = (Button) emptyView.findViewById(R.id.btn_goshopping);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(NewCartActivity.this,
						MainControllerActivity.class);
				in.putExtra("to_index", "index");
				startActivity(in);
			}
		});
	}

	public void getNewCartData() {
		// Skips the call while a cart load is still running. This absorbs the overlapping calls
		// from onResume, onRefresh and onActivityResult.
		if (cartListTask != null
				&& cartListTask.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		final String method = "cart-Cart-getCartList.do";
		Map<String, String> params = new HashMap<String, String>();
		cartListTask = new TaskString<String>(NewCartActivity.this, loading,
				params, true) {

			@Override
			protected void onSuccess(String str) {
				CommonParser parser = new CommonParser();
				ResultDto<NewCart> cart = parser.getNewCart(str);
				if (ErrorCode.err_0x0000.equals(cart.getState()) && cart.getData() != null) {
					NewCart newCart = cart.getData();
					// The cart counts as empty when its item count is 0 or it has no seller
					// groups.
					if (newCart.getCartItemCount() != 0
							&& newCart.getCartItemGroups().size() > 0) {
						showEmptyCart(false);
						cartNewAdapter = new CartNewAdapter(NewCartActivity.this,
								tv_total, tv_other_total);
						cartList.setAdapter(cartNewAdapter);
						// The cart is stored before refreshCartList runs; move2Cart later edits
						// this same stored object in place.
						BuyerApplication.hashMap.put("new_cart", newCart);
						refreshCartList();
						trackAppsFlayer(newCart);
						// A code left by getCoupon is bound once the cart reloads after login,
						// then cleared so it is applied only once.
						if(!TextUtils.isEmpty(couponCode)){
							cartNewAdapter.cartCouponBind(null,couponCode);
							couponView.dismiss();
							couponCode = null;
						}
					} else {
						BuyerApplication.hashMap.put("new_cart", newCart);
						showEmptyCart(true);
					}
				} else {
					// Clears the stored cart, so a later move2Cart builds a new one.
					BuyerApplication.hashMap.put("new_cart", null);
					showEmptyCart(true);
				}
				// Whatever the cart outcome, paging is reset and page one of the saved list is
				// fetched silently with isLoadMore false.
				pageNo = 1;
				totalPage = Integer.MAX_VALUE;
				getSaveLaterData(false, pageNo, false);
			}

			@Override
			protected void onFailed(String error) {
				// On failure the saved items are cleared and the footer hidden, yet page one is
				// still requested.
				if (saveLaterAdapter != null) {
					saveLaterAdapter.items.clear();
					showFooter(false);
				}
				pageNo = 1;
				totalPage = Integer.MAX_VALUE;
				getSaveLaterData(false, pageNo, false);
				showEmptyCart(true);
				SuperToastsUtil
						.showNormalToasts(getString(R.string.check_network));
			}

		};

		try {
			// A BuyerException is only printed, and the screen keeps its current state.
			cartListTask.doPostWork2(method);

		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * true hides the cart list, checkout bar and top button. false shows the list and bar but
	 * leaves the top button as it is.
	 */
	private void showEmptyCart(boolean b) {
		if (b) {
			cartList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			ll_check_out.setVisibility(View.GONE);
			toTopBtn.setVisibility(View.GONE);
		} else {
			cartList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			ll_check_out.setVisibility(View.VISIBLE);
		}
	}

	public void refreshCartList() {
		cartNewAdapter.updata();
		// The cart ListView is nested inside another list's header, so its height is set from its
		// rows after each update.
		ViewUtil.setListViewHeightBasedOnChildren(cartList);
		if (cartNewAdapter.list != null && cartNewAdapter.list.size() > 0) {
			showEmptyCart(false);
		} else {
			showEmptyCart(true);
		}
		saveLaterAdapter.notifyDataSetChanged();
	}

	public void fillSaveLaterData(LinkedList<NewCartItem> items,
			boolean isLoadMore) {
		// A null or empty page leaves the adapter's items unchanged. The footer shows only while
		// pageNo < totalPage: with pageCount 3 it shows on page 1 and hides on page 3.
		if (items != null && items.size() > 0) {
			saveLaterAdapter.update(items, isLoadMore);
		}
		if (pageNo < totalPage) {
			showFooter(true);
		} else {
			showFooter(false);
		}
		saveLaterAdapter.notifyDataSetChanged();
	}

	/**
	 * pagNo is the page to send, and callers have already advanced the pageNo field for a
	 * load-more. If the task is busy, the server state is bad or the request fails, a load-more
	 * steps pageNo back so the next tap retries the same page. For example, page 2 becomes 3 on a
	 * tap and returns to 2 on failure.
	 */
	private void getSaveLaterData(final boolean isshow, int pagNo,
			final boolean isLoadMore) {
		if (saveLaterTask != null
				&& saveLaterTask.getStatus() == TaskString.RUNNING_STATUS) {
			if (isLoadMore) {
				pageNo--;
			}
			return;
		}
		final String method = "cart-Cart-getSave4LaterList.do";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageNo", pagNo + "");
		// A null Loading means a fetch without a progress message, which is used for the first
		// page.
		Loading loading = null;
		if (isshow) {
			loading = new Loading();
			loading.setMessage(R.string.loading);
		}
		saveLaterTask = new TaskString<String>(NewCartActivity.this, loading,
				params, true) {

			@Override
			protected void onSuccess(String json) {
				CommonParser parser = new CommonParser();
				ResultDto<Save4Later> dto = parser.getSave4LaterList(json);
				if(ErrorCode.err_0x0000.equals(dto.getState()) && dto.getData() != null){
					Save4Later s = dto.getData();
					// The server's page count replaces the Integer.MAX_VALUE placeholder.
					totalPage = s.getPageCount();
					totalCount = s.getTotalCount();
					if (s.getCartItems() != null) {
						LinkedList<NewCartItem> list = s.getCartItems();
						fillSaveLaterData(list, isLoadMore);
					}
				}else{
					if (isLoadMore) {
						pageNo--;
					}
					SuperToastsUtil.showNormalToasts(getString(R.string.server_busy));
				}
			}

			@Override
			protected void onFailed(String error) {
				if (isLoadMore) {
					pageNo--;
				}
				SuperToastsUtil
				.showNormalToasts(getString(R.string.check_network));
			}

		};
		try {
			saveLaterTask.doPostWork2(method);

		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}


	public void showFooter(boolean isShow) {
		// The adapter is detached while the footer changes because older Android versions reject
		// addFooterView after setAdapter. Removing before adding keeps at most one footer.
		saveLaterList.setAdapter(null);
		if (isShow) {
			saveLaterList.removeFooterView(footerView);
			saveLaterList.addFooterView(footerView);
		} else {

			saveLaterList.removeFooterView(footerView);
		}
		saveLaterList.setAdapter(saveLaterAdapter);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_new_cart;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.menu_cart;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return false;
	}

	@Override
	protected int getTitleBarType() {
		return super.getTitleBarType();
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	public void onRefresh() {

		this.getNewCartData();

		// Refresh stops right away, not when the request ends; the loading message covers the
		// wait.
		saveLaterList.stopRefresh();
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_top:
			// Re-setting the adapter redraws the list from its first row, which is how the top
			// button returns to the top.
			saveLaterList.setAdapter(saveLaterAdapter);
			break;
		case R.id.rl_more:
			// On the last page the tap only hides the footer. Otherwise the next page is fetched
			// with a loading message and appended.
			if (pageNo == totalPage) {
				showFooter(false);
			} else {
				pageNo++;
				getSaveLaterData(true, pageNo, true);
			}
			break;
		}
	}

	@Override
	public void save4Later(NewCartItem item) {
		// An empty list is seeded through update with isLoadMore false; otherwise insert adds the
		// item to the existing list.
		if (saveLaterAdapter.items.size() == 0) {
			LinkedList<NewCartItem> list = new LinkedList<NewCartItem>();
			list.add(item);
			saveLaterAdapter.update(list, false);
		} else {
			saveLaterAdapter.insert(item);
		}
		totalCount = totalCount + 1;
		if (totalCount > 0 && totalCount < 10) {
			totalPage = 1;
		} else {
			// Assumes ten saved items per page. Counts 1 to 9 give one page; a count of 25 gives
			// 3, counting the last partial page.
			totalPage = (totalCount + 9) / 10;
		}
		saveLaterAdapter.notifyDataSetChanged();
	}

	@Override
	public void move2Cart(NewCartGroup group) {
		if (cartNewAdapter != null) {
			Object o = BuyerApplication.hashMap.get("new_cart");
			if (o != null) {
				NewCart cart = (NewCart) o;
				LinkedList<NewCartGroup> groups = cart.getCartItemGroups();
				if (groups != null) {
					boolean found = false;
					NewCartGroup gp = null;
					for (NewCartGroup g : groups) {
						if (g.getSupplier().getSupplierId().equals(group.getSupplier().getSupplierId())) {
							g.getCartItems().addFirst(group.getCartItems().get(0));
							int count =g.getCartItemCount();
							g.setCartItemCount(count+1);
							found=true;
							gp = g;
							break;
						}
					}
					if (found) {
						groups.remove(gp);
						groups.addFirst(gp);
					}else {
						groups.addFirst(group);
					}
				} else {
					LinkedList<NewCartGroup> list = new LinkedList<NewCartGroup>();
					list.add(group);
					cart.setCartItemGroups(list);
				}
			} else {
				// With no stored cart, a new NewCart holding only this group is created; its item
				// count is not set here.
				NewCart cart = new NewCart();
				LinkedList<NewCartGroup> list = new LinkedList<NewCartGroup>();
				list.add(group);
				cart.setCartItemGroups(list);
				BuyerApplication.hashMap.put("new_cart", cart);
			}
			refreshCartList();
		}
		save4LaterDel(null);
	}

	@Override
	public void save4LaterDel(NewCartItem item) {
		// Decides by the saved list's current size. With exactly one item on the last page, the
		// list is cleared and the footer hidden. With one item and more pages left, the next page
		// is loaded as a load-more. Otherwise the list is only redrawn.
		if (saveLaterAdapter.items.size() == 1 && pageNo == totalPage) {
			showFooter(false);
			saveLaterAdapter.items.clear();
			saveLaterAdapter.notifyDataSetChanged();
		} else if (saveLaterAdapter.items.size() == 1 && pageNo < totalPage) {
			pageNo++;
			getSaveLaterData(true, pageNo, true);
		} else {
			saveLaterAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void RefresCartUI() {
		// Unlike refreshCartList, this never shows the cart list; it only switches to the empty
		// view when the adapter's list has no rows.
		if (cartNewAdapter != null) {
			cartNewAdapter.updata();
			if (cartNewAdapter.list.size() > 0) {
				ViewUtil.setListViewHeightBasedOnChildren(cartList);
			} else {
				showEmptyCart(true);
			}
		}
		saveLaterAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles the logout event on the bus by emptying both lists locally, without a network call.
	 */
	@Subscriber(tag="NewCartActivity_userLogout")
	public void userLogout(Object object) {
		// list is null while the cart has shown no seller group (an empty cart).
		if(cartNewAdapter!=null && cartNewAdapter.list!=null){
			cartNewAdapter.list.clear();
		}
		if(saveLaterAdapter!=null){
			showFooter(false);
			saveLaterAdapter.items.clear();
		}
		saveLaterAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering pairs with the register call in onCreate, so the bus stops delivering to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		BuyerApplication.sendDHTrackPageEnd("APP_U0006");
	}

	private boolean scrollFlag = false;
	/**
	 * First visible position from the previous onScroll, used to detect scroll direction.
	 */
	private int lastVisibleItemPosition = 0;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			scrollFlag = false;
			// When scrolling stops, the button shows at the bottom and hides at the top. The top
			// check runs second, so a list that fits on one screen hides it.
			if (saveLaterList.getLastVisiblePosition() == (saveLaterList
					.getCount() - 1)) {
				toTopBtn.setVisibility(View.VISIBLE);
			}
			if (saveLaterList.getFirstVisiblePosition() == 0) {
				toTopBtn.setVisibility(View.GONE);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			scrollFlag = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			scrollFlag = false;
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A rising first position means scrolling down and shows the button; a falling one hides
		// it.
		if (firstVisibleItem > lastVisibleItemPosition) {
			toTopBtn.setVisibility(View.VISIBLE);
		} else if (firstVisibleItem < lastVisibleItemPosition) {
			toTopBtn.setVisibility(View.GONE);
		}
		lastVisibleItemPosition = firstVisibleItem;
	}

	/**
	 * The popup and code are held across the login started by getCoupon and consumed in
	 * getNewCartData.
	 */
	private CartCouponPopView couponView;
	private String couponCode;

	private void trackAppsFlayer(NewCart cart) {
		// Two passes: the first counts items to size the array, the second fills code, price and
		// quantity strings. Groups with 2 and 3 items give 5 rows, each sent as one "product" map
		// in an af_add_to_cart event with currency USD.
		LinkedList<NewCartGroup> groupList = cart.getCartItemGroups();
		int cartNum = 0;
		int numGroup = groupList.size();
		for (int i = 0; i < numGroup; i++) {
			NewCartGroup group = groupList.get(i);
			LinkedList<NewCartItem> itemList = group.getCartItems();
			int num = itemList.size();
			cartNum+=num;
		}
		String[][] cartInfo = new String[cartNum][3];
		int orderNum = 0;
		for (int i = 0; i < numGroup; i++) {
			NewCartGroup group = groupList.get(i);
			LinkedList<NewCartItem> itemList = group.getCartItems();
			int num = itemList.size();
			for (int j = 0; j < num; j++) {
				NewCartItem item = itemList.get(j);
				String[] itemInfo = new String[3];
				itemInfo[0]=item.getItemCode();
				itemInfo[1] =item.getPrice()+"";
				itemInfo[2] =item.getQuantity()+"";
				cartInfo[orderNum++] = itemInfo;
			}
		}
		
		Map<String, Object> viewCartEvent = new HashMap<String, Object>();
		viewCartEvent.put("af_currency", "USD");
		int len = cartInfo.length;
		Map[] allItems = new Map[len];
		for (int i = 0; i < len; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("af_content_id", cartInfo[i][0]);
			item.put("af_price", cartInfo[i][1]);
			item.put("af_quantity", cartInfo[i][2]);
			allItems[i] = item;
		}
		viewCartEvent.put("product", allItems);
		AppsFlyerLib.getInstance().trackEvent(
				BuyerApplication.getInstance(),
				"af_add_to_cart",
				viewCartEvent);
	}

	@Override
	public void getCoupon(CartCouponPopView cp, String code) {
		// Stores the popup and code, then opens login with request code 10005.
		Intent in = new Intent(this, LoginActivity2.class);
		couponView = cp;
		couponCode = code;
		startActivityForResult(in, 10005);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads only if login produced a login DTO. onResume follows this callback, and its
		// reload is skipped while this one is still running.
		case 10005:
			if(BuyerApplication.getLoginDto()!=null){
				getNewCartData();
			}
			break;
		}
	}

}
