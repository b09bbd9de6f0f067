/*
 * Shows coupons fetched by TaskGetMyCouponList as a paged pull-to-refresh list with two drop-down
 * filters, one for type and one for status. Every load goes through pullCouponListData, which
 * sends the page number, a page size of 20 and the current MyCouponFilter, then merges the result
 * into allitems. Pull-down reloads page 1, pull-up asks for the next page, and picking a filter
 * clears the list and starts again from page 1. When the host activity reports a newly obtained
 * coupon through addCouponSuccess, that coupon is put at the top, or both filters are reset to
 * their defaults and the list is reloaded.
 */
package com.garrinex.buyermob.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.activity.MyCouponActivity;
import com.garrinex.buyermob.adapter.MyCouponAdapter;
import com.garrinex.buyermob.adapter.MyCouponFilterAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.OnGetCouponSuccess;
import com.garrinex.buyermob.model.CouponItem;
import com.garrinex.buyermob.model.ModuleSetDto;
import com.garrinex.buyermob.model.list.MyCouponInfo;
import com.garrinex.buyermob.task.TaskGetMyCouponList;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponListFragment extends BaseProgressFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, OnGetCouponSuccess{

	public static final String TAG = MyCouponListFragment.class.getSimpleName();
	
	private static  final String HOME_SCHEME = "coupon";

    private static final String HOME_AUTHORITY = "list";

    public static final Uri HOME_URI = new Uri.Builder().scheme(HOME_SCHEME)
                                                               .authority(HOME_AUTHORITY)
                                                               .build();
    /**
     * Set true only when addCouponSuccess receives a coupon, and cleared on resume, on either
     * pull, on a filter change and on an empty-state retry. Because it is static, every instance
     * of the fragment shares it.
     */
    public static boolean is_getcoupon = false;
  
    private View mContentView;
    private LinearLayout coupon_list_empty_ll;
    private RelativeLayout coupon_list_data_ll;
    private LinearLayout coupon_list_ll;
    private TextView coupon_filter_type_t;
    private TextView coupon_filter_stauts_t;
    private PullToRefreshListView coupon_list;
    private MyCouponAdapter myAdapter;
    private ListView filter_list;
    private TaskGetMyCouponList task_getConponList;
    /**
     * Total record count from the last successful load. It stays 0 until one arrives, and
     * onPullUpToRefresh uses it to work out how many pages exist.
     */
    private int item_size;
    /**
     * Coupon just reported through addCouponSuccess. A later load that starts from an empty list
     * places it first and skips any server row with the same coupon code. A page-1 reload over a
     * non-empty list clears it.
     */
    private MyCouponInfo additems;
    /**
     * Every coupon currently shown, in display order; showMyCouponList hands this list to a new
     * adapter.
     */
    private final List<MyCouponInfo> allitems = new ArrayList<MyCouponInfo>();
    /**
     * Page size sent with every request.
     */
    private final int maxItems = 20;
    /**
     * Last page requested by pull-up. Pull-down and a filter choice reset it to 1, and a failed
     * later page steps it back so the next pull asks for that page again.
     */
    private int page_index = 1;
    private MyCouponFilter filter = new MyCouponFilter();
    /**
     * Request codes for the filter rows: the popup row at position i selects param_type[i] or
     * param_status[i], so the label arrays must not have more entries than these. Entry 0 of each
     * is the default, and a load with both defaults counts as the unfiltered list.
     */
    private final String[] param_type = new String[]{"0","1","2"};
	private final String[] param_status = new String[]{"1","2","3"};
	private PopupWindow filter_view;
	/**
	 * Rows of the two filter popups, each with one selected entry. ensureUi builds them only while
	 * empty, and addCouponSuccess rebuilds them with the first row selected when it resets the
	 * filters.
	 */
	private List<CouponItem> filter_type_items = new ArrayList<CouponItem>();
	private List<CouponItem> filter_status_items = new ArrayList<CouponItem>();
	private String[] type_list;
	private String[] status_list;
	private MyCouponFilterAdapter filter_adapter;
	private ImageView coupon_filter_type_i;
	private ImageView coupon_filter_stauts_i;
	private TextView coupon_list__data_empty;
	private OnGoGetCouponListener goGetCoupon;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is inflated and kept here, while the returned view comes from the base class;
        // getConView hands this layout out.
        mContentView = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity has to implement OnGoGetCouponListener; any other host fails here with
		// a ClassCastException naming the activity.
		try {
			goGetCoupon = (OnGoGetCouponListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGoGetCouponListener");
		}
	}
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Each return to the fragment clears the flag that addCouponSuccess sets.
    	is_getcoupon = false;
    }
    
    @Override
    protected void ensureUi() {
    	coupon_list_ll = (LinearLayout)mContentView.findViewById(R.id.coupon_list_ll);
    	coupon_list_empty_ll = (LinearLayout)mContentView.findViewById(R.id.coupon_list_empty_ll);
		// The empty layout's get-coupon button is hidden when there are no module settings or they
		// carry no aggregation page URL. Its click listener is attached either way and forwards to
		// the host activity.
		ModuleSetDto msDto = BuyerApplication.showInviteFriends();
    	if(msDto == null || TextUtils.isEmpty(msDto.getCouponAggregationPageUrl()))
    		coupon_list_empty_ll.findViewById(R.id.coupon_list_empty_get).setVisibility(View.GONE);
    	coupon_list_empty_ll.findViewById(R.id.coupon_list_empty_get).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCoupon().goGetCoupon();
			}
		});
    	coupon_filter_type_t = (TextView) coupon_list_ll.findViewById(R.id.coupon_list_filter_type_ll)
    			                                            .findViewById(R.id.coupon_list_filter_type_text);
    	coupon_filter_type_i = (ImageView) coupon_list_ll.findViewById(R.id.coupon_list_filter_type_ll)
                .findViewById(R.id.coupon_list_filter_type_icon);
    	coupon_list_ll.findViewById(R.id.coupon_list_filter_type_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the header while a popup is open only closes it. Otherwise a fresh popup
				// is built with the type rows and the type header gets the active style (dark
				// text, up arrow).
				if(filter_view!=null&&filter_view.isShowing()){
					filter_view.dismiss();
					reviewFilterView(0,null,false,false);
				}else{
					initFilterView(0,filter_type_items);
					filter_view.showAsDropDown(coupon_list_ll.findViewById(R.id.coupon_list_filter_type_ll), 0, 4);
				    reviewFilterView(0,null,true,false);
				}
			}
		});
    	coupon_filter_stauts_t = (TextView) coupon_list_ll.findViewById(R.id.coupon_list_filter_status_ll).findViewById(R.id.coupon_list_filter_status_text);
    	coupon_filter_stauts_i = (ImageView) coupon_list_ll.findViewById(R.id.coupon_list_filter_status_ll).findViewById(R.id.coupon_list_filter_status_icon);
    	coupon_list_ll.findViewById(R.id.coupon_list_filter_status_ll).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(filter_view!=null&&filter_view.isShowing()){
					filter_view.dismiss();
					reviewFilterView(1,null,false,false);
				}else{
					initFilterView(1,filter_status_items);
					filter_view.showAsDropDown(coupon_list_ll.findViewById(R.id.coupon_list_filter_type_ll), 0, 4);
					reviewFilterView(1,null,false,true);
				}
			}
		});
    	type_list = res.getStringArray(R.array.coupon_list_filter_type);
    	// The rows are built only while the list is empty, so rows the fragment already holds keep
    	// their selection flags; row 0 starts selected.
    	if(filter_type_items.isEmpty())
    	for(int i = 0; i < type_list.length; i++){
    		CouponItem item = new CouponItem();
    		item.setText(type_list[i]);
    		if(i == 0)
    			item.setSelect(true);
    		else
    			item.setSelect(false);
    		filter_type_items.add(item);
    	}
    	status_list = res.getStringArray(R.array.coupon_list_filter_status);
    	if(filter_status_items.isEmpty())
    	for(int i = 0; i < status_list.length; i++){
    		CouponItem item = new CouponItem();
    		item.setText(status_list[i]);
    		if(i == 0)
    			item.setSelect(true);
    		else
    			item.setSelect(false);
    		filter_status_items.add(item);
    	}
    	// The headers start on the first label of each array, matching the default codes set on
    	// the filter below.
    	coupon_filter_type_t.setText(type_list[0]);
    	coupon_filter_stauts_t.setText(status_list[0]);
    	coupon_list__data_empty = (TextView)mContentView.findViewById(R.id.coupon_list_empty);
    	coupon_list_data_ll = (RelativeLayout)mContentView.findViewById(R.id.coupon_list_view_ll);
    	coupon_list = (PullToRefreshListView)coupon_list_data_ll.findViewById(R.id.coupon_list_view);
    	coupon_list.setOnRefreshListener(this);
    	coupon_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top button is hidden at the first row and whenever the last row is
				// visible. Example: first 0 hides it; first 5 with 10 visible of 15 hides it;
				// first 3 with 10 visible of 30 shows it.
				coupon_list_data_ll.findViewById(R.id.btn_top).setVisibility(firstVisibleItem == 0 || (firstVisibleItem + visibleItemCount) == totalItemCount?View.GONE:View.VISIBLE);
			}
		});
    	coupon_list_data_ll.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting the same adapter again rebinds the list, which starts it again from its
				// first row.
				coupon_list.setAdapter(myAdapter);
			}
		});
    	((MyCouponActivity)getActivity()).setGetCouponSuccessListener(this);
    	// The defaults are set before the first load, so both the request and the empty-state
    	// check see entry 0 of each code array.
    	filter.setType(param_type[0]);
    	filter.setStatus(param_status[0]);
    	initData();
    }
    
    private void initData(){
    	// Always loads page 1, with no pull view to complete.
    	pullCouponListData(1, null);
    }
    
    /**
     * Sets the header label for index 0 (type) or 1 (status) when str is non-empty, then restyles
     * the headers. Both flags false greys both headers with down arrows. Type alone or status
     * alone darkens that header and gives it an up arrow. Both true changes no style.
     */
    private void reviewFilterView(int index,String str,boolean type,boolean status){
    	if(!TextUtils.isEmpty(str)&&index == 0)
    		coupon_filter_type_t.setText(str);
    	else if(!TextUtils.isEmpty(str)&& 1 == index)
    	    coupon_filter_stauts_t.setText(str);
    	if(!type&&!status){
    		coupon_filter_type_t.setTextColor(Color.parseColor("#969696"));
    		coupon_filter_type_i.setImageResource(R.drawable.coupon_arrow_down);
	    	coupon_filter_stauts_t.setTextColor(Color.parseColor("#969696"));
	    	coupon_filter_stauts_i.setImageResource(R.drawable.coupon_arrow_down);
    	}else if(type&&!status){
    		coupon_filter_type_t.setTextColor(Color.parseColor("#505050"));
    		coupon_filter_type_i.setImageResource(R.drawable.coupon_arrow_up);
    	}else if(!type&&status){
    		coupon_filter_stauts_t.setTextColor(Color.parseColor("#505050"));
	    	coupon_filter_stauts_i.setImageResource(R.drawable.coupon_arrow_up);
    	}
    }
    
	private void initFilterView(final int index,final List<CouponItem> items){
	  	   // The adapter and ListView are made once and reused, with the adapter swapping between
	  	   // the type rows and the status rows. The PopupWindow is rebuilt on every call.
	  	   if(filter_adapter == null){
	  		 filter_adapter = new MyCouponFilterAdapter(getActivity(),items);
	  	   }else{
	  		 filter_adapter.alterDataList(items);
	  	   }
	       if(filter_list == null){
	    	   filter_list = new ListView(getActivity());
	    	   filter_list.setAdapter(filter_adapter);
	       }
	       filter_view = new PopupWindow(filter_list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
		   filter_view.setOutsideTouchable(true);
		   // The background drawable, together with setOutsideTouchable, lets a touch outside the
		   // popup dismiss it.
		   filter_view.setBackgroundDrawable(new BitmapDrawable());
		   // The listener is replaced on each call, so the captured index decides which filter a
		   // tapped row changes.
		   filter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(filter_view!=null & filter_view.isShowing()){
						filter_view.dismiss();
						filter_view=null;
					}
					// Marks only the tapped row as selected, stores its code in the filter and
					// writes its label into the header.
					if(index == 0){
						for(int i = 0; i < filter_type_items.size(); i++){
							filter_type_items.get(i).setSelect(i == position);
						}
						filter.setType(param_type[position]);
						reviewFilterView(index, filter_type_items.get(position).getText(),false,false);
					}else {
						for(int i = 0; i < filter_status_items.size(); i++){
							filter_status_items.get(i).setSelect(i == position);
						}
						filter.setStatus(param_status[position]);
						reviewFilterView(index, filter_status_items.get(position).getText(),false,false);
					}
					// A filter change hides the content, drops the loaded coupons and any pending
					// additems, and reloads from page 1.
					setContentShown(false);
					if(!allitems.isEmpty())
						allitems.clear();
					page_index = 1;
					additems = null;
					is_getcoupon = false;
					initData();
				}
	       	
	       });
	       // Runs on every dismissal, including after a row is tapped, and returns both headers to
	       // the grey, down-arrow style.
	       filter_view.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					coupon_filter_type_t.setTextColor(Color.parseColor("#969696"));
		    		coupon_filter_type_i.setImageResource(R.drawable.coupon_arrow_down);
			    	coupon_filter_stauts_t.setTextColor(Color.parseColor("#969696"));
			    	coupon_filter_stauts_i.setImageResource(R.drawable.coupon_arrow_down);
				}
			});
    }
	
    /**
     * intdex is the page to request. refreshView, when non-null, is the pull-to-refresh view whose
     * refresh is completed once the request ends or is skipped.
     */
    private void pullCouponListData(final int intdex,final Object refreshView){
    	// A new request starts only when no task exists or the current task's getStatus() is
    	// false. Otherwise the pull that asked is completed, and the running request fills the list.
    	if(task_getConponList == null || !task_getConponList.getStatus()){
			task_getConponList = new TaskGetMyCouponList(getActivity(),null){
	
				@Override
				protected void onSuccess() {
					super.onSuccess();
					//1、加载数据；2、看是新加载还是下拉；3、添加数据
					if(getMyCouponListInfo()== null || getMyCouponListInfo().getResultList().isEmpty()){
						// An empty result shows the empty layout with its get-coupon button when
						// both filters are at their defaults, and the filtered no-data text
						// otherwise.
						if(TextUtils.equals(param_type[0], filter.getType()) && TextUtils.equals(param_status[0], filter.getStatus()))
							showListEmpty(true);
						else
							showFilterListEmpty(true);
					}else{
						showListEmpty(false);
						showFilterListEmpty(false);
						// This total decides how many pages pull-up may still request.
						item_size = getMyCouponListInfo().getPage().getTotalRecord();
						// A first load into an empty list creates a new adapter. A pending
						// additems goes first, and the server row with the same coupon code is
						// skipped.
						if(allitems.isEmpty()){
							if(additems != null){
								allitems.add(additems);
								for(int i = 0; i < getMyCouponListInfo().getResultList().size();i++){
									if(TextUtils.equals(additems.getCouponcode(), getMyCouponListInfo().getResultList().get(i).getCouponcode()))
										continue;
									allitems.add(getMyCouponListInfo().getResultList().get(i));
								}
							}
							else
								allitems.addAll(getMyCouponListInfo().getResultList());
							showMyCouponList();
						}else if(1 == intdex){
								additems = null;
								allitems.clear();
								allitems.addAll(getMyCouponListInfo().getResultList());
								alterCorous(allitems);
						}else{
							// A later page appends only rows whose coupon code is not yet in
							// allitems, each checked against the whole list, so a row repeated
							// between pages is not added twice.
							List<MyCouponInfo> new_items = new ArrayList<MyCouponInfo>();
							for(int j = 0; j < getMyCouponListInfo().getResultList().size();j++){
								boolean found = false;
								for(int i = 0; i < allitems.size(); i++){
									if(TextUtils.equals(allitems.get(i).getCouponcode(), getMyCouponListInfo().getResultList().get(j).getCouponcode())){
										found = true;
										break;
									}
								}
								if(!found)
									new_items.add(getMyCouponListInfo().getResultList().get(j));
							}
							allitems.addAll(new_items);
							addCorous(new_items);
						}
					}
					obtainData();
					if(refreshView!=null)
						((PullToRefreshBase<ListView>)refreshView).onRefreshComplete();
				}
	
				@Override
				protected void onFailed(String error) {
					super.onFailed(error);
					// Any non-empty error shows the generic system message, not the error text
					// itself.
					if(!TextUtils.isEmpty(error))
					SuperToastsUtil.showNormalToasts(res.getString(R.string.system_error_msg));
					// Steps page_index back so the next pull-up asks for this page again. Example:
					// page 3 fails, page_index becomes 2, and the next pull-up requests 3.
					if(intdex > 1)
						page_index = intdex - 1;
					if(refreshView!=null)
						((PullToRefreshBase<ListView>)refreshView).onRefreshComplete();
					emptyData();
				}
				
			};
			// A BuyerException thrown while starting the request is handled like a failed load.
			try {
				task_getConponList.onGetMyCouponList(intdex, maxItems, filter);
			} catch (BuyerException e) {
				e.printStackTrace();
				if(intdex > 1)
					page_index = intdex - 1;
				if(refreshView!=null)
					((PullToRefreshBase<ListView>)refreshView).onRefreshComplete();
				emptyData();
			}
    	} else if(refreshView!=null){
    		((PullToRefreshBase<ListView>)refreshView).onRefreshComplete();
    	}
    	
    }
    
    private void showMyCouponList(){
    	MyCouponAdapter adapter = new MyCouponAdapter(getActivity(),allitems);
    	setAdapter(adapter);
    }
    private void setAdapter(MyCouponAdapter adapter) {
        // Only a different adapter instance is installed, and showMyCouponList always passes a new
        // one.
        if (adapter != myAdapter) {
            myAdapter = adapter;
            coupon_list.setAdapter(myAdapter);
        }
    }
    
    /**
     * true shows the empty layout with the get-coupon button and hides the filtered no-data text;
     * false hides that layout and shows the text.
     */
    private void showListEmpty(boolean show){
    	coupon_list__data_empty.setVisibility(show?View.GONE:View.VISIBLE);
    	coupon_list_empty_ll.setVisibility(show?View.VISIBLE:View.GONE);
    }
    
    /**
     * true hides the list area and shows the no-data text; false does the reverse.
     */
    private void showFilterListEmpty(boolean show){
    	coupon_list_data_ll.setVisibility(show?View.GONE:View.VISIBLE);
    	coupon_list__data_empty.setVisibility(show?View.VISIBLE:View.GONE);
    }

	private void addCorous(List<MyCouponInfo> items) {
        // Called only when allitems was already non-empty, and by then showMyCouponList has built
        // myAdapter.
        myAdapter.addDataList(items);
	}
	
	private void alterCorous(List<MyCouponInfo> items) {
        myAdapter.alterDataList(items);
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
				is_getcoupon = false;
				setContentShown(false);
				initData();
			}
		};
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts at page 1, and the existing rows are replaced when it
		// succeeds.
		is_getcoupon = false;
		page_index = 1;
		pullCouponListData(1, refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		is_getcoupon = false;
		// There are no more pages when the total is still 0 or fits in one page.
		if(item_size == 0||item_size <= maxItems){
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
			return;
		}
		// A page still loading keeps the counter and closes this pull.
		if(task_getConponList != null && task_getConponList.getStatus()){
			refreshView.onRefreshComplete();
			return;
		}
		page_index++;
		// The page count is the total rounded up. Example: 45 records give 45/20 + 1 = 3 pages, so
		// pulls request pages 2 and 3; the next pull only shows the no-more toast and leaves
		// page_index at 4.
		int size = item_size%maxItems == 0?item_size/maxItems:(item_size/maxItems + 1);
		if(page_index <= size)
		   pullCouponListData(page_index, refreshView);
		else{
			refreshView.onRefreshComplete();
			SuperToastsUtil.showNormalToasts(res.getString(R.string.commodity_item_empty));
		}
	}

	@Override
	public void addCouponSuccess(MyCouponInfo coupon) {
		// A null report is ignored.
		if(coupon == null)
			return;
		additems = coupon;
		is_getcoupon = true;
		// Setting the adapter again brings the list back to its first row, where the new coupon
		// will appear.
		coupon_list.setAdapter(myAdapter);
		// With both filters at their defaults, the coupon is added locally at the top and no
		// server call is made.
		if(TextUtils.equals(param_type[0], filter.getType()) && TextUtils.equals(param_status[0], filter.getStatus())){
			if(allitems.isEmpty()){
				showListEmpty(false);
				showFilterListEmpty(false);
				allitems.add(additems);
				showMyCouponList();
			}
			else{
				// Rebuilds allitems as the new coupon followed by every earlier row, then passes
				// the whole list to the adapter.
				List<MyCouponInfo> tempitems = new ArrayList<MyCouponInfo>();
				tempitems.add(additems);
				for(int j = 0; j < allitems.size();j++){
					tempitems.add(allitems.get(j));
				}
				allitems.clear();
				allitems.addAll(tempitems);
				alterCorous(allitems);
			}
		}else{
			// Under any other filter, both filters go back to their defaults and page 1 is
			// reloaded; with allitems empty, that load puts additems first.
			setContentShown(false);
			if(!allitems.isEmpty())
				allitems.clear();
			filter.setType(param_type[0]);
			filter.setStatus(param_status[0]);
			filter_type_items.clear();
			filter_status_items.clear();
			initData();
	    	// The row lists are rebuilt with row 0 selected so the popups match the reset filter.
	    	// Both headers then get their first labels and the grey style.
	    	if(filter_type_items.isEmpty())
	    	for(int i = 0; i < type_list.length; i++){
	    		CouponItem item = new CouponItem();
	    		item.setText(type_list[i]);
	    		if(i == 0)
	    			item.setSelect(true);
	    		else
	    			item.setSelect(false);
	    		filter_type_items.add(item);
	    	}
	    	if(filter_status_items.isEmpty())
	    	for(int i = 0; i < status_list.length; i++){
	    		CouponItem item = new CouponItem();
	    		item.setText(status_list[i]);
	    		if(i == 0)
	    			item.setSelect(true);
	    		else
	    			item.setSelect(false);
	    		filter_status_items.add(item);
	    	}
	    	reviewFilterView(0,filter_type_items.get(0).getText(),false,false);
			reviewFilterView(1,filter_status_items.get(0).getText(),false,false);
		}
	}
	
	private OnGoGetCouponListener getCoupon() {
		return goGetCoupon;
	}

	/**
	 * The host activity implements this; the empty layout's get-coupon button calls goGetCoupon.
	 */
	public interface OnGoGetCouponListener {
		public void goGetCoupon();
	}
	
	/**
	 * Inner class holding the type and status codes sent with each list request; its values come
	 * from param_type and param_status.
	 */
	public class MyCouponFilter{
		private String type;
		private String status;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
	}

}
