/*
 * Holds paging data for a review list: total count, current page, page size, page count, previous
 * and next page numbers, and start and end positions. All are independent ints that default to 0.
 * Nothing here computes pages from count and pageSize, or keeps the neighbour page numbers and
 * positions in step, so the caller must set each one.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NReviewPageBeanDto extends DataObject {

	private int count;
	private int endNo;
	private int nextPageNo;
	private int page;
	private int pageSize;
	private int pages;
	private int prePageNo;
	private int startNo;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getEndNo() {
		return endNo;
	}
	public void setEndNo(int endNo) {
		this.endNo = endNo;
	}
	public int getNextPageNo() {
		return nextPageNo;
	}
	public void setNextPageNo(int nextPageNo) {
		this.nextPageNo = nextPageNo;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getPrePageNo() {
		return prePageNo;
	}
	public void setPrePageNo(int prePageNo) {
		this.prePageNo = prePageNo;
	}
	public int getStartNo() {
		return startNo;
	}
	public void setStartNo(int startNo) {
		this.startNo = startNo;
	}
	
}
