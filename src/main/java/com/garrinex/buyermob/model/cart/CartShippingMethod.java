/*
 * Holds a cart item id next to a list of ShippingMethod values.
 */
package com.garrinex.buyermob.model.cart;

import com.garrinex.buyermob.model.ShippingMethod;

import java.util.ArrayList;

public class CartShippingMethod {
	private String cart_item_id;
	/**
	 * Package-private, and null until assigned.
	 */
	ArrayList<ShippingMethod> shipping_methods;
	public String getCart_item_id() {
		return cart_item_id;
	}

	public void setCart_item_id(String cart_item_id) {
		this.cart_item_id = cart_item_id;
	} 

}
