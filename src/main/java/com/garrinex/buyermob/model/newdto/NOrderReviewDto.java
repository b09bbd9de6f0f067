/*
 * Gathers the parts of an order review in one object: shipping info, the list of orders, the
 * summary totals and the local-currency display settings. Each property is stored and returned
 * exactly as given, and nothing here converts any amount with localRate.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

public class NOrderReviewDto extends DataObject {

	private NShippingInfoDto shippingInfo;
	private List<NOrderDto> orders;
	private NOrderSummaryDto orderSummary;
	/**
	 * localRate is a double that defaults to 0.0, so a caller that multiplies by it before it is
	 * set gets 0; nothing here applies it to the summary amounts.
	 */
	private double localRate;
	private String localCurrencyFlag;
	private String localCurrencyText;
	/**
	 * localCurrencyLayout is a plain int that defaults to 0, with no range check.
	 */
	private int localCurrencyLayout;
	public NShippingInfoDto getShippingInfo() {
		return shippingInfo;
	}
	public void setShippingInfo(NShippingInfoDto shippingInfo) {
		this.shippingInfo = shippingInfo;
	}
	public List<NOrderDto> getOrders() {
		return orders;
	}
	public void setOrders(List<NOrderDto> orders) {
		this.orders = orders;
	}
	public NOrderSummaryDto getOrderSummary() {
		return orderSummary;
	}
	public void setOrderSummary(NOrderSummaryDto orderSummary) {
		this.orderSummary = orderSummary;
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
