package com.garrinex.buyermob.model;

import android.graphics.drawable.Drawable;

/**
 * One tab of the order menu strip: texts, icons, badge count and selected state.
 */
public class OrderTitle {

	/**
	 * Matched against the order_menus names to find its count.
	 */
	private String name;
	private String title;
	private boolean selected;
	private Drawable normalImage;
	private Drawable selectedImage;
	private int num;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Drawable getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(Drawable normalImage) {
		this.normalImage = normalImage;
	}

	public Drawable getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(Drawable selectedImage) {
		this.selectedImage = selectedImage;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
