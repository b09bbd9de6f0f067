/*
 * Runs the home screen: a multi-column product list whose header holds a rotating banner gallery,
 * a grid of activity tiles, two sub-banners and custom recommendations, under a strip of promotion
 * tabs that floats below the title bar. On create, initDataHeader posts one request and uses its
 * JSON to fill the header views and the tabs, then picks a promotion and calls initDataList, which
 * fetches that promotion's products page by page from its data URL. Tab taps, pull-to-refresh,
 * load-more and a promotion broadcast all reach initDataList through the shared promoName,
 * dataUrl, cate_id, pageNum and requestType fields, and showResult merges each answer into the
 * adapter. Banner and tile taps are routed by link type to other screens, and login-gated targets
 * are resumed in onActivityResult.
 */
package com.garrinex.buyermob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.adapter.HomeBannerListAdapter;
import com.garrinex.buyermob.adapter.IndePromoApapter;
import com.garrinex.buyermob.adapter.IndexAdapter;
import com.garrinex.buyermob.adapter.IndexGalleryImageAdapter;
import com.garrinex.buyermob.dao.CommonDao;
import com.garrinex.buyermob.dao.ReceViewDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.Page;
import com.garrinex.buyermob.model.PromotionDto;
import com.garrinex.buyermob.model.newdto.NBannerAC;
import com.garrinex.buyermob.model.newdto.NBannerDto;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.HomeCustomsRecView;
import com.garrinex.buyermob.view.MyGridView;
import com.garrinex.buyermob.view.MyLinearLayout;
import com.garrinex.buyermob.view.NewGallery;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ImageUtil;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.widget.XListViewMultiColumn;
import com.garrinex.libs.widget.pla.PLA_AbsListView;
import com.garrinex.libs.widget.pla.PLA_AdapterView;
import com.flurry.android.FlurryAgent;
import com.foresee.sdk.ForeSee;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewHomeActivity extends BaseActivity implements View.OnClickListener,XListViewMultiColumn.IXListViewListener ,MyLinearLayout.onItemClickListener{
	/**
	 * Index of the promotion tab last tapped, set in onItemClick; 0 selects a different Firebase
	 * event when a product is tapped.
	 */
	private int current_cate_position;
	private XListViewMultiColumn listView = null;
	private IndexAdapter mAdapter = null;
	/**
	 * Request code for the QR scanner; onActivityResult opens the item page when the scan returns
	 * a non-empty "result".
	 */
	private static final int SCANNIN_GREQUEST_CODE = 0x01;
	/**
	 * Initial backing list handed to IndexAdapter; showResult later replaces mAdapter.mInfos, so
	 * this field may stop being the list the adapter shows.
	 */
	private List<NProductDto> list;
	private NewGallery gallery;
	private LinearLayout ll_img_position,ll_topLayout;
	private ImageView btn_return;

	/**
	 * Name of the promotion being shown; it is the cacheMap key and is compared with lastPromoName
	 * to decide between appending and replacing on load more.
	 */
	private String promoName;
	private String dataUrl; // 商品数据url
	private String cate_id; // 分类id
	/**
	 * Set to 1 for a plain request or a pull and incremented for load more; showResult steps it
	 * back by one when a load-more page comes back empty, so the next attempt asks for the same
	 * page again.
	 */
	private int pageNum = 1;
	private int pageSize = 20;// 每页显示的数量
	/**
	 * Read by initDataList to pick the page number and whether to show a loading dialog, by its
	 * success path to append (2) or replace, and by its failure path to show a dialog (0 or 1) or
	 * an empty page (2).
	 */
	private int requestType = 0; // (pull:1,loadmore:2,request:0)
	private static final String tag = NewHomeActivity.class
			.getSimpleName();
	/**
	 * Product lists per promotion name, stored only when the server reports totalRecord -1; a hit
	 * makes initDataList skip the network, and onRefresh clears the current entry by putting null.
	 */
	private HashMap<String, List<NProductDto>> cacheMap;
	private boolean have_back;
	
	HorizontalScrollView scrollView_top;
	HorizontalScrollView scrollView;
	MyLinearLayout ll_content_top;
	LinearLayout home_scroll_container;
	List<PromotionDto> promos;
	private TextView tv_title;
	RelativeLayout parent_view;

	/**
	 * promoName as it was at the end of the previous showResult call.
	 */
	private String lastPromoName;
	private Context context;
	private HomeBannerListAdapter mBanner_adapter = null;
	private MyGridView banner_list;
	/**
	 * Copy of the activity tiles trimmed to a multiple of four by showBannerMenu; this same list
	 * object is handed to HomeBannerListAdapter.
	 */
	private List<NBannerAC> banner_data = new ArrayList<NBannerAC>();
	private LinearLayout ll_custome_rec;
	private LinearLayout banner_top,banner_bottom;
	int displayWidth;
	IndePromoApapter promoadapter;
	/**
	 * Counts header reloads triggered by err_0x0083 on the product request; with the check
	 * firstLoad <= 2, up to three reloads (at 0, 1 and 2) happen before the error is reported, and
	 * any success or other error resets it to 0.
	 */
	private int firstLoad = 0;
	/**
	 * Kept so initDataHeader can drop a new header request while this one is still running.
	 */
	private TaskString task_header;
	private TaskString task_getList;
	private View headerView;
	private PromotionPushReceiver receiver;
	private static WindowManager.LayoutParams suspendLayoutParams;
	
	/**
	 * Checked in onResume: when true the header is reloaded as a first load and the flag is
	 * cleared.
	 */
	public static boolean have_set = false;
	
	/**
	 * Status bar height, subtracted from screen coordinates before they are used as layout
	 * positions in layoutScrollView.
	 */
	int barHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		barHeight = ViewUtil.getStatusHeight(NewHomeActivity.this);
		//获取窗口管理
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// Screen width, used by changeScrollPosition to tell whether a tab's right edge runs past
		// the screen.
		displayWidth = wm.getDefaultDisplay().getWidth();
		
		context = this;
		dontSlid = true;
		list = new ArrayList<NProductDto>();
		cacheMap = new HashMap<String, List<NProductDto>>();
		// initView must run first because it creates listView and mAdapter, which the next lines
		// use.
		initView();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
				listView.onScrollStateChanged(view, scrollState);
			}
			
			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// y is the screen top of the list header; it turns negative as the header scrolls
				// up past the top of the screen.
				int[] location = new int[2];  
				headerView.getLocationOnScreen(location);  
				int y = location[1];
				// Shows back-to-top once the header has scrolled about 1.55 strip heights short of
				// the strip's own top; e.g. strip top 800 and height 100 give a threshold of 645
				// px, so -y of 700 shows the button and -y of 300 hides it through the next
				// branch.
				if(y != 0 && -y > scrollView.getTop()-(scrollView.getHeight()*1.55)){
					btn_return.setVisibility(View.VISIBLE);
				}else if(-y < scrollView.getTop() + scrollView.getHeight()){
					btn_return.setVisibility(View.GONE);
				}
				
				// Repositions the floating tab strip on every scroll so it tracks the strip
				// placeholder in the header.
				layoutScrollView();
				// Forwarded so the list's own scroll handling still runs while this listener is
				// installed.
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// The first two positions are not products; position 2 maps to mInfos index 0.
				if(position < 2){
					return;
				}
				
				try {
					NProductDto np = mAdapter.mInfos.get(position - 2);
					Intent intent = new Intent(context, ItemActivity.class);
					intent.putExtra("item_id", np.getItemCode());
					String d = null;
					if(!TextUtils.isEmpty(np.getD1Tag())){
						// Each "|" in the D1 tag is replaced with "%7c", and the escaped value is
						// reused for the tracking call below.
						d = TextUtils.replace(np.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}).toString();
						intent.putExtra("d1track", "impressioninfo=" + d);
					}
					startActivity(intent);
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("itemcode", np.getItemCode());
					if(!TextUtils.isEmpty(np.getD1Tag())){
						values.put("ptype",d);
					}
					BuyerApplication.sendDHTrack(values, "APP_REC_TAPITEM");
					String temp = BaseUtil.sanitize(promoName);
					BuyerApplication.sendTrack("APP_U0001_PROMOTION_TAPITEM", "null", np.getItemCode(), "null", "null",
							"pos="+(position-1)+"~activityid="+temp);
					FlurryAgent.logEvent("home_tap promotion item", BuyerApplication.QUDAO_MAP);
					if(current_cate_position == 0){
						BuyerApplication.sendFireBaseTrack("homepage_yml_viitems");
					}else{
						BuyerApplication.sendFireBaseTrack("homepage_yml_otherca_viitems");
					}
				} catch (Exception e) {
					LogUtil.error(tag, e.toString());
				}
			}
		});
		// true makes the header response select the first promotion.
		this.initDataHeader(true);
		
		// Listens for the promotion push and the back-to-top broadcast; the receiver is
		// unregistered in onDestroy.
		receiver = new PromotionPushReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.garrinex.buyer.push.promotion");
		filter.addAction("com.garrinex.buyer.backtotop");
 		this.registerReceiver(receiver, filter);
 		
 		//埋点
 		BuyerApplication.sendTrack("APP_U0001", "null", "null", "null", "null", "null");
		//flurry
		FlurryAgent.logEvent("home_PV",BuyerApplication.QUDAO_MAP);
		// Paired with sendDHTrackPageEnd in onDestroy.
		BuyerApplication.sendDHTrackPageStart("APP_U0001"); 
		
		CommonDao.LastActivity(this);
 		
 		// ForeSee calls are wrapped so that an exception there does not abort onCreate.
 		try{
 			ForeSee.addCPPValue("deviceID", BaseUtil.getUUID());
 			if(BuyerApplication.getLoginDto() != null){
 				ForeSee.addCPPValue("buyerID", BuyerApplication.getLoginDto().getUser().getUserid());
 			}
 		}catch(Exception e){
 			e.printStackTrace();
 		}
 		
 		//firebase
 		if(BuyerApplication.getLoginDto() != null){
 			// The visit event is chosen from login state, buyer type "c" versus any other, and the
 			// new-buyer flag; the last two are the values the header response stores in
 			// PreferenceUtil.
 			if(TextUtils.equals(PreferenceUtil.getBuyerType().toLowerCase(),"c")){
 				if(PreferenceUtil.isNewBuyer()){
 					BuyerApplication.sendFireBaseTrack("homepage_visit_cnew");
 				}else{
 					BuyerApplication.sendFireBaseTrack("homepage_visit_cold");
 				}
 			}else{
 				if(PreferenceUtil.isNewBuyer()){
 					BuyerApplication.sendFireBaseTrack("homepage_visit_bnew");
 				}else{
 					BuyerApplication.sendFireBaseTrack("homepage_visit_bold");
 				}
 			}
 		}else{
 			if(TextUtils.equals(PreferenceUtil.getBuyerType().toLowerCase(),"c")){
 				BuyerApplication.sendFireBaseTrack("homepage_visit_not_logged_in_C");
 			}else{
 				BuyerApplication.sendFireBaseTrack("homepage_visit_not_logged_in_B");
 			}
 		}
	}
	
	/**
	 * Places home_scroll_container, which lives outside the list, over the strip placeholder
	 * inside the header, but never above the bottom of the title bar; e.g. title bar top 50 and
	 * height 100 give a floor of 150, so a placeholder at 400 puts the container at 400 -
	 * barHeight, while a placeholder scrolled to 80 pins it at 150 - barHeight.
	 */
	public void layoutScrollView(){
		int[] location_scroll = new int[2];    
        scrollView.getLocationOnScreen(location_scroll);   
        int y = location_scroll[1];
        
        int[] location_titleBar = new int[2];
        titleBar.getLocationOnScreen(location_titleBar);
        int top = location_titleBar[1];
        
        if(y < (top + titleBar.getHeight())){//保证悬浮不浮低
            int myTop = (top + titleBar.getHeight()) - barHeight;
            // The container is laid out with the placeholder's width and 2 px more than its
            // height.
            home_scroll_container.layout(0, myTop, scrollView.getWidth(), myTop + scrollView.getHeight() + 2);
        }else{
        	int myTop = y - barHeight;
            home_scroll_container.layout(0, myTop, scrollView.getWidth(), myTop + scrollView.getHeight() + 2);
        }
	}
	
	/**
	 * Header widgets are looked up in the inflated headerView, while the floating strip,
	 * back-to-top button and parent view come from the activity layout; tab taps on ll_content_top
	 * arrive in this class's onItemClick.
	 */
	private void initView(){
		listView = (XListViewMultiColumn) findViewById(R.id.list);
		
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		headerView = getLayoutInflater().inflate(R.layout.activity_home_new_header, null);
		scrollView = (HorizontalScrollView) headerView.findViewById(R.id.home_scroll);
		home_scroll_container = (LinearLayout) findViewById(R.id.home_scroll_container);
		scrollView_top = (HorizontalScrollView) findViewById(R.id.home_scroll_top);
		ll_custome_rec = (LinearLayout) headerView.findViewById(R.id.ll_home_custome);
		ll_content_top = (MyLinearLayout) scrollView_top.findViewById(R.id.ll_content);
		ll_content_top.setOnItemClickListener(this);
		parent_view = (RelativeLayout) findViewById(R.id.parent_view);
		// Repositions the floating strip after every layout pass, so it is placed correctly before
		// any scroll event arrives.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				layoutScrollView();
			}
		});
		banner_list = (MyGridView) headerView.findViewById(R.id.home_banner_list);
		banner_top = (LinearLayout) headerView.findViewById(R.id.home_banner_top);
		banner_bottom = (LinearLayout) headerView.findViewById(R.id.home_banner_bottom);
		tv_title = (TextView) headerView.findViewById(R.id.tv_title);
		
		ReceViewDao.getRecentHis(2);
		
		listView.addHeaderView(headerView);

		mAdapter = new IndexAdapter(this,list);
		ll_img_position = (LinearLayout) headerView
				.findViewById(R.id.ll_img_position);
		gallery = (NewGallery) headerView.findViewById(R.id.gallery);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				BuyerApplication.sendTrack("APP_U0001_BACKTOP", "null", "null", "null", "null", "null");
				FlurryAgent.logEvent("home_back to top", BuyerApplication.QUDAO_MAP);
				// Setting the same adapter again rebuilds the list from its first row, which is
				// how this screen scrolls to the top; tab taps and the back-to-top broadcast use
				// the same call.
				listView.setAdapter(mAdapter);
			}
		});
	}

	protected void ensureUi() {
		super.ensureUi();
		// Defaults to true and is passed on to the hamburger menu screen.
		have_back = getIntent().getBooleanExtra("have_back", true);
		/******************** setup titlebar **********************/
		
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewHomeActivity.this, HamburgerMenuActivity.class);
				intent.putExtra("have_back", have_back);
				BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=home");
				intent.putExtra("page_type", "home");
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
			}
		});
		
		setTitleBar1Place(View.GONE);
		
		//搜索
		setTitleBar1Title(R.drawable.titlebar_bg_search_new, 0, new View.OnClickListener() {
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_U0001_0002", "null", "null", "null", "null", "null");
				FlurryAgent.logEvent("home_search", BuyerApplication.QUDAO_MAP);
				Intent in = new Intent(NewHomeActivity.this, NewSearchActivity.class);
				startActivity(in);
				BuyerApplication.sendFireBaseTrack("search");
			}
		});
		setTitleBar1TitleorSearchText(null,R.color.titlebar_search_hint,16);
		//cart
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=home");
				Intent intent = new Intent(NewHomeActivity.this, NewCartActivity.class);
				startActivity(intent);
				BuyerApplication.sendFireBaseTrack("cart");
			}
		});
		//scan 扫描二维码
		setTitleBar1Scan(R.drawable.titlebar_scan_new, 0, new View.OnClickListener() {
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_TOP_SCAN", "null", "null", "null", "null", "clkloc=home");
				Intent intent = new Intent();
				intent.setClass(NewHomeActivity.this,
						MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The scan result returns to onActivityResult under SCANNIN_GREQUEST_CODE.
				startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
				BuyerApplication.sendFireBaseTrack("scan");
			}
		});
	}
	
	protected int getLayout() {
		return R.layout.activity_home;
	}

	protected int getActivityTitle() {
		return R.string.search_hint;
	}

	protected boolean getShowTitleBar() {
		return true;
	}

	protected boolean getActivityTitleGravity() {
		return true;
	}

	/**
	 * Type 1 matches the setTitleBar1 calls made in ensureUi.
	 */
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled without doing anything.
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(have_set){
			// Passing true reselects the first promotion from the new response.
			initDataHeader(true);
			have_set = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BuyerApplication.sendDHTrackPageEnd("APP_U0001");
		if(null != receiver){
			unregisterReceiver(receiver);
		}
	}

	// 获取banner，promotion数据
	private void initDataHeader(final boolean isFirst) {
		Map<String, String> map = new HashMap<String, String>();
		// A request already running makes this call return without sending another.
		if (task_header != null
				&& task_header.getStatus() == TaskString.RUNNING_STATUS) {
			return;
		}
		task_header = new TaskString<String>(this, null, map) {

			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (sp == null) {
					// An unparsable response is reported with the request_empty message.
					onFailed(ResourceUtil
							.getString(R.string.request_empty));
					return;
				}
				// The response is accepted when its state equals err_0x0000 or is an empty string;
				// any other state fails with the server message.
				if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
					onFailed(sp.getMessage());
					return;
				}
				
				JSONObject obj;
				try {
					obj = new JSONObject(s);
					JSONObject jo = obj.getJSONObject("data");
					/*** 添加 Customs ***/
					try{
						JSONArray jo_customs = jo.getJSONArray("customs");
						initDataCustome(jo_customs);
					}catch(Exception e1){
						e1.printStackTrace();
					}
					/*** 添加 banner **/
					try {
						// 获取 banner
						JSONArray jo_banner = jo.getJSONArray("baners");
						List<NBannerDto> banners = NBannerDto.getList(
								new TypeToken<List<NBannerDto>>() {
								}.getType(), jo_banner.toString());
						initBanner(banners);
						/*** 添加 banner_list **/
						JSONArray jo_activites = jo.getJSONArray("activities");
						final List<NBannerAC> banner_list = NBannerAC.getList(new TypeToken<List<NBannerAC>>(){}.getType(),jo_activites.toString());
						initBannerList(banner_list);
						/*** 添加 banner_Top＆banner_bottom **/
						JSONArray jo_banner_ex = jo.getJSONArray("subbaners");
						final List<NBannerAC> banner_ex = NBannerAC.getList(new TypeToken<List<NBannerAC>>(){}.getType(), jo_banner_ex.toString());
						initBannerEx(banner_ex);
						
						// The stored buyer type and new-buyer flag decide which Firebase event
						// names are sent in onCreate and trackFireBaseBanner.
						JSONObject other = jo.getJSONObject("others");
						boolean isNewBuyer = other.getBoolean("isNewBuyer");
						String userType = other.getString("buyerType");
						PreferenceUtil.setIsNewBuyer(isNewBuyer);
						PreferenceUtil.setBuyerType(userType);
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					/*** 添加 promotions **/
					JSONArray jo_promos = jo.getJSONArray("promos");
					promos = PromotionDto.getList(
							new TypeToken<List<PromotionDto>>() {
							}.getType(), jo_promos.toString());
					// Fills the floating tab strip with one tab per promotion.
					ll_content_top.setData(promos);
					if (isFirst) {
						promoName = promos.get(0).getPromoName();
						dataUrl = promos.get(0).getDateUrl();
					}else{
						if(promoName == null && promos != null){
							promoName = promos.get(0).getPromoName();
							dataUrl = promos.get(0).getDateUrl();
						}
					}
					// Products are requested before the tab is highlighted, and the promoName and
					// dataUrl chosen above decide what is fetched.
					initDataList();
					ll_content_top.setItemSelect(promoName);
				} catch (Exception e) {
					// Any failure in promotions parsing is reported as request_empty through
					// onFailed.
					LogUtil.error(tag, e.toString());
					onFailed(ResourceUtil
							.getString(R.string.request_empty));
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				// Stops the pull indicator, since a pull-to-refresh reaches this request through
				// onRefresh.
				listView.stopRefresh();
			}
		};
		try {
			// The header request is posted to a fixed endpoint name; a BuyerException here is only
			// printed.
			task_header.doPostWork2("home-Home-getHomeDatas_Sep2016.do");
		} catch (BuyerException e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onItemClick(PromotionDto item, RelativeLayout rlLayout ,int position) {
		changeScrollPosition(rlLayout);
		listView.setAdapter(mAdapter);
		pageNum = 1;
		requestType = 0;
		current_cate_position = position;
		promoName = item.getPromoName();
		dataUrl = item.getDateUrl();
		// The category comes from the tab when it has one, else from BaseUtil.getCategory() unless
		// that is "0", else null, in which case no "category" parameter is sent.
		if (!TextUtils.isEmpty(item.getCategory())) {
			cate_id = item.getCategory();
		} else if (!"0".equals(BaseUtil.getCategory())) {
			cate_id = BaseUtil.getCategory();
		} else {
			cate_id = null;
		}
		String temp = BaseUtil.sanitize(promoName);
		//埋点
		BuyerApplication.sendTrack("APP_U0001_TAPPROMOTION", "null", "null", "null", "null", "pos="+(position+1)+"~activityid="+temp);
		FlurryAgent.logEvent("home_tap promotion", BuyerApplication.QUDAO_MAP);
		
		initDataList();
		
	}
	
	/**
	 * Scrolls the tab strip just enough to bring the tapped tab fully on screen; e.g. a tab at x =
	 * -40 scrolls left by 70 (40 plus a 30 px margin), and a tab whose right edge is at 1100 on a
	 * 1080 px screen scrolls right by 20.
	 */
	public void changeScrollPosition(RelativeLayout rl){
		int[] location = new int[2];  
		rl.getLocationOnScreen(location);
		int width = rl.getWidth();
		int from = location[0];
		int to = from+width;
		if(from < 0){
			int start = Math.abs(from)+30;
			scrollView_top.smoothScrollBy(-start, 0);
		}
		if(to > displayWidth){
			int start = to-displayWidth;
			scrollView_top.smoothScrollBy(start, 0);
		}
	}
	@Override
	public void onRefresh() {
		requestType = 1;
		cacheMap.put(promoName, null);
		initDataHeader(false);
	}

	@Override
	public void onLoadMore() {
		requestType = 2;
		initDataList();
	}

	/**
	 * 加载listview数据
	 */
	private void initDataList() {
		String key = promoName;
		List<NProductDto> cacheList = cacheMap.get(key);
		if (cacheList != null) {
			showResult(cacheList, true, false);
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Plain requests and pulls ask for page 1, and load-more asks for the page after the last
		// one.
		if (requestType == 0) {
			pageNum = 1;
		} else if (requestType == 1) {
			pageNum = 1;
		} else if (requestType == 2) {
			pageNum++;
		}
		map.put("pageNum", pageNum + "");
		map.put("pageSize", pageSize + "");
		try {
			map.put("pageType", "Home");
			if (!TextUtils.isEmpty(cate_id)) {
				map.put("category", cate_id);
			}

			// Up to ten recently viewed item IDs are joined with commas and no trailing comma,
			// e.g. "a,b,c" for three items.
			List<RecentHistory> reH = ReceViewDao.getRecentHis(10);
			StringBuffer s = new StringBuffer();
			for (int i = 0; i < reH.size(); i++) {
				if (i + 1 == reH.size()) {
					s.append(reH.get(i).getRh_item_id());
				} else {
					s.append(reH.get(i).getRh_item_id() + ",");
				}
			}
			map.put("itemID", s.toString());

		} catch (Exception e2) {

		}
		Loading load = null;
		// Only a plain request shows a loading dialog; pulls and load-more rely on the list's own
		// indicators.
		if (requestType == 0) {
			load = new Loading();
			load.setMessage(R.string.show_loading_message);
		}
		task_getList = new TaskString<String>(this, load, map, true) {

			@Override
			protected void onSuccess(String s) {
				super.onSuccess(s);
				ResultDto<String> sp = null;
				try {
					sp = ResultDto.get(ResultDto.class, s);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				if (sp == null) {
					onFailed(ResourceUtil
							.getString(R.string.request_empty));
					return;
				}
				if (!TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) && !"".equals(sp.getState())) {
					// On err_0x0083 the header is reloaded as a first load instead of reporting
					// the error, which again calls initDataList after the header succeeds.
					if (ErrorCode.err_0x0083.equals(sp.getState()) && firstLoad <= 2) {
						initDataHeader(true);
						firstLoad++;
					} else {
						firstLoad = 0;
						onFailed(sp.getMessage());
					}
					return;
				}
				try {
					firstLoad = 0;
					JSONObject obj = new JSONObject(s);
					JSONObject jo = obj.getJSONObject("data");
					JSONArray jo_ = jo.getJSONArray("resultList");
					JSONObject jo_page = jo.getJSONObject("page");
					List<NProductDto> acd = NProductDto.getList(
							new TypeToken<List<NProductDto>>() {
							}.getType(), jo_.toString());
					Page page = Page
							.get(Page.class, jo_page.toString());
					// 到最后一夜自动刷新listview加载的状态
					if (page.getTotalRecord() == -1) {
						cacheMap.put(promoName, acd);
						showResult(acd, true, false);
					} else {
						if (requestType == 2) {
							showResult(acd, false, true);
						} else {
							showResult(acd, false, false);
						}
					}
				} catch (Exception e) {
					// A parse failure is shown as an empty load-more page, which turns load-more
					// off and steps pageNum back.
					showResult(new ArrayList<NProductDto>(), false, true);
					LogUtil.error(tag, e.toString());
				}
			}

			@Override
			protected void onFailed(String error) {
				super.onFailed(error);
				listView.stopRefresh();
				listView.stopLoadMore();
				// A failed plain request or pull shows an error dialog; a failed load-more is
				// treated as an empty page.
				if (requestType == 1 || requestType == 0) {
					showDialog(R.string.system_error_title,
							R.string.system_error_msg, R.string.ok, -1, null);
					
				} else {
					showResult(new ArrayList<NProductDto>(), false, true);
				}
			}
		};
		try {
			// With an empty dataUrl no request is sent and the list keeps its current content.
			if (!TextUtils.isEmpty(dataUrl)) {
				task_getList.doPostWork_URL(dataUrl);
			}
		} catch (BuyerException e ) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Hides the gallery when there are no banners; otherwise fills it with the banner images and
	 * routes a tapped banner by its link type.
	 */
	private void  initBanner(final List<NBannerDto> bds){

		if (null == bds || bds.size() == 0) {
			gallery.setVisibility(View.GONE);
			return;
		}

		String[] ss = new String[bds.size()];
		for (int i = 0; i < bds.size(); i++) {
			ss[i] = bds.get(i).getImgUrl();
		}

		gallery.setAdapter(new IndexGalleryImageAdapter(context,ss));
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// The tracking id is the upper-cased link type plus "_" and the file name of the
				// link URL without its extension, e.g. "LP" and ".../SUMMER.HTML" give
				// "LP_SUMMER"; if the URL has no dot after its last slash, substring throws and
				// the id stays just the link type.
				String tp = bds.get(position).getLinkType().toUpperCase();
				try {
					String url = bds.get(position).getLinkUrl()
							.toUpperCase();
					tp = tp
							+ "_"
							+ url.substring(url.lastIndexOf("/") + 1,
									url.lastIndexOf("."))
									.toUpperCase();
				} catch (Exception e) {

				}
				//埋点
				BuyerApplication.sendTrack("APP_U0001_0004_000" + (position+1),
    					"null", "null", "null", "null", "pos="+(position+1)+"~activityid="+tp);
				//flurry
				FlurryAgent.logEvent("home_banner"+(position+1),BuyerApplication.QUDAO_MAP);
				
				// Link types are compared in lower case; a type matching none of these branches
				// opens nothing, though tracking has already been sent.
				if ("lp".equals(bds.get(position).getLinkType().toLowerCase())) {
					Intent intent = new Intent(context, LPActivity.class);
					intent.putExtra("url", bds.get(position).getLinkUrl());
					intent.putExtra("img_url", bds.get(position).getImgUrl());
					intent.putExtra("activityid", tp);
					startActivity(intent);
                } else if("web-in".equals(bds.get(position).getLinkType().toLowerCase())) {
                	Intent intent = new Intent(context, WebViewActivity.class);
                	intent.putExtra("page_type", "home");
                	intent.putExtra("activityid", tp);
                	String url = bds.get(position).getLinkUrl();
                	String shareUrl = bds.get(position).getShareLinkUrl();
                	if(BuyerApplication.getLoginDto() != null){
                		// The session key is added with "&" when the URL already has a query
                		// string and with "?" otherwise; nothing is added when no user is logged
                		// in.
                		if(url.indexOf("?")>-1){
                			url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
                		}else{
                			url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
                		}
                	}
                	intent.putExtra("title", R.string.app_name);
                	intent.putExtra("url", url);
                	if(!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("")){
                		intent.putExtra("shareUrl", shareUrl);
                	}
                	startActivity(intent);
                }else if("web-out".equals(bds.get(position).getLinkType().toLowerCase())){
                	// For web-out, a "buyer-coupon" business or extension opens the coupon web
                	// view, a "common" extension opens the in-app web view, and anything else is
                	// handed to the system through ACTION_VIEW.
                	if(!TextUtils.isEmpty(bds.get(position).getLinkBusiness()) && TextUtils.equals(bds.get(position).getLinkBusiness(),"buyer-coupon")){
                		Intent intent = new Intent(context, WebViewCouponActivity.class);
                		String url = bds.get(position).getLinkUrl();
                		if(BuyerApplication.getLoginDto() != null){
                			if(url.indexOf("?")>-1){
                				url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
                			}else{
                				url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
                			}
                		}
                		intent.putExtra("title", R.string.app_name);
                		intent.putExtra("url", url);
                		startActivity(intent);
                	}else if(!TextUtils.isEmpty(bds.get(position).getExtension()) && TextUtils.equals(bds.get(position).getExtension(),"buyer-coupon")){
                		Intent intent = new Intent(context, WebViewCouponActivity.class);
                		String url = bds.get(position).getLinkUrl();
                		if(BuyerApplication.getLoginDto() != null){
                			if(url.indexOf("?")>-1){
                				url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
                			}else{
                				url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
                			}
                		}
                		intent.putExtra("title", R.string.app_name);
                		intent.putExtra("url", url);
                		startActivity(intent);
                	}else if(!TextUtils.isEmpty(bds.get(position).getExtension()) && TextUtils.equals(bds.get(position).getExtension(),"common")){
                    	Intent intent = new Intent(context, WebViewActivity.class);
                    	String url = bds.get(position).getLinkUrl();
                    	if(BuyerApplication.getLoginDto() != null){
                    		if(url.indexOf("?")>-1){
                    			url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
                    		}else{
                    			url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
                    		}
                    	}
                    	intent.putExtra("title", R.string.app_name);
                    	intent.putExtra("activityid", tp);
                    	intent.putExtra("url", url);
                    	startActivity(intent);
                	}else{
                		String url = bds.get(position).getLinkUrl();
                		// An empty URL opens nothing, and a failure to start the external viewer
                		// is only printed.
                		if ("".equals(url) || url == null) {
        					return;
        				}
                		try{
        					Intent i = new Intent(Intent.ACTION_VIEW);
        					i.setData(Uri.parse(url));
        					startActivity(i);
        				}catch(Exception e){
        					e.printStackTrace();
        				}
                	}
				} else if("invitefriends".equals(bds.get(position).getLinkType().toLowerCase())){
					goInviteFriends(0);
				}else if("spin2".equals(bds.get(position).getLinkType().toLowerCase())){
					Intent intent = new Intent(context, SpinActivity.class);
					startActivity(intent);
				}else if("mycoupons".equals(bds.get(position).getLinkType().toLowerCase())){
					Intent intent = new Intent(context, MyCouponActivity.class);
					startActivity(intent);
				}else if("app-list".equals(bds.get(position).getLinkType().toLowerCase())){
					if(!TextUtils.isEmpty(bds.get(position).getExtension()) && TextUtils.equals(bds.get(position).getExtension(),"daily-deals")){
						Intent intent_dd = new Intent(context, DailyDealsActivity.class);
						startActivity(intent_dd);
					}else{
						Intent intent_dd = new Intent(context, DailyDealsAndBestActivity.class);
						intent_dd.putExtra("title", R.string.app_name);
						intent_dd.putExtra("url", bds.get(position).getLinkUrl());
						startActivity(intent_dd);
					}
				}else if("purchaseditem".equals(bds.get(position).getLinkType().toLowerCase())){
					Intent purchase = new Intent(context, PurchaseActivity.class);
					startActivity(purchase);
				}else if("storerecm".equals(bds.get(position).getLinkType().toLowerCase())){
					goStore(0);
				}else if("favorites".equals(bds.get(position).getLinkType().toLowerCase())){
					goFavorite(0);
				}else if("deals".equals(bds.get(position).getLinkType().toLowerCase())){
					Intent stores = new Intent(context, MainControllerActivity.class);
					stores.putExtra("to_index", "index_deals");
					startActivity(stores);
				}
				// Only the first four banner positions send a Firebase event.
				switch (position) {
                case 0:
                	BuyerApplication.sendFireBaseTrack("homepage_rotating_banner1");
                	break;
                case 1:
                	BuyerApplication.sendFireBaseTrack("homepage_rotating_banner2");
                	break;
                case 2:
                	BuyerApplication.sendFireBaseTrack("homepage_rotating_banner3");
                	break;
                case 3:
                	BuyerApplication.sendFireBaseTrack("homepage_rotating_banner4");
                	break;
            }
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Redraws the dot row so the dot of the selected banner is highlighted.
				refreshImgPosition(
						ll_img_position, ss.length, arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Selects the first banner so the gallery starts on it.
		gallery.setSelection(0);
	}
	
	/**
	 * Sends a Firebase event for a tapped tile, named by login state, buyer type "c" versus any
	 * other, and the new-buyer flag; only positions 0 to 3 send anything.
	 */
	private void trackFireBaseBanner(int position){
		if(BuyerApplication.getLoginDto() != null){
			if(TextUtils.equals(PreferenceUtil.getBuyerType().toLowerCase(),"c")){
				if(PreferenceUtil.isNewBuyer()){
					switch (position) {
			            case 0:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_new_toolbar1");
			            	break;
			            case 1:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_new_toolbar2");
			            	break;
			            case 2:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_new_toolbar3");
			            	break;
			            case 3:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_new_toolbar4");
			            	break;
					}
				}else{
					switch (position) {
			            case 0:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_toolbar1");
			            	break;
			            case 1:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_toolbar2");
			            	break;
			            case 2:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_toolbar3");
			            	break;
			            case 3:
			            	BuyerApplication.sendFireBaseTrack("homepage_c_toolbar4");
			            	break;
					}
				}
			}else{
				if(PreferenceUtil.isNewBuyer()){
					switch (position) {
			            case 0:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_new_toolbar1");
			            	break;
			            case 1:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_new_toolbar2");
			            	break;
			            case 2:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_new_toolbar3");
			            	break;
			            case 3:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_new_toolbar4");
			            	break;
					}
				}else{
					switch (position) {
			            case 0:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_toolbar1");
			            	break;
			            case 1:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_toolbar2");
			            	break;
			            case 2:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_toolbar3");
			            	break;
			            case 3:
			            	BuyerApplication.sendFireBaseTrack("homepage_b_toolbar4");
			            	break;
					}
				}
			}
		}else{
			if(TextUtils.equals(PreferenceUtil.getBuyerType().toLowerCase(),"c")){
				switch (position) {
		            case 0:
		            	BuyerApplication.sendFireBaseTrack("unlogin_C_toolbar1");
		            	break;
		            case 1:
		            	BuyerApplication.sendFireBaseTrack("unlogin_C_toolbar2");
		            	break;
		            case 2:
		            	BuyerApplication.sendFireBaseTrack("unlogin_C_toolbar3");
		            	break;
		            case 3:
		            	BuyerApplication.sendFireBaseTrack("unlogin_C_toolbar4");
		            	break;
				}
			}else{
				switch (position) {
		            case 0:
		            	BuyerApplication.sendFireBaseTrack("unlogin_B_toolbar1");
		            	break;
		            case 1:
		            	BuyerApplication.sendFireBaseTrack("unlogin_B_toolbar2");
		            	break;
		            case 2:
		            	BuyerApplication.sendFireBaseTrack("unlogin_B_toolbar3");
		            	break;
		            case 3:
		            	BuyerApplication.sendFireBaseTrack("unlogin_B_toolbar4");
		            	break;
				}
			}
		}
	}
	
	/**
	 * fromType 0 is a user tap and 1 is the return from login; after login returns, a user who is
	 * still logged out gets nothing, so the login screen is not opened again.
	 */
	public void goFavorite(int fromType){
		if (BuyerApplication.getLoginDto() != null) {
			Intent favorite = new Intent(context, NewFavoriteActivity.class);
			startActivity(favorite);
		} else {
			if(fromType == 1){//-1.登录完成
				return;
			}
			//0.非登录
			Intent loginIntent = new Intent(this, LoginActivity2.class);
			// The favorite request code routes the login result back to goFavorite(1) through
			// onActivityResult.
			startActivityForResult(loginIntent, favorite);
		}
	}
	
	/**
	 * Same login gating as goFavorite, using the favRecom request code.
	 */
	public void goFavRecommend(int fromType){
		if (BuyerApplication.getLoginDto() != null) {
			Intent intent = new Intent(this, PersonalRecActivity.class);
			intent.putExtra("title", 4);
			intent.putExtra("pageType", "Home");
			startActivity(intent);
		} else {
			if(fromType == 1){//-1.登录完成
				return;
			}
			//0.非登录
			Intent loginIntent = new Intent(this, LoginActivity2.class);
			startActivityForResult(loginIntent, favRecom);
		}
	}
	
	/**
	 * Same login gating as goFavorite, using the stores request code; when logged in it opens the
	 * stores tab of the main controller.
	 */
	private void goStore(int fromType){
		if (BuyerApplication.getLoginDto() != null) {
			Intent stores = new Intent(context, MainControllerActivity.class);
			stores.putExtra("to_index", "index_stores");
			startActivity(stores);
		} else {
			if(fromType == 1){//-1.登录完成
				return;
			}
			//0.非登录
			Intent loginIntent = new Intent(this, LoginActivity2.class);
			startActivityForResult(loginIntent, stores);
		}
	}
	
	/**
	 * The tile grid is shown only when there is at least one group of four tiles; the adapter is
	 * created once and later given the refreshed banner_data.
	 */
	private void initBannerList(List<NBannerAC> banner_list_d){
		if(!banner_list_d.isEmpty() && showBannerMenu(banner_list_d)){
			banner_list.setVisibility(View.VISIBLE);
            if (mBanner_adapter == null) {
            	mBanner_adapter = new HomeBannerListAdapter(this, banner_data);
            } else {
                mBanner_adapter.alterDataList(banner_data);
            }
            banner_list.setAdapter(mBanner_adapter);
            
            banner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Taps index the untrimmed list, which matches the grid because banner_data is
					// a prefix of it.
					updateContent(banner_list_d.get(position), position,"");
					trackFireBaseBanner(position);
				}
			});
		}else{
			banner_list.setVisibility(View.GONE);
			banner_data.clear();
		}
	}
	
	/**
	 * The first sub-banner fills the top slot and the second the bottom slot, both tracked with
	 * the "_m" suffix; an empty list hides both slots.
	 */
	private void initBannerEx(final List<NBannerAC> banner_ex){
		if(banner_ex.size()>0){
			banner_top.setVisibility(View.VISIBLE);
			ImageUtil.getInstance().showImageUrl(banner_ex.get(0).getImgUrl(), (ImageView)banner_top.findViewById(R.id.home_banner_top_img));
			banner_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					updateContent(banner_ex.get(0), 0,"_m");
					BuyerApplication.sendFireBaseTrack("homepage_banner1");
				}
			});
			if(banner_ex.size()>1){
				banner_bottom.setVisibility(View.VISIBLE);
				ImageUtil.getInstance().showImageUrl(banner_ex.get(1).getImgUrl(), (ImageView)banner_bottom.findViewById(R.id.home_banner_bottom_img));
				banner_bottom.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						updateContent(banner_ex.get(1), 1,"_m");
						BuyerApplication.sendFireBaseTrack("homepage_banner2");
					}
				});
			}
		}else{
			banner_top.setVisibility(View.GONE);
			banner_bottom.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Refills banner_data with the largest multiple of four tiles; e.g. 8 tiles keep all 8, 10
	 * keep the first 8, and fewer than 4 keep none and return false.
	 */
	private boolean showBannerMenu(List<NBannerAC> banner_list_d){
		boolean s = true;
		if(!banner_data.isEmpty()){
			banner_data.clear();
		}
		if(banner_list_d.size()%4 == 0){
			banner_data.addAll(banner_list_d);
		}else if(banner_list_d.size() < 4){
			s = false;
		}else{
			int num = banner_list_d.size()/4 * 4;
			for (int i=0;i<num;i++) {
				banner_data.add(banner_list_d.get(i));
			}
		}
		return s;
	}
	
	/**
	 * Same link-type routing as the banner gallery, with ex appended to the tracking id and passed
	 * as activityid_ext for "lp" and "web-in"; tracking is sent only when the banner names a track
	 * event, and pos is sent as given.
	 */
	private void updateContent(NBannerAC banner,final int pos,String ex){
		String tp = banner.getLinkType().toUpperCase();
		try {
			String url = banner.getLinkUrl().toUpperCase();
			tp = tp + "_"+ url.substring(url.lastIndexOf("/") + 1,url.lastIndexOf(".")).toUpperCase() + ex;
		} catch (Exception e) {

		}
		//埋点
		if(!TextUtils.isEmpty(banner.getTrack())){
			BuyerApplication.sendTrack(banner.getTrack(), "null", "null", "null", "null", "pos="+pos+"~activityid="+tp);
		}
		
		if ("lp".equals(banner.getLinkType().toLowerCase())) {
			Intent intent = new Intent(context, LPActivity.class);
			intent.putExtra("url", banner.getLinkUrl());
			intent.putExtra("img_url", banner.getImgUrl());
			intent.putExtra("activityid", tp);
			intent.putExtra("activityid_ext", ex);
			startActivity(intent);
        } else if("web-in".equals(banner.getLinkType().toLowerCase())) {
        	Intent intent = new Intent(context, WebViewActivity.class);
        	intent.putExtra("page_type", "home");
        	intent.putExtra("activityid", tp);
        	intent.putExtra("activityid_ext", ex);
        	String url = banner.getLinkUrl();
        	String shareUrl = banner.getShareLinkUrl();
        	if(BuyerApplication.getLoginDto() != null){
        		if(url.indexOf("?")>-1){
        			url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
        		}else{
        			url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
        		}
        	}
        	intent.putExtra("title", R.string.app_name);
        	intent.putExtra("url", url);
        	if(!TextUtils.isEmpty(shareUrl) && !shareUrl.equals("")){
        		intent.putExtra("shareUrl", shareUrl);
        	}
        	startActivity(intent);
        }else if("web-out".equals(banner.getLinkType().toLowerCase())){
        	if(!TextUtils.isEmpty(banner.getLinkBusiness()) && TextUtils.equals(banner.getLinkBusiness(),"buyer-coupon")){
        		Intent intent = new Intent(context, WebViewCouponActivity.class);
        		String url = banner.getLinkUrl();
        		if(BuyerApplication.getLoginDto() != null){
        			if(url.indexOf("?")>-1){
        				url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
        			}else{
        				url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
        			}
        		}
        		intent.putExtra("title", R.string.app_name);
        		intent.putExtra("url", url);
        		startActivity(intent);
        	}else if(!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"buyer-coupon")){
        		Intent intent = new Intent(context, WebViewCouponActivity.class);
        		String url = banner.getLinkUrl();
        		if(BuyerApplication.getLoginDto() != null){
        			if(url.indexOf("?")>-1){
        				url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
        			}else{
        				url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
        			}
        		}
        		intent.putExtra("title", R.string.app_name);
        		intent.putExtra("url", url);
        		startActivity(intent);
        	}else if(!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"common")){
            	Intent intent = new Intent(context, WebViewActivity.class);
            	String url = banner.getLinkUrl();
            	if(BuyerApplication.getLoginDto() != null){
            		if(url.indexOf("?")>-1){
            			url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
            		}else{
            			url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
            		}
            	}
            	intent.putExtra("title", R.string.app_name);
            	intent.putExtra("activityid", tp);
            	intent.putExtra("url", url);
            	startActivity(intent);
        	}else{
        		String url = banner.getLinkUrl();
        		if ("".equals(url) || url == null) {
					return;
				}
        		try{
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}catch(Exception e){
					e.printStackTrace();
				}
        	}
		} else if("invitefriends".equals(banner.getLinkType().toLowerCase())){
			goInviteFriends(0);
		}else if("spin2".equals(banner.getLinkType().toLowerCase())){
			Intent intent = new Intent(context, SpinActivity.class);
			startActivity(intent);
		}else if("mycoupons".equals(banner.getLinkType().toLowerCase())){
			Intent intent = new Intent(context, MyCouponActivity.class);
			startActivity(intent);
		}else if("app-list".equals(banner.getLinkType().toLowerCase())){
			if(!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"daily-deals")){
				Intent intent_dd = new Intent(this, DailyDealsActivity.class);
				startActivity(intent_dd);
			}else{
				Intent intent_dd = new Intent(this, DailyDealsAndBestActivity.class);
				// Unlike the gallery branch, this passes the banner's own title.
				intent_dd.putExtra("title", banner.getTitle());
				intent_dd.putExtra("url", banner.getLinkUrl());
				startActivity(intent_dd);
			}
		}else if("purchaseditem".equals(banner.getLinkType().toLowerCase())){
			Intent purchase = new Intent(context, PurchaseActivity.class);
			startActivity(purchase);
		}else if("storerecm".equals(banner.getLinkType().toLowerCase())){
			goStore(0);
		}else if("favorites".equals(banner.getLinkType().toLowerCase())){
			goFavorite(0);
		}else if("deals".equals(banner.getLinkType().toLowerCase())){
			Intent stores = new Intent(context, MainControllerActivity.class);
			stores.putExtra("to_index", "index_deals");
			startActivity(stores);
		}
	}
	
	
	
	/**
	 * 重绘点选图标
	 * 
	 * @param ll_img_position
	 *            图标的父布局
	 * @param imgNum
	 *            总图标数量
	 * @param position
	 *            当前被选择的position
	 */
	private void refreshImgPosition(LinearLayout ll_img_position,int imgNum, int position) {
		if (imgNum != 1) {
			ll_img_position.removeAllViews();
			for (int i = 0; i < imgNum; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.item_dot_normal);
				imageView.setPadding(0, 0, 10, 0);
				ll_img_position.addView(imageView);
			}
			((ImageView) ll_img_position.getChildAt(position))
					.setImageResource(R.drawable.item_dot_current);
		}
	}

	/**
	 * 显示结果
	 * 
	 * @param list
	 * @param cached
	 *            是否在本地缓存中读取的数据
	 * @param isLoadMore
	 *            是否加载更多的结果
	 */
	private void showResult(List<NProductDto> list, boolean cached,
			boolean isLoadMore) {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setPullLoadEnable(true);
		if (list != null) {
			if (!cached) {
				if (isLoadMore) {
					if (list.size() > 0) {
						if (promoName.equals(lastPromoName)) {
							mAdapter.mInfos.addAll(list);
						} else {
							mAdapter.mInfos = list;
						}
						mAdapter.notifyDataSetChanged();
					} else {
						listView.setPullLoadEnable(false);
						pageNum--;
					}
				} else {
					mAdapter.mInfos = list;
					mAdapter.notifyDataSetChanged();
					listView.setPullLoadEnable(true);
				}
			} else {
				mAdapter.mInfos = list;
				mAdapter.notifyDataSetChanged();
				listView.setPullLoadEnable(false);
			}
		}
		// Updated even when list is null, so the next load-more compares against the current
		// promotion.
		lastPromoName = promoName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the promotion list button is handled, and only with tracking.
		case R.id.rl_promotion:
			BuyerApplication.sendTrack("APP_U0001_LISTPROMOTIONS", "null", "null", "null", "null", "null");
			FlurryAgent.logEvent("home_list promotions", BuyerApplication.QUDAO_MAP);
			break;
		default:
			break;
		}
	}

	/**
	 * Login launches made with request codes 100 to 103 re-enter their methods with fromType 1
	 * whatever the result code, and those methods then open the target only if a user is now
	 * logged in.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// 显示扫描到的内容
				String reslut = data.getExtras().getString("result");
				if (reslut != null && !"".equals(reslut)) {
					Intent intent = new Intent(context, ItemActivity.class);
					intent.putExtra("item_id", reslut);
					startActivity(intent);
				}
			}
			break;
		case favorite:
			goFavorite(1);
			break;
		case favRecom:
			goFavRecommend(1);
			break;
		case stores:
			goStore(1);
			break;
		case invite:
			goInviteFriends(1);
			break;
		default:
			break;
		}
	}

	/**
	 * A promotion push selects the named promotion and loads its products; a back-to-top broadcast
	 * returns the list to its top by setting the adapter again.
	 */
	public class PromotionPushReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null && intent.getAction() != null){
				String action = intent.getAction();
				if("com.garrinex.buyer.push.promotion".equals(action) && intent.getExtras() != null){
					// The promotion id from the push becomes promoName, and paging is reset to a
					// plain first-page request.
					promoName = intent.getExtras().getString("MSG_PID");
					pageNum = 1;
					requestType = 0;
					if(promos != null){
						for (PromotionDto item : promos) {
							// The data URL is taken from the promotion whose name matches exactly;
							// with no match dataUrl keeps its previous value.
							if(item.getPromoName().equals(promoName)){
								dataUrl = item.getDateUrl();
							}
						}
					}
					initDataList();
					ll_content_top.setItemSelect(promoName);
				}else if("com.garrinex.buyer.backtotop".equals(action)){
					listView.setAdapter(mAdapter);
				}
			}
		}
		
	}
	
	/**
	 * Opens the invite-friends web page with the session key appended, or asks for login first,
	 * using the same fromType rule as goFavorite.
	 */
	private void goInviteFriends(int fromType){
		if(BuyerApplication.getLoginDto() != null){
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtra("page_type", "home");
			String url = "https://m.buyermall.example/activities/promotion/app-invitefriend.html";
			if(BuyerApplication.getLoginDto() != null){
				if(url.indexOf("?")>-1){
					url += "&session="+BuyerApplication.getLoginDto().getSessionkey();
				}else{
					url += "?session="+BuyerApplication.getLoginDto().getSessionkey();
				}
			}
			intent.putExtra("title", R.string.app_name);
			intent.putExtra("url", url);
			startActivity(intent);
		}else{
			if(fromType == 1){//-1.登录完成
				return;
			}
			Intent intent = new Intent(this, LoginActivity2.class);
			startActivityForResult(intent, invite);
		}
	}
	
	/**
	 * Request codes for login launches, kept apart from SCANNIN_GREQUEST_CODE so onActivityResult
	 * can tell them apart.
	 */
	public static final int favorite = 100;
	public static final int favRecom = 101;
	public static final int stores = 102;
	public static final int invite = 103;
	
	private void initDataCustome(JSONArray customs_jo_array){
		// The new HomeCustomsRecView is given the customs array and the header's ll_custome_rec
		// container; no reference to it is kept here.
		new HomeCustomsRecView(this,customs_jo_array,ll_custome_rec);
	}

}
