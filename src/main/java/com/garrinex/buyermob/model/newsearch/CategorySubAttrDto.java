package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

/**
 * A value of a category attribute in the search filter panel.
 */
public class CategorySubAttrDto extends DataObject {

	private String atcode;
	private String name;
	/**
	 * Number of products, as text.
	 */
	private String count;
	/**
	 * Whether the buyer picked this value; kept by the filter panel.
	 */
	private boolean checked;

	public String getAtcode() {
		return atcode;
	}

	public String getName() {
		return name;
	}

	public String getCount() {
		return count;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
