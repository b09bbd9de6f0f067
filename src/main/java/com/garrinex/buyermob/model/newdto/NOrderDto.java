package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.newcart.Supplier;

import java.util.List;

/**
 * One order (one seller) of the order preview.
 */
public class NOrderDto extends DataObject {

	private String orderId;
	private Supplier supplier;
	private List<NOrderItemDto> orderItemDTOList;
	/**
	 * Platform and seller coupons in use; null when none.
	 */
	private NCouponDto couponDTO;
	private NCouponDto sellerCouponDTO;

	public String getOrderId() {
		return orderId;
	}

	public Supplier getSupplier() {
		return supplier;
	}

	public List<NOrderItemDto> getOrderItemDTOList() {
		return orderItemDTOList;
	}

	public NCouponDto getCouponDTO() {
		return couponDTO;
	}

	public NCouponDto getSellerCouponDTO() {
		return sellerCouponDTO;
	}
}
