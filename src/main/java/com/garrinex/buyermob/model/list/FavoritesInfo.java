package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

/**
 * One favorite product of the favorites list.
 */
public class FavoritesInfo extends DataObject {

	private String productno;
	private String productname;
	private String imgurl;
	/**
	 * Non-empty: the row shows an error text instead of the price part.
	 */
	private String state;
	/**
	 * A number 1 to 7 as text, telling which discount and badges the row shows.
	 */
	private String itemType;
	private String discount;
	/**
	 * "0" when the discount is a percentage.
	 */
	private String promoType;
	private String finalPrice;
	private String measure;
	private boolean freeShipping;
	private String minOrder;

	public String getProductno() {
		return productno;
	}

	public String getProductname() {
		return productname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getState() {
		return state;
	}

	public String getItemType() {
		return itemType;
	}

	public String getDiscount() {
		return discount;
	}

	public String getPromoType() {
		return promoType;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public String getMeasure() {
		return measure;
	}

	public boolean getFreeShipping() {
		return freeShipping;
	}

	public String getMinOrder() {
		return minOrder;
	}
}
