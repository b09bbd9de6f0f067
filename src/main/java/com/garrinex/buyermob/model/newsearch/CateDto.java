package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

/**
 * A category of the "worldwide" block of a search answer (data.catalogLists).
 */
public class CateDto extends DataObject {

	private String catalogid;
	private String catalogname;

	public String getCatalogid() {
		return catalogid;
	}

	public String getCatalogname() {
		return catalogname;
	}
}
