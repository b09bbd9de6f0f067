/*
 * Holds one custom-made attribute value row. It has four long ids (catePubAttrvalCustomId,
 * attrvalCustomId, catePubAttrvalId, catePubProdlineId), plus catePubId kept as a String. It also
 * holds attrvalCustomName and attrvalCustomNameCn, an int sortval, a string stringSorrtVal, a unit
 * and a size. Each accessor touches only its own field, so filling the row consistently is left to
 * the caller.
 */
package com.garrinex.buyermob.model;

public class CustomMadeTemplateDto extends DataObject {

	/**
	 * Long ids default to 0, so 0 is what an unset id reads as.
	 */
	private long catePubAttrvalCustomId;

	private long attrvalCustomId;

	private String attrvalCustomName;

	private String attrvalCustomNameCn;

	private long catePubAttrvalId;

	/**
	 * The only id kept as a String while the others are longs, so comparing it with them needs a
	 * conversion.
	 */
	private String catePubId;

	private long catePubProdlineId;
	
	/**
	 * Independent of stringSorrtVal: setting one leaves the other unchanged. Code that sorts by
	 * either must make sure the one it reads was filled.
	 */
	private int sortval;
	
	private String stringSorrtVal;
	
	/**
	 * unit and size are free text, and nothing enforces a link between them.
	 */
	private String unit;
	
	private String size;

	public long getAttrvalCustomId() {
		return attrvalCustomId;
	}

	public void setAttrvalCustomId(long attrvalCustomId) {
		this.attrvalCustomId = attrvalCustomId;
	}

	public String getAttrvalCustomName() {
		return attrvalCustomName;
	}

	public void setAttrvalCustomName(String attrvalCustomName) {
		this.attrvalCustomName = attrvalCustomName;
	}

	public String getAttrvalCustomNameCn() {
		return attrvalCustomNameCn;
	}

	public void setAttrvalCustomNameCn(String attrvalCustomNameCn) {
		this.attrvalCustomNameCn = attrvalCustomNameCn;
	}

	public long getCatePubAttrvalCustomId() {
		return catePubAttrvalCustomId;
	}

	public void setCatePubAttrvalCustomId(long catePubAttrvalCustomId) {
		this.catePubAttrvalCustomId = catePubAttrvalCustomId;
	}

	public long getCatePubAttrvalId() {
		return catePubAttrvalId;
	}

	public void setCatePubAttrvalId(long catePubAttrvalId) {
		this.catePubAttrvalId = catePubAttrvalId;
	}

	public String getCatePubId() {
		return catePubId;
	}

	public void setCatePubId(String catePubId) {
		this.catePubId = catePubId;
	}

	public long getCatePubProdlineId() {
		return catePubProdlineId;
	}

	public void setCatePubProdlineId(long catePubProdlineId) {
		this.catePubProdlineId = catePubProdlineId;
	}

	public int getSortval() {
		return sortval;
	}

	public void setSortval(int sortval) {
		this.sortval = sortval;
	}

	public String getStringSorrtVal() {
		return stringSorrtVal;
	}

	public void setStringSorrtVal(String stringSorrtVal) {
		this.stringSorrtVal = stringSorrtVal;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
}
