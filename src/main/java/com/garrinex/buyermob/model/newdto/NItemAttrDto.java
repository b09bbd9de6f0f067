package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * A SKU attribute of an item (colour, size, ...) with its values.
 */
public class NItemAttrDto extends DataObject {

	private long attrId;
	private String attrName;
	private List<NItemAttrvalDto> itemAttrvalList;

	public long getAttrId() {
		return attrId;
	}

	public String getAttrName() {
		return attrName;
	}

	public List<NItemAttrvalDto> getItemAttrvalList() {
		return itemAttrvalList;
	}
}
