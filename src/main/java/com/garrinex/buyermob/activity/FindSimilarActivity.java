/*
 * Shows a paged list of items similar to the one passed in the intent extra "item", with that item
 * added as a header row. initData drives every request to "search-Search-findSimilar.do" with a
 * type code: 0 for the first load from onCreate, 1 for a pull-down refresh and 2 when scrolling
 * nears the end. showData then replaces or appends adapter rows and stores the returned page info,
 * which decides the next page number. A new request never starts while the previous task is still
 * running. Favorite toggles go through addFav, which sends a logged-out user to login and retries
 * from onActivityResult.
 */
package com.garrinex.buyermob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.FindSimilarItemsAdapter;
import com.garrinex.buyermob.dao.FavoriteDao;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.NewCommodityONClickedListener;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityPageDto;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindSimilarActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, ObservableScrollViewCallbacks {
    private SwipyRefreshLayout refreshLayout;
    private ObservableRecyclerView listView;

    private FindSimilarItemsAdapter mAdapter;
    /**
     * Kept between calls so initData can see whether a request is still in flight.
     */
    private TaskString<String> findSimilarTask;
    /**
     * Null means the next request asks for page 1 and shows a loading dialog; otherwise it holds
     * the page info from the last successful response.
     */
    private NewCommodityPageDto pageInfo;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Its itemcode and seo name go into every request, and showData re-adds it as the header row
     * after each full reload.
     */
    private NewCommodityProDto head_Pro;
    /**
     * Request code for the login screen started by addFav and matched in onActivityResult.
     */
    private final int ADDFAV = 16;
    /**
     * Favorite request held while the login screen is open, so it can be replayed when login
     * returns.
     */
    private NewCommodityProDto addFavPro;
    private boolean addFavType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        head_Pro = (NewCommodityProDto) getIntent().getSerializableExtra("item");

        mAdapter = new FindSimilarItemsAdapter(this);
        mAdapter.addONClickedListener(new NewCommodityONClickedListener() {


            @Override
            public void onItemClicked(NewCommodityProDto pro) {
                Intent intent = new Intent(FindSimilarActivity.this, ItemActivity.class);
                intent.putExtra("item_id", pro.getItemcode());
                startActivity(intent);

                BuyerApplication.sendTrack("APP_U0002_findsim_TAPITEM", "null", pro.getItemcode(), "null", "null", "null");
                HashMap<String, String> values = new HashMap<>();
                values.put("itemcode", pro.getItemcode());
                BuyerApplication.sendDHTrack(values, "APP_U0002_findsim_TAPITEM");
            }

            @Override
            public void onFindSimilarClicked(NewCommodityProDto pro) {

            }

            @Override
            public void onFavoriteClick(NewCommodityProDto pro, boolean type) {
                // from = 0 marks a direct tap, so a logged-out user is sent to the login screen.
                addFav(pro, 0, type);
            }

            @Override
            public void onKeyWordClick(NewCommodityProDto.Word keyWord) {

            }


        });

        // initView has to run before initData(0), because the task callbacks call
        // refreshLayout.setRefreshing and refreshLayout is only assigned in initView.
        initView();
        initData(0);

        BuyerApplication.sendTrack("APP_RELATEDITEM", "null", "null", "null", "null", "null");
        BuyerApplication.sendDHTrackPageStart("APP_U0002_findsim");
    }

    private void addHeaddata() {
        // After a reload with no intent item, the list has no header row.
        if (head_Pro != null)
            mAdapter.addHeaderData(head_Pro);
    }

    private void initView() {
        listView = (ObservableRecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(FindSimilarActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new ViewUtil.ListViewDividerItemDecoration(FindSimilarActivity.this,
                1, ResourceUtil.getDrawable(R.drawable.recyclerlistviewdivider)));
        listView.setScrollViewCallbacks(this);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_view);
        // Swiping only refreshes from the top; later pages are loaded by onScrollChanged.
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(this);

        listView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Type 1 resets pageInfo, so the refresh fetches page 1 again and replaces the rows.
        initData(1);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // With 30 items counted, any last visible position from 25 up requests the next page.
        // Repeated scroll callbacks are absorbed by the running-task and last-page checks in
        // initData.
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (lastVisiblePosition >= linearLayoutManager.getItemCount() - 5) {//to load next page data before item count 5
            initData(2);
        }
    }

    /**
     * Builds the page request and runs it. type 0 or 1 starts over at page 1 and later replaces
     * the rows. type 2 asks for pageInfo's next page and appends.
     */
    private void initData(final int type) {
        if (findSimilarTask != null) {
            // Drops the call while a request is running, so rapid scroll events or a refresh
            // during paging do not start parallel requests.
            if (findSimilarTask.getStatus() == TaskString.RUNNING_STATUS)
                return;
        }
        if (type == 0 || type == 1) {
            pageInfo = null;
        }
        Map<String, String> reqParams = new HashMap<>();
        Loading loading = null;
        // Only a page-1 load shows a loading dialog; appended pages load silently.
        if (pageInfo == null) {
            reqParams.put("pageNum", "1");
            reqParams.put("pageSize", "10");
            loading = new Loading();
            loading.setMessage(R.string.loading);
        } else {
            // The server signals the last page by reporting a next page equal to the current one,
            // for example pageNum 3 and nextPageNo 3, and then no request is sent.
            if (pageInfo.getPageNum() == pageInfo.getNextPageNo())
                return;
            reqParams.put("pageNum", pageInfo.getNextPageNo() + "");
            reqParams.put("pageSize", "10");
        }

        reqParams.put("itemcode", head_Pro.getItemcode());

        // Without an seo name, one is built from the title. " Red Cotton Shirt " is trimmed back
        // into head_Pro and sent as "Red-Cotton-Shirt". A null title sends no seoName.
        if (TextUtils.isEmpty(head_Pro.getSeoName())) {
            if (head_Pro.getTitle() != null) {
                head_Pro.setTitle(head_Pro.getTitle().trim());
                String title = head_Pro.getTitle().replaceAll(" ", "-");
                reqParams.put("seoName", title);
            }
        } else {
            reqParams.put("seoName", head_Pro.getSeoName());
        }

        findSimilarTask = new TaskString<String>(this, loading, reqParams) {

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ResultDto<String> sp = null;
                try {
                    // A response that cannot be parsed leaves sp null, which is reported as an
                    // empty-request failure.
                    sp = ResultDto.get(ResultDto.class, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sp == null) {
                    onFailed(ResourceUtil.getString(R.string.request_empty));
                } else if (TextUtils.equals(sp.getState(), ErrorCode.err_0x0000) ||
                        "".equals(sp.getState())) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        JSONObject data = jo.getJSONObject("data");
                        // The product list and the page block are parsed separately, so a failure
                        // in one still lets the other through as null. showData keeps the current
                        // rows on a null list, and a null page sets pageInfo to null, so the next
                        // call starts again at page 1.
                        List<NewCommodityProDto> proList = null;
                        try {
                            JSONArray result_list = data.getJSONArray("productList");
                            Type cur_type = new TypeToken<List<NewCommodityProDto>>() {
                            }.getType();
                            proList = NewCommodityProDto.getList(cur_type, result_list.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NewCommodityPageDto page_info = null;
                        try {
                            page_info = (NewCommodityPageDto) NewCommodityPageDto.get(NewCommodityPageDto.class, data.getJSONObject("page").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showData(type, proList, page_info);
                    } catch (JSONException e) {
                        // Missing "data" or malformed JSON counts as a failure and stops the
                        // spinner.
                        e.printStackTrace();
                        onFailed("");
                    }
                } else if (ErrorCode.err_0x0083.equals(sp.getState())) {
                    onFailed("");
                } else if (ErrorCode.err_0x0001.equals(sp.getState())) {
                    // A toast is shown for this state, then the shared failure path runs.
                    SuperToastsUtil.showNormalToasts(FindSimilarActivity.this.res.getString(R.string.commodity_item_empty));
                    onFailed("");
                } else {
                    onFailed(sp.getMessage());
                }
            }

            @Override
            protected void onFailed(String error) {
                // Every failure branch ends here, so the pull-to-refresh spinner is cleared even
                // when no rows change.
                super.onFailed(error);
                refreshLayout.setRefreshing(false);
            }
        };

        try {
            findSimilarTask.doPostWork2("search-Search-findSimilar.do");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Types 0 and 1 both replace the rows and re-add the header, and type 2 appends. pageInfo is
     * overwritten even with null, and the spinner is stopped last.
     */
    private void showData(int type, List<NewCommodityProDto> proList, NewCommodityPageDto page_info) {
        if (type == 0) {
            if (proList != null)
                mAdapter.setData(proList);
            addHeaddata();
        } else if (type == 1) {
            if (proList != null)
                mAdapter.setData(proList);
            addHeaddata();
        } else if (type == 2) {
            if (proList != null)
                mAdapter.addData(proList);
        }
        pageInfo = page_info;
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected boolean getActivityTitleGravity() {
        return false;
    }

    @Override
    protected boolean getShowTitleBar() {
        return true;
    }

    @Override
    protected int getTitleBarType() {
        return 0;
    }

    @Override
    protected int getActivityTitle() {
        return R.string.similar_items;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_similar;
    }

    @Override
    protected String getFlurryKey() {
        return BuyerApplication.getFlurryKey();
    }

    @Override
    protected void ensureUi() {
        super.ensureUi();
        setTitleBarBackGround(R.drawable.titlebar_bg);
        setLeftAction(R.drawable.ic_titlebar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action is tracked before leaving; the right-hand action also exits but
                // is not tracked.
                BuyerApplication.sendTrack("APP_TOP_BACK", "null", "null", "null", "null", "clkloc=other");
                exitActivity();
            }
        });
        setRightActionForPlace(true);
        setRightActionExpend(R.drawable.titlebar_back_new, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindSimilarActivity.this.exitActivity();
            }
        });
        dontSlid = true;
    }

    /**
     * from = 0 is a user tap and from = 1 is the replay after login. When logged in, one
     * FavoriteInfo with isfav set to type is passed to FavoriteDao.updateFavorite. When logged
     * out, a tap stores the request and opens login with ADDFAV.
     */
    public void addFav(NewCommodityProDto pro, int from, boolean type) {
        if (BuyerApplication.getLoginDto() != null) {
            FavoriteInfo fi = new FavoriteInfo();
            fi.setFi_item_id(pro.getItemcode());
            fi.setFi_price(pro.getPrice());
            fi.setFi_time(new Date());
            fi.setFi_title(pro.getTitle());
            fi.setFi_url(pro.getImageurl());
            fi.setFi_product_unit(pro.getMeasure());
            List<FavoriteInfo> fis = new ArrayList<>();
            fi.setFi_isfav(type);
            fis.add(fi);
            FavoriteDao.updateFavorite(fis, this);
        } else {
            if (from == 1) {
                // A replay that still finds no login clears the stored item instead of opening
                // login again, so a cancelled login cannot loop.
                addFavPro = null;
            } else {
                addFavPro = pro;
                addFavType = type;
                Intent intents = new Intent(FindSimilarActivity.this, LoginActivity2.class);
                startActivityForResult(intents, ADDFAV);

                BuyerApplication.sendFireBaseTrack("signin_like");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDFAV:
                // Runs whatever the resultCode is; addFav checks login again to decide between
                // saving the favorite and dropping it.
                addFav(addFavPro, 1, addFavType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the page timing opened by sendDHTrackPageStart in onCreate.
        BuyerApplication.sendDHTrackPageEnd("APP_U0002_findsim");
    }
}
