/*
 * Describes a payment coupon: an ended flag, a condition or name string, a period and start and
 * expiry times.
 */
package com.garrinex.buyermob.model;

/**
 * 优惠券实体
 */
public class PayCouponDto extends DataObject {
    /**
     * 是否已经结束，true已经结束，false未结束
     */
    private boolean isEnd;
    /**
     * 优惠券名称
     */
    private String couponAmountCondition;
    /**
     * 优惠券周期
     */
    private int couponPeriod;
    /**
     * 优惠券开始时间
     */
    private long couponStartTime;
    /**
     * 优惠券结束时间
     */
    private long couponExpireTime;

    /**
     * Accessors isEnd and setEnd make the bean property name end, not isEnd.
     */
    public boolean isEnd() {
        return isEnd;
    }

    /**
     * The flag is stored on its own, not derived from the start or expiry times.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getCouponAmountCondition() {
        return couponAmountCondition;
    }

    public void setCouponAmountCondition(String couponAmountCondition) {
        this.couponAmountCondition = couponAmountCondition;
    }

    /**
     * couponPeriod is a bare int whose unit this class does not define.
     */
    public int getCouponPeriod() {
        return couponPeriod;
    }

    public void setCouponPeriod(int couponPeriod) {
        this.couponPeriod = couponPeriod;
    }

    /**
     * Start and expiry are longs with no check that the start comes before the expiry.
     */
    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public long getCouponExpireTime() {
        return couponExpireTime;
    }

    public void setCouponExpireTime(long couponExpireTime) {
        this.couponExpireTime = couponExpireTime;
    }
}
