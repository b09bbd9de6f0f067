/*
 * Holds a landing page's activity id, title, banner image and ProductLPDto products, all
 * read-only. items stays null when the answer has no list.
 */
package com.garrinex.buyermob.model.index;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**
 * A landing page: its banner, title and products.
 */
public class LPDto extends DataObject {

	private String activityId;
	private String title;
	private String img_url;
	private List<ProductLPDto> items;

	public String getActivityId() {
		return activityId;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public List<ProductLPDto> getItems() {
		return items;
	}
}
