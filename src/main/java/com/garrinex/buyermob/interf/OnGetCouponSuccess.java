/*
 * Callback receiving the MyCouponInfo of a coupon that was added.
 */
package com.garrinex.buyermob.interf;

import com.garrinex.buyermob.model.list.MyCouponInfo;

public interface OnGetCouponSuccess {

	public void addCouponSuccess(MyCouponInfo promotion);

}
