package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * VIP offer of an item.
 */
public class NItemVipDto extends DataObject {

	/**
	 * Price factor, e.g. 0.9 for 10% off.
	 */
	private Double discount;
	private Double minVipPrice;
	private Double maxVipPrice;

	public Double getDiscount() {
		return discount;
	}

	public Double getMinVipPrice() {
		return minVipPrice;
	}

	public Double getMaxVipPrice() {
		return maxVipPrice;
	}
}
