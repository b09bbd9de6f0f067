/*
 * Extends ProductDto with discount rate, minimum order, VIP price, a VIP marker and a VIP discount
 * rate, all as strings.
 */
package com.garrinex.buyermob.model.index;

public class ProductLPDto extends ProductDto{
	private String discountRate;
	/**
	 * Text, not a number, so no minimum or range is enforced.
	 */
	private String min_order;
	private String vip_price;
	/**
	 * A string rather than a boolean, so callers decide which values mean true.
	 */
	private String is_vip_pro;
	private String vip_discountRate;
	
	public String getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(String discountRate) {
		this.discountRate = discountRate;
	}

	public String getMin_order() {
		return min_order;
	}

	public void setMin_order(String min_order) {
		this.min_order = min_order;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getIs_vip_pro() {
		return is_vip_pro;
	}

	public void setIs_vip_pro(String is_vip_pro) {
		this.is_vip_pro = is_vip_pro;
	}

	public String getVip_discountRate() {
		return vip_discountRate;
	}

	public void setVip_discountRate(String vip_discountRate) {
		this.vip_discountRate = vip_discountRate;
	}
}
