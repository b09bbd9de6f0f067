/*
 * Fills a list from the caller's list of NSpecificationDto, read live, so counts and rows follow
 * whatever the list holds when the view asks. Each row is inflated from item_specifics_item once,
 * and its two text views are kept in a holder set as the row's tag, so recycled rows skip the
 * lookups.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NSpecificationDto;

import java.util.List;

/**
 * Rows of the item specifics screen: each specification's name beside its value.
 */
public class ItemSpecificsAdapter extends BaseAdapter {

	private Context context;
	private List<NSpecificationDto> list;

	public ItemSpecificsAdapter(Context context, List<NSpecificationDto> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NSpecificationDto getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; any other view is taken to carry
		// the holder tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_specifics_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_specifics_name);
			holder.value = (TextView) convertView.findViewById(R.id.item_specifics_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call, so a recycled row never keeps the previous item's name
		// or value.
		NSpecificationDto item = getItem(position);
		holder.name.setText(item.getAttrName());
		holder.value.setText(item.getAttrValue());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView value;
	}
}
