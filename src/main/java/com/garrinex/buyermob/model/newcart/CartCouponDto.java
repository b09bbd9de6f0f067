package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;

/**
 * A seller coupon offered in the cart.
 */
public class CartCouponDto extends DataObject {

	private String couponCode;
	private long couponAmount;
	/**
	 * Order amount from which the coupon applies.
	 */
	private long minOrderAmount;
	/**
	 * Milliseconds.
	 */
	private long endDate;
	/**
	 * "3" for an app-only coupon.
	 */
	private String platform;
	private int totalNumber;
	private int usedNumber;
	/**
	 * True when the buyer already holds this coupon.
	 */
	private boolean ifBuyerBind;

	public String getCouponCode() {
		return couponCode;
	}

	public long getCouponAmount() {
		return couponAmount;
	}

	public long getMinOrderAmount() {
		return minOrderAmount;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getPlatform() {
		return platform;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public int getUsedNumber() {
		return usedNumber;
	}

	public boolean isIfBuyerBind() {
		return ifBuyerBind;
	}
}
