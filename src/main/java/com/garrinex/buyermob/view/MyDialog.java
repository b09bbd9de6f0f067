/*
 * Wraps a title-less Dialog whose content is a ListView with one row per name. The constructor
 * builds everything through initDialog, and show displays it. Row taps are forwarded, with the
 * Dialog and the row position, to the listener given to setOnItemClickListener. That listener must
 * be set before a row is tapped, because the click handler calls it without a check.
 */
package com.garrinex.buyermob.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrinex.buyermob.R;

import java.util.List;

public class MyDialog {
	Dialog dialog;
	ListView listView;
	private View view;
	private Context mContext;
	/**
	 * Held by reference and read on every getView, so the adapter always shows the list's current
	 * contents.
	 */
	List<String> names;
	MyAdapter adapter;
	onItemClickListener listener;
	
	public MyDialog(Context mContext,List<String> names) {
		this.mContext = mContext;
		this.names = names;
		initDialog();
	}
	
	public void initDialog(){
		view = View.inflate(mContext, R.layout.dialog_custom_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		MyAdapter adapter = new MyAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The Dialog is passed along so the callback can dismiss it after handling the
				// choice.
				listener.onItemClick(dialog, position);
			}
		});
		
		dialog = new Dialog(mContext);
		// The window feature has to be requested before setContentView adds content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		dialog.setContentView(view);  
	}
	
	public void show(){
		dialog.show();
	}
	
	public void setOnItemClickListener(onItemClickListener listener){
		this.listener = listener;
	}
	
	public interface onItemClickListener{
		 void onItemClick(Dialog dialog, int position);
	}
	
	class MyAdapter extends BaseAdapter{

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
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.dialog_custom_item, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.tv_item);
			item.setText(name);
			
			// Rows whose text equals the cancel string are drawn red and all others black. The
			// colour is set on every bind, so a reused row never keeps an earlier red.
			if(TextUtils.equals(mContext.getString(R.string.cancel), name)){
				item.setTextColor(Color.RED);
			}else{
				item.setTextColor(Color.BLACK);
			}
			return convertView;
		}
		
	}
}
