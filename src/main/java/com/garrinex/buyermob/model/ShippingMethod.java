package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * A shipping method of an order or cart item. No member is read by the code.
 * Serializable because the models holding it are.
 */
public class ShippingMethod implements Serializable {

	private static final long serialVersionUID = 1L;
}
