package com.garrinex.buyermob.model;

/**
 * An attachment of a review.
 */
public class TextViewDto {

	private String url;
	/**
	 * "1" is a picture.
	 */
	private String attachType;

	public String getUrl() {
		return url;
	}

	public String getAttachType() {
		return attachType;
	}
}
