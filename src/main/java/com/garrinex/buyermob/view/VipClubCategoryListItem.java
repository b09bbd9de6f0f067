/*
 * Shows one VIP category row with its name and a selection mark. It keeps the category so a list
 * click can read back its id and name.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.VipClubListCategory;

public class VipClubCategoryListItem extends LinearLayout{

	TextView title;
	Context m_context;
	VipClubListCategory m_list;
	View m_view;
	ImageView select;
	
	public VipClubCategoryListItem(Context context){
		super(context);
		m_context=context;
	}
	
	public void init(VipClubListCategory list,String myID){
		
		m_list=list;
		// init may run again on the same view, so the old content is dropped and a fresh layout
		// inflated.
		removeAllViews();
		m_view=LayoutInflater.from(m_context).inflate(R.layout.vip_club_category_list_item, null);
		addView(m_view);
		
		title = (TextView)m_view.findViewById(R.id.name);
		if(!TextUtils.isEmpty(m_list.getCategoryName())){
			title.setText(m_list.getCategoryName());
		}
		
		select = (ImageView)m_view.findViewById(R.id.selected);
		// The mark stays only when the ids match. TextUtils.equals treats two nulls as equal, so a
		// category without an id counts as selected when myID is also null.
		if(!TextUtils.equals(list.getCategoryId(),myID)){
			select.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Valid only after init has set m_list.
	 */
	public String getItemId(){
		return m_list.getCategoryId();
	}
	
	public String getItemName(){
		return m_list.getCategoryName();
	}
	
}
