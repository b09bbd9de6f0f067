/*
 * Holds a review's pictures as a text-to-text map, readable only through its getter.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.util.Map;

/**
 * Pictures attached to a review.
 */
public class NReviewTdAttachDto extends DataObject {

	private Map<String, String> imgMap;

	public Map<String, String> getImgMap() {
		return imgMap;
	}
}
