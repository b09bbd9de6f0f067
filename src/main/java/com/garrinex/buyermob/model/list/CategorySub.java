/*
 * Read-only id and name of one sub-category. Unlike CategoryParent, it is not mapped to a database
 * table.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

/**
 * A sub-category of a CategoryParent.
 */
public class CategorySub extends DataObject {

	private String cid;
	private String name;

	public String getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}
}
