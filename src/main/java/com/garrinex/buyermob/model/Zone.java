package com.garrinex.buyermob.model;

/**
 * A state or province of a country (info.zones of the zone answer); passed in Intents.
 */
public class Zone extends DataObject {

	private String zone_id;
	private String zone_name;
	private String country_id;

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public String getZone_name() {
		return zone_name;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

	public String getCountry_id() {
		return country_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}
}
