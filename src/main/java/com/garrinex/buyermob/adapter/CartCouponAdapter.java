/*
 * Lists the coupons offered in the shopping cart in a RecyclerView, followed by one fixed footer
 * row. The item count is the coupon count plus one, getItemViewType turns any index past the last
 * coupon into the footer type, and onCreateViewHolder picks the layout by that type. Binding fills
 * only coupon rows: amount and minimum-order text, end date, an app badge, and a status button
 * whose label depends on whether the buyer already holds the coupon, whether stock remains, and
 * whether its code is in CartNewAdapter's static coupon list. Taps on a coupon row or its status
 * button go to the listener given to the constructor.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.newcart.CartCouponDto;
import com.garrinex.buyermob.utils.FormatDateUtil;

import java.util.List;

/**
 * 购物车 优惠券 Adapter
 */

public class CartCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types: one CONTENT row per coupon and a single BOTTOM footer row.
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    private Context mContext;
    private List<CartCouponDto> coupons;
    private OnRecyViewItemClickListener mClickListener;


    public CartCouponAdapter(List<CartCouponDto> couponList, Context context, OnRecyViewItemClickListener listener) {
        mContext = context;
        coupons = couponList;
        mClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 coupons, positions 0 to 2 are coupons and position 3 is the footer; with a null
        // list this is not reached because the count is then 0.
        return position >= coupons.size() ? ITEM_TYPE_BOTTOM : ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT)
            return new CouponViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_cart_coupon_item, viewGroup, false), mClickListener);
        else if (viewType == ITEM_TYPE_BOTTOM)
            return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_cart_coupon_item_bottom, viewGroup, false));
        // getItemViewType returns only the two types above, so this null is not produced by this
        // adapter's own type logic.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Footer rows fail this check and keep the content their layout defines.
        if (viewHolder instanceof CouponViewHolder) {
            CartCouponDto coupon = coupons.get(i);
            ((CouponViewHolder) viewHolder).sum.setText(mContext.getString(R.string.currency_uint) + coupon.getCouponAmount() + " " + mContext.getString(R.string.item_title_discount) + " " + mContext.getString(R.string.uint) + coupon.getMinOrderAmount());
            ((CouponViewHolder) viewHolder).date.setText(mContext.getString(R.string.store_coupon_expire, FormatDateUtil.formatDataTimeToCoupon(coupon.getEndDate())));

            // Only a platform value equal to "3" shows the app badge; null or any other value
            // hides it, which also resets a recycled row.
            if (coupon.getPlatform() != null && TextUtils.equals("3", coupon.getPlatform())) {
                ((CouponViewHolder) viewHolder).app.setVisibility(View.VISIBLE);
            } else ((CouponViewHolder) viewHolder).app.setVisibility(View.GONE);

            // Status is chosen in order: a coupon bound to the buyer reads as received; otherwise
            // remaining stock (total minus used) above 0 reads as get, unless the code is already
            // in CartNewAdapter.cart_coupons, which also reads as received; total 50 with 50 used
            // leaves 0 and reads as out.
            if (coupon.isIfBuyerBind()) {
                ((CouponViewHolder) viewHolder).states.setText(R.string.cart_coupon_received);
                ((CouponViewHolder) viewHolder).states.setBackgroundResource(R.drawable.cart_coupon_normal);
            } else if (coupon.getTotalNumber() - coupon.getUsedNumber() > 0) {
                if (CartNewAdapter.cart_coupons.lastIndexOf(coupon.getCouponCode()) == -1) {
                    ((CouponViewHolder) viewHolder).states.setText(R.string.cart_coupon_get);
                    ((CouponViewHolder) viewHolder).states.setBackgroundResource(R.drawable.cart_coupon_selected);
                } else {
                    ((CouponViewHolder) viewHolder).states.setText(R.string.cart_coupon_received);
                    ((CouponViewHolder) viewHolder).states.setBackgroundResource(R.drawable.cart_coupon_normal);
                }
            } else {
                ((CouponViewHolder) viewHolder).states.setText(R.string.cart_coupon_out);
                ((CouponViewHolder) viewHolder).states.setBackgroundResource(R.drawable.cart_coupon_normal);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer; a null list gives no rows at all, footer included.
        return coupons != null ? coupons.size() + 1 : 0;
    }

    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sum;
        TextView date;
        TextView states;
        TextView app;
        OnRecyViewItemClickListener mListener;

        public CouponViewHolder(View itemView, OnRecyViewItemClickListener listener) {
            super(itemView);
            mListener = listener;
            sum = (TextView) itemView.findViewById(R.id.cart_coupon_item_sum);
            date = (TextView) itemView.findViewById(R.id.cart_coupon_item_data);
            states = (TextView) itemView.findViewById(R.id.cart_coupon_item_states);
            app = (TextView) itemView.findViewById(R.id.cart_coupon_item_app);


            // The status button and the whole row share one handler, which always passes the
            // status TextView, so the listener gets the button whichever was tapped.
            states.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The holder's current position picks the coupon; the footer has no click handler, so
            // footer rows never reach this.
            mClickListener.clickOnItem(states,coupons.get(getPosition()));
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView note;

        public BottomViewHolder(View itemView) {
            super(itemView);
            note = (TextView) itemView.findViewById(R.id.coupon_bottom);
        }

    }

    public interface OnRecyViewItemClickListener {
        void clickOnItem(TextView textView, CartCouponDto coupon);

    }

}
