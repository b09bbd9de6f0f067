/*
 * Shows a paged list of favorite products with pull-to-refresh. ensureUi wires the views, resets
 * state and loads page 1. pullFavoritesData runs a TaskGetFavoritesList whose success callback
 * does one of three things: it fills allitems and builds the adapter, it replaces the adapter's
 * data on a page-1 reload, or it appends a later page. The item_size and page_index values set by
 * successful responses decide in onPullUpToRefresh whether another page exists. Removals go
 * through TaskRemoveFavoritesItem and update the adapter in place.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.adapter.FavoritesAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.list.FavoritesInfo;
import com.garrinex.buyermob.task.TaskGetFavoritesList;
import com.garrinex.buyermob.task.TaskRemoveFavoritesItem;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.FavoritesItemView;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>收藏夹列表
 */
@SuppressLint("ValidFragment")
public class FavoritesListFragment extends BaseProgressFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * Set in onAttach from the host activity and called by the item click handler with the item's
	 * URI.
	 */
	private OnMyItemSelectedListener mListener;

	/**
	 * 商品项选中监听接口
	 *
	 * 宿主必须实现此接口
	 *
	 */
	public interface OnMyItemSelectedListener {

		public void onMyItemSelected(Uri favoritesUri);
	}

	private OnMyItemSelectedListener getItemSelected() {
		return mListener;
	}

	private OnGoShoppingListener goListener;

	/**
	 * 购物监听接口
	 *
	 * 宿主必须实现此接口
	 *
	 */
	public interface OnGoShoppingListener {

		public void goShopping();
	}

	private OnGoShoppingListener getShopping() {
		return goListener;
	}

	private View mContentView;

	private View mEmptyView;//空列表

	private View mFavotites;//商品列表

	public static final String TAG = FavoritesListFragment.class.getSimpleName();

	private static final String HOME_SCHEME = "favorites";

	private static final String HOME_AUTHORITY = "list";

	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

	/**
	 * Filled directly only while empty, then handed to the first adapter. Later pages and reloads
	 * go through the adapter's own methods instead. ensureUi clears it so the first response
	 * rebuilds the adapter.
	 */
	private final List<FavoritesInfo> allitems = new ArrayList<FavoritesInfo>();

	private PullToRefreshListView favorites_list;

	/**
	 * Page size sent with every request and used to compute the page count.
	 */
	private final int maxItems = 10;

	/**
	 * Last page whose response held items. An empty or failed page leaves it unchanged.
	 */
	private int page_index = 1;

	private TaskGetFavoritesList task_getFavorites;

	private TaskRemoveFavoritesItem task_removeFavorites;

	private FavoritesAdapter myAdapter;

	private NewFavoriteActivity nActivity;

	/**
	 * Parsed from the response's total size and set only on a non-empty response. It stays 0 until
	 * then, which blocks pull-up paging.
	 */
	private int item_size;//商品项总数

	public FavoritesListFragment() {
		super();
	}

	public FavoritesListFragment(NewFavoriteActivity activity) {
		super();
		this.nActivity = activity;
	}

	@Override
	protected View getConView() {

		return mContentView;
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts must succeed. A host missing either interface makes this throw
        // ClassCastException while the fragment attaches.
        try {
            mListener = (OnMyItemSelectedListener) activity;

            goListener = (OnGoShoppingListener) activity;

            if(activity instanceof NewFavoriteActivity)
                nActivity = (NewFavoriteActivity) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnMyItemSelectedListener");
        }
    }

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ensureUi looks up every child view inside mContentView, so it must be inflated here
		// first.
		mContentView=inflater.inflate(R.layout.fragment_favorites_list, null);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void ensureUi() {

		mEmptyView=mContentView.findViewById(R.id.favorites_empty);

		mContentView.findViewById(R.id.favorites_goshopping).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getShopping().goShopping();//跳至购物页

			}
		});

		mFavotites=mContentView.findViewById(R.id.favorites_ll);

		favorites_list=(PullToRefreshListView) mFavotites.findViewById(R.id.favorites_list);
		favorites_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(view!=null&&view instanceof FavoritesItemView){
					// The item id is parsed as a long, so a non-numeric id throws
					// NumberFormatException here.
					Uri nodeUri=ContentUris.withAppendedId(HOME_URI, Long.parseLong(((FavoritesItemView) view).getItemId()));
					getItemSelected().onMyItemSelected(nodeUri);
				}

			}
		});
		favorites_list.setOnRefreshListener(this);
		favorites_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {


			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button is visible only while row 0 is scrolled out of view.
				mFavotites.findViewById(R.id.btn_top).setVisibility(firstVisibleItem==0?View.GONE:View.VISIBLE);

			}
		});
		mFavotites.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Setting the same adapter again resets the ListView to its first row, which acts
				// as scroll-to-top.
				favorites_list.setAdapter(myAdapter);
			}
		});

		// Clearing allitems and resetting the page makes the first response take the isEmpty
		// branch and create a fresh adapter.
		PreferenceUtil.clearFavoritesCode();
		if(!allitems.isEmpty())
			allitems.clear();
		page_index = 1;
		initView(page_index, null);
	}

	public void initView(int index,Object obj){
		pullFavoritesData(index,obj);
	}

	/**
	 * 获取收藏夹列表
	 * @param page_index
	 * @param obj
	 */
	private void pullFavoritesData(final int page_index,final Object obj){

		// A new request starts only if there is no task yet or getStatus returns false. Otherwise
		// the call does nothing.
		if(null == task_getFavorites || !task_getFavorites.getStatus()){
			task_getFavorites = new TaskGetFavoritesList(getActivity(), null) {
				protected void onSuccess() {
					super.onSuccess();

					obtainData();
					// Only a response with a non-empty product list updates the total, the page
					// and the tab title.
					if(null != getFavoritesInfo() && !getFavoritesInfo().getFavoriteProductDTOList().isEmpty()){
						item_size=Integer.valueOf(getFavoritesInfo().getTotalSize());
						FavoritesListFragment.this.page_index = page_index;
						nActivity.setTabPageTitle(0, item_size);
						// Three cases follow. On the first fill, the adapter is built. On a page-1
						// reload, such as pull-down, the adapter's data is replaced. On page 2 or
						// later, items are appended.
						if(allitems.isEmpty()){
							allitems.addAll(getFavoritesInfo().getFavoriteProductDTOList());
							showFavoritesList();
						}else if(1==page_index){
							PreferenceUtil.clearFavoritesCode();
							mEmptyView.setVisibility(View.GONE);
							mFavotites.setVisibility(View.VISIBLE);
							alterCorous(getFavoritesInfo().getFavoriteProductDTOList());
						}else{
							addCorous(getFavoritesInfo().getFavoriteProductDTOList());
						}

					}else if(1==page_index || allitems.isEmpty()){
						showEmptyList();
					}

					// obj is the pull-to-refresh view from the refresh callbacks, or null for the
					// initial load and the retry click. Completing it stops the spinner.
					if(null != obj)
						((PullToRefreshBase<ListView>) obj).onRefreshComplete();

				};

				// On failure, a non-empty message is shown as a toast and the spinner is stopped
				// before emptyData runs.
				protected void onFailed(String failed) {
					super.onFailed(failed);
					if(!TextUtils.isEmpty(failed))
						SuperToastsUtil.showNormalToasts(failed);
					if(null != obj)
						((PullToRefreshBase<ListView>) obj).onRefreshComplete();
					emptyData();
				};

			};
			try {
			task_getFavorites.onGetFavoritesList(page_index, maxItems);
			} catch (BuyerException e) {
				e.printStackTrace();
				if(null != obj)
					((PullToRefreshBase<ListView>) obj).onRefreshComplete();
			}
		}

	}

	public void removeFavoritesItem(final String code){

		// Uses the same guard as the list request, so a removal is skipped while a previous one is
		// still running.
		if(null == task_removeFavorites || !task_removeFavorites.getStatus()){
			task_removeFavorites = new TaskRemoveFavoritesItem(getActivity(), null) {

				protected void onSuccess() {
					super.onSuccess();
					// The adapter is given the removed code. If that leaves it with no rows, the
					// empty view replaces the list.
					myAdapter.refreshDataList(code);
					if(myAdapter.getCount()==0)
						showEmptyList();
				};

				protected void onFailed(String failed) {
					super.onFailed(failed);
					if(!TextUtils.isEmpty(failed))
						SuperToastsUtil.showNormalToasts(failed);
				};
			};
			try {
				task_removeFavorites.onRemoveFavoritesItem(code);
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}

	}

	private void showEmptyList(){
		obtainData();
		mEmptyView.setVisibility(View.VISIBLE);
		mFavotites.setVisibility(View.GONE);
	}

	private void showFavoritesList(){
		mEmptyView.setVisibility(View.GONE);
		mFavotites.setVisibility(View.VISIBLE);
		FavoritesAdapter my_adapter=new FavoritesAdapter(getActivity(), allitems);
		setAdapter(my_adapter);
	}

	/**
	 * 控制adapter更新策略
	 * @param adaptor
	 */
	private void setAdapter(FavoritesAdapter adaptor) {

		// Swaps in the adapter only when it is a different instance, so the ListView is not reset
		// by a repeated call.
		if(adaptor != myAdapter){
			myAdapter=adaptor;
			favorites_list.setAdapter(myAdapter);
		}
	}

	private void addCorous(List<FavoritesInfo> itemList){
		myAdapter.addDataList(itemList);
	}

	private void alterCorous(List<FavoritesInfo> itemList){
		myAdapter.alterDataList(itemList);
	}

	@Override
	protected View.OnClickListener onRefreshEmpty() {

		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry button on the empty view hides the content and reloads page 1 with no
				// pull-to-refresh view to complete.
				setContentShown(false);
				initView(1, null);
			}
		};
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always reloads page 1. In onSuccess that takes the alterCorous branch once
		// items already exist.
		initView(1, refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A total of at most one page means there is nothing more to load, so the spinner stops
		// with a notice.
		if(item_size ==0|| item_size <= maxItems){
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
		}else{
			// next_index holds the next page to request; page_index only advances once that page
			// has loaded.
			int next_index = page_index + 1;
			// Ceiling division of the total by the page size. For 25 items, 25 % 10 is 5, so the
			// count is 25 / 10 + 1 = 3. For 30 items, it is exactly 3.
			int count = (item_size % maxItems==0) ? item_size/maxItems  : ( item_size /maxItems + 1) ;
			// With 3 pages and page_index 3, next_index is 4, which exceeds the count and yields
			// the no-more-items toast.
			if(next_index <=count){
				initView(next_index, refreshView);
			}else{
				refreshView.onRefreshComplete();
				SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
			}
		}

	}

}
