package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.newdto.NPromoDto;

/**
 * A product of a seller's store list.
 */
public class SellerCommodity extends DataObject {

	private String itemcode;
	private String itemName;
	private String itemImgUrl;
	private String measureName;
	/**
	 * A max price of 0 means one single price, the min price.
	 */
	private double minPrice;
	private double maxPrice;
	private int soldNum;
	private int minOrder;
	private boolean isfreeShipping;
	/**
	 * Kind of offer: 2, 4, 6 and 7 carry a promotion (4 and 7 mobile only), 5 to 8 are VIP products.
	 */
	private int type;
	private NPromoDto itemWinPromoDto;

	public String getItemcode() {
		return itemcode;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemImgUrl() {
		return itemImgUrl;
	}

	public String getMeasureName() {
		return measureName;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public int getSoldNum() {
		return soldNum;
	}

	public int getMinOrder() {
		return minOrder;
	}

	public boolean isIsfreeShipping() {
		return isfreeShipping;
	}

	public int getType() {
		return type;
	}

	public NPromoDto getItemWinPromoDto() {
		return itemWinPromoDto;
	}
}
