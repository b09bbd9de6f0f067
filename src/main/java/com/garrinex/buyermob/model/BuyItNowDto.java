/*
 * Holds four string values for one item selection: item_id, skuid, supplierid and item_count. The
 * class implements Serializable and performs no checks.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class BuyItNowDto implements Serializable {

	private String item_id;
	
	private String skuid;
	
	private String supplierid;
	
	/**
	 * The count is text, so callers must parse it before any arithmetic. It stays null until set.
	 */
	private String item_count;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getSkuid() {
		return skuid;
	}

	public void setSkuid(String skuid) {
		this.skuid = skuid;
	}

	public String getSupplierid() {
		return supplierid;
	}

	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	}

	public String getItem_count() {
		return item_count;
	}

	public void setItem_count(String item_count) {
		this.item_count = item_count;
	}
	
}
