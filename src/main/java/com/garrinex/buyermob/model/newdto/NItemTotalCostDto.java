/*
 * Carries a cost breakdown: subtotal, shipping, savings, coupon amount and total as strings, a
 * local price and mark, a country, a ship type, the current shipping method, and separate blocks
 * for a general coupon, a seller coupon and a Dh coupon. Every property is a plain field behind a
 * getter and setter. None is computed from another, so whoever fills the object must keep the
 * amounts consistent with each other.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.OneBuyShippingMethod;

import java.io.Serializable;

public class NItemTotalCostDto extends DataObject implements Serializable {

	/**
	 * These money values are held as strings, so no arithmetic happens in this class; a caller
	 * that needs to add them must parse them first.
	 */
	private String itemsSubtotal;
	private String shippingCost;
	private String shipCostSave;
	private String couponAmount;
	private String orderSave;
	private String totalPrice;
	/**
	 * hasStoreDis is read through isHasStoreDis, so JavaBeans introspection names the property
	 * hasStoreDis; it defaults to false.
	 */
	private boolean hasStoreDis;
	private String localTprice;
	private String loaclMark;
	private String country;
	private String shiptype;
	private String couponCode;
	private String couponInfo;
	/**
	 * currentShip is stored by reference: the getter returns the same OneBuyShippingMethod object
	 * that was set, or null if none was.
	 */
	private OneBuyShippingMethod currentShip;
	/**
	 * oneStepSwitch is a String rather than a boolean, so the values it takes are decided by its
	 * callers; it is null until set.
	 */
	private String oneStepSwitch;
	
	/**
	 * hasSellerCoupon is set independently of the three sellerCoupon fields below: setting a code
	 * or amount does not flip the flag, and clearing the flag does not clear them.
	 */
	private boolean hasSellerCoupon;
	private String sellerCouponCode;
	private String sellerCouponAmount;
	private String sellerCouponInfo;
	
	/**
	 * hasDhCoupon follows the same rule for the dhCoupon fields: the flag and the code, amount and
	 * info strings are each set separately.
	 */
	private boolean hasDhCoupon;
	private String dhCouponCode;
	private String dhCouponAmount;
	private String dhCouponInfo;
	
	/**
	 * orderTotalPrice is the only numeric amount here; it is a double that defaults to 0.0 and is
	 * not tied to the string totalPrice, so each must be set on its own.
	 */
	private double orderTotalPrice;

	public String getItemsSubtotal() {
		return itemsSubtotal;
	}
	public void setItemsSubtotal(String itemsSubtotal) {
		this.itemsSubtotal = itemsSubtotal;
	}
	public String getShippingCost() {
		return shippingCost;
	}
	public void setShippingCost(String shippingCost) {
		this.shippingCost = shippingCost;
	}
	public String getShipCostSave() {
		return shipCostSave;
	}
	public void setShipCostSave(String shipCostSave) {
		this.shipCostSave = shipCostSave;
	}
	public String getCouponAmount() {
		return couponAmount;
	}
	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}
	public String getOrderSave() {
		return orderSave;
	}
	public void setOrderSave(String orderSave) {
		this.orderSave = orderSave;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
 
	public boolean isHasStoreDis() {
		return hasStoreDis;
	}
	public void setHasStoreDis(boolean hasStoreDis) {
		this.hasStoreDis = hasStoreDis;
	}
	public String getLocalTprice() {
		return localTprice;
	}
	public void setLocalTprice(String localTprice) {
		this.localTprice = localTprice;
	}
	public String getLoaclMark() {
		return loaclMark;
	}
	public void setLoaclMark(String loaclMark) {
		this.loaclMark = loaclMark;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getShiptype() {
		return shiptype;
	}
	public void setShiptype(String shiptype) {
		this.shiptype = shiptype;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public String getCouponInfo() {
		return couponInfo;
	}
	public void setCouponInfo(String couponInfo) {
		this.couponInfo = couponInfo;
	}
	public OneBuyShippingMethod getCurrentShip() {
		return currentShip;
	}
	public void setCurrentShip(OneBuyShippingMethod currentShip) {
		this.currentShip = currentShip;
	}
	public String getOneStepSwitch() {
		return oneStepSwitch;
	}
	public void setOneStepSwitch(String oneStepSwitch) {
		this.oneStepSwitch = oneStepSwitch;
	}
	public String getSellerCouponCode() {
		return sellerCouponCode;
	}
	public void setSellerCouponCode(String sellerCouponCode) {
		this.sellerCouponCode = sellerCouponCode;
	}
	public String getSellerCouponAmount() {
		return sellerCouponAmount;
	}
	public void setSellerCouponAmount(String sellerCouponAmount) {
		this.sellerCouponAmount = sellerCouponAmount;
	}
	public String getSellerCouponInfo() {
		return sellerCouponInfo;
	}
	public void setSellerCouponInfo(String sellerCouponInfo) {
		this.sellerCouponInfo = sellerCouponInfo;
	}
	public String getDhCouponCode() {
		return dhCouponCode;
	}
	public void setDhCouponCode(String dhCouponCode) {
		this.dhCouponCode = dhCouponCode;
	}
	public String getDhCouponAmount() {
		return dhCouponAmount;
	}
	public void setDhCouponAmount(String dhCouponAmount) {
		this.dhCouponAmount = dhCouponAmount;
	}
	public String getDhCouponInfo() {
		return dhCouponInfo;
	}
	public void setDhCouponInfo(String dhCouponInfo) {
		this.dhCouponInfo = dhCouponInfo;
	}
	public double getOrderTotalPrice() {
		return orderTotalPrice;
	}
	public void setOrderTotalPrice(double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}
	public boolean isHasDhCoupon() {
		return hasDhCoupon;
	}
	public void setHasDhCoupon(boolean hasDhCoupon) {
		this.hasDhCoupon = hasDhCoupon;
	}
	public boolean isHasSellerCoupon() {
		return hasSellerCoupon;
	}
	public void setHasSellerCoupon(boolean hasSellerCoupon) {
		this.hasSellerCoupon = hasSellerCoupon;
	}
	
}
