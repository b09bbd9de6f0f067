/*
 * One page of a store's SellerCommodity items. totalRecord comes from the answer, not from
 * counting the list, and is 0 when absent.
 */
package com.garrinex.buyermob.model;

import com.garrinex.buyermob.model.list.SellerCommodity;
import java.util.List;

/**
 * A page of a store's items.
 */
public class SellerProductInfo extends DataObject {

	private List<SellerCommodity> itemWinDtos;
	private int totalRecord;

	public List<SellerCommodity> getItemWinDtos() {
		return itemWinDtos;
	}

	public int getTotalRecord() {
		return totalRecord;
	}
}
