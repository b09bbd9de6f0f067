/*
 * Read-only record of one buyer shipping address: names, two address lines, city, state, postal
 * code, country, calling code, phone, VAT number and a default flag. Every field is text, and no
 * method here changes any of them.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A shipping address of the buyer.
 */
public class NShippingInfoDto extends DataObject {

	private String shippingInfoId;
	private String firstname;
	private String lastname;
	private String addressline1;
	private String addressline2;
	private String city;
	private String state;
	private String postalcode;
	/**
	 * Country id and name.
	 */
	private String country;
	/**
	 * Held next to country, so the id and the name can be read apart.
	 */
	private String countryname;
	private String callingcode;
	private String tel;
	private String vatNumber;
	/**
	 * "1" for the default address.
	 */
	private String defaultAddress;

	public String getShippingInfoId() {
		return shippingInfoId;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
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

	public String getPostalcode() {
		return postalcode;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryname() {
		return countryname;
	}

	public String getCallingcode() {
		return callingcode;
	}

	public String getTel() {
		return tel;
	}

	public String getVatNumber() {
		return vatNumber;
	}

	/**
	 * Returns the raw text, not a boolean, so callers compare it with "1" themselves.
	 */
	public String getDefaultAddress() {
		return defaultAddress;
	}
}
