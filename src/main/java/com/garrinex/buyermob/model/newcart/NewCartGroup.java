/*
 * Groups cart items under one supplier: a linked list of NewCartItem entries, the Supplier, a list
 * of CartCouponDto and an item count, all with plain accessors.
 */
package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;

import java.util.LinkedList;
import java.util.List;

public class NewCartGroup extends DataObject {

    /**
     * Boxed and may be null. It is stored apart from cartItems, so its value and cartItems.size()
     * can differ.
     */
    private Integer cartItemCount;// suppiler 中产品的数量--
    private LinkedList<NewCartItem> cartItems;
    private Supplier supplier;
    private List<CartCouponDto> couponList;

    public Integer getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(Integer cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public LinkedList<NewCartItem> getCartItems() {
        return cartItems;
    }

    public void setCartItems(LinkedList<NewCartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        this.supplier = supplier;
    }

    public List<CartCouponDto> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CartCouponDto> couponList) {
        this.couponList = couponList;
    }
}
