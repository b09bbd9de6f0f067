package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

/**
 * The seller of an order.
 */
public class OrderListSupplier extends DataObject {

	private String supplierName;
	/**
	 * Store id; null when the seller has no store.
	 */
	private String supplierSeq;
	private String systemUserId;

	public String getSupplierName() {
		return supplierName;
	}

	public String getSupplierSeq() {
		return supplierSeq;
	}

	public String getSystemUserId() {
		return systemUserId;
	}
}
