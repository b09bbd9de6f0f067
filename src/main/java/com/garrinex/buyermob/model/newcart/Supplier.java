/*
 * The read-only id and display name of the seller heading a cart group.
 */
package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;

/**
 * The seller of a cart group.
 */
public class Supplier extends DataObject {

	private String supplierId;
	private String supplierName;

	public String getSupplierId() {
		return supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}
}
