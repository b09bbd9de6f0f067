package com.garrinex.buyermob.model.newcart;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.newdto.NPromotionInfoDto;

/**
 * One product line of the cart or of the save-for-later list.
 */
public class NewCartItem extends DataObject {

	private String cartItemId;
	private String itemCode;
	private String prodName;
	private String imgURL;
	private String skuInfo;
	/**
	 * Custom-made options, each followed by ";".
	 */
	private String customInfo;
	private String unit;
	/**
	 * Unit price; null when unknown.
	 */
	private Double price;
	private int quantity;
	private int minQuantity;
	private int maxQuantity;
	/**
	 * Line total, added up for the cart total.
	 */
	private double amount;
	/**
	 * False when the product can no longer be bought.
	 */
	private boolean sellStatus;
	/**
	 * Price cut of a running sales event and its end (milliseconds); both null without one.
	 */
	private Double cheapen;
	private Long endDate;
	/**
	 * Days needed to get the goods ready.
	 */
	private int leadingTime;
	/**
	 * Buyer's note to the seller, typed in the order preview.
	 */
	private String remark;
	private NPromotionInfoDto promotionInfo;

	public String getCartItemId() {
		return cartItemId;
	}

	public String getItemCode() {
		return itemCode;
	}

	public String getProdName() {
		return prodName;
	}

	public String getImgURL() {
		return imgURL;
	}

	public String getSkuInfo() {
		return skuInfo;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public String getUnit() {
		return unit;
	}

	public Double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getMinQuantity() {
		return minQuantity;
	}

	public int getMaxQuantity() {
		return maxQuantity;
	}

	public double getAmount() {
		return amount;
	}

	public boolean isSellStatus() {
		return sellStatus;
	}

	public Double getCheapen() {
		return cheapen;
	}

	public Long getEndDate() {
		return endDate;
	}

	public int getLeadingTime() {
		return leadingTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public NPromotionInfoDto getPromotionInfo() {
		return promotionInfo;
	}
}
