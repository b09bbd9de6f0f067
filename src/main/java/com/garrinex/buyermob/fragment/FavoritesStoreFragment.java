/*
 * Shows a paged, pull-to-refresh list of followed stores, ten per request, and keeps the count on
 * tab 1 of the owning NewFavoriteActivity in step with it. Tapping a row's follow button does not
 * call the server: it toggles the supplier id in a comma-joined pending-unfollow list held by
 * PreferenceUtil. onPause sends that whole list in one batch request, and onResume, one second
 * later, drops the same ids from the adapter and subtracts them from the total. Stores that no
 * longer exist or have no products are unfollowed at once through removeStoreItem. initStoreData
 * serves first load, refresh and load-more alike, choosing its branch by page_index and by whether
 * store_items is empty.
 */
package com.garrinex.buyermob.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.MainControllerActivity;
import com.garrinex.buyermob.activity.SellerStoreActivity;
import com.garrinex.buyermob.activity.sideslip.NewFavoriteActivity;
import com.garrinex.buyermob.adapter.FavoritesStoreAdapter;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.list.FavoritesStoreInfo;
import com.garrinex.buyermob.task.BaseTask;
import com.garrinex.buyermob.task.TaskFavoritesStoreInfo;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.libs.utils.ActivityUtil;
import com.garrinex.libs.utils.SuperToastsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class FavoritesStoreFragment extends BaseProgressFragment implements BaseQuickAdapter.RequestLoadMoreListener {
	private static final String HOME_SCHEME = "favorites";
	private static final String HOME_AUTHORITY = "store";
	public static final String TAG = FavoritesStoreFragment.class.getSimpleName();
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();
	private TaskFavoritesStoreInfo task_stores;
	private TaskString<String> task_removeFavoritesStores;
	private TaskString<String> task_remove;

	private FavoritesStoreAdapter mAdapter;
	private RecyclerView store_list;
	private View mContentView;
	private View recyclerViewEnd;
	private View emptyView;
	private SwipeRefreshLayout store_list_ll;
	/**
	 * Total followed-store count reported by the server, lowered as rows are removed; load-more
	 * stops once mCurrentCounter reaches it.
	 */
	private int itemSize;
	/**
	 * Rows dropped during one onResume pass; subtracted from itemSize and reset to zero when that
	 * pass ends.
	 */
	private int out_size;
	private final int maxItems = 10;
	/**
	 * Page numbers start at 1; refresh and retry reset it to 1, load-more raises it, and a failed
	 * load-more lowers it back.
	 */
	private int page_index = 1;
	/**
	 * Backing list given to the adapter on first display; a page-1 reload replaces its contents,
	 * while later pages are appended through the adapter.
	 */
	private List<FavoritesStoreInfo> store_items = new ArrayList<>();
	/**
	 * Rows currently in the adapter, compared with itemSize to decide whether another page exists.
	 */
	private int mCurrentCounter = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both views are inflated without a parent: the content view is what getConView returns,
		// and the end footer is attached only once every page is loaded.
		mContentView = inflater.inflate(R.layout.fragment_favorites_store_list, null);
		recyclerViewEnd = inflater.inflate(R.layout.recycler_view_loadmore_end, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void ensureUi() {
		emptyView = mContentView.findViewById(R.id.favorites_store_empty);
		emptyView.findViewById(R.id.favorites_goshopping).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				ActivityUtil.exitActivity();

				Intent intent = new Intent(getActivity(), MainControllerActivity.class);
				intent.putExtra("to_index", "index");
				startActivity(intent);
			}
		});
		store_list = (RecyclerView) mContentView.findViewById(R.id.stores_list_item);
        LinearLayoutManager ll = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        store_list.setLayoutManager(ll);
		((SimpleItemAnimator) store_list.getItemAnimator()).setSupportsChangeAnimations(false);
		store_list.addOnItemTouchListener(new OnItemChildClickListener() {
			@Override public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				// The row is read from the adapter's live data, so the position still matches
				// after earlier removals.
				FavoritesStoreInfo storeInfo = (FavoritesStoreInfo) baseQuickAdapter.getData().get(i);
				switch (view.getId()) {
				case R.id.favorites_store_info://检测是否存在
					// A missing store or an empty supplier sequence makes the tap do nothing.
					if (storeInfo.isHaveStore() && !TextUtils.isEmpty(storeInfo.getSupplierSeq())) { //有店铺
						Intent intentStore = new Intent(getActivity(), SellerStoreActivity.class);
						intentStore.putExtra("seller_id", storeInfo.getSupplierSeq());
						startActivity(intentStore);
						BuyerApplication.sendTrack("APP_FAVORITE_TAPSTORE", "null", "null", "null", "null", "null");
					}
					break;
				case R.id.favorites_store_follow://关注
					// Dead or empty stores skip the pending list and are unfollowed on the server
					// straight away.
					if (!storeInfo.isHaveStore() || storeInfo.getProductList() == null || storeInfo.getProductList().isEmpty()) {
						//店铺失效同样也是去删除关注的收藏夹店铺
						removeStoreItem(storeInfo.getSupplierId(), i);
						BuyerApplication.sendTrack(TrackCode.APP_HOME_FAV_STORE_FOLLOW[1], "null", "null", "null", "null", "null");
					} else {
						if (!TextUtils.isEmpty(storeInfo.getSupplierId())) {
							if (TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
								PreferenceUtil.addFavotitesStore(storeInfo.getSupplierId());
							} else {
								// An exact match against the entries of the comma-joined pending list. An id not
								// yet listed is marked for unfollow; a listed id is taken back
								// out, so tapping twice restores the follow.
								if (!PreferenceUtil.hasFavoritesStore(storeInfo.getSupplierId())) {
									PreferenceUtil.addFavotitesStore(storeInfo.getSupplierId());
									BuyerApplication.sendTrack(TrackCode.APP_HOME_FAV_STORE_FOLLOW[0], "null", "null", "null", "null", "null");
								} else {
									PreferenceUtil.removeFavoritesStore(storeInfo.getSupplierId());
									BuyerApplication.sendTrack(TrackCode.APP_HOME_FAV_STORE_FOLLOW[1], "null", "null", "null", "null", "null");
								}
							}
							// Redraws only the tapped row so its follow state reflects the updated
							// pending list.
							baseQuickAdapter.notifyItemChanged(i);
						}
					}
					break;
				}
			}
		});
		store_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int lastVisibleItem = ll.findLastVisibleItemPosition();
				// Position 4 is the fifth row; from there down the back-to-top button shows, above
				// it it is hidden.
				if (lastVisibleItem >= 4) {
					mContentView.findViewById(R.id.btn_top).setVisibility(View.VISIBLE);
				} else {
					mContentView.findViewById(R.id.btn_top).setVisibility(View.GONE);
				}
			}
		});

		mContentView.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Setting the adapter again lays the list out from the first row, which serves as
				// the jump to top.
				store_list.setAdapter(mAdapter);
			}
		});
		store_list_ll = (SwipeRefreshLayout) mContentView.findViewById(R.id.stores_list_ll);
		store_list_ll.setColorSchemeResources(R.color.seller_store_tab_bg_select);
		store_list_ll.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				// The end footer comes off first so a fresh page 1 does not show it;
				// onLoadMoreRequested may add it back.
				mAdapter.removeFooterView(recyclerViewEnd);
				page_index = 1;
				initStoreData();
			}
		});

		// Pending ids left from an earlier visit are discarded so they cannot remove rows from
		// this load.
		PreferenceUtil.clearFavoritesStore();
		if (!store_items.isEmpty()) {
			store_items.clear();
		}
		initStoreData();
	}

	@Override public void onResume() {
		super.onResume();
		// Example: pending "a,b", adapter rows a,b,c, itemSize 10: rows a and b are removed,
		// out_size becomes 2, itemSize 8, and tab 1 shows 8.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
					String[] ids = PreferenceUtil.getFavoritesStore().split(",");
					for (int i = 0; i < ids.length; i++) {
						for (int j = 0; j < mAdapter.getData().size(); j++) {
							if (TextUtils.equals(ids[i], mAdapter.getData().get(j).getSupplierId())) {
								mAdapter.remove(j);
								// remove shifts later rows down by one, so j is stepped back to
								// recheck the same index.
								j--;
								out_size++;
							}
						}
					}
					mCurrentCounter = mAdapter.getData().size();
				}
				PreferenceUtil.clearFavoritesStore();
				itemSize = itemSize - out_size;
				nActivity.setTabPageTitle(1, itemSize);
				if (itemSize == 0) {
					if (mAdapter != null && mAdapter.getData().size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						store_list_ll.setVisibility(View.GONE);
					}
				} else {
					// Mirrors onLoadMoreRequested, which adds the end footer only when at least 3
					// rows exist.
					if (mAdapter != null && mAdapter.getData().size() < 3) {
						mAdapter.removeFooterView(recyclerViewEnd);
					}
					// Every loaded row was removed but the server still reports more, so the list
					// reloads from scratch.
					if (mCurrentCounter == 0) {
						setContentShown(false);
						store_items.clear();
						initStoreData();
					}
				}
				out_size = 0;
			}
		}, 1000);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override public void onPause() {
		super.onPause();
		// Sends the pending unfollows when leaving; onResume later removes the same ids from the
		// list.
		if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
			removeFavoritesStore();
		}
	}

	@Override protected View getConView() {
		return mContentView;
	}

	@Override protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {
			@Override public void onClick(View v) {
				setContentShown(false);
				page_index = 1;
				initStoreData();
			}
		};
	}

	/**
	 * Appends a later page, recounts rows, and ends the load-more spinner.
	 */
	private void addCorous(List<FavoritesStoreInfo> items) {
		mAdapter.addData(items);
		mCurrentCounter = mAdapter.getData().size();
		mAdapter.loadMoreComplete();
	}

	/**
	 * Refills store_items in place, so an adapter already holding this list sees the new rows.
	 */
	private void alterCorous(List<FavoritesStoreInfo> items) {
		if (!store_items.isEmpty()) {
			store_items.clear();
		}
		store_items.addAll(items);
	}


	private void initStoreData() {
		// Only one list request runs at a time; a call made while one is running is dropped.
		if (task_stores == null || task_stores.getStatus() != BaseTask.RUNNING_STATUS) {
			task_stores = new TaskFavoritesStoreInfo(getActivity()) {
				@Override protected void onSuccess() {
					if (getFavoritesStoreListInfo() != null) {
						itemSize = getFavoritesStoreListInfo().getTotalRecord();
						if (getFavoritesStoreListInfo().getResult() != null && getFavoritesStoreListInfo().getResult().size() > 0) {
							nActivity.setTabPageTitle(1, itemSize);//设置tab页标题
							// First successful load; showStoreList creates the adapter on this
							// path.
							if (store_items.isEmpty()) {//初始化
								alterCorous(getFavoritesStoreListInfo().getResult());
								showStoreList();
							} else {//更新或追加
								if (page_index == 1) {
									// Pending ids point at rows about to be replaced, so they are
									// cleared with the page-1 reload.
									PreferenceUtil.clearFavoritesStore();
									alterCorous(getFavoritesStoreListInfo().getResult());
									mAdapter.setNewData(store_items);
									mCurrentCounter = mAdapter.getData().size();
								} else {
									addCorous(getFavoritesStoreListInfo().getResult());
								}
							}
						} else {
							if (page_index == 1) {//如果没有数据
								nActivity.setTabPageTitle(1, itemSize);//设置tab页标题
								emptyView.setVisibility(View.VISIBLE);
								store_list_ll.setVisibility(View.GONE);
							} else {
								// An empty later page just ends the spinner; a zero total is then
								// replaced by the rows already held.
								mCurrentCounter = mAdapter.getData().size();
								mAdapter.loadMoreComplete();
								if (itemSize == 0) {
									itemSize = mCurrentCounter;
								}
							}
						}
					} else {
						// With no response body, an empty list shows the error screen and a
						// populated list only fails its load-more.
						if (store_items.isEmpty()) {
							setErrorText(R.string.error_request_api);
							emptyData();
						} else {
							mAdapter.loadMoreFail();
						}
					}
					if (mAdapter != null) {
						mAdapter.setEnableLoadMore(true);
					}
					store_list_ll.setRefreshing(false);
					obtainData();
				}

				@Override protected void onFailed(int type, String error) {
					// A failed load-more steps page_index back so the next attempt asks for the
					// same page again.
					if (page_index > 1 && mAdapter != null) {
						page_index--;
						mAdapter.loadMoreFail();
					} else {
						setErrorText(type == 0 ? R.string.error_wifi_api : R.string.error_request_api);
						emptyData();
					}
					store_list_ll.setRefreshing(false);
				}
			};
			try {
				// The offset is 0 for page 1, otherwise the number of rows held; for example, page
				// 3 with 20 rows requests offset 20.
				task_stores.onGetFavoritesStoreInfo(page_index, maxItems, (page_index == 1 ? 0 : mAdapter.getData().size()));
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 取消关注
	 *
	 * @param sp_id
	 */
	private void removeStoreItem(String sp_id, final int i) {
		// One single-store unfollow at a time; taps made while one is running are dropped.
		if (task_remove == null || task_remove.getStatus() != TaskItem.RUNNING_STATUS) {
			HashMap<String, String> param = new HashMap<>();
			if (!TextUtils.isEmpty(sp_id)) {
				param.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[0], sp_id);
				task_remove = new TaskString<String>(getActivity(), null, param) {
					@Override protected void onSuccess(String s) {
						super.onSuccess(s);
						// Removes position i as captured at tap time, then lowers the total by
						// one.
						mAdapter.remove(i);
						itemSize--;
						nActivity.setTabPageTitle(1, itemSize);//设置tab页标题
						if (mAdapter.getData().size() == 0) {
							if (itemSize == 0) {
								emptyView.setVisibility(View.VISIBLE);
								store_list_ll.setVisibility(View.GONE);
							} else {
								// The visible rows are gone but the server still reports others,
								// so the list reloads.
								setContentShown(false);
								store_items.clear();
								initStoreData();
							}
						}
					}

					@Override protected void onFailed(String error) {
						super.onFailed(error);
						if (!TextUtils.isEmpty(error)) {
							SuperToastsUtil.showNormalToasts(error);
						}
					}
				};
				try {
					task_remove.doPostWork2(ApiConfig.NEW_API_SELLER_FOLLOW[1]);
				} catch (BuyerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 批量删除
	 */
	private void removeFavoritesStore() {
		// Skipped while an earlier batch request is still running.
		if (task_removeFavoritesStores == null || task_removeFavoritesStores.getStatus() != TaskItem.RUNNING_STATUS) {
			HashMap<String, String> param = new HashMap<>();
			if (!TextUtils.isEmpty(PreferenceUtil.getFavoritesStore())) {
				// The whole comma-joined pending string goes out as a single parameter value.
				param.put(ApiConfig.NEW_API_FAVORITES_GET_STORE_LIST_PARAM[0], PreferenceUtil.getFavoritesStore());
				task_removeFavoritesStores = new TaskString<String>(getActivity(), null, param) {};
				try {
					task_removeFavoritesStores.doPostWork2(ApiConfig.NEW_API_SELLER_FOLLOW[1]);
				} catch (BuyerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 显示列表
	 */
	private void showStoreList() {
		store_list_ll.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// The adapter is created once and reused; later calls only reattach it and reset its
		// animation and listener.
		if (mAdapter == null) {
			mAdapter = new FavoritesStoreAdapter(getContext(), store_items, this);
		}
		mAdapter.isFirstOnly(true);
		mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		mAdapter.setOnLoadMoreListener(this);
		store_list.setAdapter(mAdapter);
		mCurrentCounter = mAdapter.getData().size();
	}

	private NewFavoriteActivity nActivity;

	public FavoritesStoreFragment() {
	}

	/**
	 * Stores the activity whose tab titles are updated; onAttach replaces it whenever the host is
	 * a NewFavoriteActivity.
	 */
	public FavoritesStoreFragment(NewFavoriteActivity activity) {
		nActivity = activity;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof NewFavoriteActivity)
			nActivity = (NewFavoriteActivity) activity;
	}

	@Override public void onLoadMoreRequested() {
		// Pull-to-refresh is disabled while the next-page decision runs, so a refresh cannot reset
		// page_index midway.
		store_list_ll.setEnabled(false);
		store_list.post(new Runnable() {
			@Override public void run() {
				// Example: itemSize 23 with 20 rows loads page 3; once 23 rows are held, loading
				// ends instead.
				if (mCurrentCounter >= itemSize) {
					mAdapter.loadMoreEnd(true);
					// The end footer appears only when the list holds at least three rows.
					if (mCurrentCounter >= 3) {
						mAdapter.addFooterView(recyclerViewEnd);
					}
				} else {
					page_index++;
					initStoreData();
				}
				store_list_ll.setEnabled(true);
			}
		});
	}
}
