/*
 * Extends NCouponDto with couponType, plateForm, timeState, couponStatus, sellerName,
 * specailCategorys, refundOrderId, supplierSeq and useSite, all held as Strings. The subclass adds
 * no behaviour beyond plain accessors, and every added field starts null until its setter runs.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.newdto.NCouponDto;

public class MyCouponInfo extends NCouponDto {

    private String couponType;
    private String plateForm;
    /**
     * timeState and couponStatus are independent strings; setting one never updates the other, so
     * a caller reading both has to accept that they may disagree.
     */
    private String timeState;
    private String couponStatus;
    private String sellerName;
    /**
     * specailCategorys holds all its entries in one String, so splitting it, where needed, falls
     * to the caller.
     */
    private String specailCategorys;
    private String refundOrderId;
    /**
     * supplierSeq is a private field with its own accessors here; if NCouponDto declares accessors
     * of the same name, these override them.
     */
    private String supplierSeq;
    private String useSite;

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getPlateForm() {
        return plateForm;
    }

    public void setPlateForm(String plateForm) {
        this.plateForm = plateForm;
    }

    public String getTimeState() {
        return timeState;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getSpecailCategorys() {
        return specailCategorys;
    }

    public void setSpecailCategorys(String specailCategorys) {
        this.specailCategorys = specailCategorys;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public String getSupplierSeq() {
        return supplierSeq;
    }

    public void setSupplierSeq(String supplierSeq) {
        this.supplierSeq = supplierSeq;
    }

    public String getUseSite() {
        return useSite;
    }

    public void setUseSite(String useSite) {
        this.useSite = useSite;
    }
}
