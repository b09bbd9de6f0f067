/*
 * Read-only shipping contact of an order: first and last name, phone, two address lines, city,
 * state, postal code and country, all as text with no setters.
 */
package com.garrinex.buyermob.model.order;

import com.garrinex.buyermob.model.DataObject;

/**
 * Shipping contact of an order.
 */
public class OrderContactinfoDto extends DataObject {

	private String firstname;
	private String lastname;
	private String tel;
	private String addressline1;
	private String addressline2;
	private String city;
	private String state;
	/**
	 * Unlike NShippingInfoDto, the country comes only as its English name, with no id or calling
	 * code.
	 */
	private String countryEnName;
	private String postalcode;

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public String getTel() {
		return tel;
	}

	public String getAddressline1() {
		return addressline1;
	}

	public String getAddressline2() {
		return addressline2;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountryEnName() {
		return countryEnName;
	}

	public String getPostalcode() {
		return postalcode;
	}
}
