/*
 * Lists the caller's record strings, read live, one row per entry. Each row is inflated from
 * spin_record_item once, and its text view is kept in a holder stored as the row's tag.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrinex.buyermob.R;

import java.util.List;

/**
 * Lines of the spin screens' prize record list, one text per record.
 */
public class SpinRecordAdapter extends BaseAdapter {

	private Context context;
	private List<String> records;

	public SpinRecordAdapter(Context context, List<String> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public String getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only rows inflated here carry the holder tag; a recycled row is taken to be one of them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.spin_record_item, parent, false);
			holder = new ViewHolder();
			holder.record = (TextView) convertView.findViewById(R.id.spin_record_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row shows its new record rather than the
		// one it last held.
		holder.record.setText(getItem(position));
		return convertView;
	}

	static class ViewHolder {
		TextView record;
	}
}
