/*
 * Shows a paged, multi-column product list loaded as JSON from a URL passed in the intent, which
 * also supplies the title. initDataList builds the pageNum and pageSize request and posts it, and
 * the success and failure callbacks feed showResult, which replaces or appends the adapter's list
 * and adjusts paging. requestType is state shared between the pull listeners and those callbacks.
 * It picks the page number, whether a loading dialog appears and whether results are appended.
 * Tapping a product opens its item page and sends a tracking event chosen by the screen title.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.IndexAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.Page;
import com.garrinex.buyermob.model.newdto.NProductDto;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.widget.XListViewMultiColumn;
import com.garrinex.libs.widget.XListViewMultiColumn.IXListViewListener;
import com.garrinex.libs.widget.pla.PLA_AdapterView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 用于显示 每日特价 和 促销产品 的详细展示页

public class DailyDealsAndBestActivity extends BaseActivity implements OnClickListener,
        IXListViewListener {

    /**
     * Set in onCreate after initView, so it is non-null by the time list items can be clicked.
     */
    private Context context;
    private IndexAdapter mAdapter = null;
    private XListViewMultiColumn listView = null;
    /**
     * 0 for the first load, 1 for refresh, 2 for load-more; onRefresh and onLoadMore set it before
     * each initDataList call.
     */
    private int requestType = 0;
    /**
     * Page last requested; load-more raises it before sending, and it is lowered again when that
     * page comes back empty or the request cannot be sent.
     */
    private int pageNum = 1;
    private int pageSize = 20;//一页加载多少商品

    private TaskString task_getList;
    private List<NProductDto> nlist;
    private String url, title;
    private ImageView btn_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built around this list before initView, because initView attaches the
        // adapter to the list view.
        nlist = new ArrayList<NProductDto>();
        mAdapter = new IndexAdapter(this, nlist);

        initView();

        dontSlid = true;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        // The title may be null when the intent carried no extras.
        setTitleBar1TitleorSearchText(title, 0, Gravity.CENTER);
        context = this;

        // requestType is still 0 here, so this is the first load, shown with a loading dialog.
        initDataList();
    }


    private void initView() {
        listView = (XListViewMultiColumn) findViewById(R.id.list);
        listView.setAdapter(mAdapter);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

                // Positions run one ahead of the adapter's list: position 0 is skipped and
                // position 1 maps to mInfos index 0.
                if(position >= 1){
                    try {
                        NProductDto np = mAdapter.mInfos.get(position - 1);
                        Intent intent = new Intent(context, ItemActivity.class);

                        intent.putExtra("item_id", np.getItemCode());
                        startActivity(intent);

                        // Only the best-selling title string picks the best-selling events; every
                        // other title, null included, sends the new-arrivals events.
                        if(TextUtils.equals(title, res.getString(R.string.commodity_filter_title_bestSelling))) {
                            BuyerApplication.sendTrack("APP_U0001_BESTSELLING_TAPITEM", "null",np.getItemCode(),"null","null","null");
                            BuyerApplication.sendFireBaseTrack("bestselling_visit_items");
                        } else {
                            BuyerApplication.sendTrack("APP_U0001_NEWARRIVALS_TAPITEM", "null",np.getItemCode(),"null","null","null");
                            BuyerApplication.sendFireBaseTrack("newarrivals_visit_items");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        btn_return = (ImageView) findViewById(R.id.btn_return);
        btn_return.setBackgroundResource(R.drawable.vip_to_top_button);
        btn_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Jumps the list back to its first row.
                listView.setSelection(0);
            }
        });
    }

    protected void ensureUi(){
        super.ensureUi();

        setTitleBar1Back(R.drawable.titlebar_back_new, 0, new View.OnClickListener() {//返回
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_BACK", "null","null","null","null","clkloc=other");
                exitActivity();
            }
        });

        setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null","null","null","null","clkloc=other");
                Intent intent = new Intent(DailyDealsAndBestActivity.this, HamburgerMenuActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
            }
        });
        setTitleBar1Place(View.GONE);
        setTitleBar1Title(0, 0, null);

        setTitleBar1Search(R.drawable.titlebar_search_out_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                Intent in = new Intent(DailyDealsAndBestActivity.this, NewSearchActivity.class);
                startActivity(in);
                BuyerApplication.sendFireBaseTrack("search");
            }
        });
        setTitleBar1Cart(R.drawable.titlebar_cart_new, 0, new View.OnClickListener() {
            public void onClick(View v) {
                BuyerApplication.sendTrack("APP_TOP_CART", "null","null","null","null","clkloc=other");
                Intent intent = new Intent();
                intent.setClass(context, NewCartActivity.class);
                startActivity(intent);
                BuyerApplication.sendFireBaseTrack("cart");
            }
        });
    }

    @Override
    protected int getTitleBarType() {
        return 1;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ddandbest;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.dailydeals_title;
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
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1, and its results replace the list.
        requestType = 1;
        initDataList();
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the next page, and its results are appended.
        requestType = 2;
        initDataList();
    }

    private void initDataList() {
        Map<String, String> map = new HashMap<String, String>();
        // Example: after two load-mores from the first page, pageNum is 3; a refresh sets it back
        // to 1.
        if (requestType == 0) {
            pageNum = 1;
        } else if (requestType == 1) {
            pageNum = 1;
        } else if (requestType == 2) {
            pageNum = pageNum + 1;
        }
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");
        Loading load = null;
        // Only the first load shows a loading dialog; refresh and load-more rely on the list
        // view's own indicators.
        if (requestType == 0) {
            load = new Loading();
            load.setMessage(R.string.show_loading_message);
        }
        task_getList = new TaskString<String>(DailyDealsAndBestActivity.this, load, map, true) {
            @Override
            protected void onSuccess(String str) {
                super.onSuccess(str);

                ResultDto<String> sp = null;
                try {
                    sp = ResultDto.get(ResultDto.class, str);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // A response that cannot be parsed into ResultDto goes to onFailed with the
                // empty-response message.
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else {
                    // An empty state is accepted as success alongside the success code.
                    if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) || "".equals(sp.getState())) {
                        try {
                            // The raw string is parsed a second time to read data.resultList and
                            // data.page directly.
                            JSONObject jo = new JSONObject(str).getJSONObject("data");
                            JSONArray jo_ = jo.getJSONArray("resultList");
                            JSONObject jo_page = jo.getJSONObject("page");
                            TypeToken<List<NProductDto>> typeToken = new TypeToken<List<NProductDto>>() {};
                            List<NProductDto> acd = NProductDto.getList(typeToken.getType(), jo_.toString());
                            Page page = Page.get(Page.class, jo_page.toString());

                            // A total of -1 replaces the list even on load-more; otherwise
                            // load-more appends, and first load or refresh replace.
                            if (page.getTotalRecord() == -1) {
                                showResult(acd, false);
                            } else if (requestType == 2) {
                                showResult(acd, true);
                            } else {
                                showResult(acd, false);
                            }
                        } catch (Exception e) {
                            // Any parse failure is handled like an empty load-more page: the list
                            // is kept, load-more is turned off and pageNum drops by one.
                            showResult(new ArrayList<NProductDto>(), true);
                        }

                    } else {
                        onFailed(sp.getMessage());
                    }
                }
            }

            @Override
            protected void onFailed(String error) {
                super.onFailed(error);
                listView.stopRefresh();
                listView.stopLoadMore();
                // A failed first load or refresh shows an error dialog and keeps the old list; a
                // failed load-more goes through showResult with an empty list, which takes back
                // its page increment.
                if (requestType == 1 || requestType == 0)
                    showDialog(R.string.system_error_title,
                            R.string.system_error_msg, R.string.ok, -1, null);
                else
                    showResult(new ArrayList<NProductDto>(), true);
            }
        };

        try {
            // With no URL, nothing is sent.
            if (!TextUtils.isEmpty(url)) {
                task_getList.doPostWork_URL(url);
            }
        } catch (BuyerException e) {
            e.printStackTrace();
            listView.stopRefresh();
            listView.stopLoadMore();
            // A load-more that could not be sent gives back the page number it had claimed.
            if (requestType == 2) {
                pageNum--;
            }
        }
    }


    /**
     * Stops both list indicators, then merges the results. Load-more with items appends them to
     * mInfos. Load-more with none turns pull-load off and steps pageNum back, so a request for
     * page 4 that returns nothing leaves pageNum at 3. Otherwise the given list replaces the
     * adapter's list. A null list only stops the indicators and re-enables pull-load.
     */
    private void showResult(List<NProductDto> list, boolean isLoadMore) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(true);

        if (list != null) {
            if (isLoadMore) {
                if (list.size() > 0) {
                    mAdapter.mInfos.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    listView.setPullLoadEnable(false);
                    pageNum--;
                }
            } else {
                // The adapter now holds the passed list itself rather than nlist, so later appends
                // go into this list.
                mAdapter.mInfos = list;
                mAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
            }
        }
    }
}
