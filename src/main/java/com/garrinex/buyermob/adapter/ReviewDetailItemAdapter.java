/*
 * Shows one row per reviewed product, with the product image, the product name and a nested
 * vertical list of that product's review texts. Data comes in through setDetail, which copies it
 * into the adapter's own list. Each bind builds a new ReviewDetailTextAdapter for the nested list
 * and passes on the same type string and FragmentManager, so text rows can open their pop-up.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ReviewDetailItemDto;
import com.garrinex.buyermob.utils.ViewUtil;
import com.garrinex.libs.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Inner adapter in the order-review screen; ReviewOrderAdapter creates one per order and passes
 * the buyer id as the type string.
 */
public class ReviewDetailItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<ReviewDetailItemDto> detail = new ArrayList<>();
    private String text_type;
    FragmentManager fragmentManager;
    public ReviewDetailItemAdapter(Context c, String type, FragmentManager fm) {
        mContext = c;
        text_type = type;
        fragmentManager = fm;
    }
    public List<ReviewDetailItemDto> getDetail() {
        return detail;
    }
    /**
     * Replaces the contents of the list instead of keeping the caller's list, so later changes to
     * d do not show here; d must be non-null. It does not notify the RecyclerView, so call it
     * before setAdapter.
     */
    public void setDetail(List<ReviewDetailItemDto> d) {
        if(!detail.isEmpty()) {
            detail.clear();
        }
        detail.addAll(d);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReviewDetailViewHolder(LayoutInflater.from(mContext).inflate(R.layout.review_list_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only this holder type is created, so the check always passes.
        if(holder instanceof ReviewDetailViewHolder) {
            ReviewDetailItemDto detailDto = getDetail().get(position);
            // An empty URL clears the drawable, so a recycled holder does not keep the previous
            // product's image.
            if(!TextUtils.isEmpty(detailDto.getProductImageUrl())) {
                ImageUtil.getInstance().showImageUrl(detailDto.getProductImageUrl(), ((ReviewDetailViewHolder)holder).item_icon);
            } else {
                ((ReviewDetailViewHolder)holder).item_icon.setImageDrawable(null);
            }
            if(!TextUtils.isEmpty(detailDto.getProductName())) {
                ((ReviewDetailViewHolder)holder).item_name.setText(detailDto.getProductName());
            } else {
                ((ReviewDetailViewHolder)holder).item_name.setText("");
            }
            ((ReviewDetailViewHolder)holder).item_detail_list.setVisibility(!detailDto.getReviews().isEmpty() ? View.VISIBLE: View.GONE);
            // getReviews() must be non-null, because isEmpty is called on it both here and in the
            // line above. When the list is empty, the nested list stays hidden and keeps whatever
            // adapter it already had.
            if(!detailDto.getReviews().isEmpty()) {
                ((ReviewDetailViewHolder)holder).item_detail_list.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // The true flag turns on the helpful and unhelpful counts row in each text row
                // that uses the send layout.
                ReviewDetailTextAdapter buyer = new ReviewDetailTextAdapter(mContext, text_type, true, fragmentManager);
                buyer.setDetailText(detailDto.getReviews());
                ((ReviewDetailViewHolder)holder).item_detail_list.setAdapter(buyer);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return !getDetail().isEmpty() ? getDetail().size():0;
    }

    class ReviewDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView item_name;
        RecyclerView item_detail_list;
        public ReviewDetailViewHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.review_order_list_detail_item_icon);
            item_name = (TextView) itemView.findViewById(R.id.review_order_list_detail_item_name);
            item_detail_list = (RecyclerView) itemView.findViewById(R.id.review_order_list_detail_item_list);
        }
    }
}
