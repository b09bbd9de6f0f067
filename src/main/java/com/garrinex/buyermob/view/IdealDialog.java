/*
 * Wraps a Dialog whose ListView shows the given strings, one row each. Tapping a row hands the
 * dialog and the row index to the listener from setOnItemClickListener, which then decides whether
 * to dismiss. Everything is built once in the constructor, and the adapter reads the names list
 * each time it is asked for rows.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.R;

import java.util.List;

public class IdealDialog {
	IdealAdapter adapter;
	private View view;
	Dialog dialog;
	ListView listView;
	onItemClickListener listener;
	private Context mContext;
	List<String> names;

	public IdealDialog(Context context ,List<String> dealList) {
		this.mContext = context;
		this.names = dealList;
		initDialog();
	}

	public void initDialog() {
		view = View.inflate(mContext, R.layout.dialog_ideal_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		IdealAdapter adapter = new IdealAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is called with no null check, so setOnItemClickListener must be
				// called before a row can be tapped.
				listener.onItemClick(dialog, position);
			}
		});
		
		dialog = new Dialog(mContext, R.style.iphone_progress_dialog);
		// Touches outside the window do not close the dialog, so it ends through dismiss(),
		// usually from the listener, or the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void setOnItemClickListener(onItemClickListener listener) {
		this.listener = listener;
	}

	public interface onItemClickListener {
		public void onItemClick(Dialog dialog, int position);
	}

	class IdealAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return names.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String name = names.get(position);
			// A recycled row is reused and only inflated when none is passed in. Its text is set
			// on every call, so the reused row never shows an old name.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.dialog_ideal_item, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.tv_item);
			item.setText(name);
			return convertView;
		}
	}
}
