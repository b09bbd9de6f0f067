/*
 * Describes one promoted deal item, all as strings: product number, measure, product and image
 * URLs, final price, item and promo types, a discount and D1Tag. Each accessor reads or writes one
 * field.
 */
package com.garrinex.buyermob.model;

public class DealPromoDto extends DataObject{

	private String productno;
	
	private String measure;
	
	private String produrl;
	
	private String imgurl;
	
	/**
	 * Price and discount are text, so any arithmetic on them needs parsing first.
	 */
	private String finalPrice;
	
	private String itemType;
	
	private String D1Tag;
	
	private String discount;
	
	private String promoType;
	
	public String getProductno() {
		return productno;
	}

	public void setProductno(String productno) {
		this.productno = productno;
	}

	public String getProdurl() {
		return produrl;
	}

	public void setProdurl(String produrl) {
		this.produrl = produrl;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getMeasure() {
		return measure;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public String getFinalPrice() {
		return finalPrice;
	}

	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPromoType() {
		return promoType;
	}

	public void setPromoType(String promoType) {
		this.promoType = promoType;
	}

	public String getD1Tag() {
		return D1Tag;
	}

	/**
	 * The parameter d1Tag differs from the field D1Tag only in case, so the assignment needs no
	 * this prefix. The bean property this getter and setter pair exposes is d1Tag.
	 */
	public void setD1Tag(String d1Tag) {
		D1Tag = d1Tag;
	}

}
