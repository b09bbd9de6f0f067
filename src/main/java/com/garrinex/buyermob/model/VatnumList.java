/*
 * Gives DataObject a public list of strings.
 */
package com.garrinex.buyermob.model;

import java.util.ArrayList;
import java.util.List;

public class VatnumList extends DataObject{
	/**
	 * The field is public and starts as an empty list, so it reads as empty rather than null
	 * unless something reassigns it.
	 */
	public List<String> content = new ArrayList<String>();
}
