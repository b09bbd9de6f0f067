/*
 * Groups a daily-deals section: a countdown value, a list of DealCategory entries and a title.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class DailyDealsBaseDto extends DataObject {
	private Long timeCountdown;
	private List<DealCategory> cateList;
	private String title;

	/**
	 * Accessor names differ from field names: getTime/setTime reach timeCountdown and
	 * getCates/setCates reach cateList. Getter-based mapping therefore sees properties named time
	 * and cates.
	 */
	public Long getTime() {
		return timeCountdown;
	}

	public void setTime(Long time) {
		this.timeCountdown = time;
	}

	public List<DealCategory> getCates() {
		return cateList;
	}

	public void setCates(List<DealCategory> cates) {
		this.cateList = cates;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
