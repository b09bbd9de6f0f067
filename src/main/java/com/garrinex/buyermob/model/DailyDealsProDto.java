/*
 * Carries one daily-deals product: prices and a discount rate as floats, counts as ints, and ids,
 * names and several URLs as strings. Each accessor reads or writes one field. discountPrice is
 * never derived from price and discountRate here, so whoever fills the object must set all three
 * consistently.
 */
package com.garrinex.buyermob.model;

public class DailyDealsProDto extends DataObject {
	/**
	 * A float keeps about seven significant digits, so a value like 19.99 is stored as the nearest
	 * float, not exactly.
	 */
	private float discountPrice;
	private float discountRate;
	/**
	 * imageShowUrl and imageurl are separate fields; neither setter touches the other.
	 */
	private String imageShowUrl;
	private String imageurl;
	private String itemcode;
	/**
	 * These ints default to 0, so an unset count and a real zero look the same.
	 */
	private int itemsSold;
	private int minWholesaleQty;
	/**
	 * Category id kept as a String, unlike the numeric count fields.
	 */
	private String oneLevelCategoryId;
	private String param11;
	private float price;
	private String productId;
	/**
	 * productShowUrl and productId are stored independently; nothing builds one from the other.
	 */
	private String productShowUrl;
	private String productname;
	private int promoNum;
	private String sizeSpec;

	public float getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(float discountPrice) {
		this.discountPrice = discountPrice;
	}

	public float getDiscountRate() {
		return discountRate;
	}

	public void setDiscountRate(float discountRate) {
		this.discountRate = discountRate;
	}

	public String getImageShowUrl() {
		return imageShowUrl;
	}

	public void setImageShowUrl(String imageShowUrl) {
		this.imageShowUrl = imageShowUrl;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getItemcode() {
		return itemcode;
	}

	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}

	public int getItemsSold() {
		return itemsSold;
	}

	public void setItemsSold(int itemsSold) {
		this.itemsSold = itemsSold;
	}

	public int getMinWholesaleQty() {
		return minWholesaleQty;
	}

	public void setMinWholesaleQty(int minWholesaleQty) {
		this.minWholesaleQty = minWholesaleQty;
	}

	public String getOneLevelCategoryId() {
		return oneLevelCategoryId;
	}

	public void setOneLevelCategoryId(String oneLevelCategoryId) {
		this.oneLevelCategoryId = oneLevelCategoryId;
	}

	public String getParam11() {
		return param11;
	}

	public void setParam11(String param11) {
		this.param11 = param11;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductShowUrl() {
		return productShowUrl;
	}

	public void setProductShowUrl(String productShowUrl) {
		this.productShowUrl = productShowUrl;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public int getPromoNum() {
		return promoNum;
	}

	public void setPromoNum(int promoNum) {
		this.promoNum = promoNum;
	}

	public String getSizeSpec() {
		return sizeSpec;
	}

	public void setSizeSpec(String sizeSpec) {
		this.sizeSpec = sizeSpec;
	}
}
