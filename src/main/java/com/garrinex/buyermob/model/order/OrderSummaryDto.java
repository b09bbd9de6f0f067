/*
 * Carries one order's price breakdown as independent double amounts, each exposed by a plain
 * getter and setter. Nothing here derives one amount from another, so totalPrice is not recomputed
 * when the subtotal, shipping cost or any reduction changes. Callers must set every figure they
 * need, and any figure left unset reads as 0.0.
 */
package com.garrinex.buyermob.model.order;

public class OrderSummaryDto {
	private double discountTotal;// 折扣金额
	private double sellerAdjustment;// 订单减免金额
	private double couponAmount;// 平台券金额
	private double itemsSubtotal;
	private double orderSave;// 商品立减金额
	/**
	 * The accessors getSelleCouponAmount and setSelleCouponAmount follow this spelling, so
	 * renaming the field alone leaves the property name as it was.
	 */
	private double selleCouponAmount;// 店铺券金额
	private double shipCostSave;// 已享包邮金额
	private double shippingCost;// 运费
	private double totalPrice;
	/**
	 * Defaults to 0.0, which cannot be told apart from an order with nothing refunded.
	 */
	private double refundTotal;// 退款金额

	public double getDiscountTotal() {
		return discountTotal;
	}

	public void setDiscountTotal(double discountTotal) {
		this.discountTotal = discountTotal;
	}

	public double getSellerAdjustment() {
		return sellerAdjustment;
	}

	public void setSellerAdjustment(double sellerAdjustment) {
		this.sellerAdjustment = sellerAdjustment;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public double getItemsSubtotal() {
		return itemsSubtotal;
	}

	public void setItemsSubtotal(double itemsSubtotal) {
		this.itemsSubtotal = itemsSubtotal;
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

	public double getShipCostSave() {
		return shipCostSave;
	}

	public void setShipCostSave(double shipCostSave) {
		this.shipCostSave = shipCostSave;
	}

	public double getShippingCost() {
		return shippingCost;
	}

	public void setShippingCost(double shippingCost) {
		this.shippingCost = shippingCost;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getRefundTotal() {
		return refundTotal;
	}

	public void setRefundTotal(double refundTotal) {
		this.refundTotal = refundTotal;
	}

}
