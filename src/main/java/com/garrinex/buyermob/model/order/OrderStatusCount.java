/*
 * Pairs an order status name with a count, built either with both values or empty and filled
 * through setters.
 */
package com.garrinex.buyermob.model.order;

import java.io.Serializable;

public class OrderStatusCount implements Serializable {
	private String status_name;
	private int count;
	
	/**
	 * Stores both values as given; the count is not checked for negatives.
	 */
	public OrderStatusCount(String status_name, int count) {
		super();
		this.status_name = status_name;
		this.count = count;
	}
	public OrderStatusCount(){}
	
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}

}
