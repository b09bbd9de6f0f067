/*
 * Wraps the list of OrderTrackDelivery records in one Serializable object; the list is null until
 * set.
 */
package com.garrinex.buyermob.model.order;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单物流信息
 */
public class OrderTrack implements Serializable {

	private static final long serialVersionUID = -789199263733018939L;

	private ArrayList<OrderTrackDelivery> ordertrack;

	public ArrayList<OrderTrackDelivery> getOrdertrack() {
		return ordertrack;
	}

	public void setOrdertrack(ArrayList<OrderTrackDelivery> ordertrack) {
		this.ordertrack = ordertrack;
	}
}
