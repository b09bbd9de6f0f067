/*
 * Read-only base data of one order: id and number, status with its name, start time, shipping type
 * and total price. Every value is text, so callers parse the date and the amount before using
 * them.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

/**
 * Base data of an order in the order list and detail.
 */
public class OrderListBaseInfoDto extends DataObject {

	private String orderId;
	private String orderNo;
	private String orderStatus;
	private String orderStatusName;
	/**
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	private String orderStartDate;
	private String shippingType;
	private String totalPrice;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public String getOrderStartDate() {
		return orderStartDate;
	}

	public String getShippingType() {
		return shippingType;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
}
