/*
 * Shows a list of VIP categories and reports the id and name of a tapped row to the hosting
 * context, which must implement OnCateItemListener. The constructor copies the given categories
 * and builds the list through an adapter with a null selected id. refreshData later swaps in an
 * adapter built with a chosen id.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.VipClubCategoryAdapter;
import com.garrinex.buyermob.model.VipClubListCategory;

import java.util.ArrayList;
import java.util.List;

public class VipClubCategoryView extends LinearLayout{

	// 类目列表
	ListView cate_list;
	
	VipClubCategoryAdapter my_adapter;
	
	View my_view;
	
	// 所有的类目
	List<VipClubListCategory> allitems = new ArrayList<VipClubListCategory>();
	
	private OnCateItemListener myCateId;
	
	public interface OnCateItemListener {
		public void onCateItemListener(String categoryId,String categoryName);
	}
	
	public OnCateItemListener getCateId() {
		return myCateId;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// The listener is read from the context on each attach. A context of any other type
			// fails with a ClassCastException that names it.
			myCateId=(OnCateItemListener) this.getContext();
		} catch (ClassCastException e) {
            throw new ClassCastException(this.getContext().toString()
                            + " must implement OnCateItemListener");
        }
	}
	
	public VipClubCategoryView(Context context, List<VipClubListCategory> items){
		super(context);
		if(!allitems.isEmpty()){
			allitems.clear();
		}
		// Items are copied into this view's own list, and a null argument makes addAll throw.
		allitems.addAll(items);
		init();
	}
	
	private void init(){
		
		removeAllViews();
		
		my_view = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_club_categoty, null);
		addView(my_view);
		
		cate_list = (ListView)my_view.findViewById(R.id.vip_list_cate_list);
		
		cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each row view must be a VipClubCategoryListItem, and the view must already be
				// attached so that myCateId is set.
				myCateId.onCateItemListener(((VipClubCategoryListItem)view).getItemId(),((VipClubCategoryListItem)view).getItemName());
			}
		});

		// 初始化 适配器
		initData();
		
	}
	
	/**
	 * 适配 初始化数据
	 */
	private void initData(){
		
		// Passes null where refreshData passes the selected id.
		my_adapter = new VipClubCategoryAdapter(getContext(), allitems,null); 
		cate_list.setAdapter(my_adapter);
		
	}
	
	/**
	 * 刷新已选择的数据
	 * @param myID
	 */
	public void refreshData(String myID){
		// A new adapter replaces the old one over the same category list, and the ListView is
		// re-bound to it.
		my_adapter = new VipClubCategoryAdapter(getContext(), allitems,myID); 
		cate_list.setAdapter(my_adapter);
	}
}
