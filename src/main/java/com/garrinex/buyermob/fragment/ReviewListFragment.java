/*
 * Shows a buyer's reviews. ensureUi finds the header, pager and empty views, then initReviewData
 * fetches the first page through TaskReviewInfo and, from the total review count, shows either the
 * list or the empty view. On success, initReviewList builds one ReviewListOrderFragment per tab:
 * an "all" tab always, and a picture tab only when picture reviews exist. It hands the loaded
 * first page to the tab matching review_type, so that tab needs no second request. The nested
 * pager adapter reads the shared mFragments list, so the list is filled before the adapter is set.
 */
package com.garrinex.buyermob.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.sideslip.OrderMainActiviy;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ReviewInfo;
import com.garrinex.buyermob.model.ReviewOrderDto;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskReviewInfo;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

// review list page
public class ReviewListFragment extends BaseProgressFragment implements OnTabSelectListener{

    public static final String TAG = ReviewListFragment.class.getSimpleName();

    private View mContentView;//root view

    //list page
    private LinearLayout review_list_ll;
    private TextView review_score;

    // tab
    private LinearLayout review_tab_ll;
    private ViewPager review_page;
    private SlidingTabLayout review_tab;

    //empty page
    private RelativeLayout review_empty_ll;

    private TaskReviewInfo task_review;

    private static final String HOME_SCHEME = "review";
    private static final String HOME_AUTHORITY = "list";

    public static final Uri HOME_URI;

    static {
        HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();
    }

    /**
     * Page size sent with the request. page_index is only ever set to 1 here, since later pages
     * are requested by the tab fragments.
     */
    private final int maxItems = 5;
    private int page_index = 1;
    /**
     * Read through getReview_type for both the request and the tab choice, so setReview_type must
     * be called before loading starts to take effect.
     */
    private int review_type;//tab index 0=all,1=pic


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in mContentView. It reaches the screen through
        // getConView, not as this method's return value.
        mContentView = inflater.inflate(R.layout.fragment_review_list, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void ensureUi() {

        // list view
        review_list_ll = (LinearLayout) mContentView.findViewById(R.id.review_list_ll);
        review_score = (TextView) review_list_ll.findViewById(R.id.review_header_score);

        review_list_ll.findViewById(R.id.review_header_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the orders page to post a review
                Intent intent = new Intent(getActivity(), OrderMainActiviy.class);
                intent.putExtra("from",3);
                startActivity(intent);
            }
        });

        //tabLayout
        review_tab_ll = (LinearLayout) review_list_ll.findViewById(R.id.review_header_tab_ll);
        review_page = (ViewPager) review_list_ll.findViewById(R.id.review_list_page);
        review_tab = (SlidingTabLayout) review_tab_ll.findViewById(R.id.review_header_tab);

        //empty view
        review_empty_ll = (RelativeLayout) mContentView.findViewById(R.id.review_empty_ll);

        // Loading starts only after every view is found, because the task callbacks touch
        // review_empty_ll, review_list_ll and review_score.
        initReviewData();
    }

    private List<ReviewListOrderFragment> mFragments = new ArrayList<ReviewListOrderFragment>();
    private List<ReviewOrderDto> default_data = new ArrayList<ReviewOrderDto>();
    private MyPagerAdapter mAdapter;

    private void initReviewData(){
        // A new request starts only when no earlier task exists or the last one is no longer
        // running, so calls made while a load is in flight are ignored.
        if(task_review == null || task_review.getStatus() != BaseTask.RUNNING_STATUS){
            task_review = new TaskReviewInfo(getActivity()){
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    // A null result and a count of zero are both treated as having no reviews.
                    if(getReview_info()!=null && getReview_info().getReviewCount() > 0){
                        review_empty_ll.setVisibility(View.GONE);
                        // 展示list
                        review_list_ll.setVisibility(View.VISIBLE);
                        // default_data is replaced, not appended to, so after a refresh it holds
                        // only the latest first page.
                        if(!default_data.isEmpty()) default_data.clear();
                        default_data.addAll(getReview_info().getReviews());

                        initReviewList(getReview_info());
                    }else{
                        obtainData();
                        review_empty_ll.setVisibility(View.VISIBLE);
                        review_list_ll.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void onFailed(String error) {
                    super.onFailed(error);
                    if(!TextUtils.isEmpty(error)){
                        SuperToastsUtil.showNormalToasts(error);
                    }
                    // Any failure ends in the empty state, including one whose empty message shows
                    // no toast.
                    emptyData();
                }
            };

            try {
                // Requests the first page of the selected tab with maxItems rows, for example type
                // 0, page 1, 5 items.
                task_review.onGetReviewInfo(getReview_type(),page_index,maxItems);
            } catch (BuyerException e) {
                e.printStackTrace();
                // A request that cannot be sent ends in the empty state, the same as a failed one.
                emptyData();
            }
        }
    }

    private void initReviewList(ReviewInfo review_info){
        obtainData();
        review_score.setText(res.getString(R.string.review_list_score,String.valueOf(review_info.getReviewScore())));
        // Cleared first so that a reload rebuilds the tabs instead of adding them after the old
        // ones.
        mFragments.clear();
        // The "all" tab always exists and carries the total count. It gets the preloaded page only
        // when review_type is 0; otherwise it receives null and loads its own data.
        mFragments.add(ReviewListOrderFragment.getInstance(0, (int) review_info.getReviewCount(),getReview_type() == 0 ? review_info.getReviews() : null));
        // The tab bar is shown only when picture reviews exist. With none, the pager holds just
        // the "all" page.
        if(review_info.getImgReviewCount() > 0){
            review_tab_ll.setVisibility(View.VISIBLE);
            mFragments.add(ReviewListOrderFragment.getInstance(1, (int) review_info.getImgReviewCount(),1 == getReview_type() ?  review_info.getReviews() : null));
        }else{
            review_tab_ll.setVisibility(View.GONE);
        }
        // The counts here are used only in tab titles; the page count comes from mFragments.
        mAdapter = new MyPagerAdapter(getChildFragmentManager(),review_info.getReviewCount(),review_info.getImgReviewCount());
        review_page.setAdapter(mAdapter);
        review_tab.setViewPager(review_page);
        // Selects the tab matching review_type, which is the one that received the preloaded page.
        review_tab.setCurrentTab(getReview_type());
    }

    @Override
    public void onTabSelect(int position) {
    }

    @Override
    public void onTabReselect(int position) {
        // Redraws the pager pages. mAdapter is assigned only in initReviewList.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Serves the pages held in mFragments and labels each with its review count.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private long all;
        private long pic;
        public MyPagerAdapter(FragmentManager fm,long all,long only_pic) {
            super(fm);
            this.all = all;
            this.pic = only_pic;
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Each title is the string array entry plus the count; for example, all = 12 gives
            // entry 0 followed by "(12)". Any position past 1 gets an empty title.
            return position == 0 ? res.getStringArray(R.array.review_tab)[position]+"("+all+")" : ( position == 1 ? res.getStringArray(R.array.review_tab)[position]+"("+pic+")" : "");
        }
        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    // content_view
    @Override
    protected View getConView() {
        return mContentView;
    }

    @Override
    protected View.OnClickListener onRefreshEmpty() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the content while reloading and restarts from page 1.
                setContentShown(false);
                page_index = 1;
                initReviewData();
            }
        };
    }

    public int getReview_type() {
        return review_type;
    }

    public void setReview_type(int review_type) {
        this.review_type = review_type;
    }

}
