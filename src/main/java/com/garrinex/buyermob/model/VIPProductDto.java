/*
 * Carries one VIP product's display data as plain strings, so any number parsing or markup
 * handling is left to the caller.
 */
package com.garrinex.buyermob.model;

public class VIPProductDto {
	private String itemcode;
	/**
	 * Earlier and current prices are kept as raw text, so this class does no formatting or
	 * comparison and checks no range.
	 */
	private String beforeprice;
	private String img;
	private String price;
	private String promoclass;
	private String productname;
	/**
	 * Held as an opaque string. Nothing here escapes or renders it.
	 */
	private String promohtml;
	public String getPromohtml() {
		return promohtml;
	}
	public void setPromohtml(String promohtml) {
		this.promohtml = promohtml;
	}
	public String getItemcode() {
		return itemcode;
	}
	public void setItemcode(String itemcode) {
		this.itemcode = itemcode;
	}
	public String getBeforeprice() {
		return beforeprice;
	}
	public void setBeforeprice(String beforeprice) {
		this.beforeprice = beforeprice;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPromoclass() {
		return promoclass;
	}
	public void setPromoclass(String promoclass) {
		this.promoclass = promoclass;
	}
	public String getProductname() {
		return productname;
	}
	public void setProductname(String productname) {
		this.productname = productname;
	}
}
