/*
 * Lists deal categories by name and marks the one whose id equals the selected id with an icon. A
 * tap passes the row position and its category to the listener given to the constructor. The
 * category list and the selection are both set from outside, and neither setter refreshes the
 * view, so changes show only when the caller notifies the adapter.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.DealCategory;

import java.util.List;

public class DailyDealsCateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private OnRecyViewItemClickListener mClickListener;

    private List<DealCategory> cate;

    /**
     * Id of the selected category, compared with TextUtils.equals. So when it is null, any
     * category whose id is also null shows the icon.
     */
    private String select_id;

    public interface OnRecyViewItemClickListener {
        void clickOnItem(int position, DealCategory cate);
    }

    public DailyDealsCateAdapter(Context context, OnRecyViewItemClickListener l) {
        mContext = context;
        this.mClickListener = l;
    }

    public List<DealCategory> getCate() {
        return cate;
    }

    public void setCate(List<DealCategory> cate) {
        this.cate = cate;
    }

    /**
     * Changes only the stored id. Row icons change at the next bind.
     */
    public void setSeclect(String categoryId) {
        this.select_id = categoryId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CateViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_daily_deals_cate_item, viewGroup, false), mClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof CateViewHolder) {
            DealCategory cate = getCate().get(i);
            // A null or empty name shows blank text, which also clears any name left over from a
            // recycled holder.
            if (!TextUtils.isEmpty(cate.getCategoryName()))
                ((CateViewHolder) viewHolder).name.setText(cate.getCategoryName());
            else
                ((CateViewHolder) viewHolder).name.setText("");

            ((CateViewHolder) viewHolder).icon.setVisibility(TextUtils.equals(cate.getCategoryId(), select_id) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return getCate() != null ? getCate().size() : 0;
    }

    class CateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        ImageView icon;
        OnRecyViewItemClickListener mListener;

        public CateViewHolder(View itemView, OnRecyViewItemClickListener ls) {
            super(itemView);
            mListener = ls;
            name = (TextView) itemView.findViewById(R.id.dd_cate_item_name);
            icon = (ImageView) itemView.findViewById(R.id.dd_cate_item_secleted);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition is the holder's position at click time. The category is read from the
            // current list at that index, so it follows any list set since the last bind.
            mListener.clickOnItem(getPosition(), getCate().get(getPosition()));
        }
    }


}
