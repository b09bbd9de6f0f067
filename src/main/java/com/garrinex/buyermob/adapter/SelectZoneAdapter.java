/*
 * Lists selectable zones and highlights the row whose zone id equals the zoneId given at
 * construction, showing a check image and a selected background on it. Rows are recycled through a
 * holder kept in the view tag, so each bind resets both the visibility and the background.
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
import com.garrinex.buyermob.model.Zone;

import java.util.List;

public class SelectZoneAdapter extends BaseAdapter{
    private String zoneId;

    private Context context;
    private List<Zone> list;

    /**
     * The list is kept by reference, not copied. zoneId must be non-null because getView calls
     * equals on it for every row.
     */
    public SelectZoneAdapter(Context context, List<Zone> list, String zoneId) {
        this.context=context;
        this.list=list;
        this.zoneId= zoneId;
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
        CircleViewHodler hodler;
        if(convertView==null){
            hodler=new CircleViewHodler();
            convertView= LayoutInflater.from(context).inflate(R.layout.activity_itemcountry_list_item, null);
            hodler.rl_item= (RelativeLayout) convertView.findViewById(R.id.rl_item);
            hodler.zone_name= (TextView) convertView.findViewById(R.id.tv_country_name);
            hodler.iv_right= (ImageView) convertView.findViewById(R.id.iv_item_right_pic);
            convertView.setTag(hodler);
        }else {
            hodler=(CircleViewHodler) convertView.getTag();
        }

        Zone zoneListObj = list.get(position);
        // Both branches set the image visibility and the background, because a recycled row may
        // come from the previously selected zone.
        if(zoneId.equals(zoneListObj.getZone_id())){
            hodler.iv_right.setVisibility(View.VISIBLE);
            hodler.rl_item.setBackgroundResource(R.color.item_bg_selected);
        }else {
            hodler.iv_right.setVisibility(View.GONE);
            hodler.rl_item.setBackgroundResource(R.drawable.item_bg_color);
        }

        hodler.zone_name.setText(zoneListObj.getZone_name());
        return convertView;
    }

    class CircleViewHodler{
        RelativeLayout rl_item;
        TextView zone_name;
        ImageView iv_right;
    }
}
