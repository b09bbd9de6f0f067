/*
 * Holds one popular search word as text, readable only through its getter.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

/**
 * A popular search word.
 */
public class PopularWordDto extends DataObject {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}
}
