/*
 * Describes one product row in an order-list entry, mostly as strings: names, ids, image and
 * product links, prices, quantity and attribute text, plus a sold-out flag.
 */
package com.garrinex.buyermob.model.order;

/**
 * Neither extends DataObject nor implements Serializable; it only stores values.
 */
public class OrderListOrderProDto {

	/**
	 * Prices are held as strings, so any arithmetic needs parsing first. A null or non-numeric
	 * value would fail at that parsing step, not here.
	 */
	private String finalPrice;
	private String imageurl;
	private String itemcode;
	private String measureName;
	private String orderProductId;
	private String price;
	/**
	 * Attribute values and specification are free text that this class does not split or validate.
	 */
	private String productAttrVal;
	private String productId;
	private String productName;
	/**
	 * Quantity is also a string here, unlike the int quantity in OrderItem.
	 */
	private String quantity;
	private String siteId;
	/**
	 * The only boolean in the class; it defaults to false when never set.
	 */
	private boolean soldout;
	private String productUrl;
	private String specification;
	public String getFinalPrice() {
		return finalPrice;
	}
	public void setFinalPrice(String finalPrice) {
		this.finalPrice = finalPrice;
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
	public String getMeasureName() {
		return measureName;
	}
	public void setMeasureName(String measureName) {
		this.measureName = measureName;
	}
	public String getOrderProductId() {
		return orderProductId;
	}
	public void setOrderProductId(String orderProductId) {
		this.orderProductId = orderProductId;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getProductAttrVal() {
		return productAttrVal;
	}
	public void setProductAttrVal(String productAttrVal) {
		this.productAttrVal = productAttrVal;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getSiteId() {
		return siteId;
	}
	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}
	public boolean isSoldout() {
		return soldout;
	}
	public void setSoldout(boolean soldout) {
		this.soldout = soldout;
	}
	public String getProductUrl() {
		return productUrl;
	}
	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	
}
