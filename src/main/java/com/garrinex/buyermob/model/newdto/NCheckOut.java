/*
 * Carries checkout figures: a numeric amount, an order-id string, a local amount as text, and the
 * same local-currency flag, text and layout trio used by NewCart.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NCheckOut extends DataObject {

    /**
     * amount is a double but localAmount is a String. The local figure therefore needs parsing
     * before any arithmetic, and it can be null while amount defaults to 0.0.
     */
    private double amount;
    private String orderIds;
    private String localAmount;
    private String localCurrencyFlag;
    private String localCurrencyText;
    /**
     * Primitive int, so an unset layout reads as 0.
     */
    private int localCurrencyLayout;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getLocalAmount() {
        return localAmount;
    }

    public void setLocalAmount(String localAmount) {
        this.localAmount = localAmount;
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
