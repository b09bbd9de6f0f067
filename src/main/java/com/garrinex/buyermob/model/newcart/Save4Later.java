/*
 * One save-for-later page. Its counts come from the answer, and cartItems is a LinkedList, so
 * get(i) walks the list from one end.
 */
package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;

import java.util.LinkedList;

/**
 * One page of the save-for-later list.
 */
public class Save4Later extends DataObject {

	private int pageCount;
	private int totalCount;
	private LinkedList<NewCartItem> cartItems;

	public int getPageCount() {
		return pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public LinkedList<NewCartItem> getCartItems() {
		return cartItems;
	}
}
