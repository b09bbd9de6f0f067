/*
 * Renders store coupons in a RecyclerView as cards with a top part and a status strip at the
 * bottom. The top part holds the amount, the minimum-order limit and an optional platform label.
 * onBindViewHolder picks one of three card states from the used and total counts and from whether
 * the buyer already holds the coupon: claimable, already received, or all claimed. Only the
 * claimable state enables the tappable info area. Each holder reports taps to the listener given
 * to the adapter's constructor, with the coupon at the holder's current position.
 */
package com.garrinex.buyermob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.ItemActCoupon;
import com.garrinex.libs.utils.ResourceUtil;

import java.util.List;

public class ItemActCouponAdapter extends RecyclerView.Adapter<ItemActCouponAdapter.ItemViewHolder> {
    private List<ItemActCoupon> mCoupons;
    private Context mContext;
    private OnRecyViewItemClickListener mClickListener;

    public ItemActCouponAdapter(List<ItemActCoupon> mCoupons, Context mContext, OnRecyViewItemClickListener mClickListener) {
        this.mCoupons = mCoupons;
        this.mContext = mContext;
        this.mClickListener = mClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mCoupons != null) {
            return mCoupons.size();
        } else {
            return 0;
        }

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the RecyclerView with attachToRoot false keeps the layout params from
        // the item XML.
        ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.itemact_coupon_item, viewGroup, false),mClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int i) {
        ItemActCoupon coupon = mCoupons.get(i);
        int usedCoupons = coupon.getUsedNumber();
        int totalCoupons = coupon.getTotalNumber();
        // Only platform "3" shows the type label; a null platform hides it like any other value.
        if (coupon.getPlatform() != null && coupon.getPlatform().equals("3")) {
            itemViewHolder.coupon_type.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.coupon_type.setVisibility(View.GONE);
        }
        // The amount is prefixed with the unit string, and the limit text puts the minimum order
        // amount into a format string.
        itemViewHolder.coupon_value.setText(ResourceUtil.getString(R.string.uint) + coupon.getCouponAmount());
        itemViewHolder.coupon_limit.setText(mContext.getString(R.string.store_coupon_use_limit, coupon.getMinOrderAmount()));
           //不限数量 或 优惠券没领完
        if (totalCoupons > usedCoupons | totalCoupons == 0) {
            //不能重复领取
            if (coupon.isIfBuyerBind()) {
                // The buyer already holds this coupon while stock remains. Every part switches to
                // the disabled drawables and colours, and the info area is disabled so taps no
                // longer reach the listener.
                itemViewHolder.item_top_bg.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_top);
                itemViewHolder.coupon_status.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_bottom);
                itemViewHolder.coupon_status.setText(ResourceUtil.getString(R.string.store_coupon_statue_received));
                itemViewHolder.coupon_status.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_statu_disable));
                itemViewHolder.coupon_info.setEnabled(false);
                itemViewHolder.coupon_value.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
                itemViewHolder.coupon_limit.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_disable));
                itemViewHolder.coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
            }else{
                // Claimable case, for example total 10 with used 3, or total 0 with any used
                // count, when the buyer does not hold the coupon. Normal drawables, colours and
                // the enabled state are restored here because a recycled card may have been
                // disabled.
                itemViewHolder.item_top_bg.setBackgroundResource(R.drawable.itemact_store_coupon_item_top);
                itemViewHolder.coupon_status.setBackgroundResource(R.drawable.itemact_store_coupon_item_bottom);
                itemViewHolder.coupon_status.setText(ResourceUtil.getString(R.string.store_coupon_statue_get));
                itemViewHolder.coupon_info.setEnabled(true);
                itemViewHolder.coupon_status.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_statu_normal));
                itemViewHolder.coupon_value.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_normal));
                itemViewHolder.coupon_limit.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_normal));
                itemViewHolder.coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_normal));
            }
            //优惠券都领取完了
        } else {
            // Reached when total is nonzero and used is at least total, e.g. total 10 and used 10.
            // The card is disabled in both cases; the status text only says whether this buyer
            // holds one or the coupons ran out.
            itemViewHolder.item_top_bg.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_top);
            itemViewHolder.coupon_status.setBackgroundResource(R.drawable.itemact_store_coupon_item_disable_bottom);
            if (coupon.isIfBuyerBind()) {
                itemViewHolder.coupon_status.setText(ResourceUtil.getString(R.string.store_coupon_statue_received));
                itemViewHolder.coupon_info.setEnabled(false);
                itemViewHolder.coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
            } else {
                itemViewHolder.coupon_status.setText(ResourceUtil.getString(R.string.store_coupon_statue_out));
                itemViewHolder.coupon_info.setEnabled(false);
                itemViewHolder.coupon_type.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
            }
            // Colours shared by both sold-out cases are set once, after the branch.
            itemViewHolder.coupon_status.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_statu_disable));
            itemViewHolder.coupon_value.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_value_disable));
            itemViewHolder.coupon_limit.setTextColor(ResourceUtil.getColor(R.color.item_act_coupon_limit_disable));
        }
    }



    /**
     * Finds its views once and registers itself as click listener on the info area only, so taps
     * elsewhere on the card do nothing.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout item_top_bg;
        TextView coupon_value;
        TextView coupon_limit;
        TextView coupon_status;
        TextView coupon_type;
        LinearLayout coupon_info;
        OnRecyViewItemClickListener mListener;

        public ItemViewHolder(View itemView, OnRecyViewItemClickListener mListener) {
            super(itemView);
            this.mListener = mListener;
            coupon_info = (LinearLayout) itemView.findViewById(R.id.ll_coupon_info);
            item_top_bg = (RelativeLayout) itemView.findViewById(R.id.item_coupon_top_bg);
            coupon_value = (TextView) itemView.findViewById(R.id.item_coupon_value);
            coupon_limit = (TextView) itemView.findViewById(R.id.item_coupon_limit);
            coupon_status = (TextView) itemView.findViewById(R.id.item_coupon_status);
            coupon_type = (TextView) itemView.findViewById(R.id.item_coupon_type);
            coupon_info.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so the coupon matches what the holder shows now,
            // even after rows move. The call goes to the adapter's listener, which must be
            // non-null.
            mClickListener.clickOnItem(v, mCoupons.get(getPosition()),getPosition());
        }
    }

    /**
     * Callback given to the constructor; it receives the tapped info view, the coupon and its
     * adapter position.
     */
    public interface OnRecyViewItemClickListener {
        void clickOnItem(View view,ItemActCoupon coupon,int position);
    }

}
