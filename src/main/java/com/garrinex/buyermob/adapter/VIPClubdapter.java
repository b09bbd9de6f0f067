/*
 * Lists VIP categories in a ListView, one row per VIPCategroieDto, with the name in a title and a
 * category view placed below it. Each category's VIPClubView is built once, filled from the
 * category's VIP list, and stored on the DTO. It is then moved into whichever row displays that
 * category. The caller's list is kept by reference.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.VIPCategroieDto;
import com.garrinex.buyermob.view.VIPClubView;

import java.util.List;

public class VIPClubdapter extends BaseAdapter {

    private Context context;
    private List<VIPCategroieDto> list;
    private VipItemInterface lif;

    public VIPClubdapter(Context context, List<VIPCategroieDto> list) {
        this.context = context;
        this.list = list;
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
        ViewHodler holder;
        // A new row is inflated only when nothing is recycled. The holder in the tag saves
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHodler();
            // Inflating with a null parent means the layout parameters of the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.vip_m_item, null);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.rl_title = (RelativeLayout) convertView.findViewById(R.id.rl_title);
            holder.iv_catagroy = (ImageView) convertView.findViewById(R.id.iv_catagroy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHodler) convertView.getTag();
        }
        VIPCategroieDto item = list.get(position);
        holder.tv_title.setText(item.getName());
        // The category view is created once and cached on the item
        if (item.getIav() == null) {
            // The view is filled only when it is created, so later changes to the category's VIP
            // list do not reach it while the cached view stays on the DTO.
            item.setIav(new VIPClubView(context, item.getCid(), position));
            ((VIPClubView) item.getIav()).update(item.getVipList());
        }
        // Clearing first drops whatever the recycled row showed. A view can have only one parent,
        // so the cached view is first detached from any other row that still holds it.
        try {
            holder.ll_container.removeAllViews();
            VIPClubView iav = (VIPClubView) item.getIav();
            if (iav.getParent() instanceof ViewGroup) {
                ((ViewGroup) iav.getParent()).removeView(iav);
            }
            holder.ll_container.addView(iav);
        } catch (Exception e) {
        }
        return convertView;

    }

    class ViewHodler {
        TextView tv_title;
        LinearLayout ll_container;
        RelativeLayout rl_title;
        ImageView iv_catagroy;
    }

    public interface VipItemInterface {
        void onItemClick(String data);
    }

    public void setOnItemClick(VipItemInterface lif) {
        this.lif = lif;
    }

}
