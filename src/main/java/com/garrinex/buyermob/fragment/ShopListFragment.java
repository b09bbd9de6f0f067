package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.xiaoneng.uiapi.Ntalker;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.TrackCode;
import com.garrinex.buyermob.activity.ItemActivity;
import com.garrinex.buyermob.activity.LoginActivity2;
import com.garrinex.buyermob.activity.MessageSenandRecActivity;
import com.garrinex.buyermob.activity.ShopHomeActivity;
import com.garrinex.buyermob.adapter.ShopsAdapter;
import com.garrinex.buyermob.config.ApiConfig;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.ShopItemDto;
import com.garrinex.buyermob.model.list.ShopsInfo;
import com.garrinex.buyermob.model.newdto.ResultDto;
import com.garrinex.buyermob.task.TaskGetShopsList;
import com.garrinex.buyermob.task.TaskItem;
import com.garrinex.buyermob.task.TaskString;
import com.garrinex.buyermob.utils.PreferenceUtil;
import com.garrinex.buyermob.view.ShopsItemView;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopListFragment extends BaseProgressFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		ShopsItemView.OnFollowListener, ShopsItemView.OnChatListener, ShopsItemView.OnSellerItemClickListener,
		ShopsItemView.OnSellerItemStoreListener {
	
	public static final String TAG = ShopListFragment.class.getSimpleName();
	
	private static final String HOME_SCHEME = "shops";
	private static final String HOME_AUTHORITY = "list";
	
	public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
			.authority(HOME_AUTHORITY).build();
	
	private View mContentView, mEmptyView, mShops;
	private PullToRefreshListView shops_list;
	private ShopsAdapter myAdapter;
	private TaskGetShopsList task_getShops;
	private final List<ShopsInfo> allitems = new ArrayList<ShopsInfo>();
	private ShopHomeActivity.ShopFilter shopFilter;
    private final int maxItems = 8;

	private int page_index = 1;
	
	private TaskString<String> task;
	
	private static final int REQUEST_CODE_MESSAGE = 4;
	private static final int REQUEST_CODE_CHAT = 6;
	
	/**
	 * Fragments require an empty constructor.
	 */
	public ShopListFragment() {
	}
	
	public interface OnMyItemSelectedListener {
		public void onMyItemSelected(String itemId);
	}
	
	private OnMyItemSelectedListener mListener;
	
	private OnMyItemSelectedListener getItemSelected() {
		return mListener;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			mListener = (OnMyItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnMyItemSelectedListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mContentView = inflater.inflate(R.layout.fragment_shops_list, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
    @Override
    protected View getConView() {
    	
        return mContentView;
    }
    
	@Override
	protected void ensureUi() {
		
		mEmptyView = mContentView.findViewById(R.id.shops_empty);
		mShops = mContentView.findViewById(R.id.shops_ll);
		
		shops_list = (PullToRefreshListView)mShops.findViewById(R.id.shops_list);
		shops_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (null != view) {
					if (view instanceof ShopsItemView) {
						getItemSelected().onMyItemSelected(((ShopsItemView) view).getItemId());
					}
				}
			}
		});
		shops_list.setOnRefreshListener(this);

		shops_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				mShops.findViewById(R.id.btn_top).setVisibility((0 == firstVisibleItem || firstVisibleItem + visibleItemCount == totalItemCount) ? View.GONE : View.VISIBLE);
			}
		});

		mShops.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// resetting the adapter scrolls the list back to the top
				shops_list.setAdapter(myAdapter);
			}
		});
		
		initView(page_index, null);
		
	}
	
	private void initView(int page, Object refreshView) {
		
		if(null != getShopFilter()) {
			
			if (TextUtils.isEmpty(getShopFilter().getTab()) || TextUtils.isEmpty(getShopFilter().getType())) {
				emptyData();
			}
			else {
				pullShopsData(page, refreshView);
			}
		}
	}
	
	private void pullShopsData(int page, Object refreshView) {

		if (task_getShops == null || !task_getShops.getStatus()) {
			
			task_getShops = new TaskGetShopsList(getActivity(), null) {

				@Override
				protected void onSuccess() {
					super.onSuccess();
					if (getShopsInfo() != null) {
						if (getShopsInfo().getResult() != null && !getShopsInfo().getResult().getResultList().isEmpty()) {

							getShopFilter().setTab(getShopsInfo().getLabelIndex());

							if (allitems.isEmpty()) {
								allitems.addAll(getShopsInfo().getResult().getResultList());
								showShopsList();
							}
							else {

								if (1 == page)
									alterCorous(getShopsInfo().getResult().getResultList());
								else
									addCorous(getShopsInfo().getResult().getResultList());
							}
						}
						else {
							if (1 == page)
								showEmptyList();
						}
					} else {
						if (1 == page)
							showEmptyList();
					}
					
					if (null != refreshView) {
						((PullToRefreshBase) refreshView).onRefreshComplete();
					}
				}
				@Override
				protected void onFailed(String message) {
					super.onFailed(message);
					if (!TextUtils.isEmpty(message)) {
						SuperToastsUtil.showNormalToasts(message);
					}
					if(null != refreshView) {
						((PullToRefreshBase) refreshView).onRefreshComplete();
					}
					if (1 == page)
						emptyData();
					else
						page_index--;
				}
			};
			
			try {
				task_getShops.onGetShopsList(getShopFilter(), page, maxItems);
			} catch (BuyerException e) {
				e.printStackTrace();
			}
		}
		else if (null != refreshView) {
			if (page > 1)
				page_index--;
			((PullToRefreshBase) refreshView).onRefreshComplete();
		}

	}
	
	private void showEmptyList() {
		obtainData();
		mEmptyView.setVisibility(View.VISIBLE);
		mShops.setVisibility(View.GONE);
	}
	
	private void showShopsList() {
		obtainData();
		mEmptyView.setVisibility(View.GONE);
		mShops.setVisibility(View.VISIBLE);
		ShopsAdapter adapter = new ShopsAdapter(getActivity(), allitems, ShopListFragment.this);
		setAdapter(adapter);
	}

	private void setAdapter(ShopsAdapter adapter) {

		if (adapter != myAdapter) {

			myAdapter = adapter;
			shops_list.setAdapter(myAdapter);

		}
	}
	
	private void addCorous(List<ShopsInfo> list) {

		myAdapter.addDataList(list);
	}

	private void alterCorous(List<ShopsInfo> list) {

		myAdapter.alterDataList(list);
	}
	
	@Override
	protected View.OnClickListener onRefreshEmpty() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setContentShown(false);
				initView(1, null);
			}
		};
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		page_index = 1;
		initView(page_index, refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page_index++;
		initView(page_index, refreshView);
	}

	@Override
	public void onSellerStore(String item_id) {
		
		getItemSelected().onMyItemSelected(item_id);
	}

	@Override
	public void onChat(ShopsInfo seller) {
		
		if(BuyerApplication.getLoginDto() == null){
			Intent fragment = new Intent(getActivity(), LoginActivity2.class);
			startActivityForResult(fragment, 10014);
		}
		else {
			if (!TextUtils.isEmpty(seller.getIsFocus())) {
				if (seller.getNtalker().isIsonLine()) {
					toChat(0, seller);
				}
				else {
					addmessage(0, seller);
				}
			}
		}

		BuyerApplication.sendFireBaseTrack("store_contact_seller");
	}

	@Override
	public void onFollow(final ShopsInfo seller, final ImageView follow) {

		BuyerApplication.sendFireBaseTrack("store_following");
		
		if(BuyerApplication.getLoginDto() == null){
			Intent fragment = new Intent(getActivity(), LoginActivity2.class);
			startActivityForResult(fragment, 10014);
			BuyerApplication.sendFireBaseTrack("signin_like");
		}
		else {

			Map<String, String> params = new HashMap<String, String>();
			params.put("supplierId", seller.getSupplierId());
			if (task == null
					|| task.getStatus() != TaskItem.RUNNING_STATUS) {
				task = new TaskString<String>(getActivity(), null, params) {

					@Override
					protected void onSuccess(String data) {
						ResultDto<String> result= null;
						super.onSuccess(data);
						try {
							result = ResultDto.get(ResultDto.class,data);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (result == null) {
							onFailed(ShopListFragment.this.res.getString(R.string.request_empty));
							return;
						}
						if (TextUtils.equals(result.getState(),
								ErrorCode.err_0x0000) || "".equals(result.getState())) {
							seller.setIsFocus(TextUtils.equals("1", seller.getIsFocus()) ? "0" : "1");
							follow.setImageResource(TextUtils.equals("0", seller.getIsFocus()) ? R.drawable.shops_seller_follow_inactive
									: R.drawable.shops_seller_follow_active);
							SuperToastsUtil
									.showNormalToasts(ShopListFragment.this.res.getString(R.string.pay_success));

							if(TextUtils.equals(seller.getIsFocus(), "1")) {
								PreferenceUtil.addFavotitesStore(seller.getSupplierId());
							}
							else {
								PreferenceUtil.removeFavoritesStore(seller.getSupplierId());
							}
						} else {
							onFailed(result.getMessage());

						}
					}
					@Override
					protected void onFailed(String message) {
						super.onFailed(message);
						SuperToastsUtil.showNormalToasts(ShopListFragment.this.res
								.getString(R.string.system_error_msg));
					}
				};
				try {
					task.doPostWork2(TextUtils.equals("1", seller.getIsFocus()) ? ApiConfig.NEW_API_SHOP_FOLLOW[1] : ApiConfig.NEW_API_SHOP_FOLLOW[0]);
				} catch (BuyerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSellerItem(ShopItemDto seller, int position) {

		Intent intent = new Intent(getActivity(), ItemActivity.class);
		intent.putExtra("item_id", seller.getItemcode());
		startActivity(intent);
		BuyerApplication.sendTrack(ShopHomeActivity.track_type, "null", seller.getItemcode(), "null", "null", "activityid=" + TrackCode.APP_SHOP_FILTER_TRACK[Integer.valueOf(shopFilter.getType()) - 1] + "~pos=" + position);

		BuyerApplication.sendFireBaseTrack("store_visit_items");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itemcode", seller.getItemcode());
		params.put("activityid"," APP_U0001_STORES_0001");
		BuyerApplication.sendDHTrack(params, "APP_U0001_PROMOTION_TAPITEM");
	}
	
	private void toChat(int flag, ShopsInfo seller) {
		Intent intent = new Intent();
		if (BuyerApplication.getLoginDto() == null) {
			if(flag != 1) {
				intent.setClass(getContext(), LoginActivity2.class);
				startActivityForResult(intent, REQUEST_CODE_CHAT);
			}
		} else {
			Ntalker.getInstance().startChat(getActivity().getApplicationContext(), "dh_" + seller.getNtalker().getNtalker_sellerid() + "_9999", seller.getSupplierName(), null, null, null);
		}
		
	}

	private void addmessage(int flag, ShopsInfo seller) {
		Intent intent = new Intent();
		if (BuyerApplication.getLoginDto() == null) {
			if(flag != 1) {
				intent.setClass(getContext(), LoginActivity2.class);
				startActivityForResult(intent, REQUEST_CODE_MESSAGE);
			}
		} else {
			intent.setClass(getContext(), MessageSenandRecActivity.class);
			intent.putExtra("item_title", seller.getSupplierName());
			intent.putExtra("seller_id", seller.getSystemuserId());
			intent.putExtra("item_id", "");
			intent.putExtra("param", "store_direct");
			intent.putExtra("mtpe", "3");
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10014:
				if(BuyerApplication.getLoginDto() != null) {
					setContentShown(false);
					initView(1, null);
				}
				break;
			default:
				break;
		}
	}

	public ShopHomeActivity.ShopFilter getShopFilter() {
		return shopFilter;
	}

	public void setShopFilter(ShopHomeActivity.ShopFilter shopFilter) {
		this.shopFilter = shopFilter;
	}
}
