/*
 * Fills a deal-category picker: each row shows a category name, and selected rows get a check
 * image and the selected text colour. setDataList only swaps the list reference, so the caller
 * must call notifyDataSetChanged for the change to show.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.DealCategory;

import java.util.List;

public class DealPopuListAdapter extends BaseAdapter {

	private Context  context;

	private LayoutInflater inflater;
	
	private List<DealCategory> dataList;

	public DealPopuListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Does not notify the list, so the change appears only after the caller requests a redraw.
	 */
	public void setDataList(List<DealCategory> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Before setDataList is called, dataList is null and the list shows no rows.
		return dataList == null ? 0 : dataList.size();
	}


	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.deal_popu_list_item, null);
			holder = new ViewHolder();
			holder.cateView = (TextView) convertView.findViewById(R.id.deal_popu_list_item_title);
			holder.isSelectImg = (ImageView) convertView.findViewById(R.id.deal_cate_list_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DealCategory dto = dataList.get(position);
		holder.cateView.setText(dto.getCategoryName());
		
        // Both branches set the image visibility and the text colour, so a recycled row never
        // keeps the selection look of another category.
        if (dto.isSelected()) {
        	holder.isSelectImg.setVisibility(View.VISIBLE);
        	holder.cateView.setTextColor(context.getResources().getColor(R.color.deal_mobile_scroll_text_selected));
		}else {
			holder.isSelectImg.setVisibility(View.GONE);
			holder.cateView.setTextColor(context.getResources().getColor(R.color.deal_mobile_scroll_text_normal));	
		}
		return convertView;
	}

	class ViewHolder {
		TextView cateView;
		ImageView isSelectImg;
	}

}
