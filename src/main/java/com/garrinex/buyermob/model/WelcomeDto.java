/*
 * One category card of the welcome guide. Only isSelect is writable, so a card can be flipped
 * between "1" and "0" while the rest stays as received.
 */
package com.garrinex.buyermob.model;

/**
 * A category offered on the welcome guide.
 */
public class WelcomeDto extends DataObject {

	private String oid;
	private String categoryCode;
	private String categoryName;
	private String imgUrl;
	/**
	 * "1" selected, "0" not.
	 */
	private String isSelect;

	public String getOid() {
		return oid;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
