/*
 * Shows search results as a vertical list, with pull-from-bottom loading and a back-to-top button.
 * It follows the same flow as the gallery grid: onAttach builds the layout manager and the adapter
 * from the "data" argument, and adapter clicks go to the host NewCommodityActivity. onCreateView
 * attaches them to the recycler. The activity then supplies pages through updateData and addData
 * and ends a load with endLoadMore. Scroll position is shared with the activity through
 * currentPoc, and transitions toggle the activity's animal_running flag.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.adapter.NewCommodityListViewAdapter;
import com.garrinex.buyermob.interf.NewCommodityONClickedListener;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.utils.ResourceUtil;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class NewCommodityListViewFragment extends BaseFragment implements ObservableScrollViewCallbacks, View.OnClickListener {

    private static final String LIST_SCHEME = "list";
    private static final String LIST_AUTHORITY = "list";
    public static final Uri LIST_URI = new Uri.Builder().scheme(LIST_SCHEME).authority(LIST_AUTHORITY).build();

    private NewCommodityActivity mActivity;

    public static final String tag = "LIST";
    private LinearLayoutManager linearLayoutManager;
    private ObservableRecyclerView listview;
    private NewCommodityListViewAdapter mAdapter;
    private ImageView btn_return;
    private SwipyRefreshLayout swipyRefreshLayout;

    public NewCommodityListViewFragment() {
        // Required empty public constructor
    }

    /**
     * Set only by a bottom pull, and cleared only when endLoadMore shows the "no more items" toast
     * for state 1.
     */
    private boolean swipeLoadMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a NewCommodityActivity, because both the adapter setup and every
        // callback below rely on it.
        mActivity = (NewCommodityActivity) activity;

        // Created in onAttach so that it and the adapter survive a view rebuild and are simply
        // reattached in onCreateView.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        Bundle args = getArguments();
        List<NewCommodityProDto> data = (List<NewCommodityProDto>) args.getSerializable("data");
        // The adapter receives the activity's search_type, which the gallery adapter does not get.
        // The value is read once here, at attach time.
        mAdapter = new NewCommodityListViewAdapter(activity, mActivity.search_type);
        mAdapter.addONClickedListener(new NewCommodityONClickedListener() {
            @Override
            public void onItemClicked(NewCommodityProDto pro) {
                mActivity.goItemPage(pro);
            }

            @Override
            public void onFindSimilarClicked(NewCommodityProDto pro) {
                mActivity.goFindSimilarItems(pro);
            }

            @Override
            public void onFavoriteClick(NewCommodityProDto pro, boolean type) {
                mActivity.addFav(pro, 0, type);
            }

            @Override
            public void onKeyWordClick(NewCommodityProDto.Word keyWord) {
                mActivity.initNewKeyData(keyWord.getKeyword(), 1);
            }
        });
        mAdapter.setData(data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newcommodity_list_view, container, false);

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swiperefresh);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a pull from the bottom loads more. A top pull calls nothing.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    swipeLoadMore = true;
                    mActivity.callDataMore();
                }
            }
        });
        listview = (ObservableRecyclerView) view.findViewById(R.id.commodity_list_view);
        listview.setLayoutManager(linearLayoutManager);
        listview.setScrollViewCallbacks(this);
        // Rows are separated by a divider drawable, unlike the gallery, which uses pixel spacing.
        listview.addItemDecoration(new ViewUtil.ListViewDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, ResourceUtil.getDrawable(R.drawable.recyclerlistviewdivider)));
        listview.setAdapter(mAdapter);
        btn_return = (ImageView) view.findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // Scrolls smoothly back to the first row.
                linearLayoutManager.smoothScrollToPosition(listview, null, 0);
                break;

            default:

                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Jumps to the position last saved in currentPoc, which either result fragment's
        // onScrollChanged may have written.
        linearLayoutManager.scrollToPosition(mActivity.currentPoc);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void updateData(List<NewCommodityProDto> data) {
        // Replaces the rows without resetting the scroll position, unlike the gallery's
        // updateData.
        mAdapter.setData(data);
    }

    public void addData(List<NewCommodityProDto> data) {
        // Appends a page, leaving the scroll position where it is.
        mAdapter.addData(data);
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // Falls back to loading nextAnim when the base class returns no animation. When nextAnim
        // is 0 and the base returns null, no listener is set and null is returned.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The activity is fetched when the animation starts, and animal_running stays
                    // true until onAnimationEnd clears it.
                    NewCommodityActivity activity = (NewCommodityActivity) getActivity();
                    activity.animal_running = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    NewCommodityActivity activity = ((NewCommodityActivity) getActivity());
                    activity.animal_running = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        return animation;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Loading starts once the last visible row is within five rows of the end. For example,
        // with 20 rows it starts when row 15 becomes visible. The check repeats on every scroll
        // event in that range, so callDataMore can be called many times.
        int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        if (lastVisiblePosition >= linearLayoutManager.getItemCount() - 5) {
            mActivity.callDataMore();
        }
        int firstVisiblePoc = linearLayoutManager.findFirstVisibleItemPosition();
        // Keeps the activity's currentPoc up to date so onResume in either result fragment can
        // restore it.
        mActivity.currentPoc = firstVisiblePoc;
        // The back-to-top button shows from row 7 onward and hides for rows 0 to 6.
        if (firstVisiblePoc > 6) {
            btn_return.setVisibility(View.VISIBLE);
        } else {
            btn_return.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDownMotionEvent() {
        // Each touch-down calls the adapter's hideFindSimilar with 0 before any scrolling is
        // handled.
        mAdapter.hideFindSimilar(0);
    }

    public void endLoadMore(int state) {
        // The spinner stops on every call. The toast needs both state 1 and a pending bottom pull,
        // so a scroll-triggered load that ends with state 1 shows nothing.
        swipyRefreshLayout.setRefreshing(false);
        if (state == 1 && swipeLoadMore) {
            SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
            swipeLoadMore = false;
        }
    }
}
