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
import android.widget.AdapterView;
import android.widget.GridView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.VipClubItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.newdto.NItemBaseDto;
import com.garrinex.buyermob.task.TaskVipClubPickList;
import com.garrinex.buyermob.task.TaskVipClubRecommendList;
import com.garrinex.buyermob.view.VipClubItemView;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

public class VIPClubItemListFragment extends BaseProgressFragment implements
		PullToRefreshBase.OnRefreshListener<GridView> {
	public static final String TAG = VIPClubItemListFragment.class
			.getSimpleName();
	private static final String HOME_SCHEME = "vip";
	private static final String HOME_AUTHORITY = "list";
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME).authority(
			HOME_AUTHORITY).build();
	private OnMyItemSelectedListener mListener;
	private View mContentView;
	private String buyer_id;
	private String cate_id;
	/**
	 * 0 selects the recommended list and its tracking event; any other value selects the pick
	 * list.
	 */
	private int data_type;
	private PullToRefreshGridView commodity_item;
	private final List<NItemBaseDto> allitems = new ArrayList<NItemBaseDto>();
	private TaskVipClubPickList task_pick;
	private TaskVipClubRecommendList task_recommend;
	/**
	 * Total record count from the last successful non-empty page; while it is 0, onRefresh
	 * requests no further page.
	 */
	private int item_size;
	/**
	 * Page size sent with every request and used to work out the page count.
	 */
	private final int maxItems = 10;
	/**
	 * 1-based number of the last page requested.
	 */
	private int page_index = 1;
	private VipClubItemAdapter myAdapter;

	private OnMyItemSelectedListener getItemSelected() {
		return mListener;
	}

	/**
	 * 此回调在onCreate 之前进行了
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mListener = (OnMyItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnMyItemSelectedListener");
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept for getConView; the view returned is the base
		// class's, so the layout is reached through mContentView.
		mContentView = inflater.inflate(R.layout.fragment_vip_club_list, null);
		// getArguments() must be non-null here; a missing "type" reads as 0, which is the
		// recommended list.
		buyer_id = getArguments().getString("buyer_id");
		data_type = getArguments().getInt("type");
		cate_id = getArguments().getString("category_id");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void ensureUi() {
		commodity_item = (PullToRefreshGridView) mContentView
				.findViewById(R.id.vip_club_list);
		commodity_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (null == view)
					return;
				if (view instanceof VipClubItemView) {
					// The item id string is parsed as a long and appended to HOME_URI before the
					// host is told.
					Uri nodeUri = ContentUris.withAppendedId(HOME_URI, Long
							.parseLong(((VipClubItemView) view).getItemId()));
					getItemSelected().onMyItemSelected(nodeUri);
					if (data_type == 0) { // 推荐的商品的统计数据
						BuyerApplication.sendTrack("APP_U0001_VIPPAGE_REC_ITEM",
								"null", (((VipClubItemView) view).getItemId()) + "", "null",
								"null", "pos=" + position + "~prepage=VIPCLUB-REC");
					} else { // 编辑推荐的商品
						BuyerApplication.sendTrack(
								"APP_U0001_VIPPAGE_EDITOR_ITEM", "null",
								(((VipClubItemView) view).getItemId()) + "", "null",
								"null", "pos=" + position
										+ "~prepage=VIPCLUB-EDITOR");
					}
				}
			}

		});
		commodity_item.setOnRefreshListener(this);
		mContentView.findViewById(R.id.btn_top).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Re-attaching the current adapter makes the grid rebuild its rows from
						// the first item.
						commodity_item.setAdapter(myAdapter);
					}
				});
		// The first load passes no refresh view, which the loaders treat as a full load: on
		// failure they call emptyData instead of lowering page_index.
		initView(page_index, null);
	}

	/**
	 * refreshView is null for a first or retry load and is the pulled grid for a later page; it is
	 * passed through so the loader can end the pull.
	 */
	private void initView(int page, Object refreshView) {
		if (data_type == 0) {
			pullRecommendData(page, refreshView);
		} else {
			pullPickData(page, refreshView);
		}
	}

	/**
	 * 加载编辑推荐的数据
	 */
	private void pullPickData(int page, final Object refreshView) {
		// Only one pick request runs at a time; getStatus() returning true is treated as still
		// running.
		if (task_pick != null && task_pick.getStatus()) {
			// A pull while a page is loading keeps the counter and ends the pull.
			if (refreshView != null) {
				page_index--;
				((PullToRefreshBase<?>) refreshView).onRefreshComplete();
			}
			return;
		}
		task_pick = new TaskVipClubPickList(getActivity(), null) {

			@Override
			protected void onSuccess() {
				super.onSuccess();
				// A missing or empty page only shows a toast, and the loaded items and item_size
				// stay as they were.
				if (getPickInfo() == null || getPickInfo().getItemList() == null
						|| getPickInfo().getItemList().isEmpty()) {
					SuperToastsUtil.showNormalToasts(res
							.getString(R.string.commodity_item_empty));
				} else {
					// The server's total count, used by onRefresh to work out how many pages
					// exist.
					item_size = Integer.valueOf(getPickInfo().getTotalRecord());
					// An empty allitems marks the first page, which builds the adapter; later
					// pages go into the adapter already shown.
					if (allitems.isEmpty()) {
						allitems.addAll(getPickInfo().getItemList());
						showItemList();
					} else {
						addCorous(getPickInfo().getItemList());
					}
				}
				// Both success branches end the pull so the refresh indicator stops.
				if (refreshView != null)
					((PullToRefreshBase<?>) refreshView).onRefreshComplete();
			}

			@Override
			protected void onFailed(final String error) {
				super.onFailed(error);
				if (!TextUtils.isEmpty(error))
					SuperToastsUtil.showNormalToasts(error);
				// A failed later page keeps the loaded items; the next pull asks for it again.
				if (refreshView != null) {
					((PullToRefreshBase<?>) refreshView).onRefreshComplete();
					page_index--;
				} else {
					emptyData();
				}
			}
		};
		try {
			task_pick.onGetClubPickList(buyer_id, cate_id, page, maxItems);
		} catch (BuyerException e) {
			// A BuyerException from starting the request is only printed.
			e.printStackTrace();
		}
	}

	/**
	 * 加载推荐的数据
	 */
	private void pullRecommendData(int page, final Object refreshView) {
		// Same single-request guard as pullPickData, for the recommended list.
		if (task_recommend != null && task_recommend.getStatus()) {
			// A pull while a page is loading keeps the counter and ends the pull.
			if (refreshView != null) {
				page_index--;
				((PullToRefreshBase<?>) refreshView).onRefreshComplete();
			}
			return;
		}
		task_recommend = new TaskVipClubRecommendList(getActivity(), null) {

			@Override
			protected void onSuccess() {
				super.onSuccess();
				// Handled like the pick list: an empty page shows a toast, the first page builds
				// the adapter and later pages are appended.
				if (getRecommendInfo() == null || getRecommendInfo().getItemList() == null
						|| getRecommendInfo().getItemList().isEmpty()) {
					SuperToastsUtil.showNormalToasts(res
							.getString(R.string.commodity_item_empty));
				} else {
					item_size = Integer.valueOf(getRecommendInfo().getTotalRecord());
					if (allitems.isEmpty()) {
						allitems.addAll(getRecommendInfo().getItemList());
						showItemList();
					} else {
						addCorous(getRecommendInfo().getItemList());
					}
				}
				if (refreshView != null)
					((PullToRefreshBase<?>) refreshView).onRefreshComplete();
			}

			@Override
			protected void onFailed(final String error) {
				super.onFailed(error);
				if (!TextUtils.isEmpty(error))
					SuperToastsUtil.showNormalToasts(error);
				// A failed later page keeps the loaded items; the next pull asks for it again.
				if (refreshView != null) {
					((PullToRefreshBase<?>) refreshView).onRefreshComplete();
					page_index--;
				} else {
					emptyData();
				}
			}
		};
		try {
			task_recommend.onGetClubRecommendList(buyer_id, cate_id, page,
					maxItems);
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

	private void showItemList() {
		// Calls the inherited obtainData, then builds a new adapter over allitems.
		obtainData();
		VipClubItemAdapter adapter = new VipClubItemAdapter(getActivity(), allitems);
		setAdapter(adapter);
	}

	private void setAdapter(VipClubItemAdapter adapter) {
		// Passing the adapter already shown leaves the grid untouched.
		if (adapter != myAdapter) {
			myAdapter = adapter;
			commodity_item.setAdapter(myAdapter);
		}
	}

	private void addCorous(List<NItemBaseDto> infos) {
		// myAdapter has been set by then, because allitems is filled only in the same step that
		// calls showItemList.
		myAdapter.addDataList(infos);
	}

	@Override
	protected View getConView() {
		// Supplies the inflated layout to the base class.
		return mContentView;
	}

	@Override
	protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry from the empty view: hides the content and reloads the current page as a
				// full load.
				setContentShown(false);
				initView(page_index, null);
			}
		};
	}

	/**
	 * 列表触底部的监听接口
	 */
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// With 10 items per page, a total of 10 or fewer fits on page 1, so no further page is
		// requested.
		if (item_size == 0 || item_size <= maxItems) {
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res
					.getString(R.string.commodity_item_empty));
			return;
		}
		page_index++;
		// Ceiling of item_size / maxItems: 25 items gives 25 % 10 = 5, so 25 / 10 + 1 = 3 pages,
		// and 30 items gives exactly 3.
		int current_page = item_size % maxItems == 0 ? item_size / maxItems : item_size
				/ maxItems + 1;
		// With 3 pages, pulls load page 2 and then page 3; the next pull raises page_index to 4
		// and only shows the empty toast.
		if (page_index <= current_page) {
			initView(page_index, refreshView);
		} else {
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res
					.getString(R.string.commodity_item_empty));
		}
	}

	/*
	 * 定义一个回调接口 在该类封装一个实现该接口的对象 通过添加该对象的！
	 * 也可在类的外部在封装实现此接口的对象，同样达到目的！
	 */
	public interface OnMyItemSelectedListener {
		void onMyItemSelected(Uri nodeUri);
	}

}
