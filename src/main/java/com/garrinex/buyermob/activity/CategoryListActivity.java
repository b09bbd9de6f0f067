/*
 * Shows a two-level category browser. Top-level categories load through a TaskCategoryParent into
 * a left-hand list, and each carries its own subcategories. Picking a parent copies that parent's
 * subcategories into a SlidingLayer list, and picking a subcategory opens the product listing for
 * its cid. The cid to open on arrival comes from the launch intent, saved state, or a selection
 * left in BuyerApplication, and is kept in index_cid. Both lists are rebuilt from the shared
 * parent_items and sub_items fields.
 */
package com.garrinex.buyermob.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CategoryParentListAdapter;
import com.garrinex.buyermob.adapter.CategorySubListAdapter;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.model.list.CategorySub;
import com.garrinex.buyermob.task.TaskCategoryParent;
import com.garrinex.buyermob.view.CategoryParentItemView;
import com.garrinex.buyermob.view.CategorySubItemView;
import com.garrinex.buyermob.view.SlidingLayer;
import com.garrinex.libs.BaseActivity;
import com.garrinex.libs.listener.DialogListener;
import com.garrinex.libs.utils.SuperToastsUtil;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryListActivity extends BaseActivity{
	
	private static final int REQUEST_TO_MENU = 8;
	
	/**
	 * Intent and saved-state key holding a CategoryParent whose cid decides which subcategory
	 * panel opens once parents have loaded.
	 */
	public static final String CATEGORY_ITEM = "category_item";
	private CategoryParent categoryParentSelect;
	
	CategoryParentListAdapter parent_adapter;
	CategorySubListAdapter sub_adapter;
	
	ListView category_parent;
	ListView category_sub;

	private List<CategoryParent> parent_items = new ArrayList<CategoryParent>();
	private List<CategorySub> sub_items = new ArrayList<CategorySub>();
	
	/**
	 * Cid and name of the last tapped parent; onSaveInstanceState prefers this cid over index_cid.
	 */
	String parent_index;
	String parent_name;
	/**
	 * Cid whose subcategories should be or are shown; showSub passes it to the parent adapter for
	 * highlighting.
	 */
	String index_cid;
	
	/**
	 * True when the activity was rebuilt from saved state; getSubData then clears index_cid before
	 * choosing a new one.
	 */
	private boolean isInstance = false;

	private SlidingLayer mSlidingLayer;

	TaskCategoryParent task_parent;
	private Context context;
	
	private View emptyView;
	private int menu_position;
	
	private boolean have_back;
	@Override
	protected int getLayout() {
		return R.layout.activity_category_list;
	}

	@Override
	protected int getActivityTitle() {
		return R.string.search_hint;
	}

	@Override
	protected boolean getActivityTitleGravity() {
		return true;
	}

	@Override
	protected boolean getShowTitleBar() {
		return true;
	}

	@Override
	protected int getTitleBarType() {
		return 1;
	}

	@Override
	protected String getFlurryKey() {
		return BuyerApplication.getFlurryKey();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		categoryParentSelect = (CategoryParent) getIntent().getSerializableExtra(CATEGORY_ITEM);
		// Saved state wins over the launch intent, so a rebuilt activity reopens the parent that
		// was current when it was saved.
		if(savedInstanceState !=null){
			categoryParentSelect = (CategoryParent) savedInstanceState.getSerializable(CATEGORY_ITEM);
			isInstance = true;
		}
		dontSlid = true;
		context = this;
		super.onCreate(savedInstanceState);
		BuyerApplication.sendTrack("APP_U0002");
		FlurryAgent.logEvent("category_PV", BuyerApplication.QUDAO_MAP);
		BuyerApplication.sendDHTrackPageStart("APP_U0002");
	}

	@Override
	protected void ensureUi() {
		super.ensureUi();
		// Defaults to true when the extra is absent and is only forwarded to the hamburger menu
		// screen.
		have_back=getIntent().getBooleanExtra("have_back",true);
		setTitleBar1Menu(R.drawable.titlebar_hamburger_new, 0,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BuyerApplication.sendTrack("APP_TOP_HAMMENU", "null", "null", "null", "null", "clkloc=listing");
						Intent intent = new Intent(CategoryListActivity.this,
								HamburgerMenuActivity.class);
						intent.putExtra("page_type", "listing");
						intent.putExtra("have_back", have_back);
						startActivity(intent);
						BuyerApplication.sendFireBaseTrack("topbar_hambermenu");
					}
				});
		
		setTitleBar1Place(View.GONE);
		
		setTitleBar1Title(R.drawable.titlebar_bg_search_new, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuyerApplication.sendTrack("APP_U0001_0002", "null", "null", "null", "null", "null");
				FlurryAgent.logEvent("home_search", BuyerApplication.QUDAO_MAP);
				Intent in = new Intent(CategoryListActivity.this, NewSearchActivity.class);
						startActivity(in);
						BuyerApplication.sendFireBaseTrack("search");
					}
		});
		setTitleBar1TitleorSearchText(null, R.color.titlebar_search_hint,  Gravity.CENTER_VERTICAL);
		
		setTitleBar1Cart(R.drawable.titlebar_cart_new, 0,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BuyerApplication.sendTrack("APP_TOP_CART", "null", "null", "null", "null", "clkloc=listing");
					Intent intent = new Intent(
							CategoryListActivity.this,
							NewCartActivity.class);
					startActivity(intent);
					BuyerApplication.sendFireBaseTrack("cart");
				}
			});
		category_parent = (ListView) findViewById(R.id.parent_list);
		
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer);
		
		emptyView = (View)findViewById(R.id.ll_empty);
		emptyView.setVisibility(View.GONE);
		Button btn_refresh = (Button)emptyView.findViewById(R.id.bt_try_again);
		// The retry button on the empty view starts the parent load again; initParent ignores the
		// tap while a load is still running.
		btn_refresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				initParent();
			}
		});
		
		mSlidingLayer.setOnInteractListener(new SlidingLayer.OnInteractListener() {

			@Override
			public void onOpen() {
				
			}

			@Override
			public void onOpened() {
				// The divider colour is switched on open and close so the parent list looks
				// different while the subcategory layer covers part of it.
				category_parent.setDivider(new ColorDrawable(res.getColor(R.color.background)));
				category_parent.setDividerHeight(res.getDimensionPixelSize(R.dimen.divider_size));
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onClosed() {
				category_parent.setDivider(new ColorDrawable(res.getColor(R.color.divider)));
				category_parent.setDividerHeight(res.getDimensionPixelSize(R.dimen.divider_size));
				// Passes "0" in place of a real cid once the layer has fully closed.
				parent_adapter.alterDataList("0");
			}
		});
		
		category_parent.setOnItemClickListener(onParentClickListener);
		category_sub = (ListView) mSlidingLayer.findViewById(R.id.sub_list);
		category_sub.setOnItemClickListener(onSubClickListener);;
		// A category passed in by the caller becomes the first panel to open, but only after
		// initParent has filled parent_items.
		if (categoryParentSelect != null) {
			index_cid = categoryParentSelect.getCid();
		}
		
		initParent();
		
	}

	private void initParent() {
		// Keeps loads from overlapping, for example when ensureUi and the first onResume both call
		// this method.
		if(task_parent!=null && task_parent.getStatus()==TaskCategoryParent.RUNNING_STATUS){
			return;
		}
		
		Loading loading = new Loading();
		loading.setMessage(R.string.loading);
		
		task_parent = new TaskCategoryParent(this, loading) {
			@Override
			protected void onSuccess() {
				super.onSuccess();
				// The list is cleared on every success, so a repeated load replaces the parents
				// instead of appending duplicates.
				if(parent_items.size()>0){
					parent_items.clear();
				}
				if(getParent()!=null && getParent().getItem_cats().size()>0){
					emptyView.setVisibility(View.GONE);
					parent_items.addAll(getParent().getItem_cats());
				}else{
					emptyView.setVisibility(View.VISIBLE);
				}
				showParent();
			}

			@Override
			protected void onFailed(String error,String code) {
				super.onFailed(error,code);
				// A non-empty server code means the error text can be shown as a toast; otherwise
				// a generic system error dialog with no-op buttons appears. The empty view is
				// shown in both cases.
				if(!TextUtils.isEmpty(code)){
					SuperToastsUtil.	showNormalToasts(error);
				}else{
					CategoryListActivity.this.showDialog(R.string.system_error_title,R.string.system_error_msg, R.string.ok,-1, new DialogListener(){
						@Override
						public void RightBtnClick() {
							
						}
						@Override
						public void leftBtnClick() {
						
						}
					});
				}
				emptyView.setVisibility(View.VISIBLE);
			}
		};
		try {
			task_parent.onCategoryParent();
		} catch (BuyerException e) {
			e.printStackTrace();
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void showParent() {
		// A parent chosen elsewhere and left in BuyerApplication takes priority over index_cid and
		// is cleared, so it is applied only once.
		if(BuyerApplication.getSelectedParentCategory() !=null){
			index_cid = BuyerApplication.getSelectedParentCategory().getCid();
			BuyerApplication.setSelectedParentCategory(null);
		}
		
		parent_adapter = new CategoryParentListAdapter(this,parent_items);
		category_parent.setAdapter(parent_adapter);
		if(!TextUtils.isEmpty(index_cid)){
			getSubData(index_cid);
		}
		
	}
	
	
	
	
	/**
	 * Each row view is cast to CategoryParentItemView to read its CategoryParent. The panel is
	 * opened before the cid is recorded for saved state.
	 */
	private AdapterView.OnItemClickListener onParentClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			getSubData(((CategoryParentItemView) v).getItem().getCid());
			parent_index = ((CategoryParentItemView) v).getItem().getCid();
			parent_name = ((CategoryParentItemView) v).getItem().getName();
			 
			// The tracking id is stored in the shared temp field so the subcategory listener can
			// extend it. Position 0 gives "APP_U0002_0002" and position 10 gives
			// "APP_U0002_00012".
			temp = new StringBuffer("APP_U0002_000");
			temp.append(position+2);
			BuyerApplication.sendTrack(temp.toString());
			
			StringBuffer temp1 = new StringBuffer("category_");
			temp1.append(((CategoryParentItemView) v).getItem().getName());
			FlurryAgent.logEvent(temp1.toString(), BuyerApplication.QUDAO_MAP);
			BuyerApplication.sendFireBaseTrack("categories_first_level");
			 
			HashMap<String,String> values = new HashMap<String, String>();
			values.put("cid", parent_index);
			BuyerApplication.sendDHTrack(values, temp.toString());
		}
	};
	
	StringBuffer temp = new StringBuffer();
	/**
	 * Closes the layer with openLayer(false) and opens the product listing for the tapped
	 * subcategory. Its tracking id is the last parent id plus "_000" and position+1: parent 0, sub
	 * 2 gives "APP_U0002_0002_0003". If no parent was tapped yet, temp is empty, which gives
	 * "_0001".
	 */
	private AdapterView.OnItemClickListener onSubClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			if (mSlidingLayer.isOpened()) {
				mSlidingLayer.openLayer(false);
			}
			Intent my = new Intent(CategoryListActivity.this, NewCommodityActivity.class);
			my.putExtra("title", ((CategorySubItemView) v).getItem().getName());
			my.putExtra("cid", ((CategorySubItemView) v).getItem().getCid());
			my.putExtra("search_from", "category");
			startActivity(my);
			
			HashMap<String,String> values  = new HashMap<String, String>();
			values.put("cid", ((CategorySubItemView) v).getItem().getCid());
			BuyerApplication.sendDHTrack(values,temp.toString()+"_000"+(position+1));
			BuyerApplication.sendFireBaseTrack("categories_second_level");
		}
	};

	/**
	 * Finds the first parent whose cid matches, copies its subcategories into sub_items and
	 * scrolls to that parent. If the cid is missing or has no subcategories, sub_items stays empty
	 * and an open layer is closed. index_cid is updated only on a match.
	 */
	private void getSubData(String cid) {
		if(isInstance){
			index_cid="";
		}
		
		if(sub_items.size()>0){
			sub_items.clear();
		}
		
		for (int i = 0; i < parent_items.size(); i++) {
			if (TextUtils.equals(cid, parent_items.get(i).getCid())) {
				sub_items.addAll(parent_items.get(i).getSecCategories());
				category_parent.smoothScrollToPosition(i);
				break;
			}
		}
		
		if (sub_items.size() > 0) {
			index_cid = cid;
			showSub();
		}else{
			if(mSlidingLayer.isOpened()){
				mSlidingLayer.closeLayer(true);
			}
		}
	
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the cid and name are saved; the name is null if no parent was tapped in this
		// instance.
		CategoryParent cp = new CategoryParent();
		cp.setCid(parent_index != null ? parent_index : index_cid);
		cp.setName(parent_name);
		outState.putSerializable(CATEGORY_ITEM, cp);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState !=null){
			categoryParentSelect = (CategoryParent) savedInstanceState.getSerializable(CATEGORY_ITEM);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Opens the layer only if it is closed, then rebuilds the subcategory adapter from the shared
	 * sub_items list and marks index_cid in the parent list.
	 */
	private void showSub() {
			if (!mSlidingLayer.isOpened()) {
				mSlidingLayer.openLayer(true);
			}
			sub_adapter = new CategorySubListAdapter(this, sub_items);
			category_sub.setAdapter(sub_adapter);
			parent_adapter.alterDataList(index_cid);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CategoryListActivity.REQUEST_TO_MENU:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// An empty subcategory list means nothing has been shown yet, so the parents are loaded
		// (again). Once a panel exists, only a pending selection from BuyerApplication is applied
		// and then cleared.
		if (sub_items.size() < 1) {
			initParent();
		}else{
			if (BuyerApplication.getSelectedParentCategory() != null) {
				getSubData(BuyerApplication.getSelectedParentCategory().getCid());
				BuyerApplication.setSelectedParentCategory(null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the page tracking started in onCreate under the same id.
		BuyerApplication.sendDHTrackPageEnd("APP_U0002");
	}
}
