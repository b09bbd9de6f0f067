/*
 * Read-only record of one earlier-bought item, held in the items list of PurchaseListInfo. Its
 * fields are private and have getters only, so only reflection, as a JSON parser uses, can fill
 * them.
 */
package com.garrinex.buyermob.model;

/**
 * An item bought before (PurchaseListInfo.items).
 */
public class PurchaseItemInfo {

	private String itemCode;
	private String title;
	private String seoName;
	private String imageUrl;
	private String url;
	/**
	 * Price and the counts below are kept as text, so any sum or comparison must parse them first
	 * and handle a null or non-numeric value.
	 */
	private String price;
	private String measure;
	private String promoType;
	private String discountRate;
	private String downOffCount;
	/**
	 * Yes/no flags here are strings, not booleans, so callers must compare the text.
	 */
	private String hasMobilePrice;
	private String purchaseTimes;
	private String freeShipping;
	private String minOrder;
	private String hasCoupon;
	private String reviewslevel;
	private String sellername;

	public String getItemCode() {
		return itemCode;
	}

	public String getTitle() {
		return title;
	}

	public String getSeoName() {
		return seoName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getPrice() {
		return price;
	}

	public String getMeasure() {
		return measure;
	}

	public String getPromoType() {
		return promoType;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getDownOffCount() {
		return downOffCount;
	}

	public String getHasMobilePrice() {
		return hasMobilePrice;
	}

	public String getPurchaseTimes() {
		return purchaseTimes;
	}

	public String getFreeShipping() {
		return freeShipping;
	}

	public String getMinOrder() {
		return minOrder;
	}

	public String getHasCoupon() {
		return hasCoupon;
	}

	public String getReviewslevel() {
		return reviewslevel;
	}

	public String getSellername() {
		return sellername;
	}
}
