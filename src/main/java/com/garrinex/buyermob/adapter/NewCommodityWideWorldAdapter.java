/*
 * Lists categories, one text row per CateDto showing its catalog name, and reports a tapped
 * category to one registered listener. The adapter keeps a reference to the list it was given
 * instead of a copy, so the caller's later changes appear after a notify.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newsearch.CateDto;

import java.util.List;

public class NewCommodityWideWorldAdapter extends RecyclerView.Adapter<NewCommodityWideWorldAdapter.WorldViewHolder> {

    /**
     * Kept by reference from the constructor; the row count is read from it on every call.
     */
    private List<CateDto> cateList;
    private LayoutInflater inflater;
    private OnClickedListener mListener;

    public NewCommodityWideWorldAdapter(Context mContext , List<CateDto> cateList){
        this.cateList = cateList;
        this.inflater = LayoutInflater.from(mContext);

    }
    @Override
    public int getItemCount() {
        return cateList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, not tied to the category in each slot.
        return position;
    }

    @Override
    public WorldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorldViewHolder(inflater.inflate(R.layout.newcommodity_wide_word_item,parent,false));
    }

    @Override
    public void onBindViewHolder(WorldViewHolder holder, int position) {

        final CateDto itemData = cateList.get(position);
        holder.world_tv.setText(itemData.getCatalogname());
        // The tag carries the category, so the click handler reports whatever the recycled row
        // currently shows.
        holder.world_tv.setTag(itemData);
        holder.world_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CateDto item = (CateDto) v.getTag();
                if (mListener != null){
                    mListener.onClicked(item);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    public void addOnClickedListener(OnClickedListener listener){
        this.mListener = listener;
    }
    class WorldViewHolder extends RecyclerView.ViewHolder{
        private TextView world_tv;
        public WorldViewHolder(View v) {
            super(v);
            world_tv = (TextView) v.findViewById(R.id.tv_word);
        }
    }


    /**
     * Called with the tapped category.
     */
    public interface OnClickedListener{
        void onClicked(CateDto cate);
    }

}
