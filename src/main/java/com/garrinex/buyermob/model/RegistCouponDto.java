package com.garrinex.buyermob.model;

import java.util.List;

/**
 * Coupons offered on registering.
 */
public class RegistCouponDto extends DataObject {

	/**
	 * True when the offer is over.
	 */
	private boolean end;
	private List<PayCouponDto> couponList;

	public boolean isEnd() {
		return end;
	}

	public List<PayCouponDto> getCouponList() {
		return couponList;
	}
}
