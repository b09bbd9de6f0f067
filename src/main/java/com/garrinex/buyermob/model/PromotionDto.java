package com.garrinex.buyermob.model;

/**
 * A promotion tab: its name, the list it opens and its selected state.
 */
public class PromotionDto extends DataObject {

	private String promoName;
	private String dateUrl;
	private String category;
	private boolean selected;

	public String getPromoName() {
		return promoName;
	}

	public void setPromoName(String promoName) {
		this.promoName = promoName;
	}

	public String getDateUrl() {
		return dateUrl;
	}

	public void setDateUrl(String dateUrl) {
		this.dateUrl = dateUrl;
	}

	public String getCategory() {
		return category;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
