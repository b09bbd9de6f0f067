/*
 * Binds one row per order review, made of a buyer section and a seller section. Each section is
 * shown only when its performance object is non-null. In each section, a score string of "1", "0"
 * or "-1" chooses a smile icon and a grade label from the review_order_grade array. The buyer
 * section also shows the order number and nests a ReviewDetailItemAdapter with per-product
 * reviews. The seller section nests a ReviewDetailTextAdapter with the seller's review texts. Taps
 * on the buyer title row are reported through BaseQuickAdapter's child-click mechanism.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ReviewOrderDto;
import com.garrinex.buyermob.utils.ViewUtil;

import java.util.List;

public class ReviewOrderAdapter extends BaseQuickAdapter<ReviewOrderDto, BaseViewHolder> {
    private Context mContext;
    private FragmentManager fm;
    public ReviewOrderAdapter(Context c, List<ReviewOrderDto> data, FragmentManager fragmentManager) {
        super(R.layout.review_list_order_item, data);
        mContext = c;
        fm = fragmentManager;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReviewOrderDto reviewOrderDto) {
        // The buyer section is shown only when there is buyer performance data. When it is null,
        // the rest of the section is not bound.
        baseViewHolder.setVisible(R.id.review_buyer_ll, null != reviewOrderDto.getBuyerOrderPerform());
        if(null != reviewOrderDto.getBuyerOrderPerform()) {
            if(!TextUtils.isEmpty(reviewOrderDto.getBuyerOrderPerform().getScore())) {
                // "1", "0" and "-1" map to grade array entries 0, 1 and 2. Any other non-empty
                // score sets neither the icon nor the grade text.
                if(TextUtils.equals("1", reviewOrderDto.getBuyerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_title_icon, R.drawable.icon_smile_selected01);
                    baseViewHolder.setText(R.id.review_order_title_grade, mContext.getResources().getStringArray(R.array.review_order_grade)[0]);
                } else if(TextUtils.equals("0", reviewOrderDto.getBuyerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_title_icon, R.drawable.icon_smile_selected02);
                    baseViewHolder.setText(R.id.review_order_title_grade, mContext.getResources().getStringArray(R.array.review_order_grade)[1]);
                } else if(TextUtils.equals("-1", reviewOrderDto.getBuyerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_title_icon, R.drawable.icon_smile_selected03);
                    baseViewHolder.setText(R.id.review_order_title_grade, mContext.getResources().getStringArray(R.array.review_order_grade)[2]);
                }
            }
            // When the RFX number is empty, the order label is blank. Otherwise it shows the
            // localized order label, a colon and the number.
            baseViewHolder.setText(R.id.review_order_title_id, TextUtils.isEmpty(reviewOrderDto.getRfxNo()) ? "" : mContext.getString(R.string.item_order) + ": " + reviewOrderDto.getRfxNo());
            // Registers the title row for BaseQuickAdapter's item-child click callback, so the
            // screen using this adapter handles the tap.
            baseViewHolder.addOnClickListener(R.id.review_order_title_ll);
            // The product list is visible only for a non-null, non-empty review list. An adapter
            // is still set below in every case, and it stays empty when the reviews are null.
            baseViewHolder.setVisible(R.id.review_order_detail_list, null != reviewOrderDto.getItemReviews() && !reviewOrderDto.getItemReviews().isEmpty());
            RecyclerView item_list = baseViewHolder.getView(R.id.review_order_detail_list);
            item_list.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            // The buyer id becomes the type string of the nested text adapters. Reviews written by
            // the buyer then use the send layout, and all others use the reply layout.
            ReviewDetailItemAdapter buyer = new ReviewDetailItemAdapter(mContext, reviewOrderDto.getBuyerId(), fm);
            if(null != reviewOrderDto.getItemReviews()) {
                buyer.setDetail(reviewOrderDto.getItemReviews());
            }
            item_list.setAdapter(buyer);
        }

        // The seller section is handled on its own. A row can show the buyer section, the seller
        // section, both or neither.
        baseViewHolder.setVisible(R.id.review_seller_ll, null != reviewOrderDto.getSellerOrderPerform());
        if(null != reviewOrderDto.getSellerOrderPerform()) {
            // The same score-to-icon-and-grade mapping as the buyer section, applied to the
            // seller's views.
            if(!TextUtils.isEmpty(reviewOrderDto.getSellerOrderPerform().getScore())) {
                if(TextUtils.equals("1", reviewOrderDto.getSellerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_detail_seleler_icon, R.drawable.icon_smile_selected01);
                    baseViewHolder.setText(R.id.review_order_detail_seleler_grade, mContext.getResources().getStringArray(R.array.review_order_grade)[0]);
                } else if(TextUtils.equals("0", reviewOrderDto.getSellerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_detail_seleler_icon, R.drawable.icon_smile_selected02);
                    baseViewHolder.setText(R.id.review_order_detail_seleler_grade,  mContext.getResources().getStringArray(R.array.review_order_grade)[1]);
                } else if(TextUtils.equals("-1", reviewOrderDto.getSellerOrderPerform().getScore())) {
                    baseViewHolder.setImageResource(R.id.review_order_detail_seleler_icon, R.drawable.icon_smile_selected03);
                    baseViewHolder.setText(R.id.review_order_detail_seleler_grade,  mContext.getResources().getStringArray(R.array.review_order_grade)[2]);
                }
            }
            // Unlike the buyer list, this list is visible for any non-null review list, even an
            // empty one.
            baseViewHolder.setVisible(R.id.review_order_detail_seleler_list, null != reviewOrderDto.getSellerOrderPerform().getReviews());
            if(null != reviewOrderDto.getSellerOrderPerform().getReviews()) {
                RecyclerView seller_list = baseViewHolder.getView(R.id.review_order_detail_seleler_list);
                seller_list.setLayoutManager(new ViewUtil.SyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                // The supplier id decides which reviews use the send layout. false hides the
                // helpful/unhelpful row in those rows.
                ReviewDetailTextAdapter seller = new ReviewDetailTextAdapter(mContext, reviewOrderDto.getSupplierId(), false, fm);
                seller.setDetailText(reviewOrderDto.getSellerOrderPerform().getReviews());
                seller_list.setAdapter(seller);
            }
        }


    }
}
