/*
 * Holds one SKU's stock location and count, attribute values, id, md5 string, sale status and
 * wholesale quantity ranges as plain mutable properties. Each setter stores its argument and each
 * getter returns it unchanged. Nothing is checked or derived, so the int fields read 0 and the
 * references read null until set.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

public class NItemSkuRelAttrDto extends DataObject implements Serializable {

	private String inventoryLocation;
	/**
	 * inventoryNum is an int, so it cannot be null and defaults to 0, and no check keeps it
	 * non-negative.
	 */
	private int inventoryNum;
	private String skuAttrVals;
	private String skuId;
	private String skuMd5;
	private int skuSaleStatus;
	/**
	 * The getter hands back this same list object, so changes a caller makes to it show up here
	 * too; it stays null until setWholesaleQtyRangeList is called.
	 */
	private List<NWholesaleQtyRangeDto> wholesaleQtyRangeList;
	public String getInventoryLocation() {
		return inventoryLocation;
	}
	public void setInventoryLocation(String inventoryLocation) {
		this.inventoryLocation = inventoryLocation;
	}
	public int getInventoryNum() {
		return inventoryNum;
	}
	public void setInventoryNum(int inventoryNum) {
		this.inventoryNum = inventoryNum;
	}
	public String getSkuAttrVals() {
		return skuAttrVals;
	}
	public void setSkuAttrVals(String skuAttrVals) {
		this.skuAttrVals = skuAttrVals;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getSkuMd5() {
		return skuMd5;
	}
	public void setSkuMd5(String skuMd5) {
		this.skuMd5 = skuMd5;
	}
	public int getSkuSaleStatus() {
		return skuSaleStatus;
	}
	public void setSkuSaleStatus(int skuSaleStatus) {
		this.skuSaleStatus = skuSaleStatus;
	}
	public List<NWholesaleQtyRangeDto> getWholesaleQtyRangeList() {
		return wholesaleQtyRangeList;
	}
	public void setWholesaleQtyRangeList(
			List<NWholesaleQtyRangeDto> wholesaleQtyRangeList) {
		this.wholesaleQtyRangeList = wholesaleQtyRangeList;
	}
	
}
