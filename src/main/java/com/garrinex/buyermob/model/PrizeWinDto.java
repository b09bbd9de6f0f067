package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * The prize of a spin.
 */
public class PrizeWinDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * "EMPTY" and "TRYAGAIN" mean no prize.
	 */
	private String type;
	/**
	 * Slot of the prize on the wheel, 0 to 7.
	 */
	private int sort;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSort() {
		return sort;
	}
}
