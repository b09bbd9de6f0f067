/*
 * Feeds a RecyclerView with one row per shop item plus one trailing footer row. getItemCount
 * reports the list size plus one, getItemViewType marks every position at or past the list end as
 * the footer, and onCreateViewHolder inflates the matching layout. Item rows show an image and a
 * price prefixed by a string resource. Tapping an item reports the item and its adapter position
 * to the item listener, while tapping the footer calls the footer listener. The caller's list is
 * held by reference, not copied.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ShopItemDto;
import com.garrinex.libs.utils.ImageUtil;

import java.util.List;

public class ShopsItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ShopItemDto> mItems;
    private OnRecyViewItemClickListener mClickListener;
    private OnRecyViewFooterClickListener footerClickListener;
    /**
     * These are the view type codes. Content rows are positions 0 to size-1 and the footer is
     * position size; for example, with 3 items, positions 0 to 2 are content and 3 is the footer.
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    public ShopsItemAdapter(List<ShopItemDto> items, Context cxt, OnRecyViewItemClickListener c, OnRecyViewFooterClickListener fc) {
        mItems = items;
        mContext = cxt;
        mClickListener = c;
        footerClickListener = fc;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shops_seller_item, viewGroup, false), mClickListener);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.shops_seller_list_item_footer, viewGroup, false), footerClickListener);
        }
        // getItemViewType returns only the two types above, so this fallback is not reached.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
       // A position equal to the size is the footer case, because getItemCount adds exactly one
       // row past the list.
       if (position >= mItems.size()) {
           return ITEM_TYPE_BOTTOM;
       }
       return ITEM_TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        if (itemViewHolder instanceof ItemViewHolder && position <= mItems.size()) {
            ShopItemDto shopItemDto = mItems.get(position);
            // Clearing the drawable when there is no URL keeps a recycled holder from showing the
            // previous item's image.
            if (!TextUtils.isEmpty(shopItemDto.getItemImgUrl())) {
                ImageUtil.getInstance().showImageUrl(shopItemDto.getItemImgUrl(), ((ItemViewHolder) itemViewHolder).item_cion);
            } else {
                ((ItemViewHolder) itemViewHolder).item_cion.setImageDrawable(null);
            }

            // An empty price hides the view instead of showing the prefix alone. Visibility is set
            // in both branches because holders are recycled.
            if (!TextUtils.isEmpty(shopItemDto.getMinPrice())) {
                ((ItemViewHolder) itemViewHolder).item_price.setVisibility(View.VISIBLE);
                ((ItemViewHolder) itemViewHolder).item_price.setText(mContext.getString(R.string.uint) + shopItemDto.getMinPrice());
            } else {
                ((ItemViewHolder) itemViewHolder).item_price.setVisibility(View.GONE);
            }
        } else if (itemViewHolder instanceof FooterViewHolder) {

        }
    }

    // One extra row for the footer
    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the footer.
        return mItems != null ? mItems.size() + 1 : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView item_cion;
        TextView item_price;
        OnRecyViewItemClickListener mListener;

        public ItemViewHolder(View view, OnRecyViewItemClickListener mListener) {
            super(view);
            this.mListener = mListener;
            item_cion = (ImageView) view.findViewById(R.id.shops_seller_item_icon);
            item_price = (TextView) view.findViewById(R.id.shops_seller_item_price);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes straight into mItems, which matches only because item
            // rows come before the footer.
            mClickListener.clickOnItem(v, mItems.get(getPosition()),getPosition());
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout footer;
        OnRecyViewFooterClickListener listener;

        public FooterViewHolder(View view, OnRecyViewFooterClickListener mListener) {
            super(view);
            this.listener = mListener;
            footer = (LinearLayout) view.findViewById(R.id.ll_daily_deals);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The footer binds no data, so only the clicked view is passed on.
            listener.clickOnFooter(v);
        }
    }

    public interface OnRecyViewItemClickListener {
        void clickOnItem(View v, ShopItemDto shopItemDto, int position);
    }

    public interface OnRecyViewFooterClickListener {
        void clickOnFooter(View v);
    }
}
