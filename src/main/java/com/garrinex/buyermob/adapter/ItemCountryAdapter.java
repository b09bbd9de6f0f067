/*
 * Shows countries by name, with an optional alphabet header above a row and a check mark and
 * selected background on the country whose id equals ctyId. Headers come from a map keyed by list
 * position: a position missing from the map hides its header. No tap handling is set, and the
 * selection stays as given to the constructor.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.NCountry;

import java.util.List;
import java.util.Map;

/**
 * 商品国家选择
 * 
 * @类名： ItemCountryAdapter
 */
public class ItemCountryAdapter extends BaseAdapter {
	Context context;
	List<NCountry> list;
	/**
	 * Must be non-null: it is the receiver of equals, so a null country id on an item just
	 * compares as unselected.
	 */
	private String ctyId;
	/**
	 * Maps a row position to the letter shown above it; for example {0:"A", 5:"B"} shows "A" over
	 * row 0 and "B" over row 5, and no header elsewhere.
	 */
	Map<Integer, String> alphbatePoc=null;

	public ItemCountryAdapter(Context context, List<NCountry> list, String ctyId, Map<Integer, String> alphbatePoc) {
		this.context = context;
		this.list = list;
		this.ctyId = ctyId;
		this.alphbatePoc = alphbatePoc;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleViewHodler holder;
		if (convertView == null) {
			holder = new CircleViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_itemcountry_list_item, null);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_item_right_pic);
			holder.alphabet_index = (TextView) convertView.findViewById(R.id.index_alphabet);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHodler) convertView.getTag();
		}
		NCountry item = list.get(position);

		// With a null map the header is not touched, so it keeps whatever visibility the inflated
		// layout or a recycled row last gave it.
		if(alphbatePoc!=null){
			String index_alphbate=alphbatePoc.get(position);
			if(index_alphbate!=null){
				holder.alphabet_index.setText(index_alphbate);
				holder.alphabet_index.setVisibility(View.VISIBLE);
			}else{
				holder.alphabet_index.setVisibility(View.GONE);
			}
		}
		
		// Both branches set the mark and the background, so a recycled row never keeps the
		// previous country's selected look.
		if(ctyId.equals(item.getCountryid())){
			holder.iv_right.setVisibility(View.VISIBLE);
			holder.rl_item.setBackgroundResource(R.color.item_bg_selected);

		}else{
			holder.iv_right.setVisibility(View.GONE);
			holder.rl_item.setBackgroundResource(R.drawable.item_bg_color); 

		}

		holder.country_name.setText(item.getName());

		return convertView;
	}

	class CircleViewHodler {
		RelativeLayout rl_item;
		TextView country_name;
		ImageView iv_right;
		TextView alphabet_index;
	}
}
