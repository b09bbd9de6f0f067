/*
 * Pairs a success flag with a ship_address_book_id string, each with a getter and a setter.
 */
package com.garrinex.buyermob.model;

public class HostAddress extends DataObject{

	/**
	 * Defaults to false, so an object that was never set reads as unsuccessful.
	 */
	private boolean issuccess;
    
	private String ship_address_book_id;

	public boolean isIssuccess() {
		return issuccess;
	}

	public void setIssuccess(boolean issuccess) {
		this.issuccess = issuccess;
	}

	public String getShip_address_book_id() {
		return ship_address_book_id;
	}

	public void setShip_address_book_id(String ship_address_book_id) {
		this.ship_address_book_id = ship_address_book_id;
	}
}
