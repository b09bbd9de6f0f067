package com.garrinex.buyermob.model;

/**
 * One row of a filter popup: its text and whether it is the selected one.
 */
public class CouponItem {

	private String text;
	private boolean select;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
