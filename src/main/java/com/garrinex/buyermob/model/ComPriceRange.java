/*
 * Holds one quantity band and its price: startqty and endqty bound the band, issample and
 * leadingtime are longs, and price is a double. Combinations keeps a list of these.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;

public class ComPriceRange implements Serializable{
	
	/**
	 * Nothing checks that startqty is at most endqty; a band is stored exactly as set.
	 */
	private long startqty;
	
	private long endqty;
	
	/**
	 * Held as a long, not a boolean, so it accepts any whole number.
	 */
	private long issample;
	
	private long leadingtime;
	
	/**
	 * A double, so amounts such as 0.1 are stored only approximately.
	 */
	private double price;

	public long getStartqty() {
		return startqty;
	}

	public void setStartqty(long startqty) {
		this.startqty = startqty;
	}

	public long getEndqty() {
		return endqty;
	}

	public void setEndqty(long endqty) {
		this.endqty = endqty;
	}

	public long getIssample() {
		return issample;
	}

	public void setIssample(long issample) {
		this.issample = issample;
	}

	public long getLeadingtime() {
		return leadingtime;
	}

	public void setLeadingtime(long leadingtime) {
		this.leadingtime = leadingtime;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	

}
