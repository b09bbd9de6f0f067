/*
 * Says whether an order can go on to payment and carries the same local-currency display values as
 * NewOrder: a flag text, a layout number, a text and a rate.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

public class OrderProceedPayDto extends DataObject{

	/**
	 * Defaults to false, so an object whose flag was never set reports that payment cannot
	 * proceed.
	 */
	private boolean canProceedToPay;
	private String localCurrencyFlag;
	private int localCurrencyLayout;
	private String localCurrencyText;
	/**
	 * A plain double stored as given; this class does no conversion with it.
	 */
	private double localRate;
	public boolean isCanProceedToPay() {
		return canProceedToPay;
	}
	public void setCanProceedToPay(boolean canProceedToPay) {
		this.canProceedToPay = canProceedToPay;
	}
	public String getLocalCurrencyFlag() {
		return localCurrencyFlag;
	}
	public void setLocalCurrencyFlag(String localCurrencyFlag) {
		this.localCurrencyFlag = localCurrencyFlag;
	}
	public int getLocalCurrencyLayout() {
		return localCurrencyLayout;
	}
	public void setLocalCurrencyLayout(int localCurrencyLayout) {
		this.localCurrencyLayout = localCurrencyLayout;
	}
	public String getLocalCurrencyText() {
		return localCurrencyText;
	}
	public void setLocalCurrencyText(String localCurrencyText) {
		this.localCurrencyText = localCurrencyText;
	}
	public double getLocalRate() {
		return localRate;
	}
	public void setLocalRate(double localRate) {
		this.localRate = localRate;
	}
	
	
	
}
