/*
 * Lists the sub-attribute values of one filter attribute, reusing the category row layout, with a
 * check mark on each value whose own checked flag is set. The values come from the CategoryAttrDto
 * given at construction, which getCategoryAttrDto hands back. Selection state lives on the items
 * themselves, so the marks are redrawn by changing flags and then calling notifyDataSetChanged.
 */
package com.garrinex.buyermob.adapter.newsearch;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newsearch.CategoryAttrDto;
import com.garrinex.buyermob.model.newsearch.CategorySubAttrDto;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

/**
 *提供subattr被点击的subAttr集合
 * Class Name: NewCommoditySubAttrAdapter
 *
 */
public class NewCommoditySubAttrAdapter extends BaseAdapter {

	private Context mContext;
	private List<CategorySubAttrDto> subattrs;

	private LayoutInflater infalter;
	
	private CategoryAttrDto categoryAttrDto;

	public NewCommoditySubAttrAdapter(Context context, CategoryAttrDto categoryAttrDto) {
		mContext = context;
		// The sub-attribute list is read once here; a null list gives zero rows.
		subattrs = categoryAttrDto.getSubAttr();
		infalter = LayoutInflater.from(mContext);
		this.categoryAttrDto = categoryAttrDto;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return subattrs == null ? 0 : subattrs.size();
	}

	@Override
	public Object getItem(int position) {
		return subattrs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.newcommodity_filter_categories_item, parent, false);
			holder.subattr_name = (TextView) convertView.findViewById(R.id.category_name);
			holder.subattr_pro_num = (TextView) convertView.findViewById(R.id.category_pro_num);
			holder.subattr_selected = (ImageView) convertView.findViewById(R.id.category_selected);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategorySubAttrDto item = subattrs.get(position);
		// Any number of values can be marked at once, since each row reads only its own item's
		// flag.
		if (item.isChecked()) {
			holder.subattr_selected.setVisibility(View.VISIBLE);
			holder.subattr_name.setTextColor(ResourceUtil.getColor(R.color.filter_select));
		} else {
			holder.subattr_selected.setVisibility(View.GONE);
			holder.subattr_name.setTextColor(ResourceUtil.getColor(R.color.filter_noselect));
		}
		holder.subattr_name.setText(item.getName());

		// A null or empty count string hides the count; otherwise "8" shows as "(8)".
		if (!TextUtils.isEmpty(item.getCount())) {
			holder.subattr_pro_num.setText("(" + item.getCount() + ")");
			holder.subattr_pro_num.setVisibility(View.VISIBLE);
		} else {
			holder.subattr_pro_num.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView subattr_name;
		TextView subattr_pro_num;
		ImageView subattr_selected;
	}
	
	
	public CategoryAttrDto getCategoryAttrDto(){
		return categoryAttrDto;
	}

	/**
	 * 将所有的选择置为isChecked=false
	 */
	public void allisnotChecked() {
		// Only the flags are reset, and the rows do not redraw until notifyDataSetChanged is
		// called; the list must be non-null here.
		for (CategorySubAttrDto item : subattrs) {
			item.setChecked(false);
		}
	}
}
