/*
 * Carries one attribute-filter result: two catalog identifiers and a list of CategoryAttrDto
 * entries, each of which nests its own sub-attributes. The accessors store and return values as
 * given, so an unset list stays null and callers must check it before iterating.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

import java.util.List;

/**  
 * @Description: 获取属性筛选  
 */  

public class CategoriesFilterAttrDto extends DataObject {
	private String catalogid;
	private String matchCatalogid;
	private List<CategoryAttrDto> resultList;
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	public String getMatchCatalogid() {
		return matchCatalogid;
	}
	public void setMatchCatalogid(String matchCatalogid) {
		this.matchCatalogid = matchCatalogid;
	}
	public List<CategoryAttrDto> getResultList() {
		return resultList;
	}
	public void setResultList(List<CategoryAttrDto> resultList) {
		this.resultList = resultList;
	}
	
	
}
