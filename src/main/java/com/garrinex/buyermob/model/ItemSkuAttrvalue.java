package com.garrinex.buyermob.model;

import java.io.Serializable;

/**
 * One value of a SKU attribute (ItemSkuAttr.proSkuAttrList).
 */
public class ItemSkuAttrvalue implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long attrValueId;
	private String attrName;
	private String attrValName;
	/**
	 * Null when the value has no picture.
	 */
	private String picUrl;

	public Long getAttrValueId() {
		return attrValueId;
	}

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValName() {
		return attrValName;
	}

	public String getPicUrl() {
		return picUrl;
	}
}
