/*
 * One read-only tracking step. Its date stays as text, so ordering steps by time means parsing it
 * first.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

/**
 * One step of a parcel's tracking.
 */
public class TrackItem extends DataObject {

	private String date;
	private String address;
	private String desc;

	public String getDate() {
		return date;
	}

	public String getAddress() {
		return address;
	}

	public String getDesc() {
		return desc;
	}
}
