package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * A category of the search filter panel, with its sub-categories.
 */
public class CategoryFilterListDto extends DataObject {

	private String catalogid;
	private String catalogname;
	/**
	 * Number of products, as text; null when not given.
	 */
	private String count;
	private List<CategoryFilterListDto> subCatalog;
	/**
	 * Depth in the tree (0 for a top category); set by the filter panel, not sent.
	 */
	private int level;

	public String getCatalogid() {
		return catalogid;
	}

	public String getCatalogname() {
		return catalogname;
	}

	public String getCount() {
		return count;
	}

	public List<CategoryFilterListDto> getSubCatalog() {
		return subCatalog;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
