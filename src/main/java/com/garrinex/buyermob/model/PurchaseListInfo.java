/*
 * Pairs one page of earlier-bought items with a total count that is kept apart from the list and
 * is 0 when not filled.
 */
package com.garrinex.buyermob.model;

import java.util.List;

/**
 * A page of items bought before.
 */
public class PurchaseListInfo extends DataObject {

	private List<PurchaseItemInfo> items;
	private int totalCount;

	public List<PurchaseItemInfo> getItems() {
		return items;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
