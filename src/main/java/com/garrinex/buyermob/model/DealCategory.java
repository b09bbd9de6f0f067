package com.garrinex.buyermob.model;

/**
 * A deal category tab or filter row; id "0" is the local "All" entry.
 */
public class DealCategory extends DataObject {

	private String categoryId;
	private String categoryName;
	private boolean isSelected;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
