/*
 * Holds checkout values as plain strings: a total, a currency, an app payment URL, a transaction
 * id and rfxnoarr. Each has a getter and a setter.
 */
package com.garrinex.buyermob.model;

public class CheckOut extends DataObject {

	/**
	 * The amount is text and its currency sits in a separate field, so any sum or comparison needs
	 * parsing and a currency match by the caller.
	 */
	private String payment_total;

	private String rfxnoarr;		

	private String app_payurl;
	
	private String transactionid;
	
	private String currency;
	
	
	public String getPayment_total() {
		return payment_total;
	}

	public void setPayment_total(String payment_total) {
		this.payment_total = payment_total;
	}

	public String getRfxnoarr() {
		return rfxnoarr;
	}

	public void setRfxnoarr(String rfxnoarr) {
		this.rfxnoarr = rfxnoarr;
	}

	public String getApp_payurl() {
		return app_payurl;
	}

	public void setApp_payurl(String app_payurl) {
		this.app_payurl = app_payurl;
	}

	public String getTransactionid() {
		return transactionid;
	}

	public void setTransactionid(String transactionid) {
		this.transactionid = transactionid;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
	
}
