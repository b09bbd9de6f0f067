/*
 * Describes one promotion: two names, start and end values as longs, a class name, a discount
 * rate, type codes, a buyer target, purchase limits and a price range. Every accessor only stores
 * or returns its field. Nothing checks that the end follows the start or that the minimum price is
 * below the maximum.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

public class NPromoDto extends DataObject implements Serializable {

	private String name;
	private String promName;
	/**
	 * The start and end are raw long values with no unit fixed by this class, and they default to
	 * 0.
	 */
	private long promStartDate;
    private long promEndDate;
	private String className;
	/**
	 * discountRate, promoMinPrice and promoMaxPrice are boxed Double, so they can be null when
	 * absent. Unboxing a null one into a double throws NullPointerException, unlike the int
	 * fields, which default to 0.
	 */
	private Double discountRate;
	private int dynamicType;
	private int targetBuyer;
	private int promoTypeId;
	/**
	 * promoLimitNum and promoLimitPurchaseNum are ints that default to 0, so an unset limit reads
	 * the same as a limit of 0.
	 */
	private int promoLimitNum;
	private int promoLimitPurchaseNum;
	private Double promoMinPrice;
	private Double promoMaxPrice;
	/**
	 * typeId sits beside promoTypeId and dynamicType as a separate int, and no code here links any
	 * of them.
	 */
	private int typeId;
	public Double getPromoMinPrice() {
		return promoMinPrice;
	}
	public void setPromoMinPrice(Double promoMinPrice) {
		this.promoMinPrice = promoMinPrice;
	}
	public Double getPromoMaxPrice() {
		return promoMaxPrice;
	}
	public void setPromoMaxPrice(Double promoMaxPrice) {
		this.promoMaxPrice = promoMaxPrice;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPromName() {
		return promName;
	}
	public void setPromName(String promName) {
		this.promName = promName;
	}
	public long getPromStartDate() {
		return promStartDate;
	}
	public void setPromStartDate(long promStartDate) {
		this.promStartDate = promStartDate;
	}
	public long getPromEndDate() {
		return promEndDate;
	}
	public void setPromEndDate(long promEndDate) {
		this.promEndDate = promEndDate;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public Double getDiscountRate() {
		return discountRate;
	}
	public void setDiscountRate(Double discountRate) {
		this.discountRate = discountRate;
	}
	public int getDynamicType() {
		return dynamicType;
	}
	public void setDynamicType(int dynamicType) {
		this.dynamicType = dynamicType;
	}
	public int getTargetBuyer() {
		return targetBuyer;
	}
	public void setTargetBuyer(int targetBuyer) {
		this.targetBuyer = targetBuyer;
	}
	public int getPromoTypeId() {
		return promoTypeId;
	}
	public void setPromoTypeId(int promoTypeId) {
		this.promoTypeId = promoTypeId;
	}
	public int getPromoLimitNum() {
		return promoLimitNum;
	}
	public void setPromoLimitNum(int promoLimitNum) {
		this.promoLimitNum = promoLimitNum;
	}
	public int getPromoLimitPurchaseNum() {
		return promoLimitPurchaseNum;
	}
	public void setPromoLimitPurchaseNum(int promoLimitPurchaseNum) {
		this.promoLimitPurchaseNum = promoLimitPurchaseNum;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
}
