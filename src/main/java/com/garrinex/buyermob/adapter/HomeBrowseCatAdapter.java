/*
 * Shows category tiles in a RecyclerView, each an image with its display name, bound from a list
 * of CustomCateDto. The adapter keeps the list it is given rather than a copy, so changes to that
 * list show once the owner notifies. A tap on a tile's image goes to the listener set through
 * setOnCateClickedListener, along with the bound position and item.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.CustomCateDto;
import com.garrinex.buyermob.utils.LogUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class HomeBrowseCatAdapter extends RecyclerView.Adapter<HomeBrowseCatAdapter.ItemViewHolder> {

    private static final String tag = HomeBrowseCatAdapter.class.getSimpleName();

    private Context mContext;
    private List<CustomCateDto> data;

    public HomeBrowseCatAdapter(Context mContext, List<CustomCateDto> data){
        this.mContext = mContext;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data!=null?data.size():0;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        // Inflating with no parent means the item root's layout_ attributes are not turned into
        // layout parameters.
        return new ItemViewHolder(View.inflate(mContext,R.layout.home_browse_cate_list_item,null));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final CustomCateDto itemData = data.get(position);

        ImageUtil.getInstance().showImageUrl(itemData.getUrl(),holder.img_cate_pic);

        holder.tv_cate_name.setText(itemData.getDispName());


        holder.img_cate_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener the tap is only logged as an error.
                if(mListener!=null){
                    mListener.onCateClicked(position,itemData);
                }else{
                    LogUtil.error(tag,"No Setup Listener!!!");
                }

            }
        });

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        private ImageView img_cate_pic;
        private TextView tv_cate_name;
        public ItemViewHolder(View view) {
            super(view);

            img_cate_pic = (ImageView) view.findViewById(R.id.iv_cate_pic);
            tv_cate_name = (TextView) view.findViewById(R.id.tv_cate_name);

        }
    }

    /**
     * Receives the tapped tile's position as it was at bind time, along with its item.
     */
    public interface OnCateClickedListener {
        void onCateClicked(int position,CustomCateDto itemData);
    }
    private OnCateClickedListener mListener;

    public void setOnCateClickedListener (OnCateClickedListener listener){
        this.mListener = listener;
    }


}
