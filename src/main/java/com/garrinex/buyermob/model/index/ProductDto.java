/*
 * Describes one product tile: image URL, item id, title, promotional price, price range, promotion
 * type id and unit, all held as strings. ProductLPDto extends it with VIP and discount fields.
 */
package com.garrinex.buyermob.model.index;

public class ProductDto{
	private String img_url;
	private String item_id;
	private String item_title;
	/**
	 * Prices are plain text, so both the promotional price and the range are shown exactly as
	 * received, unformatted.
	 */
	private String price_prom;
	private String price_range;
	/**
	 * A string id. Nothing here maps it to a fixed set of promotion types.
	 */
	private String promoTypeId;
	private String unit;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getPrice_range() {
		return price_range;
	}

	public void setPrice_range(String price_range) {
		this.price_range = price_range;
	}

	public String getPrice_prom() {
		return price_prom;
	}

	public void setPrice_prom(String price_prom) {
		this.price_prom = price_prom;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getPromoTypeId() {
		return promoTypeId;
	}

	public void setPromoTypeId(String promoTypeId) {
		this.promoTypeId = promoTypeId;
	}

}
