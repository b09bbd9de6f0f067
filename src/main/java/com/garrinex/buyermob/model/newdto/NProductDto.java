package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A product card of the home page, daily deals and recommendation strips. Prices are text as sent.
 */
public class NProductDto extends DataObject {

	private String itemCode;
	private String imgUrl;
	private String originalPrice;
	/**
	 * Empty or null when there is no discount price.
	 */
	private String discountPrice;
	private String unit;
	/**
	 * Price and unit already written in the buyer's currency; empty when not given.
	 */
	private String nPrice;
	private String nUnit;
	/**
	 * "0" and "50" show the discount rate as a percentage, other kinds as an amount.
	 */
	private String promoType;
	private String discountRate;
	/**
	 * Impression tag passed on as d1track when the card is opened.
	 */
	private String d1Tag;

	public String getItemCode() {
		return itemCode;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getUnit() {
		return unit;
	}

	public String getnPrice() {
		return nPrice;
	}

	public String getnUnit() {
		return nUnit;
	}

	public String getPromoType() {
		return promoType;
	}

	public String getDiscountRate() {
		return discountRate;
	}

	public String getD1Tag() {
		return d1Tag;
	}
}
