/*
 * Lists SKU attribute values as rows, each with an optional picture and a name, and marks the
 * value whose attribute value id matches the current selection with a check image and the title
 * bar colour. A tap on a row hides the previous mark, shows the tapped row's mark, makes that
 * value the selection, rebinds the list and reports the value through the AttrItemClick callback.
 * The selected value and the last marked check image are shared between getView and every click
 * handler. setItemClick must be called before any row is tapped, because the handler calls the
 * callback directly.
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
import com.garrinex.buyermob.model.ItemSkuAttrvalue;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

/**
 * 商品属性，规格
 * 
 * @类名： ItemAttributeAdapter
 */
public class ItemAttributeAdapter extends BaseAdapter{

	List<ItemSkuAttrvalue> list;
	Context context;
	
	/**
	 * Must be non-null with a non-null attribute value id, since getView calls equals on that id
	 * for every row.
	 */
	private ItemSkuAttrvalue selected;
	private AttrItemClick itemClick;
	/**
	 * Check image of the most recently marked row, so a tap can hide the old mark at once.
	 */
	private View lastView; 
	
	public ItemAttributeAdapter(Context context,List<ItemSkuAttrvalue> list,ItemSkuAttrvalue selected){
		this.context = context;
		this.list = list;
		this.selected = selected;
	}
	
	public void setItemClick(AttrItemClick itemClick){
		this.itemClick = itemClick;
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
		// Rows are recycled: a new row is inflated and its views cached in the holder; a reused
		// row reads them back from its tag.
		if (convertView == null) {
			holder = new CircleViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_item_attribute_list_item, null);
			holder.picurl = (ImageView) convertView
					.findViewById(R.id.iv_item_attribute_picurl);
			holder.right_pic = (ImageView) convertView
					.findViewById(R.id.iv_item_right_pic);
			holder.attvalrname = (TextView) convertView
					.findViewById(R.id.tv_item_attribute_attvalrname);
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHodler) convertView.getTag();
		}
		final ItemSkuAttrvalue item = list.get(position); 
		// Only a null URL hides the picture; any other value, even an empty one, is passed to the
		// image loader.
		if(item.getPicUrl() != null){
			ImageUtil.getInstance().showImageUrl(item.getPicUrl(), holder.picurl);
			holder.picurl.setVisibility(View.VISIBLE);
		}else{
			holder.picurl.setVisibility(View.GONE);
		}
		holder.attvalrname.setText(item.getAttrValName());
		// Matching is by attribute value id, not by object identity, so any row with the selected
		// id gets the mark.
		if(selected.getAttrValueId().equals(item.getAttrValueId())){
			ImageView toolLayout = (ImageView) convertView.findViewById(R.id.iv_item_right_pic);
			toolLayout.setVisibility(View.VISIBLE);
            lastView = toolLayout;
            holder.attvalrname.setTextColor(context.getResources().getColor(R.color.titlebar_color));
		}else{
			convertView.findViewById(R.id.iv_item_right_pic).setVisibility(View.GONE);
            holder.attvalrname.setTextColor(context.getResources().getColor(R.color.black));

		}
		
		// Final copy so the click listener can reach this row's own check image.
		final View cv = convertView;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  View  toolLayout = cv.findViewById(R.id.iv_item_right_pic);
		            // A second tap on the already marked row skips the hide, so its mark stays
		            // visible.
		            if (lastView != null && lastView != toolLayout){
		            	lastView.setVisibility(View.GONE);
		            }
		            toolLayout.setVisibility(View.VISIBLE);
		            lastView = toolLayout;
		            // The clicked value is now the selected one: rows rebind with its mark and colours.
		            selected = item;
		            notifyDataSetChanged();
		            // Runs after the selection has changed, so the callback sees the list already
		            // updated.
		            itemClick.click(item);
			}
		});
		return convertView;
	}
	
	public interface AttrItemClick{
		public void click(ItemSkuAttrvalue model);
	}


	class CircleViewHodler {
		ImageView picurl;
		TextView attvalrname;
		ImageView right_pic;
	}
}
