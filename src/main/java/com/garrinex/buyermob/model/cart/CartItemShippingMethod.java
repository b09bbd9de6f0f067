/*
 * Pairs a cart item id with a chosen shipping method id, both as strings, with no check that
 * either is present.
 */
package com.garrinex.buyermob.model.cart;

public class CartItemShippingMethod {
	private String cart_item_id;
	private String shipping_method_id;
	public String getCart_item_id() {
		return cart_item_id;
	}
	public void setCart_item_id(String cart_item_id) {
		this.cart_item_id = cart_item_id;
	}
	public String getShipping_method_id() {
		return shipping_method_id;
	}
	public void setShipping_method_id(String shipping_method_id) {
		this.shipping_method_id = shipping_method_id;
	}
 
}
