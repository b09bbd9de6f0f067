/*
 * Shows a grid of deal items under a horizontal category tab strip and a drop-down list of the
 * same categories. Tab 0 is filled by a recommendation request, and that request's first
 * successful response also delivers the category titles that build the tabs. Other tabs load paged
 * items per category and keep them in cacheListData, keyed by category ID. Each caller sets
 * requestType before calling initHeadData or initItemData: 0 means initial, 1 pull-down and 2
 * pull-up. That value decides whether the page counter resets or advances, and whether results
 * replace the grid or extend it.
 */
package com.garrinex.buyermob.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.DealExclusiveAdapter;
import com.garrinex.buyermob.adapter.DealPopuListAdapter;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.DealCategory;
import com.garrinex.buyermob.model.DealPromoDto;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.view.MyLinearLayout4MobileTab;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileExclusiveActivity extends BaseActivity implements View.OnClickListener, MyLinearLayout4MobileTab.onItemClickListener,
PullToRefreshBase.OnRefreshListener2<GridView> {
	/**
	 * Becomes true on the first successful recommendation response that carries categoryTitles;
	 * later responses skip rebuilding the tabs and the per-tab arrays.
	 */
	private boolean haveTabData = false;
	/**
	 * Read from the launching intent in ensureUi, defaulting to true, and forwarded to the
	 * hamburger menu screen.
	 */
	private boolean have_back;
	private PullToRefreshGridView pullToRefreshGridView;
	private HorizontalScrollView deal_top_scroll;
	private MyLinearLayout4MobileTab deal_home_scroll;
	private CheckBox deal_cate_select;
	/**
	 * Read by the response callbacks when the response arrives, not when the request is sent, so
	 * it must be set before a load method is called.
	 */
	private int requestType = 0;
	private ImageView deal_return_top;
	private int displayWidth;
	private PopupWindow popuWindow;
	/**
	 * Sent as pageSize with every recommendation and category request.
	 */
	private final int pageSize = 20;
	/**
	 * Index into categories and pageNum; index 0 is the recommendation tab, every other index is a
	 * plain category.
	 */
	private int currentCategory = 0;
	/**
	 * One page counter per tab, sized to categories.size(); it is allocated only when the tabs
	 * arrive, so initItemData relies on the tabs having loaded first.
	 */
	private int[] pageNum;
	private int[] categoryProNum;
	/**
	 * Page counter for tab 0 only, kept apart from pageNum.
	 */
	private int recomendPageNum = 1;
	/**
	 * Key into cacheListData and the categoryId request parameter; each tab tap replaces it.
	 */
	private String currentCategoryID = "hot";
	/**
	 * Item lists from category requests. An initial load of a revisited tab reuses them, pull-down
	 * refills them and pull-up appends to them.
	 */
	private Map<String, List<DealPromoDto>> cacheListData = new HashMap<String, List<DealPromoDto>>();
	/** popuWindow的content */
	private View popuWindowContent;
	/** popuWindow的adapter */
	private DealPopuListAdapter adapterCategory;
	/** grid的adapter */
	private DealExclusiveAdapter itemAdapter;
	private List<DealCategory> categories;
	private TaskString<String> task_recomend;
	/**
	 * The grid's own empty view, used by tab 0.
	 */
	View emptyViewJFY;
	/**
	 * Empty view toggled by hand for category tabs when a load fails or comes back empty.
	 */
	View emptyViewCAT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		
		// Used as the popup's horizontal offset and as the right edge in changeScrollPosition.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		dontSlid = true;
		// initView must run first, because the request callback uses the adapters, tab strip and
		// grid it sets up.
		initView();
		initHeadData();

		// Dehuti 
		BuyerApplication.sendDHTrackPageStart(" APP_U0001_Deals_0001");

	}

	@SuppressLint("InflateParams")
	private void initView() {
		// 返回顶部
		deal_return_top = (ImageView) findViewById(R.id.deal_return_top);
		deal_return_top.setOnClickListener(this);
		// Top上的tab选择按钮

		deal_cate_select = (CheckBox) findViewById(R.id.deal_cate_select);
		// Checking shows the popup and unchecking dismisses it; the popup's dismiss listener
		// unchecks the box, so the two stay in step.
		deal_cate_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					initPopuWindow();
				} else {
					popuWindow.dismiss();
				}
			}
		});
		// Top滚动区域
		deal_top_scroll = (HorizontalScrollView) findViewById(R.id.deal_top_scroll);
		// Top滚动区域
		deal_home_scroll = (MyLinearLayout4MobileTab) findViewById(R.id.deal_home_scroll);
		deal_home_scroll.setOnItemClickListener(this);

		// 下面任务是关于PopuWindow的
		popuWindowContent = LayoutInflater.from(this).inflate(R.layout.deal_cate_select_popu, null);

		final View view_mask_top = popuWindowContent.findViewById(R.id.deal_popu_mask_top);
		final View view_mask_bottom = popuWindowContent.findViewById(R.id.deal_popu_mask_bottom);
		ListView cate_list = (ListView) popuWindowContent.findViewById(R.id.deal_cate_select_list);
		cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both the popup adapter and the tab strip are filled from the same categories
				// list, so row position equals tab index. The null check skips rows with no
				// matching tab, such as the footer.
				View tab = deal_home_scroll.getChildAt(position);
				if (tab != null) {
					deal_home_scroll.onClicked(tab.findViewById(R.id.rl_item));
				}
				popuWindow.dismiss();
			}

		});
		cate_list.setOnScrollListener((new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// The top mask hides when the first row is visible, and the bottom mask hides when
				// the last row is. For example, with 12 rows and rows 4 to 9 visible, 4 + 6 = 10
				// is not 12, so the bottom mask stays visible.
				if (firstVisibleItem == 0) {
					view_mask_top.setVisibility(View.INVISIBLE);
				} else {
					view_mask_top.setVisibility(View.VISIBLE);
				}

				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					view_mask_bottom.setVisibility(View.INVISIBLE);
				} else {
					view_mask_bottom.setVisibility(View.VISIBLE);
				}

			}
		}));
		adapterCategory = new DealPopuListAdapter(this);
		// FooterView
		View cate_list_footer = LayoutInflater.from(this).inflate(R.layout.deal_cate_select_close, null);
		TextView cate_list_close = (TextView) cate_list_footer.findViewById(R.id.deal_close_popu);
		cate_list_close.setOnClickListener(this);
		cate_list.addFooterView(cate_list_footer);
		cate_list.setAdapter(adapterCategory);
		// PullToRefreshGridView
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.deal_pull_gridV);
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MobileExclusiveActivity.this, ItemActivity.class);
				// The grid has no header, so the tapped position indexes the adapter's list
				// directly.
				DealPromoDto dto = (DealPromoDto) itemAdapter.getDataList().get(position);

				String itemCode = dto.getProductno();

				String categoryID = categories.get(currentCategory).getCategoryId();

				intent.putExtra("item_id", itemCode);

				// A server-supplied D1 tag is forwarded with each "|" escaped as "%7c". Without
				// one, the extra is built from position and category, e.g.
				// "pos=3~prepage=MOBILE-EX~cid=" plus the tab's category ID.
				if (!TextUtils.isEmpty(dto.getD1Tag())) {
					intent.putExtra("d1track", "impressioninfo=" + TextUtils.replace(dto.getD1Tag(), new String[] { "|" }, new String[] { "%7c" }));
				} else {
					intent.putExtra("d1track", "pos=" + position + "~prepage=MOBILE-EX~cid=" + categoryID);
				}
				BuyerApplication.sendTrack("APP_U0001_MOBILEEX", "null", itemCode, "null", "null", "pos=" + position + "~prepage=MOBILE-EX~cid=" + categoryID);

				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("deals_visit_items");
				// Dehuti Event
				HashMap<String, String> values = new HashMap<String, String>();
				values.put("itemcode",itemCode);
				values.put("activityid"," APP_U0001_Deals_0001");
				BuyerApplication.sendDHTrack(values,"APP_U0001_PROMOTION_TAPITEM");

			}
		});
		// Pulling stays disabled until the first response builds the tabs and switches the mode to
		// BOTH.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyViewJFY = (View) findViewById(R.id.deal_empty_data);
		emptyViewCAT = (View) findViewById(R.id.empty);
		pullToRefreshGridView.setEmptyView(emptyViewJFY);

		pullToRefreshGridView.setOnRefreshListener(this);
		// Shows the return-to-top button whenever the first visible item is not item 0.
		pullToRefreshGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					deal_return_top.setVisibility(View.GONE);
				} else {
					deal_return_top.setVisibility(View.VISIBLE);
				}
			}
		});

		// Starts with no data; the first recommendation response fills it.
		itemAdapter = new DealExclusiveAdapter(this, null);
		pullToRefreshGridView.setAdapter(itemAdapter);

		TextView dealBtnRefresh = (TextView) this.findViewById(R.id.deal_btn_refresh);
		dealBtnRefresh.setOnClickListener(this);
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_mobile_exclusive;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.search_hint;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		have_back = getIntent().getBooleanExtra("have_back", true);
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=other");
				Intent intent = new Intent(MobileExclusiveActivity.this, HamburgerMenuActivity.class);
				intent.putExtra("have_back", have_back);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});

		setTitleBar1Place(8);
		
		setTitleBar1Title(R.drawable.titlebar_bg_search_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent in = new Intent(MobileExclusiveActivity.this, NewSearchActivity.class);
				in.putExtra("isAppExclusive", true);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});
		setTitleBar1TitleorSearchText(null, R.color.titlebar_search_hint,16);
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MobileExclusiveActivity.this, NewCartActivity.class);
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=other");
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});

	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deal_return_top:
			goListTop();
			break;
		case R.id.deal_btn_refresh:
			requestType = 0;
			// Only reloads when tab 0 is current. It reselects the first tab if the strip has
			// data, and uses requestType 0 so the loading message appears and the page resets.
			if (currentCategory == 0) {
				if (deal_home_scroll.getData() != null && deal_home_scroll.getData().size() > 0) {
					deal_home_scroll.setItemSelect(categories.get(0).getCategoryName());
				}

				initHeadData();
			}
			break;
		case R.id.deal_close_popu:
			popuWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 顶部滚动点击
	 */
	@Override
	public void onItemClick(DealCategory item, RelativeLayout rlLayout, int position) {
		// Scrolls the tab strip first so the tapped tab is fully in view.
		changeScrollPosition(rlLayout);

		requestType = 0;
		currentCategory = position;
		currentCategoryID = item.getCategoryId();
		// Tab 0 goes through the recommendation request. Other tabs hide both empty views before
		// loading from cache or the network.
		if (position == 0) {
			emptyViewJFY.setVisibility(View.VISIBLE);

			initHeadData();
		} else {
			emptyViewJFY.setVisibility(View.GONE);
			emptyViewCAT.setVisibility(View.GONE);
			initItemData();
			BuyerApplication.sendFireBaseTrack("deals_othercategories");
		}
	}

	/**
	 * 下拉
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down restarts the current tab at page 1, without the loading message.
		requestType = 1;
		if (currentCategory == 0) {
			initHeadData();
		} else {
			initItemData();
		}
	}

	/**
	 * 上拉
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-up asks for the next page of the current tab and appends it.
		requestType = 2;
		if (currentCategory == 0) {
			initHeadData();
		} else {
			initItemData();
		}
	}

	/**
	 * 初始化PopuWindow
	 */
	private void initPopuWindow() {
		// Created once and reused. The focusable flag plus a background drawable let outside taps
		// and back dismiss it, which also unchecks the toggle.
		if (popuWindow == null) {
			popuWindow = new PopupWindow(popuWindowContent, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
			popuWindow.setTouchable(true);
			popuWindow.setBackgroundDrawable(getResources().getDrawable(R.color.deal_mobile_popu_bg));

			popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					deal_cate_select.setChecked(false);
				}
			});
		}

		popuWindow.setAnimationStyle(R.style.PopupAnimationDeal);
		popuWindow.showAsDropDown(deal_cate_select, displayWidth, 0);

		// Refreshes the rows in case categories arrived after the adapter was last drawn.
		adapterCategory.notifyDataSetChanged();
	}

	/**
	 * 移动顶部滚动条
	 * 
	 * @param rlLayout
	 */
	private void changeScrollPosition(RelativeLayout rlLayout) {
		// For example, with a checkbox 60 wide, a scroll area 400 wide and a display 480 wide: a
		// tab 100 wide at x = -40 scrolls left by 40 + 60 = 100. A tab at x = 420 ends at 520,
		// past 480 - 60, so it scrolls right by 520 - 400 + 60 = 180.
		int[] location = new int[2];
		rlLayout.getLocationOnScreen(location);
		int width = rlLayout.getWidth();
		int rightOffSet = deal_cate_select.getWidth();
		int scrolWidth = deal_top_scroll.getWidth();

		int from = location[0];
		int to = from + width;
		if (from < 0) {
			int start = Math.abs(from) + rightOffSet;
			deal_top_scroll.smoothScrollBy(-start, 0);
		}
		if (to > displayWidth - rightOffSet) {
			int start = to - scrolWidth + rightOffSet;
			deal_top_scroll.smoothScrollBy(start, 0);
		}

	}

	/**
	 * 滚动到列表顶部
	 */
	private void goListTop() {
		// Jumps to the first item without animating.
		pullToRefreshGridView.getRefreshableView().setSelection(0);
	}

	/**
	 * 请求猜你喜欢数据
	 */
	private void initHeadData() {
		// Tab 0 relies on the grid's own empty view, so the category empty view is hidden.
		emptyViewCAT.setVisibility(View.GONE);

		// Offline: shows the error dialog, stops any refresh spinner and clears the grid.
		if (!netIsConnected()) {
			showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
			pullToRefreshGridView.onRefreshComplete();
			itemAdapter.setDataList(null);
		} else {
			Map<String, String> param = new HashMap<String, String>();
			// Drops the call while an earlier recommendation request is still running, before the
			// page counter is touched, so overlapping pulls do not advance it twice.
			if (task_recomend != null && task_recomend.getStatus() == TaskString.RUNNING_STATUS) {
				return;
			}
			try {
				//参数
				param.put("pageType", "ExcDeals");
				// The category parameter is sent only when BaseUtil.getCategory() is not "0".
				if (!"0".equals(BaseUtil.getCategory())) {
					param.put("category", BaseUtil.getCategory());
				}
				// Joins up to 10 recent item IDs with commas and no trailing comma, e.g. A, B, C
				// becomes "A,B,C". An exception here is only logged, so the request still goes
				// out, possibly without itemID.
				List<RecentHistory> reH = ReceViewDao.getRecentHis(10L);
				StringBuilder s = new StringBuilder();
				for (int i =0 ;  i < (reH != null ? reH.size() : 0); i++){
					if(i+1 == reH.size()){
						s.append(reH.get(i).getRh_item_id());
					}else{
						s.append(reH.get(i).getRh_item_id()).append(",");
					}
				} 
				param.put("itemID", s.toString());	
			} catch (Exception e) {
				e.printStackTrace();
			}
			Loading loading = null;
			// Only the initial request shows a loading message. Initial and pull-down restart at
			// page 1, and pull-up advances the page.
			if (requestType == 0) { // 初始化请求
				recomendPageNum = 1;
				loading = new Loading();
				loading.setMessage(R.string.show_loading_message);
			} else if (requestType == 1) {// 下拉刷新
				recomendPageNum = 1;
			} else if (requestType == 2) {// 上拉加载
				recomendPageNum++;
			}
			param.put("pageNum", "" + recomendPageNum);
			param.put("pageSize", "" + pageSize);
			// Remembers which page this request asked for, so onFailed rolls back only if nothing
			// has moved the counter since.
			final int requestPage = recomendPageNum;

			task_recomend = new TaskString<String>(MobileExclusiveActivity.this, loading, param, true) {

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					ResultDto<String> sp = null;
					try {
						sp = ResultDto.get(ResultDto.class, response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An unparseable envelope is treated as a failure with the request_empty
					// message.
					if (sp == null) {
						onFailed(ResourceUtil.getString(R.string.request_empty));
					} else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
						JSONObject jo;
						try {
							jo = new JSONObject(response).getJSONObject("data");
							// The first success builds the tabs: category list, popup rows, tab
							// strip with the first tab selected, the per-tab arrays, and two-way
							// pulling.
							if (!haveTabData) {
								JSONArray jo_categories = jo.getJSONArray("categoryTitles");
								categories = DealCategory.getList(new TypeToken<List<DealCategory>>() {
								}.getType(), jo_categories.toString());
								adapterCategory.setDataList(categories);
								haveTabData = true;
								try {
									deal_home_scroll.setData(categories);
								} catch (Exception e) {
									e.printStackTrace();
									onFailed("no category List");
								}
								deal_home_scroll.setItemSelect(categories.get(0).getCategoryName());
								pageNum = new int[categories.size()];
								categoryProNum = new int[categories.size()];

								pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
							}
							try {
								JSONArray jo_itemes = jo.getJSONArray("itemList");
								List<DealPromoDto> itemes = DealPromoDto.getList(new TypeToken<List<DealPromoDto>>() {
								}.getType(), jo_itemes.toString());
								// Items apply only while tab 0 is still current. Initial and
								// pull-down replace the grid, pull-up appends, and a response for
								// a tab the user has left is not shown.
								if (currentCategory == 0 && (requestType == 0 || requestType == 1)) {
									itemAdapter.setDataList(itemes);
									pullToRefreshGridView.setAdapter(itemAdapter);
								} else if (currentCategory == 0 && requestType == 2) {
									itemAdapter.addData(itemes);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (requestType == 2) {
									SuperToastsUtil.showNormalToasts(ResourceUtil.getString(R.string.commodity_item_empty));
									recomendPageNum--;
								}
								onFailed("");
							}
							pullToRefreshGridView.onRefreshComplete();
						} catch (JSONException e) {
							e.printStackTrace();
							onFailed("");
						}
					} else if (ErrorCode.err_0x0083.equals(sp.getState())) {
						if (requestType == 2) {
							recomendPageNum--;
						}
						initHeadData();
					} else if (ErrorCode.err_0x0001.equals(sp.getState())) {
						SuperToastsUtil.showNormalToasts(MobileExclusiveActivity.this.res.getString(R.string.commodity_item_empty));
						onFailed("");
					} else {
						onFailed(sp.getMessage());
					}
				}

				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					pullToRefreshGridView.onRefreshComplete();
					// Stops the spinner. An initial load clears the grid, and a pull-up rolls back
					// its page only if the counter still equals the page it asked for.
					if (requestType == 0) {
						itemAdapter.setDataList(null);
					}
					if (requestType == 2 && recomendPageNum == requestPage) {
						recomendPageNum--;
					}
				}
			};
			try {
				task_recomend.doPostWork2("search-Recommend-getRecomByLike.do");
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新item列表
	 */
	private void initItemData() {
		// The cache is used only for initial loads; pull-down and pull-up always go to the
		// network.
		List<DealPromoDto> list = cacheListData.get(currentCategoryID);
		if (list != null && requestType == 0) {
			itemAdapter.setDataList(list);
			pullToRefreshGridView.setAdapter(itemAdapter);
			emptyViewCAT.setVisibility(View.GONE);
		} else {
			// Offline: the category empty view appears only for an initial load, so pulls keep the
			// items already shown.
			if (!netIsConnected()) {
				showDialog(R.string.system_error_title, R.string.system_error_msg, R.string.ok, -1, null);
				pullToRefreshGridView.onRefreshComplete();
				if (requestType == 0) {
					emptyViewCAT.setVisibility(View.VISIBLE);
					itemAdapter.setDataList(null);
				}
			} else {
				Loading loading = null;
				Map<String, String> param = new HashMap<String, String>();
				param.put("categoryId", currentCategoryID);
				if (requestType == 0) {// 初始化请求
					// pageNum is indexed by tab position and must already be allocated by the
					// first recommendation response.
					pageNum[currentCategory] = 1;
					loading = new Loading();
					loading.setMessage(R.string.show_loading_message);
				} else if (requestType == 1) {// 下拉刷新
					pageNum[currentCategory] = 1;
				} else if (requestType == 2) {// 上拉加载
					pageNum[currentCategory]++;
				}
				param.put("pageNum", "" + pageNum[currentCategory]);
				param.put("pageSize", "" + pageSize);
				// Captures this request's category, tab, page and pull direction, so callbacks can
				// tell when the user has since switched tabs.
				final String requestCategoryID = currentCategoryID;
				final int requestCategory = currentCategory;
				final int requestPage = pageNum[currentCategory];
				final boolean pullUp = requestType == 2;
				TaskString<String> string = new TaskString<String>(MobileExclusiveActivity.this,
						loading, param, true) {
					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
						// A response for a tab that is no longer current is discarded. Only that
						// tab's pull-up page is rolled back, and only if the counter has not
						// moved.
						if (!TextUtils.equals(requestCategoryID, currentCategoryID)) {
							if (pullUp && pageNum[requestCategory] == requestPage) {
								pageNum[requestCategory]--;
							}
							pullToRefreshGridView.onRefreshComplete();
							return;
						}
						ResultDto<String> sp = null;
						try {
							sp = ResultDto.get(ResultDto.class, response);
						} catch (Exception e) {
							e.printStackTrace();
							onFailed("");
						}
						if (sp == null) {
							onFailed(ResourceUtil
									.getString(R.string.request_empty));
						} else if (TextUtils
								.equals(sp.getState(), ErrorCode.err_0x0000)
								|| "".equals(sp.getState())) {
							JSONObject jo;
							try {
								jo = new JSONObject(response)
										.getJSONObject("data");
								JSONArray jo_itemes = jo
										.getJSONArray("itemList");
								List<DealPromoDto> itemes = DealPromoDto
										.getList(
												new TypeToken<List<DealPromoDto>>() {
												}.getType(),
												jo_itemes.toString());

								// Initial: caches and shows the list. Pull-down: refills the
								// cached list in place. Pull-up: appends to it. When nothing is
								// cached yet, the new list is stored and shown.
								if (requestType == 0) {
									cacheListData.put(currentCategoryID,
											itemes);
									itemAdapter.setDataList(itemes);
									pullToRefreshGridView
											.setAdapter(itemAdapter);
								} else if (requestType == 1) {
									if (cacheListData.get(currentCategoryID) != null) {
										cacheListData.get(currentCategoryID)
												.clear();
										cacheListData.get(currentCategoryID)
												.addAll(itemes);
									} else {
										cacheListData.put(currentCategoryID,
												itemes);
										itemAdapter.setDataList(itemes);
									}
									itemAdapter.notifyDataSetChanged();
								} else if (requestType == 2) {
									if (cacheListData.get(currentCategoryID) != null) {
										cacheListData.get(currentCategoryID)
												.addAll(itemes);
										itemAdapter.notifyDataSetChanged();
									} else {
										cacheListData.put(currentCategoryID,
												itemes);
										itemAdapter.setDataList(itemes);
									}
								}
								pullToRefreshGridView.onRefreshComplete();
								emptyViewCAT.setVisibility(View.GONE);
							} catch (JSONException e) {
								e.printStackTrace();
								if (requestType == 0 || requestType == 1) {
									itemAdapter.setDataList(null);
									emptyViewCAT.setVisibility(View.VISIBLE);
								} else {
									SuperToastsUtil
											.showNormalToasts(ResourceUtil
													.getString(R.string.commodity_item_empty));
									pageNum[currentCategory]--;
								}
								pullToRefreshGridView.onRefreshComplete();
							}
						} else if (ErrorCode.err_0x0083.equals(sp.getState())) {
							if (requestType == 2) {
								pageNum[currentCategory]--;
							}
							initItemData();
						} else if (ErrorCode.err_0x0001.equals(sp.getState())) {
							SuperToastsUtil.showNormalToasts(ResourceUtil
									.getString(R.string.commodity_item_empty));
							onFailed("");
						} else {
							onFailed(sp.getMessage());
						}
					}

					@Override
					protected void onFailed(String error) {
						super.onFailed(error);
						pullToRefreshGridView.onRefreshComplete();
						if (requestType == 0) {
							itemAdapter.setDataList(null);
							emptyViewCAT.setVisibility(View.VISIBLE);
						}
						// Same rollback rule as the success path: it applies only to the tab and
						// page this request advanced.
						if (pullUp && pageNum[requestCategory] == requestPage) {
							pageNum[requestCategory]--;
						}
					}
				};

				try {
					string.doPostWork2("promo-AppExcDeals-getAppExcDeals.do");
				} catch (BuyerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false if the service or
	 * its network list is null.
	 */
	private boolean netIsConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Closes the page tracking started in onCreate, under the same page ID.
		super.onDestroy();
		// Dehuti 
		BuyerApplication.sendDHTrackPageEnd(" APP_U0001_Deals_0001");
	}
}
