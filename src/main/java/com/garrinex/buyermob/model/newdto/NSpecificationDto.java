package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * One entry of an item's specifics, shown by ItemSpecificsActivity: a name and its value.
 */
public class NSpecificationDto extends DataObject {

	private String attrName;
	private String attrValue;

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}
}
