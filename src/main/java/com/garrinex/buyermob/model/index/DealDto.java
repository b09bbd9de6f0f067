/*
 * Groups a deals type, a promotion end date and the ProductDto entries in that deal.
 */
package com.garrinex.buyermob.model.index;

import java.util.List;

/**
 * 首页抢购信息
 */
public class DealDto {
	private String dealsType;
	/**
	 * Held as text. No date parsing or time-zone handling happens here.
	 */
	private String promEndDate;
	/**
	 * Null until set, and may be empty.
	 */
	private List<ProductDto> dealsContent;

	public String getDealsType() {
		return dealsType;
	}

	public void setDealsType(String dealsType) {
		this.dealsType = dealsType;
	}

	public String getPromEndDate() {
		return promEndDate;
	}

	public void setPromEndDate(String promEndDate) {
		this.promEndDate = promEndDate;
	}

	public List<ProductDto> getDealsContent() {
		return dealsContent;
	}

	public void setDealsContent(List<ProductDto> dealsContent) {
		this.dealsContent = dealsContent;
	}
}
