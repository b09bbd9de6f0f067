package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A quantity range of a SKU with its prices. Prices are text as sent.
 */
public class NWholesaleQtyRangeDto extends DataObject {

	private int startQty;
	private int endQty;
	private String originalPrice;
	private String promDiscountPrice;
	private String vipPrice;

	public int getStartQty() {
		return startQty;
	}

	public int getEndQty() {
		return endQty;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getPromDiscountPrice() {
		return promDiscountPrice;
	}

	public String getVipPrice() {
		return vipPrice;
	}
}
