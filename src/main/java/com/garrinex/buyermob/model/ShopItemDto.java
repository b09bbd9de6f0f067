/*
 * Holds a favourite item's code, image URL, measure name and minimum price as strings.
 */
package com.garrinex.buyermob.model;

/**
 * 我的收藏商品实体类
 */
public class ShopItemDto {

	/**
	 * Fields have no access modifier, so any class in this package can read or write them without
	 * going through the accessors.
	 */
	String itemcode;

	String itemImgUrl;

	String measureName;

	String minPrice;

	public String getItemImgUrl() {
		return itemImgUrl;
	}

	public void setItemImgUrl(String itemImgUrl) {
		this.itemImgUrl = itemImgUrl;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public String getMeasureName() {
		return measureName;
	}

	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}

	/**
	 * The price is text, so this class does no numeric checks or formatting.
	 */
	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}
	
	
}
