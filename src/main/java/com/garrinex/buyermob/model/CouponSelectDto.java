/*
 * Holds two coupon selections, a store pair and a dh pair, each made of an amount and a code.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class CouponSelectDto implements Serializable {

	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly, bypassing the accessors.
	 */
	long store_amount;
	
	/**
	 * A long defaulting to 0, so an unset amount and a real 0 look the same.
	 */
	long dh_amount;
	
	String store_code;
	
	String dh_code;

	public long getStore_amount() {
		return store_amount;
	}

	public void setStore_amount(long store_amount) {
		this.store_amount = store_amount;
	}

	public long getDh_amount() {
		return dh_amount;
	}

	public void setDh_amount(long dh_amount) {
		this.dh_amount = dh_amount;
	}

	public String getStore_code() {
		return store_code;
	}

	public void setStore_code(String store_code) {
		this.store_code = store_code;
	}

	public String getDh_code() {
		return dh_code;
	}

	public void setDh_code(String dh_code) {
		this.dh_code = dh_code;
	}
	
}
