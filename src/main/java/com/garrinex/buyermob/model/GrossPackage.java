/*
 * Holds a gross value as a Double together with its units string.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class GrossPackage implements Serializable {
	
	/**
	 * Boxed, so it may be null; unboxing a null value throws NullPointerException.
	 */
	private Double gross;
	
	private String units;

	public Double getGross() {
		return gross;
	}

	public void setGross(Double gross) {
		this.gross = gross;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	
}
