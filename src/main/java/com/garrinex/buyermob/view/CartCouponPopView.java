/*
 * Shows a full-screen popup listing cart coupons in a RecyclerView and passes a tap on an eligible
 * coupon to the caller's bind listener. The constructor inflates the layout and wires the close
 * and empty views to dismiss the popup. setCouponsData then supplies the coupons and the listener,
 * and it must run before a tap can reach mClickListener.
 */
package com.garrinex.buyermob.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.adapter.CartCouponAdapter;
import com.garrinex.buyermob.adapter.CartNewAdapter;
import com.garrinex.buyermob.model.newcart.CartCouponDto;
import com.garrinex.buyermob.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CartCouponPopView extends PopupWindow {
    private List<CartCouponDto> coupons = new ArrayList<CartCouponDto>();
    private CartCouponAdapter adapter;
    private View mView;
    private RecyclerView coupon_list;
    private Context mContext;
    private OnBindCouponListener mClickListener;

    public CartCouponPopView(Context context) {
        this(context, null);
    }

    public CartCouponPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_cart_coupon_ll, null, false);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimationSKU);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the content dismiss the popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        coupon_list = (RecyclerView) mView.findViewById(R.id.cart_coupon_list);
        mView.findViewById(R.id.cart_coupon_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mView.findViewById(R.id.cart_coupon_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mView);
    }

    public void setCouponsData(List<CartCouponDto> couponsData, OnBindCouponListener bindCouponListener) {
        // Replaces any earlier coupons rather than appending to them.
        if (!coupons.isEmpty()) {
            coupons.clear();
        }
        coupons.addAll(couponsData);
        mClickListener = bindCouponListener;
        coupon_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        coupon_list.addItemDecoration(new ViewUtil.SpaceItemDecoration(20));
        // With an empty list no adapter is built, so the list gets the field's previous adapter,
        // or null if none was built yet.
        if (!coupons.isEmpty()) {
            adapter = new CartCouponAdapter(coupons, mContext, new CartCouponAdapter.OnRecyViewItemClickListener() {
                @Override
                public void clickOnItem(TextView states, CartCouponDto coupon) {
                    // Binds only a coupon the buyer has not yet bound, with copies left and whose
                    // code is not already in CartNewAdapter.cart_coupons; e.g. total 10 and used
                    // 10 leaves 0, so the tap is ignored.
                    if (!coupon.isIfBuyerBind() && (coupon.getTotalNumber() - coupon.getUsedNumber()) > 0 && CartNewAdapter.cart_coupons.lastIndexOf(coupon.getCouponCode()) == -1) {
                        mClickListener.bindCoupon(states, coupon.getCouponCode());
                    }
                }
            });
        }
        coupon_list.setAdapter(adapter);
    }

    public interface OnBindCouponListener {
        /**
         * Called with the tapped item's status TextView and the coupon's code.
         */
        void bindCoupon(TextView states, String couponCode);
    }
}
