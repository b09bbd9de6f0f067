/*
 * Shows one tab of reviews in a RecyclerView with paging. getInstance stores the tab type, the
 * tab's total review count and an optional preloaded first page. ensureUi shows that page at once
 * or, if none was given, fetches page 1. Later pages are requested by the adapter's load-more
 * callback, which stops once the shown rows reach the total count. page_index is raised before
 * each load-more request and lowered again when the response fails or is empty. Tapping an order
 * title opens its detail page.
 */
package com.garrinex.buyermob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.myorder.DetailActiviy;
import com.garrinex.buyermob.adapter.ReviewOrderAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ReviewOrderDto;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskReviewInfo;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.List;

public class ReviewListOrderFragment extends BaseProgressFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private View mContentView;
    private RecyclerView review_list;
    private TaskReviewInfo task_review;

    private ReviewOrderAdapter mAdapter;
    private final int maxItems = 5;
    private int page_index = 1;
    /**
     * Number of rows in the adapter, refreshed after each page is added. It is compared with
     * itemSize to decide whether more pages exist.
     */
    private int mCurrentCounter = 0;
    private View recyclerViewEnd;

    private int type; //0 = all, 1 = pic
    /**
     * Total reviews for this tab, taken from the parent's counts and used only as the paging
     * limit.
     */
    private int itemSize;
    private List<ReviewOrderDto> review_items = new ArrayList<ReviewOrderDto>();

    /**
     * Copies default_data into its own list rather than keeping the caller's. Null means the tab
     * must load its own first page.
     */
    public static ReviewListOrderFragment getInstance(int type, int item_size, List<ReviewOrderDto> default_data){
        ReviewListOrderFragment sf = new ReviewListOrderFragment();
        sf.type = type;
        sf.itemSize = item_size;
        if(default_data!=null)sf.review_items.addAll(default_data);
        return sf;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_review_list_item, null);
        // Footer added once every review is loaded. It is inflated here so it can be attached
        // later without an inflater.
        recyclerViewEnd = inflater.inflate(R.layout.recycler_view_loadmore_end,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void addCorous(List<ReviewOrderDto> items) {
        mAdapter.addData(items);
        // Read from the adapter data after appending; for example, 5 shown plus 5 new gives 10.
        mCurrentCounter = mAdapter.getData().size();
        // Marks this load as finished so the adapter can request the next page on a later scroll.
        mAdapter.loadMoreComplete();
    }

    private void alterCorous(List<ReviewOrderDto> items) {
        // Replaces, rather than adds to, the items used for the first display.
        if(!review_items.isEmpty()) review_items.clear();
        review_items.addAll(items);
    }

    @Override
    protected void ensureUi() {
        review_list = (RecyclerView) mContentView.findViewById(R.id.review_list_item);
        review_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        review_list.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()){
                    case R.id.review_order_title_ll:
                        // Position i indexes the adapter's data, so the tapped row's rfx id is
                        // passed to DetailActiviy as order_id.
                        ReviewOrderDto od = (ReviewOrderDto) baseQuickAdapter.getData().get(i);
                        Intent intent = new Intent(getActivity(), DetailActiviy.class);
                        intent.putExtra("order_id", od.getRfxId());
                        intent.putExtra("currentClick", "review");
                        startActivity(intent);
                        break;
                }

            }
        });

        // A non-empty list means the parent supplied the first page, so no request is made.
        if(review_items.isEmpty()){
            initReviewData(type);
        }else{
            showReviewList();
        }
    }

    private void showReviewList() {
        obtainData();
        // The adapter is built only once, over review_items; later calls reuse it.
        if(mAdapter == null) mAdapter = new ReviewOrderAdapter(getContext(),review_items,getFragmentManager());
        mAdapter.isFirstOnly(true);
        mAdapter.openLoadAnimation(1);
        mAdapter.setOnLoadMoreListener(this);
        review_list.setAdapter(mAdapter);
        mCurrentCounter = mAdapter.getData().size();
    }

    private void initReviewData(final int type){
        if(task_review == null || task_review.getStatus() != BaseTask.RUNNING_STATUS){
            task_review = new TaskReviewInfo(getActivity()){
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    if(getReview_info()!=null && getReview_info().getReviewCount() > 0){
                        // An empty list marks a first-page result. Otherwise the page is appended
                        // as a load-more result.
                        if(review_items.isEmpty()){
                            alterCorous(getReview_info().getReviews());
                            showReviewList();
                        }else{
                            addCorous(getReview_info().getReviews());
                        }
                    }else{
                        if(review_items.isEmpty()){
                            emptyData();
                        }else{
                            // Undoes the increment made in onLoadMoreRequested, so a retry asks
                            // for the same page again.
                            page_index--;
                            mAdapter.loadMoreFail();
                        }
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if(!TextUtils.isEmpty(error)){
                        SuperToastsUtil.showNormalToasts(error);
                    }
                    if(review_items.isEmpty()){
                        emptyData();
                    }else{
                        page_index--;
                        mAdapter.loadMoreFail();
                    }
                }
            };

            try {
                task_review.onGetReviewInfo(type,page_index,maxItems);
            } catch (BuyerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentShown(false);
                page_index = 1;
                initReviewData(type);
            }
        };
    }

    @Override
    public void onLoadMoreRequested() {
        // Posted to the list's message queue instead of running directly inside the adapter's
        // callback.
        review_list.post(new Runnable() {
            @Override
            public void run() {
                // With itemSize 12 and pages of 5, the count runs 5, 10, 12, and loading ends at
                // 12. The end footer is added only when at least 2 rows are shown.
                if (mCurrentCounter >= itemSize) {
                    mAdapter.loadMoreEnd(true);
                    if(mCurrentCounter >= 2)mAdapter.addFooterView(recyclerViewEnd);
                } else {
                    page_index++;
                    initReviewData(type);
                }
            }
        });
    }

}
