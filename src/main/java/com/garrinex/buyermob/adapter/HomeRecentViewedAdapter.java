/*
 * Shows recent items as images in a RecyclerView, loading each item's image URL through ImageUtil
 * into one ImageView per row. Taps on an image go to an OnItemClickedListener set through
 * setOnItemClickedListener, together with the bound position and item. When no listener is set,
 * the tap is only logged as an error.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newdto.PersonalRecDto;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class HomeRecentViewedAdapter extends RecyclerView.Adapter<HomeRecentViewedAdapter.ItemViewHolder> {
    private static final String tag = HomeRecentViewedAdapter.class.getSimpleName();

    private List<PersonalRecDto> dataList;
    private Context mContext;

    public HomeRecentViewedAdapter(Context context, List<PersonalRecDto> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // The row is inflated with no parent, so the layout params on the XML root are not
        // applied.
        return new ItemViewHolder(View.inflate(mContext, R.layout.home_recent_list_item, null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final PersonalRecDto itemData = dataList.get(position);
        ImageUtil.getInstance().showImageUrl(itemData.getImgUrl(), holder.recent_pic);

        // Each bind attaches a new listener, which replaces the one left from the item this
        // recycled holder showed before.
        holder.recent_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    mListener.onItemClicked(position, itemData);
                }else{
                    LogUtil.error(tag, "NO setup Listener!!!");
                }
            }
        });
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView recent_pic;

        public ItemViewHolder(View view) {
            super(view);
            recent_pic = (ImageView) view.findViewById(R.id.iv_recent_pic);
        }
    }

   /**
    * Stays null until setOnItemClickedListener is called. Clicks check it at tap time, so the
    * listener may be set after rows are bound.
    */
   private OnItemClickedListener mListener;

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position, PersonalRecDto item);
    }
}
