package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garrinex.buyermob.view.LanguageItemView;

import java.util.List;

/**
 * Rows of the language setting: one LanguageItemView per language name, marked when it is the
 * app's language.
 */
public class LanguageAdapter extends BaseAdapter {

	private Context myContext;
	private List<String> myListItems;

	public LanguageAdapter(Context context, List<String> items) {
		this.myContext = context;
		this.myListItems = items;
	}

	@Override
	public int getCount() {
		return myListItems.size();
	}

	@Override
	public String getItem(int position) {
		return myListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageItemView view;
		if (convertView instanceof LanguageItemView) {
			view = (LanguageItemView) convertView;
		} else {
			view = new LanguageItemView(myContext);
		}
		// Row positions match LanguageItemView's numbering: row n is the n-th entry of
		// BaseActivity.getLanguages() counted from 1, row 0 is the default.
		view.init(getItem(position), position);
		return view;
	}
}
