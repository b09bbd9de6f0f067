/*
 * Lists promotions in a ListView-style widget, showing each promotion's name and a marker image on
 * the row whose oid equals the promoid given at construction. setInfos swaps in a new list and
 * calls notifyDataSetChanged so the widget rebuilds its rows. The list must not be null, since
 * getCount and getView read it directly.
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
import com.garrinex.buyermob.model.newdto.NPromotionDto;

import java.util.List;

public class IndePromoApapter extends BaseAdapter {
    private Context context;
    private List<NPromotionDto> list;
    private int promoid;

    public IndePromoApapter(Context context, List<NPromotionDto> list,int promoid) {
        this.list = list;
        this.context = context;
        this.promoid=promoid;
    }

    public void setInfos( List<NPromotionDto> lists) {
        list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size() ;
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Holds the holder from the latest getView call; each call reassigns it before use.
     */
    private ViewHodler holder = null;
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Each row is inflated once and its views are cached in the tag, so recycled rows skip
        // findViewById.
        if (view == null) {
            holder = new ViewHodler();
            view = LayoutInflater.from(context).inflate(R.layout.index_popup_item,null);
            holder.tv_group_name = (TextView) view.findViewById(R.id.group_name);
            holder.iv_group_image = (ImageView) view.findViewById(R.id.group_lock);
            view.setTag(holder);
        } else {
            holder = (ViewHodler) view.getTag();
        }
        NPromotionDto groupDto=list.get(i);
        holder.tv_group_name.setText(groupDto.getPromoName());
        // Visibility is set in both branches because a recycled row may still show the marker from
        // the promotion it held before.
        if(promoid==groupDto.getOid()){
            holder.iv_group_image.setVisibility(View.VISIBLE);
        }else{
            holder.iv_group_image.setVisibility(View.GONE);
        }
        return view;
    }
    class ViewHodler{
        TextView tv_group_name;
        ImageView iv_group_image;
    }
    int flag;
}
