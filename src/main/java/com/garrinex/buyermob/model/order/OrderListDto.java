/*
 * Holds one page's orders with a total count as a long, kept apart from the list's own size.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * One page of the order list.
 */
public class OrderListDto extends DataObject {

	private long totalCount;
	private List<OrderInfo> orders;

	public long getTotalCount() {
		return totalCount;
	}

	public List<OrderInfo> getOrders() {
		return orders;
	}
}
