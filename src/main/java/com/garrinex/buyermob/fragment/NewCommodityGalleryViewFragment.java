/*
 * Shows search results as a two-column staggered grid, with pull-to-load-more and a back-to-top
 * button. onAttach builds the layout manager and the adapter from the "data" argument and routes
 * adapter clicks to the host NewCommodityActivity. onCreateView attaches both to the recycler. The
 * activity then feeds pages through updateData and addData and calls endLoadMore when a load
 * finishes. The first visible position is stored in the activity's currentPoc, and onResume
 * scrolls back to it. onCreateAnimation keeps the activity's animal_running flag true for the
 * length of a fragment transition.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.NewCommodityActivity;
import com.garrinex.buyermob.adapter.NewCommodityGalleryViewAdapter;
import com.garrinex.buyermob.interf.NewCommodityONClickedListener;
import com.garrinex.buyermob.model.newsearch.NewCommodityProDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.BaseFragment;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class NewCommodityGalleryViewFragment extends BaseFragment implements ObservableScrollViewCallbacks, View.OnClickListener {

    private static final String GALLERY_SCHEME = "gallery";
    private static final String GALLERY_AUTHORITY = "list";
    public static final Uri GALLERY_URI = new Uri.Builder().scheme(GALLERY_SCHEME).authority(GALLERY_AUTHORITY).build();
    private NewCommodityActivity mActivity;

    public static final String tag = "GALLERY";

    private SwipyRefreshLayout refreshLayout;
    private ObservableRecyclerView galleryView;
    private ImageView btn_return;

    public NewCommodityGalleryViewFragment() {

    }

    /**
     * Created in onAttach rather than onCreateView, so the manager and adapter outlive a destroyed
     * view and are reattached when the view is rebuilt.
     */
    private StaggeredGridLayoutManager layoutManager;
    private NewCommodityGalleryViewAdapter mAdapter;
    /**
     * Set when the user pulls to load. It is cleared only in endLoadMore after the "no more items"
     * toast, so a load that ends with any other state leaves it set.
     */
    private boolean swipeLoadMore = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = ((NewCommodityActivity) activity);
        // Two columns laid out top to bottom.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        Bundle args = getArguments();
        // The "data" argument is the first page of results shown before any updateData or addData
        // call.
        List<NewCommodityProDto> data = (List<NewCommodityProDto>) args.getSerializable("data");
        mAdapter = new NewCommodityGalleryViewAdapter(activity);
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
        View parent = inflater.inflate(R.layout.fragment_newcommodity_gallery_view, container, false);

        refreshLayout = (SwipyRefreshLayout) parent.findViewById(R.id.swiperefresh);
        // Any pull direction triggers loading more here, whereas the list fragment reacts only to
        // BOTTOM.
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                swipeLoadMore = true;
                mActivity.callDataMore();
            }
        });
        galleryView = (ObservableRecyclerView) parent.findViewById(R.id.commodity_gallery_view);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setScrollViewCallbacks(this);
        // Item spacing is 2.5 dp converted to pixels for the current screen.
        galleryView.addItemDecoration(new ViewUtil.StaggeredDividerItemDecoration(BaseUtil.dip2px(getActivity(), 2.5f)));
        galleryView.setAdapter(mAdapter);

        btn_return = (ImageView) parent.findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);

        return parent;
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
        // Restores the position last written to currentPoc by onScrollChanged, so returning to
        // this fragment lands where the user left.
        layoutManager.scrollToPosition(mActivity.currentPoc);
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

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);
        // Uses the nextAnim resource when the base class supplies no animation. With no animation
        // at all, null is returned and animal_running is left unchanged.
        if (animation == null && nextAnim != 0)
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // getActivity is read when the animation runs, not when it was created.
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

    /**
     * Replaces the results and jumps to the top, since the old position does not apply to a new
     * result set.
     */
    public void updateData(List<NewCommodityProDto> data) {
        mAdapter.setData(data);
        layoutManager.scrollToPosition(0);
    }

    public void addData(List<NewCommodityProDto> data) {
        // Appends a page without moving the scroll position.
        mAdapter.addData(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // Scrolls smoothly back to the first item.
                layoutManager.smoothScrollToPosition(galleryView, null, 0);
                break;

            default:

                break;
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The array gets one entry per column, and only column 0 is checked. With 40 items,
        // loading starts once column 0's last visible position reaches 35. Because this runs on
        // every scroll change, callDataMore is called again on each event while the user stays in
        // that range.
        int[] lastVisiblePosition = layoutManager.findLastVisibleItemPositions(new int[2]);
        if (lastVisiblePosition[0] >= layoutManager.getItemCount() - 5) {
            mActivity.callDataMore();
        }
        int[] firstVisiblePosition = layoutManager.findFirstVisibleItemPositions(new int[2]);
        mActivity.currentPoc = firstVisiblePosition[0];
        // The back-to-top button appears once column 0's first visible position is 7 or more, and
        // hides otherwise.
        if (firstVisiblePosition[0] > 6) {
            btn_return.setVisibility(View.VISIBLE);
        } else {
            btn_return.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDownMotionEvent() {
        // Every touch-down on the grid, before any scroll, calls the adapter's hideFindSimilar
        // with 0.
        mAdapter.hideFindSimilar(0);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Always stops the refresh spinner. The empty toast appears only when state is 1 and the load
     * came from a pull, so a scroll-triggered load ending with state 1 shows nothing.
     */
    public void endLoadMore(int state) {
        refreshLayout.setRefreshing(false);
        if (state == 1 && swipeLoadMore) {
            SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
            swipeLoadMore = false;
        }
    }
}
