/*
 * Lists product categories for the search filter screen as a flat list in which each item's level
 * sets its indent and typeface. Selection is shown by comparing each item's catalog id with
 * cid_selected; when cid_selected is null, top-level items are marked instead. The list is
 * supplied by the caller and can be swapped through replaceData, which redraws the rows. Each
 * item's product count, when present, appears in parentheses beside its name.
 */
package com.garrinex.buyermob.adapter.newsearch;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newsearch.CategoryFilterListDto;
import com.garrinex.buyermob.utils.BaseUtil;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

/**
 * 提供商品筛选界面的商品分类筛选
 * Class Name: NewCommodityCategoriesAdapter
 *
 */
public class NewCommodityCategoriesAdapter extends BaseAdapter {

	List<CategoryFilterListDto> data;
	LayoutInflater inflater;
	Context mContext;
	//记录点击选中的id
	String cid_selected;

	public NewCommodityCategoriesAdapter(Context context, String cid, List<CategoryFilterListDto> data) {
		cid_selected = cid;
		inflater = LayoutInflater.from(context);
		this.data = data;
		mContext = context;

	}
	
	/**
	 * When a different list is passed, the old one is cleared first, which empties the list object
	 * the caller handed in earlier. A null argument still clears the old list and keeps it,
	 * leaving zero rows; passing the same list only redraws.
	 */
	public void replaceData(List<CategoryFilterListDto> data){
		if(this.data!=null && this.data!=data){
			this.data.clear();
		}
		if(data!=null){
			this.data = data;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.newcommodity_filter_categories_item, parent, false);
			viewHolder.category_name = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.category_pro_num = (TextView) convertView.findViewById(R.id.category_pro_num);
			viewHolder.category_selected = (ImageView) convertView.findViewById(R.id.category_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CategoryFilterListDto item = data.get(position);
		// With no selected id, every level-0 item gets the check mark and the select color.
		if (cid_selected == null) {
			if (item.getLevel() == 0) {
				viewHolder.category_selected.setVisibility(View.VISIBLE);
				viewHolder.category_name.setTextColor(ResourceUtil.getColor(R.color.filter_select));
			} else {
				viewHolder.category_selected.setVisibility(View.INVISIBLE);
				viewHolder.category_name.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
			}
		} else {
			// TextUtils.equals treats two nulls as equal and a null against a non-null as unequal.
			if (TextUtils.equals(item.getCatalogid(), cid_selected)) {
				viewHolder.category_selected.setVisibility(View.VISIBLE);
				viewHolder.category_name.setTextColor(ResourceUtil.getColor(R.color.filter_select));
			} else {
				viewHolder.category_selected.setVisibility(View.INVISIBLE);
				viewHolder.category_name.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
			}
		}
		// Margin and typeface are set on every bind because a recycled row keeps the previous
		// item's values.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.category_name.getLayoutParams();
		if (item.getLevel() == 0) {
			viewHolder.category_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			params.leftMargin = 0;
			viewHolder.category_name.setLayoutParams(params);
		} else {
			viewHolder.category_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			// Indent grows by 15 dp per level, converted to pixels; e.g. level 2 gives 30 dp.
			params.leftMargin = BaseUtil.dip2px((mContext), item.getLevel() * 15.0F);
			viewHolder.category_name.setLayoutParams(params);
		}
		viewHolder.category_name.setText(item.getCatalogname());
		// A null count hides the count view; otherwise a count of 12 shows as "(12)".
		if (item.getCount() != null) {
			viewHolder.category_pro_num.setText("(" + item.getCount() + ")");
			viewHolder.category_pro_num.setVisibility(View.VISIBLE);
		} else {
			viewHolder.category_pro_num.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView category_name;
		TextView category_pro_num;
		ImageView category_selected;
	}

}
