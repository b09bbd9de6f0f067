/*
 * Describes one coupon: campaign and buyer identifiers, a code and a name, two long amounts
 * (amount and orderAmo), start and end times as longs, a valid-day count, a usability flag and two
 * text classifiers (type and allcategory). The class only stores values. It does not check that
 * startDate comes before endDate, and it does not derive canUse from the dates.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NCouponDto extends DataObject implements Serializable {

    private String campaignid;
    private String couponcode;
    private String ampaignname;
    private String couponBuyerId;
    /**
     * Both amounts are whole longs, so they default to 0 when absent and cannot hold fractions
     * directly. This class does not fix their unit.
     */
    private long amount;
    private long orderAmo;
    /**
     * Dates are stored as bare longs with no unit or time zone attached here, and an unset date
     * reads as 0.
     */
    private long startDate;
    private long endDate;
    private long validDay;//Days
    /**
     * Defaults to false when not supplied.
     */
    private boolean canUse;
    private String type;//category seller
    private String allcategory; //ture a=all f=part


    public String getCampaignid() {
        return campaignid;
    }

    public void setCampaignid(String campaignid) {
        this.campaignid = campaignid;
    }

    public String getAmpaignname() {
        return ampaignname;
    }

    public void setAmpaignname(String ampaignname) {
        this.ampaignname = ampaignname;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public String getCouponBuyerId() {
        return couponBuyerId;
    }

    public void setCouponBuyerId(String couponBuyerId) {
        this.couponBuyerId = couponBuyerId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getOrderAmo() {
        return orderAmo;
    }

    public void setOrderAmo(long orderAmo) {
        this.orderAmo = orderAmo;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getValidDay() {
        return validDay;
    }

    public void setValidDay(long validDay) {
        this.validDay = validDay;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAllcategory() {
        return allcategory;
    }

    public void setAllcategory(String allcategory) {
        this.allcategory = allcategory;
    }
}
