package com.garrinex.buyermob.model;

/**
 * A custom size used before (data.records of the custom info answer).
 */
public class CustomMadeHistoryDto extends DataObject {

	private long oid;
	/**
	 * Size pairs id_size joined by "-", e.g. "88456582_45.20-88456576_34.60".
	 */
	private String attrCm;
	/**
	 * Text shown for the entry, e.g. "N1:45.20 cm,N2:34.60 cm".
	 */
	private String attrDisp;
	private String unit;

	public long getOid() {
		return oid;
	}

	public String getAttrCm() {
		return attrCm;
	}

	public void setAttrCm(String attrCm) {
		this.attrCm = attrCm;
	}

	public String getAttrDisp() {
		return attrDisp;
	}

	public void setAttrDisp(String attrDisp) {
		this.attrDisp = attrDisp;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
