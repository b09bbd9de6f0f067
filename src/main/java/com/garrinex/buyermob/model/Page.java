package com.garrinex.buyermob.model;

/**
 * Paging data of a list answer.
 */
public class Page extends DataObject {

	private Integer totalRecord;

	public Integer getTotalRecord() {
		return totalRecord;
	}
}
