/*
 * Carries the texts for showing one cart item's price: labels and prices as ready-to-display
 * strings, plus a discount label, a unit and vipprice. No field is numeric and no method formats
 * or computes anything, so values must arrive already formatted.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * 购物车中单个商品价格显示的对象
 */
public class ItemDetailPrice implements Serializable {

	/**
	 * 价格显示标签 例如：Price
	 */
	private String priceLabel;
	/**
	 * 批发价格标签 例如：Wholesale Price
	 */
	private String wholesalePriceLabel;
	
	/**
	 * 批发价格 例如：HK$ 3.3
	 */
	private String discountPrice;
	/**
	 * 零售价格 例如：HK$ 3.4
	 */
	private String itemPrice;
	/**
	 * 折扣信息：折扣标签 例如：Special Prices (3 pcs): 
	 */
	private String discountLabel;
	/**
	 *  unit : If you buy 3 pcs , you get discount price
	 */
	private String unit;
	/**
	 * vip discount price
	 */
	private String vipprice;
	
	public String getPriceLabel() {
		return priceLabel;
	}

	public void setPriceLabel(String priceLabel) {
		this.priceLabel = priceLabel;
	}

	public String getWholesalePriceLabel() {
		return wholesalePriceLabel;
	}

	public void setWholesalePriceLabel(String wholesalePriceLabel) {
		this.wholesalePriceLabel = wholesalePriceLabel;
	}

	/**
	 * Returns the text as stored. Comparing it with itemPrice means first parsing the number out
	 * of each string.
	 */
	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getDiscountLabel() {
		return discountLabel;
	}

	public void setDiscountLabel(String discountLabel) {
		this.discountLabel = discountLabel;
	}

	/**
	 * Nothing ties unit to the quantity shown in discountLabel; the two are set separately.
	 */
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Null until set, so the display must handle a missing VIP price.
	 */
	public String getVipprice() {
		return vipprice;
	}

	public void setVipprice(String vipprice) {
		this.vipprice = vipprice;
	}

}
