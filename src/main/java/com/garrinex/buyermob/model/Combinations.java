/*
 * Pairs an attribute-value combination, given as an id string and a names string, with a size spec
 * type and a list of ComPriceRange bands. Each band carries its own startqty, endqty and price.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.util.List;

public class Combinations implements Serializable {

	/**
	 * Ids and names are two separate strings, and nothing keeps them aligned with each other.
	 */
	private String attrandvalids;	
	
	private String attrvalnames;

	private String sizeSpecType;
	
	/**
	 * Held by reference and may be null or empty, so readers must check before picking a band.
	 */
	private List<ComPriceRange> price_range;

	public String getAttrandvalids() {
		return attrandvalids;
	}

	public void setAttrandvalids(String attrandvalids) {
		this.attrandvalids = attrandvalids;
	}

	public String getAttrvalnames() {
		return attrvalnames;
	}

	public void setAttrvalnames(String attrvalnames) {
		this.attrvalnames = attrvalnames;
	}

	public String getSizeSpecType() {
		return sizeSpecType;
	}

	public void setSizeSpecType(String sizeSpecType) {
		this.sizeSpecType = sizeSpecType;
	}

	public List<ComPriceRange> getPrice_range() {
		return price_range;
	}

	public void setPrice_range(List<ComPriceRange> price_range) {
		this.price_range = price_range;
	}
	
}
