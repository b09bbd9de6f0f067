package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * Payment method of an order (Order.payment_method). No member is read by the code.
 * Serializable because the models holding it are.
 */
public class PaymentMethod implements Serializable {

	private static final long serialVersionUID = 1L;
}
