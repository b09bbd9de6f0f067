/*
 * Holds order totals as doubles: item subtotal, shipping cost, coupon amount, shipping saving,
 * order saving, seller coupon amount and the overall total.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NOrderSummaryDto extends DataObject {

	/**
	 * All amounts default to 0.0 and are independent: totalPrice is not derived from
	 * itemsSubtotal, shippingCost and the discounts, so a caller that changes one part must update
	 * totalPrice itself. Being doubles, sums of these values can carry binary rounding error.
	 */
	private double itemsSubtotal;
	private double shippingCost;
	private double couponAmount;
	private double totalPrice;
	private double shipCostSave;
	private double orderSave;
	/**
	 * The field and its accessors are spelled selleCouponAmount, so the bean property keeps that
	 * spelling.
	 */
	private double selleCouponAmount;
	
	public double getItemsSubtotal() {
		return itemsSubtotal;
	}
	public void setItemsSubtotal(double itemsSubtotal) {
		this.itemsSubtotal = itemsSubtotal;
	}
	public double getShippingCost() {
		return shippingCost;
	}
	public void setShippingCost(double shippingCost) {
		this.shippingCost = shippingCost;
	}
	public double getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
	public double getShipCostSave() {
		return shipCostSave;
	}
	public void setShipCostSave(double shipCostSave) {
		this.shipCostSave = shipCostSave;
	}
	public double getOrderSave() {
		return orderSave;
	}
	public void setOrderSave(double orderSave) {
		this.orderSave = orderSave;
	}
	public double getSelleCouponAmount() {
		return selleCouponAmount;
	}
	public void setSelleCouponAmount(double selleCouponAmount) {
		this.selleCouponAmount = selleCouponAmount;
	}
	
}
