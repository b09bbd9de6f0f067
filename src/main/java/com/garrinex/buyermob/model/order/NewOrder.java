/*
 * Holds one page of order-list data: the orders, a total count, and local-currency display values
 * stored alongside them. The class only stores and returns these values.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

/**
 * 全新的订单list
 * 
 */

public class NewOrder extends DataObject implements Serializable{
	
	/**
	 * getOrders returns the same list reference that was set, so a caller that changes the list
	 * also changes what this object holds. It stays null until setOrders is called.
	 */
	private List<Order> orders;
	/**
	 * Kept apart from orders.size(). Nothing here ties the two, so a partial page can carry a
	 * larger total.
	 */
	private int total_results;
	/**
	 * The local-currency fields are independent plain values, and none of them is applied to
	 * prices inside this class.
	 */
	private double localRate;
	private String localCurrencyFlag;
	private String localCurrencyText;
	private int localCurrencyLayout;

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public int getTotal_results() {
		return total_results;
	}

	public void setTotal_results(int total_results) {
		this.total_results = total_results;
	}

	public double getLocalRate() {
		return localRate;
	}

	public void setLocalRate(double localRate) {
		this.localRate = localRate;
	}

	public String getLocalCurrencyFlag() {
		return localCurrencyFlag;
	}

	public void setLocalCurrencyFlag(String localCurrencyFlag) {
		this.localCurrencyFlag = localCurrencyFlag;
	}

	public String getLocalCurrencyText() {
		return localCurrencyText;
	}

	public void setLocalCurrencyText(String localCurrencyText) {
		this.localCurrencyText = localCurrencyText;
	}

	public int getLocalCurrencyLayout() {
		return localCurrencyLayout;
	}

	public void setLocalCurrencyLayout(int localCurrencyLayout) {
		this.localCurrencyLayout = localCurrencyLayout;
	}

}
