/*
 * Describes one shipping option: type, description, site image and link, delivery time, and a
 * double cost field. All text fields are plain strings with no checks. The class is Serializable
 * with no declared serialVersionUID.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class ShippingFee extends DataObject implements Serializable{

	private String shippingtype;
	private String description;
	private String webimage;
	private String website;
	private String deliverytime;
	public String getDeliverytime() {
		return deliverytime;
	}

	public void setDeliverytime(String deliverytime) {
		this.deliverytime = deliverytime;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getWebimage() {
		return webimage;
	}

	public void setWebimage(String webimage) {
		this.webimage = webimage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getShippingtype() {
		return shippingtype;
	}

	public void setShippingtype(String shippingtype) {
		this.shippingtype = shippingtype;
	}

	/**
	 * Declared after the other accessors and set to 0 explicitly, the same value a double field
	 * gets by default, so a new instance reports a cost of 0.0 until set.
	 */
	private double shipcostfinal2=0;

	public double getShipcostfinal2() {
		return shipcostfinal2;
	}

	public void setShipcostfinal2(double shipcostfinal2) {
		this.shipcostfinal2 = shipcostfinal2;
	}
}
