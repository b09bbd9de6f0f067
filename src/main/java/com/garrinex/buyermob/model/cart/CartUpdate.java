/*
 * Describes one change to a cart line: which item, its new count and an optional remark.
 */
package com.garrinex.buyermob.model.cart;

public class CartUpdate {
	private String cart_item_id;
	/**
	 * The count is a string, so nothing here forces it to be numeric or positive.
	 */
	private String item_count;
	private String remark;
	
	public String getCart_item_id() {
		return cart_item_id;
	}
	public void setCart_item_id(String cart_item_id) {
		this.cart_item_id = cart_item_id;
	}
	public String getItem_count() {
		return item_count;
	}
	public void setItem_count(String item_count) {
		this.item_count = item_count;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
 
}
