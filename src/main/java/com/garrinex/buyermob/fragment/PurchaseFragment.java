/*
 * Shows the user's purchases as a paged list that can be filtered by time period and category.
 * When the fragment resumes with no loaded items, initCateData fetches filter groups, each a time
 * quantum with its own categories. resetTime then rebuilds both dropdown lists from the default
 * group and writes the choices into filter, and initListData loads page 1. Choosing an entry in
 * the popup updates filter and reloads page 1, while pulling up the list loads the next page and
 * appends it. The callbacks share allitems, page_index, item_size and filter, and they touch views
 * bound in ensureUi, so ensureUi must have run before any task finishes.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.PurchaseItemAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.DealCategory;
import com.garrinex.buyermob.model.PurchaseItemInfo;
import com.garrinex.buyermob.task.TaskPurchaseCate;
import com.garrinex.buyermob.task.TaskPurchaseInfo;
import com.garrinex.buyermob.view.DailyDealsCatePopView;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment extends BaseProgressFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View mContentView;
	public static final String TAG = PurchaseFragment.class.getSimpleName();
	private static final String HOME_AUTHORITY = "purchase";
	private static final String HOME_SCHEME = "menu";

	public static final Uri HOME_URI = new Uri.Builder()
			.scheme(HOME_SCHEME).authority(HOME_AUTHORITY).build();

	private LinearLayout purchase_list_empty_ll;

	private RelativeLayout purchase_list_ll;
	private LinearLayout purchase_list_loading_ll;
	private PullToRefreshListView purchase_list;
	private TextView purchase_filter_cate_t;
	private ImageView purchase_filter_cate_i;
	private View purchase_filter_cate_line;
	private TextView purchase_filter_time_t;
	private ImageView purchase_filter_time_i;
	private View purchase_filter_time_line;

	private DailyDealsCatePopView filter_view;

	private OnGoShoppingListener goShopping;

	/**
	 * Total count reported by the last successful list response. It stays 0 until then, and
	 * pull-up paging is refused while it is 0.
	 */
	private int item_size;

	private TaskPurchaseCate task_cate;
	private TaskPurchaseInfo task_list;

	/**
	 * Filter groups from the last non-empty category response; resetTime reads them to build both
	 * dropdowns.
	 */
	private List<TaskPurchaseCate.PurchaseFilterInfo> all_filter = new ArrayList<TaskPurchaseCate.PurchaseFilterInfo>();
	private final List<PurchaseItemInfo> allitems = new ArrayList<PurchaseItemInfo>();

	private PurchaseItemAdapter myAdapter;

	/**
	 * Page size sent with every list request, also used to work out the page count.
	 */
	private final int maxItems = 20;
	/**
	 * One-based page to request next. Filter changes and the category load set it back to 1.
	 */
	private int page_index = 1;
	private MyPurchaseFilter filter = new MyPurchaseFilter();

	private List<DealCategory> filter_cate_items = new ArrayList<DealCategory>();
	private List<DealCategory> filter_time_items = new ArrayList<DealCategory>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContentView is assigned before delegating to the base class, which can reach it through
		// getConView().
		mContentView = inflater.inflate(R.layout.fragment_purchase, container,
				false);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnGoShoppingListener. Otherwise attaching fails at
			// once with a ClassCastException that names the activity.
			goShopping = (OnGoShoppingListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGoShoppingListener");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only an empty list triggers a reload, so items already loaded survive leaving the
		// fragment and coming back.
		if (allitems.isEmpty()) {
			initCateData();
		}
	}

	@Override
	protected void ensureUi() {

		final RelativeLayout filter_cate_ll = (RelativeLayout) mContentView
				.findViewById(R.id.purchase_list_filter_cate_ll);
		purchase_filter_cate_t = (TextView) filter_cate_ll
				.findViewById(R.id.purchase_list_filter_cate_text);
		purchase_filter_cate_i = (ImageView) filter_cate_ll
				.findViewById(R.id.purchase_list_filter_cate_icon);
		purchase_filter_cate_line = mContentView
				.findViewById(R.id.purchase_list_filter_cate_line);
		filter_cate_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click opens the popup with category items and flips the category arrow up. If
				// the popup is already showing, the click closes it and resets both arrows.
				if (null == filter_view || !filter_view.isShowing()) {
					initFilterView(0, filter_cate_items);
					filter_view.showAsDropDown(filter_cate_ll, 0, 4);
					reviewFilterView(0, null, true, false);
				} else {
					filter_view.dismiss();
					reviewFilterView(0, null, false, false);
				}
			}
		});

		RelativeLayout filter_time_ll = (RelativeLayout) mContentView
				.findViewById(R.id.purchase_list_filter_time_ll);
		purchase_filter_time_t = (TextView) filter_time_ll
				.findViewById(R.id.purchase_list_filter_time_text);
		purchase_filter_time_i = (ImageView) filter_time_ll
				.findViewById(R.id.purchase_list_filter_time_icon);
		purchase_filter_time_line = mContentView
				.findViewById(R.id.purchase_list_filter_time_line);
		filter_time_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null == filter_view || !filter_view.isShowing()) {
					initFilterView(1, filter_time_items);
					filter_view.showAsDropDown(filter_cate_ll, 0, 4);
					reviewFilterView(1, null, false, true);
				} else {
					filter_view.dismiss();
					reviewFilterView(1, null, false, false);
				}
			}
		});

		purchase_list_ll = (RelativeLayout) mContentView
				.findViewById(R.id.purchase_list_view_ll);

		purchase_list_ll.findViewById(R.id.btn_top).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Re-binds the same adapter to the list view.
						purchase_list.setAdapter(myAdapter);
					}
				});

		purchase_list = (PullToRefreshListView) purchase_list_ll
				.findViewById(R.id.purchase_list_view);
		purchase_list.setOnRefreshListener(this);

		purchase_list_empty_ll = (LinearLayout) mContentView
				.findViewById(R.id.purchase_list_empty_ll);
		purchase_list_empty_ll.findViewById(R.id.purchase_list_empty_get)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goShopping.goShopping();
					}
				});

		purchase_list_loading_ll = (LinearLayout) mContentView
				.findViewById(R.id.purchase_list_loading_ll);

	}

	private void initCateData() {

		// A new request starts only when no task exists or getStatus() returns false; otherwise
		// the call does nothing.
		if (task_cate == null || !task_cate.getStatus()) {
			task_cate = new TaskPurchaseCate(getActivity(), null) {
				@Override
				protected void onSuccess() {
					if (null != this.getPurchaseFilterInfo()
							&& !this.getPurchaseFilterInfo().isEmpty()) {

						// Replaces the groups rather than merging, so repeated loads don't
						// duplicate time entries.
						if (!all_filter.isEmpty()) {
							all_filter.clear();
						}

						all_filter.addAll(this.getPurchaseFilterInfo());

						// Only the first group flagged default seeds the dropdowns. If none is
						// flagged, resetTime is not called and the previous dropdown items and
						// filter stay as they were.
						for (int i = 0; i < this.getPurchaseFilterInfo().size(); i++) {
							if (this.getPurchaseFilterInfo().get(i)
									.isDefault()) {
								resetTime(this.getPurchaseFilterInfo().get(i)
										.getTimeQuantum());
								break;
							}
						}

						obtainData();

						// Category data is in place, so the list restarts at page 1 with only the
						// loading view shown.
						page_index = 1;
						purchase_list_ll.setVisibility(View.GONE);
						purchase_list_empty_ll.setVisibility(View.GONE);
						purchase_list_loading_ll.setVisibility(View.VISIBLE);
						initListData(null);
					} else {

						emptyData();

					}
				}

				@Override
				protected void onFailed(String error) {
					// An error message leads to a generic toast rather than the error text. An
					// empty error message gives no toast, but both cases fall through to
					// emptyData().
					if (!TextUtils.isEmpty(error)) {
						SuperToastsUtil.showNormalToasts(res
								.getString(R.string.system_error_msg));
					}
					emptyData();
				}
			};
			try {
				task_cate.getPurchaseFilter();
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
	}

	private void initListData(final Object refreshView) {

		// Uses the same getStatus() guard as initCateData. A pull-up made while the guard blocks
		// never reaches onRefreshComplete, although page_index was already advanced.
		if (task_list == null || !task_list.getStatus()) {
			task_list = new TaskPurchaseInfo(getActivity(), null) {
				@Override
				protected void onSuccess() {
					if (null != this.getPurchase_info()
							&& !this.getPurchase_info().getItems().isEmpty()) {
						purchase_list_ll.setVisibility(View.VISIBLE);
						purchase_list_empty_ll.setVisibility(View.GONE);
						purchase_list_loading_ll.setVisibility(View.GONE);

						item_size = this.getPurchase_info().getTotalCount();

						// There are three cases: the first load fills allitems and creates the
						// adapter, a page-1 reload replaces everything, and a later page is
						// appended to both allitems and the adapter.
						if (allitems.isEmpty()) {
							allitems.addAll(this.getPurchase_info().getItems());
							showPurchaseList();
						} else {
							if (1 == page_index) {
								allitems.clear();
								allitems.addAll(this.getPurchase_info()
										.getItems());
								myAdapter.alterDataList(allitems);
								showPurchaseList();
							} else {
								allitems.addAll(this.getPurchase_info()
										.getItems());
								myAdapter.addDataList(this.getPurchase_info()
										.getItems());
							}
						}
					} else {
						// An empty response shows the empty view even on a later page, which hides
						// the items already shown.
						purchase_list_ll.setVisibility(View.GONE);
						purchase_list_empty_ll.setVisibility(View.VISIBLE);
						purchase_list_loading_ll.setVisibility(View.GONE);
					}

					// refreshView is null for loads started by filters or by the category load. It
					// is non-null only for pull-up paging, where the pull indicator must be
					// released.
					if (null != refreshView) {
						((PullToRefreshBase<ListView>) refreshView)
								.onRefreshComplete();
					}
				}

				@Override
				protected void onFailed(String error) {
					if (!TextUtils.isEmpty(error)) {
						SuperToastsUtil.showNormalToasts(res
								.getString(R.string.system_error_msg));
					}

					if (null != refreshView) {
						((PullToRefreshBase<ListView>) refreshView)
								.onRefreshComplete();
					}

					purchase_list_ll.setVisibility(View.GONE);
					purchase_list_empty_ll.setVisibility(View.VISIBLE);
					purchase_list_loading_ll.setVisibility(View.GONE);

				}
			};
			try {
				task_list.onGetPurchaseInfo(page_index, maxItems, filter);
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}

	}

	private void showPurchaseList() {

		// The adapter is created once around allitems and reused afterwards; later changes go
		// through alterDataList or addDataList.
		if (null == myAdapter) {
			myAdapter = new PurchaseItemAdapter(getActivity(), allitems);
		}

		purchase_list.setAdapter(myAdapter);

	}

	/**
	 * type 0 means the category dropdown and type 1 the time dropdown. Each call replaces the
	 * popup's data and listener, so a selection is handled according to the type of the most
	 * recent open.
	 */
	private void initFilterView(final int type, List<DealCategory> items) {
		if (null == filter_view) {
			filter_view = new DailyDealsCatePopView(getActivity());
		}
		filter_view.setCatesData(items,
				new DailyDealsCatePopView.OnCateSelectedListener() {

					@Override
					public void cateSelectedCate(int index) {

						if (filter_view != null & filter_view.isShowing()) {
							filter_view.dismiss();
							// The reference is cleared so the next open builds a new popup.
							filter_view = null;
						}

						// A category pick marks only the chosen index as selected and filters by
						// its id.
						if (0 == type) {

							for (int i = 0; i < filter_cate_items.size(); i++) {
								filter_cate_items.get(i).setIsSelected(
										i == index);
							}

							filter.setCate(filter_cate_items.get(index)
									.getCategoryId());
							reviewFilterView(type,
									filter_cate_items.get(index)
											.getCategoryName(), false, false);

						} else {

							for (int i = 0; i < filter_time_items.size(); i++) {
								filter_time_items.get(i).setIsSelected(
										i == index);
							}

							filter.setTime(filter_time_items.get(index)
									.getCategoryId());
							reviewFilterView(type,
									filter_time_items.get(index)
											.getCategoryName(), false, false);

							// A time pick rebuilds the category list from the chosen group, which
							// sets the category back to the "all" entry. For example, picking a
							// time while some category is selected leaves filter.cate as "0".
							resetTime(filter_time_items.get(index)
									.getCategoryId());
						}
						// Any selection restarts paging at page 1 and shows only the loading view
						// until the request ends.
						page_index = 1;
						purchase_list_ll.setVisibility(View.GONE);
						purchase_list_empty_ll.setVisibility(View.GONE);
						purchase_list_loading_ll.setVisibility(View.VISIBLE);
						initListData(null);
					}
				});

		filter_view
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Closing the popup by any means puts both arrows back to down and shows
						// both divider lines.
						purchase_filter_cate_line.setVisibility(View.VISIBLE);
						purchase_filter_cate_i
								.setImageResource(R.drawable.coupon_arrow_down);
						purchase_filter_time_line.setVisibility(View.VISIBLE);
						purchase_filter_time_i
								.setImageResource(R.drawable.coupon_arrow_down);
					}
				});

	}

	/**
	 * text, when non-empty, replaces the label chosen by type. The flags pick the arrow state:
	 * both false resets both sides, and one true flips that side up. When both are true, nothing
	 * changes.
	 */
	private void reviewFilterView(int type, String text, boolean cate,
			boolean time) {
		if (!TextUtils.isEmpty(text) && type == 0) {
			purchase_filter_cate_t.setText(text);
		} else if (!TextUtils.isEmpty(text) && 1 == type) {
			purchase_filter_time_t.setText(text);
		}

		if (!cate && !time) {
			purchase_filter_cate_line.setVisibility(View.VISIBLE);
			purchase_filter_cate_i
					.setImageResource(R.drawable.coupon_arrow_down);
			purchase_filter_time_line.setVisibility(View.VISIBLE);
			purchase_filter_time_i
					.setImageResource(R.drawable.coupon_arrow_down);
		} else if (cate && !time) {
			purchase_filter_cate_line.setVisibility(View.INVISIBLE);
			purchase_filter_cate_i.setImageResource(R.drawable.coupon_arrow_up);
		} else if (!cate && time) {
			purchase_filter_time_line.setVisibility(View.INVISIBLE);
			purchase_filter_time_i.setImageResource(R.drawable.coupon_arrow_up);
		}
	}

	private void resetTime(String time_type) {
		// Does nothing until category data has arrived.
		if (!all_filter.isEmpty()) {

			if (!filter_cate_items.isEmpty()) {
				filter_cate_items.clear();
			}

			// Entry id "0" stands for all categories. It always comes first and starts out
			// selected.
			DealCategory cates = new DealCategory();
			cates.setCategoryId("0");
			cates.setIsSelected(true);
			cates.setCategoryName(res.getString(R.string.all));

			filter_cate_items.add(cates);

			purchase_filter_cate_t
					.setText(filter_cate_items.get(0).getCategoryName());

			filter.setCate(filter_cate_items.get(0).getCategoryId());

			if (!filter_time_items.isEmpty()) {
				filter_time_items.clear();
			}

			// One time entry is built per group, marked selected when its quantum equals
			// time_type. For example, with groups A and B and time_type equal to B's quantum, the
			// time list is [A, B*] and the category list becomes ["all" plus B's non-null
			// categories]. If no group matches, the category list holds only "all" and filter.time
			// keeps its old value.
			for (int i = 0; i < all_filter.size(); i++) {

				DealCategory time = new DealCategory();

				time.setIsSelected(TextUtils.equals(time_type, all_filter.get(i)
						.getTimeQuantum()));
				time.setCategoryName(all_filter.get(i).getTimeQuantumText());
				time.setCategoryId(all_filter.get(i).getTimeQuantum());

				filter_time_items.add(time);

				if (TextUtils.equals(time_type, all_filter.get(i)
						.getTimeQuantum())) {
					purchase_filter_time_t.setText(all_filter.get(i)
							.getTimeQuantumText());
					filter.setTime(all_filter.get(i).getTimeQuantum());

					List<TaskPurchaseCate.PurchaseCate> cate = all_filter.get(i)
							.getCategoryList();

					for (int j = 0; j < cate.size(); j++) {
						if (cate.get(j) != null) {

							DealCategory temp = new DealCategory();
							temp.setCategoryId(cate.get(j).getCateDispId());
							temp.setCategoryName(cate.get(j).getDispName());
							temp.setIsSelected(false);
							filter_cate_items.add(temp);
						}
					}

				}
			}
		}

	}

	/**
	 * Holds the current choice, sent with each list request. cate is a category id, where "0"
	 * means all, and time is a time-quantum id.
	 */
	public class MyPurchaseFilter {

		private String cate;// 类目
		private String time;// 时间

		public String getCate() {
			return cate;
		}

		public void setCate(String cate) {
			this.cate = cate;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	@Override
	protected View getConView() {
		return mContentView;
	}

	@Override
	protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				// Hides the content and restarts from the category request, which leads on to the
				// list request.
				setContentShown(false);
				initCateData();
			}
		};
	}

	/***
	 * 去购物的回调
	 * 
	 */
	public interface OnGoShoppingListener {
		public void goShopping();
	}

	/**
	 * Pull-down is left empty; only pull-up loads data.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Paging applies only when the total exceeds one page. At 20 items or fewer, every pull-up
		// just ends the refresh and shows the no-more-items toast.
		if (item_size != 0 && item_size > maxItems) {
			page_index++;
			// The page count is the total divided by 20, rounded up. For example, a total of 45
			// gives 45 % 20 = 5, so there are 45 / 20 + 1 = 3 pages: pages 2 and 3 load, and a
			// pull for page 4 is refused. page_index keeps its incremented value after a refusal.
			if (page_index <= (item_size % maxItems == 0 ? (item_size / maxItems)
					: (item_size / maxItems + 1))) {
				initListData(refreshView);
			} else {
				refreshView.onRefreshComplete();
				SuperToastsUtil.showNormalToasts(res
						.getString(R.string.commodity_item_empty));
			}
		} else {
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res
					.getString(R.string.commodity_item_empty));
		}

	}

}
