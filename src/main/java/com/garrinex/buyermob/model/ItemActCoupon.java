package com.garrinex.buyermob.model;

/**
 * A store coupon (data.resultList of the seller coupon answer).
 */
public class ItemActCoupon extends DataObject {

	private String couponCode;
	/**
	 * "3" marks a coupon that shows the type label.
	 */
	private String platform;
	private String couponAmount;
	private String minOrderAmount;
	private int usedNumber;
	/**
	 * 0 means no issue limit.
	 */
	private int totalNumber;
	/**
	 * Milliseconds.
	 */
	private long endDate;
	/**
	 * True once the buyer holds this coupon.
	 */
	private boolean ifBuyerBind;

	public String getCouponCode() {
		return couponCode;
	}

	public String getPlatform() {
		return platform;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public String getMinOrderAmount() {
		return minOrderAmount;
	}

	public int getUsedNumber() {
		return usedNumber;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public long getEndDate() {
		return endDate;
	}

	public boolean isIfBuyerBind() {
		return ifBuyerBind;
	}

	public void setIfBuyerBind(boolean ifBuyerBind) {
		this.ifBuyerBind = ifBuyerBind;
	}
}
