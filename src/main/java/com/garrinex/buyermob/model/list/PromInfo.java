/*
 * Holds a promotion's start and end dates, discount rate, numeric promotion type and mobile-only
 * flag; it is Serializable and nested inside Commodity.
 */
package com.garrinex.buyermob.model.list;

import java.io.Serializable;
import java.util.Date;

public class PromInfo implements Serializable {
    /**
     * The Date getters return the stored object itself, so a caller that mutates the returned Date
     * changes this promotion's window.
     */
    private Date promStartDate;

    private Date promEndDate;

    /**
     * discountRate is a boxed Double that may be null, and unboxing a null into a double throws
     * NullPointerException; promoTypeId is primitive and reads 0 when unset.
     */
    private Double discountRate;

    private int promoTypeId;

    private boolean isMobileOnly;

    public Date getPromStartDate() {
        return promStartDate;
    }

    public void setPromStartDate(Date promStartDate) {
        this.promStartDate = promStartDate;
    }

    public Date getPromEndDate() {
        return promEndDate;
    }

    public void setPromEndDate(Date promEndDate) {
        this.promEndDate = promEndDate;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public int getPromoTypeId() {
        return promoTypeId;
    }

    public void setPromoTypeId(int promoTypeId) {
        this.promoTypeId = promoTypeId;
    }

    public boolean isMobileOnly() {
        return isMobileOnly;
    }

    public void setMobileOnly(boolean isMobileOnly) {
        this.isMobileOnly = isMobileOnly;
    }
}
