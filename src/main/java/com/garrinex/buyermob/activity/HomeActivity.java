/*
 * Builds the shopping home screen: a multi-column product list whose header holds a banner
 * gallery, a grid of activity banners, up to two sub-banners, two personal recommendation rows and
 * a horizontal promotion strip. On creation the views are wired, then initDataHeader posts one
 * request for all header data; its success handler fills the banners and the promotion strip,
 * picks the current promotion (promoName and dataUrl) and calls initDataList. initDataList fetches
 * that promotion's products page by page from dataUrl, or reuses a cached full list, and
 * showResult writes the rows into the adapter. Strip taps, pull-to-refresh, load-more and a
 * broadcast receiver all change the shared fields promoName, dataUrl, cate_id, pageNum and
 * requestType before calling back into the same load path. layoutScrollView moves a container in
 * the activity layout so that it follows the header's promotion strip but never rises above the
 * title bar.
 */
package com.garrinex.buyermob.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.garrinex.buyermob.activity.presenter.PersonalRecByViewedPresenter;
import com.garrinex.buyermob.activity.viewinterface.PersonalRecByViewedLikeIF;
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
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.orm.type.RecentHistory;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.MyGridView;
import com.garrinex.buyermob.view.MyLinearLayout;
import com.garrinex.buyermob.view.NewGallery;
import com.garrinex.buyermob.view.PersonalRecommendView;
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

/**
 * 首页活动页面
 */

public class HomeActivity extends BaseActivity implements View.OnClickListener,XListViewMultiColumn.IXListViewListener,
        MyLinearLayout.onItemClickListener,PersonalRecByViewedLikeIF{

    private XListViewMultiColumn listView = null;
    private IndexAdapter mAdapter = null;
    private View headerView;
    private TextView tv_title;
    private LinearLayout ll_topLayout;
    /**
     * Page requested next from dataUrl: initDataList resets it to 1 for a first load or a refresh
     * and increments it for load-more, and showResult decrements it again when a load-more page
     * comes back empty.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private String promoName;
    private Context context;
    private PromotionPushReceiver receiver;
    private String cate_id;
    IndePromoApapter promoadapter;
    private NewGallery gallery;
    private MyGridView banner_list;
    private LinearLayout banner_top,banner_bottom;
    private HomeBannerListAdapter mBanner_adapter = null;
    /**
     * Trimmed copy of the activity banners that the grid adapter displays; showBannerMenu refills
     * it, so its size is always a multiple of four.
     */
    private List<NBannerAC> banner_data = new ArrayList<NBannerAC>();
    int barHeight;

    private PersonalRecByViewedPresenter personalRecPresenter;
    private PersonalRecommendView rec_by_last,rec_by_penult;

    private ImageView btn_return;
    private static WindowManager.LayoutParams suspendLayoutParams;

    private static final String tag = HomeActivity.class.getSimpleName();
    private int requestType = 0; // 0为初始化数据，1为刷新数据，2为加载更多
    private TaskString task_getList,task_header;
    private String dataUrl;
    /**
     * Counts consecutive header reloads triggered by an err_0x0083 reply to the product request;
     * any other outcome of that request resets it to 0.
     */
    private int firstLoad = 0;
    private static final int SCANNIN_GREQUEST_CODE = 1;
    private static final int invite = 2;
    /**
     * Promotion whose products showResult last displayed, compared with promoName to decide
     * whether a load-more page is appended or replaces the rows.
     */
    private String lastPromoName;
    private boolean have_back;
    /**
     * Static flag read in onResume: when true the header is reloaded once and the flag is cleared.
     */
    public static boolean have_set = false;
    /**
     * Product lists keyed by promotion name, stored only when the server reports a total record
     * count of -1; onRefresh puts null under the current key so the next load goes to the network.
     */
    private HashMap<String,List<NProductDto>> cacheMap;
    private List<NProductDto> list;
    private LinearLayout ll_img_position;
    LinearLayout home_scroll_container;
    HorizontalScrollView scrollView_top;
    MyLinearLayout ll_content_top;
    List<PromotionDto> promos;
    HorizontalScrollView scrollView;
    RelativeLayout parent_view;
    int displayWidth;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter calls back into showRecByLast, hideRecByLast, showRecByPenult and
        // hideRecByPenult on this activity.
        personalRecPresenter = new PersonalRecByViewedPresenter(this);
        // Status bar height, subtracted in layoutScrollView to turn screen y coordinates into the
        // values passed to layout().
        barHeight = ViewUtil.getStatusHeight(this);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        displayWidth = wm.getDefaultDisplay().getWidth();
        context = this;
        this.dontSlid = true;
        list = new ArrayList<NProductDto>();
        cacheMap = new HashMap<String,List<NProductDto>>();

        initView();
        // initView has already created mAdapter and added the header view, so the adapter is set
        // only after it returns.
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                listView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The header's screen y becomes negative as it scrolls up, so -y is how far the
                // header has moved above the screen top.
                int[] location = new int[2];
                headerView.getLocationOnScreen(location);
                int y = location[1];
                // Worked example with a strip top of 600 and height of 100: the back-to-top button
                // shows once -y exceeds 600 - 155 = 445, and is hidden for any -y up to 445,
                // including y of 0.
                if (y != 0 && -y > scrollView.getTop() - scrollView.getHeight() * 1.55) {
                    btn_return.setVisibility(View.VISIBLE);
                } else if (-y < scrollView.getTop() + scrollView.getHeight()) {
                    btn_return.setVisibility(View.GONE);
                }
                // The pinned strip is repositioned on every scroll event so it follows the header
                // strip.
                layoutScrollView();
                // Setting this listener takes the scroll events, so they are forwarded to the
                // list's own handlers to keep its pull and load-more behaviour.
                listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as non-product rows, so a tap at position 2 maps
                // to mInfos index 0.
                if(position >= 2){
                    try {
                        NProductDto np = mAdapter.mInfos.get(position - 2);
                        Intent intent = new Intent(context,ItemActivity.class);
                        intent.putExtra("item_id", np.getItemCode());
						if(!TextUtils.isEmpty(np.getD1Tag())){
							// Each "|" in the tag is written as its percent-encoded form "%7c"
							// before it is passed on.
							intent.putExtra("d1track", "impressioninfo="+TextUtils.replace(np.getD1Tag(), new String[]{"|"}, new String[]{"%7c"}));
						}
                        startActivity(intent);
						String temp = BaseUtil.sanitize(promoName);
	                    // The reported position is position - 1, so the first product (list
	                    // position 2) is tracked as pos=1.
	                    BuyerApplication.sendTrack("APP_U0001_PROMOTION_TAPITEM","null",np.getItemCode(),"null","null","pos="+(position-1)+"~activityid="+temp);
	                    FlurryAgent.logEvent("home_tap promotion item", BuyerApplication.QUDAO_MAP);
                    } catch (Exception e) {
                        LogUtil.error(tag, e.toString());
                    }
                }
            }
        });
        // isFirst true makes the header success handler select the first promotion returned.
        initDataHeader(true);

        receiver = new PromotionPushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garrinex.buyer.push.promotion");
        filter.addAction("com.garrinex.buyer.backtotop");
        // Registered once per activity instance and unregistered in onDestroy.
        registerReceiver(receiver, filter);
        BuyerApplication.sendTrack("APP_U0001","null","null","null","null","null");
        FlurryAgent.logEvent("home_PV", BuyerApplication.QUDAO_MAP);
		BuyerApplication.sendDHTrackPageStart("APP_U0001");
        CommonDao.LastActivity(this);
        // Survey values are set inside a try so an exception from them does not stop onCreate.
        try {
            ForeSee.addCPPValue("deviceID", BaseUtil.getUUID());
            if (BuyerApplication.getLoginDto() != null) {
                ForeSee.addCPPValue("buyerID", BuyerApplication.getLoginDto().getUser().getUserid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places home_scroll_container at the header strip's position, clamped to the bottom of the
     * title bar. Example with the title bar at screen y 100, height 100 and barHeight 50: a strip
     * at screen y 150 lies above 200, so the container is laid out at 200 - 50 = 150; a strip at y
     * 400 gives 400 - 50 = 350.
     */
    public void layoutScrollView() {
        int[] location = new int[2];
        scrollView.getLocationOnScreen(location);

        int y = location[1];

        int[] lo = new int[2];
        titleBar.getLocationOnScreen(lo);

        int top = lo[1];
        if(y < top + titleBar.getHeight()){
            int myTop =  top + titleBar.getHeight() - barHeight;
            home_scroll_container.layout(0,myTop,
                    scrollView.getWidth(), myTop + scrollView.getHeight());
        }else {
            int myTop =  y - barHeight;
            home_scroll_container.layout(0,myTop,
                    scrollView.getWidth(), myTop + scrollView.getHeight());
        }
    }
    //加载头文件
    private void initView() {

        // This activity receives onRefresh and onLoadMore from the list.
        listView = (XListViewMultiColumn) findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // 设置头部
        headerView = getLayoutInflater().inflate(R.layout.activity_home_header, null);
        // scrollView is the strip inside the list header, while home_scroll_container and
        // scrollView_top come from the activity layout; taps are handled on the ll_content_top
        // strip.
        scrollView = ((HorizontalScrollView) headerView.findViewById(R.id.home_scroll));
        home_scroll_container = ((LinearLayout) findViewById(R.id.home_scroll_container));
        scrollView_top = (HorizontalScrollView) findViewById(R.id.home_scroll_top);
        ll_content_top = (MyLinearLayout) scrollView_top.findViewById(R.id.ll_content);
        ll_content_top.setOnItemClickListener(this);
        parent_view = ((RelativeLayout) findViewById(R.id.parent_view));
        // layoutScrollView runs again after every layout pass so the container's layout() position
        // is reapplied.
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
        rec_by_last = (PersonalRecommendView) headerView.findViewById(R.id.last_viewed);
        rec_by_penult = (PersonalRecommendView) headerView.findViewById(R.id.penult_viewed);
        ReceViewDao.getRecentHis(2L);
        listView.addHeaderView(headerView);
        // The adapter starts with the empty list field; later loads assign or extend its mInfos
        // directly.
        mAdapter = new IndexAdapter(this, list);
        ll_img_position = (LinearLayout) headerView.findViewById(R.id.ll_img_position);
        gallery = (NewGallery) headerView.findViewById(R.id.gallery);
        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BuyerApplication.sendTrack("APP_U0001_BACKTOP", "null", "null","null", "null", "null");
                FlurryAgent.logEvent("home_back to top", BuyerApplication.QUDAO_MAP);
                // Setting the same adapter again is how this code sends the list back to its first
                // row; the strip tap and the back-to-top broadcast use the same call.
                listView.setAdapter(mAdapter);
            }
        });

    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        // Defaults to true when the launching intent has no such extra; it is forwarded to the
        // hamburger menu.
        have_back = getIntent().getBooleanExtra("have_back", true);
        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,HamburgerMenuActivity.class);
                intent.putExtra("have_back", have_back);
                BuyerApplication.sendTrack("APP_TOP_HAMMENU","null","null","null","null","clkloc=home");
                intent.putExtra("page_type", "home");
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });
        setTitleBar1Place(View.GONE);
        setTitleBar1Title(R.drawable.titlebar_bg_search_new, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_U0001_0002","null","null","null","null","null");
                FlurryAgent.logEvent("home_search", BuyerApplication.QUDAO_MAP);
                Intent in = new Intent(HomeActivity.this,NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        setTitleBar1TitleorSearchText(null, R.color.titlebar_search_hint, Gravity.CENTER_VERTICAL);
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART","null","null","null","null","clkloc=home");
                Intent intent = new Intent(HomeActivity.this,NewCartActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
        setTitleBar1Scan(R.drawable.titlebar_scan_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_SCAN","null","null","null","null","clkloc=home");
                Intent intent = new Intent();
                intent.setClass(HomeActivity.this,MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The scanned code comes back through onActivityResult under
                // SCANNIN_GREQUEST_CODE.
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.search_hint;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return true;
    }

    @Override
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
        // Every menu item is reported as handled without any action.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
	    try {
	    	ForeSee.checkIfEligibleForSurvey();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Another screen can set have_set to ask for fresh header data; clearing it here limits
        // the reload to one.
        if(have_set){
            initDataHeader(true);
            have_set = false;
        }
        // Refreshes the viewing history the presenter uses for the two recommendation rows.
        personalRecPresenter.updateHistory();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuyerApplication.sendDHTrackPageEnd("APP_U0001");
        // The receiver is only non-null after onCreate reached its registration.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Requests the header data and, on success, fills all header sections and starts the product
     * load. isFirst true always selects the first promotion; false keeps the current one unless
     * none is set. A request is skipped while the previous header task is still running.
     */
    @SuppressWarnings("unchecked")
    private void initDataHeader(final boolean isFirst) {
        Map<String, String> map = new HashMap<String, String>();
        if (task_header != null && task_header.getStatus() == TaskString.RUNNING_STATUS){
            return;
        }
        task_header = new TaskString<String>(this, null, map) {
            @Override
            protected void onSuccess(String s) {
                super.onSuccess(s);
                ResultDto<String> sp = null;
                try {
                    // A reply counts as success when its state equals err_0x0000 or is an empty
                    // string; anything else goes to onFailed with the server message.
                    sp = ResultDto.get(ResultDto.class, s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (!TextUtils.equals(sp.getState(),ErrorCode.err_0x0000)
                        && !"".equals(sp.getState()))
                    onFailed(sp.getMessage());
                else {
                    try {
                        JSONObject jo = new JSONObject(s)
                                .getJSONObject("data");
                        // Banner parsing has its own try so a missing or malformed banner section
                        // still lets the promotions and products load.
                        try {
                            JSONArray jo_banner = jo.getJSONArray("baners");
                            List<NBannerDto> banners = NBannerDto.getList(new TypeToken<List<NBannerDto>>(){}.getType(), jo_banner.toString());
                            HomeActivity.this.initBanner(banners);
                            JSONArray jo_activites = jo.getJSONArray("activities");
                            List<NBannerAC> banner_list = NBannerAC.getList(new TypeToken<List<NBannerAC>>(){}.getType(), jo_activites.toString());
                            HomeActivity.this.initBannerList(banner_list);
                            JSONArray jo_banner_ex = jo.getJSONArray("subbaners");
                            List<NBannerAC> banner_ex = NBannerAC.getList(new TypeToken<List<NBannerAC>>(){}.getType(), jo_banner_ex.toString());
                            HomeActivity.this.initBannerEx(banner_ex);
                        } catch (Exception ae) {

                        }

                        // Recommendation rows are requested only when the app language is not
                        // "tr".
                        if (!BuyerApplication.getBuyerAppLanguage().equals("tr")) {
                            HomeActivity.this.personalRecPresenter.getRecByLast();
                            HomeActivity.this.personalRecPresenter.getRecByPenult();
                        }
                        JSONArray jo_promos = jo.getJSONArray("promos");
                        HomeActivity.this.promos = PromotionDto.getList(new TypeToken<List<PromotionDto>>(){}.getType(), jo_promos.toString());
                        ll_content_top.setData(promos);
                        // An empty promos list makes get(0) throw; the outer catch then ends the
                        // handler without selecting a promotion or loading products.
                        if(isFirst){
                            promoName = promos.get(0).getPromoName();
                            dataUrl = promos.get(0).getDateUrl();
                        }else if(promoName == null && promos != null){
                            promoName = promos.get(0).getPromoName();
                            dataUrl = promos.get(0).getDateUrl();
                        }
                        // Runs with the current requestType, so a refresh started by onRefresh
                        // loads page 1 again.
                        initDataList();
                        ll_content_top.setItemSelect(promoName);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                // Stops the pull-to-refresh indicator, since no product load follows a failed
                // header request.
                listView.stopRefresh();
            }
        };
        try {
            task_header.doPostWork2("home-Home-getHomeDatas_Jul2015.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(PromotionDto item, RelativeLayout v, int postion) {
        changeScrollPosition(v);
        listView.setAdapter(mAdapter);
        pageNum = 1;
        requestType = 0;
        promoName = item.getPromoName();
        dataUrl = item.getDateUrl();
        if (!TextUtils.isEmpty(item.getCategory()))
            cate_id = item.getCategory();
        else if (!"0".equals(BaseUtil.getCategory()))
            cate_id = BaseUtil.getCategory();
        else
            cate_id = null;
        String temp = BaseUtil.sanitize(promoName);
        // The tap index is reported 1-based, so the first tab is pos=1.
        BuyerApplication.sendTrack("APP_U0001_TAPPROMOTION","null","null","null","null","pos="+(postion+1)+"~activityid="+temp);
        FlurryAgent.logEvent("home_tap promotion", BuyerApplication.QUDAO_MAP);
        initDataList();
    }

    /**
     * Scrolls the strip so a partly hidden tab becomes visible. Example: a tab starting at x = -40
     * scrolls left by 40 + 30 = 70; a tab ending at 1130 on a 1080-wide display scrolls right by
     * 50.
     */
    public void changeScrollPosition(RelativeLayout v){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int width = v.getWidth();
        int from = location[0],to = location[0] + width;
        if(from < 0){
            int start = from;
            start = Math.abs(start) + 30;
            scrollView_top.smoothScrollBy(-start, 0);
        }
        if(to > displayWidth){
            int start = to - displayWidth;
            scrollView_top.smoothScrollBy(start, 0);
        }
    }

    @Override
    public void onRefresh() {
        requestType = 1;
        // Storing null under the current promotion forces initDataList to fetch instead of showing
        // the cached list.
        cacheMap.put(promoName, null);
        // The header is reloaded first; its success handler calls initDataList.
        initDataHeader(false);
    }

    @Override
    public void onLoadMore() {
        requestType = 2;
        // initDataList increments pageNum for requestType 2.
        initDataList();
    }

    /**
     * Loads products for promoName: a cached list is shown at once, otherwise a page request is
     * posted to dataUrl. requestType picks the page number, whether a loading dialog shows, and
     * how failures and results are handled.
     */
    @SuppressWarnings("unchecked")
    private void initDataList() {

        String key = promoName;

        List<NProductDto> cacheList = cacheMap.get(key);
        if(cacheList != null){
            // Passing cached true makes showResult replace the rows and turn off load-more,
            // because a cached list is complete.
            showResult(cacheList, true,false);
        }else{
            Map<String, String> map = new HashMap<String, String>();
            if (requestType == 0) {
                pageNum = 1;
            }else if(requestType == 1) {
                pageNum = 1;
            }else if(requestType == 2) {
                pageNum++;
            }

            map.put("pageNum", "" + pageNum);
            map.put("pageSize", "" + pageSize);


            try {
                map.put("pageType", "Home");
                if (!TextUtils.isEmpty(cate_id))
                    map.put("category", cate_id);
                // Up to ten recent item ids are sent as one comma-joined value, for example
                // "A,B,C" with no trailing comma.
                List<RecentHistory> reH = ReceViewDao.getRecentHis(10L);
                StringBuffer s = new StringBuffer();
                for(int i = 0;i < reH.size();i++){
                    if(i + 1 == reH.size()){
                        s.append(reH.get(i).getRh_item_id());
                    }else{
                        s.append(reH.get(i).getRh_item_id() + ",");
                    }
                }
                map.put("itemID", s.toString());
            } catch (Exception e) {

            }
            Loading load = null;
            // Only a first load shows a loading dialog; refresh and load-more rely on the list's
            // own indicators.
            if(requestType == 0) {
                load = new Loading();
                load.setMessage(R.string.show_loading_message);
            }
            task_getList = new TaskString<String>(this,load,map,true) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    ResultDto<String> sp = null;
                    try {
                        sp = ResultDto.get(ResultDto.class, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sp == null) {

                        onFailed(ResourceUtil.getString(R.string.request_empty));
                    } else if (!TextUtils.equals(sp.getState(),ErrorCode.err_0x0000)
                            && !"".equals(sp.getState())){
                        // With firstLoad at 0, 1 and 2 the header is reloaded, so at most three
                        // reloads happen in a row before the error is shown.
                        if(ErrorCode.err_0x0083.equals(sp.getState())&&firstLoad<=2){
                            initDataHeader(true);
                            firstLoad++;
                        }else{
                            firstLoad = 0;
                            onFailed(sp.getMessage());
                        }
                    }else {
                        firstLoad = 0;
                        try {
                            JSONObject jo = new JSONObject(s)
                                    .getJSONObject("data");
                            JSONArray jo_ = jo.getJSONArray("resultList");
                            JSONObject jo_page = jo.getJSONObject("page");
                            final List<NProductDto> acd = NProductDto.getList(new TypeToken<List<NProductDto>>(){}.getType(), jo_.toString());
                            Page page = Page.get(Page.class, jo_page.toString());
                            // A total of -1 is handled as a complete list: it is cached under the
                            // promotion and shown with load-more turned off.
                            if (page.getTotalRecord().intValue() == -1) {
                                cacheMap.put(promoName, acd);
                                showResult(acd, true,false);
                            } else {
                                if (requestType == 2) {
                                    showResult(acd, false,true);
                                }else{
                                    showResult(acd, false,false);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure is shown as an empty load-more page, which turns off
                            // load-more and steps pageNum back.
                            showResult(new ArrayList<NProductDto>(),false,true);
                            LogUtil.error(tag,e.toString());
                        }
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    // First loads and refreshes show an error dialog; a failed load-more is turned
                    // into an empty page instead.
                    if(requestType == 1 || requestType == 0){
                        showDialog(
                                R.string.system_error_title,
                                R.string.system_error_msg, R.string.ok, -1,
                                null);
                    }else{
                        showResult(new ArrayList<NProductDto>(),false,true);
                    }
                }
            };
            try {
	            // With no dataUrl nothing is sent, so neither callback runs and the list keeps its
	            // rows.
	            if(!TextUtils.isEmpty(dataUrl)){
		            task_getList.doPostWork_URL(dataUrl);
	            }
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the banner gallery with image URLs and opens a target based on each banner's link
     * type. The indicator dots follow the gallery selection.
     */
    private void initBanner(final List<NBannerDto> banners){
        if(banners==null || banners.size()==0){
            gallery.setVisibility(View.GONE);
        }
        final String[] ss = new String[banners.size()];
        for(int i = 0;i < banners.size();i++){
            ss[i] = banners.get(i).getImgUrl();
        }
        gallery.setAdapter(new IndexGalleryImageAdapter(context, ss));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The track id is the uppercased link type plus the URL file name between the last
                // "/" and the last "."; a link type of "lp" with a URL ending in "sale.html" gives
                // "LP_SALE". When the URL has no dot, substring throws and only the link type is
                // kept.
                String tp = banners.get(position).getLinkType().toUpperCase();
                try{
                    String url = banners.get(position).getLinkUrl().toUpperCase();
                    tp += "_" + url.substring(url.lastIndexOf("/")+1, url.lastIndexOf(".")).toUpperCase();
                }catch (Exception e){

                }
                // The event name ends in position + 1, so the third banner sends a name ending in
                // 0003.
                BuyerApplication.sendTrack("APP_U0001_0004_000"+(position+1),"null","null","null","null","pos="+(position+1)+"~activityid="+tp);
                FlurryAgent.logEvent("home_banner"+(position+1), BuyerApplication.QUDAO_MAP);
                if ("lp".equals(banners.get(position).getLinkType().toLowerCase())) {

                    final Intent intent = new Intent(context, LPActivity.class);
                    intent.putExtra("url", banners.get(position).getLinkUrl());
                    intent.putExtra("img_url", banners.get(position).getImgUrl());
                    intent.putExtra("activityid", tp);
                    startActivity(intent);

                }else if ("web-in".equals(banners.get(position).getLinkType().toLowerCase())) {

                    final Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("page_type", "home");
                    intent.putExtra("activityid", tp);
                    String url = banners.get(position).getLinkUrl();
                    String shareUrl = banners.get(position).getShareLinkUrl();
                    // The session key is added as "&session=" when the URL already has a query,
                    // otherwise as "?session=".
                    if (BuyerApplication.getLoginDto() != null) {
                        if (url.indexOf("?") > -1) {
                            url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                        } else {
                            url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                        }
                    }
                    intent.putExtra("title", R.string.app_name);
                    intent.putExtra("url", url);
                    if(!TextUtils.isEmpty(shareUrl) && !shareUrl.equals(""))
                        intent.putExtra("shareUrl", shareUrl);
                    startActivity(intent);
                }else if("web-out".equals(banners.get(position).getLinkType().toLowerCase())){
                    // For web-out links a "buyer-coupon" business or extension opens the coupon
                    // web view, a "common" extension opens the in-app web view, and anything else
                    // goes to an external viewer through ACTION_VIEW.
                    if (!TextUtils.isEmpty(banners.get(position).getLinkBusiness()) && TextUtils.equals(banners.get(position).getLinkBusiness(),"buyer-coupon")) {
                        final Intent intent = new Intent(context, WebViewCouponActivity.class);
                        String url = banners.get(position).getLinkUrl();
                        if (BuyerApplication.getLoginDto() != null) {
                            if (url.indexOf("?") > -1) {
                                url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                            } else {
                                url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                            }
                        }
                        intent.putExtra("title", R.string.app_name);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(banners.get(position).getExtension()) && TextUtils.equals(banners.get(position).getExtension(),"buyer-coupon")) {
                        final Intent intent = new Intent(context, WebViewCouponActivity.class);
                        String url = banners.get(position).getLinkUrl();
                        if (BuyerApplication.getLoginDto() != null) {
                            if (url.indexOf("?") > -1) {
                                url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                            } else {
                                url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                            }
                        }
                        intent.putExtra("title", R.string.app_name);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else if (!TextUtils.isEmpty(banners.get(position).getExtension()) && TextUtils.equals(banners.get(position).getExtension(),"common")) {

                        final Intent intent = new Intent(context, WebViewActivity.class);
                        String url = banners.get(position).getLinkUrl();
                        if (BuyerApplication.getLoginDto() != null) {
                            if (url.indexOf("?") > -1) {
                                url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                            } else {
                                url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                            }
                        }
                        intent.putExtra("title", R.string.app_name);
                        intent.putExtra("activityid", tp);
                        intent.putExtra("url", url);
                        startActivity(intent);

                    }else{
                        String url = banners.get(position).getLinkUrl();
                        if (!"".equals(url) && url != null) {
                            try{
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }else if("invitefriends".equals(banners.get(position).getLinkType().toLowerCase())){
                    goInviteFriends(0);
                }else if("spin2".equals(banners.get(position).getLinkType().toLowerCase())){
                    Intent intent = new Intent(context,SpinActivity.class);
                    startActivity(intent);
                }else if("mycoupons".equals(banners.get(position).getLinkType().toLowerCase())){
                    Intent intent = new Intent(context,MyCouponActivity.class);
                    startActivity(intent);
                }else if("app-list".equals(banners.get(position).getLinkType().toLowerCase())){
                    if(!TextUtils.isEmpty(banners.get(position).getExtension()) && TextUtils.equals(banners.get(position).getExtension(),"daily-deals")){
                        Intent intent_dd = new Intent(context, DailyDealsActivity.class);
                        startActivity(intent_dd);
                    }else{
                        Intent intent_dd = new Intent(context, DailyDealsAndBestActivity.class);
                        intent_dd.putExtra("title", R.string.app_name);
                        intent_dd.putExtra("url", banners.get(position).getLinkUrl());
                        startActivity(intent_dd);
                    }
                }
            }
        });
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Redraws the dots with the newly selected banner marked.
                refreshImgPosition(ll_img_position, ss.length, arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        gallery.setSelection(0);

    }

    /**
     * Shows the activity banner grid only when showBannerMenu finds at least four banners, reusing
     * one adapter across reloads.
     */
    private void initBannerList(final List<NBannerAC> banner_list_d){
        if(banner_list_d.isEmpty() || !showBannerMenu(banner_list_d)){
            banner_list.setVisibility(View.GONE);
            banner_data.clear();
        }else{
            banner_list.setVisibility(View.VISIBLE);
            if(mBanner_adapter == null)
                mBanner_adapter = new HomeBannerListAdapter(this, banner_data);
            else{
                mBanner_adapter.alterDataList(banner_data);
            }
            banner_list.setAdapter(mBanner_adapter);

            banner_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions index the untrimmed list, which matches because trimming
                    // drops banners only from the end.
                    updateContent(banner_list_d.get(position), position,"");
                }
            });

        }
    }

    /**
     * Shows the first two sub-banners as top and bottom images; each click goes through
     * updateContent with the "_m" suffix.
     */
    private void initBannerEx(final List<NBannerAC> banner_ex){
        if(banner_ex.size() > 0){
            banner_top.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().showImageUrl(banner_ex.get(0).getImgUrl(),(ImageView)banner_top.findViewById(R.id.home_banner_top_img));
            banner_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateContent(banner_ex.get(0),0,"_m");
                }
            });
            if(banner_ex.size() > 1){
                banner_bottom.setVisibility(View.VISIBLE);
                ImageUtil.getInstance().showImageUrl(banner_ex.get(1).getImgUrl(),(ImageView)banner_bottom.findViewById(R.id.home_banner_bottom_img));
                banner_bottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateContent(banner_ex.get(1),1,"_m");
                    }
                });
            }
        }else{
            banner_top.setVisibility(View.GONE);
            banner_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Refills banner_data with the largest multiple of four banners and returns false when there
     * are fewer than four. Examples: 8 keeps 8, 10 keeps 8, 3 keeps none and returns false.
     */
    private boolean showBannerMenu(List<NBannerAC> banner_list){
        boolean z = true;
        if(!banner_data.isEmpty())
            banner_data.clear();
        if((banner_list.size()%4) == 0){
            banner_data.addAll(banner_list);
        }else if(banner_list.size() < 4){
            z = false;
        }else{
            int num = (banner_list.size()/4)*4;
            for (int i = 0; i < num; i++) {
                banner_data.add(banner_list.get(i));
            }
        }
        return z;
    }

    /**
     * Opens the target of a grid or sub-banner by link type, like the gallery handler. ex is added
     * to the track id and sent as activityid_ext, a track event is sent only when the banner has
     * its own track name, and pos is sent as given (0-based).
     */
    private void updateContent(final NBannerAC banner,final int pos,String ex){
        String tp = banner.getLinkType().toUpperCase();
        try{
            String url = banner.getLinkUrl().toUpperCase();
            // Same file-name rule as the gallery, with ex appended; "_m" turns "LP_SALE" into
            // "LP_SALE_m".
            tp += "_" + url.substring(url.lastIndexOf("/")+1, url.lastIndexOf(".")).toUpperCase()+ex;
        }catch (Exception e){

        }
        if(!TextUtils.isEmpty(banner.getTrack()))
            BuyerApplication.sendTrack(banner.getTrack(),"null", "null", "null", "null", "pos="+pos+"~activityid="+tp);
        if ("lp".equals(banner.getLinkType().toLowerCase())) {

            final Intent intent = new Intent(context, LPActivity.class);
            intent.putExtra("url", banner.getLinkUrl());
            intent.putExtra("img_url", banner.getImgUrl());
            intent.putExtra("activityid", tp);
            intent.putExtra("activityid_ext", ex);
            startActivity(intent);

        }else if ("web-in".equals(banner.getLinkType().toLowerCase())) {

            final Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("page_type", "home");
            intent.putExtra("activityid", tp);
            intent.putExtra("activityid_ext",ex);
            String url = banner.getLinkUrl();
            String shareUrl = banner.getShareLinkUrl();
            if (BuyerApplication.getLoginDto() != null) {
                if (url.indexOf("?") > -1) {
                    url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                } else {
                    url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                }
            }
            intent.putExtra("title", R.string.app_name);
            intent.putExtra("url", url);
            if(!TextUtils.isEmpty(shareUrl) && !shareUrl.equals(""))
                intent.putExtra("shareUrl", shareUrl);
            startActivity(intent);
        }else if("web-out".equals(banner.getLinkType().toLowerCase())){
            if (!TextUtils.isEmpty(banner.getLinkBusiness()) && TextUtils.equals(banner.getLinkBusiness(),"buyer-coupon")) {
                final Intent intent = new Intent(context, WebViewCouponActivity.class);
                String url = banner.getLinkUrl();
                if (BuyerApplication.getLoginDto() != null) {
                    if (url.indexOf("?") > -1) {
                        url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                    } else {
                        url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                    }
                }
                intent.putExtra("title", R.string.app_name);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"buyer-coupon")) {
                final Intent intent = new Intent(context, WebViewCouponActivity.class);
                String url = banner.getLinkUrl();
                if (BuyerApplication.getLoginDto() != null) {
                    if (url.indexOf("?") > -1) {
                        url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                    } else {
                        url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                    }
                }
                intent.putExtra("title", R.string.app_name);
                intent.putExtra("url", url);
                startActivity(intent);

            }else if (!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"common")) {

                final Intent intent = new Intent(context, WebViewActivity.class);
                String url = banner.getLinkUrl();
                if (BuyerApplication.getLoginDto() != null) {
                    if (url.indexOf("?") > -1) {
                        url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                    } else {
                        url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                    }
                }
                intent.putExtra("title", R.string.app_name);
                intent.putExtra("activityid", tp);
                intent.putExtra("url", url);
                startActivity(intent);

            }else{
                String url = banner.getLinkUrl();
                if (!"".equals(url) && url != null) {
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else if("invitefriends".equals(banner.getLinkType().toLowerCase())){
            goInviteFriends(0);
        }else if("spin2".equals(banner.getLinkType().toLowerCase())){
            Intent intent = new Intent(context,SpinActivity.class);
            startActivity(intent);
        }else if("mycoupons".equals(banner.getLinkType().toLowerCase())){
            Intent intent = new Intent(context,MyCouponActivity.class);
            startActivity(intent);
        }else if("app-list".equals(banner.getLinkType().toLowerCase())){
            if(!TextUtils.isEmpty(banner.getExtension()) && TextUtils.equals(banner.getExtension(),"daily-deals")){
                Intent intent_dd = new Intent(this, DailyDealsActivity.class);
                startActivity(intent_dd);
            }else{
                Intent intent_dd = new Intent(this, DailyDealsAndBestActivity.class);
                // Unlike the gallery, this path passes the banner's own title to the list screen.
                intent_dd.putExtra("title", banner.getTitle());
                intent_dd.putExtra("url", banner.getLinkUrl());
                startActivity(intent_dd);
            }
        }
    }

    /**
     * 刷新图片位置
     */
    private void refreshImgPosition(LinearLayout ll_img_position,
                                    int imgNum, int position) {
        // A single image draws no dots and leaves the container as it was.
        if (imgNum == 1) {
            return;
        }
        // All dots are rebuilt each time and then only the selected one is switched to the
        // current-dot image.
        ll_img_position.removeAllViews();
        for (int i = 0; i < imgNum; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.item_dot_normal);
            imageView.setPadding(0, 0, 10, 0);
            ll_img_position.addView(imageView);
        }
        ImageView imageView2 = (ImageView) ll_img_position.getChildAt(position);
        imageView2.setImageResource(R.drawable.item_dot_current);
    }

    /**
     * Writes a result into the adapter. Cached lists replace the rows with load-more off;
     * load-more pages are appended when the promotion matches the last one shown, otherwise they
     * replace the rows; an empty load-more page turns load-more off and undoes the page increment;
     * other pages replace the rows.
     */
    private void showResult(List<NProductDto> list, boolean cached,boolean isLoadMore) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(true);
        if(list != null){
            if (!cached) {
                if (isLoadMore) {
                    if(list.size() > 0) {
                        if(promoName.equals(lastPromoName)) {
                            mAdapter.mInfos.addAll(list);
                        }else {
                            mAdapter.mInfos = list;
                        }
                        mAdapter.notifyDataSetChanged();
                    }else {
                        listView.setPullLoadEnable(false);
                        // Steps back the increment made in initDataList so the page counter
                        // matches the last page that held items.
                        pageNum--;
                    }
                } else {
                    mAdapter.mInfos = list;
                    mAdapter.notifyDataSetChanged();
                    listView.setPullLoadEnable(true);
                }
            }else{
                mAdapter.mInfos = list;
                mAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }
        // Recorded even when list is null, so the next load-more compares against this promotion.
        lastPromoName = promoName;
    }

    @Override
    public void onClick(View v) {
        // Only the promotion-list id is handled, and it only sends tracking events.
        switch (v.getId()) {
            case R.id.rl_promotion:
                BuyerApplication.sendTrack("APP_U0001_LISTPROMOTIONS", "null", "null","null", "null", "null");
                FlurryAgent.logEvent("home_list promotions", BuyerApplication.QUDAO_MAP);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case SCANNIN_GREQUEST_CODE:
                // A non-empty scan result is opened as an item id.
                if(resultCode == RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String reslut = bundle.getString("result");
                    if(reslut != null && !"".equals(reslut)){
                        Intent intent = new Intent(context, ItemActivity.class);
                        intent.putExtra("item_id", reslut);
                        startActivity(intent);
                    }
                }

                break;
            case invite:
                // After the login screen returns, fromType 1 opens the invite page when logged in
                // and otherwise does not open login again.
                goInviteFriends(1);
                break;
        }
    }

    /**
     * Opens the invite page with the session key when a login exists; otherwise opens login for a
     * result unless fromType is 1.
     */
    private void goInviteFriends(int fromType){
        if(BuyerApplication.getLoginDto()!=null) {
            final Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("page_type","home");
            String url = "https://m.shop.example/activities/promotion/app-invitefriend.html";
            if (BuyerApplication.getLoginDto() != null) {
                if (url.indexOf("?") > -1) {
                    url += "&session=" + BuyerApplication.getLoginDto().getSessionkey();
                } else {
                    url += "?session=" + BuyerApplication.getLoginDto().getSessionkey();
                }
            }
            intent.putExtra("title", R.string.app_name);
            intent.putExtra("url", url);
            startActivity(intent);
        }else if(fromType != 1){
            Intent intent = new Intent(this,LoginActivity2.class);
            startActivityForResult(intent, invite);
        }
    }

    @Override
    public void showRecByLast(List<PersonalRecDto> recDtos) {
        rec_by_last.setTitle(ResourceUtil.getString(R.string.related_items));
        rec_by_last.setData(recDtos);
        rec_by_last.setVisibility(View.VISIBLE);
        headerView.invalidate();
        rec_by_last.setSeeMoreOnClickListener(new PersonalRecommendView.SeeMoreOnClickListener() {
            @Override
            public void onClick() {
                Intent next = new Intent(HomeActivity.this,PersonalRecActivity.class);
                next.putExtra("title",2);
                next.putExtra("No",1);
				next.putExtra("pageType","Home");
                startActivity(next);
                BuyerApplication.sendTrack("APP_U0001_relateditem_more","null","null","null","null","null");
            }
        });
        rec_by_last.setTrackListener(new PersonalRecommendView.TrackListener() {
            @Override
            public void tracked(int poc, PersonalRecDto itemDto) {
                // This row reports the item's D1 tag, while the trends row reports the item code.
                BuyerApplication.sendTrack("APP_U0001_relateditem","null",itemDto.getD1Tag(),"null","null","pos="+poc+"~prepage=RELATEDHP");
            }
        });
    }

    @Override
    public void hideRecByLast() {
        rec_by_last.setVisibility(View.GONE);
    }

    @Override
    public void showRecByPenult(List<PersonalRecDto> recDtos) {
        rec_by_penult.setTitle(ResourceUtil.getString(R.string.inspired_by_your_shopping_trend));
        rec_by_penult.setData(recDtos);
        rec_by_penult.setVisibility(View.VISIBLE);
        headerView.invalidate();
        rec_by_penult.setSeeMoreOnClickListener(new PersonalRecommendView.SeeMoreOnClickListener() {
            @Override
            public void onClick() {
                Intent next = new Intent(HomeActivity.this,PersonalRecActivity.class);
                next.putExtra("title",2);
                next.putExtra("No",2);
				next.putExtra("pageType","Home");
                startActivity(next);
                BuyerApplication.sendTrack("APP_U0001_trends_more","null","null","null","null","null");
            }
        });
        rec_by_penult.setTrackListener(new PersonalRecommendView.TrackListener() {
            @Override
            public void tracked(int poc, PersonalRecDto itemDto) {
				BuyerApplication.sendTrack("APP_U0001_trends","null",itemDto.getItemCode(),"null","null","pos="+poc+"~prepage=TRENDS");
            }
        });
    }

    @Override
    public void hideRecByPenult() {
        rec_by_penult.setVisibility(View.GONE);
    }

    /**
     * 通知消息广播
     *
     */
    public class PromotionPushReceiver extends BroadcastReceiver {
        /**
         * 收到消息
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // A promotion push switches to the promotion named in MSG_PID as a first load and
            // takes its dataUrl from the loaded promotions, the last matching name winning; a
            // back-to-top broadcast resets the list to its first row.
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ("com.garrinex.buyer.push.promotion"
                        .equals(action) && intent.getExtras() != null) {
                    promoName = intent.getExtras().getString("MSG_PID");
                    pageNum = 1;
                    requestType = 0;
                    if(promos != null){
                        for(PromotionDto item:promos){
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



}
