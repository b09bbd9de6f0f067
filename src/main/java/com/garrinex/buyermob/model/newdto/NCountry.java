package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A country an item can be shipped to.
 */
public class NCountry extends DataObject {

	/**
	 * Two-letter country code.
	 */
	private String countryid;
	private String callingcode;
	private String name;

	public String getCountryid() {
		return countryid;
	}

	public String getCallingcode() {
		return callingcode;
	}

	public String getName() {
		return name;
	}
}
