/*
 * Describes one coupon campaign entry: a position index, a price, two order amounts and an expiry
 * date kept as a string.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class Coupon_campaign_info implements Serializable {
	
	private int index;
	
    /**
     * A boxed Long, so it may be null. Unboxing null, as in long p = getPrice(), throws
     * NullPointerException. The two order-amount fields behave the same way.
     */
    private Long price;

    private Long get_order_amount;

    private Long use_order_amount;

    /**
     * Stored as plain text; no parsing or date check happens here.
     */
    private String expiry_date;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public Long getGet_order_amount() {
		return get_order_amount;
	}

	public void setGet_order_amount(Long get_order_amount) {
		this.get_order_amount = get_order_amount;
	}

	public Long getUse_order_amount() {
		return use_order_amount;
	}

	public void setUse_order_amount(Long use_order_amount) {
		this.use_order_amount = use_order_amount;
	}

	public String getExpiry_date() {
		return expiry_date;
	}

	public void setExpiry_date(String expiry_date) {
		this.expiry_date = expiry_date;
	}
   
}
