/*
 * Callbacks through which cart views ask their host to refresh the cart UI, move a group to the
 * cart, save an item for later or remove it, and claim a coupon.
 */
package com.garrinex.buyermob.interf;

import com.garrinex.buyermob.model.newcart.NewCartGroup;
import com.garrinex.buyermob.model.newcart.NewCartItem;
import com.garrinex.buyermob.view.CartCouponPopView;

public interface NewCartListener {
    public void RefresCartUI();
    public void move2Cart(NewCartGroup newCartGroup);        // 移动到购物车
    public void save4Later(NewCartItem data);                // 稍后购买
    public void save4LaterDel(NewCartItem data);                // 从稍后购买中移除
    /**
     * Receives the coupon popup that made the request together with the checkCoupon string.
     */
    public void getCoupon(CartCouponPopView cartCouponPopView, String checkCoupon);                  //领取优惠券
}
