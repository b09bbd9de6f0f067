/*
 * A row showing one category from a WelcomeDto with its image, name and a selected mark. init
 * clears the view and inflates a new layout on each call, so a reused row shows only the latest
 * item.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.WelcomeDto;
import com.garrinex.libs.utils.ImageUtil;

public class GuideCategoryListItemView extends LinearLayout {
	private final Context m_context;
	private WelcomeDto m_category;
	private RelativeLayout m_category_ll;

	public GuideCategoryListItemView(Context activity) {
		super(activity);
		m_context = activity;
	}

	public void init(WelcomeDto item) {
		this.m_category = item;

		this.removeAllViews();

		// Inflated with no parent and added as the only child.
		View mView = LayoutInflater.from(m_context).inflate(
				R.layout.item_guide_category, null);
		this.addView(mView);
		
		m_category_ll = (RelativeLayout)mView.findViewById(R.id.guide_category_list_item_ll);
		
		// 图片
		if (!TextUtils.isEmpty(m_category.getImgUrl()))
			ImageUtil.getInstance().showImageUrl(m_category.getImgUrl(),
					(ImageView) mView.findViewById(R.id.guide_category_list_item_img));

		// 名称
		if (!TextUtils.isEmpty(m_category.getCategoryName()))
			((TextView) mView.findViewById(R.id.guide_category_list_item_name))
					.setText(m_category.getCategoryName());
		
		// 选中与否
		if(TextUtils.equals("1", m_category.getIsSelect()))
		{
			// Only isSelect equal to "1" counts as selected. Any other value, null included, goes
			// to the else branch, which hides the mark and sets a plain white background.
			mView.findViewById(R.id.guide_category_list_item_select).setVisibility(View.VISIBLE);
			m_category_ll.setBackgroundResource(R.drawable.guide_shape_selected);
		}
		else
		{
			mView.findViewById(R.id.guide_category_list_item_select).setVisibility(View.GONE);
			m_category_ll.setBackgroundColor(m_context.getResources().getColor(R.color.white));
		}

	}
}
