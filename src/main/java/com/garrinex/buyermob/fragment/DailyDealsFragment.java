/*
 * Runs a daily-deals screen: a countdown, a category tab strip with a matching drop-down popup,
 * and a paged two-way-loading product list. Each resume posts a base request whose success fills
 * the categories, sets the countdown and then starts the page-1 product request for the current
 * cateID. Product responses replace the adapter data on page 1 and append on later pages, with
 * page_index, item_size and task_list shared between refresh, load-more and the response
 * callbacks. A daemon Timer posts TIME_GO messages to handler once a second, and timeGo redraws
 * the clock; onDestroy stops both.
 */
package com.garrinex.buyermob.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.DailyDealsActivity;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.adapter.DailyDealsItemAdapter;
import com.garrinex.buyermob.model.DailyDealsBaseDto;
import com.garrinex.buyermob.model.DateHourDto;
import com.garrinex.buyermob.model.DealCategory;
import com.garrinex.buyermob.model.Page;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.FormatDateUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.buyermob.view.DailyDealsCatePopView;
import com.garrinex.buyermob.view.MyLinearLayout4MobileTab;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.garrinex.libs.widget.XListViewMultiColumn;
import com.garrinex.libs.widget.pla.PLA_AbsListView;
import com.garrinex.libs.widget.pla.PLA_AdapterView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日精选
 */
public class DailyDealsFragment extends BaseProgressFragment implements XListViewMultiColumn.IXListViewListener{
    public static final String TAG = DailyDealsFragment.class.getSimpleName();
    private static final String HOME_SCHEME = "daily";
    private static final String HOME_AUTHORITY = "deals";
    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

    /**
     * Message code posted by MyTimerTask; handleMessage reacts to no other code, and onDestroy
     * removes queued messages with this code.
     */
    private final int TIME_GO = 0x100;    //倒计时

    private View mContentView;

    private ImageView icon;    //倒计时图标
    private TextView time;     //倒计时文本

    private HorizontalScrollView home_title_view;    //分类导航
    private DailyDealsCatePopView cate_list;         //分类列表

    /**
     * Total record count from the last product page response; onLoadMore derives the page count
     * from it and maxItems.
     */
    private int item_size;       //每日精选商品数量
    /**
     * Raised by onLoadMore before the request, reset to 1 by refresh or a tab switch, and lowered
     * again when a later page fails.
     */
    private int page_index = 1;  //每日精选页码
    private int maxItems = 20;   //每日精选一页最大商品数量
    private XListViewMultiColumn listView;    //商品列表
    private DailyDealsItemAdapter mAdapter;   //商品Adapter

    private View itemListView;     //商品列表层
    private View itemListLoading;  //商品列表加载层
    private View itemListEmpty;    //商品列表、分类列表空层

    /**
     * Null until base data arrives, then defaulted to the first category's id; it is sent as the
     * cateId request parameter.
     */
    private String cateID;         //每日精选分类ID
    /**
     * Filled only while empty, so reloads keep the first list; index 0 is always the locally added
     * "all" entry with id "0".
     */
    private List<DealCategory> myCate = new ArrayList<DealCategory>();  //每日精选分类集合
    private DailyDealsBaseDto ddb;                             //每日精选基础信息
    /**
     * Milliseconds left, taken from the base data and decreased by 1000 on every tick.
     */
    private Long count_time;                                   //每日精选倒计时
    private List<NProductDto> dd_list = new ArrayList<NProductDto>();              //每日精选商品列表

    /**
     * Hold the latest request of each kind; the list callbacks compare themselves with task_list
     * to ignore responses from replaced requests.
     */
    private TaskString<String> task_base;
    private TaskString<String> task_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept; the base class gets it back through getConView.
        mContentView = inflater.inflate(R.layout.fragment_dealydeals, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zeroing first means a tick from an older timer only shows 00:00:00 until the new time
        // arrives.
        count_time = 0L;
        pullDailyDealsBaseData();    //数据初始化
    }

    @Override
    protected void ensureUi() {
        icon = (ImageView) mContentView.findViewById(R.id.dd_time_icon);
        time = (TextView) mContentView.findViewById(R.id.dd_time_text);
        home_title_view = (HorizontalScrollView) mContentView.findViewById(R.id.deal_top_scroll);

        CheckBox cate_select = (CheckBox) mContentView.findViewById(R.id.deal_cate_select);
        // Checking the box opens the popup below dd_cate_ll and unchecking closes it; the popup's
        // dismiss listener unchecks the box, keeping both in step.
        cate_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    cate_list.showAsDropDown(mContentView.findViewById(R.id.dd_cate_ll));
                } else {
                    cate_list.dismiss();
                }
            }
        });

        listView = (XListViewMultiColumn) mContentView.findViewById(R.id.dd_item_list);
        // The fragment is the refresh/load-more listener, so pull-down calls onRefresh and pull-up
        // calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // This listener takes the list's scroll events, so each one is also passed on to
        // listView's own onScrollStateChanged and onScroll.
        listView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                listView.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Hidden at the top or once the last row shows; e.g. first 5, visible 6, total 11
                // hides it, while total 20 shows it.
                mContentView.findViewById(R.id.btn_return).setVisibility(firstVisibleItem == 0 || firstVisibleItem + visibleItemCount == totalItemCount ? View.GONE : View.VISIBLE);
                listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        mContentView.findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-attaching the current adapter is how the button jumps back; no request is
                // made.
                listView.setAdapter(mAdapter);
            }
        });

        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ItemActivity.class);
                // Click positions are one ahead of the adapter data, so position 1 opens the item
                // at index 0.
                intent.putExtra("item_id", mAdapter.getmInfos().get(position - 1).getItemCode());
                startActivity(intent);

                //Tracking
                BuyerApplication.sendTrack("APP_U0001_0006_TAPITEM","null",mAdapter.getmInfos().get(position - 1).getItemCode()
                		,"null","null","null");
                BuyerApplication.sendFireBaseTrack("dailydeal_visit_items");
            }
        });

        itemListView = mContentView.findViewById(R.id.dd_item_ll);
        itemListLoading = mContentView.findViewById(R.id.dd_item_loading);
        itemListEmpty = mContentView.findViewById(R.id.dd_item_empty);
    }

    /**
     * Ticks before formatting, so the first tick, fired with no delay, already shows one second
     * less than the base data gave.
     */
    private void timeGo(){
        count_time -= 1000L;
        DateHourDto dhDto = FormatDateUtil.formatLongToDate(count_time);
        String hour_s = dhDto.getHour() + "";
        String minute_s = dhDto.getMinute() + "";
        String second_s = dhDto.getSecond() + "";

        // Pads each field to two digits, e.g. hour 5, minute 3, second 42 becomes "05:03:42".
        if (hour_s.length() == 1){
            hour_s = "0" + hour_s;
        }
        if (minute_s.length() == 1){
            minute_s = "0" + minute_s;
        }
        if (second_s.length() == 1){
            second_s = "0" + second_s;
        }

        // Below one second the animation stops and every later tick keeps showing 00:00:00.
        if(count_time >= 1000L){
            YoYo.with(Techniques.Swing).duration(1000L).playOn(icon);
            time.setText(hour_s + ":" + minute_s + ":" + second_s);
        } else {
            time.setText("00:00:00");
        }
    }

    /**
     * 加载Base数据
     */
    private void showBaseInfo(){
        // Only a countdown of one second or more starts the timer; a new handler replaces the old
        // one, and MyTimerTask reads the field on each run, so ticks go to the newest one.
        if(count_time >= 1000L){
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == TIME_GO){
                        timeGo();
                    }
                }
            };

            // Cancel any earlier timer and task before scheduling a new one. Otherwise each base-data
            // reload would add another task ticking once per second.
            if (mTimer != null) {
                // Started with no delay and repeated every 1000 ms.
                mTimer.cancel();
            }
            mTimer = new Timer(true);
            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new MyTimerTask();
            mTimer.schedule(mTimerTask, 0 ,1000L);
        } else {
            time.setText("00:00:00");
        }

        // Empty only when base data has never loaded, because a successful load always adds the
        // "all" entry.
        if(!myCate.isEmpty()){
            final MyLinearLayout4MobileTab home_title_list = (MyLinearLayout4MobileTab) home_title_view.findViewById(R.id.deal_home_scroll);
            home_title_list.setTabColor(R.color.item_act_coupon_statu_normal, R.color.item_act_coupon_statu_disable);
            home_title_list.setOnItemClickListener(new MyLinearLayout4MobileTab.onItemClickListener() {
                @Override
                public void onItemClick(DealCategory item, RelativeLayout rlLayout, int position) {
                    // Tapping the selected tab again does nothing; otherwise the tab is scrolled
                    // into view, the list shows its loading layer and page 1 of the new category
                    // is requested.
                    if (!TextUtils.equals(getCateID(), myCate.get(position).getCategoryId())) {
                        changeScrollPosition(rlLayout);
                        setCateID(myCate.get(position).getCategoryId());

                        itemListView.setVisibility(View.GONE);
                        itemListEmpty.setVisibility(View.GONE);
                        itemListLoading.setVisibility(View.VISIBLE);

                        page_index = 1;
                        pullDailyDealsListData();
                        // Keeps the popup's highlighted row on the same category as the tab strip.
                        cate_list.setCateSelect(getCateID());
                    }
                }
            });

            // The popup is made once and reused; its data and listeners are set again on every
            // base load.
            if(cate_list == null){
                cate_list = new DailyDealsCatePopView(getActivity());
            }
            cate_list.setCatesData(myCate, new DailyDealsCatePopView.OnCateSelectedListener() {
                @Override
                public void cateSelectedCate(int position) {
                    // A popup choice is turned into a click on the tab at the same position, so
                    // the tab listener performs the switch for both controls.
                    home_title_list.onClicked(home_title_list.getChildAt(position).findViewById(R.id.rl_item));
                    cate_list.dismiss();
                }
            });
            cate_list.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ((CheckBox)mContentView.findViewById(R.id.deal_cate_select)).setChecked(false);
                    // Restores full window opacity when the popup closes.
                    ViewUtil.backgroundAlpha(getActivity().getWindow(), 1.0f);
                }
            });

            home_title_list.setData(myCate);
            // Selects the first tab, then moves the selection to the tab matching a preset cateID;
            // with no cateID the first category ("all", id "0") becomes current.
            home_title_list.setItemSelect(myCate.get(0).getCategoryName());
            if(!TextUtils.isEmpty(getCateID())){
                for(int i = 0; i < myCate.size(); i++){
                    if(TextUtils.equals(myCate.get(i).getCategoryId(), getCateID())){
                        home_title_list.setItemSelect(myCate.get(i).getCategoryName());
                        break;
                    }
                }
            } else {
                setCateID(myCate.get(0).getCategoryId());
            }
            cate_list.setCateSelect(getCateID());
            // The host activity must be a DailyDealsActivity for this cast to hold.
            if(!TextUtils.isEmpty(ddb.getTitle())){
                ((DailyDealsActivity)getActivity()).setMyTitle(ddb.getTitle());
            }
        } else {
            // No categories means nothing can be listed, so the empty layer is shown.
            emptyData();
        }
    }

    /**
     * 切换分类时与ScrollView联动
     * @param rlLayout
     */
    private void changeScrollPosition(RelativeLayout rlLayout) {
        // Uses the tab's screen x coordinate; rightOffSet is the width of the category checkbox
        // covering the strip's right end.
        int[] location = new int[2];
        rlLayout.getLocationOnScreen(location); //获取在当前窗口的绝对坐标
        int width = rlLayout.getWidth();
        int rightOffSet = mContentView.findViewById(R.id.deal_cate_select).getWidth();
        int scrolWidth = home_title_view.getWidth();
        int start;
        int x = location[0];

        // Left edge off screen: scroll left by |x| plus the offset, e.g. x = -40 and offset 60
        // scroll by -100.
        if (x < 0) {
            start = Math.abs(x) + rightOffSet;
            home_title_view.smoothScrollBy(-start, 0);
        }
        // Right edge under the checkbox: e.g. screen 1080, offset 60, strip 1020, x 950, width 200
        // gives 950 + 200 - 1020 + 60 = 190 to the right.
        if (x + width > BaseUtil.getScreenWidth() - rightOffSet) {
            start = x + width - scrolWidth + rightOffSet;
            home_title_view.smoothScrollBy(start, 0);
        }
    }

    /**
     * 加载商品列表
     */
    private void showDDList(String currency){
        // Swaps the loading layer for the list; the adapter is created on the first call, so only
        // the first currency text reaches it.
        obtainData();
        itemListLoading.setVisibility(View.GONE);
        itemListView.setVisibility(View.VISIBLE);
        itemListEmpty.setVisibility(View.GONE);

        if (mAdapter == null){
            mAdapter = new DailyDealsItemAdapter(getActivity(),currency);
        }
        listView.setAdapter(mAdapter);
    }

    /**
     * Item追加
     */
    private void addItems(List<NProductDto> items){
        // Appends a later page; alterItems below replaces the whole data set for page 1.
        mAdapter.addDataList(items);
    }

    /**
     * Item 更新
     */
    private void alterItems(List<NProductDto> items){mAdapter.alterDataList(items);}

    /**
     * 拉取每日精选商品列表
     */
    private void pullDailyDealsListData(){
        // A later-page request made while another is running is dropped, not queued. A page-1
        // request replaces the running one, whose response is then ignored.
        if (task_list != null){
            // Builds a POST with pageNum, pageSize and cateId from the current fields, so callers
            // set page_index and cateID first.
            if (page_index > 1 && task_list.getStatus() == TaskString.RUNNING_STATUS){
                return;
            }
        }
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("pageNum", String.valueOf(page_index));
            map.put("pageSize", String.valueOf(maxItems));
            map.put("cateId",getCateID());

            task_list = new TaskString<String>(getActivity(), null, map) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    // A newer request has replaced this one, so its result is dropped.
                    if (this != task_list) {
                        return;
                    }

                    try {
                        ResultDto<String> infoResult = ResultDto.get(ResultDto.class, s);
                        if (infoResult == null){
                            onFailed(mContext.getString(R.string.request_empty));
                        } else {
                            if(infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)){
                                // Reads data.currencyText, data.resultList and data.page; a
                                // missing key throws and lands in the catch below.
                                JSONObject jo = new JSONObject(s).getJSONObject("data");
                                String cu = jo.getString("currencyText");
                                JSONArray jo_ = jo.getJSONArray("resultList");
                                JSONObject jo_page = jo.getJSONObject("page");
                                dd_list = NProductDto.getList(new TypeToken<List<NProductDto>>(){}.getType(), jo_.toString());
                                Page page = Page.get(Page.class, jo_page.toString());
                                // Stored for onLoadMore's page count.
                                item_size = page.getTotalRecord();
                                if(dd_list != null){
                                    // Ends the header and footer loading states before the data is
                                    // applied.
                                    listView.stopRefresh();
                                    listView.stopLoadMore();
                                    if(1 == page_index){
                                        showDDList(cu);
                                        // Page 1 attaches the adapter and then replaces its data,
                                        // so a refresh or category switch never keeps old rows.
                                        alterItems(dd_list);
                                    } else {
                                        addItems(dd_list);
                                    }
                                } else {
                                    itemListLoading.setVisibility(View.GONE);
                                    itemListEmpty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                onFailed(mContext.getString(R.string.request_empty));
                            }
                        }
                    } catch (Exception e) {
                        // Any parsing failure is reported as a system error through the same
                        // failure path.
                        onFailed(mContext.getString(R.string.system_error_msg));
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if (this != task_list) {
                        return;
                    }
                    // An empty message shows no toast.
                    if (!TextUtils.isEmpty(error)) {
                        // Shown for every failure that passes the staleness check above.
                        SuperToastsUtil.showNormalToasts(error);
                    }
                    // A failed later page keeps the loaded items; the next load-more asks for it again.
                    if (page_index > 1) {
                        page_index--;
                        listView.stopLoadMore();
                        return;
                    }
                    // A failed first page shows the empty state.
                    emptyData();
                }
            };
            task_list.doPostWork2("search-Product-getDailyDeals.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取每日精选基础数据
     */
    private void pullDailyDealsBaseData(){
        // A base request still running makes later calls return at once, so quick repeated resumes
        // send one request.
        if (task_base != null){
            if (task_base.getStatus() == TaskString.RUNNING_STATUS){
                return;
            }
        }
        try {
            Map<String, String> map = new HashMap<String, String>();

            task_base = new TaskString<String>(getActivity(), null, map) {
                @Override
                protected void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        ResultDto<DailyDealsBaseDto> infoResult = ResultDto.get(ResultDto.class, s);
                        if (infoResult == null){
                            onFailed(mContext.getString(R.string.request_empty));
                        } else {
                            if(infoResult != null && infoResult.getState().equals(ErrorCode.err_0x0000)){
                                JSONObject jo = new JSONObject(s).getJSONObject("data");
                                ddb = DailyDealsBaseDto.get(DailyDealsBaseDto.class, jo.toString());
                                if(ddb != null){
                                    // Prepends "all" with id "0", then moves a preset category to
                                    // index 1; e.g. [A, B, C] with cateID of C becomes [all, C, A,
                                    // B].
                                    if(myCate.isEmpty()){
                                        DealCategory all = new DealCategory();
                                        all.setCategoryId("0");
                                        all.setCategoryName(res.getString(R.string.all));
                                        myCate.add(all);
                                        myCate.addAll(ddb.getCates());
                                        if(!TextUtils.isEmpty(getCateID()) && myCate != null){
                                            for(int i = 0; i < myCate.size(); i++){
                                                if(TextUtils.equals(myCate.get(i).getCategoryId(), getCateID())){
                                                    DealCategory selectCat = myCate.get(i);
                                                    myCate.remove(i);
                                                    myCate.add(1, selectCat);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // showBaseInfo runs before the list request because it sets
                                    // cateID when none is set, and the request sends that value.
                                    count_time = ddb.getTime();
                                    showBaseInfo();
                                    pullDailyDealsListData();
                                } else {
                                    emptyData();
                                }
                            } else {
                                onFailed(mContext.getString(R.string.request_empty));
                            }
                        }
                    } catch (Exception e) {
                        onFailed(mContext.getString(R.string.system_error_msg));
                    }
                }

                @Override
                protected void onFailed(String error) {
                    // Any failure ends in the empty state, even when categories from an earlier
                    // load are on screen.
                    super.onFailed(error);
                    if (!TextUtils.isEmpty(error)) {
                        SuperToastsUtil.showNormalToasts(error);
                    }
                    emptyData();
                }
            };
            task_base.doPostWork2("search-Product-getDailyDealsCates.do");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected android.view.View.OnClickListener onRefreshEmpty() {
        return new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layer's retry hides the content and restarts from the base data.
                setContentShown(false);
                pullDailyDealsBaseData();
            }
        };
    }

    @Override
    public void onRefresh() {
        // As a page-1 request it replaces any running list request instead of being dropped.
        page_index = 1;
        pullDailyDealsListData();
    }

    @Override
    public void onLoadMore() {
        // Load-more during a running request closes the footer without changing the page.
        if (task_list != null && task_list.getStatus() == TaskString.RUNNING_STATUS) {
            listView.stopLoadMore();
            return;
        }
        // Page count is item_size / maxItems rounded up: 45 records give 3 pages, 40 give 2; 20 or
        // fewer records mean one page and the "no more items" toast.
        if (item_size != 0 && item_size > maxItems){
            page_index++;
            int countPage = 0;
            if (item_size % maxItems == 0) {
                countPage = item_size/maxItems;
            } else {
                countPage = (item_size/maxItems) +1;
            }
            if(page_index <= countPage){
                pullDailyDealsListData();
            } else {
                listView.stopRefresh();
                listView.stopLoadMore();
                SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
            }
        } else {
            listView.stopRefresh();
            listView.stopLoadMore();
            SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
        }
    }
    
    /**
     * Null before the first base load; tab and popup handlers set it.
     */
    public String getCateID() {
        return cateID;
    }

    public void setCateID(String cateID) {
        this.cateID = cateID;
    }

    /**
     * Stops the ticks and drops queued TIME_GO messages so no tick arrives after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (null != handler) {
            handler.removeMessages(TIME_GO);
        }
    }

    /**
     * Runs on the Timer's thread and only posts a message, so timeGo and the view updates run on
     * the handler's thread.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(TIME_GO);
            msg.sendToTarget();
        }
    };

    /**
     * Static, so it is shared by every instance of this fragment; cancelling it in one instance
     * stops the task the other scheduled.
     */
    static MyTimerTask mTimerTask;
    /**
     * Recreated by each showBaseInfo call that starts the countdown.
     */
    Handler handler;
    /**
     * A daemon timer, so it does not keep the process alive.
     */
    private Timer mTimer;
}
