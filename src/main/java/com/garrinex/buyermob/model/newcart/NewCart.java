/*
 * Holds one cart: an overall item count, a VIP flag, a linked list of NewCartGroup entries, and
 * local-currency data (rate, flag, text, layout). The model nests three levels: NewCart holds
 * NewCartGroup objects, and each group holds NewCartItem objects plus a supplier and a coupon
 * list. Every value is read and written through plain accessors with no checks.
 */
package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;

import java.util.LinkedList;

public class NewCart extends DataObject {
    /**
     * Boxed Integer, so it is null until set, and unboxing it into an int then throws
     * NullPointerException. It is stored on its own and never summed from the groups' counts.
     */
    private Integer cartItemCount;//购物车类型整体产品数量
    private boolean isVipBuyer;
    private LinkedList<NewCartGroup> cartItemGroups;
    /**
     * Primitive double, so an unset rate reads as 0.0 rather than null, and a caller cannot tell a
     * missing rate from a zero one.
     */
    private double localRate;
    private String localCurrencyFlag;
    private String localCurrencyText;
    private int localCurrencyLayout;

    public Integer getCartItemCount() {
        return cartItemCount;
    }

    public void setCartItemCount(Integer cartItemCount) {
        this.cartItemCount = cartItemCount;
    }

    public boolean isVipBuyer() {
        return isVipBuyer;
    }

    public void setVipBuyer(boolean vipBuyer) {
        isVipBuyer = vipBuyer;
    }

    public LinkedList<NewCartGroup> getCartItemGroups() {
        return cartItemGroups;
    }

    public void setCartItemGroups(LinkedList<NewCartGroup> cartItemGroups) {
        this.cartItemGroups = cartItemGroups;
    }

    public double getLocalRate() {
        return localRate;
    }

    public void setLocalRate(double localRate) {
        this.localRate = localRate;
    }

    public String getLocalCurrencyFlag() {
        return localCurrencyFlag;
    }

    public void setLocalCurrencyFlag(String localCurrencyFlag) {
        this.localCurrencyFlag = localCurrencyFlag;
    }

    public String getLocalCurrencyText() {
        return localCurrencyText;
    }

    public void setLocalCurrencyText(String localCurrencyText) {
        this.localCurrencyText = localCurrencyText;
    }

    public int getLocalCurrencyLayout() {
        return localCurrencyLayout;
    }

    public void setLocalCurrencyLayout(int localCurrencyLayout) {
        this.localCurrencyLayout = localCurrencyLayout;
    }
}
