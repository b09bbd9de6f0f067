/*
 * Two public string lists, created empty, so callers can add to them at once, though any code can
 * also replace them with null.
 */
package com.garrinex.buyermob.model;

import java.util.ArrayList;
import java.util.List;

public class SearchHotList extends DataObject {
	public List<String> content = new ArrayList<String>();
	public List<String> searchwords = new ArrayList<String>();
}
