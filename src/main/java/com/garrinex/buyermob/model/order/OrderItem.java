/*
 * Describes one line of an order: identifiers, title and picture, quantity, prices, tax, and
 * free-shipping and auction flags. It is either built empty and filled through setters or built
 * through the eleven-argument constructor.
 */
package com.garrinex.buyermob.model.order;

import java.io.Serializable;

public class OrderItem implements Serializable {
	private boolean auction_flag;
	private String item_code;
	private String item_unit;
	private String order_item_id;
	private String item_id;
	/**
	 * Kept as one string; nothing here parses it into separate SKU values.
	 */
	private String item_skus;
	private String item_title;
	private String thumbnail_pic_url;
	/**
	 * Stored as given. Nothing here rejects zero or negative counts or links quantity to price.
	 */
	private int quantity;
	/**
	 * price and final_price are separate doubles. This class does not derive either one from the
	 * other or from quantity and item_tax.
	 */
	private double price;
	private double final_price;
	private double item_tax;
	private boolean post_free;
	
	public String getItem_unit() {
		return item_unit;
	}
	public void setItem_unit(String item_unit) {
		this.item_unit = item_unit;
	}
	public String getItem_code() {
		return item_code;
	}
	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}
	public String getOrder_item_id() {
		return order_item_id;
	}
	/**
	 * Empty constructor: strings stay null, numbers stay 0 and flags stay false.
	 */
	public OrderItem(){}
	
	/**
	 * Sets every field except item_code and item_unit, which stay null until their setters run.
	 */
	public OrderItem(String order_item_id, String item_id, String item_skus,
			String item_title, String thumbnail_pic_url, int quantity,
			double price, double final_price,double item_tax, boolean post_free,
			boolean auction_flag) {
		super();
		this.order_item_id = order_item_id;
		this.item_id = item_id;
		this.item_skus = item_skus;
		this.item_title = item_title;
		this.thumbnail_pic_url = thumbnail_pic_url;
		this.quantity = quantity;
		this.price = price;
		this.final_price = final_price;
		this.item_tax = item_tax;
		this.post_free = post_free;
		this.auction_flag = auction_flag;
	}
	
	public void setOrder_item_id(String order_item_id) {
		this.order_item_id = order_item_id;
	}
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getItem_skus() {
		return item_skus;
	}
	public void setItem_skus(String item_skus) {
		this.item_skus = item_skus;
	}
	public String getItem_title() {
		return item_title;
	}
	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}
	public String getThumbnail_pic_url() {
		return thumbnail_pic_url;
	}
	public void setThumbnail_pic_url(String thumbnail_pic_url) {
		this.thumbnail_pic_url = thumbnail_pic_url;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getFinal_price() {
		return final_price;
	}
	public void setFinal_price(double final_price) {
		this.final_price = final_price;
	}
	public double getItem_tax() {
		return item_tax;
	}
	public void setItem_tax(double item_tax) {
		this.item_tax = item_tax;
	}
	public boolean isPost_free() {
		return post_free;
	}
	public void setPost_free(boolean post_free) {
		this.post_free = post_free;
	}
	public boolean isAuction_flag() {
		return auction_flag;
	}
	public void setAuction_flag(boolean auction_flag) {
		this.auction_flag = auction_flag;
	}	
}
