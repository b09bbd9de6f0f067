/*
 * Draws one sub-category row showing its name, and keeps the category so callers can read it back.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.list.CategorySub;

public class CategorySubItemView extends LinearLayout {
	private CategorySub mItem;
	private View mView;
	private TextView info;

	public CategorySubItemView(Context ctx ) {
		super(ctx);
	}

	/**
	 * Removes the old content first, so each call leaves one inflated row with the new name.
	 */
	public void init(CategorySub two){
		mItem = two;
		this.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mView = inflater.inflate(R.layout.category_list_sub_item, null);
		this.addView(mView);
		info = (TextView)mView.findViewById(R.id.category_sub_info);
		info.setText(mItem.getName());
	}
	
	/**
	 * Returns the category from the last init(), or null before the first call.
	 */
	public CategorySub getItem(){
		return mItem;
	}
}
