/*
 * Holds a mobile-only flag with a minimum and a maximum price as plain properties; nothing checks
 * that the minimum does not exceed the maximum.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NMobileOnlyDto extends DataObject implements Serializable {

	/**
	 * Because the accessors are isMobileOnly and setMobileOnly, JavaBeans introspection exposes
	 * this field as the property mobileOnly, not isMobileOnly; it defaults to false.
	 */
	private boolean isMobileOnly;
	private double mobileOnlyMaxPrice;
	private double mobileOnlyMinPrice;
	public boolean isMobileOnly() {
		return isMobileOnly;
	}
	public void setMobileOnly(boolean isMobileOnly) {
		this.isMobileOnly = isMobileOnly;
	}
	public double getMobileOnlyMaxPrice() {
		return mobileOnlyMaxPrice;
	}
	public void setMobileOnlyMaxPrice(double mobileOnlyMaxPrice) {
		this.mobileOnlyMaxPrice = mobileOnlyMaxPrice;
	}
	public double getMobileOnlyMinPrice() {
		return mobileOnlyMinPrice;
	}
	public void setMobileOnlyMinPrice(double mobileOnlyMinPrice) {
		this.mobileOnlyMinPrice = mobileOnlyMinPrice;
	}
	
}
