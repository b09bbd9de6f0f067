package com.garrinex.buyermob.model;

/**
 * A category shown in the home "browse categories" strip.
 */
public class CustomCateDto extends DataObject {

	/**
	 * Picture URL.
	 */
	private String url;
	private String dispName;
	private String cateDispId;

	public String getUrl() {
		return url;
	}

	public String getDispName() {
		return dispName;
	}

	public String getCateDispId() {
		return cateDispId;
	}
}
