/*
 * Lists an item's attributes as name and value rows in a vertical layout. update rebuilds the
 * rows, and tapping a row passes that row's attribute to click(), an empty hook for subclasses to
 * override.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ItemSkuAttrvalue;

import java.util.List;

public class ItemAttributeView extends LinearLayout {
	private Context _ctx;
	private LayoutInflater inflater;

	public ItemAttributeView(Context context) {
		super(context);
		this._ctx = context;
		this.inflater = LayoutInflater.from(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(0, 0, 0, 0);
	}

	public void update(List<ItemSkuAttrvalue> isas) {
		// A null or empty list keeps the current rows, and any other list replaces them.
		if (isas != null && isas.size() > 0) {
			this.removeAllViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < isas.size(); i++) {
				final ItemSkuAttrvalue isa = isas.get(i);
				View con = inflater.inflate(R.layout.activity_item_attribute_item, null);
				TextView attrName = (TextView) con.findViewById(R.id.tv_item_attrName);
				TextView attrValName = (TextView) con.findViewById(R.id.tv_item_attrValName);
				attrName.setText(isa.getAttrName());
				attrValName.setText(isa.getAttrValName());
				
				this.addView(con, params);

				con.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						click(isa);
					}
				});
			}
		}
	}

	/**
	 * This is a no-op here, and a subclass overrides it to receive the tapped attribute.
	 */
	public void click(ItemSkuAttrvalue isv) {
	};
}
