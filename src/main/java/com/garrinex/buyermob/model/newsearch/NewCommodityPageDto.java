/*
 * Holds a search answer's current page number and the next page's number, both as ints.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

/**
 * Paging of a search answer.
 */
public class NewCommodityPageDto extends DataObject {

	private int pageNum;
	private int nextPageNo;

	public int getPageNum() {
		return pageNum;
	}

	public int getNextPageNo() {
		return nextPageNo;
	}
}
